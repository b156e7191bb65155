/*
 * Display helpers for strings: rounding decimal text to a set number of fraction digits, and
 * shortening long text with an ellipsis.
 */
package com.cs.bd.framework.ext

import java.text.NumberFormat

/**
 * 空字符串或"."返回"0"；fractionDigits为null时不格式化，原样返回
 */
fun String.formatDigits(fractionDigits: Int? = 2) =
        if (isEmpty() || this == ".") "0" else if (fractionDigits != null && contains(".")) {
            val bd = this.toBigDecimalOrNull() ?: return this
            // Grouping is off, so "1234.567" becomes "1234.57" rather than "1,234.57"; the decimal
            // separator still follows the default locale.
            NumberFormat.getNumberInstance().apply {
                isGroupingUsed = false
                maximumFractionDigits = fractionDigits
            }.format(bd)
        } else this

/**
 * 截取过长的字符串并追加"..."
 */
fun String.truncateString(maxLength: Int): String {
    return if (this.length > maxLength) {
        this.substring(0, maxLength) + "..."
    } else {
        this
    }
}
