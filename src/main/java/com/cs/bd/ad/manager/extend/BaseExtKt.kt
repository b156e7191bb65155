/*
 * Main-thread helpers: LiveData updates that choose setValue or postValue by the calling thread,
 * toasts, and running work on one Handler tied to the main looper.
 */
package com.cs.bd.ad.manager.extend

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.MutableLiveData

private val handler = Handler(Looper.getMainLooper())

/**
 * On the main thread the value is set at once. Elsewhere postValue queues it, and several posts
 * before the main thread runs deliver only the last one.
 */
fun <T> MutableLiveData<T>.notify(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        setValue(value)
    } else {
        postValue(value)
    }
}

fun <T> MutableLiveData<T>.notifySelf() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        setValue(this.value)
    } else {
        postValue(this.value)
    }
}

fun toast(resId:Int, duration:Int = Toast.LENGTH_SHORT)=Toast.makeText(context,resId,duration).show()

fun toast(text:String, duration:Int = Toast.LENGTH_SHORT)=Toast.makeText(context,text,duration).show()

/**
 * post, postDelayed and removeCallbacks share one handler. removeCallbacks can only cancel a
 * Runnable passed to the Runnable overload, because the lambda overloads wrap r in a new object.
 */
fun post(r:()->Unit) { handler.post{r()} }
fun postDelayed(delay:Long, r:Runnable) { handler.postDelayed(r,delay) }
fun postDelayed(delay:Long, r:()->Unit) { handler.postDelayed({r()},delay) }
fun removeCallbacks(r:Runnable) = handler.removeCallbacks(r)
