/*
 * Draws text filled with a top-to-bottom color gradient. The constructor reads the start color,
 * the end color and a fake-bold flag from the GradientTextView styleable. Either color falls back
 * to the current text color, so leaving both unset gives solid text. onLayout then builds a
 * vertical LinearGradient spanning the view's height and installs it as the paint's shader.
 */
package com.cs.bd.framework.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cs.bd.framework.R

/**
 * 竖直方向渐变色的文本控件
 */
class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    private var mColorStart: Int
    private var mColorEnd: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        val fakeBoldText = array.getBoolean(R.styleable.GradientTextView_gradient_bold, false)
        mColorStart = array.getColor(R.styleable.GradientTextView_gradient_start_color, currentTextColor)
        mColorEnd = array.getColor(R.styleable.GradientTextView_gradient_end_color, currentTextColor)
        array.recycle()
        paint.isFakeBoldText = fakeBoldText
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The gradient is rebuilt only when the layout frame changed, because its end point
        // depends on the height. For example, a height of 100 runs the colors from y=0 to y=100,
        // and CLAMP holds the end colors beyond that range.
        if (changed) {
            val gradient = LinearGradient(0f,
                    0f,
                    0f,
                    height.toFloat(),
                    mColorStart,
                    mColorEnd,
                    Shader.TileMode.CLAMP)
            paint.shader = gradient
        }
    }
}
