/*
 * Clips an image view's content to a circle, or to a rectangle with selected rounded corners.
 * Attributes set the shape type, whether the shape follows the scaled drawable or the whole view,
 * a corner bit mask and a radius, and each setter invalidates. onDraw builds the shape path and
 * draws the image into an offscreen layer. It then masks that layer by painting a path through a
 * PorterDuff mode chosen by API level.
 */
package com.cs.bd.framework.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cs.bd.framework.R
import com.cs.bd.framework.utils.Timber
import kotlin.math.min

/**
 * 支持自定义圆角大小 具体位置的圆角，支持圆形的图片裁剪
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Holds eight radii in x/y pairs for Path.addRoundRect, which reads corners as top-left,
     * top-right, bottom-right, bottom-left. configRadii refills it on each rounded-corner draw.
     */
    private var raiidArray: FloatArray = FloatArray(8) { 0.0f }
    private val clipPath = Path()
    private val rectF = RectF()
    /**
     * Only values from -1 to 1 (TYPE_NONE, TYPE_CIRCLE, TYPE_ROUND_CORNER) are stored. Any other
     * value is logged and the previous type is kept.
     */
    var type = TYPE_NONE
        set(value) {
            if (value in TYPE_NONE..TYPE_ROUND_CORNER) {
                field = value
                invalidate()
            } else {
                Timber.e(TAG){"type not found!"}
            }
        }
    var attachToDrawable = true
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Bit mask of the corners to round; for example, 0x0011 rounds the first two corners and
     * leaves the other two square.
     */
    var cornerPos = CORNER_ALL
        set(value) {
            field = value
            invalidate()
        }
    var cornerSize = 0.0f
        set(value) {
            // A negative size is logged and ignored, while zero is accepted and gives square
            // corners.
            if (value <0f){
                Timber.e(TAG){ "corner size must > 0" }
                return
            }
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * DST_IN keeps layer pixels only under the drawn path, and DST_OUT erases them under it.
     * onDraw pairs each mode with the matching path for its API level.
     */
    private var cornerxFermode: PorterDuffXfermode = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1){
        PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }else{
        PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }


    init {
        val styledAttributes = context.obtainStyledAttributes(attrs,R.styleable.RoundImageView)
        // A missing round_type falls back to -1, which is TYPE_NONE, so the view draws as a plain
        // image.
        type = styledAttributes.getInt(R.styleable.RoundImageView_round_type, -1)
        attachToDrawable = styledAttributes.getBoolean(R.styleable.RoundImageView_round_attach_drawable,true)
        cornerPos = styledAttributes.getInt(R.styleable.RoundImageView_round_corner, CORNER_ALL)
        cornerSize = styledAttributes.getDimension(R.styleable.RoundImageView_round_radius,8f)
        styledAttributes.recycle()
    }


    private fun configRadii() {
        raiidArray[0] = getSize(this,CORNER_FIRST)
        raiidArray[1] = getSize(this, CORNER_FIRST)
        raiidArray[2] = getSize(this, CORNER_SECOND)
        raiidArray[3] = getSize(this, CORNER_SECOND)
        raiidArray[4] = getSize(this, CORNER_THIRD)
        raiidArray[5] = getSize(this, CORNER_THIRD)
        raiidArray[6] = getSize(this, CORNER_FOURTH)
        raiidArray[7] = getSize(this, CORNER_FOURTH)
    }


    private fun getSize(view: RoundImageView, cornerCode: Int): Float {
        // A corner gets cornerSize only when all of its bits are set in cornerPos. With CORNER_ALL
        // (0x1111) every corner matches; with 0x0100 only the third one does.
        val result = if ((view.cornerPos and cornerCode) == cornerCode) view.cornerSize else 0.0f
        return result
    }

    companion object {
        const val TAG = "RoundImageView"
        const val TYPE_CIRCLE = 0
        const val TYPE_ROUND_CORNER = 1
        const val TYPE_NONE = -1
        const val CORNER_FIRST = 0x1
        const val CORNER_SECOND = 0x10
        const val CORNER_THIRD = 0x100
        const val CORNER_FOURTH = 0x1000
        const val CORNER_ALL = 0x1111
    }

    private var srcPath = Path()

    override fun onDraw(canvas: Canvas) {
        if (type == TYPE_NONE || drawable == null) {
            super.onDraw(canvas)
            return
        }
        clipPath.reset()
        srcPath.reset()
        when (type) {
            TYPE_CIRCLE -> {
                if (attachToDrawable) {
                    val bounds = drawable.bounds
                    rectF.set(bounds)
                    imageMatrix.mapRect(rectF)
                    // The radius is half the shorter side; for example, a mapped 200x100 rectangle
                    // gives a circle of radius 50 centered in it.
                    val roundRadius = min(rectF.width(), rectF.height()) / 2
                    clipPath.addCircle(rectF.centerX(), rectF.centerY(), roundRadius, Path.Direction.CW)
                } else {
                    val roundRadius = min(width, height) / 2.0f
                    clipPath.addCircle(width / 2.0f, height / 2.0f, roundRadius, Path.Direction.CCW)
                }
            }
            TYPE_ROUND_CORNER -> {
                if (attachToDrawable) {
                    val drawable = drawable
                    val bounds = drawable.bounds
                    rectF.set(bounds)
                    imageMatrix.mapRect(rectF)
                } else {
                    rectF.set(0f, 0f, width.toFloat(), height.toFloat())
                }
                configRadii()
                clipPath.addRoundRect(rectF, raiidArray, Path.Direction.CCW)
            }
            else -> {
            }
        }
        val sdkInt = Build.VERSION.SDK_INT
        // The layer bounded by rectF confines the xfermode to the image just drawn. The two
        // restores below pop the layer and the save, which composites the masked result back.
        canvas.saveLayer(rectF, null)
        canvas.save()
        super.onDraw(canvas)
        paint.xfermode = cornerxFermode
        // 高版本用矩形减去裁剪区域后以 DST_OUT 擦除，低版本直接以 DST_IN 保留裁剪区域
        val targetPath = if (sdkInt > Build.VERSION_CODES.O_MR1) {
            // Subtracting the shape from its bounding rectangle leaves only the area outside it,
            // which DST_OUT erases; for a rounded rectangle, that is the four corner wedges.
            srcPath.addRect(rectF, Path.Direction.CCW)
            srcPath.op(clipPath, Path.Op.DIFFERENCE)
            srcPath
        } else {
            clipPath
        }
        canvas.drawPath(targetPath, paint)
        paint.xfermode = null
        canvas.restore()
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The circle case without drawable attachment never sets rectF, so its layer bounds come
        // from the value stored here or by an earlier draw.
        rectF.set(0f,0f,width.toFloat(),height.toFloat())
    }
}
