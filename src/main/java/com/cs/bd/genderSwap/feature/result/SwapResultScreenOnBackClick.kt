/*
 * Handles the back-button click by posting a result_click statistic with staticObject "1", then
 * running onBack.
 */
package com.cs.bd.genderSwap.feature.result

import com.cs.bd.business.statistic.Art104

internal class SwapResultScreenOnBackClick(
    private val onBack: () -> Unit
) : () -> Unit {
    
    /**
     * The report is posted before onBack, so it happens before any navigation onBack triggers.
     */
    override fun invoke() {
        // 上报事件: 点击返回按钮
        Art104.post104(
            operationCode = "result_click",    // 事件标识
            staticObject = "1",                // 1=返回, 2=回主页, 3=更换图片, 4=保存
            tabCategory = "4"
        )
        // 调用外部传入的返回处理函数
        onBack()
    }
}
