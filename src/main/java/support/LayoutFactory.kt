/*
 * Provides an Initializer whose descriptors hold one ComponentDescriptor, plus static helpers for
 * strings, Compose groups, RelativeLayout setup, vector paths, null checks and hash mixing. The
 * layout helpers pair up: createLayoutWithId gives a layout an id, and createLayoutParams can
 * anchor a rule to such an id. Helpers taking a StringBuilder mutate it and return its whole
 * content.
 */
package support

import components.ComponentDescriptor

import startup.Descriptor
import startup.Initializer

import android.content.Context
import android.widget.RelativeLayout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.unsupported
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.fragment.app.Fragment

import com.bytedance.msdk.la.x

import kotlin.KotlinNothingValueException
import kotlin.UByte
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

class LayoutFactory : Initializer {
    companion object {
        @JvmStatic
        fun concatFragment(j: String, fragment: Fragment, i: String): String {
            return StringBuilder(j).append(fragment).append(i).toString()
        }

        @JvmStatic
        fun appendCurrentTime(sb: StringBuilder): String {
            sb.append(System.currentTimeMillis())
            return sb.toString()
        }

        @JvmStatic
        fun hasDebugStack(): Boolean {
            // The result comes only from x.yp applied to the calling thread's stack trace at call
            // time.
            return x.yp(Thread.currentThread().stackTrace)
        }

        @JvmStatic
        fun createLayoutWithId(context: Context, rememberValue: Int): RelativeLayout {
            return RelativeLayout(context).apply { id = rememberValue }
        }

        @JvmStatic
        fun appendThreeStrings(sb: StringBuilder, j: String, t: String, u: String): String {
            sb.append(j)
            sb.append(t)
            sb.append(u)
            return sb.toString()
        }

        /**
         * Opens two nested replaceable groups, keyed by index then hash, and reads the inner
         * group's remembered value; the caller must end both groups, inner first, to keep the
         * composer's group stack balanced.
         */
        @JvmStatic
        fun startGroupAndGetValue(composer: Composer, index: Int, hash: Int): Any? {
            composer.startReplaceableGroup(index)
            composer.startReplaceableGroup(hash)
            return composer.rememberedValue()
        }

        @JvmStatic
        fun appendLongChar(sb: StringBuilder, j: Long, i: Char): String {
            sb.append(j)
            sb.append(i)
            return sb.toString()
        }

        /**
         * Float text follows Java formatting, so 1.5f with 'x' gives "1.5x".
         */
        @JvmStatic
        fun appendFloatChar(sb: StringBuilder, j: Float, i: Char): String {
            sb.append(j)
            sb.append(i)
            return sb.toString()
        }

        /**
         * Float.hashCode is taken from the float's bits, so 0f hashes to 0; with t = 3 and u = 31
         * the result is 93. Int overflow wraps.
         */
        @JvmStatic
        fun floatHashCombine(j: Float, t: Int, u: Int): Int {
            return (j.hashCode() + t) * u
        }

        /**
         * The five named arguments are checked in order and the first null throws with its name;
         * resultName is not checked, and a null one is appended as "null".
         */
        @JvmStatic
        fun checkAllAndAppend(first: CharSequence?, firstName: String, second: CharSequence?, secondName: String, third: CharSequence?, thirdName: String, fourth: CharSequence?, fourthName: String, fifth: Function2<*, *, *>?, fifthName: String, resultName: CharSequence?): StringBuilder {
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            Intrinsics.checkNotNullParameter(third, thirdName)
            Intrinsics.checkNotNullParameter(fourth, fourthName)
            Intrinsics.checkNotNullParameter(fifth, fifthName)
            return StringBuilder().append(resultName)
        }

        @JvmStatic
        fun concatLong(j: String, j2: Long, i: String): String {
            return StringBuilder(j).append(j2).append(i).toString()
        }

        @JvmStatic
        fun throwUnsupported(): KotlinNothingValueException {
            unsupported()
            return KotlinNothingValueException()
        }

        /**
         * Returns the builder rather than a String so callers can keep appending; the marker is
         * appended through its toString.
         */
        @JvmStatic
        fun concatMarker(j: String, kavType: SimpleTypeMarker, i: String): StringBuilder {
            return StringBuilder(j).append(kavType).append(i)
        }

        /**
         * lineTo is absolute while the vertical step is relative to its end: f = 10, f1 = 0, f2 =
         * 5 reaches (10, 5) before close() returns to the subpath start.
         */
        @JvmStatic
        fun drawLineAndClose(builder: PathBuilder, f: Float, f1: Float, f2: Float) {
            builder.lineTo(f, f1)
            builder.verticalLineToRelative(f2)
            builder.close()
        }

        /**
         * The byte is read as unsigned, so -1 becomes 255; an index outside the array throws.
         */
        @JvmStatic
        fun invokeUnsignedByte(bytes: ByteArray, j: Int, u: Function1<UByte, Any?>): Any? {
            return u.invoke(bytes[j].toUByte())
        }

        /**
         * j2 is taken as the packed bits of a Color, so the hash depends on those raw bits before
         * t is added and the sum is scaled by u.
         */
        @JvmStatic
        fun colorHashCombine(j2: Long, t: Int, u: Int): Int {
            return (Color(j2.toULong()).hashCode() + t) * u
        }

        /**
         * j and t are width and height; addRule ties verb u to the view id rememberValue, such as
         * one set by createLayoutWithId.
         */
        @JvmStatic
        fun createLayoutParams(j: Int, t: Int, u: Int, rememberValue: Int): RelativeLayout.LayoutParams {
            return RelativeLayout.LayoutParams(j, t).apply { addRule(u, rememberValue) }
        }

        /**
         * Uses the boxed runtime class, so an Int 5 gives "java.lang.Integer" followed by i.
         */
        @JvmStatic
        fun concatClassName(j: Number, i: String): String {
            return j.javaClass.name.plus(i)
        }
    }

    /**
     * Every call builds a new array with a new ComponentDescriptor.
     */
    override fun descriptors(): Array<Descriptor> {
        return arrayOf(
            ComponentDescriptor()
        )
    }
}
