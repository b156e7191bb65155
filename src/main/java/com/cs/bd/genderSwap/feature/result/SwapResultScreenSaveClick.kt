package com.cs.bd.genderSwap.feature.result

import android.content.Context
import com.cs.bd.business.statistic.Art104

internal class SwapResultScreenSaveClick(
    private val viewModel: SwapResultViewModel,
    private val context: Context
) : () -> Unit {
    
    override fun invoke() {
        // param3 "4" matches the other result_click handlers; only param1 tells the buttons apart.
        Art104.post104(
            eventId = "result_click",
            param1 = "4",           // 4 代表保存按钮
            param3 = "4"
        )
        viewModel.saveImg(context)
    }
}
