/*
 * Writes countdown state into the midlet's status item; showTime also prints the same text to
 * standard output on every tick.
 */
package org.torvinia.bomb;

public class DisplayUpdater {
    private final DetonatorMidlet midlet;

    public void showBoom() {
        DetonatorMidlet.getStatusItem(midlet).setText("Booom!");
    }

    public void showTime(TimeLeft time) {
        DetonatorMidlet.getStatusItem(midlet).setText(time.toString());
        System.out.println(time);
    }

    DisplayUpdater(DetonatorMidlet midlet) {
        this.midlet = midlet;
    }
}
