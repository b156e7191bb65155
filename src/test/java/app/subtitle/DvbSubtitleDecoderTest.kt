/*
 * Feeds hand-built subtitle segments to DvbSubtitleDecoder and checks the bitmap cue it produces,
 * both from the raw bytes and from a zlib-compressed copy. A page whose palette segment is removed
 * must give no cue. The segment helper writes a type byte, a two-byte payload length and then the
 * payload.
 */
package app.subtitle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.util.zip.Deflater

@RunWith(RobolectricTestRunner::class)
class DvbSubtitleDecoderTest {

    private fun segment(type: Int, vararg payload: Int): ByteArray =
        byteArrayOf(type.toByte(), (payload.size shr 8).toByte(), payload.size.toByte()) +
            ByteArray(payload.size) { payload[it].toByte() }

    // page 100x50, one 2x1 object at (10, 5), palette entry 1 opaque white
    private val sample: ByteArray =
        segment(0x16, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 5) +
            segment(0x14, 0, 0, 1, 255, 128, 128, 255) +
            segment(0x15, 0, 0, 0, 0x80, 0, 0, 6, 0, 2, 0, 1, 1, 1) +
            segment(0x80)

    @Test
    fun decodesOnePageIntoABitmapCue() {
        val cues = DvbSubtitleDecoder().decode(sample.size, false, sample).getCues(0)
        assertEquals(1, cues.size)
        val cue = cues[0]
        assertEquals(2, cue.bitmap.width)
        assertEquals(1, cue.bitmap.height)
        assertEquals(0xFFFFFFFF.toInt(), cue.bitmap.getPixel(1, 0))
        // Position, line and size are fractions of the page: 10 of 100 across, 5 of 50 down, and a
        // width of 2 of 100.
        assertEquals(0.1f, cue.position, 1e-6f)
        assertEquals(0.1f, cue.line, 1e-6f)
        assertEquals(0.02f, cue.size, 1e-6f)
    }

    @Test
    fun inflatesAZlibSampleAndDropsAPageWithoutPalette() {
        val deflated = ByteArrayOutputStream().apply {
            val deflater = Deflater().apply { setInput(sample); finish() }
            val buffer = ByteArray(256)
            // Deflater's default output is zlib-wrapped; the decoder must recognise and inflate
            // it, since the cue count has to match the raw sample's.
            while (!deflater.finished()) write(buffer, 0, deflater.deflate(buffer))
        }.toByteArray()
        assertEquals(1, DvbSubtitleDecoder().decode(deflated.size, false, deflated).getCues(0).size)

        // The first segment takes 3 + 19 = 22 bytes and the second 3 + 7 = 10, so bytes 22 to 31,
        // the palette segment, are cut out.
        val noPalette = sample.copyOfRange(0, 22) + sample.copyOfRange(32, sample.size)
        assertTrue(DvbSubtitleDecoder().decode(noPalette.size, false, noPalette).getCues(0).isEmpty())
    }
}
