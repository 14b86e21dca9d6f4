/*
 * Process-wide singleton that owns one WebSocket client and its heartbeat thread. Callers store
 * the registration values with setSocketAddress, then connect; when the socket opens, the client
 * starts a thread that pings every 30 seconds and sends a registration request built from those
 * values. Incoming text is parsed as JSON and dispatched by its cmd field to the WebSocketListener
 * given to connect, while binary frames go to onData as they are. connect, disconnect and the open
 * and close callbacks check and change mSocketClient under the manager's lock, so a client
 * replaced or dropped while still connecting leaves the current one alone.
 */
package net.dorlevik.imlibrary.websocket;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Intercom socket to {@code <wsUrl>/im/passenger}: JSON text commands for registration and call
 * signalling, binary frames of G.711 A-law audio both ways.
 * <p>
 * The "ws.im.*" names below follow the style of the video commands, and the stand-in stream server
 * (stubs/streamserver) uses the same ones.
 * "ws.im.call" from the server is an incoming call; accept, refuse and hangup go both ways.
 */
public class WebSocketManager {
    private static final String TAG = "ImWebSocketManager";

    /**
     * Values of the cmd field that every JSON text message carries, in both directions.
     */
    public static final String PING = "ws.im.ping";
    public static final String PONG = "ws.im.pong";
    public static final String REGISTER = "ws.im.register";
    public static final String CALL = "ws.im.call";
    public static final String ACCEPT = "ws.im.accept";
    public static final String REFUSE = "ws.im.refuse";
    public static final String HANGUP = "ws.im.hangup";

    private static WebSocketManager instance;

    /**
     * Registration values stored by setSocketAddress and read when register builds its request;
     * connect reads url.
     */
    private String url;
    private String orderId;
    private String car;
    private String driverId;
    private String terminalNo;
    private int orderType;
    private long companyId;

    /**
     * The current client, or null; callbacks of an older client compare themselves with it before
     * changing shared state.
     */
    private WebSocketClient mSocketClient;
    private HeartBeatThread mThread;

    private WebSocketManager() {
    }

    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    /**
     * Only stores the values; connect() opens the socket and then registers with them.
     */
    public void setSocketAddress(String url, String orderId, String car, String driverId, String terminalNo, int orderType, long companyId) {
        this.url = url;
        this.orderId = orderId;
        this.car = car;
        this.driverId = driverId;
        this.terminalNo = terminalNo;
        this.orderType = orderType;
        this.companyId = companyId;
    }

    /**
     * Does nothing while a client exists (open or still connecting).
     */
    public synchronized void connect(final WebSocketListener listener) {
        if (mSocketClient != null) {
            return;
        }
        try {
            // A null url makes new URI throw NullPointerException, which the catch below treats
            // like a malformed address.
            mSocketClient = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    Log.d(TAG, "onOpen");
                    synchronized (WebSocketManager.this) {
                        if (mSocketClient != this) {
                            // Dropped by disconnect() while it was still connecting.
                            close();
                            return;
                        }
                    }
                    // Heartbeat and registration start only once the socket is open, because send
                    // drops anything written to a socket that is not open.
                    startHeartBeat();
                    register();
                }

                @Override
                public void onMessage(String message) {
                    Log.d(TAG, "receive " + message);
                    JsonObject jsonObject;
                    String cmd;
                    try {
                        // Text that is not a JSON object, or has no string cmd field, is logged
                        // and dropped.
                        jsonObject = new JsonParser().parse(message).getAsJsonObject();
                        cmd = jsonObject.get("cmd").getAsString();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "bad message " + message);
                        return;
                    }
                    // PONG needs no action, and a cmd matching no case is ignored.
                    switch (cmd) {
                        case PONG:
                            break;
                        case REGISTER:
                            JsonElement result = jsonObject.get("result");
                            // Only a present result equal to 0 counts as success; a missing result
                            // or any other number, such as 1, reports failure.
                            if (result != null && result.getAsInt() == 0) {
                                listener.onRegisterSuccess();
                            } else {
                                listener.onRegisterFail();
                            }
                            break;
                        case CALL:
                            listener.onCall();
                            break;
                        case ACCEPT:
                            listener.onAccept();
                            break;
                        case REFUSE:
                            listener.onRefuse();
                            break;
                        case HANGUP:
                            listener.onHangup();
                            break;
                    }
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    // Copies the remaining bytes, so the listener gets its own array apart from
                    // the library's buffer.
                    byte[] data = new byte[bytes.remaining()];
                    bytes.get(data);
                    listener.onData(data);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.d(TAG, "onClose " + code + " " + reason);
                    // Only this client's own close clears the fields; a newer client is kept.
                    synchronized (WebSocketManager.this) {
                        if (mSocketClient == this) {
                            mSocketClient = null;
                            stopHeartBeat();
                        }
                    }
                    // The listener given to this client's connect hears of the close even when the
                    // client is no longer current.
                    listener.onClose();
                }

