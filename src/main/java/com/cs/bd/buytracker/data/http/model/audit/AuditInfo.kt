/*
 * Gson-mapped audit payload; isAuditing is true only when state equals 1.
 */
package com.cs.bd.buytracker.data.http.model.audit

import com.google.gson.annotations.SerializedName

class AuditInfo {

    @SerializedName(value = "state")
    var auditState = 0

    companion object {
        const val AUDITING = 1
        const val NOT_AUDITING = 0
    }

    /**
     * Unexpected state values also count as not auditing.
     */
    val isAuditing get() = auditState == AUDITING
}
