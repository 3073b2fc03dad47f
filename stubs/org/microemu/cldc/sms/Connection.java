/*
 * Stand-in for the phone's SMS network, which can't be had here. MicroEmulator opens "sms://:PORT"
 * through this class name; this one replaces the empty one in microemu-jsr-120. It listens on
 * loopback TCP at PORT and turns each line it receives into an incoming text message.
 */
package org.microemu.cldc.sms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection, Runnable {
    private final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
    private ServerSocket server;
    private volatile MessageListener listener;

    public javax.microedition.io.Connection open(String name) throws IOException {
        int port = Integer.parseInt(name.substring(name.lastIndexOf(':') + 1));
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "sms-network");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    // Each connection is one sender; each line it sends is one text message.
    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        inbox.add(new Text(line));
                        MessageListener current = listener;
                        if (current != null) {
                            current.notifyIncomingMessage(this);
                        }
                    }
                } finally {
                    socket.close();
                }
            }
        } catch (IOException e) {
            // The server socket was closed.
        }
    }

    public Message receive() throws IOException {
        try {
            return inbox.take();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public void close() throws IOException {
        server.close();
    }

    /**
     * Throws here, whereas the JSR 120 MessageConnection contract has newMessage build a message
     * of the given type.
     */
    public Message newMessage(String type) {
        throw new UnsupportedOperationException();
    }

    public Message newMessage(String type, String address) {
        throw new UnsupportedOperationException();
    }

    public int numberOfSegments(Message message) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws here, while under the JSR 120 contract send transmits the message.
     */
    public void send(Message message) {
        throw new UnsupportedOperationException();
    }

    private static final class Text implements TextMessage {
        private final Date timestamp = new Date();
        private String address;
        private String text;

        Text(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }
    }
}
