package com.cs.bd.business.ad.util.kit

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Negative for a future timestamp; 1500 ms ago gives 1.5.
 */
internal fun Long.durationSec(): Float = (System.currentTimeMillis() - this) / 1000f

/**
 * Seconds elapsed since this timestamp, rounded to at most 2 decimal places.
 */
internal fun Long.durationSec2Digits(): Float {
    val originalFloat = durationSec()
    // Always use '.' as separator so the result can be parsed back
    val formatter = DecimalFormat("#.##").apply {
        decimalFormatSymbols = DecimalFormatSymbols().apply {
            decimalSeparator = '.'
        }
    }
    // Format the original float to a string with at most 2 decimal places
    val formattedString = formatter.format(originalFloat)
    // Parse the formatted string back to a float, falling back to the original value
    val parsedFloat = formattedString.toFloatOrNull() ?: originalFloat
    return parsedFloat
}