                @Override
                public void onError(Exception e) {
                    // Errors are only logged here; shared state is changed only in onClose.
                    Log.e(TAG, "onError " + e);
                }
            };
            // connect returns at once and the handshake runs on the library's own thread, so
            // onOpen comes later.
            mSocketClient.connect();
        } catch (URISyntaxException | NullPointerException e) {
            Log.e(TAG, "bad url " + url);
            // Cleared so that a later connect can try again.
            mSocketClient = null;
        }
    }

    /**
     * Closes the socket, also one that is still connecting; onClose follows.
     */
    public synchronized void disconnect() {
        if (mSocketClient != null) {
            mSocketClient.close();
            // Cleared right away rather than in onClose, so a connect straight after can create a
            // new client.
            mSocketClient = null;
            stopHeartBeat();
        }
    }

    public void register() {
        // Needs setSocketAddress first; without it the numbers are 0, and Gson by default leaves
        // null strings out of the JSON.
        send(new Gson().toJson(new RegisterRequest(orderId, car, driverId, terminalNo, orderType, companyId)));
    }

    public void call() {
        sendCmd(CALL);
    }

    public void accept() {
        sendCmd(ACCEPT);
    }

    public void hangup() {
        sendCmd(HANGUP);
    }

    public void refuse() {
        sendCmd(REFUSE);
    }

    /**
     * Sends one binary frame of G.711 A-law audio; dropped when the socket is not open.
     */
    public void send(byte[] g711) {
        // The field is read once into a local, so a concurrent disconnect cannot turn it null
        // between the check and the send.
        WebSocketClient client = mSocketClient;
        if (client != null && client.isOpen()) {
            try {
                client.send(g711);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendCmd(String cmd) {
        // Produces an object with just the cmd field, for example {"cmd":"ws.im.hangup"}.
        send(new Gson().toJson(new Command(cmd)));
    }

    private void send(String message) {
        WebSocketClient client = mSocketClient;
        if (client != null && client.isOpen()) {
            try {
                client.send(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * At most one heartbeat thread exists, bound to the client that is current when it starts.
     */
    private synchronized void startHeartBeat() {
        if (mThread == null) {
            mThread = new HeartBeatThread(mSocketClient);
            mThread.start();
        }
    }

    /**
     * Interrupting wakes the thread from its 30-second sleep so it returns at once; both callers
     * hold the manager's lock here.
     */
    private void stopHeartBeat() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private class HeartBeatThread extends Thread {
        private final WebSocketClient client;

        HeartBeatThread(WebSocketClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            // The first ping goes out at once, then one every 30 s for as long as this thread's
            // client is open and it is not interrupted.
            while (!isInterrupted() && client.isOpen()) {
                sendCmd(PING);
                try {
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static class Command {
        private String cmd;

        Command(String cmd) {
            this.cmd = cmd;
        }
    }

    /**
     * Gson writes the inherited cmd field together with these, giving one flat JSON object for the
     * register command.
     */
    private static class RegisterRequest extends Command {
        private String orderId;
        private String car;
        private String driverId;
        private String terminalNo;
        private int orderType;
        private long companyId;

        RegisterRequest(String orderId, String car, String driverId, String terminalNo, int orderType, long companyId) {
            super(REGISTER);
            this.orderId = orderId;
            this.car = car;
            this.driverId = driverId;
            this.terminalNo = terminalNo;
            this.orderType = orderType;
            this.companyId = companyId;
        }
    }

    /**
     * Callbacks run on the socket library's thread, not on the Android main thread.
     */
    public interface WebSocketListener {
        void onRegisterSuccess();

        void onRegisterFail();

        void onCall();

        void onAccept();

        void onRefuse();

        void onHangup();

        void onData(byte[] data);

        void onClose();
    }
}
