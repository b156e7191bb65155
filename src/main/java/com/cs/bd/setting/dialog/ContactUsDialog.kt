/*
 * Shows a centered contact popup with a fixed support id. On confirm it copies that id to the
 * clipboard and replaces itself with a CopySuccessDialog. onCreate binds the layout and wires the
 * two buttons, and each button and the show call post an Art104 event. The copy flag must be set
 * by copyWechatId before showCopySuccessDialog reads it.
 */
package com.cs.bd.setting.dialog

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.cs.bd.business.statistic.Art104
import com.cs.bd.framework.utils.kit.ToastKit
import com.cs.bd.setting.R
import com.cs.bd.setting.databinding.DialogContactUsBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

class ContactUsDialog(context: Context) : CenterPopupView(context) {
    private var isCopySuccess = false
    /**
     * Null outside the popup's created lifetime, and reading binding then throws, so only touch it
     * between onCreate and onDismiss.
     */
    private var _binding: DialogContactUsBinding? = null
    private val binding: DialogContactUsBinding
        get() = _binding!!

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_contact_us
    }

    override fun onCreate() {
        super.onCreate()
        val contractView = popupImplView
        val binding = DialogContactUsBinding.bind(contractView)
        _binding = binding
        initialization()
    }

    private fun initialization() {
        setupUi()
    }

    /**
     * Sets the light backgrounds and text colors in code on every creation, with no check of the
     * current theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun adjustTheme() {
        val binding = binding
        binding.wrapperLayout.setBackground(resources.getDrawable(R.drawable.bg_contact_us_dialog_light))
        binding.wechatIdLayout.setBackground(resources.getDrawable(R.drawable.bg_contact_us_wechat_id_light))
        binding.descText.setTextColor(resources.getColor(R.color.dialog_contact_us_desc_color))
        binding.wechatIdText.setTextColor(resources.getColor(R.color.dialog_contact_us_desc_color))
        binding.labelText.setTextColor(resources.getColor(R.color.dialog_contact_us_wechat_id_intro_color))
        binding.cancelText.setTextColor(resources.getColor(R.color.dialog_contact_us_cancel_text_color))
        binding.cancelText.setBackground(resources.getDrawable(R.drawable.bg_contact_us_cancel_light))
        binding.confirmText.setTextColor(resources.getColor(R.color.dialog_contact_us_confirm_text_color))
        binding.confirmText.setBackground(resources.getDrawable(R.drawable.bg_copy_light))

    }

    private fun setupUi() {
        adjustTheme()
        binding.apply {
            wechatIdText.setText("example_support")

            val cancel: View.OnClickListener = View.OnClickListener(this@ContactUsDialog::cancel)
            cancelText.setOnClickListener(cancel)

            val copy: View.OnClickListener = View.OnClickListener(this@ContactUsDialog::copy)
            confirmText.setOnClickListener(copy)
        }
    }

    private fun cancel(view: View) {
        // Cancel and copy post the same code and are told apart by the second argument: 1 for
        // cancel, 2 for copy.
        Art104.post104("contact_click", "1")
        dismiss()
    }

    private fun copy(view: View) {
        Art104.post104("contact_click", "2")
        // Must run before the success check, since it sets the flag that check reads.
        copyWechatId()
        showCopySuccessDialog()
    }

    private fun copyWechatId() {
        // Must match the text set in setupUi, or the user copies a different id from the one
        // shown.
        val wechatId = "example_support"
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setText(wechatId)
        isCopySuccess = true
    }

    private fun showCopySuccessDialog() {
        // When the flag is set, this dialog closes before the next one opens. The failure toast
        // shows only if no copy has set the flag.
        if (isCopySuccess) {
            dismiss()
            val context = context
            val message = R.string.setting_contact_us_copy_wechat_id_success
            CopySuccessDialog(context, message).showDialog()
        } else {
            ToastKit.showToast(R.string.setting_contact_us_copy_wechat_id_failed)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        _binding = null
    }

    /**
     * Posts the view event, then builds the popup on a black backdrop with alpha 0xB3 (179 of 255,
     * about 70%). The literal exceeds Int.MAX_VALUE, so Kotlin types it as Long, and toInt keeps
     * the same bits as a negative Int.
     */
    fun showDialog() {
        Art104.post104("contact_view")
        // Only the buttons close this dialog; back press and outside touch are ignored
        XPopup.Builder(context)
            .hasShadowBg(true)
            .shadowBgColor(0xB3000000.toInt())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(this)
        // asCustom attaches the builder's options to this popup, so show must come after it.
        show()
    }

    companion object {
        const val TAG = "ContactUsDialog"
    }
}
