/*
 * Bundles what showing an ad needs: the ad data, an optional container and the activity.
 */
package com.cs.bd.ad.manager.extend

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

class AdShowParameter(
    activity: Activity,
    var adData: AdData,
    var container: ViewGroup? = null,
) {
    /**
     * Held weakly, so this parameter does not keep the activity alive and get() may return null.
     */
    var activityRef = WeakReference(activity)
}
