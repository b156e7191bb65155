/*
 * Adds two startup tasks to the router's task graph, and each passes the application context to a
 * module entry point. splash_init_ab depends on AgreePrivacy. splash_init depends on
 * business_init_agreed, a task that itself depends on AgreePrivacy, so the business initialization
 * comes between the privacy step and splash_init. interception returns null for any class, so this
 * provider supplies no services.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.cs.bd.splash.money.core.business.initAfterPrivacy
import com.cs.bs.splash.camera.initAfterBusiness
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor
import kotlin.jvm.JvmStatic

@Keep
class ServiceProvider__TheRouter__1667265966 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)

    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        return null
    }

    companion object {

        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {
            digraph.addTask(
                Task(false, "splash_init_ab", "AgreePrivacy",
                    object : FlowTaskRunnable {
                        override fun log(): String {
                            return "com.cs.bd.splash.money.core.business.initAfterPrivacy(context)"
                        }

                        override fun run() {
                            initAfterPrivacy(context)
                        }
                    }
                )

            )
            digraph.addTask(
                Task(false, "splash_init", "business_init_agreed",
                    object : FlowTaskRunnable {
                        override fun log(): String {
                            return "com.cs.bs.splash.camera.initAfterBusiness(context)"
                        }

                        override fun run() {
                            initAfterBusiness(context)
                        }
                    }
                )

            )
        }

        const val THEROUTER_APT_VERSION = "1.2.2"
        const val TAG = "Created by sample_dev, and KSP Version is 1.2.2."
        /**
         * Mirrors the two Task calls above as name-to-dependency pairs; renaming a task or its
         * dependency there leaves this string out of step unless it is edited too.
         */
        const val FLOW_TASK_JSON = "{\"splash_init_ab\":\"AgreePrivacy\",\"splash_init\":\"business_init_agreed\"}"
    }
}
