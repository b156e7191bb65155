/*
 * A startup flow task that runs after AgreePrivacy and builds the face detection wrapper.
 */
package com.cs.bd.faceDetect

import android.content.Context
import com.therouter.app.flowtask.lifecycle.FlowTask

/**
 * Creates the face detection wrapper once privacy consent is given; FaceAppUtil.getInstance()
 * works from then on.
 */
@FlowTask(taskName = "face_detect_init", dependsOn = "AgreePrivacy")
fun initAfterAgreed(context: Context) {
    // The application context keeps the wrapper from holding on to an activity.
    FaceAppUtil(context.applicationContext)
}
