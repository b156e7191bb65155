/*
 * Tests ResultLoader's retry rule: an attempt that delivers a partial result is retried while
 * retries remain, and only the final outcome reaches the callback. The load helper scripts every
 * attempt and counts them. It then idles the main looper so retries run before the asserts.
 */
package app.asyncload

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultLoaderTest {

    private val results = mutableListOf<String>()

    /** Each attempt delivers the next of [outcomes]: true finishes, false is partial. */
    private fun load(maxRetries: Int, timeout: Long, vararg outcomes: Boolean): ResultLoader<String> {
        var attempt = 0
        return ResultLoader<String>(ApplicationProvider.getApplicationContext()).apply {
            this.maxRetries = maxRetries
            timeoutMillis = timeout
            callback = object : ResultLoader.LoadCallback<String> {
                override fun onResult(result: String?) { results.add("partial $result") }
                override fun onFinished(result: String) { results.add("finished $result") }
            }
            execute(ResultLoader.LoadAction { task ->
                val finished = outcomes[attempt]
                attempt++
                (task as ResultLoader<*>.LoadTask).deliver("try$attempt", finished)
            })
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun partialResultIsRetriedAfterTheTimeoutUntilFinished() {
        load(2, 0L, false, false, true)
        // Two retries allow three attempts; the partial try1 and try2 are never reported, only the
        // finished try3.
        assertEquals(listOf("finished try3"), results)
    }

    @Test
    fun retriesRunOutIntoThePartialResult() {
        load(1, 0L, false, false)
        // One retry allows two attempts; both are partial, so the last partial result, try2, is
        // reported once.
        assertEquals(listOf("partial try2"), results)
    }

    @Test
    fun withoutATimeoutAPartialResultIsReportedAtOnce() {
        load(5, Int.MAX_VALUE.toLong(), false)
        // With this timeout no retry takes place even though five are allowed, and try1 is
        // reported at once.
        assertEquals(listOf("partial try1"), results)
    }
}
