/*
 * Registers four routes with TheRouter when addRoute is called, all under the feature/oldFace
 * prefix. Two of them point to classes in the youngFace package and two to classes in the oldface
 * package. ROUTERMAP lists the same four entries as a JSON array, in the same order addRoute adds
 * them.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__573378381 {
    
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."
        
        /**
         * Each JSON object carries the same path, class name, empty action and description as one
         * RouteItem in addRoute, so the two must be kept in step by hand.
         */
        const val ROUTERMAP = """[{"path":"feature/oldFace/youngFaceAnalyze","className":"com.cs.bd.youngFace.YoungFaceAnalyzeActivity","action":"","description":"变年轻页面人脸检测","params":{}},{"path":"feature/oldFace/youngFace","className":"com.cs.bd.youngFace.YoungFaceActivity","action":"","description":"变年轻页面","params":{}},{"path":"feature/oldFace/analyze","className":"com.cs.bd.oldface.FaceAnalyzeActivity","action":"","description":"变老页面人脸检测","params":{}},{"path":"feature/oldFace/faceAging","className":"com.cs.bd.oldface.FaceAgingActivity","action":"","description":"变老页面","params":{}}]"""
        
        const val THEROUTER_APT_VERSION = "1.2.2"
        
        @JvmStatic
        fun addRoute() {
        // Although the path begins with feature/oldFace, the target class lives in the youngFace
        // package; the path string alone decides how it is looked up.
        addRouteItem(com.therouter.router.RouteItem("feature/oldFace/youngFaceAnalyze","com.cs.bd.youngFace.YoungFaceAnalyzeActivity","","变年轻页面人脸检测"))
        
        addRouteItem(com.therouter.router.RouteItem("feature/oldFace/youngFace","com.cs.bd.youngFace.YoungFaceActivity","","变年轻页面"))
        
        // This route and the next one point to the oldface package: first the face analysis page,
        // then the aging page.
        addRouteItem(com.therouter.router.RouteItem("feature/oldFace/analyze","com.cs.bd.oldface.FaceAnalyzeActivity","","变老页面人脸检测"))
        
        addRouteItem(com.therouter.router.RouteItem("feature/oldFace/faceAging","com.cs.bd.oldface.FaceAgingActivity","","变老页面"))
        
        }
        
    }
    
}
