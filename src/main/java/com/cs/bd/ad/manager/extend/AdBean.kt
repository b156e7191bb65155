/*
 * Holds the state of one ad for a module id: the loaded ad data, whether it was shown, a loading
 * flag observable as LiveData, its module configuration, a lazily created map of extra values and
 * a listener for interaction events. It counts as out of date one hour after the object is built.
 * The adapter gives empty bodies, so callers override only the events they need.
 */
package com.cs.bd.ad.manager.extend

import androidx.lifecycle.MutableLiveData
import ad.module.model.ModuleDataItem

class AdBean(var moduleId: Int) {
    companion object {
        private const val TAG = "AdBean"
        private const val VALID_DATE = 3600000L
    }

    private val createTime = System.currentTimeMillis()

    private var extra: HashMap<String, Any>? = null

    val isLoading = MutableLiveData(false)

    var adData: AdData? = null
    var isShown = false

    /**
     * 每个AdBean都对应一份配置，记录在这
     */
    var moduleDataItemBean: ModuleDataItem? = null

    /**
     * 广告交互事件的回调
     */
    var interactionListener: AdInteractionListener? = null

    /**
     * True once at least VALID_DATE (3,600,000 ms, one hour) has passed since construction; e.g.
     * built at 1,000 ms, it is out of date from 3,601,000 ms on.
     */
    val isOutDate: Boolean
        get() {
            return System.currentTimeMillis() - createTime >= VALID_DATE
        }

    /**
     * 获取扩展字段
     */
    fun optExtra(key: String): Any? = extra?.get(key)

    /**
     * 设置扩展字段
     */
    fun putExtra(key: String, value: Any) {
        // The map is created only on the first put, so optExtra returns null for every key until
        // then.
        extra ?: run { extra = HashMap() }
        extra!![key] = value
    }

    interface AdInteractionListener {
        fun onAdShowed(adBean: AdBean)

        fun onAdShowFail(adBean: AdBean)

        fun onAdClicked(adBean: AdBean)

        fun onAdClosed(adBean: AdBean)

        fun onRewardVerify(adBean: AdBean, isVerified: Boolean)

        fun onVideoPlayStarted(adBean: AdBean)

        fun onVideoPlayFinished(adBean: AdBean)
    }

    open class AdInteractionListenerAdapter : AdInteractionListener {
        override fun onAdShowed(adBean: AdBean) {

        }

        override fun onAdShowFail(adBean: AdBean) {

        }

        override fun onAdClicked(adBean: AdBean) {

        }

        override fun onAdClosed(adBean: AdBean) {

        }

        override fun onRewardVerify(adBean: AdBean, isVerified: Boolean) {

        }

        override fun onVideoPlayStarted(adBean: AdBean) {

        }

        override fun onVideoPlayFinished(adBean: AdBean) {

        }
    }
}
