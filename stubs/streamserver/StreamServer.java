// Stand-in for the device/stream server (the real one is not available here): a Java-WebSocket 1.3.9
// WebSocketServer on 127.0.0.1 speaking the app's protocol (see ../shared/notes/libs.md §7).
// /video: answers ws.video.register (result 0), ping, open/close; while a channel is open it sends 26-byte-header
// packets carrying a generated H.264 picture (H264Sample, 5 frames/s) and a G.711 A-law tone (one 324-byte block
// every 40 ms). /im/passenger: answers ws.im.register; a call is relayed to a driver client on /im/driver with the same
// orderId when one is connected, otherwise this server plays the driver (answers and echoes the audio back).
package streamserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class StreamServer {
    public static final String VIDEO_PATH = "/video";
    public static final String IM_PATH = "/im/passenger";
    public static final String IM_DRIVER_PATH = "/im/driver";

    // /video commands, as in videolibrary/websocket/WebSocketManager
    public static final String VIDEO_REGISTER = "ws.video.register";
    public static final String VIDEO_PING = "ws.video.ping";
    public static final String VIDEO_PONG = "ws.video.pong";
    public static final String VIDEO_OPEN = "ws.video.open";
    public static final String VIDEO_OPEN_HIS = "ws.video.openHis";
    public static final String VIDEO_CLOSE = "ws.video.close";
    public static final String VIDEO_REFUSE = "ws.video.refuse";
    // /im commands, as in imlibrary/websocket/WebSocketManager
    public static final String IM_REGISTER = "ws.im.register";
    public static final String IM_PING = "ws.im.ping";
    public static final String IM_PONG = "ws.im.pong";
    public static final String IM_CALL = "ws.im.call";
    public static final String IM_ACCEPT = "ws.im.accept";
    public static final String IM_REFUSE = "ws.im.refuse";
    public static final String IM_HANGUP = "ws.im.hangup";

    public static final int VIDEO_WIDTH = 144;
    public static final int VIDEO_HEIGHT = 80;
    /** One audio block and one tick: 320 A-law samples = 40 ms at 8 kHz. */
    public static final int TICK_MS = 40;
    /** A video frame every 5 ticks (5 frames/s). */
    public static final int TICKS_PER_FRAME = 5;
    public static final int MAX_BODY = 950;
    public static final int HEADER_LENGTH = 26;
    public static final byte[] AUDIO_BLOCK_HEADER = {0x00, 0x01, (byte) 0xA0, 0x00};

    private final int requestedPort;
    private Server server;
    private ScheduledExecutorService scheduler;
    private volatile int registerResult = 0;
    private volatile boolean imAutoAnswer = true;
    private volatile boolean generateMedia = true;
    private volatile long handshakeDelay;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final AtomicLong handshakes = new AtomicLong();
    private final AtomicLong videoPacketsSent = new AtomicLong();
    private final AtomicLong audioPacketsSent = new AtomicLong();
    private final AtomicLong imAudioBytesReceived = new AtomicLong();
    private final AtomicLong imAudioBytesSent = new AtomicLong();

    /** Per-connection state, kept as the WebSocket's attachment. */
    static class Session {
        final String path;
        JsonObject register;
        boolean registered;
        // video
        boolean open;
        ScheduledFuture<?> stream;
        H264Sample sample;
        int tick;
        int seq;
        long samplePos;
        // im
        boolean inCall;
        WebSocket peer;

        Session(String path) {
            this.path = path;
        }

        String orderId() {
            return register != null && register.has("orderId") && !register.get("orderId").isJsonNull()
                    ? register.get("orderId").getAsString() : null;
        }

        int channel() {
            return register != null && register.has("channel") ? register.get("channel").getAsInt() : 1;
        }

        String mdtId() {
            return register != null && register.has("mdtId") && !register.get("mdtId").isJsonNull()
                    ? register.get("mdtId").getAsString() : "0";
        }
    }

    public StreamServer(int port) {
        this.requestedPort = port;
    }

    /** Starts listening on 127.0.0.1 and returns the port (a free one when 0 was given). */
    public int start() throws IOException {
        scheduler = Executors.newScheduledThreadPool(2);
        server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        server.setReuseAddr(true);
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("stream server did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (server.failure != null) {
            throw new IOException(server.failure);
        }
        return getPort();
    }

    public void stop() {
        if (server != null) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public int getPort() {
        return server == null ? requestedPort : server.getPort();
    }

    /** The value for the login reply's wsUrl: the app appends /video and /im/passenger. */
    public String getWsUrl() {
        return "ws://127.0.0.1:" + getPort();
    }

    /** The result sent for ws.video.register and ws.im.register (0 = success). */
    public void setRegisterResult(int registerResult) {
        this.registerResult = registerResult;
    }

    /** Whether the simulated driver answers an outgoing call (true) or refuses it. */
    public void setImAutoAnswer(boolean imAutoAnswer) {
        this.imAutoAnswer = imAutoAnswer;
    }

    /** Whether an open channel streams the generated picture and tone (true) or only what sendVideoPacket sends. */
    public void setGenerateMedia(boolean generateMedia) {
        this.generateMedia = generateMedia;
    }

    /** Sends one binary message as it is (e.g. a hand-made packet) to every open /video channel; returns how many. */
    public int sendVideoPacket(byte[] packet) {
        int sent = 0;
        for (WebSocket conn : server == null ? new ArrayList<WebSocket>() : new ArrayList<>(server.getConnections())) {
            Session s = conn.getAttachment();
            if (s != null && s.open && conn.isOpen()) {
                conn.send(packet);
                sent++;
            }
        }
        return sent;
    }

    /** Holds each WebSocket handshake this long (ms) before answering it, as a slow server does. */
    public void setHandshakeDelay(long handshakeDelay) {
        this.handshakeDelay = handshakeDelay;
    }

    /** How many WebSocket handshakes this server has answered. */
    public long getHandshakes() {
        return handshakes.get();
    }

    /** Every text command received, in order, as "path cmd". */
    public List<String> getReceivedCommands() {
        return new ArrayList<>(commands);
    }

    public long getVideoPacketsSent() {
        return videoPacketsSent.get();
    }

    public long getAudioPacketsSent() {
        return audioPacketsSent.get();
    }

    public long getImAudioBytesReceived() {
        return imAudioBytesReceived.get();
    }

    public long getImAudioBytesSent() {
        return imAudioBytesSent.get();
    }

    /** Rings every registered passenger client: an incoming call from the (simulated) driver. */
    public void pushImCall() {
        for (WebSocket conn : imConnections(IM_PATH)) {
            sendCmd(conn, IM_CALL);
        }
    }

    /** The (simulated) driver hangs up every call in progress or ringing. */
    public void pushImHangup() {
        for (WebSocket conn : imConnections(IM_PATH)) {
            Session s = conn.getAttachment();
            s.inCall = false;
            sendCmd(conn, IM_HANGUP);
        }
    }

    /** Refuses video on every playing channel, as the server does when a device stops serving. */
    public void pushVideoRefuse() {
        for (WebSocket conn : new ArrayList<>(server.getConnections())) {
            Session s = conn.getAttachment();
            if (s != null && VIDEO_PATH.equals(s.path) && s.open) {
                stopStream(s);
                sendCmd(conn, VIDEO_REFUSE);
            }
        }
    }

    private List<WebSocket> imConnections(String path) {
        List<WebSocket> list = new ArrayList<>();
        if (server != null) {
            for (WebSocket conn : server.getConnections()) {
                Session s = conn.getAttachment();
                if (s != null && path.equals(s.path) && s.registered) {
                    list.add(conn);
                }
            }
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        StreamServer s = new StreamServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        s.start();
        System.out.println("Stream stand-in server: " + s.getWsUrl() + VIDEO_PATH + " and " + s.getWsUrl() + IM_PATH);
    }

    // ---------------------------------------------------------------- transport

    private class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Server(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                ClientHandshake request) throws InvalidDataException {
            try {
                Thread.sleep(handshakeDelay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            handshakes.incrementAndGet();
            return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            int query = path.indexOf('?');
            conn.setAttachment(new Session(query >= 0 ? path.substring(0, query) : path));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Session s = conn.getAttachment();
            if (s == null) {
                return;
            }
            stopStream(s);
            if (s.peer != null) {
                Session p = s.peer.getAttachment();
                if (p.inCall || s.inCall) {
                    p.inCall = false;
                    sendCmd(s.peer, IM_HANGUP);
                }
                p.peer = null;
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Session s = conn.getAttachment();
            JsonObject json;
            String cmd;
            try {
                json = new JsonParser().parse(message).getAsJsonObject();
                cmd = json.get("cmd").getAsString();
            } catch (RuntimeException e) {
                System.err.println("stream server: bad message " + message);
                return;
            }
            commands.add(s.path + " " + cmd);
            if (VIDEO_PATH.equals(s.path)) {
                onVideoCommand(conn, s, cmd, json);
            } else if (IM_PATH.equals(s.path) || IM_DRIVER_PATH.equals(s.path)) {
                onImCommand(conn, s, cmd, json);
            }
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            Session s = conn.getAttachment();
            if (s == null || !s.inCall) {
                return;
            }
            byte[] data = new byte[message.remaining()];
            message.get(data);
            if (IM_PATH.equals(s.path)) {
                imAudioBytesReceived.addAndGet(data.length);
            }
            // Relay to the driver client, or echo back when this server plays the driver.
            WebSocket target = s.peer != null ? s.peer : conn;
            if (target.isOpen()) {
                target.send(data);
                if (IM_PATH.equals(((Session) target.getAttachment()).path)) {
                    imAudioBytesSent.addAndGet(data.length);
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            } else {
                System.err.println("stream server: " + ex);
            }
        }
    }

    // ---------------------------------------------------------------- /video

    private void onVideoCommand(WebSocket conn, Session s, String cmd, JsonObject json) {
        switch (cmd) {
            case VIDEO_REGISTER:
                stopStream(s);
                s.register = json;
                s.registered = registerResult == 0;
                JsonObject reply = new JsonObject();
                reply.addProperty("cmd", VIDEO_REGISTER);
                reply.addProperty("result", registerResult);
                conn.send(reply.toString());
                break;
            case VIDEO_PING:
                sendCmd(conn, VIDEO_PONG);
                break;
            case VIDEO_OPEN:
            case VIDEO_OPEN_HIS:
                if (s.registered) {
                    startStream(conn, s);
                } else {
                    sendCmd(conn, VIDEO_REFUSE);
                }
                break;
            case VIDEO_CLOSE:
                stopStream(s);
                break;
        }
    }

    private synchronized void startStream(final WebSocket conn, final Session s) {
        s.open = true;
        if (s.stream != null || scheduler == null || !generateMedia) {
            return;
        }
        s.sample = new H264Sample(VIDEO_WIDTH, VIDEO_HEIGHT, s.channel());
        s.tick = 0;
        s.stream = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    tick(conn, s);
                } catch (RuntimeException e) {
                    // the socket closed under us; onClose stops the stream
                }
            }
        }, 0, TICK_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopStream(Session s) {
        s.open = false;
        if (s.stream != null) {
            s.stream.cancel(false);
            s.stream = null;
        }
    }

    private void tick(WebSocket conn, Session s) {
        if (!conn.isOpen()) {
            return;
        }
        long timestamp = (long) s.tick * TICK_MS;
        byte[] sim = bcd(s.mdtId(), 6);
        if (s.tick % TICKS_PER_FRAME == 0) {
            byte[] frame = s.sample.frame(s.tick / TICKS_PER_FRAME);
            for (int off = 0; off < frame.length; off += MAX_BODY) {
                int len = Math.min(MAX_BODY, frame.length - off);
                byte[] body = new byte[len];
                System.arraycopy(frame, off, body, 0, len);
                conn.send(packet(s.seq++, 0, 0x62, timestamp, sim, body));
                videoPacketsSent.incrementAndGet();
            }
        }
        byte[] audio = new byte[AUDIO_BLOCK_HEADER.length + 320];
        System.arraycopy(AUDIO_BLOCK_HEADER, 0, audio, 0, AUDIO_BLOCK_HEADER.length);
        double hz = 300 + 100 * s.channel();
        for (int i = 0; i < 320; i++) {
            double v = Math.sin(2 * Math.PI * hz * (s.samplePos++) / 8000.0);
            audio[AUDIO_BLOCK_HEADER.length + i] = alaw((short) (v * 8000));
        }
        conn.send(packet(s.seq++, 3, 0x06, timestamp, sim, audio));
        audioPacketsSent.incrementAndGet();
        s.tick++;
    }

    /**
     * One binary message: int marker "01cd", short V/P/X/CC+M/PT, short sequence, byte data type
     * (0 I, 1 P, 2 B, 3 audio), byte payload type (0x62 H.264, 0x06 G.711A), long timestamp (ms),
     * BCD[6] SIM, short body length, body. All big-endian.
     */
    public static byte[] packet(int seq, int dataType, int payloadType, long timestamp, byte[] sim, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(HEADER_LENGTH + body.length);
        b.putInt(0x30316364);
        b.putShort((short) (0x8100 | payloadType));
        b.putShort((short) seq);
        b.put((byte) dataType);
        b.put((byte) payloadType);
        b.putLong(timestamp);
        b.put(sim, 0, 6);
        b.putShort((short) body.length);
        b.put(body);
        return b.array();
    }

    /** Packed BCD of the decimal digits of value, right-aligned in count bytes. */
    public static byte[] bcd(String value, int count) {
        StringBuilder digits = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        while (digits.length() < count * 2) {
            digits.insert(0, '0');
        }
        String d = digits.substring(digits.length() - count * 2);
        byte[] out = new byte[count];
        for (int i = 0; i < count; i++) {
            out[i] = (byte) (((d.charAt(i * 2) - '0') << 4) | (d.charAt(i * 2 + 1) - '0'));
        }
        return out;
    }

    /** ITU-T G.711 A-law encoding of one 16-bit sample. */
    public static byte alaw(short pcm) {
        int value = pcm >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }
        int seg = 0;
        int end = 0x1F;
        while (seg < 8 && value > end) {
            seg++;
            end = (end << 1) | 1;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = (seg << 4) | ((seg < 2 ? value >> 1 : value >> seg) & 0x0F);
        return (byte) (aval ^ mask);
    }

    // ---------------------------------------------------------------- /im

    private void onImCommand(WebSocket conn, Session s, String cmd, JsonObject json) {
        boolean driver = IM_DRIVER_PATH.equals(s.path);
        switch (cmd) {
            case IM_REGISTER:
                s.register = json;
                s.registered = registerResult == 0;
                JsonObject reply = new JsonObject();
                reply.addProperty("cmd", IM_REGISTER);
                reply.addProperty("result", registerResult);
                conn.send(reply.toString());
                if (s.registered) {
                    pair(conn, s, driver ? IM_PATH : IM_DRIVER_PATH);
                }
                break;
            case IM_PING:
                sendCmd(conn, IM_PONG);
                break;
            case IM_CALL:
                if (s.peer != null) {
                    sendCmd(s.peer, IM_CALL);
                } else if (!driver) {
                    if (imAutoAnswer) {
                        s.inCall = true;
                        sendCmd(conn, IM_ACCEPT);
                    } else {
                        sendCmd(conn, IM_REFUSE);
                    }
                }
                break;
            case IM_ACCEPT:
                s.inCall = true;
                if (s.peer != null) {
                    ((Session) s.peer.getAttachment()).inCall = true;
                    sendCmd(s.peer, IM_ACCEPT);
                }
                break;
            case IM_REFUSE:
            case IM_HANGUP:
                s.inCall = false;
                if (s.peer != null) {
                    ((Session) s.peer.getAttachment()).inCall = false;
                    sendCmd(s.peer, cmd);
                }
                break;
        }
    }

    /** Links a passenger and a driver client registered with the same orderId. */
    private synchronized void pair(WebSocket conn, Session s, String otherPath) {
        String orderId = s.orderId();
        if (orderId == null) {
            return;
        }
        for (WebSocket other : imConnections(otherPath)) {
            Session o = other.getAttachment();
            if (orderId.equals(o.orderId()) && o.peer == null) {
                s.peer = other;
                o.peer = conn;
                return;
            }
        }
    }

    private static void sendCmd(WebSocket conn, String cmd) {
        if (conn.isOpen()) {
            JsonObject json = new JsonObject();
            json.addProperty("cmd", cmd);
            conn.send(json.toString());
        }
    }
}
