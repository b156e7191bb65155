/*
 * Shows the picked photo, then runs face analysis either straight away or, when
 * BuySdkHelper.isOrganic() returns false, after an ad unlock panel reports success. Start-up reads
 * the intent extras, subscribes to unlock events and, when an image path exists, waits two seconds
 * before choosing between the two routes. Detection fills mGender, the aging request fills
 * mResultPath, and both go to FaceAgingActivity together with mCutPath before this screen
 * finishes. Each failure opens one shared confirm dialog, whose confirm button either retries the
 * aging request or closes the screen.
 */
package com.cs.bd.oldface

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.bumptech.glide.Glide
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.TabCategory
import com.cs.bd.album.uibase.AlbumBaseActivity
import com.cs.bd.album.uibase.CommonConfirmDialog
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.camera.oldFace.R
import com.cs.bd.camera.oldFace.databinding.ActivityFaceAnalyzeBinding
import com.cs.bd.common.data.bean.CardItemInfo
import com.cs.bd.framework.ext.setGone
import com.cs.bd.framework.ext.setVisible
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.ToastUtil
import com.cs.bd.funcUnlock.FuncAdUnlockFragment
import com.cs.bd.funcUnlock.viewModel.FuncUnlockViewModel
import com.cs.bd.oldface.statistic.FunctionStatistic
import com.cs.bd.oldface.viewmodel.FaceAgingResultViewModel
import result.FaceAttribute
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class FaceAnalyzeActivity : AlbumBaseActivity() {

    private lateinit var binding: ActivityFaceAnalyzeBinding

    private var cardItemInfo: CardItemInfo? = null
    /**
     * Only forwarded to FaceAgingActivity; nothing on this screen branches on it.
     */
    private var mIsInAdvanceStep: Boolean = false
    private lateinit var returnAlbumLauncher: ActivityResultLauncher<AlbumBuilder>

    private var mImgPath = ""

    /**
     * Starts as a copy of mImgPath and is the path that detection, the aging request and the
     * hand-off all read.
     */
    var mCutPath = ""

    private var mResultPath = ""
    /**
     * Every route to goToFaceAging passes a successful detection first, so the forwarded gender
     * always comes from detectFaceFeature, not from this default.
     */
    private var mGender: FaceAttribute.Gender = FaceAttribute.Gender.Male
    private val TAG = "FaceAnalyzeActivity"

    private val faceAgingResultViewModel: FaceAgingResultViewModel by lazy {
        ViewModelProvider(this).get(FaceAgingResultViewModel::class.java)
    }

    private val funcUnlockViewModel by viewModels<FuncUnlockViewModel>()

    companion object {
        const val ARGS_IMG_PATH = "args_img_path"
        const val ARGS_IS_IN_ADVANCE_STEP = "args_is_in_advance_step"
        const val ARGS_CARD_ITEM_INFO = "args_card_item_info"
    }

    @JvmField
    var imgPath = ""

    /**
     * Inverted into isCameraFirst when returning to the album; only its default, true, is set
     * here.
     */
    @JvmField
    var isFromAlbum = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceAnalyzeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LogUtils.e(TAG, "$TAG-onCreate")
        // Must run before initUI, which loads and checks mImgPath.
        collectArgument()
        initUI()
        FunctionStatistic.faceScanView("1")

    }

    private fun closeAdUnLock() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fcv_unlock) ?: return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragment)
        transaction.commitNow()
        // Passes the opposite flag to the setGone(true) call made in showLottieScanningView,
        // reversing it once the panel is hidden.
        binding.lavScanning.setGone(false)
    }

    private fun collectArgument() {
        val bundle = intent.extras
        bundle?.let {
            // A missing extra leaves an empty path, so initUI skips the scanning step and neither
            // the analysis nor the unlock panel ever starts.
            mImgPath = it.getString(ARGS_IMG_PATH, "")
            mCutPath = mImgPath
            mIsInAdvanceStep = it.getBoolean(ARGS_IS_IN_ADVANCE_STEP, false)
            cardItemInfo = it.getParcelable(ARGS_CARD_ITEM_INFO)
        }
        LogUtils.i(TAG, "选中的图片mImgPath：$mImgPath")
        LogUtils.i(TAG, "选中的图片mCutPath：$mCutPath")
        // Built during onCreate, so it exists before any OnBack event can reach returnAlbum.
        returnAlbumLauncher = ProcessNavigator.buildLauncher(this)
    }

    private suspend fun detectFaceFeature(): Boolean {
        val detectResult = withContext(Dispatchers.IO) {
            faceAgingResultViewModel.detectFaceFeature(this@FaceAnalyzeActivity, mCutPath)
        }
        // A null result stops the chain: the dialog is shown without retry, its confirm closes the
        // screen, and doBusiness never calls requestAgeResult.
        if (detectResult == null) {
            val error = getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceError)
            showTipsDialog(error, false)
            return false
        }
        mGender = detectResult.gender
        return true
    }

    private fun doBack() {
        returnAlbum()
    }

    /**
     * Detection and the aging request run in sequence. If no face is found, the dialog closes the
     * screen and no request is made.
     */
    private fun doBusiness() {
        lifecycleScope.launch {
            if (detectFaceFeature()) {
                requestAgeResult()
            }
        }
    }

    private fun goToFaceAging() {
        FaceAgingActivity.start(
            this@FaceAnalyzeActivity,
            originPath = mCutPath,
            resultPath = mResultPath,
            gender = mGender.name,
            isInAdvanceStep = mIsInAdvanceStep,
            cardItemInfo = cardItemInfo
        )
        finish()
    }

    private fun initUI() {
        setupAdUnlock()
        // The photo is loaded even for an empty path; only the scanning step depends on the path
        // being non-blank.
        Glide.with(this@FaceAnalyzeActivity).asDrawable().load(File(mImgPath)).into(binding.ivOriginal)
        if (mImgPath.isNotBlank()) {
            showLottieScanningView()
        }
    }

    private suspend fun requestAgeResult() {
        // 30 * 1000 = 30 000 ms caps the whole generation; if it runs out, withTimeoutOrNull
        // returns null and the failure branch below runs.
        val result = withTimeoutOrNull(30 * 1000) {
            val savedAgingPath = withContext(Dispatchers.IO) {
                faceAgingResultViewModel.fullGenerateAgingResult(
                    this@FaceAnalyzeActivity,
                    localImagePath = mCutPath,
                    targetAge = 50,
                )
            }
            return@withTimeoutOrNull savedAgingPath
        }

        // A failure offers retry, so confirming calls retryAgeResult; the statistic is recorded
        // only on success.
        if (result == null) {
            val errorString = getString(com.cs.bd.common.R.string.effect_failure_tip)
            showTipsDialog(errorString, true)
        } else {
            FunctionStatistic.functionResult("1", "", "1")
        }
        // Returns after the dialog, so on failure the result path is left untouched and no
        // navigation happens.
        result ?: return

        mResultPath = result
        binding.ivScanning.setVisible(false)
        binding.lavScanning.setVisible(false)
        // goToFaceAging also finishes this activity, so the screen is gone once the result is
        // passed on.
        goToFaceAging()
    }

    /**
     * Called from the retry dialog; it repeats only the aging request, because mGender already
     * holds the detected value.
     */
    fun retryAgeResult() {
        lifecycleScope.launch {
            requestAgeResult()
        }
    }

    /**
     * Re-entering the album opens the camera first when the image did not come from the album.
     */
    private fun returnAlbum() {
        returnAlbumLauncher.launch(
            AlbumBuilder(
                isCameraFirst = !isFromAlbum,
                tabCategory = TabCategory.old_face.ordinal.toString()
            )
        )
    }

    private fun setupAdUnlock() {
        val liveData = funcUnlockViewModel.unlockLiveData
        // Tied to this activity's lifecycle, so LiveData delivers results only while the screen is
        // at least started.
        liveData.observe(this@FaceAnalyzeActivity) { unlockResult ->
            when (unlockResult) {
                FuncUnlockViewModel.UnlockResult.OnBack -> {
                    doBack()
                }
                is FuncUnlockViewModel.UnlockResult.UnlockFail -> {
                    ToastUtil.showToast(unlockResult.reason)
                }
                // The panel is hidden before the analysis starts, so it is not left over the
                // scanning view.
                FuncUnlockViewModel.UnlockResult.Unlock -> {
                    closeAdUnLock()
                    doBusiness()
                }
            }
        }
    }

    private fun showAdUnlock() {
        val transaction = supportFragmentManager.beginTransaction()
        FuncAdUnlockFragment.add(
            fragmentManager = supportFragmentManager,
            containerId = R.id.fcv_unlock,
            introVideoPath = "video/face_aging_analyze.mp4",
            introText = getString(com.cs.bd.flavors.R.string.DC_face_aging_unlock_title),
            statisticEntrance = "1",
        )
        transaction.commitNow()
    }

    private fun showLottieScanningView() {
        lifecycleScope.launch {
            // 2 * 1000 = 2000 ms, the fixed time the original photo is shown before navigation
            // starts.
            delay(2 * 1000)
            // Navigation waits for a resumed screen, so the unlock panel is never added after its
            // state was saved.
            withResumed {
                binding.lavScanning.setGone(true)
                startNavigation()
            }
        }
    }

    private fun showTipsDialog(tips: String, retry: Boolean) {
        CommonConfirmDialog.showDialog(
            this,
            R.layout.dialog_no_face_confirm,
            tips,
            null,
            object : CommonConfirmDialog.ConfirmDialogListener {
                override fun onCancelClick() {
                    // nothing to do on cancel
                }

                // The retry flag decides the button: true repeats the aging request, false closes
                // the screen.
                override fun onConfirmClick() {
                    if (retry) {
                        retryAgeResult()
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    private fun startNavigation() {
        // An organic install skips the panel and runs detection right away; otherwise the analysis
        // waits for an Unlock event from the panel.
        if (BuySdkHelper.isOrganic()) {
            binding.lavScanning.setGone(false)
            doBusiness()
        } else {
            showAdUnlock()
        }
    }

    // The back key is swallowed while the analysis is running
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed on both key down and key up, so leaving goes through the panel's OnBack
        // event or the dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
