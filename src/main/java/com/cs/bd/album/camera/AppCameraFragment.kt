/*
 * Builder stores the options in an arguments Bundle and keeps the back and gallery lambdas in
 * fields. onViewCreated reads the Bundle, reuses or adds the child CameraFragment by tag, and
 * selects the lens. A capture shows the photo over the controls through showPhoto; retake clears
 * it, and confirm posts it with the current lens to the activity-shared CameraViewModel. The
 * observers are plain fields, so they last only as long as this instance.
 */
package com.cs.bd.album.camera

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.cs.bd.album.CameraViewModel
import com.cs.bd.album.R
import com.cs.bd.album.data.CameraData
import com.cs.bd.album.databinding.FragmentAppCameraBinding
import com.cs.bd.album.statistics.AlbumStatistics
import com.cs.bd.album.uibase.BaseFragment
import com.cs.bd.framework.ext.setGone
import com.cs.bd.framework.ext.setVisible

/**
 * The album's camera page: a CameraFragment in the container, the capture button, then the taken
 * photo with retake and confirm. A confirmed photo goes to the album through
 * CameraViewModel.photoLiveData; gallery and back go to the observers the Builder set.
 */
class AppCameraFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView, so reading it earlier throws.
     */
    private lateinit var binding: FragmentAppCameraBinding
    /**
     * Lazy and scoped to the activity, so the album in the same activity receives the posted
     * photo.
     */
    private val cameraViewModel by lazy { getViewModelOfActivity(CameraViewModel::class.java) }
    /**
     * Null until onViewCreated, and onClick ignores every click while it is null.
     */
    private var cameraFragment: CameraFragment? = null
    /**
     * The photo under review. It is non-null exactly while the retake and confirm controls are
     * visible.
     */
    private var photo: Bitmap? = null
    private var tabCategory = ""

    /**
     * Set only by Builder.build and not kept in the arguments, so a fragment the system recreates
     * has no observers until build runs again.
     */
    private var returnObserver: (() -> Unit)? = null
    private var galleryObserver: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAppCameraBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no arguments were set, an empty Bundle is used, so every option below takes its
        // default.
        val args = arguments ?: Bundle()
        tabCategory = args.getString(KEY_TAB_CATEGORY, "")
        binding.apply {
            // By default the back button is shown, the album button is hidden and the face guide
            // is shown.
            backImage.setVisible(args.getBoolean(KEY_CAN_BACK, true))
            albumImage.setVisible(args.getBoolean(KEY_FROM_ALBUM, false))
            faceAlignLayout.setVisible(args.getBoolean(KEY_SHOW_FACE_VIEW, true))
            listOf(backImage, albumImage, captureImage, changeImage, cancelImage, confirmLayout)
                .forEach { it.setOnClickListener(this@AppCameraFragment) }
        }
        // Looking up the tag first keeps a single CameraFragment after recreation instead of
        // adding a second one.
        val camera = childFragmentManager.findFragmentByTag(CameraFragment.TAG) as? CameraFragment
            ?: CameraFragment.newInstance().also {
                childFragmentManager.beginTransaction()
                    .replace(args.getInt(KEY_CONTAINER_ID, R.id.fl_container), it, CameraFragment.TAG)
                    .commit()
            }
        // The stored ordinal indexes Len.values(), with FRONT's ordinal as the default. An ordinal
        // out of range throws.
        val len = CameraData.Len.values()[args.getInt(KEY_INIT_LEN, CameraData.Len.FRONT.ordinal)]
        // commit() is asynchronous, so a newly created CameraFragment receives switchLen and tabId
        // before it is attached.
        camera.switchLen(len)
        camera.tabId = tabCategory
        cameraFragment = camera
        AlbumStatistics.cameraView(tabCategory)
    }

    private fun showPhoto(bitmap: Bitmap?) {
        photo = bitmap
        binding.displayImage.setImageBitmap(bitmap)
        // A null bitmap hides the review image and its controls and shows function_layout. A
        // non-null bitmap does the reverse.
        binding.displayImage.setGone(bitmap == null)
        binding.displayFunctionLayout.setGone(bitmap == null)
        // function_layout is looked up by id under the root, and nothing toggles if it is absent.
        binding.root.findViewById<View>(R.id.function_layout)?.setGone(bitmap != null)
    }

    /**
     * Always returns false: the return observer runs, but the key is not consumed, so the host
     * still handles back.
     */
    override fun onBackPressed(): Boolean {
        returnObserver?.invoke()
        return false
    }

    override fun onClick(v: View) {
        // Clicks that arrive before onViewCreated has set the camera do nothing.
        val camera = cameraFragment ?: return
        when (v.id) {
            R.id.nav_back -> returnObserver?.invoke()
            R.id.iv_album -> galleryObserver?.invoke()
            // Switches to whichever lens is not in use now.
            R.id.iv_change -> camera.switchLen(
                if (camera.getCurrentLen() == CameraData.Len.FRONT) CameraData.Len.BACK else CameraData.Len.FRONT
            )
            R.id.iv_capture -> {
                AlbumStatistics.cameraClick(tabCategory)
                // If takePhoto or toBitmap returns null, nothing is shown. The bitmap arrives
                // later in whenAvailable, and a null there resets the page to the live view.
                camera.takePhoto()?.toBitmap()?.whenAvailable { showPhoto(it?.bitmap) }
            }
            R.id.iv_cancel -> {
                AlbumStatistics.cameraConfirmClick(tabCategory, false)
                showPhoto(null)
            }
            // With no photo shown, confirm does nothing and records no statistic.
            R.id.rl_confirm -> photo?.let {
                AlbumStatistics.cameraConfirmClick(tabCategory, true)
                // Setting value needs the main thread, where click handlers run. The
                // showPhoto(null) after it returns the page to the live preview for another shot.
                cameraViewModel.photoLiveData.value = CameraData(camera.getCurrentLen(), it)
                showPhoto(null)
            }
        }
    }

    /**
     * Collects options before the fragment exists and applies both the arguments and the observers
     * in build.
     */
    class Builder(private val activity: FragmentActivity) {
        private val args = Bundle()
        private var returnObserver: (() -> Unit)? = null
        private var galleryObserver: (() -> Unit)? = null

        fun setContainerId(id: Int) = apply { args.putInt(KEY_CONTAINER_ID, id) }
        /**
         * Stored as the ordinal and read back by index into Len.values(), so reordering Len
         * changes what a saved choice selects.
         */
        fun setInitLen(len: CameraData.Len) = apply { args.putInt(KEY_INIT_LEN, len.ordinal) }
        fun setFuncTabCategory(tabCategory: String) = apply { args.putString(KEY_TAB_CATEGORY, tabCategory) }
        fun setIsAdvanceStep(stepId: Int) = apply { args.putInt(KEY_ADVANCE_STEP, stepId) }
        fun setIsDemoProcess(isDemoProcess: Boolean) = apply { args.putBoolean(KEY_DEMO_PROCESS, isDemoProcess) }
        fun setNeedDetectFace(needDetectFace: Boolean) = apply { args.putBoolean(KEY_DETECT_FACE, needDetectFace) }
        fun setShowDetectFaceView(show: Boolean) = apply { args.putBoolean(KEY_SHOW_FACE_VIEW, show) }
        fun setSingleFace(isSingleFace: Boolean) = apply { args.putBoolean(KEY_SINGLE_FACE, isSingleFace) }
        fun setIsCanBack(isCanBack: Boolean) = apply { args.putBoolean(KEY_CAN_BACK, isCanBack) }
        fun setIsFromAlbum(isFromAlbum: Boolean) = apply { args.putBoolean(KEY_FROM_ALBUM, isFromAlbum) }
        fun setReturnObserver(observer: () -> Unit) = apply { returnObserver = observer }
        fun setGalleryObserver(observer: () -> Unit) = apply { galleryObserver = observer }

        /**
         * Reuses the camera page already in the activity, if any, with these arguments and
         * observers.
         */
        fun build(): AppCameraFragment {
            // The lookup uses TAG, but build does not add the fragment, so reuse happens only if
            // the caller added it under TAG.
            val fragment = activity.supportFragmentManager.findFragmentByTag(TAG) as? AppCameraFragment
                ?: AppCameraFragment()
            return fragment.also {
                // setArguments throws once the state is saved, so a fragment with saved state
                // keeps its old arguments and only its observers are replaced.
                if (!it.isStateSaved) it.arguments = args
                it.returnObserver = returnObserver
                it.galleryObserver = galleryObserver
            }
        }
    }

    companion object {
        /**
         * The tag build uses to find the page in the activity's fragment manager.
         */
        const val TAG = "AppCameraFragment"
        /**
         * Bundle keys that the Builder writes and onViewCreated reads.
         */
        private const val KEY_CONTAINER_ID = "container_id"
        private const val KEY_INIT_LEN = "init_len"
        private const val KEY_TAB_CATEGORY = "func_tab_category"
        private const val KEY_ADVANCE_STEP = "advance_step"
        private const val KEY_DEMO_PROCESS = "demo_process"
        private const val KEY_DETECT_FACE = "detect_face"
        private const val KEY_SHOW_FACE_VIEW = "show_detect_face_view"
        private const val KEY_SINGLE_FACE = "single_face"
        private const val KEY_CAN_BACK = "can_back"
        private const val KEY_FROM_ALBUM = "from_album"
    }
}
