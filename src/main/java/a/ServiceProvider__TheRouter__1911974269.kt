/*
 * Adds face_detect_init to the router's startup task graph. The task depends on AgreePrivacy and,
 * when run, calls initAfterAgreed from com.cs.bd.faceDetect with the context passed to
 * initFlowTask. interception returns null for every class, so no services come from here.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.cs.bd.faceDetect.initAfterAgreed
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor
import kotlin.jvm.JvmStatic

@Keep
class ServiceProvider__TheRouter__1911974269 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: Digraph) = addFlowTask(context, digraph)

    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        return null
    }

    companion object {

        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) {
            digraph.addTask(
                Task(false, "face_detect_init", "AgreePrivacy",
                    object : FlowTaskRunnable {
                        override fun log(): String {
                            return "com.cs.bd.faceDetect.initAfterAgreed(context)"
                        }

                        override fun run() {
                            initAfterAgreed(context)
                        }
                    }
                )

            )
        }

        const val THEROUTER_APT_VERSION = "1.2.2"
        const val TAG = "Created by sample_dev, and KSP Version is 1.2.2."
        /**
         * Holds the same single task-to-dependency pair as the Task above.
         */
        const val FLOW_TASK_JSON = "{\"face_detect_init\":\"AgreePrivacy\"}"
    }
}
