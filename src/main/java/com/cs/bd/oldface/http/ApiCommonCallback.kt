/*
 * Turns a raw Retrofit response into a GeniusHttpBean and passes it to a callback the caller
 * supplies. A transport failure becomes netError. An unsuccessful HTTP status, a missing body, a
 * nonzero error_code or any parsing exception becomes serverError with a text message. Data is
 * produced only from a JSON envelope whose error_code is 0; its data object is decoded into the
 * given class with Gson.
 */
package com.cs.bd.oldface.http

import com.cs.bd.oldface.data.been.GeniusHttpBean
import com.cs.bd.oldface.data.been.GeniusHttpErrorType
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCommonCallback<T>(
    private val dataClass: Class<T>,
    private val resultNotify: (GeniusHttpBean<T>) -> Unit,
) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resultNotify.invoke(
            GeniusHttpBean(
                GeniusHttpErrorType.netError,
                t.message ?: "unknown throwable",
                null
            )
        )
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if(!response.isSuccessful) {
            resultNotify.invoke(
                GeniusHttpBean(
                    GeniusHttpErrorType.serverError,
                    response.errorBody()?.string() ?: "unknown error",
                    null
                )
            )
            return
        }
        val responseBody = response.body()
        if(null == responseBody) {
            resultNotify.invoke(
                GeniusHttpBean(
                    GeniusHttpErrorType.serverError,
                    "empty body",
                    null
                )
            )
            return
        }

        try{
            // string() reads and closes the body stream, so the body can be read only once;
            // malformed JSON, or a missing error_code or data key, throws into the catch below.
            val responseJson = JSONObject(responseBody.string())
            val errorCode = responseJson.getInt("error_code")
            if(errorCode == 0) {
                val dataJosnStr = responseJson.getJSONObject("data").toString()
                val data = GsonBuilder().create().fromJson(dataJosnStr, dataClass)
                // The bean carries both the decoded object and the data object's JSON text.
                resultNotify.invoke(
                    GeniusHttpBean(data, dataJosnStr)
                )
            } else {
                // Code and text are joined with a bar, so error_code 1001 with error_message "bad
                // image" gives "1001|bad image"; a missing error_message throws and ends up in the
                // catch.
                resultNotify.invoke(
                    GeniusHttpBean(
                        GeniusHttpErrorType.serverError,
                        "${errorCode}|${responseJson.getString("error_message")}",
                        null
                    ))
            }
        }catch (e: Exception) {
            e.printStackTrace()
            resultNotify.invoke(GeniusHttpBean(
                GeniusHttpErrorType.serverError,
                e.message ?: "unknown exception",
                null
            ))
        }
    }
}
