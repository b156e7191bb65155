/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat): the camera's lenses. */
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Front : LensPosition()
    object Back : LensPosition()
    object External : LensPosition()
}
