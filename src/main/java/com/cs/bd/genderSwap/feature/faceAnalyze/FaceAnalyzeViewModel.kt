/*
 * Runs the face-analysis screen. It compresses the chosen image and detects face attributes while
 * a three-second animation plays. It then either requests the gender swap at once or asks the UI
 * to show an unlock panel first. The swap goes through upload, remote request and download, and a
 * failure at any step is logged, reported and ends the chain with null. Results reach the UI as
 * one-shot effects, while animation visibility and the retry modal are Compose state. faceDetect
 * must run before getResult, because it stores the image path and gender that getResult reads.
 */
package com.cs.bd.genderSwap.feature.faceAnalyze

import result.FaceAttribute
import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.statistic.Art104
import com.cs.bd.faceDetect.FaceAppUtil
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.widget.compose.ModalState
import com.cs.bd.framework.widget.compose.ModalValue
import com.cs.bd.genderSwap.domain.DownloadFileUseCase
import com.cs.bd.genderSwap.domain.ReqNetResultUseCase
import com.cs.bd.genderSwap.domain.UploadToOssUseCase
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceAnalyzeViewModel: ViewModel() {
    companion object{
        const val TAG = "FaceAnalyzeViewModel"
    }

    /**
     * With RENDEZVOUS, send suspends until a collector takes the effect, so nothing is buffered.
     * Because of receiveAsFlow, each effect goes to only one collector.
     */
    private val _effects = Channel<FaceAnalyzeEffects>(Channel.RENDEZVOUS)

    private val uploadToOssUseCase = UploadToOssUseCase(TAG)

    private val reqNetResultUseCase = ReqNetResultUseCase(TAG)

    private val downloadFileUseCase = DownloadFileUseCase(TAG)

    private var mImgPath = ""

    private var mGender: FaceAttribute.Gender? = null

    private val isShowAnimeState = mutableStateOf(true)

    val isShowAnime get() = isShowAnimeState.value

    val retryModalState = ModalState(ModalValue.Hidden)

//** functions =========================================================================================================
    val effects: Flow<FaceAnalyzeEffects> get() = _effects.receiveAsFlow()

    /**
     * Returns the attributes of the first detected face only, or null when detection returns null
     * or an empty list.
     */
    private suspend fun detectFaceFeature(context: Context, filePath: String) : FaceAttribute? {
        // init detect
        val img = Compressor.compress(context, File(filePath))  // 压缩图片
        val bitmap = BitmapFactory.decodeFile(img.toString())

        // detect
        val mAnalysis = FaceAppUtil.getInstance().getFaceFeatures(bitmap)

        // handle error
        if (mAnalysis.isNullOrEmpty()) {
            // 识别失败
            return null
        }

        LogUtils.d("FaceAppUtil", "face feature ${mAnalysis.size}")

        return mAnalysis[0]
    }

    /**
     * Callers pass "1" for success, or "2" with a reason of "1", "2" or "3" naming the swap step
     * that failed.
     */
    private fun statisticFunctionResult(result_code: String, error_reason: String? = null) {
        Art104.post104("function_result", result_code, error_reason, "4")
    }

    /**
     * Gives elapsed seconds as a float. For example, a stepTime 2500 ms ago gives 2.5.
     */
    private fun getSpendTime(stepTime: Long): Float {
        return (System.currentTimeMillis() - stepTime) / 1000F
    }

    /**
     * Unknown and null genders fall to 0, the same value sent for Male.
     */
    private fun getDesireGender(gender: FaceAttribute.Gender?) =
        when (gender) {
            FaceAttribute.Gender.Male -> 0
            FaceAttribute.Gender.Female -> 1
            else -> 0
        }

    private fun setShowAnime(b: Boolean) {
        isShowAnimeState.value = b
    }

    /**
     * Each step needs the previous step's output, so the steps run strictly in order on the IO
     * dispatcher. stepTime is taken once, so every log reports the total time since the upload
     * began.
     */
    private suspend fun reqGenderSwap(
        context: Context,
        imgPath: String,
        desireGender: Int,
        lifecycleOwner: LifecycleOwner,
    ): String? = withContext(Dispatchers.IO) {

        // 1、上传图片，返回图片在OSS上的路径
        val stepTime = System.currentTimeMillis()
        val uploadedImgPath = uploadToOssUseCase.invoke(context, imgPath)

        if (uploadedImgPath == null) {
            LogUtils.d(TAG, "【结果】上传图片失败，总耗时[${getSpendTime(stepTime)}]")
            statisticFunctionResult("2", "1")   // function_result
            return@withContext null
        }

        // 2、请求性别转换接口
        val taskId = reqNetResultUseCase.invoke(uploadedImgPath, desireGender)

        if (taskId == null) {
            LogUtils.d(TAG, "【结果】请求性别转换接口失败，总耗时[${getSpendTime(stepTime)}]")
            statisticFunctionResult("2", "2")   // function_result
            return@withContext null
        }

        // 3、结果下载到本地
        val newImgPath = downloadFileUseCase.invoke(taskId, lifecycleOwner)

        if (newImgPath == null) {
            LogUtils.d(TAG, "【结果】下载失败，总耗时[${getSpendTime(stepTime)}]")
            statisticFunctionResult("2", "3")   // function_result
            return@withContext null
        }
        LogUtils.d(TAG, "【结果】生成结果成功，总耗时[${getSpendTime(stepTime)}]")
        LogUtils.d(TAG, "【结果】路径[$newImgPath]")
        statisticFunctionResult("1")             // function_result

        return@withContext newImgPath
    }

    fun faceDetect(
        context: Context,
        owner: LifecycleOwner,
        imgPath: String
    ) {
        // mImgPath is set inside the coroutine, so getResult reads it correctly only after this
        // launch has started.
        viewModelScope.launch (Dispatchers.Default) {
            mImgPath = imgPath

            // Both async blocks start together. Awaiting the delay after detection keeps the
            // screen up for at least three seconds, and the total wait is the longer of the two.
            val delayDeferred = async { delay(3_000) }

            val mDeferred = async { detectFaceFeature(context, imgPath) }

            val faceAttr = mDeferred.await()

            // wait for anime finish
            delayDeferred.await()

            // A failed detection leaves mGender null, which later becomes desire gender 0.
            mGender = faceAttr?.gender

            Objects.toString(mGender)

            // Organic installs get the result directly. Any other install stops the animation and
            // waits for the unlock panel, which continues through onUnlockFunc.
            if (BuySdkHelper.isOrganic()) {
                getResult(context, owner)
            } else {
                setShowAnime(false)

                _effects.send(FaceAnalyzeEffects.ShowUnlockPanel)
            }
        }
    }

    fun getResult(context: Context, owner: LifecycleOwner) {
        viewModelScope.launch (Dispatchers.Default) {
            val desireGender = getDesireGender(mGender)

            val genderTransferedImgPath = reqGenderSwap(context, mImgPath, desireGender, owner)

            if (genderTransferedImgPath == null) {
                // The modal state is UI state, so it is changed on the Main dispatcher.
                withContext(Dispatchers.Main) {
                    retryModalState.show()
                }
            } else {
                // Suspends until the screen collects, because the channel has no buffer.
                _effects.send(
                    FaceAnalyzeEffects.NavToResult(
                        desireGender,
                        mImgPath,
                        genderTransferedImgPath
                    )
                )
            }
        }


    }

    /**
     * Restarts the animation before the swap so the user sees progress after unlocking.
     */
    fun onUnlockFunc(context: Context, lifecycleOwner: LifecycleOwner) {
        setShowAnime(true)

        this.getResult(context, lifecycleOwner)
    }

//** types =============================================================================================================
    sealed interface FaceAnalyzeEffects {
        object ShowUnlockPanel: FaceAnalyzeEffects

        /**
         * Carries the gender value sent to the swap request and both the source and generated
         * image paths.
         */
        data class NavToResult(
            val desireGender: Int,
            val originPath: String,
            val resultPath: String
        ): FaceAnalyzeEffects
    }
}
