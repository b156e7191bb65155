/*
 * Copies the route's boolean argument into IntroActivity.mArgsEnableBuyChannelHome. It asks every
 * parser in TheRouter.parserList, and each parser is tried twice: first with an empty key, then
 * with "params_buy_home". Any non-null result overwrites the field, so a later parser or the
 * second attempt wins. Failures are skipped and the field keeps its previous value.
 */
package com.cs.bd.intro

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

@Keep
public object IntroActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by devuser, and KSP Version is 1.2.2."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.2"

    @JvmStatic public fun autowiredInject(obj: Any) {
        // Objects of any other type are ignored without error.
        if (obj !is IntroActivity) return
        for (parser: AutowiredParser in TheRouter.parserList) {
            try {
                var valueTmpIsEnableBuyChannelHome: Boolean? =
                        parser.parse("kotlin.Boolean", obj,
                        AutowiredItem("kotlin.Boolean", "", 0, "",
                        "com.cs.bd.intro.IntroActivity",
                        "mArgsEnableBuyChannelHome", false, "")) as Boolean?
                if (valueTmpIsEnableBuyChannelHome != null) {
                    obj.mArgsEnableBuyChannelHome = valueTmpIsEnableBuyChannelHome
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                // The named key "params_buy_home" is tried after the empty-key lookup, so its
                // value takes precedence when both return non-null.
                var valueTmpIsEnableBuyChannelHome2: Boolean? =
                        parser.parse("kotlin.Boolean", obj,
                        AutowiredItem("kotlin.Boolean", "params_buy_home", 0,
                        "", "com.cs.bd.intro.IntroActivity",
                        "mArgsEnableBuyChannelHome", false, "No desc.")) as Boolean?
                if (valueTmpIsEnableBuyChannelHome2 != null) {
                    obj.mArgsEnableBuyChannelHome = valueTmpIsEnableBuyChannelHome2
                }
            } catch (e: Exception) {
                // Stack traces are printed only in debug builds. Otherwise the exception is
                // silently dropped.
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
        }
    }
}
