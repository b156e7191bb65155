/*
 * Registers two routes with TheRouter when addRoute is called: feature/splash to SplashActivity
 * and feature/home to MainActivity. ROUTERMAP lists both entries as a JSON array, in the same
 * order addRoute adds them.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__2013057890 {
    
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        /**
         * Each JSON object holds the same path, class name, empty action and description as the
         * matching RouteItem below.
         */
        const val ROUTERMAP = """[{"path":"feature/splash","className":"com.cs.bd.letuya.splash.SplashActivity","action":"","description":"开屏页 - 乐图鸭","params":{}},{"path":"feature/home","className":"com.cs.bd.letuya.main.MainActivity","action":"","description":"主页 - 乐图鸭","params":{}}]"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addRoute() {
        // The splash route is added first and the home route second, matching the array order in
        // ROUTERMAP.
        addRouteItem(com.therouter.router.RouteItem("feature/splash","com.cs.bd.letuya.splash.SplashActivity","","开屏页 - 乐图鸭"))
        
        addRouteItem(com.therouter.router.RouteItem("feature/home","com.cs.bd.letuya.main.MainActivity","","主页 - 乐图鸭"))
        
        }
        
    }
    
}
