/*
 * Base activity whose dark-mode check and status-bar text color both read one flavor boolean
 * resource. The Resources argument passed to detectDarkMode is ignored.
 */
package com.cs.bd.common.base

import android.content.res.Resources
import com.cs.bd.flavors.R
import com.cs.bd.framework.base.BaseActivity

open class ImmersiveActivity : BaseActivity() {

    override val detectDarkMode: ((resources: Resources) -> Boolean)
        get() = {
            resources.getBoolean(R.bool.flavor_status_is_dark)
        }

    override fun isLightStatusBarTextColor(): Boolean {
        return resources.getBoolean(R.bool.flavor_status_is_dark)
    }
}
