/*
 * Replacement for Firebase Firestore (not served): a working in-memory document store with the members the app
 * calls. Documents are kept as maps; objects are converted with Gson, honouring @PropertyName and @Exclude.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.lang.reflect.Field
import java.util.Date

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class PropertyName(val value: String)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class Exclude

class FirebaseFirestore private constructor() {
    internal val collections = mutableMapOf<String, LinkedHashMap<String, Map<String, Any?>>>()

    fun collection(path: String) = CollectionReference(this, path)

    /**
     * The segment count is not checked, unlike Firestore, which throws for a path naming a
     * collection; "cars" here gives collection "cars" and id "cars".
     */
    fun document(path: String) = DocumentReference(this, path.substringBeforeLast('/'), path.substringAfterLast('/'))

    /** Drops every document. */
    fun clear() = collections.clear()

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance

        private fun accessor(field: Field) = field.declaringClass.declaredMethods.firstOrNull {
            it.parameterCount == 0 && (it.name == field.name || it.name == "get" + field.name.replaceFirstChar(Char::uppercase))
        }

        internal val gson: Gson = GsonBuilder()
            .setFieldNamingStrategy { field ->
                (accessor(field)?.getAnnotation(PropertyName::class.java) ?: field.getAnnotation(PropertyName::class.java))?.value
                    ?: field.name
            }
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(field: FieldAttributes) =
                    field.getAnnotation(Exclude::class.java) != null || runCatching {
                        accessor(field.declaringClass.getDeclaredField(field.name))?.isAnnotationPresent(Exclude::class.java)
                    }.getOrNull() == true

                override fun shouldSkipClass(clazz: Class<*>) = false
            })
            .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, _, _ -> JsonPrimitive(date.time) })
            .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
            .create()

        internal fun toMapValue(value: Any?): Any? = value?.let { gson.fromJson(gson.toJsonTree(it), Any::class.java) }

        @Suppress("UNCHECKED_CAST")
        internal fun toMap(data: Any): Map<String, Any?> =
            gson.fromJson(gson.toJsonTree(data), Map::class.java) as Map<String, Any?>
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: Pair<String, Direction>? = null,
    private val max: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) =
        Query(firestore, path, filters + (field to FirebaseFirestore.toMapValue(value)), order, max)

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) = Query(firestore, path, filters, field to direction, max)

    fun limit(limit: Long) = Query(firestore, path, filters, order, limit)

    fun get(): Task<QuerySnapshot> {
        var documents = firestore.collections[path].orEmpty().entries
            .filter { (_, data) -> filters.all { (field, value) -> data[field] == value } }
            .map { (id, data) -> DocumentSnapshot(id, data) }
        // Documents lacking the field are kept and sorted first as nulls, whereas a Firestore
        // orderBy leaves them out.
        order?.let { (field, direction) ->
            val comparator = compareBy<DocumentSnapshot> { it.data?.get(field) as Comparable<*>? }
            documents = documents.sortedWith(if (direction == Direction.ASCENDING) comparator else comparator.reversed())
        }
        max?.let { documents = documents.take(it.toInt()) }
        // The task is already complete here, where Firestore completes it later, after its read.
        return Tasks.forResult(QuerySnapshot(documents))
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(id: String) = DocumentReference(firestore, path, id)
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collection: String,
    val id: String
) {
    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(id, firestore.collections[collection]?.get(id)))

    fun set(data: Any): Task<Void?> {
        firestore.collections.getOrPut(collection) { LinkedHashMap() }[id] = FirebaseFirestore.toMap(data)
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {
    fun exists() = data != null

    fun <T> toObject(type: Class<T>): T? =
        data?.let { FirebaseFirestore.gson.fromJson(FirebaseFirestore.gson.toJsonTree(it), type) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    fun <T> toObjects(type: Class<T>): List<T> = documents.mapNotNull { it.toObject(type) }
}
