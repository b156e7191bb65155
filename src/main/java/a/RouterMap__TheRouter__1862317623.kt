/*
 * Registers one route with TheRouter when addRoute is called, mapping the path feature/web to
 * WebActivity. ROUTERMAP describes the same entry as a JSON array.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1862317623 {
    
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        /**
         * Holds the same path, class name, empty action and description that addRoute passes to
         * RouteItem.
         */
        const val ROUTERMAP = """[{"path":"feature/web","className":"com.cs.bd.web.WebActivity","action":"","description":"WebView","params":{}}]"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addRoute() {
        addRouteItem(com.therouter.router.RouteItem("feature/web","com.cs.bd.web.WebActivity","","WebView"))
        
        }
        
    }
    
}
