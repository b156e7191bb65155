/*
 * Runs the photo picker screen: a grid of media from the selected folder, a drop-down folder list,
 * a permission flow, an embedded camera, an optional multi-select bottom bar and a feed ad cell.
 * onCreate reads the Intent extras into the args fields and builds the adapters and views. It then
 * loads demo data, or checks permissions and loads the real media. performInitData observes
 * mediaLiveData, and performLoadData asks the view model to fill it after a short delay. Each
 * delivery then refreshes mediaFolderList, mediaFileList and the check marks in that order.
 * Choosing a photo ends in performNavigate, which may run a face check and then returns an
 * AlbumResult and finishes. Many one-time flags live in StoreUtils keys and AtomicBoolean guards,
 * so repeated lifecycle calls do not reload or re-prompt.
 */
package com.cs.bd.album

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Size
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.bd.album.adapter.AlbumListAdapter
import com.cs.bd.album.adapter.BottomSelectorAdapter
import com.cs.bd.album.adapter.DemoRVAdapter
import com.cs.bd.album.adapter.FolderListAdapter
import com.cs.bd.album.adapter.RecentRVAdapter
import com.cs.bd.album.camera.AppCameraDemoFragment
import com.cs.bd.album.camera.AppCameraFragment
import com.cs.bd.album.config.DemoGuideManager
import com.cs.bd.album.data.AlbumResult
import com.cs.bd.album.data.CameraData
import com.cs.bd.album.databinding.ActivityAlbumBinding
import com.cs.bd.album.decoration.AlbumItemDecoration
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.isAdFile
import com.cs.bd.album.media.isCameraFile
import com.cs.bd.album.media.isDemoFile
import com.cs.bd.album.media.isDemoFolder
import com.cs.bd.album.media.store.MediaInfo
import com.cs.bd.album.statistics.AlbumStatistics
import com.cs.bd.album.statistics.ScrollStatisticHelper
import com.cs.bd.album.uibase.AlbumBaseActivity
import com.cs.bd.album.util.appDetailSettingIntent
import com.cs.bd.album.util.kit.ArtImageSaveKit
import com.cs.bd.album.util.kit.DensityKit
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.statistic.Art104
import com.cs.bd.commerce.util.DeviceTypeUtils
import com.cs.bd.common.data.bean.CardItemInfo
import com.cs.bd.common.data.bean.FunctionInfo
import com.cs.bd.flavors.configs.FunctionType
import com.cs.bd.framework.ext.hasPermissions
import com.cs.bd.framework.ext.isTouchPointInView
import com.cs.bd.framework.ext.setGone
import com.cs.bd.framework.ext.setVisible
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.framework.utils.kit.FileKit
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the click listener for the folder selector, close button, OK button and both permission
 * buttons; onClick routes them by view id.
 */
class AlbumActivity : AlbumBaseActivity(), View.OnClickListener {

    companion object {
        private const val TAG = "Face_AlbumActivity"

        /**
         * Message code handled by saveHandler; it triggers a reload after a camera photo is saved
         * in multi-select mode.
         */
        private const val MessageWhatSaveAlbumSuccess = 1
        /**
         * Grid column count, also reused as the item spacing in dp for the decoration and to size
         * ad cells and the ad itself.
         */
        private const val DisplaySpanCount = 3
        /**
         * Fragment tag used to find an existing tip dialog, so a second one is not added on top.
         */
        private const val DialogTag = "dialog_tag"
    }

    // args
    private var argsMaxSelect = 1
    /**
     * Source of the top module id when no advance step is given; when it is null, the face tip and
     * the select-picture tip are both skipped.
     */
    private var argsCardItemInfo: CardItemInfo? = null
    private var argsMaterialInfo = arrayListOf<FunctionInfo>()
    /**
     * -1 means no advance step. getTopModuleId and AlbumNavigator both test against this value.
     */
    private var argsAdvanceStepId = -1
    private var argsIsShowVideo = false
    private var argsIsNeedResult = false
    private var argsIsCameraFirst = false
    private var argsIsDetectFace = false
    private var argsIsDetectFaceView = true   // 默认显示人脸框VIEW
    private var argsIsSingleFace = true  //默认单人的
    private var argsIsShowDemo = false
    private var argsIsCanBack = true // 是否可以相机返回
    private var argsIsDemoProcess = false
    /**
     * Only matters together with argsIsDemoProcess: when both are true, the permission flow is
     * skipped, only demo media is loaded and the demo camera fragment is used.
     */
    private var argsIsDemoOnly = true
    /**
     * Category passed to every statistic call. It is read with toString, so a missing extra
     * becomes the text "null".
     */
    private var argsTabCategory = "1"

    private val mediaViewModel by lazy { getViewModel(MediaSourceViewModel::class.java) }
    private val cameraViewModel by lazy { getViewModel(CameraViewModel::class.java) }

    private val binding: ActivityAlbumBinding by lazy {
       ActivityAlbumBinding.inflate(layoutInflater)
    }

    /**
     * The decoration is built with 3 columns and 3 dp spacing, and it is told the file list on
     * every grid refresh.
     */
    private val albumListDecoration: AlbumItemDecoration = AlbumItemDecoration(DisplaySpanCount, with(DensityKit) { DisplaySpanCount.dpInt() })
    /**
     * Guards performInitData(false) so real media is loaded at most once, even though onResume and
     * the permission result both ask for it.
     */
    private val haveInitializedData = AtomicBoolean(false)
    /**
     * Set once permission is known to be granted or the permission panel has been shown; the
     * camera's gallery callback shows the custom permission dialog only while this is still false.
     */
    private val haveRequestedPermission = AtomicBoolean(false)
    /**
     * Guards performInitData(true) so demo data is requested at most once.
     */
    private val haveLoadDemo = AtomicBoolean(false)
    /**
     * Guards the feed ad load so that it runs at most once per activity.
     */
    private val haveLoadAd = AtomicBoolean(false)
    private val albumFeedProxy by lazy { AlbumFeedProxy(0) }
    /**
     * Set when the ad finishes loading and cleared when it is shown, so a loaded ad goes into a
     * single ad container only.
     */
    private var isFeedAdLoaded = false
    /**
     * Shared between performInitData, which observes it, and performLoadData, which hands it to
     * the view model to post results into.
     */
    private val mediaLiveData: MutableLiveData<MediaInfo> by lazy(MediaLiveDataFactory)
    private val mediaFolderList: ArrayList<MediaSelectorFolder> = arrayListOf()
    /**
     * Stays -1 until the first folder list arrives; performUpdateMediaFolder then moves it to 0 or
     * to the previously chosen folder's new index.
     */
    private var mediaFolderSelectedIndex = -1
    /**
     * Mirror of the grid's current data; click handlers and the span lookup index into it by
     * adapter position.
     */
    private val mediaFileList: ArrayList<MediaSelectorFile> = arrayListOf()
    private val mediaFileSelectedPosition: SparseIntArray = SparseIntArray()
    /**
     * In multi-select it always holds argsMaxSelect slots, with filled slots first and empty
     * MediaSelectorFile placeholders after. In single-select it is empty until onReturnPhoto puts
     * the saved photo in it.
     */
    private val mediaFileSelectedList: ArrayList<MediaSelectorFile> = arrayListOf()

