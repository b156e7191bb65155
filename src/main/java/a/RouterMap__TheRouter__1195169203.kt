/*
 * Registers one route with TheRouter when addRoute is called, mapping the path feature/setting to
 * SettingActivity. ROUTERMAP describes the same entry as a one-element JSON array.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1195169203 {
    
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        /**
         * Holds the same path, class name, empty action and description that addRoute passes to
         * RouteItem.
         */
        const val ROUTERMAP = """[{"path":"feature/setting","className":"com.cs.bd.setting.SettingActivity","action":"","description":"设置页","params":{}}]"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addRoute() {
        addRouteItem(com.therouter.router.RouteItem("feature/setting","com.cs.bd.setting.SettingActivity","","设置页"))
        
        }
        
    }
    
}
