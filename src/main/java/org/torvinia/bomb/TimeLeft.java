/*
 * Splits the gap between two epoch-millisecond times into a sign and days, hours, minutes and
 * seconds. These are kept in fields so toString can format the last update as an optional sign, an
 * optional day count, then HH:MM:SS.
 */
package org.torvinia.bomb;

public final class TimeLeft {
    private int sign;
    private int seconds;
    private int minutes;
    private int hours;
    private int days;

    public final int update(long targetTimeMillis, long currentTimeMillis) {
        long delta = targetTimeMillis - currentTimeMillis;

        // At exactly zero the sign keeps its previous value (0 before any update), so the returned
        // result then depends on earlier calls.
        if (delta > 0) {
            sign = 1;
        } else if (delta < 0) {
            delta = -delta;
            sign = -1;
        }

        // Example: 90061000 ms gives 90061 s, then 1 s, 1 min, 1 h and 1 day, shown as "1 day
        // 01:01:01".
        delta /= 1000L;
        seconds = (int) (delta % 60L);

        delta /= 60L;
        minutes = (int) (delta % 60L);

        delta /= 60L;
        hours = (int) (delta % 24L);

        delta /= 24L;
        days = (int) delta;

        return sign;
    }

    public final String toString() {
        return new StringBuffer()
                .append(sign < 0 ? "-" : "")
                .append(days == 0 ? "" : new StringBuffer().append(days).append(days == 1 ? " day " : " days ").toString())
                .append(hours < 10 ? "0" : "")
                .append(hours)
                .append(":")
                .append(minutes < 10 ? "0" : "")
                .append(minutes)
                .append(":")
                .append(seconds < 10 ? "0" : "")
                .append(seconds)
                .toString();
    }

}
