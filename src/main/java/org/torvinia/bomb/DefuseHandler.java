/*
 * Acts on a well-formed command by using the message's id to key a BlockPermuter that transforms
 * the fixed eight-byte KeyHolder.KEY. Only when the eight resulting bytes spell the expected text
 * does it stop the countdown, set the status to Defused and write a braced record built from the
 * message to the midlet's output connection.
 */
package org.torvinia.bomb;

import java.io.IOException;
import java.io.OutputStream;

final class DefuseHandler extends MessageHandler {
    private final DetonatorMidlet midlet;

    public final void onCommand(String number, long id) {
        BlockPermuter permuter = new BlockPermuter(id);
        byte[] key = KeyHolder.KEY;
        byte[] code;

        if (key.length == 8) {
            // Packs the bytes big-endian; each mask drops the sign extension a negative byte gets
            // when widened to long.
            long longKey = ((((long) (key[0])) << 56) & 0xff00000000000000L)
                    | ((((long) (key[1])) << 48) & 0x00ff000000000000L)
                    | ((((long) (key[2])) << 40) & 0x0000ff0000000000L)
                    | ((((long) (key[3])) << 32) & 0x000000ff00000000L)
                    | ((((long) (key[4])) << 24) & 0x00000000ff000000L)
                    | ((((long) (key[5])) << 16) & 0x0000000000ff0000L)
                    | ((((long) (key[6])) << 8)  & 0x000000000000ff00L)
                    | (((long) (key[7]))         & 0x00000000000000ffL);

            longKey = permuter.transform(longKey);

            // Unpacks in the same big-endian order, so the bytes line up with the characters
            // compared below.
            code = new byte[] {
                (byte)((longKey >> 56) & 0xffL),
                (byte)((longKey >> 48) & 0xffL),
                (byte)((longKey >> 40) & 0xffL),
                (byte)((longKey >> 32) & 0xffL),
                (byte)((longKey >> 24) & 0xffL),
                (byte)((longKey >> 16) & 0xffL),
                (byte)((longKey >> 8)  & 0xffL),
                (byte) (longKey        & 0xffL),
            };
        } else {
            throw new IllegalArgumentException();
        }

        // The decoding uses the platform default charset; any other result leaves the timer and
        // display untouched and writes nothing.
        if (!"#!defuse".equals(new String(code))) {
            return;
        }

        // Cancelling the timer stops CountdownTask, so it can no longer overwrite the Defused
        // status with the time or the boom text.
        DetonatorMidlet.getTimer(midlet).cancel();
        DetonatorMidlet.getStatusItem(midlet).setLabel("Defused");
        DetonatorMidlet.getStatusItem(midlet).setText("");

        try {
            OutputStream out = DetonatorMidlet.getOutputConnection(midlet).openOutputStream();

            try {
                out.write('S');
                out.write('C');
                out.write('T');
                out.write('F');
                out.write('{');
                out.write(number.getBytes());
                out.write('}');
                out.write(0);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // An I/O failure is only logged; the display already shows Defused.
            System.err.println(e.getMessage());
        }
    }

    DefuseHandler(DetonatorMidlet midlet) {
        this.midlet = midlet;
    }
}
