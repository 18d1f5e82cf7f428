/*
 * Decides whether two epoch-millisecond timestamps, given as decimal strings, fall on the same
 * calendar day in the default time zone, using the default locale's date format.
 */
package com.ym.sdk.utils

import java.text.SimpleDateFormat
import java.util.Calendar

object DateUtils {

    /**
     * 오늘 24시간이 흘렀는지 판별 (자정시점을 기준으로, 0시가 포함된 날짜까지의 경우 오늘 24시간이 흐르지 않았다고 판단)
     */
    fun isSameDate(currentTime: String, lastTime: String): Boolean {
        //변수 초기화
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        // Input that is not numeric throws NumberFormatException to the caller.
        val time1 = currentTime.toLong()
        val time2 = lastTime.toLong()
        // Formatting in the date-only style and parsing back drops the time of day, so each
        // Calendar holds midnight of its day.
        val date1Str = SimpleDateFormat.getDateInstance().format(time1)
        val date2Str = SimpleDateFormat.getDateInstance().format(time2)
        val sdf = SimpleDateFormat.getDateInstance()
        val date1 = sdf.parse(date1Str)
        val date2 = sdf.parse(date2Str)
        cal1.time = date1
        cal2.time = date2
        return isSameDay(cal1, cal2)
    }

    /**
     * 시간 판별용
     */
    private fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        return if (cal1 != null && cal2 != null) {
            // Era, year and day of year must all match; for example, 23:59 and 00:01 of the next
            // day differ in DAY_OF_YEAR, so the result is false.
            cal1[Calendar.ERA] == cal2[Calendar.ERA] && cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
        } else false
    }
}
