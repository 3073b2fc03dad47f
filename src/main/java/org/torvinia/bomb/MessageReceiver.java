/*
 * Listens for incoming wireless messages and starts a new MessageReaderThread for each
 * notification, so reading happens off the notifying thread; getHandler lets that thread reach the
 * handler.
 */
package org.torvinia.bomb;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public final class MessageReceiver implements MessageListener {
    private final MessageHandler handler;

    public MessageReceiver(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void notifyIncomingMessage(MessageConnection conn) {
        new MessageReaderThread(this, conn).start();
    }

    static MessageHandler getHandler(MessageReceiver receiver) {
        return receiver.handler;
    }
}