    /**
     * Created in initAdapter, which onCreate runs before any code that reads it.
     */
    private lateinit var albumListAdapter: AlbumListAdapter
    private lateinit var folderListAdapter: FolderListAdapter
    /**
     * Only created by genMaxCheckEmptyMediaData, when argsMaxSelect > 1. Every access to it sits
     * behind the same check, because reading an unset lateinit would throw.
     */
    private lateinit var bottomSelectorAdapter: BottomSelectorAdapter
    private lateinit var recentRVAdapter: RecentRVAdapter
    private lateinit var demoRVAdapter: DemoRVAdapter
    /**
     * Inflated lazily from a ViewStub on the first showLoadingView call; null until then.
     */
    private var stubLoadingView: View? = null
    private var stubGuildView: View? = null
    private val recentSets: Set<String> = setOf()
    private var selectedCount = 0

    /**
     * True while the folder list's close animation runs; switchMediaFolderListVisibleState ignores
     * taps during that time.
     */
    private var isMediaFolderListClosing = false
    /**
     * Set by onSavePhoto so that the next media delivery auto-selects a photo; the observer clears
     * it after use.
     */
    private var showSelectPhoto = false

    // 数据埋点
    private val scrollStatistic: ScrollStatisticHelper by lazy(ScrollStatisticFactory)
    /**
     * Set when leaving toward the next screen so that onStop does not post the leave-album
     * statistic a second time.
     */
    private var isNavigating = false
    private var albumImageLoaded = false

    // 时间记录 从进入到相册图片加载完成时间
    private var albumImageLoadTimestamp = -1L
    private var albumImageClicked = false
    private var albumImageClickedType = 0 // 0-没定义 1-Demo 2-普通图片
    /**
     * Read and cleared in onResume so that the permission result statistic is posted after
     * returning from system settings.
     */
    private var isPermissionSettingNavigating = false // 是否正在跳转权限设置页面

    // 权限申请
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var saveHandler: Handler

    /**
     * Copies the Intent extras into the args fields. Missing extras fall back to the defaults
     * shown, and the statistics for opening the album are posted here.
     */
    private fun collectArgument() {
        intent.run {
            argsMaxSelect = getIntExtra("a_max_selected", 1)
            argsCardItemInfo = getParcelableExtra("a_card_item")
            argsMaterialInfo = getParcelableArrayListExtra("a_material_info") ?: arrayListOf()
            argsAdvanceStepId = getIntExtra("a_advance_step_id", -1)
            argsIsDetectFace = getBooleanExtra("a_detect_face", false)
            argsIsDetectFaceView = getBooleanExtra("a_detect_face_view", true)
            argsIsSingleFace = getBooleanExtra("a_single_face", true)
            argsIsCameraFirst = getBooleanExtra("a_camera_first", false)
            argsIsCanBack = getBooleanExtra("a_can_back", true)
            argsIsShowDemo = getBooleanExtra("a_show_demo", false)
            argsIsShowVideo = getBooleanExtra("a_show_video", false)
            argsIsNeedResult = getBooleanExtra("a_need_result", false)
            argsIsDemoProcess = getBooleanExtra("a_demo_process", false)
            argsIsDemoOnly = getBooleanExtra("a_single_demo", true)
            // getStringExtra can return null, and null.toString() gives the text "null" rather
            // than throwing.
            argsTabCategory = getStringExtra("a_tabCategory").toString()
            LogUtils.e(TAG,"argsTabCategory = $argsTabCategory")
            LogUtils.e(TAG, "argsIsDemoProcess = $argsIsDemoProcess")
            LogUtils.e(TAG, "argsIsDemoOnly = $argsIsDemoOnly")

            // 相机先行模式下不在此处打点
            if (!argsIsCameraFirst) {
                // 打开相册之后的打点 -- 需要从Intent里面采集打点分类
                AlbumStatistics.albumView(argsTabCategory)
            }

            // Demo流程进入
            if (argsIsDemoProcess) {
                Art104.post104("jy_album_view", null, null, argsTabCategory)
            }
        }
    }

    /**
     * 多选时为底部选择栏生成 argsMaxSelect 个空位
     */
    private fun genMaxCheckEmptyMediaData() {
        // One empty placeholder per allowed selection; for example, argsMaxSelect 3 gives three
        // empty slots in the bottom bar.
        for (i in 0 until argsMaxSelect) {
            mediaFileSelectedList.add(MediaSelectorFile())
        }
        // Reserves 135 dp under the grid, where the bottom selector bar shows in multi-select.
        binding.albumImageRecycler.setPadding(0, 0, 0, with(DensityKit) { 135.dpInt() })
        // Tapping a filled slot removes that selection: the photo is unchecked in the grid, the
        // count drops, and the bar and the list both lose the photo and gain a new placeholder at
        // the end.
        bottomSelectorAdapter = BottomSelectorAdapter { position ->
            val mediaSelectorFile = mediaFileSelectedList[position]
            // The grid position of the photo in this slot.
            val selectedPosition = mediaFileList.indexOf(mediaSelectorFile)
            mediaSelectorFile.isCheck = false
            albumListAdapter.notifyItemChanged(selectedPosition)
            selectedCount--
            mediaFileSelectedList.remove(mediaSelectorFile)
            // Appending a placeholder keeps the list at argsMaxSelect entries, so slot index
            // selectedCount - 1 stays valid. For example, with max 3 and A, B chosen, removing A
            // leaves [B, empty, empty] with a count of 1, and the next pick fills index 1.
            mediaFileSelectedList.add(MediaSelectorFile())
            bottomSelectorAdapter.apply {
                remove(mediaSelectorFile)
                addData(MediaSelectorFile())
            }
            updateUIWhenSelectedImage()
        }.apply {
            setList(mediaFileSelectedList)
        }
        binding.bottomSelectorRecycler.adapter = bottomSelectorAdapter
    }

