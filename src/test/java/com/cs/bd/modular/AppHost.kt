/*
 * Brings the shared application to a fresh-process state in a fixed order. The device settings and
 * storage come first, then TheRouter's static state is cleared, then the providers are created.
 * TheRouter is initialised directly if no provider did it, and start waits for the parsers before
 * returning the app.
 */
package com.cs.bd.modular

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.therouter.TheRouter
import org.robolectric.shadows.ShadowStatFs

/**
 * What Android does at a process start and Robolectric doesn't: it creates the manifest's
 * content providers (TheRouter's, which calls TheRouter.init, and androidx startup's), and the
 * device has an Android id and free storage.
 * Robolectric has already created MyApp; this creates the providers. As Robolectric keeps the
 * static state of one test for the next in the same JVM, TheRouter's start state (its init flag,
 * the context its provider keeps, flow tasks and service providers) is first set back to a new
 * process's.
 */
object AppHost {

    fun start(): MyApp {
        val app = ApplicationProvider.getApplicationContext<Context>() as MyApp
        // a device has an Android id; Robolectric's settings have none
        if (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) == null) {
            // Written only when absent, so a repeated start in one test keeps the first value.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d3c41")
        }
        // a device has free storage; Robolectric's StatFs reports none, and Aria refuses every download
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 19, 1 shl 19)
        // Must come before the providers, as their creation calls TheRouter.init against the state
        // cleared here.
        resetTheRouter()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        // Acquiring a client makes Robolectric create the provider; closing it only releases the
        // client.
        info.providers.orEmpty().forEach { provider ->
            app.contentResolver.acquireContentProviderClient(provider.authority)?.close()
        }
        // A second start in one test: the providers exist already and are not created again, so
        // TheRouter starts as its provider starts it.
        if (!inited.getBoolean(null)) TheRouter.init(app)
        // TheRouter adds its four @Autowired parsers on its own thread; an activity started
        // before that iterates the list while it changes
        val end = System.currentTimeMillis() + 10_000
        // Polls every 10 ms for up to 10 s, then returns even if fewer than four parsers have
        // arrived.
        while (TheRouter.parserList.size < 4 && System.currentTimeMillis() < end) Thread.sleep(10)
        return app
    }

    private val inited = Class.forName("com.therouter.TheRouterKt").getDeclaredField("inited").apply {
        isAccessible = true
    }

    private fun resetTheRouter() {
        // Cleared first so that the init call in start runs again.
        inited.setBoolean(null, false)
        TheRouter.parserList.clear()
        // else the provider hands TheRouter.init the application of an earlier test
        Class.forName("com.therouter.InnerTheRouterContentProviderKt").getDeclaredField("applicationContext")
            .apply { isAccessible = true }.set(null, null)
        val digraph = TheRouter.digraph
        digraph.javaClass.declaredFields.forEach { field ->
            field.isAccessible = true
            // Every map and collection field of the digraph is emptied and every Boolean field is
            // set to false; other fields keep their values.
            when (val value = field.get(digraph)) {
                is MutableMap<*, *> -> value.clear()
                is MutableCollection<*> -> value.clear()
                is Boolean -> field.setBoolean(digraph, false)
            }
        }
        // Only collection fields are emptied here; the maps and other fields of routerInject stay
        // as they are.
        val inject = TheRouter.routerInject
        inject.javaClass.declaredFields.forEach { field ->
            field.isAccessible = true
            (field.get(inject) as? MutableCollection<*>)?.clear()
        }
    }
}
