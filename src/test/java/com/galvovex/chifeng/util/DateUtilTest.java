/*
 * Checks that DateUtil.parse turns text matching the pattern into a Date, and gives null for text
 * that does not parse or for null. Also checks that getTimeSpan words a gap in 天, 小时 and 分钟.
 */
package com.galvovex.chifeng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void parseGivesNullForTextThatDoesNotParse() {
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 12, 9, 30).getTime(),
                DateUtil.parse("2026-12-12 09:30:00", PATTERN));
        assertNull(DateUtil.parse("明天", PATTERN));
        assertNull(DateUtil.parse(null, PATTERN));
    }

    @Test
    public void timeSpanShowsDaysHoursAndMinutes() {
        Date from = DateUtil.parse("2026-12-12 09:30:00", PATTERN);
        // The gap is 24 h 5 min 59 s: seconds are dropped, and hours print as 0 once days are
        // shown. The next lines show that leading zero units are left out.
        assertEquals("1天0小时5分钟", DateUtil.getTimeSpan(from, DateUtil.parse("2026-12-13 09:35:59", PATTERN)));
        assertEquals("2小时30分钟", DateUtil.getTimeSpan(from, DateUtil.parse("2026-12-12 12:00:00", PATTERN)));
        assertEquals("45分钟", DateUtil.getTimeSpan(from, DateUtil.parse("2026-12-12 10:15:00", PATTERN)));
    }
}
