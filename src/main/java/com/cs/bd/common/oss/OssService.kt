/*
 * Uploads local files to an object storage bucket through the OSS SDK and reports the public URL
 * of each stored object. initOSS must run first: it keeps the context and builds the client, whose
 * credential provider asks the backend for temporary STS credentials whenever the SDK needs them.
 * uploadFile and uploadImage send one file in the background and return a URL or an error code
 * through a callback, and can reuse a URL saved by an earlier upload. uploadFileList uploads many
 * files in parallel coroutines and posts a list of URLs, in input order, to a LiveData.
 */
package com.cs.bd.common.oss

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.cs.bd.common.app.AppConfig
import com.cs.bd.common.data.network.NetworkModule
import com.cs.bd.common.data.network.payload.StsTokenPayload
import com.cs.bd.common.data.network.utils.safeCommonResult
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.utils.DeviceInfoUtils
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.framework.utils.Timber
import com.cs.bd.framework.utils.kit.FileKit
import com.cs.bd.network.utils.NetworkResult
import com.cs.bd.network.utils.safeApiCall
import java.io.File
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Process-wide singleton: the constructor is private, so callers reach the single lazily created
 * instance through getInstance.
 */
class OssService private constructor() {
    /**
     * Set by initOSS and read only inside the credential provider, to put the device's Android ID
     * in the token request. Reading it before initOSS throws UninitializedPropertyAccessException.
     */
    lateinit var application: Context
    /**
     * Client shared by all upload methods. Every upload needs initOSS to have assigned it first.
     */
    lateinit var mOss: OSS
    companion object {
        private val sInstance: OssService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OssService()
        }
        private const val TAG = "OssService"
        fun getInstance(): OssService {
            return sInstance
        }
        /**
         * Prefix for the StoreUtils keys under which uploadFile saves uploaded URLs.
         */
        private const val OssTemp = "ArgsOssPath"
    }

    private fun createOss(): OSS {
        val provider: OSSFederationCredentialProvider = object : OSSFederationCredentialProvider() {
            // Runs on the thread where the SDK asks for credentials and blocks that thread until
            // the backend answers. It returns null whenever the wrapped result is not
            // NetworkResult.Success.
            override fun getFederationToken(): OSSFederationToken? {
                LogUtils.d(TAG, "开始更新Oss临时凭证")
                var token: OSSFederationToken? = null
                // 阻塞当前线程，直到拉取临时凭证的请求结束
                runBlocking {
                    // The request payload holds the bucket name, a provider string and the
                    // device's Android ID.
                    val result = safeCommonResult(safeApiCall {
                        NetworkModule.providerXKeysApiService().getStsToken(
                            StsTokenPayload(
                                "example-oss-bucket",
                                "aliyun",
                                DeviceInfoUtils.getAndroidID(application)
                            )
                        )
                    })
                    if (result is NetworkResult.Success) {
                        result.data.run {
                            // The response's access key, secret, security token and expiry time
                            // are mapped straight into the SDK token.
                            token = OSSFederationToken(
                                access_key,
                                secret_key,
                                sts_token,
                                expire_unix
                            )
                        }
                    }
                }
                LogUtils.d(TAG, "更新Oss临时凭证:${token != null}")
                return token
            }
        }
        val conf = ClientConfiguration().apply {  // 网络请求相关配置
            connectionTimeout = 15 * 1000               // 连接超时时间
            socketTimeout = 15 * 1000                   // Socket超时时间
            maxConcurrentRequest = 5                    // 最大并发请求数
            maxErrorRetry = 2                           // 失败后重试次数
        }
        // The client combines the endpoint, the credential provider above and the network limits
        // set just before.
        return OSSClient(GlobalApp(), ServerSetting.url("https://oss-cn-shenzhen.aliyuncs.com"), provider, conf)
    }

    /**
     * Must run before any upload. Calling it again replaces mOss, and uploads started later use
     * the new client.
     */
    fun initOSS(context: Context) {
        application = context
        if (AppConfig.isDebug()) OSSLog.enableLog()
        mOss = createOss()
    }

    /**
     * 上传文件至Oss
     * @param filePath 文件路径
     * @param fileNameWithSuffix 文件名称，包含后缀
     * @param callback 回调，成功时第一个参数为url，失败时第二个参数为错误码
     */
    fun uploadFile(filePath: String, fileNameWithSuffix: String? = null, useCache: Boolean = false, callback: ((url: String?, errorMsg: String?) -> Unit)?) {
        // The name is also the object key in the bucket and the last segment of the returned URL.
        val fileName = fileNameWithSuffix ?: FileKit.getFileName(filePath)
        // Keyed by the file as it is now, so a new picture at the same path is uploaded again.
        val key = OssTemp + "_" + filePath + "_" + fileName + "_" + File(filePath).lastModified()
        if(useCache) {
            val cache = StoreUtils.getString(key, "")
            // A null or empty stored value counts as a cache miss, and the upload goes ahead.
            if(cache?.run{length> 0} == true) {
                callback?.invoke(cache, null)
                return
            }
        }
        val put = PutObjectRequest("example-oss-bucket", fileName, filePath)
        mOss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                val aliPath = ServerSetting.url("http://osscdn.example/$fileName")
                Timber.v(TAG) {"upload Success aliPath:%s".format(aliPath)}
                LogUtils.i("faceApiAging","onSuccess图片，aliPath==oss_url=" + aliPath)
                // The URL is saved even when useCache is false, so a later call with useCache set
                // can skip the upload.
                StoreUtils.put(key, aliPath)
                callback?.invoke(aliPath, null)
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                Timber.e(TAG) {"onFailure client error:%s,server error:%s".format(clientExcepion?.cause?:"null", serviceException?.errorCode?:"null")}
                LogUtils.i("faceApiAging","onFailure 图片，cause=" + serviceException?.cause)
                LogUtils.i("faceApiAging","onFailure 图片，errorCode=" + serviceException?.errorCode)
                // Only a service error code is passed on. On a client-side failure
                // serviceException is null, so the callback receives (null, null).
                callback?.invoke(null, serviceException?.errorCode)
            }
        })
    }

    /**
     * The list posted to observer matches filePathList in size and order: each entry holds the
     * file's URL, or null if that upload failed.
     */
    fun uploadFileList(filePathList: List<String>, observer: MutableLiveData<List<String?>>) {
        // 异常处理器，收集处理全局异常，并调用最初的回调
        val handler = CoroutineExceptionHandler { _, ex ->
            ex.printStackTrace()
            Timber.e(TAG) { "捕获到协程全局异常"}
            // If the coroutine fails as a whole, observer still receives one null per input path,
            // so its list keeps the expected size.
            val arr = arrayOfNulls<String>(filePathList.size)
            for (i in arr.indices) {
                arr[i] = null
            }
            observer.postValue(arr.toList())
        }
        // 使用协程做多线程并行网络请求
        CoroutineScope(Dispatchers.IO).launch(handler) {
            val deferredList = ArrayList<Deferred<PutObjectResult>>()
            Timber.v(TAG) { "开始上传，文件数量[${filePathList.size}]"}
            val startUploadTime = System.currentTimeMillis()
            for (filePath in filePathList) {
                val fileName = FileKit.getFileName(filePath)
                val put: PutObjectRequest? = PutObjectRequest("example-oss-bucket", fileName, filePath)
                // 创建多个协程执行并行网络请求
                deferredList.add(async {
                    try {
                        return@async mOss.putObject(put)
                    } catch (e: ClientException) {
                        e.printStackTrace()
                        Timber.e(TAG) { "上传[$filePath]失败，捕获到客户端异常"}
                        // Client-side failures get status 400, so the loop below counts them as
                        // failed.
                        PutObjectResult().apply { setStatusCode(HttpURLConnection.HTTP_BAD_REQUEST) }
                    } catch (e: ServiceException) {
                        e.printStackTrace()
                        Timber.e(TAG) { "上传[$filePath]失败，捕获到服务器异常，errorCode[${e.statusCode}]"}
                        PutObjectResult().apply { setStatusCode(e.statusCode) }
                    }
                })
            }
            // awaitAll returns results in the order the deferreds were added, so index i still
            // refers to filePathList[i].
            val objResultList = deferredList.awaitAll()
            Timber.v(TAG) { "所有文件上传完毕，耗时[${(System.currentTimeMillis() - startUploadTime) / 1000f}]"}
            val uploadPathList = ArrayList<String?>()
            var successNum = 0
            var failNum = 0
            for (i in objResultList.indices) {
                // Only status 200 counts as success. For example, with inputs [a.jpg, b.jpg] where
                // b.jpg fails, the posted list is [URL of a.jpg, null].
                if (objResultList[i].statusCode == HttpURLConnection.HTTP_OK) {
                    val filePath = filePathList[i]
                    // The URL uses only the file name, the same name used as the object key above.
                    uploadPathList.add(ServerSetting.url("http://osscdn.example/" + FileKit.getFileName(filePath)))
                    successNum++
                } else {
                    uploadPathList.add(null)
                    failNum++
                }
            }
            Timber.e(TAG) { "上传成功文件数量[$successNum] 上传失败文件数量[${failNum}]" }
            observer.postValue(uploadPathList)
        }
    }

    /**
     * 上传图片至Oss
     * @param filePath 文件路径
     * @param imageName 图片名称，不包括后缀
     * @param callback 回调，成功时第一个参数为url，失败时第二个参数为错误码
     */
    fun uploadImage(
        filePath: String,
        imageName: String,
        useCache: Boolean = false,
        callback: ((url: String?, errorMsg: String?) -> Unit)?
    ) {
        // Always adds ".jpg", so imageName "face" is stored under the object key "face.jpg".
        uploadFile(filePath, "$imageName.jpg", useCache, callback)
    }
}
