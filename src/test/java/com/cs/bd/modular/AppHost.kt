package com.cs.bd.modular

import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider

/**
 * What Android does at a process start and Robolectric doesn't: it creates the manifest's
 * content providers (TheRouter's, which calls TheRouter.init, and androidx startup's).
 * Robolectric has already created MyApp; this creates the providers.
 */
object AppHost {

    fun start(): MyApp {
        val app = ApplicationProvider.getApplicationContext<Context>() as MyApp
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().forEach { provider ->
            app.contentResolver.acquireContentProviderClient(provider.authority)?.close()
        }
        return app
    }
}
