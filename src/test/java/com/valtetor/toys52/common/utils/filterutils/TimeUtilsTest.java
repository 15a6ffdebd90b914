/*
 * Pins TimeUtils' time thresholds and relative labels by giving it timestamps a chosen number of
 * seconds before now. Each boundary is checked from both sides one second apart. The labels name
 * the largest whole unit, and past a year they become a date formatted with DEFAULT_DATE_FORMAT.
 */
package com.valtetor.toys52.common.utils.filterutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * Epoch milliseconds for the moment the given number of seconds before the current clock.
     */
    private static long secondsAgo(long seconds) {
        return System.currentTimeMillis() - seconds * 1000L;
    }

    @Test
    public void listNeedsRefreshOnlyAfterTwoWholeHours() {
        // 7199 s is one second short of 7200 s (two hours), so the pair fixes the boundary as
        // reached at exactly two hours.
        assertFalse(TimeUtils.Companion.isFlush(secondsAgo(7199)));
        assertTrue(TimeUtils.Companion.isFlush(secondsAgo(7200)));
    }

    @Test
    public void loadingMaySwitchOnlyAfterSixteenWholeMinutes() {
        // 960 s is 16 × 60, so sixteen whole minutes is the first age that allows the switch.
        assertFalse(TimeUtils.Companion.canSwitchLoading(secondsAgo(959)));
        assertTrue(TimeUtils.Companion.canSwitchLoading(secondsAgo(960)));
    }

    @Test
    public void friendlyTimeNamesTheLargestWholeUnit() {
        assertEquals("30秒前", TimeUtils.Companion.friendlyTime(new Date(secondsAgo(30))));
        // 150 s is two and a half minutes and shows as 2, so part of a unit is dropped rather than
        // rounded; 45 days likewise shows as one month.
        assertEquals("2分钟前", TimeUtils.Companion.friendlyTime(new Date(secondsAgo(150))));
        assertEquals("2小时前", TimeUtils.Companion.friendlyTime(new Date(secondsAgo(7200))));
        assertEquals("3天前", TimeUtils.Companion.friendlyTime(new Date(secondsAgo(3 * 86400))));
        assertEquals("1个月前", TimeUtils.Companion.friendlyTime(new Date(secondsAgo(45 * 86400))));
    }

    @Test
    public void friendlyTimeGivesTheDateForAYearOrMore() {
        // 400 days is past a year, so the expected text is whatever DEFAULT_DATE_FORMAT makes of
        // this date rather than a fixed string.
        Date old = new Date(secondsAgo(400L * 86400));
        assertEquals(TimeUtils.Companion.getDEFAULT_DATE_FORMAT().format(old), TimeUtils.Companion.friendlyTime(old));
    }
}
