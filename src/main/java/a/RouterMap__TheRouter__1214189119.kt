/*
 * Registers one route with TheRouter when addRoute is called, mapping the path feature/genderSwap
 * to GenderSwapActivity. ROUTERMAP describes the same entry as a one-element JSON array.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1214189119 {
    
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        /**
         * Holds the same path, class name, empty action and description that addRoute passes to
         * RouteItem.
         */
        const val ROUTERMAP = """[{"path":"feature/genderSwap","className":"com.cs.bd.genderSwap.GenderSwapActivity","action":"","description":"性别转换","params":{}}]"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addRoute() {
        addRouteItem(com.therouter.router.RouteItem("feature/genderSwap","com.cs.bd.genderSwap.GenderSwapActivity","","性别转换"))
        
        }
        
    }
    
}
