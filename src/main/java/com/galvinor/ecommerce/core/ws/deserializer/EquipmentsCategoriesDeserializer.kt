/*
 * Specializes the generic ArrayToObjectDeserializer for WSOffer.Equipments.Standard.Categories by
 * handing it that class object.
 */
package com.galvinor.ecommerce.core.ws.deserializer

import com.galvinor.ecommerce.models.ws.offer.ws.WSOffer

class EquipmentsCategoriesDeserializer :
    ArrayToObjectDeserializer<WSOffer.Equipments.Standard.Categories>(WSOffer.Equipments.Standard.Categories::class.java)
