/*
 * Timer task that, on each tick, recomputes the time left until a fixed target; while time remains
 * it shows it, and otherwise it stops itself and shows the explosion text.
 */
package org.torvinia.bomb;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    private final long targetMillis = 1629180000000L;
    private final TimeLeft timeLeft = new TimeLeft();
    private final DisplayUpdater display;

    public CountdownTask(long millis, DisplayUpdater display) {
        this.display = display;
    }

    @Override
    public final void run() {
        if (timeLeft.update(targetMillis, System.currentTimeMillis()) > 0) {
            display.showTime(timeLeft);
        } else {
            cancel();
            display.showBoom();
        }
    }
}
