/*
 * Shared Gson response base; status and message stay 0 and null when the JSON omits them.
 */
package com.cs.bd.buytracker.data.http.model.audit

import com.google.gson.annotations.SerializedName

open class ComResponse {
    @SerializedName(value = "error_code")
    var status = 0
    @SerializedName(value = "error_message")
    var message: String? = null
}
