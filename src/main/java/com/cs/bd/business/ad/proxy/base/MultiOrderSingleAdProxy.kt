/*
 * Shows a list of single-ad proxies one at a time, in list order: only the head of adProxyList is
 * ever shown, and when its flow ends it is removed so the next one becomes the head. Each
 * SingleAdProxy built by createSingleAdProxy gets its own InnerAdProxyListener, which reports load
 * completion, show start and flow end back to this class. showAd must run first to cache the
 * context and container, because a proxy that loads before then is only logged. The load counter,
 * the cached show parameters and the one-shot show flag are shared by all proxies.
 */
package com.cs.bd.business.ad.proxy.base

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.proxy.data.AdProxyFunctionParamsKeeper
import com.cs.bd.business.ad.proxy.statistic.IAdProxyStatisticUploader
import com.cs.bd.business.ad.util.AdLog

/**广告描述: 多单广告代理(顺次)*/
abstract class MultiOrderSingleAdProxy(
    multiAdProxyListener:MultiAdProxy.IMultiAdProxyListener,
    adAutoLoad:Boolean = false,
    adLoadTimeout:Long? = null):

    @Suppress("LeakingThis")
    MultiAdProxy(multiAdProxyListener,adAutoLoad,adLoadTimeout){

    /**
     * Kept in step with adProxyList.size: e.g. three proxies, two finish loading (count 2), one is
     * removed (count 1, size 2), the last finishes (2 == 2) and the overall finish fires.
     */
    private var mAdLoadedCount = 0 // 已结束加载流程的广告数
    /**
     * Stays null until showAd runs; null means nothing may be shown yet.
     */
    private var mAdShowParamsCache:AdProxyFunctionParamsKeeper? = null

    private var mAdShowCallbackExecutable = true // 避免多次回调展示监听
    /**
     * Only the first show start across all proxies reaches adProxyListener; later ones are
     * dropped.
     */
    private fun onAdProxyItemShowStart(adVirtualId:String){
        if(mAdShowCallbackExecutable){
            mAdShowCallbackExecutable = false
            adProxyListener.onAdShowStart(adVirtualId)
        }
    }

    private fun onAdProxyItemLoadProgressFinished(){
        // Fires when every proxy still in the list has finished loading; each proxy adds at most
        // once through its own guard, and a removed proxy takes its count with it.
        if(++mAdLoadedCount == adProxyList.size){
            multiAdProxyListener.onAdLoadProgressFinished() // 广告加载全流程结束时
        }
    }

    /**移除代理对象*/
    private fun removeAdProxy(adVirtualId:String) {
        // The list is cast so entries can be removed in place; the count drops only when an entry
        // was actually removed, so repeating an id leaves it unchanged.
        @Suppress("UNCHECKED_CAST")
        if ((adProxyList as MutableList<IAdProxy>).removeIf { proxy ->
            proxy is SingleAdProxy && proxy.adVirtualId == adVirtualId
        }) mAdLoadedCount--
    }

    fun createSingleAdProxy(
        adVirtualId:String,
        adProxyStatistic:IAdProxyStatisticUploader? = null):SingleAdProxy{
        // Passes the inherited load timeout and binds the listener to the same virtual id.
        return SingleAdProxy(
            adVirtualId,
            InnerAdProxyListener(adVirtualId),
            adLoadTimeout = adLoadTimeout,
            adProxyStatisticUploader = adProxyStatistic)
    }

    inner class InnerAdProxyListener(
        private val adVirtualId:String):
        IAdProxyListener{

        /**
         * One flag per proxy, so each proxy adds to the shared load count at most once.
         */
        private var mAdLoadCallbackExecutable = true // 避免多次触发 onAdLoadProgressFinished

        override fun onAdLoadSuccess(adVirtualId:String,fromServer:Boolean) {
            if(!isAdProxyProgressFinished){
                onAdLoadProgressFinished()

                // No show parameters yet, so the loaded ad waits until showAd is called.
                if(mAdShowParamsCache == null){
                    AdLog.e(logTag,"[Load($adVirtualId)] 加载成功: 展示未调用")
                    return
                }
                val proxy = getNextAdProxy() ?: return

                // Only the head may be shown; any other proxy waits until the proxies ahead of it
                // are removed.
                if(proxy.adVirtualId == adVirtualId){
                    AdLog.i(logTag,"[Load($adVirtualId)] 加载成功: 当前首位广告, 开始展示")
                    onAttemptToShowNextProxyAd()
                }else{
                    AdLog.e(logTag,"[Load($adVirtualId)] 加载成功: 非当前首广告, 等待展示")
                }
            }
        }

        override fun onAdLoadFailed(adVirtualId:String,code:Int,msg:String) {
            if(!isAdProxyProgressFinished){
                onAdLoadProgressFinished()
            }
        }

        private fun onAdLoadProgressFinished(){
            if(mAdLoadCallbackExecutable){
                mAdLoadCallbackExecutable = false
                onAdProxyItemLoadProgressFinished()
            }
        }

        override fun onAdShowStart(adVirtualId:String){
            if(!isAdProxyProgressFinished){
                onAdProxyItemShowStart(adVirtualId)
            }
        }

        /**广告流程结束回调*/
        override fun onAdProxyProgressFinish(){

            // Counts a proxy whose flow ends without a load callback; this runs before removal so
            // the decrement always matches an earlier increment.
            onAdLoadProgressFinished()

            // Once showing has begun, removing the head must also hand over to the next proxy;
            // otherwise removal is enough.
            if(isAdShowCalled){

                AdLog.i(logTag,"[Proc($adVirtualId)] 流程结束: 移除广告, 并尝试展示下一个广告")
                removeAdProxy(adVirtualId)

                nextAdProxyShowOrFinishAdProxyProgress()

            }else{
                AdLog.i(logTag,"[Proc($adVirtualId)] 流程结束: 移除广告")
                removeAdProxy(adVirtualId)
            }
        }
    }

    // 无可用广告时返回空, 否则返回首位广告
    private fun getNextAdProxy():SingleAdProxy? {
        // Yields null both for an empty list and for a head that is not a SingleAdProxy.
        return adProxyList.firstOrNull() as? SingleAdProxy
    }

    private fun nextAdProxyShowOrFinishAdProxyProgress(){
        if(adProxyList.isNotEmpty()){
            onAttemptToShowNextProxyAd()
        }else{
            finishAdProxyProgress()
        }
    }

    override fun onAttemptToShowNextProxyAd() {

        // After the whole flow has finished, no further proxy is shown.
        if(isAdProxyProgressFinished){
            return
        }

        val nextProxy = getNextAdProxy()

        // 不存在可展示对象
        if(nextProxy == null) {
            AdLog.i(logTag,"[Show] 结束展示: 已展示所有广告")
            finishAdProxyProgress()
            return
        }

        val nextAdVirtualId = nextProxy.adVirtualId

        // 单广告展示已结束
        if(nextProxy.isAdShowFinished()) {
            AdLog.e(logTag,"[Show($nextAdVirtualId)] 取消展示: 广告已结束, 尝试展示下一个广告")
            removeAdProxy(nextAdVirtualId)

            nextAdProxyShowOrFinishAdProxyProgress()

            return
        }

        // 广告展示中, 不能调用, 等待展示回调
        if(nextProxy.isAdShowStarted()){
            AdLog.e(logTag,"[Show($nextAdVirtualId)] 取消展示: 广告展示中, 等待广告展示完成")
            return
        }

        // 广告展示调用中, 不能调用, 等待展示回调
        if(nextProxy.isAdShowCalled){
            AdLog.e(logTag,"[Show($nextAdVirtualId)] 取消展示: 广告展示已调用, 等待广告展示")
            return
        }

        // Both values come from the showAd cache and stay null until it is set.
        val context = mAdShowParamsCache?.context
        val adContainer = mAdShowParamsCache?.adContainer

        // 展示未调用时上下文为空
        if(context == null){
            AdLog.e(logTag,"[Show($nextAdVirtualId)] 展示异常: 上下文异常")
            finishAdProxyProgress()
            return
        }

        AdLog.i(logTag,"[Show($nextAdVirtualId)] 开始展示")
        // adContainer may be null and is passed through unchanged.
        nextProxy.showAd(context,adContainer)
    }

    /**展示广告*/
    override fun showAd(context:Context,adContainer:FrameLayout?) {
        // Cached before delegating, so any show attempt reached through super.showAd already finds
        // the context.
        mAdShowParamsCache = AdProxyFunctionParamsKeeper(context,adContainer)
        super.showAd(context,adContainer)
    }
}
