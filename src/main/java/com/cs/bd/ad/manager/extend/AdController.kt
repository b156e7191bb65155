/*
 * Keeps one in-flight or loaded ad per module and sub-slot pair, keyed "moduleId_subId", and turns
 * ad SDK callbacks into AdBean state plus LiveData load events. loadAd checks the cached bean and
 * the optional interceptor, then doLoadAd stores a new loading AdBean and passes a request built
 * by the AdParamsBuilderMaker to AdStatisticsUploader.upload. The listener created per load fills
 * the bean's adData, clears its loading flag and posts success or failure to that key's LiveData.
 * Callers take a ready ad once through getPendingAdBean, or use AdLoader, which ties a one-shot
 * observer to a lifecycle. init must run before a load that has a live context, because
 * loadSimpleAd dereferences builderMaker with !!.
 */
package com.cs.bd.ad.manager.extend

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ad.chain.AdListenerHolder.AdEventListener
import adrequest.AdContextInfo
import ad.module.model.ModuleDataItem
import ad.sdk.util.AdStatisticsUploader
import ad.state.AdInfoBean
import app.util.pairs.NamedValue
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue

class AdController private constructor() {

    /**
     * Set only by init; loadSimpleAd reads it with !!, so a load with a live context before init
     * throws NullPointerException.
     */
    private var builderMaker: AdParamsBuilderMaker? = null
    /**
     * One bean per getKey pair. doLoadAd adds or replaces an entry; it is removed when the load
     * fails, when getPendingAdBean hands the ad out, or when that method finds it expired or
     * shown.
     */
    private val adBeanMap = HashMap<String, AdBean>()

    // 分流广告单独缓存
    private val dilutionAdBeanMap = HashMap<String, AdBean>()
    /**
     * Created lazily by getAdLoadLiveData and never removed here, so AdLoader observers and the
     * load listener share one LiveData per key across loads.
     */
    private val mAdLoadLiveDataMap = HashMap<String, MutableLiveData<Event<AdLoadEvent>>>()

    var userFrom: String? = null

    var buyChannel: String? = null

    /**
     * Every call on it is null-safe, so without it events still reach each bean's own
     * interactionListener.
     */
    private var globalAdListener: GlobalAdListener? = null

    /**
     * The new bean replaces any bean already stored under the key. isLoading is set before the
     * request, so loadAd and isAdLoading treat the slot as busy at once. If loadSimpleAd returns
     * false, onAdFail(-1) clears the flag, removes the bean and posts a failure event.
     */
    private fun doLoadAd(moduleId: Int, subId: Int, param: LoadAdParameter): Boolean {
        val adBean = AdBean(moduleId)
        val loadAdvertDataListener = getLoadAdvertDataListener(moduleId, adBean, param)
        adBeanMap[getKey(moduleId, subId)] = adBean
        adBean.isLoading.value = true

        if (loadSimpleAd(moduleId, param, loadAdvertDataListener, adBean) { }) {
            "loadAD moduleId = $moduleId".logd()
            return true
        }
        loadAdvertDataListener.onAdFail(-1)
        return false
    }

    private fun getAdBean(moduleId: Int, subId: Int, beanMap: HashMap<String, AdBean>): AdBean? {
        val key = getKey(moduleId, subId)
        return beanMap[key]
    }

    private fun getAdLoadingData(moduleId: Int, subId: Int, isDiluteAd: Boolean = false): MutableLiveData<Boolean>? {
        return getAdBean(moduleId, subId, if (isDiluteAd) dilutionAdBeanMap else adBeanMap)?.isLoading
    }

    /**
     * 获取 map 集合中的 key
     * @param moduleId
     * @param subId
     * @return
     */
    private fun getKey(moduleId: Int, subId: Int): String {
        // For example, moduleId 12 and subId 0 give "12_0". The underscore keeps "1_23" and "12_3"
        // distinct.
        return "${moduleId}_${subId}"
    }

