/*
 * Registers one route with TheRouter when addRoute is called, mapping the path feature/intro to
 * IntroActivity. ROUTERMAP describes the same entry as a one-element JSON array.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1330922437 {
    
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        /**
         * Holds the same path, class name, empty action and description that addRoute passes to
         * RouteItem.
         */
        const val ROUTERMAP = """[{"path":"feature/intro","className":"com.cs.bd.intro.IntroActivity","action":"","description":"功能介绍页","params":{}}]"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addRoute() {
        addRouteItem(com.therouter.router.RouteItem("feature/intro","com.cs.bd.intro.IntroActivity","","功能介绍页"))
        
        }
        
    }
    
}
