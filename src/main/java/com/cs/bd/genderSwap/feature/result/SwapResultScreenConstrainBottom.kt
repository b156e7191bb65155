/*
 * Constraint lambda for a ConstraintLayout scope that anchors the element's bottom edge to its
 * parent's bottom edge.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 底栏约束 Lambda 类
 * 功能: 将组件的底部链接到父容器的底部
 */
private object SwapResultScreenConstrainBottom : (ConstrainScope) -> Unit {
    
    /**
     * 执行约束链接操作
     * 将底部边缘链接到父容器的底部
     */
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