    /**
     * One listener per load captures the bean and param. isAdShown and isRevenueFetched make
     * onAdRevenue fire once both show and revenue have happened, in either order.
     */
    private fun getLoadAdvertDataListener(moduleId: Int, adBean: AdBean, param: LoadAdParameter): AdEventListener {
        return object : AdEventListener {
            private var isAdShown: Boolean = false
            private var isRevenueFetched: Boolean = false
            /**
             * Holds an AdValue that arrived before the bean had AdmobAdData. The AdMob branch of
             * onAdLoadSuccess consumes it.
             */
            private var adValue: Any? = null

            override fun onRequest(moduleDataItemBean: ModuleDataItem) {
                "onRequest moduleId = $moduleId".logd()
                // Stored at request time, so the bean carries its module config before any result
                // arrives.
                adBean.moduleDataItemBean = moduleDataItemBean
                globalAdListener?.onAdRequest(adBean, param)
            }

            override fun onAdInfoFinish(isSuccess: Boolean, adData: AdInfoBean?) {
                "onAdInfoFinish moduleId = $moduleId".logd()
                // A missing result is reported as failure code -1, the same code doLoadAd uses.
                if (adData == null) {
                    onAdFail(-1)
                    return
                }
                // With more than one pair, all values are collected in order. With exactly one
                // pair, its value is used bare. For example, two pairs give [v0, v1], which the
                // AppLovin branch splits into the ad object and a MaxAd. An empty pairs list makes
                // pairs[0] throw.
                val obj = if (adData.adConfig.pairs.size > 1) {
                    ArrayList<Any>(adData.adConfig.pairs.size).also { list ->
                        adData.adConfig.pairs.forEach {
                            list.add(it.value)
                        }
                    }
                } else adData.adConfig.pairs[0].value
                // A null callback yields -1, which falls to the throwing else branch.
                val onlineAdvType = adData.callback?.adType ?: -1
                "onAdInfoFinish onlineAdvType = $onlineAdvType".logd()
                // 在线广告类型转换为广告样式
                onAdLoadSuccess(adData, obj, when (onlineAdvType) {
                    1 -> {
                        1
                    }
                    2 -> {
                        2
                    }
                    // Online types 3 and 10 both become style 3. Types 1, 2, 4, 6, 7 and 8 map to
                    // themselves.
                    3, 10 -> {
                        3
                    }
                    4 -> {
                        4
                    }
                    6 -> {
                        6
                    }
                    7 -> {
                        7
                    }
                    8 -> {
                        8
                    }
                    else -> {
                        // Any other type, such as 5, 9 or the -1 default, throws here before any
                        // load event is posted.
                        throw IllegalStateException("unknown adStyle")
                    }
                }, adData.adConfig.pairs)
            }

            fun onAdImageFinish(adInfo: AdInfoBean) {
            }

            /**
             * The three steps run together inside post. Removing the bean lets the next loadAd
             * start a fresh load. param.adLoadSubId matches the subId that doLoadAd used for the
             * key.
             */
            override fun onAdFail(statusCode: Int) {
                post {
                    adBean.isLoading.value = false
                    adBeanMap.remove(getKey(moduleId, param.adLoadSubId))
                    getAdLoadLiveData(moduleId, param.adLoadSubId).value = Event(AdLoadEvent.OnAdLoadFail(moduleId, statusCode))
                }
            }

            override fun onAdClicked(adObj: Any?) {
                "onAdClicked moduleId = $moduleId".logd()
                // With no adData, no click is uploaded, but both listeners are still notified.
                adBean.adData?.uploadClick(AdStatisticsUploader.getContext())
                adBean.interactionListener?.onAdClicked(adBean)
                globalAdListener?.onAdClick(adBean)
            }

            override fun onAdClosed(adObj: Any?) {
                "onAdClosed moduleId = $moduleId".logd()
                adBean.interactionListener?.onAdClosed(adBean)
                globalAdListener?.onAdClose(adBean)
            }

            override fun onVideoPlayStart(adObj: Any?) {
                "onVideoPlayStart moduleId = $moduleId".logd()
                adBean.interactionListener?.onVideoPlayStarted(adBean)
            }

            override fun onVideoPlayFinish(adObj: Any?) {
                "onVideoPlayFinish moduleId = $moduleId".logd()
                adBean.interactionListener?.onVideoPlayFinished(adBean)
                globalAdListener?.onAdVideoEnd(adBean)
            }

            override fun onRewardGained(adObj: Any?) {
                // A gained reward is always reported as verified.
                adBean.interactionListener?.onRewardVerify(adBean, true)
                globalAdListener?.onAdRewardVerify(adBean)
            }

            override fun onAdShowed(adObj: Any?) {
                "onAdShowed moduleId = $moduleId".logd()
                adBean.adData?.uploadShow(AdStatisticsUploader.getContext())
                // isShown makes hasPendingAdBean, getPendingAdBean and loadAd treat this bean as
                // used up.
                adBean.isShown = true
                adBean.interactionListener?.onAdShowed(adBean)
                globalAdListener?.onAdShow(adBean)
                isAdShown = true
                // Reports revenue that was fetched before the ad was shown.
                if (isRevenueFetched) {
                    globalAdListener?.onAdRevenue(adBean)
                }
            }

            private fun onAdLoadSuccess(adModuleInfoBean: AdInfoBean, adObj: Any, adStyle: Int, sdkAdSourceAdWrapperList: MutableList<NamedValue>) {
                "onAdLoadSuccess moduleId = $moduleId".logd()
                // adSource 20 (AppLovin) and 8 (AdMob) build adData. Any other source leaves
                // adData as it was, which is null for a new bean, so hasPendingAdBean stays false
                // even though the success event below is still sent.
                when (adModuleInfoBean.callback.adSource) {
                    // AppLovin
                    20 -> {
                        val obj: Any?
                        val ad: MaxAd?
                        if (adObj is ArrayList<*>) {
                            // This is the list form from onAdInfoFinish: index 0 is the ad object
                            // and index 1 the MaxAd. A single value carries no MaxAd.
                            obj = adObj[0]
                            ad = adObj[1] as MaxAd?
                        } else {
                            ad = null
                            obj = adObj
                        }
                        val callback = adModuleInfoBean.callback
                        // Only the first NamedValue is passed on. This listener is handed in as
                        // well, so the ad data object holds a reference to the listener.
                        adBean.adData = AppLovinAdData(obj, ad, callback.adSource, adStyle, callback, sdkAdSourceAdWrapperList[0], this)
                    }
                    // AdMob
                    8 -> {
                        @Suppress("UNCHECKED_CAST")
                        val obj = if (adObj is ArrayList<*>) {
                            (adObj as ArrayList<Any>)[0]
                        } else adObj
                        val callback = adModuleInfoBean.callback
                        val admobAdData = AdmobAdData(obj, callback.adSource, adStyle, callback, sdkAdSourceAdWrapperList[0], this)
                        // The early AdValue is moved into the AdMob data and cleared, so it is
                        // attached only once.
                        if (adValue is AdValue) {
                            admobAdData.adValue = adValue as AdValue
                            adValue = null
                        }
                        adBean.adData = admobAdData
                    }
                    else -> {

                    }
                }

                // adData is assigned before the success event, so a callback reacting to it can
                // take the ad through getPendingAdBean.
                adBean.isLoading.notify(false)
                getAdLoadLiveData(adBean.moduleId, param.adLoadSubId).notify(
                    Event(AdLoadEvent.OnAdLoadSuccess(adBean.moduleId)))

                globalAdListener?.onAdFill(adBean)
            }

            /**
             * An AdValue goes straight into AdmobAdData if it already exists; otherwise it is held
             * in adValue. Objects of any other type still count as fetched revenue.
             */
            override fun onAdRevenueFetched(adObj: Any?) {
                if (adObj is AdValue) {
                    if (adBean.adData is AdmobAdData) {
                        (adBean.adData as AdmobAdData).adValue = adObj
                    } else {
                        adValue = adObj
                    }
                }
                isRevenueFetched = true
                if (isAdShown) {
                    globalAdListener?.onAdRevenue(adBean)
                }
            }
        }
    }

