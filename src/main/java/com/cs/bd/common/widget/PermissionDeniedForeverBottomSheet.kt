/*
 * Shows a bottom popup from the permission-denied-forever layout and forwards taps on its navigate
 * button to onNavSetting.
 */
package com.cs.bd.common.widget

import android.content.Context
import com.cs.bd.common.R
import com.cs.bd.common.databinding.DialogPermissionDeniedForeverBinding
import com.lxj.xpopup.core.BottomPopupView

class PermissionDeniedForeverBottomSheet(context: Context) : BottomPopupView(context) {
    private lateinit var binding: DialogPermissionDeniedForeverBinding
    var onNavSetting: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_denied_forever
    }

    override fun init() {
        super.init()
        binding = DialogPermissionDeniedForeverBinding.bind(bottomPopupContainer.getChildAt(0))
        binding.tvPermissionNavigate.setOnClickListener {
            // Taps do nothing while onNavSetting is null; the callback may be set after init
            // because it is read at click time.
            onNavSetting?.invoke()
        }
    }

}
