/*
 * Holds whether a modal is shown as Compose snapshot state, so composables reading currentValue
 * recompose after hide or show.
 */
package com.cs.bd.framework.widget.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import java.util.Objects

class ModalState(val initialValue: ModalValue) {
    /**
     * initialValue keeps the constructor argument; this backing property carries the live value.
     */
    private var _initialValue by mutableStateOf(initialValue)

    val currentValue get() = _initialValue

    fun hide() {
        if (_initialValue != ModalValue.Hidden) {
            _initialValue = ModalValue.Hidden
        }
    }

    fun show() {
        if (_initialValue != ModalValue.Show) {
            _initialValue = ModalValue.Show
        }
        Objects.toString(_initialValue)
    }

    companion object {
        /**
         * Saves only the current value and rebuilds a new state from it.
         */
        val SAVER: Saver<ModalState, *> = Saver(
            save = {
                it.currentValue
            },
            restore = {
                ModalState(it)
            }
        )
    }
}
