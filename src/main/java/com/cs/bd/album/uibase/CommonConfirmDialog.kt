/*
 * Centered confirm popup with an optional custom layout. showDialog builds it, turns off dismissal
 * by back and outside touch, and shows it. On create the binding is made, a custom layout is added
 * to binding.rootView, and title and content are applied when non-empty. Button listeners are then
 * wired. Each confirm or cancel click notifies the listener and then dismisses. showCallback runs
 * in onShow.
 */
package com.cs.bd.album.uibase

import android.content.Context
import com.lxj.xpopup.XPopup
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.cs.bd.album.R
import com.cs.bd.album.databinding.DialogCommonConfirmBinding
import com.cs.bd.framework.ext.findViewByIdString
import com.lxj.xpopup.core.CenterPopupView

class CommonConfirmDialog(
    private val mContext: Context,
    @LayoutRes private val layoutId: Int = -1,
    private val title: String? = null,
    private val content: String? = null,
    private val listener: ConfirmDialogListener? = null,
    private val showCallback: (() -> Unit)? = null
) : CenterPopupView(mContext) {

    private lateinit var binding: DialogCommonConfirmBinding

    var dialogView: View? = null


    companion object {
        const val TAG = "CommonConfirmDialog"

        fun showDialog(
            context: Context,
            @LayoutRes layoutId: Int = -1,
            title: String? = null,
            content: String? = null,
            listener: ConfirmDialogListener? = null,
            showCallback: (() -> Unit)? = null
        ): CommonConfirmDialog {
            return CommonConfirmDialog(
                context,
                layoutId,
                title,
                content,
                listener,
                showCallback
            ).apply {
                // The popupInfo is replaced before show, so only a button click can close the
                // dialog.
                popupInfo = XPopup.Builder(context).popupInfo.apply {
                    isDismissOnTouchOutside = false
                    isDismissOnBackPressed = false
                }
                show()
            }
        }
    }

    private fun initUI() {
        // 兼容自定义UI
        if (layoutId != -1) {
            // Inflated with attachToRoot false so the layout params come from rootView, then added
            // explicitly.
            dialogView = LayoutInflater.from(mContext).inflate(layoutId, binding.rootView, false)
            binding.rootView.addView(dialogView)
        }
        // The search covers the whole popup view, so it finds tv_title and tv_content in the
        // custom layout too. A null or empty value keeps the layout's own text.
        getPopupImplView()?.let { rootView ->
            // 标题
            rootView.findViewByIdString<TextView>("tv_title")?.apply {
                if (!title.isNullOrEmpty()) {
                    text = title
                }
            }

            // 内容
            rootView.findViewByIdString<TextView>("tv_content")?.apply {
                if (!content.isNullOrEmpty()) {
                    text = content
                }
            }
        }
    }

    private fun setListener() {
        // dialogView is set only when layoutId != -1, so click listeners are attached only for a
        // custom layout.
        dialogView?.let { rootView ->
            rootView.findViewByIdString<View>("tv_confirm")?.setOnClickListener {
                // The listener runs before dismiss, while the dialog is still showing.
                listener?.onConfirmClick()
                dismiss()
            }
            rootView.findViewByIdString<View>("tv_cancel")?.setOnClickListener {
                listener?.onCancelClick()
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common_confirm
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before initUI, which reads binding.rootView.
        binding = DialogCommonConfirmBinding.bind(getPopupImplView())
        initUI()
        setListener()
    }

    override fun onShow() {
        super.onShow()
        showCallback?.invoke()
    }


    interface ConfirmDialogListener {
        fun onCancelClick()
        fun onConfirmClick()
    }
}
