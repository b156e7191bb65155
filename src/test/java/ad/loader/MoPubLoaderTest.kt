/*
 * Covers the MoPub-facing loaders. MoPubBannerLoader and AppMonetBannerLoader must load a
 * MoPubView and fire its banner listener, and InterstitialHttpHandler must make an interstitial
 * ready. The handler's parseResponse must also read response bodies correctly. The response helper
 * builds an Apache HTTP response with an in-memory entity whose declared length and chunked flag
 * are set freely, so the declared length can differ from the real body.
 */
package ad.loader

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView
import org.apache.http.entity.BasicHttpEntity
import org.apache.http.message.BasicHttpResponse
import org.apache.http.message.BasicStatusLine
import org.apache.http.HttpVersion
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.EOFException

@RunWith(RobolectricTestRunner::class)
class MoPubLoaderTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun bannerAndInterstitialLoadersStartTheLoads() {
        var loaded: MoPubView? = null
        val view = MoPubView(context).apply {
            setBannerAdListener(object : MoPubView.BannerAdListener {
                override fun onBannerLoaded(banner: MoPubView) { loaded = banner }
            })
        }
        val banner: BannerLoader = MoPubBannerLoader()
        // The load finishes before loadBanner returns: the listener has already received the same
        // view, and a TextView reading Ad sits as its first child.
        banner.loadBanner(view)
        assertEquals(view, loaded)
        assertEquals("Ad", (view.getChildAt(0) as TextView).text)
        // The AppMonet loader loads the banner once its bids are in.
        loaded = null
        AppMonetBannerLoader(context, "monet").loadBanner(view)
        assertEquals(view, loaded)

        val interstitial = MoPubInterstitial(context, "unit")
        val loader: InterstitialLoader = InterstitialHttpHandler()
        loader.loadInterstitial(interstitial)
        assertTrue(interstitial.isReady)
    }

    private fun response(body: ByteArray, length: Long, chunked: Boolean) =
        BasicHttpResponse(BasicStatusLine(HttpVersion.HTTP_1_1, 200, "OK")).apply {
            entity = BasicHttpEntity().apply { content = ByteArrayInputStream(body); contentLength = length; isChunked = chunked }
        }

    @Test
    fun responseBodiesAreReadByLengthOrToTheEndWhenChunked() {
        val handler = InterstitialHttpHandler()
        val bytes = ByteArray(3000) { it.toByte() }
        // A 3000-byte body comes back whole both when its length is declared and when the length
        // is -1 but the entity is chunked.
        assertArrayEquals(bytes, handler.parseResponse(response(bytes, 3000, false)).value as ByteArray)
        assertArrayEquals(bytes, handler.parseResponse(response(bytes, -1, true)).value as ByteArray)
        // A declared length of 0 yields null, not an empty array.
        assertNull(handler.parseResponse(response(bytes, 0, false)))
        try {
            // Only 2048 of the 3000 declared bytes exist, so reading must end in EOFException. The
            // AssertionError runs only if parseResponse returns, and the EOFException handler does
            // not catch it.
            handler.parseResponse(response(bytes.copyOf(2048), 3000, false))
            throw AssertionError("a short body must fail")
        } catch (expected: EOFException) {
        }
    }
}
