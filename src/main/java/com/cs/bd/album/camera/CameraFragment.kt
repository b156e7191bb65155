/*
 * Wraps a Fotoapparat camera in a fragment. showCamera builds the camera once through initCamera,
 * then starts the preview 100 ms later on a main-thread handler. stopCamera clears isOpen so that
 * the next showCamera starts the camera again. Each lens choice is a Camera subclass whose
 * configuration routes preview frames to onPreviewFrame; setFrameChangeCallback replaces that
 * routing with one that fills a shared Frame. The flash state is a local boolean that is flipped
 * after each update request. Subclasses hook into onCameraLenSwitch, onPreviewFrame and
 * getCameraRender.
 */
package com.cs.bd.album.camera

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cs.bd.album.R
import com.cs.bd.album.data.CameraData
import com.cs.bd.album.databinding.FragmentCameraBinding
import com.cs.bd.framework.ext.setGone
import io.fotoapparat.Fotoapparat
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.log.Logger
import io.fotoapparat.preview.Frame as PreviewFrame
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.autoFocus
import io.fotoapparat.selector.back
import io.fotoapparat.selector.continuousFocusPicture
import io.fotoapparat.selector.continuousFocusVideo
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.fixed
import io.fotoapparat.selector.front
import io.fotoapparat.selector.highestFps
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.lowestResolution
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.selector.off
import io.fotoapparat.selector.on
import io.fotoapparat.selector.standardRatio
import io.fotoapparat.selector.torch
import io.fotoapparat.selector.wideRatio
import io.fotoapparat.view.CameraRenderer

open class CameraFragment : AbsCameraFragment() {

    private lateinit var binding: FragmentCameraBinding

    private var isFlash = false

    private var frameChangeCallback: OnFrameChangeCallback? = null

    /**
     * A single Frame is reused for every preview frame, and each new frame overwrites its fields,
     * so a callback that keeps this reference will see later frames' data.
     */
    private val frame = Frame(0, 0, byteArrayOf(0), 0)
    /**
     * Kept as one lambda so that every Camera configuration built in switchLen sends frames to the
     * same onPreviewFrame hook.
     */
    private val frameProcessor: (PreviewFrame) -> Unit = { onPreviewFrame(it) }

    /**
     * Starts on the back lens, which matches the initial currentLen.
     */
    private var activeCamera: Camera = Camera.Back(frameProcessor)
    private var currentLen: CameraData.Len = CameraData.Len.BACK

    private var camera: Fotoapparat? = null

    /**
     * Stops repeated showCamera calls from starting the camera twice while it is open; stopCamera
     * resets it.
     */
    private var isOpen = false

    override fun showCamera() {
        if (!isOpen) {
            initCamera()
            isOpen = true
            // Start the preview shortly after the camera has been set up.
            handler.postDelayed({
                camera?.start()
                cameraStart()
            }, 100L)
        }
    }

    override fun getCurrentLen(): CameraData.Len {
        return currentLen
    }

    override fun stopCamera() {
        isOpen = false
        camera?.stop()
        cameraStop()
    }

    override fun setFrameChangeCallback(value: OnFrameChangeCallback?) {
        frameChangeCallback = value
        // This processor replaces the one from the Camera configuration, so onPreviewFrame is not
        // called once this has run, even when value is null. If the camera does not exist yet, the
        // value is only stored, and initCamera applies it later.
        camera?.updateConfiguration(
            UpdateConfiguration(
                frameProcessor = {
                    frame.apply {
                        width = it.size.width
                        height = it.size.height
                        image = it.image
                        rotation = it.rotation
                    }
                    frameChangeCallback?.onFrameChange(frame)
                })
        )
    }

    override fun getFrameChangeCallback(): OnFrameChangeCallback? {
        return super.getFrameChangeCallback()
    }

    override fun switchLen(len: CameraData.Len) {
        // Returns without any change when the lens asked for is already current.
        if (currentLen != len) {
            currentLen = len
            // Any value other than FRONT or EXTERNAL, BACK included, gives Camera.Back.
            val willSwitchCamera = when (len) {
                CameraData.Len.FRONT -> Camera.Front(frameProcessor)
                CameraData.Len.EXTERNAL -> Camera.External(frameProcessor)
                else -> Camera.Back(frameProcessor)
            }
            activeCamera = willSwitchCamera
            onCameraLenSwitch(currentLen)
            // When the camera has not been built, only the selection is recorded, and initCamera
            // later builds with activeCamera.
            camera?.switchTo(activeCamera.lensPosition, activeCamera.configuration)
            // switchTo brings back the configuration's own frame processor, so a registered
            // callback must be applied again afterwards.
            frameChangeCallback?.let { setFrameChangeCallback(it) }
        }
    }

    override fun takePhoto(): PhotoResult? {
        // Returns null while no camera has been created.
        return camera?.takePicture()
    }

    override fun isFlash(): Boolean {
        return isFlash
    }

