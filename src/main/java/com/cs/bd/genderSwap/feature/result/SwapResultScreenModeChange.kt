package com.cs.bd.genderSwap.feature.result

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * 处理特效切换回调的 Lambda 类
 * 
 * 此类将切换事件转发给 ViewModel，由 ViewModel 处理特效的改变逻辑
 */
internal class SwapResultScreenModeChange(
    private val viewModel: SwapResultViewModel,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) : Function1<Int, Unit> {
    
    /**
     * 处理特效切换事件
     * 
     * @param mode 选中的特效
     */
    override fun invoke(mode: Int) {
        // Forwards mode unchanged with context and lifecycle owner; no range check happens here.
        viewModel.changeEffect(context, lifecycleOwner, mode)
    }
}
