/*
 * Runs an ActionServer and an ActionClient on loopback with one shared CodecScanner. When a
 * session opens, the client handler writes a Ping; the server handler's onMessage sees it, and
 * PingCodec's executeAction answers with a Pong, which PongCodec hands to the client handler's
 * onResponse. Handlers are given as classes, so results reach the test through two static queues
 * that setUp clears. Besides the round trip, the tests drop the session, restart the connector and
 * add an address mid-pass, each time checking that the client connects again or keeps running.
 */
package net.dorlevik.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.dorlevik.protocol.codec.CodecScanner;
import net.dorlevik.transport.action.ActionClient;
import net.dorlevik.transport.action.ActionCodec;
import net.dorlevik.transport.action.ActionListener;
import net.dorlevik.transport.action.ActionServer;
import net.dorlevik.transport.action.ActionUserHandler;

public class ActionTransportTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    static final BlockingQueue<String> serverMessages = new LinkedBlockingQueue<String>();
    static final BlockingQueue<String> clientResponses = new LinkedBlockingQueue<String>();

    public static class Ping {
        final String text;

        Ping(String text) {
            this.text = text;
        }
    }

    public static class Pong {
        final String text;

        Pong(String text) {
            this.text = text;
        }
    }

    /** Server side action: answers every Ping with a Pong. */
    public static class PingCodec implements ActionCodec<Ping> {
        /**
         * The wire body is just the UTF-8 text, and decode reverses it.
         */
        public byte[] encode(ActionListener listener, Ping pdu) {
            return pdu.text.getBytes(UTF8);
        }

        public Ping decode(ActionListener listener, byte[] data) {
            return new Ping(new String(data, UTF8));
        }

        /**
         * The re: prefix lets the test tell the reply apart from the request text.
         */
        public void executeAction(ActionListener listener, Ping pdu) {
            listener.write(new Pong("re:" + pdu.text));
        }
    }

    /** Client side action: hands every Pong to onResponse. */
    public static class PongCodec implements ActionCodec<Pong> {
        public byte[] encode(ActionListener listener, Pong pdu) {
            return pdu.text.getBytes(UTF8);
        }

        public Pong decode(ActionListener listener, byte[] data) {
            return new Pong(new String(data, UTF8));
        }

        /**
         * Unlike PingCodec, this codec writes nothing back, so one Ping gives exactly one Pong and
         * the exchange ends there.
         */
        public void executeAction(ActionListener listener, Pong pdu) {
            listener.onResponse(pdu);
        }
    }

    /**
     * No-op callbacks, so the two handlers below override only what they use.
     */
    public static class BaseHandler extends ActionUserHandler {
        public void onClosed() {}
        public void onException(Throwable cause) {}
        public void onIdle() {}
        public void onOpened() {}
        public void onMessage(Object message) {}
        public void onResponse(Object message) {}
    }

    public static class ServerHandler extends BaseHandler {
        @Override
        public void onMessage(Object message) {
            serverMessages.add(((Ping) message).text);
        }
    }

    public static class ClientHandler extends BaseHandler {
        @Override
        public void onOpened() {
            // Runs on every opened session, so each reconnect sends hello again; the reconnect
            // tests rely on this.
            write(new Ping("hello"));
        }

        @Override
        public void onResponse(Object message) {
            clientResponses.add(((Pong) message).text);
        }
    }

    private ActionServer server;
    private ActionClient client;

    @Before
    public void setUp() throws Exception {
        serverMessages.clear();
        clientResponses.clear();
        int port;
        // Binds port 0 to get a free loopback port, then releases it for the server.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        port = probe.getLocalPort();
        probe.close();
        // One CodecScanner serves both ends, so each side can decode the other's type.
        CodecScanner codecs = new CodecScanner(PingCodec.class, PongCodec.class);
        server = new ActionServer(port, codecs, ServerHandler.class);
        server.startServer();
        // connect timeout 2 s, read idle 30 s, reconnect pass every 1 s
        client = new ActionClient(2, 30, 1, codecs, ClientHandler.class);
        client.addAddress(new InetSocketAddress("127.0.0.1", port));
        client.startConnector();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the connector thread and waits up to 3 s for it before disposing its connector,
        // then stops and disposes the server.
        client.stopConnector();
        client.join(3000);
        client.getIoConnector().dispose();
        server.stopServer();
        server.getAcceptor().dispose();
    }

    @Test(timeout = 15000)
    public void clientSendsActionAndServerHandlesIt() throws Exception {
        // poll returns null after 5 s, so a missing message fails the assertion instead of
        // blocking; the 15 s test timeout bounds all waits.
        assertEquals("hello", serverMessages.poll(5, TimeUnit.SECONDS));
        assertEquals("re:hello", clientResponses.poll(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 15000)
    public void connectorReconnectsDroppedSession() throws Exception {
        assertEquals("re:hello", clientResponses.poll(5, TimeUnit.SECONDS));
        // Closes each server-side session, dropping the client's connection from the far end.
        for (IoSession session : server.getAcceptor().getManagedSessions().values()) {
            session.closeNow();
        }
        // the next reconnect pass opens a new session, whose onOpened sends hello again
        assertEquals("re:hello", clientResponses.poll(5, TimeUnit.SECONDS));
        // After the reconnect the client holds exactly one session, not a stale one beside the new
        // one.
        assertEquals(1, client.getIoConnector().getManagedSessions().size());
    }

    @Test(timeout = 15000)
    public void connectorStartsAgainAfterStop() throws Exception {
        assertEquals("re:hello", clientResponses.poll(5, TimeUnit.SECONDS));
        client.stopConnector();
        client.join(3000);
        // Restarting the same client object after its thread has ended is expected to succeed and
        // to reconnect.
        assertTrue(client.startConnector());
        assertEquals("re:hello", clientResponses.poll(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 15000)
    public void addressAddedDuringReconnectPassKeepsConnectorRunning() throws Exception {
        assertEquals("re:hello", clientResponses.poll(5, TimeUnit.SECONDS));
        // A port that was bound and released, so connections to it are refused.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final int closed = probe.getLocalPort();
        probe.close();
        // inPass signals that the connector thread is inside a reconnect pass; added holds the
        // thread there until the test has added another address.
        final CountDownLatch inPass = new CountDownLatch(1);
        final CountDownLatch added = new CountDownLatch(1);
        // two refused addresses: the pass names the first while the second is still to come
        for (int i = 0; i < 2; i++) {
            client.addAddress(new InetSocketAddress("127.0.0.1", closed) {
                @Override
                public String toString() {
                    // Blocks only on the connector thread and only the first time, for at most 1
                    // s; toString serves as the hook because the pass calls it on the address it
                    // names.
                    if (Thread.currentThread() == client && inPass.getCount() > 0) {
                        inPass.countDown();
                        try {
                            added.await(1, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag so the connector thread can still see
                            // it.
                            Thread.currentThread().interrupt();
                        }
                    }
                    return super.toString();
                }
            });
        }
        assertTrue(inPass.await(5, TimeUnit.SECONDS));
        // Adds a third address while the pass is paused partway through the list.
        client.addAddress(new InetSocketAddress("127.0.0.1", closed));
        added.countDown();
        // Waits 2 s; isAlive still being true afterwards shows that the concurrent add did not end
        // the connector thread.
        client.join(2000);
        assertTrue(client.isAlive());
    }
}
