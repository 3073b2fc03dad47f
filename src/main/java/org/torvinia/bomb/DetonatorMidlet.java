/*
 * Runs the detonator screen. startApp shows a form holding one status item and opens an outgoing
 * socket and an incoming SMS port, whose messages go through a MessageReceiver to a DefuseHandler.
 * It then starts a once-a-second countdown task. The static getters let the package's other
 * classes reach a midlet's timer, status item and output connection.
 */
package org.torvinia.bomb;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.wireless.messaging.MessageConnection;

public final class DetonatorMidlet extends MIDlet {
    /**
     * One timer drives the countdown, and destroyApp cancels it along with any task scheduled on
     * it.
     */
    private final Timer timer = new Timer();
    private final StringItem statusItem = new StringItem("Time left", "");
    private MessageConnection messageConnection;
    private StreamConnection outputConnection;

    protected final void startApp() throws MIDletStateChangeException {
        Form form = new Form("Detonator");
        form.append(statusItem);
        Display.getDisplay(this).setCurrent(form);

        try {
            // The defuse code goes out on this connection, and the defusing text message comes in
            // on the SMS port.
            outputConnection = (StreamConnection) Connector.open("socket://localhost:50001");
            messageConnection = (MessageConnection) Connector.open("sms://:50000");
            messageConnection.setMessageListener(new MessageReceiver(new DefuseHandler(this)));
        } catch (IOException e) {
            // A failed open becomes a state-change exception, so startApp ends before the
            // countdown is scheduled.
            throw new MIDletStateChangeException(e.getMessage());
        }

        // The start time is read once, here; the first tick runs a second later and then every
        // second.
        timer.schedule(new CountdownTask(System.currentTimeMillis(), new DisplayUpdater(this)), 1000L, 1000L);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        timer.cancel();
    }

    static Timer getTimer(DetonatorMidlet midlet) {
        return midlet.timer;
    }

    static StringItem getStatusItem(DetonatorMidlet midlet) {
        return midlet.statusItem;
    }

    static StreamConnection getOutputConnection(DetonatorMidlet midlet) {
        return midlet.outputConnection;
    }
}
