/*
 * Checks the gradient parser and its color helpers. A linear-gradient string must yield an
 * orientation, ARGB colors and fractional stop positions. The parser must return null when there
 * are fewer than two stops or the syntax is broken. Single colors fall back according to the form
 * the text takes.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable.Orientation
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GradientParserTest {

    @Test
    fun parsesAngleColorsAndStops() {
        // The rgba alpha of 0.5 shows up as 0x80 in the top byte, so 0.5 × 255 = 127.5 is expected
        // to round up to 128. A 90deg angle maps to LEFT_RIGHT.
        val info = GradientParser.parseGradient("linear-gradient(90deg, #ff0000 0%, rgba(0,0,255,0.5) 100%)")!!
        assertEquals(Orientation.LEFT_RIGHT, info.orientation)
        assertArrayEquals(intArrayOf(Color.RED, 0x800000FF.toInt()), info.colors)
        assertArrayEquals(floatArrayOf(0f, 1f), info.positions, 0f)

        // A 10deg angle is expected to give BOTTOM_TOP, and the short hex #f00 expands to red. An
        // unreadable stop such as x% falls back to 0 instead of failing the whole parse.
        val odd = GradientParser.parseGradient("linear-gradient(10deg, #f00 25%, #00ff00 x%)")!!
        assertEquals(Orientation.BOTTOM_TOP, odd.orientation)
        assertArrayEquals(intArrayOf(Color.RED, Color.GREEN), odd.colors)
        assertArrayEquals(floatArrayOf(0.25f, 0f), odd.positions, 0f)
    }

    @Test
    fun refusesTooFewStopsOrBrokenText() {
        assertNull(GradientParser.parseGradient("linear-gradient(90deg, #ff0000 0%)"))
        assertNull(GradientParser.parseGradient("linear-gradient(90deg #ff0000 0% #00ff00 100%"))
        assertNull(GradientParser.parseGradient(""))
    }

    @Test
    fun colorsFallBackByForm() {
        assertEquals(Color.TRANSPARENT, GradientParser.parseColor("transparent"))
        assertEquals(7, GradientParser.parseColorOrDefault("", 7))
        assertEquals(7, GradientParser.parseColorOrDefault("rgba(1,2,3)", 7))
        // An unrecognised color name gives black, not transparent or a default.
        assertEquals(Color.BLACK, GradientParser.parseColor("red"))
    }
}
