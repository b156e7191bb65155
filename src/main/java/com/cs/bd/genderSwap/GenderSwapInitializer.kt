/*
 * Runs after business_init_agreed, so the gender swap client starts only after those SDKs.
 */
package com.cs.bd.genderSwap

import android.content.Context
import com.cs.bd.genderSwap.network.NetworkModule
import com.therouter.app.flowtask.lifecycle.FlowTask

/**
 * Sets up the gender swap's server client (its device payloads) once the business SDKs are ready.
 */
@FlowTask(taskName = "genderSwap_init", dependsOn = "business_init_agreed")
fun moduleInit(context: Context) {
    // Passes on the context exactly as the flow task received it.
    NetworkModule.init(context)
}
