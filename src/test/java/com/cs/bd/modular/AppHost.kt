package com.cs.bd.modular

import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.therouter.TheRouter

/**
 * What Android does at a process start and Robolectric doesn't: it creates the manifest's
 * content providers (TheRouter's, which calls TheRouter.init, and androidx startup's).
 * Robolectric has already created MyApp; this creates the providers. As Robolectric keeps the
 * static state of one test for the next in the same JVM, TheRouter's start state (its init flag,
 * flow tasks and service providers) is first set back to a new process's.
 */
object AppHost {

    fun start(): MyApp {
        val app = ApplicationProvider.getApplicationContext<Context>() as MyApp
        resetTheRouter()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().forEach { provider ->
            app.contentResolver.acquireContentProviderClient(provider.authority)?.close()
        }
        return app
    }

    private fun resetTheRouter() {
        Class.forName("com.therouter.TheRouterKt").getDeclaredField("inited").apply {
            isAccessible = true
        }.setBoolean(null, false)
        val digraph = TheRouter.digraph
        digraph.javaClass.declaredFields.forEach { field ->
            field.isAccessible = true
            when (val value = field.get(digraph)) {
                is MutableMap<*, *> -> value.clear()
                is MutableCollection<*> -> value.clear()
                is Boolean -> field.setBoolean(digraph, false)
            }
        }
        val inject = TheRouter.routerInject
        inject.javaClass.declaredFields.forEach { field ->
            field.isAccessible = true
            (field.get(inject) as? MutableCollection<*>)?.clear()
        }
    }
}
