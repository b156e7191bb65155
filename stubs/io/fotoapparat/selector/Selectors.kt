/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat): the selectors that pick a
 * setting from what the camera offers. */
package io.fotoapparat.selector

import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.Resolution

typealias LensPositionSelector = Iterable<LensPosition>.() -> LensPosition?
typealias FlashSelector = Iterable<Flash>.() -> Flash?
typealias FocusModeSelector = Iterable<FocusMode>.() -> FocusMode?
typealias ResolutionSelector = Iterable<Resolution>.() -> Resolution?
typealias FpsRangeSelector = Iterable<FpsRange>.() -> FpsRange?
typealias QualitySelector = IntRange.() -> Int?

fun <T> firstAvailable(vararg selectors: Iterable<T>.() -> T?): Iterable<T>.() -> T? =
    { selectors.firstNotNullOfOrNull { it(this) } }

private fun <T> single(value: T): Iterable<T>.() -> T? = { firstOrNull { it == value } }

fun front(): LensPositionSelector = single(LensPosition.Front)
fun back(): LensPositionSelector = single(LensPosition.Back)

fun off(): FlashSelector = single(Flash.Off)
fun on(): FlashSelector = single(Flash.On)
fun torch(): FlashSelector = single(Flash.Torch)

fun fixed(): FocusModeSelector = single(FocusMode.Fixed)
fun autoFocus(): FocusModeSelector = single(FocusMode.Auto)
fun continuousFocusPicture(): FocusModeSelector = single(FocusMode.ContinuousFocusPicture)
fun continuousFocusVideo(): FocusModeSelector = single(FocusMode.ContinuousFocusVideo)

fun highestFps(): FpsRangeSelector = { maxByOrNull { it.max } }

fun highestResolution(): ResolutionSelector = { maxByOrNull { it.area } }
fun lowestResolution(): ResolutionSelector = { minByOrNull { it.area } }

/** Resolutions of about 16:9, then the given selector among them. */
fun wideRatio(selector: ResolutionSelector): ResolutionSelector = ratio(16f / 9, selector)

/** Resolutions of about 4:3, then the given selector among them. */
fun standardRatio(selector: ResolutionSelector): ResolutionSelector = ratio(4f / 3, selector)

private fun ratio(ratio: Float, selector: ResolutionSelector): ResolutionSelector = {
    filter { Math.abs(maxOf(it.width, it.height).toFloat() / minOf(it.width, it.height) - ratio) < 0.05f }.selector()
}

fun manualJpegQuality(quality: Int): QualitySelector = { quality.takeIf { it in this } }
