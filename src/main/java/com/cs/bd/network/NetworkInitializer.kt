/*
 * Runs network setup as a TheRouter flow task that is scheduled after the AgreePrivacy task.
 */
package com.cs.bd.network

import android.content.Context
import com.cs.bd.network.di.CommonNetworkModule
import com.therouter.app.flowtask.lifecycle.FlowTask

@FlowTask(taskName = "network_init", dependsOn = "AgreePrivacy")
fun initAfterAgreed(context: Context) {
    CommonNetworkModule.init(context)
}
