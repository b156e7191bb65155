/*
 * Shows messages through one reused custom Toast inflated from layout_toast, built on the first
 * call and only updated afterwards. All calls share the state fields below without
 * synchronization; showToast2 moves the call onto the UI thread through the activity when needed.
 */
package com.cs.bd.framework.utils.kit

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Toast
import com.cs.bd.framework.R
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.ext.ResString
import com.cs.bd.framework.widget.view.AppTextView

object ToastKit {
    /**
     * Text set by the last update; equal text skips the view update.
     */
    private var oldMsg: String? = null
    private var toast: Toast? = null
    /**
     * Millisecond timestamps of the previous and current call, compared to decide whether repeated
     * text is shown again.
     */
    private var oneTime: Long = 0
    private var twoTime: Long = 0

    fun showToast(resId: Int) {
        showToast(ResString(resId))
    }

    /**
     * 显示Toast
     *
     * @param s          内容
     * @param showTime   显示时长
     * @param gravity    此参数指的是：toast显示的位置
     * 取值为：Gravity.LEFT Gravity.RIGHT Gravity.CENTER 等
     * @param offsetX    toast显示位置的x偏移
     * @param offsetY    toast显示位置的y偏移
     */
    fun showToast(
        s: String,
        showTime: Int = Toast.LENGTH_SHORT,
        gravity: Int? = null,
        offsetX: Int = 0,
        offsetY: Int = 0
    ) {
        if (toast == null) {
            // Only this first call sets the duration and gravity; later calls keep them and change
            // just the text.
            toast = Toast(GlobalApp())
            val inflater = GlobalApp()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.layout_toast, null)
            val app_tv_toast: AppTextView = view.findViewById(R.id.tv_toast)!!
            app_tv_toast.text = s
            toast?.setView(view)
            toast?.setDuration(showTime)
            gravity?.let {
                toast?.setGravity(it, offsetX, offsetY)
            }
            toast?.show()
            oneTime = System.currentTimeMillis()
        } else {
            twoTime = System.currentTimeMillis()
            if (s == oldMsg) {
                // Repeated text is shown again only when the milliseconds since the previous call
                // exceed the showTime value.
                if (twoTime - oneTime > showTime) {
                    toast?.show()
                }
            } else {
                oldMsg = s
                toast?.view?.findViewById<AppTextView>(R.id.tv_toast)?.text = s
                toast?.show()
            }
        }
        oneTime = twoTime
    }

    fun showToast2(activity: Activity, msg: String) {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            showToast(msg)
        } else {
            activity.runOnUiThread { showToast(msg) }
        }
    }

}
