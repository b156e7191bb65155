/*
 * Registers with TheRouter, under the statistics interface, a top-level factory that builds a new
 * provider on each call.
 */
@file:JvmName("ApplicationStateStatisticProviderKt")

package com.cs.bd.letuya.providers

import com.cs.bd.business.providers.IApplicationStateStatisticProvider
import com.therouter.inject.ServiceProvider

@ServiceProvider(returnType = IApplicationStateStatisticProvider::class)
fun providerIApplicationStateStatistic(): ApplicationStateStatisticProvider {
    return ApplicationStateStatisticProvider()
}
