/*
 * Groups stateless static helpers with an object that implements several library callback
 * interfaces. The helpers cover integer-code-to-name lookups, small arithmetic, string building
 * and Compose group calls, and each one works only on its arguments. Each callback override hands
 * its call to a single library or app method and adds no logic of its own. The class has no
 * fields, so instances carry no state.
 */
package app.ui.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import coil.EventListener
import coil.request.ImageRequest
import com.anythink.core.api.DeviceInfoCallback
import com.bytedance.msdk.la.x
import com.bytedance.sdk.component.widget.recycler.RecyclerView
import com.cs.bd.business.ad.platforms.anythink.ATAdPlatform
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.buytracker.ActionCallback

class AppUtilityHub :
    VisualTransformation,
    ActionCallback,
    Interpolator,
    DeviceInfoCallback,
    EventListener.Factory {
    companion object {
        /**
         * Takes a snapshot of the calling thread's stack trace and returns whatever x.dk reports
         * for it.
         */
        @JvmStatic
        fun isStackTraceFlagged(): Boolean =
            x.dk(Thread.currentThread().getStackTrace())

        /**
         * Codes 1 to 7 map to names, and any other value, including 0 or a negative, yields the
         * four-letter string "null" rather than a null reference. For example, 3 gives "IMAGE".
         */
        @JvmStatic
        fun layerTypeName(i: Int): String = when (i) {
            1 -> "PRE_COMP"
            2 -> "SOLID"
            3 -> "IMAGE"
            4 -> "NULL"
            5 -> "SHAPE"
            6 -> "TEXT"
            7 -> "UNKNOWN"
            else -> "null"
        }

        /**
         * Boolean.hashCode is 1231 for true and 1237 for false, so z=true, i=2, i1=3 gives
         * (1231+2)*3 = 3699. Large inputs overflow and wrap silently.
         */
        @JvmStatic
        fun combineHash(z: Boolean, i: Int, i1: Int): Int =
            (z.hashCode() + i) * i1

        /**
         * Appends in the order s, i, s1, i1. For example, ("a", 1, "b", 2) gives "a1b2".
         */
        @JvmStatic
        fun concatFields(s: String, i: Int, s1: String, i1: Int): String =
            StringBuilder(s).apply {
                append(i)
                append(s1)
                append(i1)
            }.toString()

        /**
         * Mutates the caller's builder by appending i, then treats s1 as a regex and replaces
         * every match in s with the builder's text. For example, builder "x", i 5, s "a-b", s1 "-"
         * gives "ax5b". A "$" or backslash in the builder is read as replacement syntax, and an
         * invalid pattern throws.
         */
        @JvmStatic
        fun replaceWithIndex(builder: StringBuilder, i: Int, s: String, s1: String): String {
            builder.append(i)
            return s1.toRegex().replace(s, builder.toString())
        }

        /**
         * Codes 1 to 5 map to names, and anything else returns the literal string "null".
         */
        @JvmStatic
        fun blendModeName(i: Int): String = when (i) {
            1 -> "MERGE"
            2 -> "ADD"
            3 -> "SUBTRACT"
            4 -> "INTERSECT"
            5 -> "EXCLUDE_INTERSECTIONS"
            else -> "null"
        }

        /**
         * Computes (f2 - f*f1)*f3. For example, f=2, f1=3, f2=10, f3=0.5 gives (10-6)*0.5 = 2.
         */
        @JvmStatic
        fun lerpScaled(f: Float, f1: Float, f2: Float, f3: Float): Float =
            (f2 - (f * f1)) * f3

        /**
         * Calls function with i as its Int argument and discards the result. It then opens two
         * replaceable groups keyed i1 and then i2, and leaves both open, so the caller must end
         * both in reverse order.
         */
        @JvmStatic
        fun invokeWithGroups(
            i: Int,
            function: (SkippableUpdater<*>, Composer, Int) -> Any?,
            updater: SkippableUpdater<*>,
            composer: Composer,
            i1: Int,
            i2: Int,
        ) {
            function.invoke(updater, composer, i)
            composer.startReplaceableGroup(i1)
            composer.startReplaceableGroup(i2)
        }

        /**
         * Only charSequence3 affects the result, and a new builder holding it is returned. The
         * other arguments are not read, and function2 is never invoked.
         */
        @JvmStatic
        fun appendCheckedSequence(
            charSequence: CharSequence,
            s: String,
            charSequence1: CharSequence,
            s1: String,
            charSequence2: CharSequence,
            s2: String,
            function2: (Any, Any) -> Any,
            s3: String,
            charSequence3: CharSequence,
        ): StringBuilder = StringBuilder().append(charSequence3)

        /**
         * asUIntArray gives an unsigned view of the same storage, so element -1 reaches function1
         * as 4294967295u. An index outside the array throws.
         */
        @ExperimentalUnsignedTypes
        @JvmStatic
        fun invokeOnUIntElement(intArray: IntArray, i: Int, function1: (UInt) -> Any?): Any? =
            function1.invoke(intArray.asUIntArray()[i])

        /**
         * Appends view.dk() to the caller's builder in place, then returns the builder's whole
         * text, including anything it held before.
         */
        @JvmStatic
        fun appendViewDescription(view: RecyclerView, builder: StringBuilder): String =
            builder.apply { append(view.dk()) }.toString()

        // composeRuntimeError always throws, so the return is never reached.
        @JvmStatic
        fun failComposition(s: String): KotlinNothingValueException {
            composeRuntimeError(s.toString())
            return KotlinNothingValueException()
        }
    }

    /**
     * Passes the possibly null device info straight to ATAdPlatform.logTestDeviceInfo.
     */
    override fun deviceInfo(info: String?) {
        ATAdPlatform.logTestDeviceInfo(info)
    }

    /**
     * Uses Coil's NONE factory, whose listener has empty callbacks, so image requests report no
     * events through this factory.
     */
    override fun create(request: ImageRequest) = EventListener.Factory.NONE.create(request)

    override fun filter(text: AnnotatedString) = VisualTransformation.l1ll11lI1Il(text)

    override fun getInterpolation(p0: Float) = Transition.I1IlI1Ill11(p0)

    override fun onComplete() {
        BuySdkHelper.Api.runInitBuyTrackerNoOp()
    }
}
