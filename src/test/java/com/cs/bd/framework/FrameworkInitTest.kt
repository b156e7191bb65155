package com.cs.bd.framework

import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.modular.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameworkInitTest {

    @Test
    fun frameworkInitStoresTheApplication() {
        val app = AppHost.start()
        // TheRouter initialises once per test JVM, so the stored Application may be an earlier
        // test's instance of the same app.
        assertEquals(app.packageName, GlobalApp().packageName)
    }
}
