/*
 * Checks a job that speaks a line-based text protocol to a subway server, from both ends.
 * SubwayClient is the job under test. Its talks method runs inside a Freeway container started by
 * the outer tests. Those tests play the server themselves on a loopback ServerSocket and script
 * every line read and written. The job's three connections are accepted in the order it opens
 * them, and each scripted read blocks until the job reaches its matching step. After the job
 * stops, the outcome is read from the results grid and the log, and a last test checks the message
 * parser alone.
 */
package com.brinovex.test;

import com.brinovex.freeway.api.IJobSetup;
import com.brinovex.freeway.container.Grid;
import com.brinovex.test.facades.FreewayTestContainer;
import com.brinovex.test.interfaces.ISubwayConnection;
import com.brinovex.test.subway.SubwayConnectorFactory;
import com.brinovex.test.subway.SubwayMessageParser;
import com.brinovex.test.subway.messages.OrderStatus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Assert;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SubwayTest {

    /**
     * The steps of talks must match the server script in talksToTheSubwayServerAndStopsOnEnd line
     * for line, so changing one needs the other changed too.
     */
    public static class SubwayClient extends AbstractFreewayTest {
        public SubwayClient() {
            super(SubwayClient.class);
        }

        @Override
        protected void configure(IJobSetup setup) {
        }

        @Test
        public void talks() throws Exception {
            assertSubwayMessage("Hello");
            logonDefaultSubway();
            // Opens a third connection to the same host and port, which the scripted server
            // accepts as own after the logon.
            ISubwayConnection own = SubwayConnectorFactory.createSubwayConnection(getStringVar("subway-host"), Integer.parseInt(getStringVar("subway-port")));
            submitSubwayMessage(own, "Ping");
            assertSubwayMessage(own, "Pong");
            // the heartbeat that came before Pong was answered, not kept
            Assert.assertEquals(1, own.getMessageQueue().size());
            Assert.assertEquals("Pong", own.getLatestMessage());
            own.destroy();
            submitSubwayMessage("Bye");
        }
    }

    private static BufferedReader in(Socket socket) throws Exception {
        // Bounds each readLine to 20 seconds, so a job that never sends the expected line fails
        // the test with a timeout instead of hanging it.
        socket.setSoTimeout(20000);
        return new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    private static PrintWriter out(Socket socket) throws Exception {
        // Auto-flush sends each println at once; without it the job would wait on lines stuck in
        // the buffer.
        return new PrintWriter(socket.getOutputStream(), true);
    }

    @Test
    public void talksToTheSubwayServerAndStopsOnEnd() throws Exception {
        // Port 0 lets the system pick a free port, which is passed to the job as subway-port.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            FreewayTestContainer container = Jobs.start(Jobs.center(), new SubwayClient(),
                    "subway-enabled=true", "subway-port=" + server.getLocalPort());
            // The job connects main first and api second; swapping these accepts would send Hello
            // to the wrong socket.
            Socket main = server.accept();
            Socket api = server.accept();
            BufferedReader mainIn = in(main);
            BufferedReader apiIn = in(api);
            // Sent on api before Hello; the two log checks below show it is logged both raw and as
            // a parsed OrderStatus.
            out(api).println("OrderStatus 7 2645033 BOOKED NONE TEST B 9.50 3 0.00 0");
            out(main).println("Hello");
            assertEquals("LogOn OCAPI changeme", mainIn.readLine());
            Socket own = server.accept();
            BufferedReader ownIn = in(own);
            assertEquals("Ping", ownIn.readLine());
            // The job must answer the heartbeat with HeartbeatAck before Pong arrives, which is
            // why its queue later holds only Pong.
            out(own).println("Heartbeat");
            assertEquals("HeartbeatAck", ownIn.readLine());
            out(own).println("Pong");
            assertEquals("LogOff", ownIn.readLine());
            assertEquals("Bye", mainIn.readLine());

            // Waits up to 60 seconds for the job to stop; the grid result and the final LogOff
            // exist only after that.
            assertTrue(container.awaitStopped(60000));
            Grid grid = container.getGrid(AbstractFreewayTest.RESULTS_GRID);
            // The grid's Message cell is used as the failure text, so a failed talks shows its
            // reason.
            assertEquals(grid.get("SubwayClient.talks", "Message"), "Success", grid.get("SubwayClient.talks", "Result"));
            assertEquals("LogOff", mainIn.readLine());
            // Null means end of stream: the job has closed both main and api.
            assertNull(mainIn.readLine());
            assertNull(apiIn.readLine());
            assertTrue(container.getLog().contains("APIMessage OrderStatus 7 2645033 BOOKED NONE TEST B 9.50 3 0.00 0"));
            assertTrue(container.getLog().contains("OrderStatus OrderStatus 7 2645033 BOOKED NONE TEST B 9.50 3 0.00 0"));
        }
    }

    @Test
    public void withoutTheServerBeginCompletesAndAssertionsFail() throws Exception {
        // Binding and then closing a server gives a port that nothing listens on, so the job's
        // connection attempts fail.
        int port;
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            port = server.getLocalPort();
        }
        FreewayTestContainer container = Jobs.run(Jobs.center(), new SubwayClient(),
                "subway-enabled=true", "subway-port=" + port);
        // The failed connection shows up as Failure in the results grid rather than as an
        // exception in this test.
        assertEquals("Failure", container.getGrid(AbstractFreewayTest.RESULTS_GRID).get("SubwayClient.talks", "Result"));
    }

    @Test
    public void parsesTypedMessagesAndRejectsOthers() {
        // The parse ignores the trailing extra field, but getMessage still returns the whole line
        // including it.
        String line = "OrderStatus 635004 2645033 BOOKED NONE TEST B 9.50 3 0.00 0 extra";
        OrderStatus status = (OrderStatus) SubwayMessageParser.parseApiMessage(line);
        assertEquals(635004L, status.getOrderId());
        assertEquals(2645033L, status.getInstrumentId());
        assertEquals("BOOKED", status.getOrderState());
        assertEquals("B", status.getSide());
        assertEquals(9.5, status.getPrice(), 0.0);
        assertEquals(3, status.getQuantity());
        assertEquals(line, status.getMessage());
        // Too few fields or an unknown message type gives null, not an exception.
        assertNull(SubwayMessageParser.parseApiMessage("OrderStatus 635004 2645033"));
        assertNull(SubwayMessageParser.parseApiMessage("Unknown 1 2"));
    }
}
