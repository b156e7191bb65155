/*
 * Shows one face-aging result next to its source photo and lets the user regenerate it at ages 50,
 * 60 or 70, save it, or pick another photo. onCreate reads the intent extras first, because the
 * preview and age-selector setup use the paths and gender they fill in; it then registers the
 * album and permission launchers. An age tap goes through changeAge into a coroutine that asks
 * FaceAgingResultViewModel for a new image. On success that coroutine swaps the shown path and the
 * selected avatar. Saving copies whatever mCurrentResultPath holds at that moment, and a trip to
 * system settings for the storage permission is finished in onResume through the isNavToSetting
 * flag.
 */
package com.cs.bd.oldface

import android.Manifest
import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.TabCategory
import com.cs.bd.album.uibase.AlbumBaseActivity
import com.cs.bd.album.util.appDetailSettingIntent
import com.cs.bd.camera.oldFace.R
import com.cs.bd.camera.oldFace.databinding.ActivityFaceAgingBinding
import com.cs.bd.commerce.util.DeviceTypeUtils
import com.cs.bd.common.data.bean.CardItemInfo
import com.cs.bd.common.widget.PermissionDeniedBottomSheet
import com.cs.bd.common.widget.PermissionDeniedForeverBottomSheet
import com.cs.bd.framework.ext.hasPermissions
import com.cs.bd.framework.ext.setVisible
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.framework.utils.ToastUtil
import com.cs.bd.framework.utils.UriUtil
import com.cs.bd.framework.utils.kit.FileKit
import com.cs.bd.framework.utils.kit.ToastKit
import com.cs.bd.oldface.statistic.FunctionStatistic
import com.cs.bd.oldface.viewmodel.FaceAgingResultViewModel
import com.lxj.xpopup.core.BottomPopupView
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class FaceAgingActivity : AlbumBaseActivity() {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityFaceAgingBinding by lazy {
        ActivityFaceAgingBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to this activity through ViewModelProvider(this), so the same instance is returned
     * across configuration changes.
     */
    private val faceAgingResultViewModel: FaceAgingResultViewModel by lazy {
        ViewModelProvider(this).get(FaceAgingResultViewModel::class.java)
    }

    /**
     * These keys must match the string literals written by start in the companion object; changing
     * one side alone makes collectArgument fall back to its defaults.
     */
    private val ARGS_ORIGIN_IMG_PATH = "args_origin_img_path"
    private val ARGS_RESULT_IMG_PATH = "args_result_img_path"
    private val ARGS_GENDER = "args_gender"
    private val ARGS_IS_IN_Advance_STEP = "args_is_in_advance_step"
    private val ARGS_CARD_ITEM_INFO = "args_card_item_info"

    private lateinit var albumLauncher: ActivityResultLauncher<AlbumBuilder>

    /**
     * From API 33 (TIRAMISU) the app asks for READ_MEDIA_IMAGES, below that for
     * WRITE_EXTERNAL_STORAGE; this one value is checked, requested and rechecked on every save
     * path.
     */
    private val permission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE
    private lateinit var storePermissionLauncher: ActivityResultLauncher<String>

    /**
     * Path of the image currently shown and saved; it starts as the passed-in result and is
     * replaced after each successful regeneration.
     */
    private var mOriginPath: String = ""
    private var mCurrentResultPath: String = ""

    private var cardItemInfo: CardItemInfo? = null
    /**
     * currentAge is the age actually on screen and preAge the one last requested; they differ only
     * while a generation runs or after one has failed.
     */
    private var currentAge = 50
    private var preAge = 50

    private var mGender: String = "male"

    /**
     * Set just before app settings are opened, so onResume knows to retry the save once on return.
     */
    private var isNavToSetting = false
    private var isInAdvanceStep = false

    private val unlockMap = mutableMapOf<Int, Boolean>()

    private val failCountMap = mutableMapOf<Int, Int>()

    private val manAgeIcons = arrayOf(R.mipmap.icon_man_50, R.mipmap.icon_man_60, R.mipmap.icon_man_70)
    private val womanAgeIcons =
        arrayOf(R.mipmap.icon_woman_50, R.mipmap.icon_woman_60, R.mipmap.icon_woman_70)

    companion object {
        const val TAG = "FaceAgingActivity"
        fun start(
            context: Activity,
            originPath: String,
            resultPath: String,
            gender: String,
            isInAdvanceStep: Boolean = false,
            cardItemInfo: CardItemInfo?
        ) {
            val intent = Intent(context, FaceAgingActivity::class.java)
            intent.putExtra("args_origin_img_path", originPath)
            intent.putExtra("args_result_img_path", resultPath)
            // Gender is lowercased here so that the case-sensitive "male" check in
            // setupAgeSelector also matches a value such as "Male" from the caller.
            intent.putExtra("args_gender", gender.lowercase(Locale.getDefault()))
            intent.putExtra("args_is_in_advance_step", isInAdvanceStep)
            intent.putExtra("args_card_item_info", cardItemInfo)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        LogUtils.e(TAG, "FaceAgingActivity-onCreate")
        // initialization must run before setupUi because it fills mOriginPath, mCurrentResultPath
        // and mGender; both launchers are registered in onCreate because registerForActivityResult
        // must be called before the activity is started.
        initialization()
        setupUi()
        initChangeOther()
        initPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e(TAG, "FaceAgingActivity-onDestroy")
    }

    override fun isLightStatusBarTextColor() = resources.getBoolean(com.cs.bd.flavors.R.bool.flavor_status_is_dark)

    /**
     * The lambda ignores its Resources argument and reads this activity's resources, so it gives
     * the same flavor flag as isLightStatusBarTextColor.
     */
    override val detectDarkMode: (Resources) -> Boolean
        get() = {
            resources.getBoolean(com.cs.bd.flavors.R.bool.flavor_status_is_dark)
        }

    override fun onResume() {
        super.onResume()
        // Runs on every resume but acts only when returning from the settings screen opened by the
        // denied-forever sheet.
        handleReqStorePermission()
    }

    private fun collectArgument() {
        val mBundle = intent.extras
        if (mBundle != null) {
            mOriginPath = mBundle.getString(ARGS_ORIGIN_IMG_PATH, "")
            mCurrentResultPath = mBundle.getString(ARGS_RESULT_IMG_PATH, "")
            // Without the extra, mGender becomes "Male" with a capital M, which the exact "male"
            // comparison in setupAgeSelector does not match, so the woman icons are shown.
            mGender = mBundle.getString(ARGS_GENDER, "Male")
            isInAdvanceStep = mBundle.getBoolean(ARGS_IS_IN_Advance_STEP, false)
            cardItemInfo = mBundle.getParcelable(ARGS_CARD_ITEM_INFO)
        }
        // currentAge still holds its initial 50 here, so age 50 is the entry marked in unlockMap.
        unlockMap[currentAge] = true
    }

    private fun setupUi() {
        setupImagePreview()
        setupAgeSelector()
        setupListener()
    }

    private fun setupImagePreview() {
        // The result is decoded at full size on the main thread; if the file cannot be decoded,
        // decodeFile gives null and ivResult shows nothing.
        val bitmap = BitmapFactory.decodeFile(mCurrentResultPath)
        binding.ivResult.setImageBitmap(bitmap)
        Glide.with(this@FaceAgingActivity).load(File(mOriginPath)).into(binding.ivOrigin)
    }

    private fun setupAgeSelector() {
        binding.llAvater50.isSelected = true
        // Icon indexes 0, 1 and 2 map to the 50, 60 and 70 avatars in that order.
        val manOrWoman = if (("male" == mGender)) manAgeIcons else womanAgeIcons
        binding.ivAvater50.setImageBitmap(ContextCompat.getDrawable(this, manOrWoman[0])?.toBitmap())
        binding.ivAvater60.setImageBitmap(ContextCompat.getDrawable(this, manOrWoman[1])?.toBitmap())
        binding.ivAvater70.setImageBitmap(ContextCompat.getDrawable(this, manOrWoman[2])?.toBitmap())
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListener() {
        binding.llHome.setOnClickListener {
            FunctionStatistic.functionResultClick("2", "1")
            finish()
        }

        binding.btnBack.setOnClickListener {
            FunctionStatistic.functionResultClick("1", "1")
            changeOtherPic()
        }

        binding.llChangePic.setOnClickListener {
            StoreUtils.getBoolean("is_advance_cli_change_retry", true)
            FunctionStatistic.functionResultClick("3", "1")
            changeOtherPic()
        }

        binding.rlAging50.setOnClickListener {
            // Tapping the age already shown does nothing, so no duplicate generation is started.
            if (currentAge == 50) return@setOnClickListener
            changeAge(50)
        }

        binding.rlAging60.setOnClickListener {
            if (currentAge == 60) return@setOnClickListener
            changeAge(60)
        }

        binding.rlAging70.setOnClickListener {
            if (currentAge == 70) return@setOnClickListener
            changeAge(70)
        }

        binding.btnSave.setOnClickListener {
            FunctionStatistic.functionResultClick("4", "1")
            // shouldShowRequestPermissionRationale is true only after an earlier plain denial, and
            // that case gets the sheet that asks again. Otherwise, including a first-ever request,
            // the sheet that sends the user to settings is shown.
            if (hasPermissions(permission)) {
                savePhoto()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermission(false)
            } else {
                if (DeviceTypeUtils.isHarmonyOs()) {
                    showPermission(true)
                } else {
                    showPermission(true)
                }
            }
        }
        // Holding the contrast button shows the original photo
        binding.ivContrast.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // DOWN and MOVE show the original, while UP, CANCEL and any other action restore
                // the result; returning true consumes the gesture so the later events keep
                // arriving.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    showEffectPreview(false)
                }
                else -> {
                    showEffectPreview(true)
                }
            }
            true
        }
    }


    private fun showEffectPreview(isShowEffect: Boolean) {
        // Exactly one of the two images is visible at a time.
        binding.ivOrigin.setVisible(!isShowEffect)
        binding.ivResult.setVisible(isShowEffect)
    }

    private fun savePhoto() {
        setLoadingStatus(true)
        // The file copy runs on the IO dispatcher, and UI changes go back to Main through
        // withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            FileKit.run {
                val fileName = getFileName(mCurrentResultPath)
                // The copy keeps the result's file name and goes directly into the DCIM folder
                // that FileKit, the receiver of run, exposes.
                val localOldFaceFile = "${this.DCIMFile.absolutePath}${File.separator}$fileName"
                val fileSavePath = copyFileCheckPermission(
                    this@FaceAgingActivity,
                    mCurrentResultPath,
                    localOldFaceFile
                )
                // Tells the system gallery about the new file so it shows up without a rescan.
                UriUtil.notifyAlbumRefresh(this@FaceAgingActivity, fileSavePath)
            }
            // Keeps the loading state up for one extra second after the copy, before the toast
            // appears.
            delay(1000)
            withContext(Dispatchers.Main) {
                setLoadingStatus(false)
                ToastUtil.showToast("保存成功", true)
            }
        }

    }

    private fun initChangeOther() {
        // Must be assigned in onCreate before any back or change-photo tap, since changeOtherPic
        // uses this lateinit launcher.
        albumLauncher = ProcessNavigator.buildLauncher(this)
    }

    private fun initPermission() {
        storePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // The flag is true when the user granted the permission in the system dialog, and
                // the save then starts right away.
                if (it) {
                    savePhoto()
                } else {
                    ToastUtil.showToast("保存失败，需要存储权限")
                }
            }
    }


    private fun initialization() {
        FunctionStatistic.functionResultView("1")
        collectArgument()
    }


    private fun changeAge(age: Int) {
        // preAge records the request; currentAge follows it only in generateAgingResult after a
        // path comes back, so a failure leaves the old age selected.
        preAge = age
        generateAgingResult(age)
    }

    private fun generateAgingResult(age: Int) {
        setLoadingStatus(true)
        lifecycleScope.launch {
            // Generation runs in a child coroutine so that the wait on it can be bounded by
            // withTimeoutOrNull.
            val resultAsync = async {
                faceAgingResultViewModel.fullGenerateAgingResult(
                    this@FaceAgingActivity,
                    mOriginPath,
                    age
                )
            }
            // If 30 * 1000 ms (30 seconds) pass first, mPath is null and the failure toast is
            // shown, while the shown image, path and selected age stay as they were.
            val mPath =
                withTimeoutOrNull(30 * 1000L) {
                    resultAsync.await()
                }
            setLoadingStatus(false)
            if (mPath != null) {
                mCurrentResultPath = mPath
                val bitmap = BitmapFactory.decodeFile(mCurrentResultPath)
                binding.ivResult.setImageBitmap(bitmap)
                // Hides the original in case the contrast button left it showing.
                binding.ivOrigin.setVisible(false)
                currentAge = preAge
                selectAge(currentAge)
            } else {
                ToastKit.showToast(com.cs.bd.common.R.string.DC_request_fail)
            }
        }
    }

    /**
     * Any age other than 50, 60 or 70 leaves all three avatars unselected.
     */
    private fun selectAge(age: Int) {
        //clear
        binding.llAvater50.isSelected = false
        binding.llAvater60.isSelected = false
        binding.llAvater70.isSelected = false
        //select
        when (age) {
            50 -> {
                binding.llAvater50.isSelected = true
            }

            60 -> {
                binding.llAvater60.isSelected = true
            }

            70 -> {
                binding.llAvater70.isSelected = true
            }
        }
    }

    private fun changeOtherPic() {
        // Opens the album with a one-photo limit in the old_face tab, which is passed as its enum
        // ordinal in string form.
        albumLauncher.launch(
            AlbumBuilder(
                maxSelected = 1,
                tabCategory = TabCategory.old_face.ordinal.toString()
            )
        )
    }

    private fun handleReqStorePermission() {
        if (isNavToSetting) {
            isNavToSetting = false
            // The permission is checked again because the user may come back from settings without
            // granting it.
            if (hasPermissions(permission)) {
                savePhoto()
            } else {
                ToastUtil.showToast("保存失败，需要存储权限")
            }
        }
    }

    private fun showPermission(isDeniedForever: Boolean) {
        val requestPermissionPop: BottomPopupView
        // The denied-forever sheet opens app settings, and the other sheet launches the system
        // permission request again.
        if (isDeniedForever) {
            requestPermissionPop =
                PermissionDeniedForeverBottomSheet(this@FaceAgingActivity).apply {
                    onNavSetting = {
                        isNavToSetting = true
                        startActivity(appDetailSettingIntent())
                        dismiss()
                    }
                }
        } else {
            requestPermissionPop =
                PermissionDeniedBottomSheet(this@FaceAgingActivity).apply {
                    onReqPermission = {
                        storePermissionLauncher.launch(permission)
                        dismiss()
                    }
                }
        }
        val popupInfo = XPopup.Builder(this@FaceAgingActivity).popupInfo.apply {
            hasShadowBg = true
            // ARGB value with alpha 0xB3 (179 of 255, about 70%) over black; toInt is needed
            // because the literal is above the Int range and so is typed Long.
            shadowBgColor = 0xb3000000.toInt()
            // The popup is destroyed on dismiss, so each call builds a new one.
            isDestroyOnDismiss = true
        }
        requestPermissionPop.popupInfo = popupInfo
        requestPermissionPop.show()
    }

}
