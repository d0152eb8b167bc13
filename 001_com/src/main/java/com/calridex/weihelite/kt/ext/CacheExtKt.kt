/*
 * Stores objects as JSON under a caller-chosen key through SPManager and reads them back into a
 * reified type, using one shared Gson instance. A value is read back only with the same key it was
 * cached under. A Date inside it is parsed from "yyyy-MM-dd HH:mm:ss" text.
 */
package com.calridex.weihelite.kt.ext

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.calridex.weihelite.microkernel.utils.SPManager
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

// gson
val gson = GsonBuilder()
    .registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date> {
        @SuppressLint("SimpleDateFormat")
        var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Date? {
            var date: Date?
            try {
                // Text that does not fit the pattern yields a null Date instead of failing the
                // whole parse.
                date = df.parse(json.asString)
            } catch (e: ParseException) {
                date = null
            }
            return date
        }
    }).create()


fun Any.cache(context: Context, key: String) {
    val json = gson.toJson(this)
    SPManager.getInstance(context).encode(key, json)
}

inline fun <reified T: Any?> String.loadCache(context: Context): T? {
    val json = SPManager.getInstance(context).decodeString(this)
    return try {
        // The reified T keeps generic arguments such as List<Item> in the anonymous TypeToken, so
        // list elements come back typed. Malformed JSON is logged and returns null.
        gson.fromJson(json, object : TypeToken<T>() {}.type)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }
}
