/*
 * Holds one vehicle listing that Firestore maps to and from document fields and that Android can
 * pass between components inside a Parcel. writeToParcel writes every field in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order, so the two methods must always
 * change together. Strings are written directly, while every other nullable field is preceded by
 * an int presence flag. Nested models write and read themselves through their own writeToParcel
 * and CREATOR.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that Firestore needs for deserialization. The PropertyName annotations on isFirstHand keep the
 * stored field name as isFirstHand; without them, Firestore would derive firstHand from the
 * getter.
 */
data class VehicleDBModel(
    var brand: String? = null,
    var model: String? = null,
    var engine: String? = null,
    var `package`: String? = null,
    var fuel: FuelDBModel? = null,
    var gearbox: String? = null,
    var year: Int? = null,
    var mileage: Int? = null,
    var doorsCount: Int? = null,
    var category: String? = null,
    var type: VehicleType? = null,
    var mainEquipments: List<EquipmentDBModel>? = null,
    var features: List<FeatureDBModel>? = null,
    var standardEquipments: StandardEquipmentCategoryDBModel? = null,
    var powerKW: String? = null,
    var powerDin: String? = null,
    var powerCv: String? = null,
    @get:PropertyName("isFirstHand") @set:PropertyName("isFirstHand")
    var isFirstHand: Boolean? = null,
    var state: StateDBModel? = null,
    var defects: DefectsDBModel? = null
) : Parcelable {

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null on its own, so string fields need no presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(brand)
        dest.writeString(model)
        dest.writeString(engine)
        dest.writeString(`package`)
        // Presence flag pattern: a null fuel writes only the int 0, while a set fuel writes 1
        // followed by its own fields; the reader checks that int before reading anything else.
        if (fuel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fuel!!.writeToParcel(dest, flags)
        }
        dest.writeString(gearbox)
        if (year == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(year!!)
        }
        if (mileage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mileage!!)
        }
        if (doorsCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(doorsCount!!)
        }
        dest.writeString(category)
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum is stored by its constant name, so renaming a constant makes valueOf fail
            // on parcels written under the old name.
            dest.writeString(type!!.name)
        }
        // Lists are written as a size followed by the elements, without per-element null markers
        if (mainEquipments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, two equipments write 1, then 2, then the two records back to back.
            dest.writeInt(mainEquipments!!.size)
            for (equipment in mainEquipments!!) {
                equipment.writeToParcel(dest, flags)
            }
        }
        if (features == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(features!!.size)
            for (feature in features!!) {
                feature.writeToParcel(dest, flags)
            }
        }
        if (standardEquipments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            standardEquipments!!.writeToParcel(dest, flags)
        }
        dest.writeString(powerKW)
        dest.writeString(powerDin)
        dest.writeString(powerCv)

        if (isFirstHand == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean takes two ints when it is set: true is written as 1,1, false as 1,0, and
            // null as a single 0.
            dest.writeInt(if (isFirstHand!!) 1 else 0)
        }

        if (state == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            state!!.writeToParcel(dest, flags)
        }

        if (defects == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            defects!!.writeToParcel(dest, flags)
        }
    }

    /**
     * Each read below mirrors one write in writeToParcel, and any step out of order shifts every
     * later field.
     */
    class Creator : Parcelable.Creator<VehicleDBModel> {
        override fun createFromParcel(`in`: Parcel): VehicleDBModel {
            val brand = `in`.readString()
            val model = `in`.readString()
            val engine = `in`.readString()
            val packageValue = `in`.readString()
            val fuel = if (`in`.readInt() == 0) null else FuelDBModel.CREATOR.createFromParcel(`in`)
            val gearbox = `in`.readString()
            val year = if (`in`.readInt() == 0) null else `in`.readInt()
            val mileage = if (`in`.readInt() == 0) null else `in`.readInt()
            val doorsCount = if (`in`.readInt() == 0) null else `in`.readInt()
            val category = `in`.readString()
            // valueOf throws IllegalArgumentException for a name that matches no VehicleType
            // constant.
            val type = if (`in`.readInt() == 0) null else VehicleType.valueOf(`in`.readString()!!)
            val mainEquipments: ArrayList<EquipmentDBModel>?
            if (`in`.readInt() == 0) {
                mainEquipments = null
            } else {
                val size = `in`.readInt()
                // Capacity is reserved up front, and the loop then reads exactly size records; a
                // size of 0 gives an empty list, not null.
                mainEquipments = ArrayList(size)
                var index = 0
                while (index != size) {
                    mainEquipments.add(EquipmentDBModel.CREATOR.createFromParcel(`in`))
                    index++
                }
            }
            val features: ArrayList<FeatureDBModel>?
            if (`in`.readInt() == 0) {
                features = null
            } else {
                val size = `in`.readInt()
                features = ArrayList(size)
                var index = 0
                while (index != size) {
                    features.add(FeatureDBModel.CREATOR.createFromParcel(`in`))
                    index++
                }
            }
            val standardEquipments = if (`in`.readInt() == 0) null
                else StandardEquipmentCategoryDBModel.CREATOR.createFromParcel(`in`)
            val powerKW = `in`.readString()
            val powerDin = `in`.readString()
            val powerCv = `in`.readString()
            // Any nonzero value reads as true.
            val isFirstHand = if (`in`.readInt() == 0) null else `in`.readInt() != 0
            val state = if (`in`.readInt() == 0) null else StateDBModel.CREATOR.createFromParcel(`in`)
            val defects = if (`in`.readInt() == 0) null else DefectsDBModel.CREATOR.createFromParcel(`in`)
            // The arguments are positional and must follow the constructor's parameter order;
            // packageValue fills the package property.
            return VehicleDBModel(
                brand, model, engine, packageValue, fuel, gearbox, year, mileage, doorsCount, category, type,
                mainEquipments, features, standardEquipments, powerKW, powerDin, powerCv, isFirstHand, state, defects
            )
        }

        /**
         * Required by Parcelable.Creator so the framework can build typed arrays, with every slot
         * starting as null.
         */
        override fun newArray(size: Int): Array<VehicleDBModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android Parcel
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleDBModel> = Creator()
    }
}
