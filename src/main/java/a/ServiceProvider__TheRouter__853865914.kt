/*
 * Registers one synchronous flow task with a TheRouter Digraph. The instance method initFlowTask
 * forwards to the static addFlowTask, which builds a task named framework_init that depends on
 * TheRouter_Before_Initialization and whose runnable calls initBeforeUserAgreement with the
 * supplied context. The interception method returns null for every class and parameter list.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor

@Keep
@StabilityInferred(parameters = 0)
class ServiceProvider__TheRouter__853865914 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)


    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        val emptyBlock: () -> Unit = {}
        return null
    }

    companion object {

        const val TAG = "Created by jdoe, and KSP Version is 1.2.2."

        const val THEROUTER_APT_VERSION = "1.2.2"

        /**
         * Maps the task name to its single dependency, matching the values passed in addFlowTask.
         */
        const val FLOW_TASK_JSON = "{\"framework_init\":\"TheRouter_Before_Initialization\"}"

        @JvmStatic
        fun addFlowTask(context: android.content.Context, digraph: Digraph) {
            digraph.addTask(
                Task(
                    async = false,
                    taskName = "framework_init",
                    dependsOn = "TheRouter_Before_Initialization",
                    runnable = object : FlowTaskRunnable {
                        override fun log(): String {
                            return "com.cs.bd.framework.ext.initBeforeUserAgreement(context)"
                        }

                        // This runs with the context passed to addFlowTask, so that context is
                        // held until the task runs.
                        override fun run() {
                            com.cs.bd.framework.ext.initBeforeUserAgreement(context)
                        }
                    }
                )
            )
        }
    }
}
