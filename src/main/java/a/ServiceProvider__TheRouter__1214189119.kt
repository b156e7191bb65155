/*
 * Adds one startup task to TheRouter's flow graph, genderSwap_init, which runs moduleInit with the
 * given context once business_init_agreed has run. initFlowTask delegates to the companion
 * addFlowTask. interception returns null for every class and parameter list, so this provider
 * supplies no services.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.cs.bd.genderSwap.moduleInit
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor

@Keep
class ServiceProvider__TheRouter__1214189119: Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)


    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        // Maps the task name to the task it depends on, mirroring the Task created in addFlowTask.
        const val FLOW_TASK_JSON = """{"genderSwap_init":"business_init_agreed"}"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {
        // The false argument makes the task non-asynchronous, and the anonymous runnable captures
        // context so it can pass it to moduleInit when the task fires.
        digraph.addTask(Task(false, "genderSwap_init", "business_init_agreed",object: FlowTaskRunnable{override fun log(): String { return "com.cs.bd.genderSwap.moduleInit(context)" }override fun run(): Unit {moduleInit(context)}}))
        
        }
        
    }

    /**
     * Ignores both clazz and params and always returns null.
     */
    override fun <T> interception(
        clazz: Class<T>?,
        vararg params: Any?
    ): T? {
        val noOp = {}
                return null
    }
    
}
