/*
 * Supplies an Initializer with no descriptors that also acts as a CodecSelector, forwarding each
 * codec query and its two flags to CodecConstants.queryCodecs. The companion holds stateless
 * static helpers for strings, paths, text views, Compose slots and unsigned conversions, and the
 * StringBuilder helpers mutate the buffer passed in.
 */
package support

import codec.CodecConstants
import codec.CodecSelector

import common.IntArrays

import startup.Descriptor
import startup.Initializer

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder

import com.anythink.core.common.t.o
import com.bytedance.msdk.yp.a_2

import java.util.HashMap

import kotlin.ULong
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics
import kotlin.sequences.Sequence

class ParamStringBuilder : Initializer, CodecSelector {
    companion object {
        /**
         * Both sequence and init are checked for null first, so the later !! cannot fail; init is
         * used only for that check.
         */
        @JvmStatic
        fun sequenceIterator(sequence: Sequence<*>?, k: String, init: Function1<*, *>?, u: String): Iterator<*> {
            Intrinsics.checkNotNullParameter(sequence, k)
            Intrinsics.checkNotNullParameter(init, u)
            return sequence!!.iterator()
        }

        /**
         * The sum wraps on overflow, e.g. Int.MAX_VALUE + 1 passes Int.MIN_VALUE to u.
         */
        @JvmStatic
        fun invokeSum(j: Int, i: Int, u: Function1<Int, Unit>) {
            u.invoke(j + i)
        }

        @JvmStatic
        fun concatIntString(j: Int, i: String): String {
            return j.toString() + i
        }

        @JvmStatic
        fun moveAndDrawLines(builder: PathBuilder, f: Float, f1: Float, f2: Float, f3: Float) {
            builder.moveTo(f, f1)
            builder.horizontalLineToRelative(f2)
            builder.verticalLineToRelative(f3)
        }

        /**
         * i is a regular expression and every match in j is replaced by the whole buffer,
         * including text already in sb; a dollar sign or backslash in the buffer is read as
         * replacement syntax.
         */
        @JvmStatic
        fun replaceDpPlaceholder(context: Context, f: Float, sb: StringBuilder, j: String, i: String): String {
            sb.append(o.b(context, f))
            return j.replace(Regex(i), sb.toString())
        }

        @JvmStatic
        fun `_values`(): IntArray {
            return IntArrays.ofSize(18)
        }

        /**
         * fontSize is passed as the unit of setTextSize and scale as the size. parseColor throws
         * IllegalArgumentException for a color string it cannot read, after ellipsize and maxLines
         * are already set.
         */
        @JvmStatic
        fun applyTextStyle(view: TextView, ellipsis: TextUtils.TruncateAt, lineCount: Int, color: String, fontSize: Int, scale: Float) {
            view.ellipsize = ellipsis
            view.maxLines = lineCount
            view.setTextColor(Color.parseColor(color))
            view.setTextSize(fontSize, scale)
        }

        /**
         * The remembered slot is written before apply schedules block to run on the current node
         * with applyValue.
         */
        @JvmStatic
        fun rememberAndApply(rememberValue: Int, composer: Composer, applyValue: Int, block: Function2<Any?, Int, Unit>) {
            composer.updateRememberedValue(rememberValue)
            composer.apply(applyValue, block)
        }

        @JvmStatic
        fun appendWithSuffix(appCoreInfo: a_2, sb: StringBuilder, i: String) {
            sb.append(appCoreInfo.ol())
            sb.append(i)
        }

        /**
         * Returns a mutable HashMap with one entry, so callers may add more.
         */
        @JvmStatic
        fun singletonHashMap(j: String, i: String): HashMap<String, String> {
            val hashMap = HashMap<String, String>()
            hashMap[j] = i
            return hashMap
        }

        @JvmStatic
        fun appendIntAndString(sb: StringBuilder, j: Int, i: String): String {
            sb.append(j)
            sb.append(i)
            return sb.toString()
        }

        /**
         * Example: j = 2, t = 3, u = 4, k = 0.5 gives (6 + 4) * 0.5 = 5.
         */
        @JvmStatic
        fun scaleAndOffset(j: Float, t: Float, u: Float, k: Float): Float {
            return (j * t + u) * k
        }

        /**
         * The long is read as unsigned, so -1L becomes 18446744073709551615.
         */
        @JvmStatic
        fun invokeUnsignedLong(values: LongArray, j: Int, u: Function1<ULong, Any?>): Any? {
            return u.invoke(values[j].toULong())
        }

        @JvmStatic
        fun concatFiveStrings(j: String, t: String, u: String, k: String, i: String): StringBuilder {
            return StringBuilder(j).append(t).append(u).append(k).append(i)
        }
    }

    /**
     * An empty array means this initializer declares no descriptors.
     */
    override fun descriptors(): Array<Descriptor> {
        return arrayOf()
    }

    @Throws(CodecConstants.QueryException::class)
    override fun getCodecs(value: String, firstFlag: Boolean, secondFlag: Boolean): List<*> {
        return CodecConstants.queryCodecs(value, firstFlag, secondFlag)
    }
}
