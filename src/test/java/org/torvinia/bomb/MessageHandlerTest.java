/*
 * Tests MessageHandler's parsing through an anonymous subclass that records each onCommand call as
 * "number=id;".
 */
package org.torvinia.bomb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageHandlerTest {
    private final StringBuffer calls = new StringBuffer();
    private final MessageHandler handler = new MessageHandler() {
        public void onCommand(String number, long id) {
            calls.append(number).append('=').append(id).append(';');
        }
    };

    @Test
    public void readsThreeBase3GroupsAsOneNumber() {
        handler.handleMessage("000000000_000000001_000000012");
        // The groups read 0, 1 and 12 in base 3 (which is 5), giving 0*3^18 + 1*3^9 + 5 = 19688.
        assertEquals("000000000_000000001_000000012=" + (19683 + 5) + ";", calls.toString());
    }

    @Test
    public void dropsMessagesOfTheWrongShapeOrDigits() {
        // Rejected in turn: an extra digit, groups of 8 and 10 digits, an underscore out of place,
        // and the digit 3.
        handler.handleMessage("000000000_000000001_0000000120");
        handler.handleMessage("00000000_0000000001_000000012");
        handler.handleMessage("000000000_00000000_1000000012");
        handler.handleMessage("000000000_000000001_000000013");
        assertEquals("", calls.toString());
    }
}
