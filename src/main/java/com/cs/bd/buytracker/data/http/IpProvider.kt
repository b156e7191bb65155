/*
 * Finds the device's IPv6 address in two ways and hands both results to a callback. One way reads
 * the active network's link addresses and the other asks a geo-IP server over HTTP. Each suspend
 * function starts work on the IO dispatcher and resumes its caller once with the value it found.
 * Results are also kept in the two object-level fields, so a lookup that finds nothing returns the
 * value left by an earlier call, or "" if none.
 */
package com.cs.bd.buytracker.data.http

import android.content.Context
import android.net.ConnectivityManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Inet6Address
import java.net.URL
import java.nio.charset.StandardCharsets
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.ServerSetting

object IpProvider {

    /**
     * Written only after an HTTP 200 reply, so failures leave the previous value in place.
     */
    var geoip6 = ""
    var inet6 = ""
    suspend fun fetchIPv6ByLocal(context: Context): String =
        suspendCoroutine<String> { cont ->
            GlobalScope.launch(Dispatchers.IO) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network or no link properties, the block is skipped and inet6
                // keeps its current value.
                connectivityManager.activeNetwork?.run {
                    val linkProperties = connectivityManager.getLinkProperties(this)
                    linkProperties?.linkAddresses?.forEach { linkAddress ->
                        val address = linkAddress.address
                        if (address is Inet6Address) {
                            // 只取第一个 IPv6 地址
                            inet6 = address.hostAddress
                            // Leaves the whole run block, not just this iteration, so only the
                            // first IPv6 address in list order is stored.
                            return@run
                        }
                    }
                }
                "inet6: $inet6".logE()
                cont.resume(inet6)
            }
        }

    suspend fun fetchIPv6ByNetwork(): String =
        suspendCoroutine<String> { cont ->
            GlobalScope.launch(Dispatchers.IO) {
                var reader: BufferedReader? = null
                var stream: InputStreamReader
                try {
                    val url: URL
                    var httpURLConnection: HttpURLConnection

                    // geoip6url，返回json {"query": ...}
                    url = URL(ServerSetting.url("https://geoip6.tracker.example/"))
                    httpURLConnection = url.openConnection() as HttpURLConnection
                    httpURLConnection.connectTimeout = 10 * 1000 // 连接超时 10s
                    httpURLConnection.readTimeout = 10 * 1000 // 读取超时 10s
                    // Any non-200 code skips parsing; exceptions such as timeouts or bad JSON are
                    // swallowed by the catch below.
                    if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) { // 请求成功就走该方法
                        // 得到返回流
                        stream = InputStreamReader(
                            httpURLConnection.inputStream,
                            StandardCharsets.UTF_8
                        ) // 注意设置字符编码，以免出错
                        // 只读取第一行
                        reader = BufferedReader(stream)
                        // Only the first line is parsed, so the whole JSON object must arrive on
                        // one line.
                        val jsonObj = JSONObject(reader.readLine()) // 转换为json解析
                        geoip6 = jsonObj.optString("query")
                    }
                } catch (e: Exception) {
                } finally {
                    try {
                        // Closing the BufferedReader also closes the wrapped stream reader.
                        reader?.close()
                    } catch (e: IOException) {
                    }
                }
                "geoip6: $geoip6".logE()
                cont.resume(geoip6)
            }
        }

    fun fetchIPv6Address(context: Context, callback: (String, String) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            // The network lookup finishes before the local one starts; the callback runs on the
            // main thread with (network, local).
            callback(fetchIPv6ByNetwork(), fetchIPv6ByLocal(context))
        }
    }


}

/**
 * Logs the string as an error under the tag "IpProvider".
 */
private fun String.logE() = LogUtils.e("IpProvider", this)
