/*
 * Converts between java.util.Date and calendar days in the system time zone: it gives the whole
 * days from today to a date, and the last second of the day n days ahead.
 */
package com.jx.service.preferential.plug.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * 日期工具
 */
public class Timers {

    /**
     * 今天到指定日期相差的自然天数，今天为0，已过为负数
     */
    public static long getDayDifferWithToday(Date date) {
        LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return ChronoUnit.DAYS.between(LocalDate.now(), day);
    }

    /**
     * 今天起第n天的23:59:59
     */
    public static Date N_getDayDate(int n) {
        return Date.from(LocalDate.now().plusDays(n).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
    }
}
