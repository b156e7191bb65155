/*
 * Combines four interface implementations with static helpers for Compose, views, paths and
 * strings. createDescriptors hands back a new ModuleFactory on each call, and the three other
 * overrides pass their argument unchanged to library functions. Three lookup tables deal with
 * numbered properties: getPropertyName and getValueType turn an id from 1 to 14 into a name and a
 * value type, and propertyNameToId turns a name back into an id. The other helpers keep no state
 * and build or fill objects only from their arguments.
 */
package app.ui.util2

import arrays.IntArrays
import descriptor.Descriptor
import descriptor.Initializer

import android.content.Context
import android.text.Editable
import android.view.View
import android.widget.LinearLayout

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.anythink.basead.ui.thirdparty.ThirdPartyBannerATView
import com.anythink.core.common.t.o
import com.bytedance.msdk.dk.a.a_2
import com.google.android.material.textfield.TextInputLayout

import kotlin.KotlinNothingValueException
import kotlin.ranges.IntRange

import kotlinx.coroutines.flow.FlowKt

import modules.ModuleFactory

class DiluteStore : Initializer, TextInputLayout.LengthCounter, Interpolator, DoubleFunction {
    /**
     * A new array holding a new ModuleFactory is built on each call, so separate callers get
     * separate instances.
     */
    override fun createDescriptors(): Array<Descriptor> {
        return arrayOf(ModuleFactory())
    }
    override fun countLength(it: Editable?): Int {
        return TextInputLayout.l1ll11lI1Il(it)
    }

    override fun getInterpolation(input: Float): Float {
        return Transition.ll1l1ll1I1lIl(input)
    }

    override fun invoke(value: Double): Double {
        return ColorSpaces.l1ll11lI1Il(value)
    }

    companion object {
        @JvmStatic
        fun createBoxMeasurePolicy(
            companion: Alignment.Companion,
            propagateMinConstraints: Boolean,
            composer: Composer,
            changed: Int,
            key: Int
        ): MeasurePolicy {
            val policy = BoxKt.rememberBoxMeasurePolicy(companion.TopStart, propagateMinConstraints, composer, changed)
            composer.startReplaceableGroup(key)
            return policy
        }

        @JvmStatic
        fun getValueType(property: Int): String = when (property) {
            1 -> "point"
            2 -> "float"
            3 -> "float"
            4 -> "float"
            5 -> "float"
            6 -> "float"
            7 -> "point"
            8 -> "float"
            9 -> "float"
            10 -> "float"
            11 -> "int"
            12 -> "float"
            13 -> "float"
            14 -> "float"
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun getPropertyName(property: Int): String = when (property) {
            1 -> "translation"
            2 -> "translationX"
            3 -> "translationY"
            4 -> "rotationX"
            5 -> "rotationY"
            6 -> "rotation"
            7 -> "scale"
            8 -> "scaleX"
            9 -> "scaleY"
            10 -> "alpha"
            11 -> "backgroundColor"
            12 -> "borderRadius"
            13 -> "ripple"
            14 -> "shine"
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun concatThree(prefix: String, mid: String, suffix: String): String {
            return StringBuilder(prefix).append(mid).append(suffix).toString()
        }

        @JvmStatic
        fun concatStrings(a: String, b: String): StringBuilder {
            return StringBuilder().append(a).append(b)
        }

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder {
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(x1, y1)
            pathBuilder.lineTo(x2, y2)
            return pathBuilder
        }

        @JvmStatic
        fun appendDecoded(prefix: String, stringBuilder: StringBuilder, suffix: String) {
            stringBuilder.append(a_2.dk(prefix))
            stringBuilder.append(suffix)
        }

        @JvmStatic
        fun appendCharChecked(stringBuilder: StringBuilder, c: Char, defaultValue: String): String {
            stringBuilder.append(c)
            return stringBuilder.toString()
        }

        @JvmStatic
        fun createMovePath(x: Float, y: Float): PathBuilder {
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(x, y)
            return pathBuilder
        }

        @JvmStatic
        fun appendCharToString(stringBuilder: StringBuilder, s: String, c: Char): String {
            stringBuilder.append(s)
            stringBuilder.append(c)
            return stringBuilder.toString()
        }

        @JvmStatic
        fun addRangeEnd(range: IntRange, offset: Int): Int {
            return range.endInclusive + offset
        }

        @JvmStatic
        fun combineHash(density: Float, hash: Int, multiplier: Int): Int {
            return (Dp(density).hashCode() + hash) * multiplier
        }

        @JvmStatic
        fun findViewByResName(root: ThirdPartyBannerATView, name: String, type: String): View? {
            return root.findViewById(o.a(root.getContext(), name, type))
        }

        @JvmStatic
        fun buildMixedString(prefix: String, i: Int, mid: String, j: Int, suffix: String): StringBuilder {
            return StringBuilder(prefix).append(i).append(mid).append(j).append(suffix)
        }

        @JvmStatic
        fun createLinearLayout(context: Context, id: Int): LinearLayout {
            val layout = LinearLayout(context)
            layout.id = id
            return layout
        }

        @JvmStatic
        fun appendAll(prefix: StringBuilder, stringBuilder: String, s: String, i: Int, suffix: String) {
            prefix.append(stringBuilder)
            prefix.append(s)
            prefix.append(i)
            prefix.append(suffix)
        }

        @JvmStatic
        fun createIntArray(): IntArray {
            return IntArrays.create(14)
        }

        @JvmStatic
        fun throwNotImplemented(): KotlinNothingValueException {
            FlowKt.noImpl()
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun propertyNameToId(name: String): Int = when (name) {
            "translate" -> 1
            "translateX" -> 2
            "translateY" -> 3
            "rotateX" -> 4
            "rotateY" -> 5
            "rotateZ" -> 6
            "scale" -> 7
            "scaleX" -> 8
            "scaleY" -> 9
            "opacity" -> 10
            "backgroundColor" -> 11
            "borderRadius" -> 12
            "ripple" -> 13
            else -> 2
        }

    }
}
