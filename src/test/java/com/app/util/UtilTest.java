/*
 * Checks the utilities: SPManager storing strings, ints and booleans, BaseUtil formatting a chat
 * time relative to today, and WLog writing to its file only while CAN_WRITE is on. setUp
 * initialises RuntimeData with the application context before each test.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.model.RuntimeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RuntimeData.getInstance().init(context, null);
    }

    @Test
    public void settingsRoundTrip() {
        SPManager sp = SPManager.getInstance();
        // A key that was never set reads as an empty string.
        assertEquals("", sp.getString("name"));
        sp.putString("name", "ann");
        sp.putInt("videonumber", 3);
        sp.putBoolean("agreed", true);
        // The stored value wins over the default.
        assertEquals("ann", sp.getString("name", "x"));
        assertEquals(3, sp.getInt("videonumber", 0));
        assertTrue(sp.getBoolean("agreed", false));
    }

    @Test
    public void recentChatTimeByDay() {
        // Forces the 24-hour clock so "09:05" does not depend on the locale.
        ShadowSettings.set24HourTimeFormat(true);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 5);
        // Today shows only the time, yesterday gets a prefix before the time, and a day in another
        // year shows yyyy-MM-dd.
        assertEquals("09:05", BaseUtil.getRecentChatTime(time.getTimeInMillis(), context));
        time.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天 09:05", BaseUtil.getRecentChatTime(time.getTimeInMillis(), context));
        time.set(2020, Calendar.MARCH, 4);
        assertEquals("2020-03-04", BaseUtil.getRecentChatTime(time.getTimeInMillis(), context));
    }

    @Test
    public void clientLogIsWrittenOnlyWhileOn() throws Exception {
        // CAN_WRITE is static, so it is switched off again after the write.
        WLog.CAN_WRITE = false;
        WLog.i("t", "hidden");
        WLog.CAN_WRITE = true;
        WLog.i("t", "kept");
        // Flushes so buffered lines are in the file before it is read.
        WLog.flush();
        WLog.CAN_WRITE = false;
        String log = new String(Files.readAllBytes(new File(WLog.getLogFileName()).toPath()), "UTF-8");
        // Each line ends with "tag: message".
        assertTrue(log.trim().endsWith("t: kept"));
        assertTrue(!log.contains("hidden"));
    }
}
