// Stand-in for the Subway API server of the Freeway platform: a plain line bus on this machine, not the real thing.
package com.brinovex.freeway.subway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SubwayServer PORT: listens on the loopback address, sends Heartbeat to each client every few
 * seconds, prints every line it reads with the client it came from, and sends every line other
 * than a HeartbeatAck to all connected clients, the sender too.
 */
public class SubwayServer {
    private static final long HEARTBEAT_INTERVAL = 3000; // ms

    private final List<PrintWriter> clients = new CopyOnWriteArrayList<PrintWriter>();

    public static void main(String[] args) throws IOException {
        new SubwayServer().serve(Integer.parseInt(args[0]));
    }

    private void serve(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Subway server listening on " + server.getLocalSocketAddress());
        Thread heartbeat = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(HEARTBEAT_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
                send("Heartbeat");
            }
        }, "subway-heartbeat");
        heartbeat.setDaemon(true);
        heartbeat.start();
        while (true) {
            Socket socket = server.accept();
            Thread client = new Thread(() -> serve(socket), "subway-client-" + socket.getPort());
            client.setDaemon(true);
            client.start();
        }
    }

    private void serve(Socket socket) {
        String client = socket.getRemoteSocketAddress().toString();
        System.out.println(client + " connected");
        PrintWriter writer = null;
        try (Socket s = socket) {
            writer = new PrintWriter(s.getOutputStream(), true);
            clients.add(writer);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                System.out.println(client + ": " + line);
                if (!line.equals("HeartbeatAck")) {
                    send(line);
                }
            }
        } catch (IOException e) {
            System.out.println(client + ": " + e);
        }
        clients.remove(writer);
        System.out.println(client + " disconnected");
    }

    private void send(String line) {
        for (PrintWriter writer : clients) {
            synchronized (writer) {
                writer.println(line);
            }
        }
    }
}
