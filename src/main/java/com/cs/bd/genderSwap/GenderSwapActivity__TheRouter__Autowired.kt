/*
 * Copies route arguments into a GenderSwapActivity's isFromAlbum and imgPath properties by asking
 * every parser registered with TheRouter to resolve them. For each parser, four lookups run in a
 * fixed order: isFromAlbum by an empty key and then by "args_is_from_album", followed by imgPath
 * by an empty key and then by "args_image_path". A non-null result overwrites the property, so a
 * later lookup or a later parser wins over an earlier one, while a null result leaves the current
 * value alone. Each lookup catches its own exception, so one failing parse does not stop the rest.
 */
package com.cs.bd.genderSwap

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
public object GenderSwapActivity__TheRouter__Autowired {

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.2.2"

    @JvmStatic
    public val TAG: String = "Created by jdoe, and KSP Version is ${THEROUTER_APT_VERSION}."

    @JvmStatic
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS", "DEPRECATION")
    public fun autowiredInject(obj: Any): Unit {
        // Any object that is not a GenderSwapActivity is skipped without error, so a call on the
        // wrong object changes nothing.
        if (obj is GenderSwapActivity) {
            val activity = obj as GenderSwapActivity
            for (parser in TheRouter.parserList) {
                try {
                    // This item has an empty key and an empty description. The keyed item below
                    // runs after it and replaces whatever value this one set whenever the keyed
                    // lookup resolves.
                    parser.parse<Boolean>(
                        "kotlin.Boolean",
                        activity,
                        AutowiredItem(
                            "kotlin.Boolean",
                            "",
                            0,
                            "",
                            "com.cs.bd.genderSwap.GenderSwapActivity",
                            "isFromAlbum",
                            false,
                            "",
                        )
                    )?.let {
                        activity.isFromAlbum = it
                    }
                } catch (e: Exception) {
                    // Exceptions are printed only in debug mode and are otherwise dropped, and the
                    // property keeps its previous value.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The key "args_is_from_album" matches the one that ProcessNavigator sets with
                    // withBoolean.
                    parser.parse<Boolean>(
                        "kotlin.Boolean",
                        activity,
                        AutowiredItem(
                            "kotlin.Boolean",
                            "args_is_from_album",
                            0,
                            "",
                            "com.cs.bd.genderSwap.GenderSwapActivity",
                            "isFromAlbum",
                            false,
                            "No desc.",
                        )
                    )?.let {
                        activity.isFromAlbum = it
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    parser.parse<String>(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.cs.bd.genderSwap.GenderSwapActivity",
                            "imgPath",
                            false,
                            "",
                        )
                    )?.let {
                        activity.imgPath = it
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The key "args_image_path" matches the one that ProcessNavigator sets with
                    // withString.
                    parser.parse<String>(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "args_image_path",
                            0,
                            "",
                            "com.cs.bd.genderSwap.GenderSwapActivity",
                            "imgPath",
                            false,
                            "No desc.",
                        )
                    )?.let {
                        activity.imgPath = it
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
