/*
 * Application subclass that turns on TheRouter debug mode before the base class attaches its
 * context.
 */
package com.cs.bd.modular

import app.di.BaseApplication
import android.content.Context
import com.therouter.TheRouter

class MyApp : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        TheRouter.isDebug = true
        super.attachBaseContext(base)
    }

}
