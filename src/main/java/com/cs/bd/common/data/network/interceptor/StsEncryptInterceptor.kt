/*
 * Encrypts every outgoing request body and decrypts flagged JSON responses in an OkHttp chain. The
 * request body is read as text and encrypted by DesUtils with the request's X-Vector header and
 * the Base64-decoded key. On the way back, only responses whose x-crypto header is exactly "des"
 * and whose error_code is 0 get their data field decrypted and replaced by the resulting JSON
 * object. readSecretedKeyStr must be called before the first request, since intercept reads the
 * lateinit key.
 */
package com.cs.bd.common.data.network.interceptor

import android.util.Base64
import com.cs.bd.common.data.network.utils.DesUtils
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.network.internalServer.interceptor.defaultResponse
import com.cs.bd.network.internalServer.security.DesUtil
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject

class StsEncryptInterceptor : Interceptor {

    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    private val HEADER_CRYPTO = "x-crypto"
    /**
     * Base64 text of the DES key; reading it before readSecretedKeyStr has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var desSecretStr: String

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestBody = originalRequest.body
        val buffer = Buffer()
        requestBody?.writeTo(buffer)

        // Falls back to UTF-8 when the body has no content type or its content type names no
        // charset; a null body reads as an empty string.
        var charset: Charset = Charset.forName("UTF-8")
        val contentType = requestBody?.contentType()
        contentType?.let {
            try {
                charset = it.charset(Charset.forName("UTF-8"))!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val bodyStr = buffer.readString(charset)

        // A missing X-Vector header becomes an empty string, which is then passed as the
        // encryption offset.
        val vector = originalRequest.headers["X-Vector"] ?: ""

        val desSecretKey = Base64.decode(desSecretStr, Base64.DEFAULT)

        //加密body
        val enBody = DesUtils.encrypt(
            data = bodyStr,
            offset = vector,
            key = desSecretKey
        )

        // The rebuilt request is always sent with post() and a JSON media type, whatever method
        // the original request used.
        LogUtils.d("Interceptor_request", "最终请求的body:$enBody")

        //构建新的request
        val newRequest = originalRequest.newBuilder()
            .post(enBody.toRequestBody(MEDIA_TYPE)).build()


        val response: Response
        try {
            //执行请求
            response = chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            // IOExceptions propagate to the caller; any other failure is swallowed and replaced by
            // defaultResponse(chain).
            if (e is IOException) {
                throw e
            } else {
                return defaultResponse(chain)
            }
        }

        //获取加密的头部
        val encryptKey = response.headers[HEADER_CRYPTO]

        //只有带加密标识的响应才解密
        encryptKey?.let {
            if (it.equals("des")) {
                response.body?.let { body ->
                    //有responseHeader的vector时用它解密
                    val vector = response.headers["X-Vector"]
                    // bytes() consumes the body stream, so every path below must attach a fresh
                    // body to the response it returns.
                    val bytes = body.bytes()
                    val stringBody = String(bytes)
                    LogUtils.d("Interceptor_response", "responseBody:${stringBody}")

                    val json = JSONObject(stringBody)
                    val errorCode = json.get("error_code")
                    // json.get returns Any, so decryption runs only when error_code was parsed as
                    // the integer 0; any other value keeps the original bytes.
                    if (errorCode == 0) {
                        val data = json.get("data").toString()
                        val desSecretKey = Base64.decode(desSecretStr, Base64.DEFAULT)

                        var decryptBuf = ""
                        // With a response X-Vector, DesUtils decrypts the data text directly;
                        // without one, data is Base64-decoded first and handed to DesUtil.
                        if (vector != null) {
                            decryptBuf = DesUtils.decrypt(data, vector, desSecretKey)
                        } else {
                            decryptBuf = DesUtil.decrypt(Base64.decode(data, Base64.DEFAULT), desSecretKey)
                        }

                        val dataJson = JSONObject(decryptBuf)

                        //修改JSON内容的data中的字段
                        json.put("data", dataJson)

                        val decodeBody = json.toString()
                        LogUtils.d("Interceptor_response", "decodeBody:${decodeBody}")

                        val decodeResponseBody = decodeBody.toResponseBody(MEDIA_TYPE)

                        //修改response的body的内容
                        return response.newBuilder().body(decodeResponseBody).build()
                    }

                    // Responses with a non-zero error code get their untouched bytes back under
                    // the original content type.
                    return response.newBuilder().body(bytes.toResponseBody(body.contentType())).build()
                }
            }

        }
        return response
    }

    fun readSecretedKeyStr(secretedKeyStr: String) {
        this.desSecretStr = secretedKeyStr
    }
}
