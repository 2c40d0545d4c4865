package com.galvinor.ecommerce.core.ws.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/** Reads an object the web service may send as an array (empty, or of partial objects merged in order). */
open class ArrayToObjectDeserializer<T>(private val type: Class<T>) : JsonDeserializer<T> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T {
        val objectJson = if (json.isJsonArray) {
            JsonObject().apply {
                json.asJsonArray.filter { it.isJsonObject }.forEach { part -> part.asJsonObject.entrySet().forEach { add(it.key, it.value) } }
            }
        } else json
        return Gson().fromJson(objectJson, type)
    }
}
