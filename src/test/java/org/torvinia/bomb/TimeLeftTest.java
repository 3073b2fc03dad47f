/*
 * Tests TimeLeft. update takes two millisecond times, and its text and returned sign follow the
 * first minus the second.
 */
package org.torvinia.bomb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeLeftTest {
    @Test
    public void padsHoursMinutesSecondsAndNamesDays() {
        TimeLeft time = new TimeLeft();
        // 90061500 ms is one day plus 3661500 ms, i.e. 1:01:01 with the half second dropped, and a
        // positive gap returns 1.
        assertEquals(1, time.update(90061500L, 0L));
        assertEquals("1 day 01:01:01", time.toString());
        time.update(2L * 86400000L + 36000000L + 600000L + 10000L, 0L);
        assertEquals("2 days 10:10:10", time.toString());
        time.update(59000L, 0L);
        assertEquals("00:00:59", time.toString());
    }

    @Test
    public void signFollowsTheTargetAndStaysAtZero() {
        TimeLeft time = new TimeLeft();
        assertEquals(0, time.update(5000L, 5000L));
        assertEquals(-1, time.update(0L, 3661000L));
        assertEquals("-01:01:01", time.toString());
        // Equal times after a negative gap keep -1 and a minus sign, whereas on a fresh TimeLeft
        // they return 0.
        assertEquals(-1, time.update(5000L, 5000L));
        assertEquals("-00:00:00", time.toString());
    }
}
