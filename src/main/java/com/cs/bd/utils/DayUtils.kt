/*
 * Calendar-day checks on epoch-millisecond timestamps in the default time zone. Midnight is found
 * by formatting to yyyyMMdd and parsing back. A fixed 86,400,000 ms is then added to reach the
 * next day's bounds.
 */
package com.cs.bd.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DayUtils {
    companion object {
        /**
         * 获取指定时间次日的结束时间
         *
         * @param timestamp 指定的时间
         * @return 指定时间次日的结束时间
         */
        @Throws(ParseException::class)
        @JvmStatic
        fun getSecondDayEndTime(timestamp: Long): Long {
            // The end is exclusive: 24 h after the next midnight, i.e. the midnight two days after
            // the timestamp's day.
            return getSecondDayStartTime(timestamp) + 3600 * 1000 * 24
        }

        @Throws(ParseException::class)
        @JvmStatic
        fun getSecondDayStartTime(timestamp: Long): Long {
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            // Formatting to yyyyMMdd drops the time of day, so parsing it back gives local
            // midnight. For example, 15:30 on a day becomes 00:00 of that day, and adding
            // 86,400,000 gives the next midnight.
            val todayStart = dateFormat.parse(dateFormat.format(Date(timestamp))).time
            return todayStart + 3600 * 1000 * 24
        }

        /**
         * 判断两个时间戳是否是同一天
         *
         * @param timestampA 第一个时间戳
         * @param timestampB 第二个时间戳
         * @return true:同一天，false:不是同一天
         */
        @JvmStatic
        fun isSameDay(timestampA: Long, timestampB: Long): Boolean {
            val dateA = Date(timestampA)
            val dateB = Date(timestampB)
            val calenderA = Calendar.getInstance()
            calenderA.time = dateA
            val isToday = Calendar.getInstance()
            isToday.time = dateB
            // Only year, month and day-of-month are compared, so any two times within the same
            // local date match.
            return calenderA[Calendar.YEAR] == isToday[Calendar.YEAR] && calenderA[Calendar.MONTH] == isToday[
                    Calendar.MONTH
            ] && calenderA[Calendar.DAY_OF_MONTH] == isToday[Calendar.DAY_OF_MONTH]
        }

        /**
         * 判断当前时间是否处于指定时间戳的次日
         */
        @Throws(ParseException::class)
        @JvmStatic
        fun isSecondDay(timestamp: Long): Boolean {
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            val todayStart = dateFormat.parse(dateFormat.format(Date(timestamp))).time
            val startTime = todayStart + 3600 * 1000 * 24
            val endTime = startTime + 3600 * 1000 * 24
            val time = Date().time
            // The window starts one ms after the next midnight, so midnight itself is excluded. It
            // ends before the midnight after that.
            return startTime + 1 <= time && time < endTime
        }

        /**
         * 判断给定的当前时间是否处于指定时间戳的次日
         */
        @Throws(ParseException::class)
        @JvmStatic
        fun isSecondDay(timestamp: Long, currentTime: Long): Boolean {
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            val todayStart = dateFormat.parse(dateFormat.format(Date(timestamp))).time
            val startTime = todayStart + 3600 * 1000 * 24
            val endTime = startTime + 3600 * 1000 * 24

            // Same window as the overload above, but checked against the given time instead of the
            // clock, so the result does not depend on when it runs.
            return startTime + 1 <= currentTime && currentTime < endTime
        }

    }
}
