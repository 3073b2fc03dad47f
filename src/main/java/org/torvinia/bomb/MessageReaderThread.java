/*
 * Reads one incoming message off the SMS connection on its own thread and hands its text to the
 * handler held by the given MessageReceiver.
 */
package org.torvinia.bomb;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class MessageReaderThread extends Thread {
    private final MessageReceiver receiver;
    private final MessageConnection conn;

    MessageReaderThread(MessageReceiver receiver, MessageConnection conn) {
        this.receiver = receiver;
        this.conn = conn;
    }

    public final void run() {
        try {
            // receive blocks until a message arrives, and that message must be a TextMessage or
            // the cast fails.
            MessageReceiver.getHandler(receiver).handleMessage(((TextMessage) conn.receive()).getPayloadText());
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }
}
