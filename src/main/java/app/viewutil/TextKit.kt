/*
 * Static helpers support Compose node setup, canvas restoring, view lookup and creation, JSON and
 * color parsing, logging and string building, while an instance acts as a module Initializer
 * supplying one AdapterDescriptor. The helpers hold no state; several write into builders,
 * canvases, drawables or composers that the caller passes in and keeps owning.
 */
package app.viewutil

import adapters.AdapterDescriptor

import modules.Descriptor
import modules.Initializer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

import com.anythink.basead.ui.SdkBannerATView
import com.anythink.core.common.t.o
import com.bytedance.msdk.adapter.baidu.base.utils.MediationApiLog
import com.bytedance.sdk.component.adexpress.dynamic.v.la
import com.bytedance.sdk.openadsdk.core.vm.jb

import java.io.File

import kotlin.jvm.internal.InlineMarker

import org.json.JSONObject

class TextKit : Initializer {
    companion object {
        /**
         * Updater.set applies each setter to the node only when inserting or when the value
         * changed; the composite-key-hash setter is returned for the caller to apply.
         */
        @JvmStatic
        fun setPolicyAndLocals(
            companion: ComposeUiNode.Companion, composer: Composer, policy: MeasurePolicy,
            localsComposer: Composer, locals: CompositionLocalMap
        ): ComposeUiNode.(Int) -> Unit {
            Updater<ComposeUiNode>(composer).set(policy, companion.SetMeasurePolicy)
            Updater<ComposeUiNode>(localsComposer).set(locals, companion.SetResolvedCompositionLocals)
            return companion.SetCompositeKeyHash
        }

        /**
         * restoreToCount pops every save above saveCount, so saveCount should come from an earlier
         * save; the InlineMarker calls only bracket the restore as a finally block.
         */
        @JvmStatic
        fun restoreCanvas(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
            InlineMarker.finallyStart(startMarker)
            canvas.restoreToCount(saveCount)
            InlineMarker.finallyEnd(endMarker)
        }

        @JvmStatic
        fun createImageView(context: Context, id: Int): ImageView {
            val view = ImageView(context)
            view.id = id
            return view
        }

        /**
         * TextUtils.equals treats two nulls as equal, so a null type matches when j() has a null
         * type.
         */
        @JvmStatic
        fun hasType(layout: la, type: String?): Boolean {
            return TextUtils.equals(layout.j().type, type)
        }

        @JvmStatic
        fun concatWithFile(prefix: String, file: File?, suffix: String?): String {
            return StringBuilder(prefix).append(file).append(suffix).toString()
        }

        @JvmStatic
        fun logMap(prefix: String, map: Map<*, *>?) {
            MediationApiLog.i(StringBuilder(prefix).append(map).toString())
        }

        @JvmStatic
        fun compareProduct(value: Long, factor: Long, other: Long) {
            java.lang.Long.compareUnsigned(other, (value.toULong() * factor.toULong()).toLong())
        }

        /**
         * Color.parseColor throws IllegalArgumentException on an unknown color before jb.v runs;
         * the returned Int comes from jb.v, not from the color.
         */
        @JvmStatic
        fun applyColorAndConvert(color: String, drawable: GradientDrawable, context: Context, value: Float): Int {
            drawable.setColor(Color.parseColor(color))
            return jb.v(context, value)
        }

        /**
         * A directory at path also counts as existing.
         */
        @JvmStatic
        fun fileExists(path: String): Boolean {
            return File(path).exists()
        }

        @JvmStatic
        fun buildThree(first: String, second: String?, third: String?): StringBuilder {
            return StringBuilder(first).append(second).append(third)
        }

        /**
         * Steps other than 1 to 3 yield the string "null".
         */
        @JvmStatic
        fun stepName(step: Int): String {
            return when (step) {
                1 -> "INITIALIZE"
                2 -> "SWITCH_TO_SOURCE_SERVICE"
                3 -> "DECODE_DATA"
                else -> "null"
            }
        }

        @JvmStatic
        fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * defaultValue is parsed even when key exists, so a non-numeric default throws
         * NumberFormatException; with default "5" and no key the result is 5.
         */
        @JvmStatic
        fun optIntWithDefault(defaultValue: String, json: JSONObject, key: String): Int {
            return json.optInt(key, Integer(defaultValue).toInt())
        }

        /**
         * Searches only view and its descendants for the id from o.a, returning null when nothing
         * matches.
         */
        @JvmStatic
        fun findViewByName(view: SdkBannerATView, name: String?, type: String?): View? {
            return view.findViewById(o.a(view.context, name, type))
        }

        @JvmStatic
        fun appendTwo(builder: StringBuilder, first: String?, second: String?): String {
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }
    }

    override fun createDescriptors(): Array<Descriptor> {
        return arrayOf(AdapterDescriptor())
    }
}
