/*
 * Copies route extras into a FaceAnalyzeActivity's isFromAlbum and imgPath fields. autowiredInject
 * casts the object, then asks every parser in TheRouter.parserList for four values: for each
 * field, one lookup with an empty key and one with the key ProcessNavigator sends
 * ("params_is_from_album" or "args_img_path"). A non-null result overwrites the field, so later
 * lookups and later parsers win. A null result leaves the field as it was.
 */
package com.cs.bd.oldface

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object FaceAnalyzeActivity__TheRouter__Autowired {

    @JvmStatic
    val TAG = "Created by sample_dev, and KSP Version is 1.2.2."

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.2"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // When obj is not a FaceAnalyzeActivity, the method returns without touching anything.
        val target: FaceAnalyzeActivity = obj as? FaceAnalyzeActivity ?: return
        // There is no break after a successful parse, so every parser runs. The last one to return
        // a non-null value decides the field.
        for (autowiredService in TheRouter.parserList) {
            // Each lookup has its own try, so one failing key or field does not stop the lookups
            // after it.
            try {
                (autowiredService.parse(
                    "kotlin.Boolean",
                    target,
                    AutowiredItem(
                        "kotlin.Boolean",
                        "",
                        0,
                        "",
                        "com.cs.bd.oldface.FaceAnalyzeActivity",
                        "isFromAlbum",
                        false,
                        ""
                    )
                ) as Boolean?).let {
                    // Null means this parser supplied nothing, so the field keeps its default or
                    // an earlier parser's value.
                    if (it != null) {
                        target.isFromAlbum = it
                    }
                }
            } catch (e: Exception) {
                // Outside debug builds the exception is dropped silently, and the field stays
                // unchanged.
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            // This runs after the empty-key lookup for the same field. When both return a value,
            // the "params_is_from_album" extra wins.
            try {
                (autowiredService.parse(
                    "kotlin.Boolean",
                    target,
                    AutowiredItem(
                        "kotlin.Boolean",
                        "params_is_from_album",
                        0,
                        "",
                        "com.cs.bd.oldface.FaceAnalyzeActivity",
                        "isFromAlbum",
                        false,
                        "No desc."
                    )
                ) as Boolean?).let {
                    if (it != null) {
                        target.isFromAlbum = it
                    }
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                (autowiredService.parse(
                    "kotlin.String",
                    target,
                    AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.cs.bd.oldface.FaceAnalyzeActivity",
                        "imgPath",
                        false,
                        ""
                    )
                ) as String?).let {
                    if (it != null) {
                        target.imgPath = it
                    }
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            // Same as the isFromAlbum pair: if the "args_img_path" extra is present, it overrides
            // the empty-key result.
            try {
                (autowiredService.parse(
                    "kotlin.String",
                    target,
                    AutowiredItem(
                        "kotlin.String",
                        "args_img_path",
                        0,
                        "",
                        "com.cs.bd.oldface.FaceAnalyzeActivity",
                        "imgPath",
                        false,
                        "No desc."
                    )
                ) as String?).let {
                    if (it != null) {
                        target.imgPath = it
                    }
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
        }
    }

}
