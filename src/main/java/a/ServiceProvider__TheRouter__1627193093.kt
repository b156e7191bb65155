/*
 * Registers one startup task, init_video_lib, with the router's task graph. The task calls
 * initVideoLib with the context given to initFlowTask after business_init_agreed, the task it
 * depends on. The class offers no services, and FLOW_TASK_JSON repeats the same task-to-dependency
 * pair as text.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.cs.bd.videoPlayer.initVideoLib
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor
import kotlin.jvm.JvmStatic

@Keep
class ServiceProvider__TheRouter__1627193093 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)

    /**
     * Returns null for every class and parameter list, so this provider never answers a service
     * lookup.
     */
    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        return null
    }

    companion object {

        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {
            digraph.addTask(
                Task(false, "init_video_lib", "business_init_agreed",
                    object : FlowTaskRunnable {
                        // Gives the call that run() makes as readable text; keep it in step if the
                        // target function changes.
                        override fun log(): String {
                            return "com.cs.bd.videoPlayer.initVideoLib(context)"
                        }

                        override fun run() {
                            initVideoLib(context)
                        }
                    }
                )

            )
        }

        const val THEROUTER_APT_VERSION = "1.2.2"
        const val TAG = "Created by sample_dev, and KSP Version is 1.2.2."
        const val FLOW_TASK_JSON = "{\"init_video_lib\":\"business_init_agreed\"}"
    }
}
