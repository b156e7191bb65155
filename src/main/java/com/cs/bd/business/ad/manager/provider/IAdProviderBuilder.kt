/*
 * A one-method factory that receives the Context on each call.
 */
package com.cs.bd.business.ad.manager.provider

import android.content.Context

/**
 * Builds the [IAdProvider] that loads and shows the ads.
 */
interface IAdProviderBuilder {
    fun getAdProvider(context: Context): IAdProvider
}
