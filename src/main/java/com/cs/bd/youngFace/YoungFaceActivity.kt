/*
 * Shows an age-transformed result image next to the original photo, regenerates it for one of
 * three target ages, and saves it to the gallery. onCreate reads the intent extras first, because
 * the preview setup right after it reads the image paths. Then the album and permission launchers
 * are registered. The shared fields mOriginPath, mCurrentResultPath, currentAge and preAge link
 * the age tiles, the view model call and the save flow. A save needs storage permission, reached
 * either through a system request or through a return from the app settings screen, which onResume
 * detects.
 */
package com.cs.bd.youngFace

import android.Manifest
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
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.TabCategory
import com.cs.bd.album.uibase.AlbumBaseActivity
import com.cs.bd.album.util.appDetailSettingIntent
import com.cs.bd.camera.oldFace.R
import com.cs.bd.camera.oldFace.databinding.ActivityYoungAgingBinding
import com.cs.bd.commerce.util.CommerceUtil
import com.cs.bd.common.R as CommonR
import com.cs.bd.common.data.bean.CardItemInfo
import com.cs.bd.common.widget.PermissionDeniedBottomSheet
import com.cs.bd.common.widget.PermissionDeniedForeverBottomSheet
import com.cs.bd.flavors.R as FlavorsR
import com.cs.bd.framework.ext.hasPermissions
import com.cs.bd.framework.ext.setVisible
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.framework.utils.ToastUtil
import com.cs.bd.framework.utils.UriUtil
import com.cs.bd.framework.utils.kit.FileKit
import com.cs.bd.framework.utils.kit.ToastKit
import com.cs.bd.oldface.statistic.FunctionStatistic
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.util.Locale

