/*
 * Registers one route with TheRouter when addRoute is called, mapping the path album/AlbumActivity
 * to AlbumActivity. ROUTERMAP describes the same entry as a one-element JSON array.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__2055545938 {
    
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        /**
         * Holds the same path, class name, empty action and description that addRoute passes to
         * RouteItem.
         */
        const val ROUTERMAP = """[{"path":"album/AlbumActivity","className":"com.cs.bd.album.AlbumActivity","action":"","description":"相册","params":{}}]"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addRoute() {
        addRouteItem(com.therouter.router.RouteItem("album/AlbumActivity","com.cs.bd.album.AlbumActivity","","相册"))
        
        }
        
    }
    
}
