package com.cs.bd.genderSwap.feature.result

import com.cs.bd.business.statistic.Art104

/**
 * 处理"回主页"按钮点击事件的 lambda 类
 * 
 * 功能:
 * - 上报点击事件到统计系统 (post104)
 * - 调用传入的 onNavToHome 回调函数
 */
internal class SwapResultScreenHomeClick(
    private val onNavToHome: () -> Unit
) : Function0<Unit> {
    
    /**
     * post104 runs before onNavToHome, so the click is reported even if navigation replaces this
     * screen.
     */
    override fun invoke() {
        // 上报"回主页"按钮点击事件
        Art104.post104(
            operationCode = "result_click",
            staticObject = "2",         // "2" 代表"回主页"按钮
            tabCategory = "4"
        )
        
        // 调用外部传入的 onNavToHome 回调
        onNavToHome()
    }
}
