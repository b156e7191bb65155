package com.cs.bd.framework.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 毫秒级时间戳转化为时间字符串
 */
fun Long.toDateStr(pattern: String = "yyyy-MM-dd") =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))
