/*
 * Builds date values from the device clock in the default time zone and locale.
 */
package com.peltevia.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前年月，如 2026-12
     */
    public static String getSystemYearMouthTime() {
        // Each call builds its own formatter, so no SimpleDateFormat state is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
    }

    /**
     * 本月第几周（1~5）：按日期每7天一周计算，1~7号第1周，29~31号第5周
     */
    public static int getWork() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Day 15 gives 14 / 7 + 1 = 3.
        return (day - 1) / 7 + 1;
    }
}
