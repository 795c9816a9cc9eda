/*
 * Date helpers using SimpleDateFormat in the default locale and time zone.
 */
package com.galvovex.chifeng.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * 按 pattern 解析，解析不了返回 null
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 两个时间相差的天、小时、分钟，如 "1天2小时3分钟"
     */
    public static String getTimeSpan(Date from, Date to) {
        // Whole minutes, truncated. For example, 1563 minutes gives days 1, hours 26 % 24 = 2 and
        // "1天2小时3分钟", while exactly 180 minutes gives "3小时0分钟".
        long minutes = (to.getTime() - from.getTime()) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder span = new StringBuilder();
        if (days > 0) {
            span.append(days).append("天");
        }
        // Hours stay in the text at 0 after a day count, as in 1天0小时5分钟.
        if (days > 0 || hours > 0) {
            span.append(hours).append("小时");
        }
        return span.append(minutes % 60).append("分钟").toString();
    }
}
