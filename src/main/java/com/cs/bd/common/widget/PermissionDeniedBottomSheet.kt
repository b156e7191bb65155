/*
 * Shows a bottom popup from the permission-denied layout and forwards taps on its request button
 * to onReqPermission.
 */
package com.cs.bd.common.widget

import android.content.Context
import com.cs.bd.common.R
import com.cs.bd.common.databinding.DialogPermissionDeniedBinding
import com.lxj.xpopup.core.BottomPopupView

class PermissionDeniedBottomSheet(context: Context) : BottomPopupView(context) {
    private lateinit var binding: DialogPermissionDeniedBinding
    var onReqPermission: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_denied
    }

    override fun init() {
        super.init()
        // Binds the first child of bottomPopupContainer as the layout's root, so binding stays
        // unset until init has run.
        binding = DialogPermissionDeniedBinding.bind(bottomPopupContainer.getChildAt(0))
        binding.tvPermissionRequest.setOnClickListener {
            onReqPermission?.invoke()
        }
    }
}
