/*
 * Holds the Application captured by a router startup task and exposes it, its resources and its
 * strings through global functions. It also adds small helpers for geometry, list padding, null
 * branching, intents and lazily created LiveData. Any accessor that reads the stored application
 * throws UninitializedPropertyAccessException if it is called before initBeforeUserAgreement has
 * run.
 */
package com.cs.bd.framework.ext

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.cs.bd.framework.utils.LogUtils
import com.therouter.app.flowtask.lifecycle.FlowTask

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract
import kotlin.math.sqrt

private lateinit var mApplication: Application

fun GlobalApp(): Application = mApplication

fun GlobalRes(): Resources = mApplication.resources

fun ResDrawable(res: Int) = ContextCompat.getDrawable(GlobalApp(), res)

fun ResString(res: Int): String = mApplication.getString(res)

fun CacheFolder(file: String): String {
    val filepath = GlobalApp().externalCacheDir.toString() + "/" + file
    return filepath
}

/**
 * A null receiver maps to 0, and fractions truncate toward zero, so 2.9 becomes 2.
 */
fun Number?.asInt(): Int {
    return this?.toInt() ?: 0
}

inline fun <reified T : AppCompatActivity> Class<T>.buildStartIntent(context: Context): Intent {
    return Intent(context, this)
}

fun Rect.diagonalLength(): Float {
    // Multiplies as Double so that large sides cannot overflow Int; a 3 by 4 rect gives 5.
    return sqrt((this.width().toDouble() * this.width() + this.height().toDouble() * this.height())).toFloat()
}

fun PointF.distance(compare: PointF): Float {
    // (dy) * (dy) + (dx * dx)
    return sqrt((compare.y - this.y) * (compare.y - this.y) + (compare.x - this.x) * (compare.x - this.x))
}

/**
 * Only appends and never removes; with size 2 and requireSize 5, instant is -3, so creator runs
 * three times.
 */
fun <T> MutableList<T>.ensureSize(requireSize: Int, creator: () -> T) {
    val instant = (size - requireSize)
    if (instant >= 0) return
    for (i in 0 until -instant) {
        this.add(creator())
    }
}

@OptIn(ExperimentalContracts::class)
inline fun <reified T> T?.ifNull(isNull: () -> Unit, isNotNull: (T) -> Unit) {
    // The contract tells the compiler that each lambda runs at most once, so callers can
    // initialise vals inside them.
    contract {
        callsInPlace(isNull, InvocationKind.AT_MOST_ONCE)
        callsInPlace(isNotNull, InvocationKind.AT_MOST_ONCE)
    }
    if (this == null) {
        isNull.invoke()
    } else {
        isNotNull.invoke(this)
    }
}

/**
 * Runs as a startup task after TheRouter_Before_Initialization; the context must be the
 * Application, or the cast throws ClassCastException.
 */
@FlowTask(dependsOn = "TheRouter_Before_Initialization", taskName = "framework_init")
fun initBeforeUserAgreement(context: Context) {
    LogUtils.d("InitTAG","framework_init")
    mApplication = context as Application
}

/**
 * Transforms p in place through a two-element array, because mapPoints works on arrays.
 */
fun Matrix.mapPoint(p: PointF) {
    val floatArrayOf = floatArrayOf(p.x, p.y)
    this.mapPoints(floatArrayOf)
    p.x = floatArrayOf[0]
    p.y = floatArrayOf[1]
}

/**
 * Returns a Lazy, so a `by` property creates its LiveData on first access.
 */
fun <T> mutableLiveData() = lazy {
    MutableLiveData<T>()
}
