/*
 * Keeps the registry of ECPM-driven logics. init sets up AdEcpmDataStore and installs a global ad
 * listener. The enable and start methods append logic objects to one of two lists. On each
 * successful ad show, the ad's ECPM is looked up once and passed first to the active logics, then
 * to the normal ones. A logic whose onAdShow returns true is dropped from its list. Shows that
 * happen before init are never seen.
 */
package com.cs.bd.business.ecpm

import android.content.Context
import ad.state.AdInfoBean
import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.ad.manager.listener.IAdListener
import com.cs.bd.business.ecpm.config.ActiveUserConfig
import com.cs.bd.business.ecpm.config.AdvRevenueConfig
import com.cs.bd.business.ecpm.config.IAAEventConfig
import com.cs.bd.business.ecpm.config.UserKeyActionConfig
import com.cs.bd.business.ecpm.config.UserRegisterConfig
import com.cs.bd.business.ecpm.core.AdEcpmDataStore
import com.cs.bd.business.ecpm.core.AdEcpmStatistic
import com.cs.bd.business.ecpm.logic.ActiveUserArpuLogicArpu
import com.cs.bd.business.ecpm.logic.ActiveUserArpuLogicRetention
import com.cs.bd.business.ecpm.logic.ActiveUserNormalLogic
import com.cs.bd.business.ecpm.logic.AdEcpmLogic
import com.cs.bd.business.ecpm.logic.AdvRevenueStatisticLogic
import com.cs.bd.business.ecpm.logic.IAAEventUploadLogic
import com.cs.bd.business.ecpm.logic.UserKeyActionLogic
import com.cs.bd.business.ecpm.logic.UserRegisterLogic
import com.cs.bd.business.ecpm.platform.AdEcpmPlatformManager

object AdEcpmManager {
    private const val TAG = "AdEcpm_Manager"

    /**
     * The active list is fed before the normal list on every show.
     */
    private val sActiveLogics = mutableListOf<AdEcpmLogic>()
    private val sNormalLogics = mutableListOf<AdEcpmLogic>()


    private fun initAdEcpmObserver() {
        AdModuleApi.addGlobalAdListener(object : IAdListener {
            override fun onAdShowSuccess(
                adVirtualId: String,
                obj: Any?,
                adInfoBean: AdInfoBean?,
            ) {
                onAdShow(adVirtualId = adVirtualId, adObject = obj, bean = adInfoBean)
            }
        })
    }

    internal fun onAdShow(adVirtualId: String, adObject: Any?, bean: AdInfoBean?) {
        // With nothing registered, this return skips the platform ECPM lookup entirely.
        if (sActiveLogics.isEmpty() && sNormalLogics.isEmpty()) return//逻辑为空，不需要拉取ECPM
        val adEcpm = AdEcpmPlatformManager.getAdEcpm(
            adVirtualId = adVirtualId,
            adObject = adObject,
            adInfoBean = bean,
        )
        // A null ECPM means no logic sees this show.
        if (adEcpm != null) {
            traversal(sActiveLogics, adVirtualId, adObject, bean, adEcpm)
            traversal(sNormalLogics, adVirtualId, adObject, bean, adEcpm)
        }
    }

    private fun traversal(
        logics: MutableList<AdEcpmLogic>,
        adVirtualId: String,
        adObject: Any?,
        bean: AdInfoBean?,
        adEcpm: Float,
    ) {
        // An explicit iterator is used so entries can be removed mid-loop. Removing from the list
        // inside a for-each would throw ConcurrentModificationException.
        val iterator = logics.iterator()
        while (iterator.hasNext()) {
            val logic = iterator.next()
            // True means the logic is finished. For example, with [A, B], if A returns true the
            // list becomes [B], and A receives no later shows.
            if (logic.onAdShow(adVirtualId, adObject, bean, adEcpm)) {
                iterator.remove()
            }
        }
    }

    /**
     * ================================
     * 【基础事件统计】
     * ================================
     */
    fun enableUserKeyActionLogic(config: UserKeyActionConfig) {
        // Each call appends a new instance, so calling twice registers two logics.
        sNormalLogics.add(UserKeyActionLogic(config))
    }

    /**
     * ================================
     * 【新增注册用户上报】
     * ================================
     */
    fun enableUserRegisterLogic(config: UserRegisterConfig) {
        sNormalLogics.add(UserRegisterLogic(config))
    }

    /**
     * ================================
     * 【模块入口】
     * ================================
     */
    fun init(context: Context) {
        // The data store is initialised before the listener is installed.
        AdEcpmDataStore.init(context)
        initAdEcpmObserver()
    }

    /**
     * Aarpu事件统计，非自然量用户才允许开启
     * @param isOrganicUser 用户是否是自然量
     * @param firstStartTime 用户第一次启动时间
     */
    fun startActiveUserArpu(isOrganicUser: Boolean, firstStartTime: Long, config: ActiveUserConfig) {
        val campaign = config.campaign
        val defaultCampaign = config.isEnableDefaultCampaign
        // The campaign config reaches AdEcpmStatistic for every user, before the organic check.
        AdEcpmStatistic.onCampaignConfigUpdate(campaign, defaultCampaign)

        if (!isOrganicUser) {
            // Both logics share the same firstStartTime and config.
            sActiveLogics.add(ActiveUserArpuLogicArpu(firstStartTime, config))
            sActiveLogics.add(ActiveUserArpuLogicRetention(firstStartTime, config))
        }
    }

    /**
     * 普通活跃用户事件统计，广告用户才允许开启
     * @param isAdUser 用户来自AD
     */
    fun startActiveUserNormal(isAdUser: Boolean, config: ActiveUserConfig) {
        if (isAdUser) {
            // Non-ad users register nothing.
            sActiveLogics.add(ActiveUserNormalLogic(config))
        }
    }

    /**
     * 启动广告收益统计
     * @param isWaitForBuyInfo 是否等待买量信息获取成功
     */
    fun startAdvRevenueStatistic(isWaitForBuyInfo: Boolean, config: AdvRevenueConfig) {
        // Unlike the active logics, this one is added unconditionally; the wait flag is passed
        // through unchanged.
        sNormalLogics.add(AdvRevenueStatisticLogic(isWaitForBuyInfo, config))
    }

    /**
     * 广告收益达标上报事件
     */
    fun startIAAEventUpload(iaaEventConfig: IAAEventConfig) {
        sNormalLogics.add(IAAEventUploadLogic(iaaEventConfig))
    }



}
