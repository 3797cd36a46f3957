/*
 * Connects to a subway host over TCP and carries newline-framed text both ways. create connects,
 * then starts a reader thread that pushes each incoming line onto a single-consumer queue, which
 * is given this object as its callback so that onAvailable handles each line. Heartbeats are
 * answered at once with HeartbeatAck, and every other line is stored with a timestamp in a
 * copy-on-write list read by getMessageQueue and getLatestMessage. create must succeed before
 * sendMessage or destroy do anything, and destroy sends LogOff, stops the queue and closes the
 * socket.
 */
package com.brinovex.test.subway;

import com.brinovex.citylibrary.IBlockingQueueCallback;
import com.brinovex.citylibrary.datastructures.SingleConsumerQueue;
import com.brinovex.citylibrary.logging.log4j.ThreadedLogger;
import com.brinovex.test.interfaces.ISubwayConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import org.apache.log4j.Logger;

public class SubwayConnection implements ISubwayConnection, IBlockingQueueCallback<String> {

    private final Socket subwaySocket;
    private final String host;
    private final int port;

    private volatile Writer writer;
    private volatile BufferedReader reader;
    private volatile SingleConsumerQueue<String> messageQueue;
    /**
     * Holds every non-heartbeat line in arrival order; copy-on-write lets callers read it while
     * the queue thread appends.
     */
    private volatile List<TimestampedMessage> timestampedMessages;
    private volatile boolean connected = false;
    private volatile boolean stopping = false;

    private static final Logger logger = ThreadedLogger.getLogger("freeway.SubwayConnection");

    public SubwayConnection(String host, int port) throws IOException {
        this.host = host;
        this.port = port;
        subwaySocket = new Socket();
        timestampedMessages = new CopyOnWriteArrayList<TimestampedMessage>();
    }

    @Override
    public void onAvailable(String message) {
        // Matches "Heartbeat" in any letter case and replies at once; the heartbeat itself is
        // never stored.
        if (message.equalsIgnoreCase("Heartbeat")) {
            // Locks the same writer as sendMessage so an ack and an outgoing message cannot mix
            // within one line.
            synchronized (writer) {
                try {
                    writer.write("HeartbeatAck\n");
                    writer.flush();
                } catch (IOException e) {
                    logger.error("Error writing to stream, " + e);
                }
            }
        } else {
            timestampedMessages.add(new TimestampedMessage(message));
        }
    }


    /*
     * Manage Connection
     */

    @Override
    public void create() {
        try {
            // Waits at most 5000 ms; a failure or timeout jumps to the catch below, so connected
            // stays false and no threads start.
            subwaySocket.connect(new InetSocketAddress(host, port), 5000);
            subwaySocket.setSoLinger(false, 0);
            reader = new BufferedReader(new InputStreamReader(subwaySocket.getInputStream()));
            writer = new OutputStreamWriter(subwaySocket.getOutputStream());
            connected = true;
            // Captured so the reader thread can unpark it once running.
            final Thread creatingThread = Thread.currentThread();
            messageQueue = new SingleConsumerQueue<String>("subway-connection-incoming", this);
            messageQueue.start();
            Thread readerThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    LockSupport.unpark(creatingThread);
                    try {
                        String message;
                        // readLine returns null when the peer closes the stream, which ends the
                        // loop and the thread; a read error, such as after destroy closes the
                        // socket, is logged instead.
                        while ((message = reader.readLine()) != null) {
                            messageQueue.add(message);
                        }
                    } catch (Exception e) {
                        logger.error("Error reading from Subway connection", e);
                    }
                }
            });

            // The park that follows blocks the creating thread until the reader thread calls
            // unpark; if unpark comes first, the saved permit lets park return at once.
            readerThread.start();
            // wait until the other thread is started.
            LockSupport.park();
        } catch (Exception e) {
            logger.error("Error Starting Subway Connection.", e);
        }
    }

    @Override
    public void destroy() {
        // Does nothing unless create connected; LogOff is sent first because sendMessage only
        // writes while connected is still true.
        if (connected) {
            try {
                logoff();
                messageQueue.stop();
                subwaySocket.close();
            } catch (IOException e) {
                logger.error("Error closing socket " + e);
            }
        // Cleared even when closing threw, so later sendMessage calls just log an error.
        connected = false;
        }
    }

    private void logoff() {
        try {
            sendMessage("LogOff");
        } catch (IOException e) {
            logger.error("Error sending LogOff message, "+e);
            e.printStackTrace();
        }
    }

    /**
     * Adds a newline to frame each message as one line; when not connected it logs and drops the
     * message without throwing.
     */
    @Override
    public void sendMessage(String message) throws IOException {
        if (connected) {
            synchronized (writer) {
                writer.write(message+"\n");
                writer.flush();
            }
        } else {
            logger.error("Subway is not connected.  This message was not sent.");
        }
    }

    /**
     * Returns the live list itself, so callers see later additions.
     */
    @Override
    public List<TimestampedMessage> getMessageQueue() {
        return timestampedMessages;
    }

    /**
     * Needs at least one stored message; with none, get(-1) throws IndexOutOfBoundsException.
     */
    @Override
    public String getLatestMessage() {
        // messages are appended, so the latest one is at the end
        return timestampedMessages.get(timestampedMessages.size() - 1).getMessage();
    }
}
