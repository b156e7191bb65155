/*
 * Shows the chosen photo under a scanning animation and, after at least two seconds, either puts
 * up an ad-unlock fragment for non-organic users or starts work at once. Unlocking, or the organic
 * path, runs face detection and then the aging request on the IO dispatcher. Success hands the cut
 * path, result path and gender to YoungFaceActivity and finishes this screen. A failure shows a
 * confirm dialog that either closes the screen or retries only the request. onCreate must run
 * collectArgument before initUI, because the paths and the album launcher are set there.
 */
package com.cs.bd.youngFace

import result.FaceAttribute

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
import com.cs.bd.camera.oldFace.databinding.ActivityFaceYoungAnalyzeBinding
import com.cs.bd.common.data.bean.CardItemInfo
import com.cs.bd.framework.ext.setGone
import com.cs.bd.framework.ext.setVisible
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.ToastUtil
import com.cs.bd.funcUnlock.FuncAdUnlockFragment
import com.cs.bd.funcUnlock.viewModel.FuncUnlockViewModel
import com.cs.bd.oldface.statistic.FunctionStatistic

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class YoungFaceAnalyzeActivity : AlbumBaseActivity() {

    /**
     * Stays Male until detectFaceFeature succeeds, then is forwarded by name to the result screen.
     */
    private var mGender = FaceAttribute.Gender.Male

    private val youngFaceResultViewModel: YoungFaceResultViewModel by lazy {
        ViewModelProvider(this)[YoungFaceResultViewModel::class.java]
    }

    private lateinit var binding: ActivityFaceYoungAnalyzeBinding
    private val funcUnlockViewModel: FuncUnlockViewModel by viewModels()
    /**
     * This flag and cardItemInfo come from the extras and pass to YoungFaceActivity unchanged.
     */
    private var mIsInAdvanceStep = false
    private var cardItemInfo: CardItemInfo? = null
    /**
     * Assigned in collectArgument during onCreate, so returnAlbum before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var returnAlbumLauncher: ActivityResultLauncher<AlbumBuilder>

    private var mImgPath = ""
    /**
     * Same value as mImgPath; it is the path both detection and generation read.
     */
    var mCutPath = ""
    /**
     * Filled only after requestAgeResult gets a non-null result.
     */
    private var mResultPath = ""
    private val TAG = "FaceYoungAnalyzeActivity"

    @JvmField
    var imgPath = ""

    @JvmField
    var isFromAlbum = true

    override fun isLightStatusBarTextColor(): Boolean {
        return resources.getBoolean(com.cs.bd.flavors.R.bool.flavor_status_is_dark)
    }

    /**
     * Uses commitNow so the unlock fragment is hidden synchronously before doBusiness starts. If
     * no fragment is in the container, it returns without touching the transaction.
     */
    private fun closeAdUnLock() {
        binding.lavScanning.setGone(false)

        val fragment =
            supportFragmentManager.findFragmentById(R.id.fcv_unlock) ?: return
        supportFragmentManager.beginTransaction().apply {
            hide(fragment)
            commitNow()
        }
    }

    /**
     * With no extras, both paths stay empty and the flags keep their defaults.
     */
    private fun collectArgument() {
        intent.extras?.let {
            mImgPath = it.getString(ARGS_IMG_PATH, "")
            mCutPath = mImgPath
            mIsInAdvanceStep = it.getBoolean(ARGS_IS_IN_ADVANCE_STEP, false)
            cardItemInfo = it.getParcelable(ARGS_CARD_ITEM_INFO)
        }
        LogUtils.i(TAG, "选中的图片mImgPath：$mImgPath")
        LogUtils.i(TAG, "选中的图片mCutPath：$mCutPath")

        returnAlbumLauncher = ProcessYoungNavigator.buildLauncher(this)
    }

    /**
     * A null detection result shows a non-retry dialog and returns false, so its confirm button
     * finishes the activity instead of requesting again.
     */
    private suspend fun detectFaceFeature(): Boolean {
        val result = withContext(Dispatchers.IO) {
            youngFaceResultViewModel.detectFaceFeature(this@YoungFaceAnalyzeActivity, mCutPath)
        }
        if (result == null) {
            showTipsDialog(getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceError), false)
            return false
        }
        mGender = result.gender
        val faceFeatureResult = result.gender.name
        return true
    }

    /**
     * The statistic is sent once per creation, after the UI and the scan timer are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceYoungAnalyzeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LogUtils.e(TAG, "$TAG-onCreate")
        collectArgument()
        initUI()
        FunctionStatistic.faceScanView("2")
    }

    private fun doBack() {
        returnAlbum()
    }

    private fun doBusiness() {
        lifecycleScope.launch {
            // Without a face the dialog closes the screen; the request runs only for a face.
            if (detectFaceFeature()) {
                requestAgeResult()
            }
        }
    }

    private fun goToFaceAging() {
        YoungFaceActivity.start(
            this,
            mCutPath,
            mResultPath,
            mGender.name,
            mIsInAdvanceStep,
            cardItemInfo
        )
        // Finishing removes this screen, so going back from the result screen does not land on the
        // scan again.
        finish()
    }

    /**
     * Glide loads the file even for an empty path. The scan, and everything it leads to, starts
     * only when the path is not blank.
     */
    private fun initUI() {
        setupAdUnlock()
        val file = File(mImgPath)
        Glide.with(this@YoungFaceAnalyzeActivity).load(file).into(binding.ivOriginal)
        if (mImgPath.isNotBlank()) {
            showLottieScanningView()
        }
    }

    private suspend fun requestAgeResult() {
        // The 30000 ms timeout covers the IO work. A timeout and a null from the view model both
        // yield null and show the retryable dialog.
        val result = withTimeoutOrNull(30000L) {
            withContext(Dispatchers.IO) {
                youngFaceResultViewModel.fullGenerateAgingResult(
                    this@YoungFaceAnalyzeActivity,
                    mCutPath,
                    5
                )
            }
        }
        if (result == null) {
            showTipsDialog(getString(com.cs.bd.common.R.string.effect_failure_tip), true)
            return
        }
        FunctionStatistic.functionResult("1", "", "2")
        mResultPath = result
        // The scanning views are hidden only on success, so they remain visible behind the failure
        // dialog.
        binding.ivScanning.setVisible(false)
        binding.lavScanning.setVisible(false)
        goToFaceAging()
    }

    /**
     * Retries only the request and skips detection, because mGender was already set by the earlier
     * successful detection.
     */
    private fun retryAgeResult() {
        lifecycleScope.launch {
            requestAgeResult()
        }
    }

    private fun returnAlbum() {
        // The camera opens first only when the photo did not come from the album.
        returnAlbumLauncher.launch(
            AlbumBuilder(
                maxSelected = 1,
                isCameraFirst = !isFromAlbum,
                tabCategory = TabCategory.young_face.ordinal.toString()
            )
        )
    }

    /**
     * @param retry 请求接口：true  人脸检测：false
     */
    private fun showTipsDialog(tips: String, retry: Boolean) {
        // Cancel does nothing here. Confirm either retries the request or finishes, depending on
        // retry.
        CommonConfirmDialog.showDialog(
            this@YoungFaceAnalyzeActivity,
            R.layout.dialog_no_face_confirm,
            tips,
            listener = object : CommonConfirmDialog.ConfirmDialogListener {
                override fun onCancelClick() {
                }

                override fun onConfirmClick() {
                    if (retry) {
                        retryAgeResult()
                    } else {
                        finish()
                    }
                }
            })
    }

    private fun setupAdUnlock() {
        // The observer is tied to this activity's lifecycle. OnBack returns to the album, a
        // failure only toasts its reason, and Unlock hides the fragment before starting detection.
        funcUnlockViewModel.unlockLiveData.observe(this) {
            when (it) {
                FuncUnlockViewModel.UnlockResult.OnBack -> {
                    doBack()
                }

                is FuncUnlockViewModel.UnlockResult.UnlockFail -> {
                    ToastUtil.showToast(it.reason)
                }

                FuncUnlockViewModel.UnlockResult.Unlock -> {
                    closeAdUnLock()
                    doBusiness()
                }
            }
        }
    }

    private fun showAdUnlock() {
        val title = getString(com.cs.bd.flavors.R.string.DC_face_young_unlock_title)
        // The fragment is placed into the fcv_unlock container, which closeAdUnLock later looks up
        // by the same id.
        FuncAdUnlockFragment.add(
            supportFragmentManager,
            R.id.fcv_unlock,
            "video/face_aging_analyze.mp4",
            title,
            "2"
        )
    }

    private fun showLottieScanningView() {
        lifecycleScope.launch {
            // Shows the scanning animation for at least 2 s before unlocking or generating.
            // lifecycleScope cancels this if the activity is destroyed, and navigation waits for a
            // resumed screen.
            delay(2000)
            withResumed {
                binding.lavScanning.setGone(true)
                startNavigation()
            }
        }
    }

    /**
     * 非自然量用户需先看广告解锁
     */
    private fun startNavigation() {
        // Organic users skip the ad and go straight to detection. All other users must unlock
        // first.
        val result = BuySdkHelper.isOrganic()
        if (!result) {
            showAdUnlock()
        } else {
            binding.lavScanning.setGone(false)
            doBusiness()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Both the down and up events of the back key are consumed, so the system back never
        // closes this screen. The only ways out are a dialog confirm, the unlock fragment's back,
        // or navigation to the result.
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

    companion object {
        /**
         * Extra keys read by collectArgument; callers must use these names when building the
         * intent.
         */
        const val ARGS_IMG_PATH = "args_img_path"
        const val ARGS_IS_IN_ADVANCE_STEP = "args_is_in_advance_step"
        const val ARGS_CARD_ITEM_INFO = "args_card_item_info"
    }

}
