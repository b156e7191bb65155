/*
 * Constraint lambda for a ConstraintLayout scope that anchors the element's top edge to its
 * parent's top edge.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 约束定义 Lambda 类
 * 
 * 功能: 将组件的顶部连接到父容器的顶部
 */
private object SwapResultScreenConstrainTop : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // 将顶部约束连接到父容器的顶部
        scope.top.linkTo(scope.parent.top)
    }
}
