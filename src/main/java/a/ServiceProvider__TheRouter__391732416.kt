/*
 * Registers the business startup tasks and serves IBuyInfoServiceProvider. business_init depends
 * on TheRouter_Before_Initialization and runs initBeforeUserAgreement. business_init_agreed
 * depends on AgreePrivacy and runs initAfterUserAgreement. init_video_lib and splash_init from the
 * other providers wait on business_init_agreed, so this is the link between the privacy step and
 * those tasks. interception hands out the buy-info service only for an exact class match called
 * without parameters.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.cs.bd.business.initAfterUserAgreement
import com.cs.bd.business.initBeforeUserAgreement
import com.cs.bd.business.providers.providerBuyInfoService
import com.cs.bd.flavors.provider.IBuyInfoServiceProvider
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor
import kotlin.jvm.JvmStatic

@Keep
class ServiceProvider__TheRouter__391732416 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY", "unused")
    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        // A match needs the exact interface and an empty params; anything else returns null.
        if (IBuyInfoServiceProvider::class.java == clazz && params.isEmpty()) {
            return providerBuyInfoService() as T
        }
        return null
    }

    companion object {

        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {
            digraph.addTask(
                Task(false, "business_init_agreed", "AgreePrivacy",
                    object : FlowTaskRunnable {
                        override fun log(): String {
                            return "com.cs.bd.business.initAfterUserAgreement(context)"
                        }

                        override fun run() {
                            initAfterUserAgreement(context)
                        }
                    }
                )

            )
            digraph.addTask(
                Task(false, "business_init", "TheRouter_Before_Initialization",
                    object : FlowTaskRunnable {
                        override fun log(): String {
                            return "com.cs.bd.business.initBeforeUserAgreement(context)"
                        }

                        override fun run() {
                            initBeforeUserAgreement(context)
                        }
                    }
                )

            )
        }

        const val THEROUTER_APT_VERSION = "1.2.2"
        const val TAG = "Created by sample_dev, and KSP Version is 1.2.2."
        /**
         * Lists both pairs in the order the Task calls add them.
         */
        const val FLOW_TASK_JSON = "{\"business_init_agreed\":\"AgreePrivacy\",\"business_init\":\"TheRouter_Before_Initialization\"}"
    }
}