class YoungFaceActivity : AlbumBaseActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate, so every later binding use
     * sees the same views.
     */
    private val binding: ActivityYoungAgingBinding by lazy {
        ActivityYoungAgingBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to this activity through ViewModelProvider(this).
     */
    private val youngFaceResultViewModel: YoungFaceResultViewModel by lazy {
        ViewModelProvider(this)[YoungFaceResultViewModel::class.java]
    }

    private var mOriginPath: String = ""
    private var mCurrentResultPath = ""
    /**
     * currentAge is the age whose result is on screen. preAge is the age last requested, and it
     * becomes currentAge only after generation succeeds. The default of 5 treats the incoming
     * result as the age-5 image.
     */
    private var currentAge = 5
    private var preAge = 5
    private var mGender = "male"
    private var cardItemInfo: CardItemInfo? = null

    /**
     * Keyed by age; collectArgument marks the starting currentAge as true.
     */
    private val unlockMap: MutableMap<Int, Boolean> = mutableMapOf()
    private val failCountMap: MutableMap<Int, Int> = mutableMapOf()

    /**
     * On API 33 and above READ_MEDIA_IMAGES is used, otherwise WRITE_EXTERNAL_STORAGE. The same
     * value is both checked and requested.
     */
    private val permission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

    /**
     * Set just before opening the app settings screen. handleReqStorePermission reads and clears
     * it on the next resume, so the save is retried once.
     */
    private var isNavToSetting = false

    /**
     * Indexes 0, 1 and 2 feed the tiles for ages 5, 10 and 18 in setupAgeSelector.
     */
    private val manAgeIcons = arrayOf(R.mipmap.icon_man_5, R.mipmap.icon_man_10, R.mipmap.icon_man_18)

    private val womanAgeIcons = arrayOf(R.mipmap.icon_woman_5, R.mipmap.icon_woman_10, R.mipmap.icon_woman_18)

    private lateinit var storePermissionLauncher: ActivityResultLauncher<String>

    private lateinit var albumLauncher: ActivityResultLauncher<AlbumBuilder>

    private var isInAdvanceStep = false

    /**
     * The returned lambda ignores its Resources argument and reads the activity's own resources.
     */
    override val detectDarkMode: (Resources) -> Boolean
        get() = { resources.getBoolean(FlavorsR.bool.flavor_status_is_dark) }

    override fun isLightStatusBarTextColor(): Boolean {
        return resources.getBoolean(FlavorsR.bool.flavor_status_is_dark)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        LogUtils.e(TAG, "YoungFaceActivity-onCreate")
        initialization()
        setupUi()
        initChangeOther()
        initPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e(TAG, "YoungFaceActivity-onDestroy")
    }

    /**
     * Runs on every resume, including the first one. It has no effect unless isNavToSetting was
     * set.
     */
    override fun onResume() {
        super.onResume()
        handleReqStorePermission()
    }

    private fun initChangeOther() {
        albumLauncher = ProcessYoungNavigator.buildLauncher(this)
    }

    /**
     * Records the request before generating, so the success path in generateAgingResult can commit
     * it to currentAge.
     */
    private fun changeAge(age: Int) {
        preAge = age
        generateAgingResult(age)
    }

    private fun changeOtherPic() {
        // Single selection; the tab category is passed as the ordinal of young_face written as a
        // string.
        val builder = AlbumBuilder(
            maxSelected = 1,
            tabCategory = TabCategory.young_face.ordinal.toString()
        )
        albumLauncher.launch(builder)
    }

    private fun collectArgument() {
        // Without extras the field defaults stay, so both paths are empty strings.
        intent.extras?.let {
            mOriginPath = it.getString(ARGS_ORIGIN_IMG_PATH, "")
            mCurrentResultPath = it.getString(ARGS_RESULT_IMG_PATH, "")
            mGender = it.getString(ARGS_GENDER, "Male")
            isInAdvanceStep = it.getBoolean(ARGS_IS_IN_Advance_STEP, false)
            cardItemInfo = it.getParcelable(ARGS_CARD_ITEM_INFO)
        }
        unlockMap[currentAge] = true // 初始值，表示当前结果已解锁
    }

    /**
     * Shows loading, runs the view model generation in a child coroutine and waits at most 30
     * seconds. A timeout or a null result shows a failure toast and leaves currentAge and the tile
     * selection unchanged. Example: at age 5 the user taps 10, so preAge becomes 10. On success
     * currentAge becomes 10 and tile 10 is highlighted. On timeout currentAge stays 5.
     */
    private fun generateAgingResult(targetAge: Int) {
        setLoadingStatus(true)
        lifecycleScope.launch {
            val deferred = async {
                youngFaceResultViewModel.fullGenerateAgingResult(
                    this@YoungFaceActivity,
                    mOriginPath,
                    targetAge
                )
            }
            // 等待完成或超时
            val resultPath = withTimeoutOrNull(30_000L) {
                deferred.await()
            }
            setLoadingStatus(false)
            if (resultPath != null) {
                mCurrentResultPath = resultPath
                // decodeFile returns null for a missing or unreadable file, which clears the image
                // view.
                val bitmap = BitmapFactory.decodeFile(mCurrentResultPath)
                binding.ivResult.setImageBitmap(bitmap)
                // Hides the original so the new result is visible.
                binding.ivOrigin.setVisible(false)
                currentAge = preAge
                selectAge(currentAge)
            } else {
                ToastKit.showToast(CommonR.string.DC_request_fail)
            }
        }
    }

    private fun handleReqStorePermission() {
        if (isNavToSetting) {
            isNavToSetting = false
            if (hasPermissions(permission)) {
                savePhoto()
            } else {
                ToastUtil.showToast("保存失败，需要存储权限")
            }
        }
    }

    private fun initialization() {
        FunctionStatistic.functionResultView("2")
        collectArgument()
    }

    private fun initPermission() {
        storePermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            if (it) {
                savePhoto()
            } else {
                ToastUtil.showToast("保存失败，需要存储权限")
            }
        }
    }

    /**
     * Copies the current result into DCIM under the same file name, then asks the album to
     * refresh. After a one-second delay it hides loading and shows the success toast on the main
     * thread. Loading is turned on before the switch to the IO dispatcher.
     */
    private fun savePhoto() {
        setLoadingStatus(true)
        lifecycleScope.launch(Dispatchers.IO) {
            val fileName = FileKit.getFileName(mCurrentResultPath)
            val targetFile = "${FileKit.getDCIMFile().absolutePath}${File.separator}$fileName"
            val savePath = FileKit.copyFileCheckPermission(
                this@YoungFaceActivity, mCurrentResultPath, targetFile
            )
            UriUtil.notifyAlbumRefresh(this@YoungFaceActivity, savePath)
            delay(1000)
            withContext(Dispatchers.Main) {
                setLoadingStatus(false)
                ToastUtil.showToast("保存成功", true)
            }
        }
    }

    /**
     * Clears all three tiles, then selects the one that matches. Any age other than 5, 10 or 18
     * leaves none selected.
     */
    private fun selectAge(currentAge: Int) {
        binding.llAvater50.isSelected = false
        binding.llAvater60.isSelected = false
        binding.llAvater70.isSelected = false
        when (currentAge) {
            5 -> binding.llAvater50.isSelected = true
            10 -> binding.llAvater60.isSelected = true
            18 -> binding.llAvater70.isSelected = true
        }
    }

    private fun setupAgeSelector() {
        // Matches the default currentAge of 5.
        binding.llAvater50.isSelected = true

        // Any gender other than exactly "male" gets the woman icons.
        val icons = if (mGender == "male") manAgeIcons else womanAgeIcons

        binding.ivAvater50.setImageBitmap(ContextCompat.getDrawable(this, icons[0])?.toBitmap())
        binding.ivAvater60.setImageBitmap(ContextCompat.getDrawable(this, icons[1])?.toBitmap())
        binding.ivAvater70.setImageBitmap(ContextCompat.getDrawable(this, icons[2])?.toBitmap())
    }

    private fun setupImagePreview() {
        // Decoded synchronously on the main thread, while the original loads asynchronously
        // through Glide.
        val resultBitmap = BitmapFactory.decodeFile(mCurrentResultPath)
        binding.ivResult.setImageBitmap(resultBitmap)

        Glide
            .with(this)
            .load(File(mOriginPath))
            .into(binding.ivOrigin)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListener() {
        binding.btnSave.setOnClickListener {
            FunctionStatistic.functionResultClick("4", "2")
            // Three outcomes: granted saves at once; a rationale case shows the sheet that
            // re-requests. Otherwise the permission is treated as permanently denied and the
            // settings sheet opens. Before any request has been made,
            // shouldShowRequestPermissionRationale also returns false, so that case takes this
            // branch too.
            if (hasPermissions(permission)) {
                savePhoto()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermission(false)
            } else {
                CommerceUtil.onPermissionDenied()
                showPermission(true)
            }
        }
        binding.btnBack.setOnClickListener {
            FunctionStatistic.functionResultClick("1", "2")
            changeOtherPic()
        }
        binding.llHome.setOnClickListener {
            FunctionStatistic.functionResultClick("2", "2")
            finish()
        }
        // 按住时显示原图，松开后显示效果图
        binding.ivContrast.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> showEffectPreview(false)
                else -> showEffectPreview(true)
            }
            true
        }
        binding.llChangePic.setOnClickListener {
            StoreUtils.getBoolean("is_advance_cli_change_retry", true)
            FunctionStatistic.functionResultClick("3", "2")
            changeOtherPic()
        }
        binding.rlAging50.setOnClickListener {
            // Tapping the age already shown does nothing, so no regeneration starts.
            if (currentAge == 5) return@setOnClickListener
            changeAge(5)
        }
        binding.rlAging60.setOnClickListener {
            if (currentAge == 10) return@setOnClickListener
            changeAge(10)
        }
        binding.rlAging70.setOnClickListener {
            if (currentAge == 18) return@setOnClickListener
            changeAge(18)
        }
    }

    private fun setupUi() {
        setupImagePreview()
        setupAgeSelector()
        setupListener()
    }

    private fun showEffectPreview(isShowEffect: Boolean) {
        binding.ivOrigin.setVisible(!isShowEffect)
        binding.ivResult.setVisible(isShowEffect)
    }

    /**
     * The forever-denied sheet sends the user to app settings and sets isNavToSetting so onResume
     * retries the save. The other sheet launches the system request, whose answer is handled by
     * the launcher registered in initPermission.
     */
    private fun showPermission(isDeniedForever: Boolean) {
        if (isDeniedForever) {
            val bottomSheet = PermissionDeniedForeverBottomSheet(this@YoungFaceActivity)
            bottomSheet.onNavSetting = {
                isNavToSetting = true
                startActivity(appDetailSettingIntent())
                bottomSheet.dismiss()
            }
            XPopup.Builder(this@YoungFaceActivity)
                .hasShadowBg(true)
                .shadowBgColor(0xb3000000.toInt())
                .isDestroyOnDismiss(true)
                .asCustom(bottomSheet)
                .show()
        } else {
            val bottomSheet = PermissionDeniedBottomSheet(this@YoungFaceActivity)
            bottomSheet.onReqPermission = {
                storePermissionLauncher.launch(permission)
                bottomSheet.dismiss()
            }
            XPopup.Builder(this@YoungFaceActivity)
                .hasShadowBg(true)
                .shadowBgColor(0xb3000000.toInt())
                .isDestroyOnDismiss(true)
                .asCustom(bottomSheet)
                .show()
        }
    }

    companion object {
        const val TAG = "YoungFaceActivity"
        private const val ARGS_ORIGIN_IMG_PATH = "args_origin_img_path"
        private const val ARGS_RESULT_IMG_PATH = "args_result_img_path"
        private const val ARGS_GENDER = "args_gender"
        private const val ARGS_IS_IN_Advance_STEP = "args_is_in_advance_step"
        private const val ARGS_CARD_ITEM_INFO = "args_card_item_info"

        /**
         * The gender is lowercased with the default locale, so "Male" arrives as "male" and
         * matches the check in setupAgeSelector. Other keys are stored as passed.
         */
        fun start(
            context: Activity,
            originPath: String,
            resultPath: String,
            gender: String,
            isInAdvanceStep: Boolean = false,
            cardItemInfo: CardItemInfo?
        ) {
            val intent = Intent(context, YoungFaceActivity::class.java).apply {
                putExtra(ARGS_ORIGIN_IMG_PATH, originPath)
                putExtra(ARGS_RESULT_IMG_PATH, resultPath)
                putExtra(ARGS_GENDER, gender.lowercase(Locale.getDefault()))
                putExtra(ARGS_IS_IN_Advance_STEP, isInAdvanceStep)
                putExtra(ARGS_CARD_ITEM_INFO, cardItemInfo)
            }
            context.startActivity(intent)
        }
    }
}
