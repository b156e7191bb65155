/*
 * Wraps a shared face-detection engine so callers on any thread can count faces and read landmark
 * points, face boxes and face attributes from a Bitmap. Construction starts engine setup and
 * registers the instance that getInstance returns. Setup state lives in two atomic flags plus a
 * success flag guarded by mSetupLock. tryInitFaceApp starts at most one setup run at a time,
 * engine callbacks or a thrown error finish it through endSetupProcess, and isInitSuccess, called
 * first by every query method, waits up to two seconds for a running setup. Query methods catch
 * exceptions and return -1 or null instead of throwing.
 */
package com.cs.bd.faceDetect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Looper
import android.util.SizeF
import androidx.annotation.AnyThread
import com.cs.bd.framework.utils.LogUtils
import engine.FaceEngine
import result.FaceAttribute
import app.facedetect.FaceDetector
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.min

class FaceAppUtil(val mAppContext: Context) {
    private val mSetupLock = Object()
    /**
     * True while a setup run is in progress; set only by the compare-and-set in tryInitFaceApp and
     * cleared by endSetupProcess.
     */
    private val mSetupRunning = AtomicBoolean(false)
    /**
     * Marks that the first setup run has started, so later tryInitFaceApp calls look at the
     * existing engine before starting another run.
     */
    private val mSetupRunOnce = AtomicBoolean(false)

    @Volatile
    private var mCustomExecutor: Executor? = null

    /**
     * Written only under mSetupLock in endSetupProcess; volatile so the lock-free fast path in
     * isInitSuccess sees the latest value.
     */
    @Volatile
    private var mSetupSuccess = false

    init {
        // Setup starts before this instance is stored in sInstance, and a later-constructed
        // instance replaces an earlier one there.
        tryInitFaceApp()
        sInstance = this
    }

    /**
     * Face box as top-left corner plus width and height, in the same units as the detector's point
     * array, built by getFaceFrame.
     */
    inner class Frame(
        val x: Float, val y: Float, val width: Float, val height: Float
    )

    /**
     * Ends a setup run: records the result, clears the running flag so tryInitFaceApp may start
     * again, and wakes threads waiting in isInitSuccess. Doing this under the lock keeps a waiter
     * from missing the notify.
     */
    internal fun endSetupProcess(success: Boolean) {
        synchronized(mSetupLock) {
            mSetupSuccess = success
            mSetupRunning.set(false)
            mSetupLock.notifyAll()
        }
    }

    private val mExecutor: Executor
        get() {
            if (mCustomExecutor == null) {
                synchronized(this) {
                    if (mCustomExecutor == null) {
                        mCustomExecutor = Executors.newSingleThreadExecutor()
                    }
                }
            }
            return mCustomExecutor!!
        }

