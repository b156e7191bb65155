/*
 * Checks face detection when the face SDK's licence check fails. The first test starts the app and
 * runs AgreePrivacy, then shows FaceAppUtil reports -1 or null for a small bitmap. The second
 * installs a FaceEngine whose listener records outcomes. It then shows initEngine reports only
 * failure 401, and that counting faces afterwards returns -1.
 */
package com.cs.bd.faceDetect

import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.facedetect.FaceDetector
import com.cs.bd.modular.AppHost
import com.therouter.TheRouter
import engine.FaceEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Face detection behind the face SDK's licence check, which the stand-in never passes. */
@RunWith(RobolectricTestRunner::class)
class FaceDetectTest {

    @Test
    fun faceDetectInitCreatesTheWrapperWhichReportsFailureWithoutALicence() {
        AppHost.start()
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()
        val util = FaceAppUtil.getInstance()
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // -1 is the failure result, as distinct from a count of zero faces.
        assertEquals(-1, util.detectFaces(bitmap))
        assertNull(util.getFaceFeatures(bitmap))
        assertNull(util.getFaceFrame(bitmap))
    }

    @Test
    fun initEngineStopsAtTheLicenceCheckWithCode401() {
        val codes = mutableListOf<String>()
        // Set directly on FaceDetector, so the engine and its recording listener are in place
        // before initEngine runs.
        FaceDetector.engine = FaceEngine(ApplicationProvider.getApplicationContext(), object : FaceEngine.FaceEngineListener {
            override fun failed(code: Int) { codes.add("failed $code") }
            override fun success(result: Int) { codes.add("success") }
        })
        FaceDetector.initEngine(202, 1, 2, 3)
        // Exactly one outcome is reported, the failure; success is never called.
        assertEquals(listOf("failed 401"), codes)
        assertEquals(-1, FaceDetector.countFaces(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))
    }
}
