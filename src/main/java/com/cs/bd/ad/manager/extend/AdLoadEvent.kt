/*
 * Reports one ad load result for a module id, with a loadFailCode that is null on success and set
 * on failure.
 */
package com.cs.bd.ad.manager.extend

sealed class AdLoadEvent(val adBeanModuleId: Int, val loadFailCode: Int?) {
    /**
     * 广告加载成功
     */
    class OnAdLoadSuccess(adBeanModuleId: Int) : AdLoadEvent(adBeanModuleId, null)
    /**
     * 广告加载失败
     */
    class OnAdLoadFail(adBeanModuleId: Int, loadFailCode: Int) : AdLoadEvent(adBeanModuleId,
            loadFailCode)
}
