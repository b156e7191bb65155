/*
 * Holds a face aging result: an optional result image URL and the request id.
 */
package com.cs.bd.oldface.data.been.faceAging

data class FaceAgingReportDTO(
    val result_url: String?,

    /**
     * 结果id
     */
    val request_id: String,
)
