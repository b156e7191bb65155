// LayoutNode and its node chain are Compose internals read directly here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.bytedance.msdk.api.v_2
import com.bytedance.sdk.gromore.dk.dk.kt.md
import com.kwad.sdk.core.d.c

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

class ComposeHelper : Interpolator {
    companion object {
        @JvmStatic
        fun addWrapped(source: v_2, list: ArrayList<Any?>) {
            list.add(md(source))
        }

        /**
         * Boolean appends as true or false, so prefix "ready=" and true give "ready=true"; a null
         * tag is passed on as is.
         */
        @JvmStatic
        fun logFlag(prefix: String, flag: Boolean, tag: String?) {
            c.d(tag, StringBuilder(prefix).append(flag).toString())
        }

        @JvmStatic
        fun concatLong(prefix: String, value: Long): String {
            return StringBuilder(prefix).append(value).toString()
        }

        /**
         * A repeated key makes the second pair overwrite the first, leaving one entry; null keys
         * and values are allowed.
         */
        @JvmStatic
        fun mapOfTwo(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>()
            map[firstKey] = firstValue
            map[secondKey] = secondValue
            return map
        }

        @JvmStatic
        fun copyToLinked(map: Map<out Any?, Any?>): LinkedHashMap<Any?, Any?> {
            val copy = LinkedHashMap<Any?, Any?>()
            copy.putAll(map)
            return copy
        }

        /**
         * Codes 1 to 7 map to names, e.g. 5 gives SHAPE; any other code yields the string "null",
         * not a null reference.
         */
        @JvmStatic
        fun layerTypeName(type: Int): String {
            return when (type) {
                1 -> "PRE_COMP"
                2 -> "SOLID"
                3 -> "IMAGE"
                4 -> "NULL"
                5 -> "SHAPE"
                6 -> "TEXT"
                7 -> "UNKNOWN"
                else -> "null"
            }
        }

        /**
         * index must lie in 0 until sequence.length, or reading the char throws before function
         * runs.
         */
        @JvmStatic
        fun applyToCharAt(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? {
            return function(sequence[index])
        }

        /**
         * The head's aggregate set also covers the kinds of all nodes after it in the chain, so
         * one read answers for the whole chain.
         */
        @JvmStatic
        fun aggregateChildKinds(node: LayoutNode): Int {
            return node.nodes.head.aggregateChildKindSet
        }

        /**
         * A repeated key keeps the later value, e.g. firstKey equal to fourthKey leaves fourth.
         */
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
         * Routes the reference through Reflection.mutableProperty1 so the active reflection
         * factory supplies the returned property.
         */
        @JvmStatic
        fun mutablePropertyOf(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> {
            return Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
        }

        /**
         * Returns all of the builder's content, not just the new part: "a=", 3 and ';' give
         * "a=3;".
         */
        @JvmStatic
        fun appendObjectAndChar(builder: StringBuilder, value: Any?, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendFlagAndChar(builder: StringBuilder, flag: Boolean, suffix: Char): String {
            builder.append(flag)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Dp.toString renders 4f as "4.0.dp"; a null suffix appends the text "null".
         */
        @JvmStatic
        fun appendDp(value: Float, builder: StringBuilder, suffix: String?) {
            builder.append(Dp(value).toString())
            builder.append(suffix)
        }
    }

    override fun getInterpolation(power: Float): Float {
        return Transition.ll1Il1lll1I(power)
    }
}
