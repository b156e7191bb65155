/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.log

interface Logger {
    fun log(message: String)
}
