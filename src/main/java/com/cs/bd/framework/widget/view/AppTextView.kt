/*
 * A text view that adds nothing to AppCompatTextView: its three constructors pass context,
 * attributes and default style straight to the matching superclass constructors.
 */
package com.cs.bd.framework.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 应用库文本控件
 */
class AppTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
