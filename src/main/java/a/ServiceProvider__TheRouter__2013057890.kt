/*
 * Supplies one service and no startup tasks. interception answers a lookup for
 * IApplicationStateStatisticProvider with the object from providerIApplicationStateStatistic.
 * addFlowTask adds nothing, which matches the empty FLOW_TASK_JSON.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.cs.bd.business.providers.IApplicationStateStatisticProvider
import com.cs.bd.letuya.providers.providerIApplicationStateStatistic
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import kotlin.jvm.JvmStatic

@Keep
class ServiceProvider__TheRouter__2013057890 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY", "unused")
    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        // Both checks must hold: the same class with any parameters, or any other class, falls
        // through to null. The cast to T holds only because clazz equals this interface.
        if (IApplicationStateStatisticProvider::class.java == clazz && params.isEmpty()) {
            return providerIApplicationStateStatistic() as T
        }
        return null
    }

    companion object {

        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {

        }

        const val THEROUTER_APT_VERSION = "1.2.2"
        const val TAG = "Created by sample_dev, and KSP Version is 1.2.2."
        const val FLOW_TASK_JSON = "{}"
    }
}
