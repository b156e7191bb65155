package com.cs.bd.business.ad.strategy

interface IAdStrategy {
    fun startStrategy()

    fun cancelStrategy()
}
