/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat): the camera's settings. */
package io.fotoapparat.configuration

import io.fotoapparat.preview.FrameProcessor
import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.FocusModeSelector
import io.fotoapparat.selector.FpsRangeSelector
import io.fotoapparat.selector.QualitySelector
import io.fotoapparat.selector.ResolutionSelector
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.selector.off

/**
 * Focus mode and fps range default to the first one offered, where Fotoapparat prefers continuous
 * picture focus and the highest fps.
 */
data class CameraConfiguration(
    val flashMode: FlashSelector = off(),
    val focusMode: FocusModeSelector = { firstOrNull() },
    val jpegQuality: QualitySelector = manualJpegQuality(90),
    val frameProcessor: FrameProcessor? = null,
    val previewFpsRange: FpsRangeSelector = { firstOrNull() },
    val previewResolution: ResolutionSelector = highestResolution(),
    val pictureResolution: ResolutionSelector = firstAvailable(highestResolution())
)

data class UpdateConfiguration(
    val flashMode: FlashSelector? = null,
    val focusMode: FocusModeSelector? = null,
    val frameProcessor: FrameProcessor? = null
)
