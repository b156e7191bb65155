package com.cs.bd.business.ad.common

//广告SDK类型上报的errorCode需要自行维护

object ConstAdError {

    //广告配置信息为空
    const val AdSdkEmptyConfig = 20

    //广告SDK无填充
    const val AdSdkNoneAd = 21

    //广告容器无效，为null或者无法访问
    const val ContainerInvalid = -1190

    //广告无Context
    const val ContextInvalid = -1180

    //广告加载超时
    const val LoadTimeout = -1230

    //广告页无广告View
    const val NoneAdView = -1200

    //广告存在但未匹配到Provider
    const val NoneProvider = -1170

    //广告渲染失败
    const val RenderFailed = -1210

    //广告方请求在后台
    const val ShonOnBackground = -1220

}
