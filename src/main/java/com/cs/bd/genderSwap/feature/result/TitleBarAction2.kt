/*
 * A no-argument callback object whose invoke does nothing at all.
 */
package com.cs.bd.genderSwap.feature.result

internal object TitleBarAction2 : Function0<Unit> {
    override fun invoke() {
    }
}