    /**
     * Returns false only when the context reference is missing or cleared; otherwise it returns
     * true once the request is handed on. loadFilter lets every module through.
     */
    private fun loadSimpleAd(
        moduleId: Int,
        param: LoadAdParameter,
        listener: AdEventListener,
        adBean: AdBean,
        preLoad: (AdContextInfo.Request) -> Unit
    ): Boolean {
        val context = (param.contextRef?.get() as Context?) ?: return false
        val builder = AdContextInfo.Request(context, moduleId, listener)
        // 不拦截任何模块
        builder.loadFilter = { true }
        val builderMaker = this.builderMaker!!
        // The maker converts the request, which carries the context, moduleId and listener, into
        // the AdContextInfo that is uploaded.
        AdStatisticsUploader.upload(builderMaker.make(moduleId, param, builder))
        return true
    }

    /**
     * Synchronized so that concurrent first calls for one key end up sharing a single LiveData.
     */
    @Synchronized
    fun getAdLoadLiveData(moduleId: Int, subId: Int = 0): MutableLiveData<Event<AdLoadEvent>> {
        return mAdLoadLiveDataMap[getKey(moduleId, subId)] ?: MutableLiveData<Event<AdLoadEvent>>().also {
            mAdLoadLiveDataMap[getKey(moduleId, subId)] = it
        }
    }