    private fun isInitSuccess(): Boolean {
        // Returns true at once after a successful setup; otherwise it starts a setup run if none
        // is running and then checks or waits.
        if (mSetupSuccess) {
            return true
        }
        if (!mSetupRunning.get()) {
            tryInitFaceApp()
        }
        synchronized(mSetupLock) {
            // The check and the wait share the lock with endSetupProcess, so a finish that lands
            // in between is seen here rather than lost. After 2000 ms without a notify, the flag
            // is returned as it stands.
            if (mSetupRunning.get()) {
                try {
                    LogUtils.e(TAG, "wait for SDK init, timeout : 2s")
                    mSetupLock.wait(2000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                return mSetupSuccess
            }
            return mSetupSuccess
        }
    }

    /**
     * 执行能放到异步进行的任务
     *
     * @param runnable runnable
     */
    private fun runAsync(runnable: Runnable) {
        // Off the main thread the work runs inline and blocks the caller; on the main thread it is
        // handed to the single-thread executor.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runnable.run()
        } else {
            mExecutor.execute(runnable)
        }
    }

    private fun runInitFaceAppAsync() {
        runAsync {
            // Both callbacks end the run, so threads waiting in isInitSuccess wake on either
            // outcome.
            val cb = object : FaceEngine.FaceEngineListener {
                override fun failed(ret: Int) {
                    LogUtils.i(TAG, "init failed - $ret")
                    endSetupProcess(false)
                }

                override fun success(ret: Int) {
                    LogUtils.i(TAG, "init success - $ret")
                    endSetupProcess(true)
                }
            }
            LogUtils.i(TAG, "tryInitFaceApp : start init")
            try {
                // the detector keeps a single shared engine
                if (FaceDetector.engine == null) {
                    // Double-checked on the FaceDetector class so that only one engine is created
                    // across instances. Only that creation registers this run's listener; later
                    // runs call initEngine on the engine already there.
                    synchronized(FaceDetector::class.java) {
                        if (FaceDetector.engine == null) {
                            FaceDetector.engine = FaceEngine(mAppContext, cb)
                        }
                    }
                }
                FaceDetector.initEngine(TYPE_CPU, 1, 2, 3)
            } catch (e: Throwable) {
                // Any Throwable ends the run as failed, so waiters are not held until the timeout.
                LogUtils.e(TAG, "init error - " + e.message)
                endSetupProcess(false)
            }
        }
    }

    @AnyThread
    private fun tryInitFaceApp() {
        // Only one caller wins the flag; the others return and rely on the run already in
        // progress.
        if (!mSetupRunning.compareAndSet(false, true)) {
            LogUtils.i(TAG, "tryInitFaceApp : init process running")
            return
        }
        // The very first call always starts a full setup run.
        if (mSetupRunOnce.compareAndSet(false, true)) {
            runInitFaceAppAsync()
            return
        }
        if (FaceDetector.engine == null) {
            runInitFaceAppAsync()
            return
        }
        // When an engine already exists and reports isLoadSuccess, the run ends as successful
        // without initializing again; otherwise setup runs again.
        FaceDetector.checkInitialized()
        if (FaceDetector.engine.isLoadSuccess) {
            LogUtils.i(TAG, "tryInitFaceApp : init isLoadSuccess!")
            endSetupProcess(true)
        } else {
            runInitFaceAppAsync()
        }
    }

    /**
     * @param bitmap input bitmap
     * @return face count
     */
    fun detectFaces(bitmap: Bitmap?): Int {
        try {
            // Returns the detector's count, or -1 when setup did not succeed or an exception was
            // thrown.
            if (isInitSuccess()) {
                LogUtils.i(TAG, "detectFaces : start")
                val faceCount = FaceDetector.countFaces(bitmap)
                LogUtils.i(TAG, "detectFaces : face count = $faceCount")
                return faceCount
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.i(TAG, "detectFaces : init failed")
        return -1
    }


    /**
     * gat left and right eare position ,can get useful infomation like face direction(left or right)
     *
     * @param bitmap bitmap
     * @return the earPosition array ，first is the left ear, second is the right ear, null represent don't have face
     */
    fun getEarPoints(bitmap: Bitmap?): Array<PointF>? {
        try {
            if (isInitSuccess()) {
                // Only the first detected face is used: floats 0,1 and 64,65 of its point array
                // become the two returned points. Returns null when no face is found, setup failed
                // or an exception was thrown, such as on a shorter array.
                val faceInfos = FaceDetector.detectFaces(bitmap)
                if (faceInfos.isEmpty()) {
                    return null
                }
                val points = faceInfos[0].points as FloatArray
                return arrayOf(
                    PointF(points[0], points[1]),
                    PointF(points[64], points[65])
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * @param bitmap bitmap
     * @return attributes the face features
     */
    fun getFaceFeatures(bitmap: Bitmap?): Array<FaceAttribute>? {
        try {
            if (isInitSuccess()) {
                if (bitmap != null) {
                    LogUtils.i(TAG, "detectFeatures : start")
                    val width = bitmap.width
                    val height = bitmap.height
                    // Copies the raw pixel bytes and keeps the first three of every four, so the
                    // buffer is read as four bytes per pixel. A 2x2 bitmap with byteCount 16 gives
                    // a 12-byte array.
                    val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)
                    bitmap.copyPixelsToBuffer(byteBuffer)
                    val rgbada = byteBuffer.array()
                    val rgb = ByteArray(rgbada.size / 4 * 3)
                    for (i in 0 until rgbada.size / 4) {
                        rgb[i * 3] = rgbada[i * 4]
                        rgb[i * 3 + 1] = rgbada[i * 4 + 1]
                        rgb[i * 3 + 2] = rgbada[i * 4 + 2]
                    }
                    val faceAttributes = FaceDetector.analyzeFaceAttributes(rgb, width, height)
                    // An empty result becomes null, the same value as a failure.
                    return if (faceAttributes.size > 0) {
                        faceAttributes
                    } else {
                        LogUtils.i(TAG, "detectFaces : " + faceAttributes.toString() + " ")
                        null
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.i(TAG, "detectFaces : init failed")
        return null
    }

    /**
     * @param bitmap bitmap
     * @return people face frame list, 4 index format
     */
    fun getFaceFrame(bitmap: Bitmap?): List<Frame>? {
        try {
            if (!isInitSuccess()) return null
            val faceInfos = FaceDetector.detectFaces(bitmap)
            if (faceInfos.isEmpty()) {
                return null
            }
            val frameList: MutableList<Frame> = ArrayList()
            for (faceInfo in faceInfos) {
                val points = faceInfo.points as FloatArray
                // One face with fewer than 102 floats makes the whole call return null rather than
                // a partial list.
                if (points.size < 102) return null
                val lteye = PointF(points[0], points[1])
                val rteye = PointF(points[64], points[65])
                val lbmouse = PointF(points[32], points[33])
                val ltnose = PointF(points[72], points[73])
                val ltmouse = PointF(points[88], points[89])
                // Worked example: floats 0=10, 64=50, 73=30, 89=40 and 33=70 give a top-left
                // corner of (10,30), a width of |10-50|=40 and a height of |70-30|=40.
                val lt = PointF(
                    min(lteye.x.toDouble(), rteye.x.toDouble()).toFloat(),
                    min(ltnose.y.toDouble(), ltmouse.y.toDouble()).toFloat()
                )
                val newRect =
                    SizeF(abs(lteye.x - rteye.x), abs(lbmouse.y - lt.y))
                frameList.add(Frame(lt.x, lt.y, newRect.width, newRect.height))
            }
            return frameList.toList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * @param bitmap bitmap
     * @return all of the recognization face cordinates
     */
    fun getFacePoints(bitmap: Bitmap?): Array<PointF>? {
        try {
            if (!isInitSuccess()) return null
            val faceInfos = FaceDetector.detectFaces(bitmap)
            if (faceInfos.isEmpty()) return null
            val points = faceInfos[0].points as FloatArray
            // Uses only the first face and pairs consecutive floats: each odd index i yields
            // PointF(points[i-1], points[i]). So [1,2,3,4] gives (1,2) and (3,4), and a trailing
            // unpaired float is dropped.
            return points.asList().mapIndexedNotNull { index, value ->
                if (index % 2 != 0) {
                    PointF(points[index - 1], value)
                } else {
                    null
                }
            }.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        const val TAG = "FaceAppUtil"

        @Volatile
        private var sInstance: FaceAppUtil? = null

        private const val TYPE_CPU = 202
        /**
         * Throws IllegalStateException via error() until a FaceAppUtil has been constructed;
         * afterwards it returns the most recently constructed instance.
         */
        fun getInstance(): FaceAppUtil {
            synchronized(FaceAppUtil::class.java) {
                if (sInstance == null) {
                    error("FaceAppUtil have not init!")
                }
            }
            return sInstance!!
        }
    }
}
