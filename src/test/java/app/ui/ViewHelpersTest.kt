/*
 * Exercises small view helpers under Robolectric: dp/px conversion and main-thread posting, a
 * handler that forwards messages to a listener, oval and rounded-rect outline providers, a gesture
 * adapter whose scroll callbacks can be switched off, and a paint wrapper that clamps alpha.
 * Several checks only pass after the main looper is idled, because work posted to Robolectric's
 * paused main looper waits until then.
 */
package app.ui

import android.graphics.Outline
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.gesture.GestureCallback
import app.gesture.GestureHelper
import app.gesture.SimpleGestureAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paint.compat.CompatPaint
import view.outline.OvalOutlineProvider
import view.outline.RoundRectOutlineProvider
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun convertsDpAndRunsOnTheMainThread() {
        val density = context.resources.displayMetrics.density
        // dpToPx adds 0.5 for rounding, so at density 1 ten dp gives 10.5. An unparseable string
        // counts as 0 dp, which leaves only the 0.5 offset.
        assertEquals(10 * density + 0.5f, DisplayUtils.dpToPx(context, 10f), 0f)
        assertEquals(0.5f, DisplayUtils.parseDp(context, "x"), 0f)
        assertEquals(10, DisplayUtils.pxToDp(context, 10 * density))

        var ran = 0
        // On the main thread the block runs at once. From another thread it is posted instead, so
        // ran stays 1 until the looper is idled.
        DisplayUtils.runOnMainThread { ran++ }
        assertEquals(1, ran)
        val posted = CountDownLatch(1)
        Thread { DisplayUtils.runOnMainThread { ran++ }; posted.countDown() }.start()
        posted.await()
        assertEquals(1, ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, ran)
    }

    @Test
    fun weakHandlerDeliversToItsListener() {
        val got = mutableListOf<Int>()
        val listener = WeakHandler.MessageListener { got += it.what }
        val handler = WeakHandler(Looper.getMainLooper(), listener)
        handler.sendMessage(Message.obtain(handler, 3))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3), got)
    }

    @Test
    fun outlinesFollowTheViewOrTheirBounds() {
        // A 200×100 view gives an oval in a centered 100×100 square: left = (200 − 100) / 2 = 50,
        // right = 150, radius 50.
        val view = View(context).apply { layout(0, 0, 200, 100) }
        val oval = Outline().also { OvalOutlineProvider(null).getOutline(view, it) }
        val rect = Rect()
        oval.getRect(rect)
        assertEquals(Rect(50, 0, 150, 100), rect)
        assertEquals(50f, oval.radius, 0f)

        // With explicit bounds the view's own size is ignored, and the given rect and radius are
        // used unchanged.
        val round = Outline().also { RoundRectOutlineProvider(Rect(1, 2, 3, 4), 6f).getOutline(view, it) }
        round.getRect(rect)
        assertEquals(Rect(1, 2, 3, 4), rect)
        assertEquals(6f, round.radius, 0f)
    }

    @Test
    fun gesturesReachTheCallbackAndScrollOnlyWhenEnabled() {
        val seen = mutableListOf<String>()
        val adapter = SimpleGestureAdapter(object : GestureCallback {
            override fun onDoubleTap(e: MotionEvent) { seen += "double" }
            override fun onDown(e: MotionEvent) { seen += "down" }
            override fun onEndGesture() {}
            override fun onLongPress(e: MotionEvent) { seen += "long" }
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, dx: Float, dy: Float) { seen += "scroll" }
            override fun onSingleTapConfirmed(e: MotionEvent) { seen += "tap" }
        })
        val detector = GestureHelper(context, adapter).detector
        val t = SystemClock.uptimeMillis()
        // Builds an event whose down time and event time are offsets from t, so both gestures
        // share one clock.
        fun ev(down: Long, action: Int, y: Float, at: Long) = MotionEvent.obtain(t + down, t + at, action, 10f, y, 0)

        detector.onTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 10f, 0))
        detector.onTouchEvent(ev(0, MotionEvent.ACTION_UP, 10f, 50))
        // Idling for a second lets the detector's double-tap timeout pass, so the single tap is
        // confirmed instead of being held as a possible double tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(listOf("down", "tap"), seen)

        seen.clear()
        // Events 2000 ms later start a new gesture. With scrolling off, the 290 px move reaches
        // only onDown. After re-enabling, the next move is reported as a scroll.
        adapter.scrollEnabled = false
        detector.onTouchEvent(ev(2000, MotionEvent.ACTION_DOWN, 10f, 2000))
        detector.onTouchEvent(ev(2000, MotionEvent.ACTION_MOVE, 300f, 2050))
        assertEquals(listOf("down"), seen)
        adapter.scrollEnabled = true
        detector.onTouchEvent(ev(2000, MotionEvent.ACTION_MOVE, 500f, 2100))
        assertEquals(listOf("down", "scroll"), seen)
    }

    @Test
    fun compatPaintClampsAlpha() {
        // The alpha setter clamps into 0..255: 300 becomes 255 and -5 becomes 0.
        val paint = CompatPaint(0)
        paint.alpha = 300
        assertEquals(255, paint.alpha)
        paint.alpha = -5
        assertEquals(0, paint.alpha)
    }
}