    /**
     * 取消广告加载
     *
     * @param moduleId 广告模块ID
     */
    fun cancelLoad(moduleId: Int, subId: Int = 0) {
        // Only clears the flag; the bean stays in the map, and a later success still fills its
        // adData.
        getAdBean(moduleId, subId, adBeanMap)?.isLoading?.value = false
    }

    /**
     * 获取广告实例
     *
     * @param moduleId 广告模块ID
     * @return 广告实例
     */
    fun getPendingAdBean(moduleId: Int, subId: Int = 0, isDiluteAd: Boolean = false): AdBean? {
        // Cases: no bean gives null; a bean without adData or still loading gives null and stays
        // cached; an expired or shown bean is dropped and gives null; a ready bean is removed and
        // returned, so each ready ad is handed out once.
        val map = if (isDiluteAd) dilutionAdBeanMap else adBeanMap
        val adBean = getAdBean(moduleId, subId, map)
        if (adBean != null) {
            if (adBean.adData == null) {
                return null
            }
            if (adBean.isLoading.value!!) {
                // 广告正在加载中
                return null
            }
            if (adBean.isOutDate || adBean.isShown) {
                // 广告已过期或者已显示
                map.remove(getKey(moduleId, subId))
                return null
            }
        }
        map.remove(getKey(moduleId, subId))
        return adBean
    }

    /**
     * 是否有未展示的广告
     *
     * @param moduleId 广告模块ID
     * @return true - 有未展示的广告
     */
    fun hasPendingAdBean(moduleId: Int, subId: Int = 0, isDiluteAd: Boolean = false): Boolean {
        // Runs the same readiness checks as getPendingAdBean but leaves the map unchanged.
        return getAdBean(moduleId, subId, if (isDiluteAd) dilutionAdBeanMap else adBeanMap)?.let {
            (it.adData != null) && !it.isLoading.value!! && !it.isOutDate && !it.isShown
        } ?: false
    }

    /**
     * 初始化
     *
     * @param maker 广告配置获取
     */
    fun init(maker: AdParamsBuilderMaker, globalAdListener: GlobalAdListener? = null) {
        builderMaker = maker
        this.globalAdListener = globalAdListener
    }

    /**
     * 广告是否正在加载中
     *
     * @param moduleId 广告模块ID
     * @return true - 正在加载中
     */
    fun isAdLoading(moduleId: Int, subId: Int = 0, isDiluteAd: Boolean = false): Boolean {
        // Returns false when no bean exists for the key.
        return (getAdLoadingData(moduleId, subId, isDiluteAd)?.value?:false)
    }

    /**
     * 加载广告
     *
     * @param param
     * @return 是否发起了加载
     */
    fun loadAd(param: LoadAdParameter): Boolean {
        // Returns true only when doLoadAd starts a request. A loading bean gives false. A ready
        // bean re-emits a success event without a new request. A shown or expired bean falls
        // through and is replaced by a new load.
        val moduleId = param.moduleId
        val adBean = getAdBean(moduleId,param.adLoadSubId, adBeanMap)
        if (adBean != null) {
            if (adBean.isLoading.value!!) {
                return false
            }
            if (adBean.adData != null && !adBean.isShown && !adBean.isOutDate) {
                getAdLoadLiveData(adBean.moduleId, param.adLoadSubId).value =
                    Event(AdLoadEvent.OnAdLoadSuccess(adBean.moduleId))
                return false
            }
        }
        // With no interceptor the expression is null, which is not true, so loading continues.
        if (param.adInterceptor?.run { !isLoadAd(moduleId) } == true) {
            return false
        }
        return doLoadAd(moduleId,param.adLoadSubId,param)
    }

