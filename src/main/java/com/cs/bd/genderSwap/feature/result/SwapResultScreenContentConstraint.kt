/*
 * Lays out the middle region between two bars: its top links to topBar's bottom, its bottom links
 * to bottomBar's top, and its height fills that gap.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 内容区域约束 Lambda
 * 
 * 上边接顶栏底边，下边接底栏顶边，高度填满两者之间的空间
 */
private class SwapResultScreenContentConstraint(
    private val topBar: ConstrainedLayoutReference,
    private val bottomBar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    
    /**
     * Without fillToConstraints, the element would keep its own height and sit centered between
     * the bars instead of stretching.
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // 上边链接到上方栏的底边
            top.linkTo(topBar.bottom)
            
            // 下边链接到下方栏的顶边
            bottom.linkTo(bottomBar.top)
            
            // 填充约束，约束内拉伸占满剩余空间
            height = Dimension.fillToConstraints
        }
    }
}
