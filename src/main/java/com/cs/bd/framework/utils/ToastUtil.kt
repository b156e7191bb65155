/*
 * Shows toasts through one reused Toast object, updating its text and duration in place instead of
 * creating a new toast each time. A request is dropped if its text equals the last shown text and
 * it arrives within 2000 ms of the last show. Both overloads share toast, lastContent and
 * lastShowTime.
 */
package com.cs.bd.framework.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.cs.bd.framework.ext.GlobalApp
import java.util.Calendar

object ToastUtil {
	private var toast: Toast? = null
	private var lastContent = ""
	/**
	 * Starts at the time the object is first accessed, not at zero.
	 */
	private var lastShowTime = System.currentTimeMillis()

	/**
	 * 显示Toast(如果Toast正在显示，不关闭，直接切换)
	 */
	fun showToast(@StringRes resId: Int, isLongToast: Boolean = false) {
		val content =  GlobalApp().getString(resId)
		val now = Calendar.getInstance().timeInMillis
		//2秒内相同内容避免重复显示
		if (lastContent == content && now - lastShowTime <= 2 * 1000) {
			return
		}
		// Example: the same text at t=0 and again at t=1500 ms is skipped. Sent again at t=2500 ms
		// it is shown, and the 2-second window restarts from that moment.
		lastShowTime = Calendar.getInstance().timeInMillis
		lastContent = content
		// Only the first shown request creates the toast, using the application context. Every
		// later request reuses it.
		if (toast == null) {
			toast = Toast.makeText(
				GlobalApp(), content,
				if (isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
			)
		} else {
			toast!!.setText(content)
			toast!!.duration = if (isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
		}
		toast?.show()
	}

	/**
	 * 显示Toast(如果Toast正在显示，不关闭，直接切换)
	 */
	fun showToast(content: String, isLongToast: Boolean = false) {
		// Uses the same debounce and reuse logic as the resource overload, but takes the text
		// directly.
		val now = Calendar.getInstance().timeInMillis
		//2秒内相同内容避免重复显示
		if (lastContent == content && now - lastShowTime <= 2 * 1000) {
			return
		}
		lastShowTime = Calendar.getInstance().timeInMillis
		lastContent = content
		if (toast == null) {
			toast = Toast.makeText(
				GlobalApp(), content,
				if (isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
			)
		} else {
			toast!!.setText(content)
			toast!!.duration = if (isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
		}
		toast?.show()
	}
}
