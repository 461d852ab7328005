/*
 * Builds UTF-8 JSON OkHttp request bodies, either from a ready string or from a map serialized
 * with Gson after a token is added.
 */
package com.peltevia.teacher.net

import com.google.gson.Gson
import com.peltevia.teacher.AppContext
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody

object OkHttpUtils {

    fun createRequestBody(json: String): RequestBody {

        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)

    }


    fun createRequestBody(
        map: MutableMap<String, in String>): RequestBody?
    {

        // Writes into the caller's map, replacing any existing "token" entry.
        map["token"] = AppContext.instance.userBean.appToken

        val json = Gson().toJson(map)


        return RequestBody.create(MediaType.parse(
                "application/json;charset=utf-8"), json
        )


    }


}
