/*
 * Shows a full-screen overlay while a ModalState is Show and removes it otherwise, animating with
 * the given transitions. rememberModalState creates that state and keeps it across recreation
 * through ModalState.SAVER. Callers open or close the overlay by calling show or hide on the
 * state.
 */
@file:JvmName("ModalKt")

package com.cs.bd.framework.widget.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

/**
 * The caller's modifier is chained after fillMaxSize and the click-catching layer, so it styles
 * the overlay while the full area still takes the touches.
 */
@Composable
fun Modal(
    modifier: Modifier = Modifier,
    state: ModalState,
    enter: EnterTransition = EnterTransition.None,
    exit: ExitTransition = ExitTransition.None,
    content: @Composable BoxScope.() -> Unit
) {
    // currentValue is snapshot state, so show or hide recomposes this and runs the enter or exit
    // transition.
    AnimatedVisibility(
        visible = state.currentValue == ModalValue.Show,
        enter = enter,
        exit = exit
    ) {
        // Disabled, so this handler never intercepts back presses; they reach the next enabled
        // handler.
        BackHandler(enabled = false) {
            // do nothing
        }
        // Full-size clickable layer swallows touches to the content underneath
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { }
                )
                .then(modifier),
            content = content
        )
    }
}

@Composable
fun rememberModalState(value: ModalValue = ModalValue.Hidden): ModalState {
    // The value argument is used only on first composition; after that the saved value wins, so a
    // later change to the argument is ignored.
    return rememberSaveable(saver = ModalState.SAVER) {
        ModalState(value)
    }
}