    /**
     * Uses the path of the second grid item as the demo file, or an empty path if the grid has
     * fewer than two items. The capture callback navigates with that same path.
     */
    private fun getCameraDemoFragment(): Fragment {
        val indexOne = mediaFileList.getOrNull(1)?.filePath ?: ""
        return AppCameraDemoFragment.Builder(this)
            .setFuncTopModuleId(getTopModuleId())
            .setDemoFilePath(indexOne)
            .setReturnObserver {
                binding.flContent.setGone(true)
            }
            .setGalleryObserver {
                binding.flContent.setGone(true)
            }
            .setCaptureObserver {
                performNavigate(indexOne)  // 处理的demo跳转
            }
            .build()
    }

    /**
     * Builds the real camera from the args. The camera shares CameraViewModel with this activity,
     * and a capture reaches onSaveCameraPhoto through photoLiveData.
     */
    private fun getCameraFragment(): Fragment {
        return AppCameraFragment.Builder(this)
            .setContainerId(R.id.fl_container)
            .setInitLen(CameraData.Len.FRONT)
            .setFuncTabCategory(argsTabCategory)
            .setIsAdvanceStep(argsAdvanceStepId)
            .setIsDemoProcess(argsIsDemoProcess)
            .setNeedDetectFace(argsIsDetectFace)
            .setShowDetectFaceView(argsIsDetectFaceView)
            .setSingleFace(argsIsSingleFace)  //设置其是单人还是多人，默认是单人的
            .setIsCanBack(argsIsCanBack)
            .setIsFromAlbum(true)
            .setReturnObserver {
                // In camera-first mode, returning from the camera closes the whole activity.
                // Otherwise it hides the container and pops the transaction that startCamera
                // added.
                if (argsIsCameraFirst) {
                    finish()
                } else {
                    binding.flContent.setGone(true)
                    supportFragmentManager.run {
                        if (backStackEntryCount > 0) {
                            popBackStack()
                        }
                    }
                }
            }.setGalleryObserver {
                // Going to the gallery always brings the album back into view by hiding the camera
                // container and popping its transaction.
                this.binding.flContent.setGone(true)
                supportFragmentManager.run {
                    if (backStackEntryCount > 0) {
                        popBackStack()
                    }
                }
                // compareAndSet lets only the first gallery return show the custom permission
                // dialog, and only if initPermission had not already handled permissions (as in
                // camera-first mode without permission).
                if (haveRequestedPermission.compareAndSet(false, true)) {
                    showFakePermissionDialog()
                }
            }.build()
    }

    /**
     * An advance step id wins when one is set, then the card's top module id, then 1. For example,
     * argsAdvanceStepId 7 gives 7L, and -1 with a null card gives 1L.
     */
    private fun getTopModuleId(): Long {
        return if (argsAdvanceStepId != -1) {
            argsAdvanceStepId.toLong()
        } else {
            argsCardItemInfo?.mTopModuleId ?: 1L
        }
    }

    private fun hidePermissionView() {
        binding.flPermissionDenied.visibility = View.GONE
        binding.flPermissionDeniedForever.visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        folderListAdapter = FolderListAdapter().apply {
            setList(mediaFolderList)
            setOnItemClickListener { _, _, position ->
                onSelectMediaFolder(position)
            }
        }
        // The adapter receives showFeedAd so that an ad cell can hand over its container when it
        // binds.
        albumListAdapter = AlbumListAdapter(this, DisplaySpanCount, argsIsShowVideo, ::showFeedAd).apply {
            setList(mediaFileList)
            // Camera cells open the camera, ad cells ignore taps, and every other cell goes
            // through the selection logic.
            setOnItemClickListener { _, _, position ->
                val mediaSelectorFile = mediaFileList[position]
                if (mediaSelectorFile.isCameraFile()) {
                    startCamera()
                } else if (!mediaSelectorFile.isAdFile()) {
                    onSelectMediaFile(position)
                }
            }
        }
        // Both adapters skip selection and navigate straight to the tapped path.
        demoRVAdapter = DemoRVAdapter(::performNavigate)
        recentRVAdapter = RecentRVAdapter(::performNavigate)
    }

    private fun initDataWhenPermissionGranted() {
        if (haveInitializedData.compareAndSet(false, true)) {
            performInitData(false)
        }
    }

    private fun initDemo() {
        if (haveLoadDemo.compareAndSet(false, true)) {
            performInitData(true)
        }
    }

    private fun initObservers() {
        // Camera captures arrive here as CameraData and are saved before being returned or
        // selected.
        cameraViewModel.photoLiveData.observe(this, ::onSaveCameraPhoto)
    }

    /**
     * On the very first call ever, this posts whether permission was already granted. Without
     * permission it still loads demo data, and it shows the permission panel unless the camera
     * opens first.
     */
    private fun initPermission() {
        val isGranted = hasPermissions(*mediaViewModel.permissions)
        if (StoreUtils.getBoolean("key_first_permission_state_album", true)) {
            StoreUtils.put("key_first_permission_state_album", false)
            AlbumStatistics.albumAuthorized(argsTabCategory, isGranted)
        }
        if (isGranted) {
            haveRequestedPermission.set(true)
            initDataWhenPermissionGranted()
        } else {
            // 相机先行时不显示权限面板
            if (!argsIsCameraFirst) {
                // Marking the request as handled here stops the camera's gallery callback from
                // showing the custom dialog a second time.
                haveRequestedPermission.set(true)
                showPermissionPanel()
            }
            // 无权限时展示Demo数据
            initDemo()
        }
    }

