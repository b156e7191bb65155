/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat): camera parameters. */
package io.fotoapparat.parameter

data class Resolution(val width: Int, val height: Int) {
    val area: Int get() = width * height
    val aspectRatio: Float get() = width.toFloat() / height
}

data class FpsRange(val min: Int, val max: Int)

sealed class Flash {
    object Off : Flash()
    object On : Flash()
    object Torch : Flash()
}

sealed class FocusMode {
    object Fixed : FocusMode()
    object Auto : FocusMode()
    object ContinuousFocusPicture : FocusMode()
    object ContinuousFocusVideo : FocusMode()
}
