/*
 * Sets WebActivity.webLink from routing parameters. For each parser in TheRouter.parserList it
 * makes two attempts, first with an empty key and then with params_web_link, and assigns every
 * non-null String result. A later attempt or parser overwrites an earlier one. A null result keeps
 * the default link. An exception in one attempt does not stop the others and is printed only when
 * TheRouter.isDebug is set.
 */
package com.cs.bd.web

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

@Keep
public object WebActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = "Created by devuser, and KSP Version is 1.2.2."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.2"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Objects of any other type are ignored.
    if (obj is WebActivity) {
      for (parser in TheRouter.parserList) {
        try {
          val value = parser.parse("kotlin.String", obj,
          AutowiredItem("kotlin.String", "", 0, "", "com.cs.bd.web.WebActivity", "webLink", false,
          "")) as String?
          if (value != null) {
            obj.`webLink` = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value = parser.parse("kotlin.String", obj,
          AutowiredItem("kotlin.String", "params_web_link", 0, "", "com.cs.bd.web.WebActivity",
          "webLink", false, "No desc.")) as String?
          if (value != null) {
            obj.`webLink` = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
