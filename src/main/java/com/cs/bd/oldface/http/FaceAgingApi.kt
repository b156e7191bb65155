/*
 * Submits a face aging job by posting an image URL, a target age and an optional habit list to the
 * face_aging endpoint, then reports the decoded FaceAgingReportDTO or the error to resultNotify.
 */
package com.cs.bd.oldface.http

import android.content.Context
import com.cs.bd.oldface.config.ApiConfigFace
import com.cs.bd.oldface.data.been.GeniusHttpBean
import com.cs.bd.oldface.data.been.faceAging.FaceAgingReportDTO
import com.cs.bd.oldface.data.been.faceAging.Habit
import com.cs.bd.oldface.http.retrofit.RequestBuilder
import org.json.JSONArray
import org.json.JSONObject

/**
 * 年龄模拟
 */

fun faceApiAging(
    context: Context,
    imgUrl: String,
    targetAge: Int,
    badHabitList: Array<Habit>? = null,
    resultNotify: (GeniusHttpBean<FaceAgingReportDTO>) -> Unit
) {
    // 年龄模拟
    val url = ApiConfigFace.getUrl("/api/public/v1/graphics/face_aging")
    val payload = JSONObject().apply {
        put("async", 0)
        put("image_url", imgUrl)
        put("target_age", targetAge)
        // A null list leaves out bad_habit_list, while an empty array still sends [];
        // Habit("smoking", 2) becomes {"bad_habit":"smoking","degree":2}.
        if (badHabitList != null) {
            put("bad_habit_list", JSONArray(badHabitList.map {
                JSONObject().put("bad_habit", it.bad_habit).put("degree", it.degree)
            }))
        }
    }
    // Posts with refresh false and a 30 second call timeout; ApiCommonCallback decodes the data
    // object into FaceAgingReportDTO.
    ApiCommonHttpRequest(
        url, RequestBuilder.HttpMethod.post,
        "/api/public/v1/graphics/face_aging",
        payload,
        false,
        30
    )
        .setCallback(
            ApiCommonCallback(
                FaceAgingReportDTO::class.java,
                resultNotify
            ))
        .enqueue(context)
}
