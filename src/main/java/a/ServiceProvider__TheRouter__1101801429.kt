/*
 * Plugs one module into TheRouter in two ways. During flow setup, initFlowTask hands the Digraph
 * to addFlowTask, which adds two startup tasks that call the common init functions with the given
 * context. During service lookup, interception returns the app config service only when
 * IAppConfigServiceProvider is requested with no parameters. For every other request it returns
 * null.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.cs.bd.common.app.initAfterUserAgreement
import com.cs.bd.common.app.initBeforeUserAgreement
import com.cs.bd.common.providers.providerAppConfigService
import com.cs.bd.flavors.provider.IAppConfigServiceProvider
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor

@Keep
class ServiceProvider__TheRouter__1101801429: Interceptor {
    /**
     * Delegates to the companion function, so the task list exists only once and can also be
     * reached statically.
     */
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)


    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        // Maps each task name to the task it depends on, mirroring the second and third arguments
        // of the two Task calls below.
        const val FLOW_TASK_JSON = """{"common_init_agreed":"AgreePrivacy","common_init":"TheRouter_Before_Initialization"}"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {
        // The leading false makes the task non-asynchronous. It runs only after the AgreePrivacy
        // task, and the anonymous runnable captures context for the call to
        // initAfterUserAgreement.
        digraph.addTask(Task(false, "common_init_agreed", "AgreePrivacy",object: FlowTaskRunnable{override fun log(): String { return "com.cs.bd.common.app.initAfterUserAgreement(context)" }override fun run(): Unit {initAfterUserAgreement(context)}}))
        
        // Depends on TheRouter_Before_Initialization rather than on the privacy agreement, so
        // initBeforeUserAgreement can run before the user has agreed.
        digraph.addTask(Task(false, "common_init", "TheRouter_Before_Initialization",object: FlowTaskRunnable{override fun log(): String { return "com.cs.bd.common.app.initBeforeUserAgreement(context)" }override fun run(): Unit {initBeforeUserAgreement(context)}}))
        
        }
        
    }

    /**
     * A match needs both the exact IAppConfigServiceProvider class and an empty params array. A
     * null clazz, any other class, or any passed argument falls through to null.
     */
    override fun <T> interception(
        clazz: Class<T>?,
        vararg params: Any?
    ): T? {
        // com.cs.bd.flavors.provider.IAppConfigServiceProvider
        if (clazz == IAppConfigServiceProvider::class.java && params.isEmpty()) {
            // The unchecked cast to T is sound only because clazz was just compared with
            // IAppConfigServiceProvider.
            return providerAppConfigService() as T?
        }
        return null
    }
    
}
