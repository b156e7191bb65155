/*
 * Companion helpers fill SparseArrays and maps, build strings, name merge modes, walk int ranges
 * and forward two event reports, holding no state of their own. An instance plays three roles: as
 * an Initializer it supplies one ModuleToStringDescriptor, as an Interpolator it forwards to
 * Transition, and as a score provider it rates codecs by name. None of these members depends on
 * another having been called first.
 */
package app.velmetro

import android.util.SparseArray

import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.bytedance.msdk.a.kt
import com.bytedance.msdk.a.md
import com.bytedance.msdk.a.v_2
import com.bytedance.msdk.api.dk.yp
import com.bytedance.msdk.core.dk_2
import com.bytedance.msdk.core.g.g
import com.bytedance.msdk.yp.a_2
import com.kwad.sdk.core.d.c

import codec.CodecConstants
import codec.CodecInfo
import descriptors.ModuleToStringDescriptor
import modules.Descriptor
import modules.Initializer

import kotlin.jvm.internal.Intrinsics

class ModuleToStringHelper : Initializer, Interpolator, CodecConstants.ScoreProvider<CodecInfo> {
    companion object {
        /**
         * Two keys hold the two values; if valueKey equals classKey the type replaces the value,
         * and a null type is stored as null.
         */
        @JvmStatic
        fun putIntAndClass(value: Int, array: SparseArray<Any?>, valueKey: Int, classKey: Int, type: Class<*>?) {
            array.put(valueKey, value)
            array.put(classKey, type)
        }

        @JvmStatic
        fun putFourInts(
            first: Int, map: HashMap<String, Int>, firstKey: String,
            second: Int, secondKey: String,
            third: Int, thirdKey: String,
            fourth: Int, fourthKey: String
        ) {
            map[firstKey] = first
            map[secondKey] = second
            map[thirdKey] = third
            map[fourthKey] = fourth
        }

        /**
         * An index outside the array throws before function runs.
         */
        @OptIn(ExperimentalUnsignedTypes::class)
        @JvmStatic
        fun applyToUShortAt(array: UShortArray, index: Int, function: (UShort) -> Any?): Any? {
            return function(array[index])
        }

        /**
         * Codes outside 1 to 5 yield the string "null", not a null reference.
         */
        @JvmStatic
        fun mergeModeName(mode: Int): String {
            return when (mode) {
                1 -> "MERGE"
                2 -> "ADD"
                3 -> "SUBTRACT"
                4 -> "INTERSECT"
                5 -> "EXCLUDE_INTERSECTIONS"
                else -> "null"
            }
        }

        @JvmStatic
        fun concat(prefix: String, suffix: String?): String {
            return StringBuilder(prefix).append(suffix).toString()
        }

        @JvmStatic
        fun logDebug(prefix: String, message: String?, tag: String?) {
            c.d(tag, StringBuilder(prefix).append(message).toString())
        }

        /**
         * The md.dk call runs before v_2.dk, which gets the context from dk_2 along with the
         * second target and extras.
         */
        @JvmStatic
        fun reportEvents(
            target: kt, settings: yp, slot: g, source: a_2, extras: HashMap<String, Any>,
            secondTarget: kt, secondExtras: HashMap<String, Any>
        ) {
            md.dk(target, settings, slot, source, extras)
            v_2.dk(dk_2.getContext(), secondTarget, secondExtras)
        }

        /**
         * Both ends are inclusive, so 3 and 5 yield 3, 4, 5; a start above endInclusive gives an
         * empty iterator.
         */
        @JvmStatic
        fun rangeIterator(start: Int, endInclusive: Int): IntIterator {
            return IntRange(start, endInclusive).iterator()
        }

        @JvmStatic
        fun buildWithInt(prefix: String, value: Int, suffix: String?): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }

        /**
         * The name arguments only label the exception for a null argument; function is never
         * applied.
         */
        @JvmStatic
        fun checkedLength(
            sequence: CharSequence, sequenceName: String,
            function: Function1<*, *>, functionName: String
        ): Int {
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return sequence.length
        }

        /**
         * A null text becomes "null", so lengthPlus(null, 2) is 6.
         */
        @JvmStatic
        fun lengthPlus(text: String?, extra: Int): Int {
            return text.toString().length + extra
        }

        @JvmStatic
        fun buildWithLong(prefix: String, value: Long, suffix: String?): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }
    }

    override fun createDescriptors(): Array<Descriptor> {
        return arrayOf(ModuleToStringDescriptor(0))
    }

    override fun getInterpolation(power: Float): Float {
        return Transition.IIIlI1I1I1III(power)
    }

    /**
     * The prefix check is case-sensitive: OMX.google.h264.decoder scores 1, any other name 0.
     */
    override fun getScore(codecInfo: CodecInfo): Int {
        // touches the codec constants class before scoring
        CodecConstants.PATTERN
        return if (codecInfo.name.startsWith("OMX.google")) 1 else 0
    }
}
