/*
 * Bundles four interface implementations with a set of static helpers. score ranks a CodecInfo by
 * its name. invoke and getInterpolation pass their argument straight to library functions, and
 * configureCodec only checks the types of its arguments. The companion helpers keep no state and
 * don't call each other: they build views, paths, strings and log lines, map token numbers to
 * names, and run a Compose call before opening a replaceable group.
 */
package app.ui.util2

import queue.AdLoadQueue
import queue.AdLogTags
import queue.NodeWriter

import media.MediaCodecHolder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.anythink.basead.ui.component.emdcardimprove.RedPacketPage
import com.anythink.core.common.t.o
import com.bytedance.msdk.dk.a.a_2
import com.bytedance.msdk.dk.a.v
import com.kwad.sdk.core.d.c

import codec.CodecConstants
import codec.CodecInfo

class ConfigProvider : AdLoadQueue.Sorter, CodecConstants.CodecListener, DoubleFunction, Interpolator {
    /**
     * Names starting with OMX.google or c2.android score 1. OMX.MTK.AUDIO.DECODER.RAW scores -1
     * only while AdLogTags.API_LEVEL is below 26, and every other name scores 0. For example,
     * c2.android.aac.decoder scores 1 at any level, and the MTK name scores 0 at level 26.
     */
    override fun score(it: Any?): Int {
        // The cast fails for any argument that is not a CodecInfo, including null.
        val codecInfo = it as CodecInfo
        // Read only for its side effect of initializing the class
        val pattern = CodecConstants.PATTERN
        val name = codecInfo.name

        return (if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
            if (AdLogTags.API_LEVEL < 26
                && name == "OMX.MTK.AUDIO.DECODER.RAW"
            ) -1
            else 0
        }
        else 1)
    }

    override fun invoke(value: Double): Double {
        return Rgb.IIIlI1I1I1III(value)
    }

    override fun getInterpolation(input: Float): Float {
        return Transition.l1IIIIlllIII(input)
    }

    /**
     * Both casts are to nullable types, so null arguments pass and only a value of another type
     * throws ClassCastException; nothing else is done with either argument.
     */
    override fun configureCodec(o: Any?, nodeWriter: NodeWriter?) {
        o as MediaCodecHolder?
        nodeWriter as MediaCodecHolder.Config?
    }

    companion object {
        @JvmStatic
        fun createSdkObject(methodName: String): Any? {
            return com.baidu.mobads.sdk.internal.c.a().a(methodName).a()
        }

        @JvmStatic
        fun newEmptyBuilder(@Suppress("UNUSED_PARAMETER") appId: String, @Suppress("UNUSED_PARAMETER") methodName: String): StringBuilder {
            return StringBuilder()
        }

        @JvmStatic
        fun createTextView(context: Context, viewId: Int): TextView {
            val textView = TextView(context)
            textView.id = viewId
            return textView
        }

        @JvmStatic
        fun tokenTypeName(type: Int): String = when (type) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }

        @JvmStatic
        fun checkNotNullAll(source: String, description: String, method: String, block: String, title: String, content: String) {
            // The compiler's checks on the non-null parameters do the work
        }

        @JvmStatic
        fun addUInt(value: UInt, delta: Int): UInt {
            return value + delta.toUInt()
        }

        @JvmStatic
        fun appendAndLog(prefix: String, stringBuilder: StringBuilder, suffix: String, logTag: String) {
            stringBuilder.append(a_2.dk(prefix))
            stringBuilder.append(suffix)
            v.kt(logTag, stringBuilder.toString())
        }

        @JvmStatic
        fun findViewByName(root: RedPacketPage, name: String, type: String): View? {
            return root.findViewById(o.a(root.getContext(), name, type))
        }

        @JvmStatic
        fun logHex(value: Int, stringBuilder: StringBuilder, event: String) {
            stringBuilder.append(Integer.toHexString(value))
            c.d(event, stringBuilder.toString())
        }

        @JvmStatic
        fun invokeWithUpdater(
            compositionLocalMap: Int,
            function: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit>,
            ssu: SkippableUpdater<ComposeUiNode>,
            composer: Composer,
            groupKey: Int
        ) {
            function.invoke(ssu, composer, compositionLocalMap)
            composer.startReplaceableGroup(groupKey)
        }

        @JvmStatic
        fun concatMixed(prefix: String, value: Int, mid: String, count: Int, suffix: Char): String {
            return StringBuilder(prefix).append(value).append(mid).append(count).append(suffix).toString()
        }

        @JvmStatic
        fun addRelativeArc(builder: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float): List<PathNode> {
            builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun sumFour(value1: Int, value2: Int, count1: Int, count2: Int): Int {
            return value1 + value2 + count1 + count2
        }

        @JvmStatic
        fun createRelativeLinePath(x1: Float, y1: Float, dx: Float, dy: Float): PathBuilder {
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(x1, y1)
            pathBuilder.lineToRelative(dx, dy)
            return pathBuilder
        }
    }
}
