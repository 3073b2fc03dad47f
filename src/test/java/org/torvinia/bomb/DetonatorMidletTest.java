/*
 * Drives the whole midlet in a headless MicroEmulator. Text messages go in as lines over TCP to
 * port 50000, and a loopback listener on 50001 catches what the midlet writes out. The test checks
 * that the status first shows "Booom!", that a wrong number leaves it so, and that the right
 * number brings the flag line and "Defused". KeyHolder.KEY is set for the test and restored
 * afterwards.
 */
package org.torvinia.bomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class DetonatorMidletTest {
    private static final String NUMBER = "222222222_222222222_222222222";

    // Sets the key to the block that BlockPermuter(id) turns into "#!defuse", by running its
    // rounds backwards.
    static void setKeyFor(long id) {
        // key1 is id shifted right by 10 and cut to int; key2 adds id's low 32 bits, wrapping as
        // int.
        int key1 = (int) (id >> 10);
        int key2 = key1 + (int) id;
        int upper = 0x23216465;
        int lower = 0x66757365;
        for (int i = 0; i < 10; ++i) {
            int round = upper ^ key1;
            // Shift counts use only their low five bits, so x << 2 | x >>> -2 rotates x left by 2,
            // and likewise for 8 and 14.
            round += (round << 2 | round >>> -2) + 1;
            round += (round << 8 | round >>> -8) + key2;
            int t = lower + (round + (round << 14 | round >>> -14));
            lower = upper;
            upper = t;
        }
        // KEY[0..3] take upper and KEY[4..7] take lower, each most significant byte first.
        for (int i = 0; i < 4; ++i) {
            KeyHolder.KEY[i] = (byte) (upper >> (24 - 8 * i));
            KeyHolder.KEY[i + 4] = (byte) (lower >> (24 - 8 * i));
        }
    }

    static void send(String text) throws Exception {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), 50000);
        socket.getOutputStream().write((text + "\n").getBytes());
        socket.close();
    }

    static void waitFor(String label, String text, DetonatorMidlet midlet) throws Exception {
        // Polls up to 50 times, 100 ms apart, then asserts anyway, so after about five seconds a
        // wrong label or text fails the test.
        for (int i = 0; i < 50 && !text.equals(DetonatorMidlet.getStatusItem(midlet).getText()); ++i) {
            Thread.sleep(100);
        }
        assertEquals(label, DetonatorMidlet.getStatusItem(midlet).getLabel());
        assertEquals(text, DetonatorMidlet.getStatusItem(midlet).getText());
    }

    @Test
    public void startsCountsDownAndIsDefusedOnlyByTheRightNumber() throws Exception {
        byte[] shipped = KeyHolder.KEY.clone();
        // The listener must exist before the midlet starts, because startApp's socket open to port
        // 50001 needs something listening.
        ServerSocket output = new ServerSocket(50001, 1, InetAddress.getLoopbackAddress());
        try {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", DetonatorMidlet.class.getName()});
            DetonatorMidlet midlet = (DetonatorMidlet) MIDletBridge.getCurrentMIDlet();
            // The fixed target lies in the past.
            waitFor("Time left", "Booom!", midlet);
            assertSame(DetonatorMidlet.getStatusItem(midlet), ((Form) Display.getDisplay(midlet).getCurrent()).get(0));

            // All 27 digits of NUMBER are 2, so read in base 3 it is 3^27 - 1 = 7625597484986.
            setKeyFor(7625597484986L);
            // Only the last digit differs, so this reads as 7625597484985 and the status must stay
            // at "Booom!".
            send("222222222_222222222_222222221");
            Thread.sleep(500);
            waitFor("Time left", "Booom!", midlet);

            send(NUMBER);
            Socket socket = output.accept();
            socket.setSoTimeout(5000);
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            // Reads until the midlet closes the socket; the 5 s timeout turns a stall into a
            // failure.
            for (int b = in.read(); b != -1; b = in.read()) {
                received.write(b);
            }
            assertEquals("SCTF{" + NUMBER + "}\0", received.toString());
            waitFor("Defused", "", midlet);
        } finally {
            // Puts the shipped key bytes back so later tests are not affected.
            System.arraycopy(shipped, 0, KeyHolder.KEY, 0, 8);
            output.close();
        }
    }
}
