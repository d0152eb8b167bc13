/*
 * Builds OkHttp request bodies: a URL-encoded form from a map, or a UTF-8 JSON body from a string
 * or any other object.
 */
package com.calridex.weihelite.net

import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RetrofitUtil {
    /**
     * A form body of the map's entries; null values are skipped, like EncryptUtil.getData does.
     */
    @JvmStatic
    fun createFormBodyRequest(params: Map<String, *>?): RequestBody {
        val builder = FormBody.Builder()
        // A null map gives an empty form. Values are sent through toString, so the number 5
        // becomes "5".
        params?.forEach { (k, v) -> if (v != null) builder.add(k, v.toString()) }
        return builder.build()
    }

    /**
     * A String is sent as it is; any other object is turned into JSON first.
     */
    @JvmStatic
    fun createJsonRequest(body: Any?): RequestBody {
        // Gson turns a null body into the JSON text null rather than failing.
        val json = body as? String ?: Gson().toJson(body)
        return json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }
}