    /**
     * 移除广告
     * @param moduleId
     */
    fun removeAdBean(moduleId: Int, subId: Int = 0, isDiluteAd: Boolean = false) {
        (if (isDiluteAd) dilutionAdBeanMap else adBeanMap).remove(getKey(moduleId, subId))
    }

    fun with(view: View) = AdLoader(view)

    fun with(lifecycleOwner: LifecycleOwner) = AdLoader(lifecycleOwner)

    inner class AdLoader {

        private val lifecycleOwner: LifecycleOwner

        constructor(view: View) {
            lifecycleOwner = LifecycleOwnerWrapper(view)
        }

        constructor(lifecycleOwner: LifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner
        }

        // A ready ad triggers the callback at once with true. Otherwise an observer waits for the
        // next success or failure, and a new load starts only if none is already running for the
        // key.
        fun requestAd(param: LoadAdParameter, callback: (Int, Boolean) -> Unit) {
            val liveData = getAdLoadLiveData(param.moduleId, param.adLoadSubId)
            // LiveData delivers its latest value to a new observer, so clearing it keeps an
            // earlier load's event from reaching this request.
            liveData.value = null
            if (hasPendingAdBean(param.moduleId,param.adLoadSubId)) {
                callback.invoke(param.moduleId, true)
            } else {
                liveData.observe(lifecycleOwner, object : Observer<Event<AdLoadEvent>?> {
                    override fun onChanged(t: Event<AdLoadEvent>?) {
                        // The null set by the reset is skipped here, as is any event whose content
                        // comes back null.
                        t?.getContentIfNotHandled()?.also { event ->
                            when (event) {
                                is AdLoadEvent.OnAdLoadSuccess -> {
                                    callback.invoke(param.moduleId, true)
                                }
                                is AdLoadEvent.OnAdLoadFail -> {
                                    callback.invoke(param.moduleId, false)
                                } else -> return
                            }
                            // The observer removes itself after the first success or failure, so
                            // the callback runs at most once per request.
                            liveData.removeObserver(this)
                        }
                    }
                })
                if (!isAdLoading(param.moduleId,param.adLoadSubId)) {
                    loadAd(param)
                }
            }
        }

    }

    /**
     * Turns a View's window attachment into lifecycle states: CREATED until attached, RESUMED
     * while attached and DESTROYED after detach. LiveData observers bound to it therefore receive
     * events only while the view is attached and are removed on detach.
     */
    class LifecycleOwnerWrapper(private val view: View) : LifecycleOwner {

        private val lifecycleRegistry = LifecycleRegistry(this)

        init {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
            if (view.isAttachedToWindow) {
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            }
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (v == view) lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                }

                override fun onViewDetachedFromWindow(v: View) {
                    if (v == view) lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
                }
            })
        }

        override val lifecycle: Lifecycle
            get() = lifecycleRegistry
    }

    /**
     * Supplied through init. Turns the base request into the full AdContextInfo for a module.
     */
    interface AdParamsBuilderMaker {
        /**
         * 获取广告配置
         *
         * @param moduleId ID
         * @param param 广告参数
         * @param builder 主要参数和回调
         * @return 广告配置
         */
        fun make(moduleId: Int, param: LoadAdParameter, builder: AdContextInfo.Request): AdContextInfo
    }

    /**
     * 单例类
     */
    class Holder {
        companion object {
            /**
             * The constructor is private, so this is the only instance. It is created when
             * Holder's companion is first used, normally through getInstance.
             */
            val instance = AdController()
        }
    }

    companion object {
        const val TAG = "AdController"

        /**
         * 获取单例
         *
         * @return
         */
        @JvmStatic
        fun getInstance(): AdController {
            return Holder.instance
        }
    }

}
