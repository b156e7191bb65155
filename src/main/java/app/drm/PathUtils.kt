// BaseTextPreparedSelection and its text are Compose internals read directly here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.drm

import android.media.UnsupportedSchemeException
import android.net.Uri

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.IntOffset

import com.anythink.core.common.c.t
import com.anythink.core.d.a_2
import com.anythink.core.d.b
import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog
import com.bytedance.msdk.la.ox

import java.util.UUID

import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

/**
 * Besides the static helpers, an instance serves as the DrmPlugin.Factory through createPlugin.
 */
class PathUtils : DrmPlugin.Factory {
    companion object {
        /**
         * A null suffix appends the text "null": "id=", 7 and null give "id=7null".
         */
        @JvmStatic
        fun concatInt(prefix: String, value: Int, suffix: String?): String {
            return StringBuilder(prefix).append(value).append(suffix).toString()
        }

        @JvmStatic
        fun concatUri(prefix: String, uri: Uri?): String {
            return StringBuilder(prefix).append(uri).toString()
        }

        /**
         * Acts as a range check: 1, 2 and 3 come back unchanged, while 0, 4 or any other value
         * throws NullPointerException.
         */
        @JvmStatic
        fun checkedOrdinal(value: Int): Int {
            if (value == 1) {
                return 1
            }
            if (value == 2) {
                return 2
            }
            if (value != 3) {
                throw NullPointerException()
            }
            return 3
        }

        /**
         * field.get decodes the flag from the packed flags int; the Intrinsics check throws,
         * naming expression, if that yields null.
         */
        @JvmStatic
        fun readFlag(field: Flags.BooleanFlagField, flags: Int, expression: String): Boolean {
            val value = field.get(flags)
            Intrinsics.checkNotNullExpressionValue(value, expression)
            return value
        }

        /**
         * offset.x is dropped: x comes from the argument and only y moves, so (5, 10), dy 3 and x
         * 2 give (2, 13).
         */
        @JvmStatic
        fun offsetY(offset: IntOffset, dy: Int, x: Int): IntOffset {
            return IntOffset(x, offset.y + dy)
        }

        /**
         * The name arguments only label the exception thrown when a sequence is null; the builder
         * holds only content, with null written as "null".
         */
        @JvmStatic
        fun checkedBuilder(
            first: CharSequence, firstName: String,
            second: CharSequence, secondName: String,
            third: CharSequence, thirdName: String,
            fourth: CharSequence, fourthName: String,
            content: CharSequence?
        ): StringBuilder {
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            Intrinsics.checkNotNullParameter(third, thirdName)
            Intrinsics.checkNotNullParameter(fourth, fourthName)
            return StringBuilder().append(content)
        }

        @JvmStatic
        fun resolveSetting(settings: b): a_2 {
            return settings.b(t.b().p())
        }

        @JvmStatic
        fun concatFour(first: String, second: String?, third: String?, fourth: String?): String {
            return StringBuilder(first).append(second).append(third).append(fourth).toString()
        }

        /**
         * Kotlin's nullable String plus writes null as "null", so concat(null, "x") is "nullx".
         */
        @JvmStatic
        fun concat(first: String?, second: String?): String {
            return first + second
        }

        /**
         * 1 to 3 give false, 4 and 5 give true, and any other level, e.g. 6, throws
         * NullPointerException.
         */
        @JvmStatic
        fun isHighLevel(level: Int): Boolean {
            if (level == 1) {
                return false
            }
            if (level == 2) {
                return false
            }
            if (level == 3) {
                return false
            }
            if (level == 4) {
                return true
            }
            if (level != 5) {
                throw NullPointerException()
            }
            return true
        }

        /**
         * function is only null-checked and never applied; the iterator comes straight from
         * iterable.
         */
        @JvmStatic
        fun checkedIterator(
            iterable: Iterable<*>, iterableName: String,
            function: Function1<*, *>, functionName: String
        ): Iterator<*> {
            Intrinsics.checkNotNullParameter(iterable, iterableName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return iterable.iterator()
        }

        @JvmStatic
        fun concatIntChar(prefix: String, value: Int, suffix: Char): String {
            return StringBuilder(prefix).append(value).append(suffix).toString()
        }

        @JvmStatic
        fun logMap(prefix: String, map: Map<*, *>?) {
            MediationApiLog.i(StringBuilder(prefix).append(map).toString())
        }

        /**
         * Adds two lines from the current point and closes the subpath back to its start; the
         * returned list holds every node the builder has, including earlier ones.
         */
        @JvmStatic
        fun closeTriangle(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
            builder.lineTo(x1, y1)
            builder.lineTo(x2, y2)
            builder.close()
            return builder.nodes
        }

        /**
         * Only 1 and 2 have names; any other action throws NullPointerException.
         */
        @JvmStatic
        fun actionName(action: Int): String {
            if (action == 1) {
                return "CLICK"
            }
            if (action != 2) {
                throw NullPointerException()
            }
            return "DRAW"
        }

        /**
         * The ends run innermost first, so they must mirror in reverse the start calls made
         * earlier on this composer; the result only reports whether a composition trace is
         * running.
         */
        @JvmStatic
        fun endGroups(composer: Composer): Boolean {
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            return isTraceInProgress()
        }

        @JvmStatic
        fun currentSettings(): b {
            return b.a(t.b().g())
        }

        /**
         * Integer.hashCode returns the int itself, so this is (value + add) * multiplier with
         * wrapping overflow; 3, 1 and 31 give 124.
         */
        @JvmStatic
        fun hashStep(value: Int, add: Int, multiplier: Int): Int {
            return (Integer.hashCode(value) + add) * multiplier
        }

        @JvmStatic
        fun resetAndMeasure(selection: BaseTextPreparedSelection<*>): Int {
            selection.state.resetCachedX()
            return selection.text.length
        }

        /**
         * The stack is captured inside this method, so its frames describe the thread at this
         * call.
         */
        @JvmStatic
        fun callerInfo(): String {
            return ox.yp(Thread.currentThread().stackTrace)
        }
    }

    /**
     * Any Exception from building MediaDrmImpl, UnsupportedSchemeException included, is caught and
     * leads to an EmptyDrmPlugin, so an unsupported scheme still yields a plugin.
     */
    override fun createPlugin(uuid: UUID): DrmPlugin {
        try {
            return MediaDrmImpl(uuid)
        } catch (e: UnsupportedSchemeException) {
            DrmException(e)
        } catch (e: Exception) {
            DrmException(e)
        }
        // falls back to a plugin without DRM support
        StringBuilder(uuid.toString().length + 53)
        return EmptyDrmPlugin()
    }
}
