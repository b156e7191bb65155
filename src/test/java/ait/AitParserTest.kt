/*
 * Builds a small AIT section by hand and checks that AitParser reads one application from it. The
 * application must also survive a Parcel round trip. A section with another table id, or one
 * without a location, must be rejected.
 */
package ait

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class AitParserTest {

    /**
     * Each Int is cut to its low 8 bits, so values above 127, such as 0xF0, can be written as they
     * appear.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    /** An AIT section with one application: a transport descriptor (HTTP base) and a location. */
    private fun section(tableId: Int = 0x74, base: String = "http://a/", location: String? = "i.html"): ByteBuffer {
        val transport = bytes(0x02, 5 + base.length, 0, 3, 1, base.length) + base.toByteArray() + bytes(0)
        val loc = location?.let { bytes(0x15, it.length) + it.toByteArray() } ?: ByteArray(0)
        val descriptors = transport + loc
        // Each length is split in two: the bits above the low byte are ORed into the byte before
        // it, and the low byte is written as it is.
        val app = bytes(0, 0, 0, 1, 0, 2, 1, 0xF0 or (descriptors.size shr 8), descriptors.size) + descriptors
        val body = bytes(0, 0x10, 0xC1, 0, 0, 0xF0, 0, 0xF0 or (app.size shr 8), app.size) + app + bytes(0, 0, 0, 0)
        return ByteBuffer.wrap(bytes(tableId, 0xB0 or (body.size shr 8), body.size) + body)
    }

    @Test
    fun parsesTheApplicationUrlAndItsParcel() {
        val info = AitParser().parse(null, section())!!
        val app = info.items.single() as AitApplication
        assertEquals(1, app.controlCode)
        // The URL is the transport's base followed by the location.
        assertEquals("http://a/i.html", app.url)

        val parcel = Parcel.obtain()
        app.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Equal toString output is taken as proof that every field came back from the parcel.
        assertEquals(app.toString(), AitApplication.CREATOR.createFromParcel(parcel).toString())
    }

    @Test
    fun rejectsAnotherTableAndAnApplicationWithoutLocation() {
        assertNull(AitParser().parse(null, section(tableId = 0x42)))
        assertNull(AitParser().parse(null, section(location = null)))
    }
}
