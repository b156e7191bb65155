/*
 * Base class for camera screens: subclasses drive the camera, and this class runs the camera
 * permission flow, analytics and preview-frame forwarding. When the view is created it checks
 * permission, logs the first-ever state once, and if permission is missing shows a tip and
 * launches the system request. A grant starts the camera; a denial opens a dialog that can send
 * the user to app settings. onResume starts the camera whenever permission is held, onPause stops
 * it, and results reach the view model through LiveData postValue.
 */
package com.cs.bd.album.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.cs.bd.album.CameraViewModel
import com.cs.bd.album.R
import com.cs.bd.album.data.CameraData
import com.cs.bd.album.statistics.AlbumStatistics
import com.cs.bd.album.uibase.BaseFragment
import com.cs.bd.album.uibase.CommonConfirmDialog
import com.cs.bd.album.util.appDetailSettingIntent
import com.cs.bd.framework.ext.getStringResourceByName
import com.cs.bd.framework.utils.StoreUtils
import io.fotoapparat.result.PhotoResult

abstract class AbsCameraFragment : BaseFragment() {

    /**
     * Open, so subclasses can supply a different view model instance.
     */
    open val cameraViewModel: CameraViewModel by lazy {
        getViewModelOfActivity(CameraViewModel::class.java)
    }
    private var frameChangeCallback: OnFrameChangeCallback? = null
    var showPermissionDialog: CommonConfirmDialog? = null
    /**
     * Passed to every statistics call that takes a tab id.
     */
    var tabId:String = ""
    var topModuleId: Long = 0
    var isDemoProcess: Boolean = false
    /**
     * Set just before opening app settings, so the next onResume reports the permission result
     * exactly once.
     */
    private var isNavigatedPermissionSetting = false




    /**
     * Called from onResume whenever permission is held and again after a grant; stopCamera is
     * called from onPause only while permission is held.
     */
    abstract fun showCamera()

    abstract fun stopCamera()

    abstract fun isFlash(): Boolean

    abstract fun torchFlash(): Boolean

    abstract fun takePhoto(): PhotoResult?

    abstract fun toggleFlash(): Boolean

    abstract fun switchLen(len: CameraData.Len)

    abstract fun getCurrentLen(): CameraData.Len

    /**
     * Receives true just before the system request launches and false once its result arrives.
     */
    abstract fun showPermissionTip(isShow: Boolean)

    fun hasPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkCameraPermission()
    }

    private fun checkCameraPermission() {
        val hasCameraPermission = hasPermission(requireContext())

        // The stored flag defaults to true and is written false right away, so the first
        // authorization state is reported only once for the stored data.
        if (StoreUtils.getBoolean("key_first_permission_state_camera", true)) {
            StoreUtils.put("key_first_permission_state_camera", false)
            AlbumStatistics.cameraAuthorized(tabId, hasCameraPermission)
        }
        if (!hasCameraPermission) {
            requestPermission()
        }
    }

    private fun requestPermission() {
        showPermissionTip(true)
        AlbumStatistics.popupCameraView(tabId)
        // Registration happens during onViewCreated, before the fragment is started, which
        // AndroidX requires for registerForActivityResult.
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            AlbumStatistics.popupCameraResult(tabId, granted)
            showPermissionTip(false)
            cameraViewModel.showPermissionTipLiveData.postValue(false)
            if (granted) {
                showCamera()
                cameraViewModel.permissionLiveData.postValue(true)
            } else {
                showPermissionDialog()
            }
        }.launch(Manifest.permission.CAMERA)

    }


    override fun onResume() {
        super.onResume()
        val hasCameraPermission = hasPermission(requireContext())
        if (hasCameraPermission) {
            showCamera()
        }
        if (isNavigatedPermissionSetting) {
            isNavigatedPermissionSetting = false
            AlbumStatistics.popupCameraResult(tabId, hasCameraPermission)
        }
    }

    companion object {
        const val PERMISSION_REQUEST_CODE = 200
        const val PERMISSION_DIALOG_REQUEST_CODE = 201
    }

    private fun showPermissionDialog() {
        AlbumStatistics.goSettingView("2")
        val context = requireContext()
        // Manifest.permission.CAMERA is "android.permission.CAMERA", so this looks up the resource
        // named "permission_android.permission.CAMERA_DENIED_DESC".
        val message = context.getStringResourceByName("permission_" + Manifest.permission.CAMERA + "_DENIED_DESC")
        showPermissionDialog = CommonConfirmDialog.showDialog(context,
            R.layout.dialog_need_permission_tips,
            null,
            message,
            object : CommonConfirmDialog.ConfirmDialogListener {
                override fun onCancelClick() {
                    AlbumStatistics.goSettingClick("2", "2")
                }

                override fun onConfirmClick() {
                    AlbumStatistics.goSettingClick("2", "1")
                    isNavigatedPermissionSetting = true
                    startActivity(context.appDetailSettingIntent())
                }

            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog when the view is destroyed so that it does not outlive the view.
        showPermissionDialog?.dismiss()
        showPermissionDialog = null
    }

    override fun onPause() {
        super.onPause()
        if (hasPermission(requireContext())) stopCamera()
    }

    fun updateFrame(frame: Frame) {
        // Goes through the open getter rather than the field, so a subclass that overrides the
        // getter receives the frames; with no callback the frame is dropped.
        getFrameChangeCallback()?.onFrameChange(frame)
    }

    /**
     * setup Frame receiver
     */
    open fun setFrameChangeCallback(callback: OnFrameChangeCallback?) {
        this.frameChangeCallback = callback
    }

    /**
     * Frame receiver
     */
    open fun getFrameChangeCallback(): OnFrameChangeCallback? {
        return this.frameChangeCallback
    }

    fun cameraStart() {
        // postValue may be called off the main thread; observers receive the value later on the
        // main thread.
        cameraViewModel.cameraStateLiveData.postValue(true)
    }

    fun cameraStop() {
        cameraViewModel.cameraStateLiveData.postValue(false)
    }

    interface OnFrameChangeCallback {
        fun onFrameChange(frame: Frame)
    }

    /**
     * A data class would compare ByteArray by reference, so equals and hashCode are overridden to
     * compare image contents. The fields are var, so changing any of them changes the hash.
     */
    data class Frame(var width: Int, var height: Int, var image: ByteArray, var rotation: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Frame

            if (width != other.width) return false
            if (height != other.height) return false
            if (!image.contentEquals(other.image)) return false
            if (rotation != other.rotation) return false

            return true
        }

        override fun hashCode(): Int {
            // For width 2, height 3, image hash h and rotation 90, the result is
            // ((2*31+3)*31+h)*31+90.
            var result = width
            result = 31 * result + height
            result = 31 * result + image.contentHashCode()
            result = 31 * result + rotation
            return result
        }
    }
}
