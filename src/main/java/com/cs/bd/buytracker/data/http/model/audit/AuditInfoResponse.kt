/*
 * Gson response whose data object becomes auditInfo, alongside the inherited error code and
 * message.
 */
package com.cs.bd.buytracker.data.http.model.audit

import com.google.gson.annotations.SerializedName

class AuditInfoResponse : ComResponse() {
    @SerializedName(value = "data")
    var auditInfo: AuditInfo? = null
}
