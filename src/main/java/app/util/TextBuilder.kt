/*
 * Groups stateless static helpers for string building, hashing, maps, paths and Compose with a
 * class that casts mapped values and forwards window insets. Most string helpers append to a
 * caller's StringBuilder and return its whole content, so text already in the buffer appears in
 * the result and the buffer keeps the additions. The class holds no state: apply only casts its
 * argument, and onApplyWindowInsets returns whatever GenderSwapActivity.applyGestureInsets gives
 * for the same view and insets.
 */
package app.util

import android.os.Looper
import android.util.SparseArray
import android.view.View

import androidx.compose.foundation.text2.input.internal.TextFieldPreparedSelection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.msdk.la.ox
import com.cs.bd.genderSwap.GenderSwapActivity

import dispatch.TaskDispatcher

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

import kotlinx.coroutines.CoroutineScope

import mapping.Mapper
import model.MappedEntry

class TextBuilder : OnApplyWindowInsetsListener, Mapper {
    companion object {
        /**
         * The buffer is mutated; a buffer holding "t=" with value 5 and suffix "s" yields "t=5s".
         */
        @JvmStatic
        fun appendLongAndString(sb: StringBuilder, value: Long, suffix: String): String { sb.append(value); sb.append(suffix); return sb.toString() }

        /**
         * A null message is appended by StringBuilder as the text "null".
         */
        @JvmStatic
        fun appendErrorMessage(exception: Throwable, sb: StringBuilder): String { sb.append(exception.message); return sb.toString() }

        /**
         * Int arithmetic wraps on overflow; for "a" (hashCode 97), h = 0 and prime = 31 the result
         * is 97 * 31 = 3007.
         */
        @JvmStatic
        fun hashCombine(o: String, h: Int, prime: Int): Int = (o.hashCode() + h) * prime

        @JvmStatic
        fun appendFourStrings(sb: StringBuilder, a: String, b: String, c: String, d: String) { sb.append(a); sb.append(b); sb.append(c); sb.append(d) }

        /**
         * The stack trace is taken on the calling thread at call time and handed unchanged to
         * ox.dk, whose result is returned.
         */
        @JvmStatic
        fun currentStackTraceString(): String = ox.dk(Thread.currentThread().stackTrace)

        /**
         * Both segments are relative, so the second starts where the first ends, and close() then
         * joins back to the subpath start. The returned nodes hold everything the builder has
         * recorded, not only these three commands.
         */
        @JvmStatic
        fun buildRelativePath(b: PathBuilder, i: Float, j: Float, i1: Float, j1: Float) = b.apply { lineToRelative(i, j); lineToRelative(i1, j1); close() }.nodes

        @JvmStatic
        fun appendExceptionLabel(e: RecyclerView, sb: StringBuilder): String { sb.append(e.exceptionLabel()); return sb.toString()}

        /**
         * Any value already stored under rk is replaced. The same list object is stored and
         * returned, so items the caller adds later show through the map.
         */
        @JvmStatic
        fun putNewList(k: LinkedHashMap<Any?, Any?>, rk: Any?): ArrayList<Any?> { val list = ArrayList<Any?>(); k[rk] = list; return list }

        @JvmStatic
        fun newStringBuilder(s: String): StringBuilder { return StringBuilder().append(s) }

        /**
         * The cached x is reset on init while the length is read from current, and the two may be
         * different selections.
         */
        @JvmStatic
        fun resetCachedXAndLength(init: TextFieldPreparedSelection, current: TextFieldPreparedSelection): Int { init.textPreparedSelectionState.resetCachedX(); return current.text.length }

        /**
         * Single map calls are synchronized, but iterating the map still needs the caller to hold
         * its lock.
         */
        @JvmStatic
        fun newSynchronizedMap(): MutableMap<Any?, Any?> { return Collections.synchronizedMap(HashMap<Any?, Any?>()) }

        /** Runs the runnable on the handler, thread or executor selected by mode; unknown modes run it inline. */
        @JvmStatic
        fun postByMode(mode: Int, r: Runnable?, delayMs: Long) { if (r == null) return ; when(mode){2->TaskDispatcher.getInstance().mainHandler.postDelayed( r, delayMs ) ; 3->TaskDispatcher.getInstance().workerHandler.postDelayed( r, delayMs ) ; 4->TaskDispatcher.getInstance().execute( r ) ; 5->Thread( r ) .start() ; 7-> if( 7== 0) { throw NullPointerException()} else if( Looper.myLooper() == Looper.getMainLooper() ) TaskDispatcher.getInstance().workerHandler.post(r) else r.run() ; 6->TaskDispatcher.getInstance().execute( r ) ; else->r.run() } }

        /**
         * tail is appended as a character, not its numeric code: "a", "b", 'c' gives "abc".
         */
        @JvmStatic
        fun concatWithChar(head: String, mid: String, tail: Char): String = StringBuilder(head).append(mid).append(tail).toString()

        /**
         * Entries are put in the order first, second, third; if two keys are equal the later put
         * overwrites the earlier value.
         */
        @JvmStatic
        fun putSparseEntries(first: Int, property: SparseArray<@JvmSuppressWildcards Any?>, first_key: Int, second_key: Int, second: Class<*>, third: Int, third_key: Int) { property.put(first_key, first) ; property.put(second_key, second) ; property.put(third_key, third) }

        @JvmStatic
        fun fqChild(pack: String, fq: FqName, complement: String): FqName { val child = fq.child( Name.identifier( pack ) ) ; Intrinsics.checkNotNullExpressionValue( child, complement ) ; return child }

        /**
         * Codes 1 to 10 map to fixed names, e.g. 7 gives "NUMBER"; any other code, 0 included,
         * returns the string "null", not a null reference.
         */
        @JvmStatic
        fun jsonTokenName(token: Int): String = when(token){ 1->"BEGIN_ARRAY" ; 2->"END_ARRAY" ; 3->"BEGIN_OBJECT" ; 4->"END_OBJECT" ; 5->"NAME" ; 6->"STRING" ; 7->"NUMBER" ; 8->"BOOLEAN" ; 9->"NULL" ; 10->"END_DOCUMENT" ; else->"null" }

        /**
         * Checks run in the order a, b, c, so when several are null the exception names the first
         * failing tag.
         */
        @JvmStatic
        fun checkNotNullSequences(a: CharSequence?, aTag: String, b: CharSequence?, bTag: String, c: CharSequence?, cTag: String) { Intrinsics.checkNotNullParameter(a, aTag) ; Intrinsics.checkNotNullParameter(b, bTag) ; Intrinsics.checkNotNullParameter(c, cTag) }

        @JvmStatic
        fun concatInt(head: String, n: Int): String = StringBuilder(head).append(n).toString()

        /**
         * The canceller is stored as the composer's remembered value and then returned, so the
         * slot and the caller share one instance.
         */
        @JvmStatic
        fun rememberScopeCanceller(parentCoroutineContext: CoroutineScope, composer: Composer): CompositionScopedCoroutineScopeCanceller {
          val result = CompositionScopedCoroutineScopeCanceller(parentCoroutineContext)
          composer.updateRememberedValue(result)
          return result
        }

        /**
         * The Dp entry goes into builder, but the value returned is info.properties, which need
         * not be the same sequence.
         */
        @JvmStatic
        fun addDpProperty(value: Float, builder: ValueElementSequence, prop: String, info: InspectorInfo): ValueElementSequence { builder.set(prop, Dp(value)); return info.properties }

        /**
         * Numbers are appended as decimal text: "w=", 3, ",h=", 4, "" gives "w=3,h=4".
         */
        @JvmStatic
        fun concatMixed(head: String, n: Int, mid: String, k: Int, tail: String): String = StringBuilder(head).append(n).append(mid).append(k).append(tail).toString()
    }

    /**
     * Null passes through the cast; any non-null value that is not a MappedEntry throws
     * ClassCastException.
     */
    override fun apply(t: Any?): Any? {
      return t as MappedEntry?
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = GenderSwapActivity.applyGestureInsets(v,insets)
}
