/*
 * Adds a Compose modifier that hides the software keyboard when a press lands on the element.
 */
package com.cs.bd.framework.ext

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

fun Modifier.autoCloseKeyboard(): Modifier {
    return composed {
        // Without a keyboard controller, it falls back to a plain Modifier and adds no tap
        // handling.
        LocalSoftwareKeyboardController.current?.let { keyboardController ->
            pointerInput(this) {
                // onPress fires at touch-down, so the keyboard hides before the tap completes.
                detectTapGestures(onPress = {
                    keyboardController.hide()
                })
            }
        } ?: Modifier
    }
}
