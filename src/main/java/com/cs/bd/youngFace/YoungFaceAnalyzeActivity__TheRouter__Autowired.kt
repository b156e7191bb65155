/*
 * Sets YoungFaceAnalyzeActivity's isFromAlbum and imgPath from routing parameters. For each parser
 * in TheRouter.parserList it makes four attempts in order: isFromAlbum with an empty key and then
 * with params_is_from_album, then imgPath with an empty key and then with args_img_path. Each
 * non-null result is assigned, so a later attempt or parser overwrites an earlier one, and a null
 * keeps the current value. Each attempt has its own try, so a parse error or a failed cast skips
 * only that attempt. The exception is printed only when TheRouter.isDebug is set.
 */
package com.cs.bd.youngFace

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

@Keep
public object YoungFaceAnalyzeActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = "Created by devuser, and KSP Version is 1.2.2."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.2"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Objects of any other type are left untouched.
    if (obj is YoungFaceAnalyzeActivity) {
      for (parser in TheRouter.parserList) {
        try {
          val value = parser.parse("kotlin.Boolean", obj,
          AutowiredItem("kotlin.Boolean", "", 0, "",
          "com.cs.bd.youngFace.YoungFaceAnalyzeActivity", "isFromAlbum", false, "")) as Boolean?
          if (value != null) {
            obj.`isFromAlbum` = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // A value of any type other than Boolean makes the cast throw, and the catch below
          // absorbs it.
          val value = parser.parse("kotlin.Boolean", obj,
          AutowiredItem("kotlin.Boolean", "params_is_from_album", 0, "",
          "com.cs.bd.youngFace.YoungFaceAnalyzeActivity", "isFromAlbum", false, "No desc.")) as Boolean?
          if (value != null) {
            obj.`isFromAlbum` = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value = parser.parse("kotlin.String", obj,
          AutowiredItem("kotlin.String", "", 0, "",
          "com.cs.bd.youngFace.YoungFaceAnalyzeActivity", "imgPath", false, "")) as String?
          if (value != null) {
            obj.`imgPath` = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // args_img_path and params_is_from_album are the keys that ProcessYoungNavigator sends
          // with the picked photo.
          val value = parser.parse("kotlin.String", obj,
          AutowiredItem("kotlin.String", "args_img_path", 0, "",
          "com.cs.bd.youngFace.YoungFaceAnalyzeActivity", "imgPath", false, "No desc.")) as String?
          if (value != null) {
            obj.`imgPath` = value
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
