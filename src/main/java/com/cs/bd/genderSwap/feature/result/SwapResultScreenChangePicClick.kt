package com.cs.bd.genderSwap.feature.result

import com.cs.bd.business.statistic.Art104

/**
 * 处理"更换"按钮点击事件的 lambda 类
 * 
 * 功能:
 * - 上报点击事件到统计系统 (post104)
 * - 调用传入的 onChangePic 回调函数
 */
internal class SwapResultScreenChangePicClick(
    private val onChangePic: () -> Unit
) : Function0<Unit> {
    
    /**
     * Shares the event id and tabCategory with the other result buttons, so staticObject must stay unique per
     * button.
     */
    override fun invoke() {
        // 上报"更换"按钮点击事件
        Art104.post104(
            operationCode = "result_click",
            staticObject = "3",         // "3" 代表"更换"按钮
            tabCategory = "4"
        )
        
        // 调用外部传入的 onChangePic 回调
        onChangePic()
    }
}
