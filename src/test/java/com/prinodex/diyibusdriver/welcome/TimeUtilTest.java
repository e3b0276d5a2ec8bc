package com.prinodex.diyibusdriver.welcome;

import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TimeUtilTest {

    @Test
    public void tripTimesAndLogFileDates() {
        // Trip list ("HH:mm:ss"), trip detail ("HH:mm") and the older four-digit form all show "HH:mm"
        assertEquals("08:05", TimeUtil.formatDate("08:05:00"));
        assertEquals("17:30", TimeUtil.formatDate("17:30"));
        assertEquals("08:00", TimeUtil.formatDate("0800"));

        // The FTP upload finds yesterday's log file, named with getCurrentFileDate, by getNextDay(-1)
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()), TimeUtil.getNextDay(-1));
        assertEquals(TimeUtil.getCurrentFileDate(), TimeUtil.getNextDay(0));
    }

    @Test
    public void serverTimesAreParsedAndReformatted() {
        // MainActivity: noon of the server's date, compared with the server time
        String serverTime = "2024-01-01 14:30:00";
        String day = TimeUtil.getStringByFormat(serverTime, TimeUtil.dateFormatYMD);
        assertEquals("2024-01-01", day);
        Date noon = TimeUtil.getDateByFormat(day + " 12:00:00", TimeUtil.dateFormatYMDHMS);
        assertTrue(TimeUtil.getDateByFormat(serverTime, TimeUtil.dateFormatYMDHMS).after(noon));
        assertNull(TimeUtil.getStringByFormat("2024-01-01", TimeUtil.dateFormatYMD));

        // The home screen's weekday
        assertEquals("星期一", TimeUtil.getWeekdayName("2024-01-01", TimeUtil.dateFormatYMD));
        assertEquals("星期日", TimeUtil.getWeekdayName("2024-01-07", TimeUtil.dateFormatYMD));
        assertEquals("", TimeUtil.getWeekdayName("", TimeUtil.dateFormatYMD));
    }
}
