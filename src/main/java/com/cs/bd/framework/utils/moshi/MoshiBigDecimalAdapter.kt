/*
 * Converts BigDecimal to and from JSON strings.
 */
package com.cs.bd.framework.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

/**
 * Reads and writes BigDecimal values as their plain decimal text.
 */
object MoshiBigDecimalAdapter {

    /**
     * The string "12.50" becomes 12.50; non-numeric text throws NumberFormatException.
     */
    @FromJson
    fun fromJson(value: String): BigDecimal = BigDecimal(value)

    /**
     * toPlainString avoids exponent form, so 1E+3 is written as 1000.
     */
    @ToJson
    fun toJson(value: BigDecimal): String = value.toPlainString()
}
