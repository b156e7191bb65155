/*
 * Runs the A/B config handlers and tells waiting code when a config update has been handled.
 * Handlers get defaults through initDefaultConfigs and a response through updateAdConfigs. Each
 * update call, even an empty one, emits true to the flow that waitUntilValid observes.
 */
package com.cs.bd.splash.money.core.business.abTest

import com.cs.bs.splash.camera.business.abTest.handler.Ab1206Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object MoneySplashABManager {

    private val mHandlers = listOf(
        Ab1206Handler
    )
    /**
     * A replay of one lets an observer added after an update still run once straight away.
     * DROP_OLDEST with a buffer makes tryEmit never fail.
     */
    private val mDataValidFlow = MutableSharedFlow<Boolean>(1, 1, BufferOverflow.DROP_OLDEST)

    suspend fun initDefaultConfigs() {
        mHandlers.forEach {
            it.initDefault()
        }
    }

    suspend fun updateAdConfigs(resp: String): Boolean {
        if (resp.isEmpty()) {
            // An empty response still emits true, so waiting observers are released even though
            // nothing was parsed.
            mDataValidFlow.tryEmit(true)
            return false
        }

        mHandlers.forEach {
            // Each handler's failure is caught here, so one bad handler does not stop the rest
            // from reading the response.
            try {
                it.get(resp)
            } catch (e: Exception) {
                e.message
            }
        }

        mDataValidFlow.tryEmit(true)
        return resp.isNotEmpty()
    }

    fun waitUntilValid(scope: CoroutineScope, observer: suspend () -> Unit) {
        mDataValidFlow.onEach { observer.invoke() }.launchIn(scope)
    }
}