    /**
     * 在创建时必须调用此方法
     */
    private fun initPermissionLauncher() {
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why onCreate calls this before anything can launch the request.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val isGranted = !result.values.contains(false)
            AlbumStatistics.popupAlbumResult(argsTabCategory, isGranted)
            setPermissionTipsVisible(false)
            if (isGranted) {
                hidePermissionView()
                initDataWhenPermissionGranted()
            } else {
                // If a rationale is due, the user can still be asked again, so the denial is
                // stored and the retry view is shown. With no rationale, a stored earlier denial
                // or a device rule leads to the settings view instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, mediaViewModel.permissions[0])) {
                    StoreUtils.put("key_album_permission_denied", true)
                    showPermissionView(false)
                } else if (DeviceTypeUtils.shouldTreatDeniedAsForever()
                    || StoreUtils.getBoolean("key_album_permission_denied")
                ) {
                    showPermissionView(true)
                } else {
                    showPermissionView(false)
                }
                // Passing false shows the normal album guide the first time the app reaches this
                // point, and never again.
                showGuildView(false)
            }
        }
    }

    private fun initRecyclerView() {
        binding.folderRecycler.run {
            adapter = folderListAdapter
            layoutManager = LinearLayoutManager(this@AlbumActivity)
            itemAnimator = DefaultItemAnimator()
        }
        binding.albumImageRecycler.run {
            adapter = albumListAdapter
            layoutManager = GridLayoutManager(this@AlbumActivity, DisplaySpanCount).apply {
                // Regular media cells take one column. Ad cells and positions outside
                // mediaFileList span the full row of 3.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    private val span = DisplaySpanCount
                    override fun getSpanSize(position: Int): Int {
                        val mediaSelectorFile = mediaFileList.getOrNull(position)
                        return if (mediaSelectorFile != null && !mediaSelectorFile.isAdFile()) {
                            1
                        } else {
                            span
                        }
                    }
                }
            }
            addItemDecoration(albumListDecoration)
            addOnScrollListener(scrollStatistic)
        }
        setupDemoRV(false, binding.lvDemoList)
        setupRecentRV(binding.rvAlbumRecent)
    }

    private fun initUI() {
        // The close button only shows when the caller allows going back.
        binding.navCloseImg.setVisible(argsIsCanBack)
        // The bottom selection bar appears only in multi-select.
        binding.bottomSelector.setVisible(argsMaxSelect > 1)
        initRecyclerView()
        showAlbumFaceTip()
        showSelectPicTips()
        // The handler runs on the main thread. The callback returns false, so
        // Handler.handleMessage is still called after it, but it does nothing by default.
        saveHandler = Handler(Looper.getMainLooper()) { message ->
            if (message.what == MessageWhatSaveAlbumSuccess) {
                onSavePhoto()
            }
            false
        }
    }

    /**
     * Sets the flag that onResume reads to post the permission result statistic once the user
     * comes back from settings.
     */
    private fun navigateToPermissionSetting() {
        isPermissionSettingNavigating = true
        startActivity(appDetailSettingIntent())
    }

    // 处理照片的返回
    private fun onReturnPhoto(imagePath: String) {
        mediaFileSelectedList.clear()
        mediaFileSelectedList.add(MediaSelectorFile(filePath = imagePath))
        performNavigate(imagePath,false)
    }

    // 保存相机拍摄的照片
    private fun onSaveCameraPhoto(cameraData: CameraData) {
        // Shows a mask while the file is being saved; onResume hides it again.
        binding.flCameraSaveMask.setGone(false)
        object : ArtImageSaveKit(this) {
            // The capture is adjusted to the preview size only when both the bitmap and the
            // preview view have positive dimensions; otherwise the raw bitmap is saved.
            override fun generateSaveBitmap(): Bitmap {
                var bitmap = cameraData.getBitmap()
                if (bitmap.width > 0 && bitmap.height > 0) {
                    val viewWidth = binding.ivPreview.width
                    val viewHeight = binding.ivPreview.height
                    if (viewWidth > 0 && viewHeight > 0) {
                        bitmap = cameraViewModel.dealWithCapturePhoto(viewWidth, viewHeight, cameraData)
                    }
                }
                return bitmap
            }
        }.saveAlbum { isSuccess, _, _/*fileName*/, filePath ->
            if (isSuccess) {
                binding.flContent.setGone(true)
                // Single-select returns the saved file at once. Multi-select posts a message after
                // 500 ms that reloads the album; the file path rides along in obj but onSavePhoto
                // does not read it.
                if (argsMaxSelect == 1) {
                    filePath?.let { onReturnPhoto(it) }
                } else {
                    val message = Message()
                    message.obj = filePath
                    message.what = MessageWhatSaveAlbumSuccess
                    saveHandler.sendMessageDelayed(message, 500)
                }
            }
        }
    }

    // 相机照片保存完成后重新加载相册并选中
    private fun onSavePhoto() {
        // Reloads the real media and sets showSelectPhoto so the next delivery auto-selects a
        // photo; without permission nothing happens.
        val isGranted = hasPermissions(*mediaViewModel.permissions)
        // Without permission no reload is started, so no loading view is shown either.
        if (isGranted) {
            showLoadingView(true)
            showSelectPhoto = true
            performLoadData(false)
        }
    }

    // 点击mediaSelectorFile
    private fun onSelectMediaFile(position: Int) {
        // Records the click type for statistics (1 for a demo file, 2 for any other), then either
        // navigates at once or toggles the check mark.
        val mediaSelectorFile = mediaFileList[position]
        albumImageClicked = true
        albumImageClickedType = if (mediaSelectorFile.isDemoFile()) 1 else 2
        // Single-select with a usable path leaves right away. A null or empty path falls through
        // to the toggle logic below.
        if (argsMaxSelect == 1) {
            val filePath = mediaSelectorFile.filePath
            if (!filePath.isNullOrEmpty()) {
                performNavigate(filePath)
                return
            }
        }

        if (mediaSelectorFile.isCheck) { // cancel  -- 取消选中
            mediaSelectorFile.isCheck = false
            selectedCount--
            mediaFileSelectedPosition.delete(position)

            if (argsMaxSelect > 1) {
                mediaFileSelectedList.remove(mediaSelectorFile)
                mediaFileSelectedList.add(MediaSelectorFile())
                bottomSelectorAdapter.apply {
                    remove(mediaSelectorFile)
                    addData(MediaSelectorFile())
                }
            }
        } else { // selected -- 选中
            // New picks beyond the maximum are ignored, and nothing in the UI is refreshed.
            if (selectedCount >= argsMaxSelect) { // 已达到最大选择数
                return
            }
            mediaSelectorFile.isCheck = true
            selectedCount++
            mediaFileSelectedPosition.put(selectedCount - 1, position)
            if (argsMaxSelect > 1) {
                // Fills the slot matching the selection order; for example, the second pick with
                // max 3 goes into slot 1.
                mediaFileSelectedList[selectedCount - 1] = mediaSelectorFile
                bottomSelectorAdapter.setData(selectedCount - 1, mediaSelectorFile)
            }
        }
        albumListAdapter.notifyItemChanged(position)
        updateUIWhenSelectedImage()
    }

    /**
     * Always toggles the folder list first, so tapping the current folder just closes the list. A
     * new folder gets a full grid refresh, and its check marks are restored from the selected
     * list.
     */
    private fun onSelectMediaFolder(position: Int) {
        switchMediaFolderListVisibleState()
        if (mediaFolderSelectedIndex == position) {
            return
        }
        mediaFolderSelectedIndex = position
        binding.tvFolderName.text = mediaFolderList[position].folderName
        performUpdateMediaFiles()
        performUpdateSelectedMediaFiles()
    }

    /**
     * Replaces any earlier observer so that demo and real loads never both update the screen, then
     * starts the load. An empty folder list is ignored. Each delivery updates folders, files and
     * check marks, then tries the feed ad and the guides.
     */
    private fun performInitData(isLoadDemo: Boolean) {
        showLoadingView(true)
        mediaLiveData.removeObservers(this)
        mediaLiveData.observe(this) {
            showLoadingView(false)
            LogUtils.e("Album__MediaStore", "mediaLiveData  showLoadingView(false)")

            val mediaSelectorFolderList = it.folderList
            if (mediaSelectorFolderList.isEmpty()) {
                return@observe
            }
            // 相册加载完成后进行相册打点，和首次数据更新时间统计
            if (!isLoadDemo && !albumImageLoaded) {
                albumImageLoaded = true
                // 首次更新数据时间
                albumImageLoadTimestamp = mediaViewModel.loadSpendMillis
            }

            performUpdateMediaFolder(mediaSelectorFolderList)
            performUpdateMediaFiles(it)
            performUpdateSelectedMediaFiles()
            loadFeedAd()
            // For non-demo flows this returns at once, because showGuildView(true) only acts
            // during the demo process.
            showGuildView(true)

            if (isLoadDemo) {
                return@observe
            }
            // Demo loads stop before this point. A real load whose selected folder holds no files
            // also ends here, without the album guide or auto-selection.
            val fileCount = mediaSelectorFolderList.getOrNull(mediaFolderSelectedIndex)?.mediaSelectorFileList.orEmpty().size
            if (fileCount == 0) {
                return@observe
            }
            showGuildView(false)
            if (showSelectPhoto) {
                showSelectPhoto = false
                // Consumes the flag set by onSavePhoto and selects grid position 1 once.
                onSelectMediaFile(1)
            }
        }
        performLoadData(isLoadDemo)
    }

    /**
     * Captures the current args and posts the request 50 ms later on mainHandler. Demo loads
     * search for a demo file only in demo-only mode; real loads pass whether BuySdkHelper reports
     * a non-organic user.
     */
    private fun performLoadData(isLoadDemo: Boolean) {
        val mediaLiveData = mediaLiveData
        val isMediaLoadVideo = argsIsShowVideo
        val isSearchDemoFile = argsIsDemoProcess && argsIsDemoOnly
        mainHandler.postDelayed({
            if (isLoadDemo) {
                mediaViewModel.loadDemo(this, mediaLiveData, true, isMediaLoadVideo, isSearchDemoFile)
            } else {
                mediaViewModel.loadMedia(this, mediaLiveData, true, isMediaLoadVideo, !BuySdkHelper.isOrganic())
            }
        }, 50)
    }

    /**
     * Loads the feed ad once the listed photos hold an ad cell (bought users' albums do); the first
     * ad cell bound after it loads shows it.
     */
    private fun loadFeedAd() {
        // Nothing happens when no ad cell is listed, and compareAndSet makes sure a load is
        // started at most once.
        if (mediaFileList.none { it.isAdFile() } || !haveLoadAd.compareAndSet(false, true)) {
            return
        }
        // The ad is as wide as the screen and as tall as two cells; for example, a width of 1080
        // gives 1080 / 3 * 2 = 720 pixels.
        val width = resources.displayMetrics.widthPixels
        albumFeedProxy.loadAd(this, adSize = Size(width, width / DisplaySpanCount * 2), adListener = object : IAdProxyListener {
            override fun onAdLoadSuccess(adVirtualId: String, isCache: Boolean) {
                isFeedAdLoaded = true
                // Rebinding the first ad cell makes the adapter call showFeedAd with that cell's
                // container.
                albumListAdapter.notifyItemChanged(mediaFileList.indexOfFirst { it.isAdFile() })
            }
        })
    }

    /**
     * The flag is cleared before showing, so later binds of an ad cell do not show the same ad
     * again.
     */
    private fun showFeedAd(adContainer: FrameLayout) {
        if (isFeedAdLoaded) {
            isFeedAdLoaded = false
            albumFeedProxy.showAd(this, adContainer)
        }
    }

    /**
     * Posts the choose statistic, then returns the path either directly or after the face check
     * passes. If face checking is on and the file does not exist, nothing is returned, but the
     * photo-type and leave statistics are still posted.
     */
    private fun performNavigate(imagePath: String, isFromAlbum: Boolean = true) {
        AlbumStatistics.albumChooseClick(argsTabCategory)
        // 如果先行进入人脸检测步骤， 如果不满足相关操作， 则不会进入下一步
        if (argsIsDetectFace) {
            if (with(FileKit) { imagePath.existsFile() }) {
                AlbumFaceCheckHelper.faceCheck(
                    this,
                    imagePath,
                    argsIsSingleFace,
                    getTopModuleId().toString(),
                    argsTabCategory,
                    { performResult(imagePath, isFromAlbum) }
                )
                LogUtils.i(TAG, "TopModuleId= ${getTopModuleId()}")
            }
        } else {
            // otherwise = 不先行进入人脸检测
            performResult(imagePath, isFromAlbum)
        }
        // Paths containing "/demo/demo" are counted as demo images in this statistic.
        AlbumStatistics.albumPhotoModel(argsTabCategory, imagePath.contains("/demo/demo"))

        uploadStatisticLeavingAlbum(true)
    }

    /**
     * Result-mode callers get the path under "test_params" with result code 1001 and the activity
     * finishes. Otherwise demo statistics are posted and AlbumNavigator opens the next screen from
     * the args.
     */
    private fun performNavigateAfterFaceCheck(imagePath: String, isFromAlbum: Boolean) {
        isNavigating = true
        if (isFromAlbum) {
            // 离开相册的打点
            uploadStatisticLeavingAlbum(true)
        }

        // 结果返回型
        if (argsIsNeedResult) {
            val intent = Intent()
            intent.putExtra("test_params", imagePath)
            setResult(1001, intent)
            finish()
            return
        }

        // 需要打点 - Demo流程
        if (argsIsDemoProcess) {
            uploadStatisticDemoGuideAlbumClick(true)
            AlbumStatistics.albumChooseClick((argsTabCategory))
        }
        AlbumStatistics.albumPhotoModel(argsTabCategory, imagePath.contains("/demo/demo"))
        AlbumNavigator.navigate(
            this@AlbumActivity,
            imagePath,
            argsCardItemInfo,
            argsMaterialInfo,
            argsAdvanceStepId != -1,
            argsIsShowVideo,
            argsIsDemoProcess
        )
    }

    /**
     * Wraps the origin flag and path in AlbumResult under "args_album_result", sets RESULT_OK and
     * finishes.
     */
    private fun performResult(imagePath: String, isFromAlbum: Boolean) {
        val intent = Intent().apply {
            val result = AlbumResult(isFromAlbum, imagePath)
            putExtra("args_album_result", result)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * @param it 为空时整体刷新列表，否则仅在数据变化时差量刷新
     */
    private fun performUpdateMediaFiles(it: MediaInfo? = null) {
        // Requires mediaFolderSelectedIndex to point into mediaFolderList, which
        // performUpdateMediaFolder or onSelectMediaFolder sets beforehand.
        val selectFolder = mediaFolderList[mediaFolderSelectedIndex]
        val mediaSelectorFileList = selectFolder.mediaSelectorFileList
        val isFirst = it == null
        if (!isFirst) {
            // For a delivered MediaInfo, the grid is left as it is when the selected folder's data
            // did not change.
            val dateChanged = it!!.isFolderDataChange(selectFolder)
            if (!dateChanged) {
                return
            }
        }
        mediaFileList.clear()
        mediaFileList.addAll(mediaSelectorFileList)
        // The decoration gets the same list so that its spacing matches the cells shown.
        albumListDecoration.refreshDataList(mediaSelectorFileList)
        if (isFirst) {
            albumListAdapter.setList(mediaSelectorFileList)
            // A full refresh, used on folder switches, also jumps back to the top; a data update
            // uses a diff so the scroll position is kept.
            binding.albumImageRecycler.scrollToPosition(0)
        } else {
            albumListAdapter.setDiffNewData(mediaSelectorFileList)
        }
    }

    /**
     * Keeps the selected folder across reloads by finding the old folder in the new list. For
     * example, with Camera at index 1 and a new list [All, Screenshots, Camera], the index becomes
     * 2; a folder that has vanished gives -1, which is coerced to 0. The first load moves -1 to 0.
     */
    private fun performUpdateMediaFolder(mediaSelectorFolderList: List<MediaSelectorFolder>) {
        // 更新逻辑关于 选中的位置
        if (mediaFolderList.isNotEmpty()) {
            // 那么这次的folderName 更改前 和新的里面名字对比取index
            val coerceAtLeast = mediaFolderSelectedIndex.coerceAtLeast(0)
            val folder = mediaFolderList[coerceAtLeast]
            val newPosition = mediaSelectorFolderList.indexOf(folder)
            if (mediaFolderSelectedIndex != newPosition) {
                mediaFolderSelectedIndex = newPosition.coerceAtLeast(0)
                folderListAdapter.resetSelectedPosition(mediaFolderSelectedIndex)
                binding.tvFolderName.text = mediaSelectorFolderList[mediaFolderSelectedIndex].folderName
            }
        } else if (mediaFolderSelectedIndex < 0) {
            mediaFolderSelectedIndex = 0
            folderListAdapter.resetSelectedPosition(mediaFolderSelectedIndex)
            binding.tvFolderName.text = mediaSelectorFolderList[mediaFolderSelectedIndex].folderName
        }
        mediaFolderList.clear()
        mediaFolderList.addAll(mediaSelectorFolderList)
        // The adapter gets a fresh copy of the list, so later changes to mediaFolderList do not
        // change its data.
        folderListAdapter.setDiffNewData(mediaSelectorFolderList.toMutableList())
    }

    /**
     * 更新选中状态去处理的
     */
    private fun performUpdateSelectedMediaFiles() {
        // Re-marks grid items whose filePath matches a selected file, so choices survive folder
        // switches and reloads. It only ever sets marks and never clears them.
        if (mediaFileSelectedList.isEmpty()) {
            return
        }
        if (mediaFileList.isEmpty()) {
            return
        }
        mediaFileSelectedList.forEach { mediaFileSelected ->
            val sameMediaFile = mediaFileList.firstOrNull { it.filePath == mediaFileSelected.filePath }
            if (sameMediaFile != null) {
                sameMediaFile.isCheck = true
            }
        }
    }

    /**
     * 请求相册权限
     */
    private fun requestPermission() {
        // Posts the popup statistic, shows the tips overlay and launches the system request; the
        // result comes back in the callback from initPermissionLauncher.
        AlbumStatistics.popupAlbumView(argsTabCategory)
        setPermissionTipsVisible(true)
        permissionLauncher.launch(mediaViewModel.permissions)
    }

    private fun setPermissionTipsVisible(visible: Boolean) {
        // Showing is skipped when no rationale is due and a denial was stored earlier; hiding
        // always goes through.
        if (visible
            && !ActivityCompat.shouldShowRequestPermissionRationale(this, mediaViewModel.permissions[0])
            && StoreUtils.getBoolean("key_album_permission_denied")
        ) {
            return
        }
        binding.flMaskFull.visibility = if (visible) View.VISIBLE else View.GONE
        binding.albumTipsPermission.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupDemoRV(isShowDemo: Boolean, recyclerView: RecyclerView) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListener() {
        binding.run {
            selectorLayout.setOnClickListener(this@AlbumActivity)
            navCloseImg.setOnClickListener(this@AlbumActivity)
            tvOk.setOnClickListener(this@AlbumActivity)
            // Consumes every touch on the bottom bar so that it does not reach the grid
            // underneath.
            bottomSelector.setOnTouchListener { _, _ ->
                true
            }
            tvPermissionRequest.setOnClickListener(this@AlbumActivity)
            tvPermissionNavigate.setOnClickListener(this@AlbumActivity)
            // 拦截无效点击
            val maskClickListener = View.OnClickListener { v -> v.visibility = View.GONE }
            flMaskFull.setOnClickListener(maskClickListener)

            // 只有多选时才初始化底部选择面板
            if (argsMaxSelect > 1) {
                // Builds the empty slots and sets the count text and OK button to their
                // zero-selection state.
                genMaxCheckEmptyMediaData()
                updateUIWhenSelectedImage()
            }
        }
    }

    private fun setupRecentRV(recyclerView: RecyclerView) {
    }

    /**
     * Shows the tip at most once ever, only outside the demo process and only for the hairstyle
     * module or the painting-effect category. The flag is stored before show, and an existing
     * dialog found by tag is reused.
     */
    private fun showAlbumFaceTip() {
        if (argsIsDemoProcess) {// Demo流程下不显示提示
            return
        }

        val isAlreadyShowed = StoreUtils.getBoolean("already_show_tip")
        if (isAlreadyShowed) { // 只显示一次
            return
        }

        val cardItemInfo = argsCardItemInfo ?: return
        val isHair = cardItemInfo.mTopModuleId == FunctionType.hairstyle
        val isArtStyle = cardItemInfo.mDefaultCategoryId == FunctionType.paintingEffect
        if (!isHair && !isArtStyle) {
            return
        }

        val fragmentManager = supportFragmentManager
        val dialogFragment = fragmentManager.findFragmentByTag(DialogTag) as? AlbumTipDialogFragment
        if (dialogFragment == null) {
            StoreUtils.put("already_show_tip", true)
            AlbumTipDialogFragment().show(fragmentManager, DialogTag)
        } else if (!dialogFragment.isAdded) {
            StoreUtils.put("already_show_tip", true)
            dialogFragment.show(fragmentManager, DialogTag)
        }
    }

    /**
     * 自定义的权限说明弹窗
     */
    private fun showFakePermissionDialog() {
        binding.run {
            llFakePermissionDialog.visibility = View.VISIBLE
            // The app name is inserted into the tip text.
            val appName = getString(com.cs.bd.flavors.R.string.flavors_app_name)
            val tipText = getString(R.string.album_fake_dialog_tips_desc, appName)
            tipText.let {
                tvFakeDialogTipsDesc.text = it
            }
            // Either button records that the user has decided, so showPermissionPanel never shows
            // this dialog again.
            tvFakeDialogRequestPermission.setOnClickListener {
                llFakePermissionDialog.visibility = View.GONE
                requestPermission()
                StoreUtils.put("key_album_is_already_decided_fake_permission", true)
            }
            // Declining stores the denial, then shows the retry view and the first-time album
            // guide.
            tvFakeDialogDenied.setOnClickListener {
                llFakePermissionDialog.visibility = View.GONE
                StoreUtils.put("key_album_is_already_decided_fake_permission", true)
                StoreUtils.put("key_album_permission_denied", true)
                showPermissionView(false)
                showGuildView(false)
            }
        }
    }

    /**
     * The demo guide is shown only in the demo process. Each guide key fires once, and the stub is
     * inflated only once because a ViewStub cannot be inflated twice. Tapping the guide removes it
     * from its parent.
     */
    private fun showGuildView(isDemo: Boolean) {
        if (isDemo && !argsIsDemoProcess) {
            return
        }

        val key = if (isDemo) {
            "key_demo_album_guild"
        } else {
            "key_album_guild"
        }
        if (StoreUtils.getBoolean(key, true)) {
            StoreUtils.put(key, false)
            if (stubGuildView == null) {
                val guildView = binding.vbGuide.inflate()
                Art104.post104("guide_view")
                guildView.setOnClickListener {
                    guildView.visibility = View.GONE
                    (guildView.parent as? ViewGroup)?.removeView(guildView)
                }
                stubGuildView = guildView
            }
        }
    }

    private fun showLoadingView(visible: Boolean) {
        // The first call only inflates the stub and ignores visible; later calls toggle the
        // inflated view.
        stubLoadingView.run {
            if (this == null) {
                stubLoadingView = binding.loadingViewStub.inflate()
            } else {
                this.setVisible(visible)
            }
        }
    }

    private fun showMediaFolderList(isShow: Boolean) {
        // The arrow turns to 180 degrees when opening and back to 0 when closing, over 400 ms. The
        // closing flag stays set until the rotation ends, while the list's visibility changes
        // immediately.
        val endAngle = if (isShow) 180f else 0f
        binding.navCloseImg.setVisible(argsIsCanBack)
        binding.ivSelector.animate().rotation(endAngle).apply {
            duration = 400
            withEndAction {
                isMediaFolderListClosing = false
            }
            if (!isShow) {
                isMediaFolderListClosing = true
            }

            val enter = AnimationUtils.loadAnimation(this@AlbumActivity, R.anim.slide_top_to_enter)
            val exit = AnimationUtils.loadAnimation(this@AlbumActivity, R.anim.slide_top_to_exit)
            binding.folderRecycler.startAnimation(if (!isShow) exit else enter)
        }
        binding.folderRecycler.setVisible(isShow)
    }

    private fun showPermissionPanel() {
        // The custom dialog is shown until the user has chosen in it. After that, only a stored
        // denial brings up the retry view; otherwise nothing is shown.
        val isDecided = StoreUtils.getBoolean("key_album_is_already_decided_fake_permission", false)
        if (!isDecided) {
            showFakePermissionDialog()
            return
        }
        if (StoreUtils.getBoolean("key_album_permission_denied", false)) {
            showPermissionView(false)
        }
    }

    private fun showPermissionView(isDeniedForever: Boolean) {
        // Exactly one of the two denied panels is visible afterward, the settings one for a
        // permanent denial and the retry one otherwise.
        if (isDeniedForever) {
            AlbumStatistics.goSettingView("1")
        } else {
            AlbumStatistics.noPermissionsView("1")
        }
        binding.flPermissionDenied.visibility = if (isDeniedForever) View.GONE else View.VISIBLE
        binding.flPermissionDeniedForever.visibility = if (isDeniedForever) View.VISIBLE else View.GONE
    }

    private fun showSelectPicTips() {
        if (argsIsDemoProcess) {
            return
        }
        // The select-picture tip appears only for the cartoon module and never in the demo
        // process.
        val cardItemInfo = argsCardItemInfo ?: return
        val isCartoon = cardItemInfo.mTopModuleId == FunctionType.cartoon
        if (isCartoon) {
            binding.albumTipsSelectPic.visibility = View.VISIBLE
        }
    }

    private fun startCamera() {
        // Demo-only mode uses the demo camera; every other mode uses the real one. The leave
        // statistic is posted before the camera covers the album.
        val isDemoAction = argsIsDemoProcess && argsIsDemoOnly
        uploadStatisticLeavingAlbum(true)
        val isCameraDemo = isDemoAction
        val fragment = if (isCameraDemo) getCameraDemoFragment() else getCameraFragment()
        val tag = if (isCameraDemo) "AppCameraDemoFragment" else "AppCameraFragment"
        binding.flContent.setGone(false)
        // The back stack entry is what the camera callbacks and onBackPressed pop.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fl_content, fragment, tag)
            addToBackStack(null)
            commitAllowingStateLoss()
        }
    }

    private fun switchMediaFolderListVisibleState() {
        // Taps are ignored while the close animation runs or when the selected folder is the demo
        // folder.
        if (isMediaFolderListClosing) {
            return
        }
        mediaFolderList.getOrNull(mediaFolderSelectedIndex)?.let {
            if (it.isDemoFolder()) {
                return
            }
        }
        val isExpand = binding.folderRecycler.visibility == View.VISIBLE
        showMediaFolderList(!isExpand)
    }

    private fun updateUIOkButton() {
        // The button is bright and clickable only when the count equals the maximum exactly; with
        // max 3 and 2 chosen it stays dim and does nothing.
        val isMax = selectedCount == argsMaxSelect
        val textColorSrc = if (isMax) R.color.whiteColor else R.color.colorB2FFFFFF
        val backgroundSrc = if (isMax) R.drawable.bg_round_6b23ff_13 else R.drawable.bg_round_b26b23ff_13
        binding.tvOk.run {
            setTextColor(resources.getColor(textColorSrc))
            setBackgroundResource(backgroundSrc)
            isClickable = isMax
        }
    }

    private fun updateUISelectedNumText() {
        val content = resources.getString(R.string.DC_PhotoSelect_Title)
        // The localized title is a format string that receives the current selection count.
        binding.tvSelectedNum.text = String.format(content, selectedCount)
    }

    /**
     * 选中影像发生变化--导致 UI会发生变化 -- 选中的底部栏/完成按钮
     */
    private fun updateUIWhenSelectedImage() {
        updateUISelectedNumText()
        updateUIOkButton()
    }

    // 相册点击打点
    private fun uploadStatisticDemoGuideAlbumClick(isClicked: Boolean) {
        AlbumStatistics.albumClick(argsTabCategory, isClicked)
    }

    /**
     * Posts whether a photo was clicked, whether media loaded, the load time in seconds and the
     * scroll data. For example, 1500 ms is sent as "1.5". With justCleanup set, the click flags
     * are reset afterward.
     */
    private fun uploadStatisticLeavingAlbum(justCleanup: Boolean) {
        // point-相册多久完成加载
        val costTime = if (albumImageLoadTimestamp != -1L) {
            (albumImageLoadTimestamp / 1000F).toString()
        } else null
        // point-有没有点击图片
        AlbumStatistics.albumClick(argsTabCategory, albumImageClicked)
        // point-有没有加载图片
        AlbumStatistics.albumLoad(argsTabCategory, albumImageLoaded, costTime)
        scrollStatistic.postScrollStatistic()
        if (justCleanup) {
            albumImageClicked = false
            albumImageClickedType = 0
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        // While the folder list is open, a touch outside both the close button and the list closes
        // it and is swallowed rather than passed down.
        if (binding.folderRecycler.visibility == View.VISIBLE) { // 如果显示下拉列表，且点击不在 Toolbar 上则隐藏列表
            if (!binding.navCloseImg.isTouchPointInView(x, y) && !binding.folderRecyclerContainer.isTouchPointInView(x, y)) {
                switchMediaFolderListVisibleState()
                return false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onBackPressed() {
        // An open camera fragment is popped first; only an empty back stack lets the activity go
        // back.
        supportFragmentManager.run {
            if (backStackEntryCount > 0) {
                popBackStack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.selector_layout -> {
                switchMediaFolderListVisibleState()
            }
            R.id.nav_close_img -> {
                // The demo process records that no photo was clicked before closing.
                if (argsIsDemoProcess) {
                    uploadStatisticDemoGuideAlbumClick(false)
                }
                finish()
            }
            R.id.tv_permission_request -> {
                AlbumStatistics.noPermissionsClick("1")
                requestPermission()
            }
            R.id.tv_permission_navigate -> {
                AlbumStatistics.goSettingClick("1", "1")
                navigateToPermissionSetting()
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the args feed every later step, adapters must exist before initUI
        // attaches them, and the listeners may build the bottom bar, which uses the grid adapter.
        setContentView(binding.root)
        LogUtils.e(TAG, "Face_AlbumActivity-----oncCreate")

        collectArgument()
        // The stored recent-image set is replaced only when it exists and is empty.
        if (StoreUtils.getStringSet("key_recent_use_image_set")?.isEmpty() == true) {
            StoreUtils.put("key_recent_use_image_set", recentSets)
        }
        initObservers()
        initAdapter()
        initUI()
        setupListener()

        // demo流程，不触发权限
        if (argsIsDemoProcess && argsIsDemoOnly) {
            initDemo()
        } else {
            // The launcher is registered here during onCreate, before initPermission or a later
            // tap can use it.
            initPermissionLauncher()
            initPermission()
        }
        // 如果是相机先行-- 则直接进入相机页面
        if (argsIsCameraFirst) {
            startCamera()
        }
    }

    override fun onDestroy() {
        // Posts the close statistic with the top module id, and in the demo process also a demo
        // close statistic with the demo tab.
        Art104.post104(
            "album_close",
            null,
            null,
            getTopModuleId().toString()
        )
        LogUtils.e(TAG, "Face_AlbumActivity-----onDestroy")

        // 处理 Demo JY 打点
        if (argsIsDemoProcess) {
            Art104.post104(
                "jy_album_close",
                null,
                null,
                with(DemoGuideManager) { getTopModuleId().toDemoStatisticTab() }
            )
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Demo-only mode never takes part in the permission flow.
        if (argsIsDemoProcess && argsIsDemoOnly) {
            return
        }

        // Access granted while away, for example in settings, hides the denied panels and starts
        // the one-time real load.
        val isPermissionGranted = hasPermissions(*mediaViewModel.permissions)
        if (isPermissionGranted) {
            hidePermissionView()
            initDataWhenPermissionGranted()
        }
        if (isPermissionSettingNavigating) {
            isPermissionSettingNavigating = false
            AlbumStatistics.popupAlbumResult(argsTabCategory, isPermissionGranted)
        }

        // 隐藏相机保存遮罩
        binding.flCameraSaveMask.setGone(true)
    }

    override fun onStop() {
        super.onStop()
        // A navigation toward the next screen already posted the leave statistic, so this stop
        // only clears the flag.
        if (isNavigating) {
            isNavigating = false
        } else if (binding.flContent.visibility == View.GONE) {
            uploadStatisticLeavingAlbum(false)
        }
    }
}
