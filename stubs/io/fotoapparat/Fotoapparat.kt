/*
 * Stand-in for Fotoapparat (io.fotoapparat, not served by the registries here): the camera is a
 * device, so this camera only pretends. It picks its settings from a fixed set of capabilities
 * through the given selectors, paints the preview view in the lens's colour while started, and
 * takes a photo that is a plain image it makes (the chosen picture resolution, filled with the
 * lens's colour). Only the members the app calls.
 */
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.view.CameraRenderer

class Fotoapparat(
    private val context: Context,
    private val view: CameraRenderer,
    private var lensPosition: LensPositionSelector,
    private val logger: Logger,
    private var cameraConfiguration: CameraConfiguration = CameraConfiguration()
) {

    private val lenses = listOf(LensPosition.Back, LensPosition.Front)
    private val resolutions = listOf(Resolution(480, 640), Resolution(720, 1280), Resolution(960, 1280))
    private var started = false

    private val lens: LensPosition
        get() = lensPosition(lenses) ?: LensPosition.Back

    /**
     * Unlike Fotoapparat, which opens the device camera in the background and feeds preview frames
     * to the frame processor, this start only sets a flag and paints the view in a fixed colour,
     * so the configured frameProcessor never gets a frame.
     */
    fun start() {
        started = true
        logger.log("start ${lens.javaClass.simpleName}")
        view.showPreview(lensColor())
    }

    fun stop() {
        started = false
        logger.log("stop")
        view.showPreview(Color.BLACK)
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        this.lensPosition = lensPosition
        this.cameraConfiguration = cameraConfiguration
        if (started) view.showPreview(lensColor())
    }

    fun updateConfiguration(newConfiguration: UpdateConfiguration) {
        cameraConfiguration = cameraConfiguration.copy(
            flashMode = newConfiguration.flashMode ?: cameraConfiguration.flashMode,
            focusMode = newConfiguration.focusMode ?: cameraConfiguration.focusMode,
            frameProcessor = newConfiguration.frameProcessor ?: cameraConfiguration.frameProcessor
        )
    }

    /**
     * A photo of the chosen picture resolution in the lens's colour; fails when not started.
     */
    fun takePicture(): PhotoResult = PhotoResult {
        check(started) { "camera is not started" }
        val size = cameraConfiguration.pictureResolution(resolutions) ?: resolutions.first()
        Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).apply { eraseColor(lensColor()) }
    }

    private fun lensColor() = if (lens == LensPosition.Front) 0xFF3F7FBF.toInt() else 0xFF3FBF7F.toInt()
}