    override fun toggleFlash(): Boolean {
        // Turning the flash on picks on() if the device supports it, otherwise off(). isFlash
        // flips either way, even with no camera, so it records the request: the first call with no
        // camera returns true.
        camera?.updateConfiguration(UpdateConfiguration(flashMode = if (isFlash()) off() else firstAvailable(on(), off())))
        isFlash = !isFlash()
        return isFlash
    }

    /**
     * Toggles the same flag but asks for torch light. It also sets continuous video focus, and
     * that focus stays set when the torch is turned off.
     */
    override fun torchFlash(): Boolean {
        camera?.updateConfiguration(
            UpdateConfiguration(
                flashMode = if (isFlash()) off() else firstAvailable(torch(), off()),
                focusMode = continuousFocusVideo()
            )
        )
        isFlash = !isFlash()
        return isFlash
    }

    private fun initCamera() {
        switchLen(currentLen)
        // The Fotoapparat instance is created once per fragment, and later showCamera calls after
        // stopCamera reuse it.
        if (camera == null) {
            camera = Fotoapparat(
                context = requireContext(),
                view = getCameraRender(),
                lensPosition = activeCamera.lensPosition,
                logger = object : Logger {
                    // Library log messages are dropped.
                    override fun log(message: String) {

                    }
                },
                cameraConfiguration = activeCamera.configuration,
            )
            // Applies a callback that was registered before the camera existed.
            frameChangeCallback?.let { setFrameChangeCallback(it) }
        }
    }

    /**
     * Subclasses can override this
     * Get a CameraRenderer object
     */
    open fun getCameraRender(): CameraRenderer {
        return binding.cameraView
    }

    /**
     * Pairs a lens selector with a configuration, which is built when the object is constructed
     * and captures the frame callback passed in.
     */
    sealed class Camera(
        val lensPosition: LensPositionSelector,
        val configuration: CameraConfiguration

    ) {
        /**
         * The front lens tries fixed focus first and falls back to autofocus.
         */
        class Front(
            frameCallback: (PreviewFrame) -> Unit
        ) : Camera(
            lensPosition = front(),
            configuration = CameraConfiguration(
                previewFpsRange = highestFps(),
                flashMode = off(),
                frameProcessor = frameCallback,

                pictureResolution = firstAvailable(
                    wideRatio(highestResolution()),
                    standardRatio(highestResolution())
                ),
                focusMode = firstAvailable(
                    fixed(),
                    autoFocus()
                )
            )
        )

        /**
         * The back lens tries continuous picture focus first.
         */
        class Back(
            frameCallback: (PreviewFrame) -> Unit
        ) : Camera(
            lensPosition = back(),
            configuration = CameraConfiguration(
                previewFpsRange = highestFps(),
                flashMode = off(),
                frameProcessor = frameCallback,

                pictureResolution = firstAvailable(
                    wideRatio(highestResolution()),
                    standardRatio(highestResolution())
                ),
                focusMode = firstAvailable(
                    continuousFocusPicture(),
                    autoFocus()
                )
            )
        )

        /**
         * Also uses the back lens, but with small output: the lowest wide preview, the
         * lowest-resolution picture and JPEG quality 10.
         */
        class External(
            frameCallback: (PreviewFrame) -> Unit
        ) : Camera(
            lensPosition = back(),
            configuration = CameraConfiguration(
                previewResolution = wideRatio(lowestResolution()),
                previewFpsRange = highestFps(),
                flashMode = off(),
                frameProcessor = frameCallback,
                jpegQuality = manualJpegQuality(10),
                pictureResolution = firstAvailable(
                    wideRatio(lowestResolution()),
                    standardRatio(lowestResolution())
                ),
                focusMode = firstAvailable(
                    continuousFocusVideo(),
                    autoFocus()
                )
            )
        )
    }

    open fun onCameraLenSwitch(len: CameraData.Len) {
        // implement here.
    }

    /**
     * 预览每回调一帧的实时数据
     */
    open fun onPreviewFrame(frame: PreviewFrame) {
        // implement here.
    }

    override fun showPermissionTip(isShow: Boolean) {
        // The text is set again on every call, and setGone hides the hint when isShow is false.
        binding.hintText.text = getString(
            R.string.camera_permission_tips_top,
            getString(com.cs.bd.flavors.R.string.flavors_app_name)
        )
        binding.hintText.setGone(!isShow)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the layout root's layout_* attributes are not
        // applied.
        val contentView = inflater.inflate(R.layout.fragment_camera, null, false)
        binding = FragmentCameraBinding.bind(contentView)
        return binding.root
    }

    /**
     * The lazy handler sets the flag when it is first created, so onDestroy can skip creating a
     * handler only to clear it.
     */
    private val handler by lazy {
        isInitHandler = true
        Handler(Looper.getMainLooper())
    }
    private var isInitHandler = false
    override fun onDestroy() {
        super.onDestroy()
        if (isInitHandler) {
            // Drops a pending delayed start so it cannot run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null)
        }
    }

    companion object {

        const val TAG = "CameraFragment"

        fun newInstance(): CameraFragment {
            return CameraFragment()
        }
    }
}
