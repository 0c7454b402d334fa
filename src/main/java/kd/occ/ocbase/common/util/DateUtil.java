/*
 * Moves a Calendar, in place, to the first or last millisecond of its current day without touching
 * the date.
 */
package kd.occ.ocbase.common.util;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

    public enum DateResetType {
        min, //当天开始 00:00:00.000
        max  //当天结束 23:59:59.999
    }

    /**
     * Example: 14:20 on 2026-03-05 with max becomes 23:59:59.999 on the same day.
     */
    public static void reset(Calendar calendar, DateResetType resetType) {
        boolean max = resetType == DateResetType.max;
        calendar.set(Calendar.HOUR_OF_DAY, max ? 23 : 0);
        calendar.set(Calendar.MINUTE, max ? 59 : 0);
        calendar.set(Calendar.SECOND, max ? 59 : 0);
        calendar.set(Calendar.MILLISECOND, max ? 999 : 0);
    }
}
