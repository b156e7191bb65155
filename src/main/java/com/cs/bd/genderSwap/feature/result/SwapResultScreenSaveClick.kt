package com.cs.bd.genderSwap.feature.result

import android.content.Context
import com.cs.bd.business.statistic.Art104

internal class SwapResultScreenSaveClick(
    private val viewModel: SwapResultViewModel,
    private val context: Context
) : () -> Unit {
    
    override fun invoke() {
        // tabCategory "4" matches the other result_click handlers; only staticObject tells the buttons apart.
        Art104.post104(
            operationCode = "result_click",
            staticObject = "4",           // 4 代表保存按钮
            tabCategory = "4"
        )
        viewModel.saveImg(context)
    }
}
