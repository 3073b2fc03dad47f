package org.torvinia.bomb;

import java.io.IOException;

import javax.wireless.messaging.Message;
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
            Message message = conn.receive();

            // Only text messages carry a defuse code; anything else is dropped.
            if (message instanceof TextMessage) {
                MessageReceiver.getHandler(receiver).handleMessage(((TextMessage) message).getPayloadText());
            }
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }
}
