/*
 * Shows a short-lived centered message that closes itself after two seconds, or earlier on back
 * press or outside touch. onCreate binds the layout, loads the label resource and starts the
 * timer, and onDismiss clears the binding.
 */
package com.cs.bd.setting.dialog

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import androidx.annotation.StringRes
import com.cs.bd.setting.R
import com.cs.bd.setting.databinding.DialogContactUsCopySuccessBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

class CopySuccessDialog(
    context: Context
) : CenterPopupView(context) {

    /**
     * This must hold a valid string resource before onCreate, because setupUi loads it with
     * getText. The primary constructor alone leaves it at the default label.
     */
    private var labelResId: Int = R.string.setting_contact_us_copy_wechat_id_success

    /**
     * Lets callers pass a different label: the primary constructor runs first with the default,
     * then this overwrites it.
     */
    constructor(
        context: Context,
        @StringRes labelResId: Int = R.string.setting_contact_us_copy_wechat_id_success
    ) : this(context) {
        this.labelResId = labelResId
    }

    private var _binding: DialogContactUsCopySuccessBinding? = null
    private val binding: DialogContactUsCopySuccessBinding
        get() = _binding!!

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_contact_us_copy_success
    }

    override fun onCreate() {
        super.onCreate()
        val contractView = popupImplView
        val binding = DialogContactUsCopySuccessBinding.bind(contractView)
        _binding = binding
        initialization()
    }

    private fun initialization() {
        setupUi()
        autoDismiss()
    }

    private fun setupUi() {
        binding.apply {
            // getText keeps any styling in the string resource, unlike getString.
            messageText.text = resources.getText(labelResId)
        }
    }

    private fun autoDismiss() {
        // Finishes after 2000 ms, and the ticks every 1000 ms do nothing.
        object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Skips dismiss if a back press or outside touch has already closed the popup.
                if (!isDismiss) dismiss()
            }
        }.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        _binding = null
    }

    fun showDialog() {
        // Uses the same 70% black backdrop as ContactUsDialog, but back press and outside touch
        // may close this one.
        XPopup.Builder(context)
            .hasShadowBg(true)
            .shadowBgColor(Color.parseColor("#B3000000"))
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .isDestroyOnDismiss(true)
            .asCustom(this)
        show()
    }
}
