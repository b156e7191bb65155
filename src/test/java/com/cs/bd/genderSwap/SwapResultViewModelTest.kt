/*
 * Drives SwapResultViewModel.changeEffect against a MockWebServer that answers every call the
 * toggle makes: the token request, the object store's put, swap_gender and the download of the
 * result image. Each swap body is recorded in swaps, and failSwaps makes the first swap calls fail
 * with a 500. toggle waits for the loading modal to hide before a test reads states, so every
 * assertion sees a finished step.
 */
package com.cs.bd.genderSwap

import android.os.Looper
import androidx.activity.ComponentActivity
import com.cs.bd.common.data.network.XKeysApiTest
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.framework.widget.compose.ModalValue
import com.cs.bd.genderSwap.feature.result.SwapResultViewModel
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The result screen's gender toggle: upload, swap request and download of the other gender, each
 * result cached per gender; a failed step keeps the shown result and caches nothing.
 */
@RunWith(RobolectricTestRunner::class)
class SwapResultViewModelTest {

    private val server = MockWebServer()
    /**
     * MockWebServer's dispatch thread writes this list while the test thread reads it, hence the
     * copy-on-write list.
     */
    private val swaps = CopyOnWriteArrayList<String>()
    /**
     * The number of coming swap calls that answer 500. It counts down on every swap call, past
     * zero too.
     */
    private var failSwaps = 0
    private lateinit var photo: File

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.startsWith("/api/v1/sts_token") -> XKeysApiTest.stsTokenResponse()
                    path.startsWith("/api/v1/swap_gender") -> {
                        swaps.add(request.body.readUtf8())
                        // Post-decrement compares the old value. With failSwaps = 1, the first
                        // call sees 1 > 0 and fails, leaving 0; the second sees 0 > 0 and
                        // succeeds.
                        if (failSwaps-- > 0) MockResponse().setResponseCode(500)
                        else MockResponse().setBody("""{"image":"${server.url("/result/${swaps.size}.jpg")}"}""")
                    }
                    // Answers with a 206 covering the whole 5-byte range. The body carries
                    // swaps.size at download time, so after one swap request the file reads swap1.
                    path.startsWith("/result/") -> MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes 0-4/5").setBody(Buffer().writeUtf8("swap${swaps.size}"))
                    path.startsWith("/stat/") -> MockResponse().setBody("""{"ctrl_info":[]}""")
                    else -> MockResponse().setHeader("ETag", "\"e\"") // the object store's put
                }
            }
        }
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        val app = startGenderSwap()
        photo = File(app.cacheDir, "me.jpg").apply { writeText("jpeg") }
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /**
     * Advances the main looper 50 ms and sleeps 20 ms per round for up to 30 s, then asserts, so a
     * step that never finishes fails the test.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(true, done())
    }

    /** Taps the gender; the loading modal shows until its result (or failure) is in. */
    private fun SwapResultViewModel.toggle(owner: ComponentActivity, gender: Int) {
        changeEffect(owner, owner, gender)
        // Only a tap on a gender other than the shown one must raise the modal at once, before the
        // looper runs.
        if (gender != states.value.desireGender) assertEquals(ModalValue.Show, loadingState.currentValue)
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil { loadingState.currentValue == ModalValue.Hidden }
    }

    @Test
    fun theOtherGenderIsGeneratedOnceAndThenServedFromTheCache() {
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = SwapResultViewModel(0, photo.path, "/results/female.jpg")

        vm.toggle(owner, 1)
        assertEquals(1, vm.states.value.desireGender)
        assertEquals("swap1", File(vm.states.value.resultPath).readText())
        // The swap request names the uploaded photo as me.jpg under the server's root URL.
        assertEquals(listOf("""{"url":"${server.url("/")}me.jpg","gender_info":[{"gender":1}],"save_result":false}"""), swaps)
        val male = vm.states.value.resultPath

        vm.toggle(owner, 0)
        assertEquals("/results/female.jpg", vm.states.value.resultPath)
        vm.toggle(owner, 1)
        assertEquals(male, vm.states.value.resultPath)
        // Three toggles make only one swap request: the female result came from the constructor
        // and the male one from the cache.
        assertEquals(1, swaps.size)
    }

    @Test
    fun aFailedSwapKeepsTheShownResultAndTheNextTapTriesAgain() {
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = SwapResultViewModel(0, photo.path, "/results/female.jpg")
        failSwaps = 1

        vm.toggle(owner, 1)
        // The failed swap leaves desireGender and resultPath as they were and shows the failure
        // toast.
        assertEquals(0, vm.states.value.desireGender)
        assertEquals("/results/female.jpg", vm.states.value.resultPath)
        assertEquals("生成失败，请重试", ShadowToast.getTextOfLatestToast())

        vm.toggle(owner, 1)
        // The retry is the second swap call, so the downloaded file reads swap2.
        assertEquals(2, swaps.size)
        assertEquals("swap2", File(vm.states.value.resultPath).readText())
    }
}
