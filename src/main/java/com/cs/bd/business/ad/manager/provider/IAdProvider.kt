package com.cs.bd.business.ad.manager.provider

import android.content.Context
import android.util.Size
import android.widget.FrameLayout

/**
 * 此接口适用于 从 adVirtualId 寻找具体 AdWrapper 的场景
 * */
interface IAdProvider : IAdProviderDW {
  /** 判断广告是否正在加载 */
  fun isAdLoading(adVirtualId: String): Boolean

  /** 判断是否允许全屏广告显示 */
  fun isAllowFullScreenAdShown(): Boolean

  /**
   * 加载广告
   *
   * @param context 上下文
   * @param adVirtualId 广告位ID
   * @param adLoadTimeout 加载超时时长
   * @param adCount 广告请求个数，默认为1
   * @param adSize 广告尺寸，默认为null
   * */
  fun loadAd(
    context: Context,
    adVirtualId: String,
    adLoadTimeout: Long,
    adCount: Int = 1,
    adSize: Size? = null,
  )

  /**
   * 显示广告
   *
   * @param context 上下文
   * @param adVirtualId 广告位ID
   * @param adViewContainer 广告容器，默认为null
   * */
  fun showAd(context: Context, adVirtualId: String, adViewContainer: FrameLayout? = null)
}
