/*
 * Two states only, with no partly shown or animating value.
 */
package com.cs.bd.framework.widget.compose

/**
 * Whether a [Modal] is on screen.
 */
enum class ModalValue {
    Hidden,
    Show
}
