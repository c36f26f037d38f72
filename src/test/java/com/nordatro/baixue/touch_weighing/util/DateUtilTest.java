/*
 * Formats one fixed local date and time, 2024-03-05 07:08:09, in each DateStyle checked and
 * compares it with the expected text.
 */
package com.nordatro.baixue.touch_weighing.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void formatsEachStyle() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes every field, milliseconds included, so the date is exactly the one set
        // below.
        calendar.clear();
        // Calendar months are zero-based, so MARCH is 2 and formats as "03".
        calendar.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        Date date = calendar.getTime();

        assertEquals("2024-03-05", DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD));
        assertEquals("2024-03-05 07:08:09", DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS));
        assertEquals("07:08", DateUtil.DateToString(date, DateUtil.DateStyle.HH_MM));
        assertEquals("20240305", DateUtil.DateToString(date, DateUtil.DateStyle.YYYMMDD));
    }
}
