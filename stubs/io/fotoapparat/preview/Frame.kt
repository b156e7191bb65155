/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat): a preview frame. The
 * stand-in camera sends none. */
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

typealias FrameProcessor = (Frame) -> Unit

class Frame(val size: Resolution, val image: ByteArray, val rotation: Int)
