/*
 * Connects to a video server over one WebSocket at a time, using the parameters stored by
 * setSocketAddress, which must be called before connect because the URI is built from url. When
 * the connection opens, it starts a heartbeat thread and sends a registration request. Incoming
 * text frames are parsed as JSON and routed by their "cmd" field to the WebSocketListener, and
 * binary frames are passed on as raw video data. Outgoing commands are serialized with Gson and
 * sent only while a client exists. mSocketClient is shared by the caller, the socket callbacks and
 * the heartbeat thread, and each of them reads it as the current connection.
 */
package net.dorlevik.videolibrary.websocket;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import net.dorlevik.videolibrary.bean.ImBase;
import net.dorlevik.videolibrary.bean.OpenHisVideo;
import net.dorlevik.videolibrary.bean.RegisterRequest;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {

    private static final String TAG = "WebSocketManager";
    /**
     * 发送心跳命令
     */
    private static final String PING = "ws.video.ping";
    /**
     * 心跳响应命令
     */
    private static final String PONG = "ws.video.pong";
    /**
     * 注册指令
     */
    private static final String REGISTER = "ws.video.register";
    /**
     * 拒绝注册返回命令
     */
    private static final String REFUSE = "ws.video.refuse";
    /**
     * 打开视频开关
     */
    private static final String OPEN = "ws.video.open";
    /**
     * 关闭视频开关
     */
    private static final String CLOSE = "ws.video.close";

    private String url;
    /**
     * 车唯一ID
     */
    private String carId;
    /**
     * 车牌
     */
    private String carNo;
    /**
     * 设备识别号
     */
    private String mdtId;
    /**
     * 视频通道 1 ~ 4
     */
    private int channel;
    /**
     * 码流
     */
    private int code;
    /**
     * 报警ID
     */
    private long alarmId;

    private int alarmType;

    private String username;

    private int from;

    private long companyId;

    private long userId;

    private long riskId;

    private WebSocketClient mSocketClient;

    private HeartBeatThread mThread;

    public void setSocketAddress(String url, String carId, String carNo, String mdtId, int channel, int code, long alarmId, int alarmType, String username, int from, long companyId, long userId, long riskId) {
        this.url = url;
        this.carId = carId;
        this.carNo = carNo;
        this.mdtId = mdtId;
        this.channel = channel;
        this.code = code;
        this.alarmId = alarmId;
        this.alarmType = alarmType;
        this.username = username;
        this.from = from;
        this.companyId = companyId;
        this.userId = userId;
        this.riskId = riskId;
    }

    public void connect(final WebSocketListener listener) {
        // While a client exists, connect does nothing. A new connection is possible only after
        // disconnect() or onClose has cleared mSocketClient.
        if (mSocketClient != null) {
            return;
        }
        try {
            mSocketClient = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    Log.d(TAG, "open channel");
                    // A client dropped by disconnect() while it was still connecting closes at once.
                    if (mSocketClient != this) {
                        close();
                        return;
                    }
                    // Only one heartbeat thread runs. onClose clears mThread, so a later
                    // connection starts a fresh thread.
                    if (mThread == null) {
                        mThread = new HeartBeatThread();
                        mThread.start();
                    }
                    //进行注册
                    register();
                }

                @Override
                public void onMessage(String message) {
                    Log.d(TAG, "receive String MES" + message);

                    // Each text frame must be a JSON object with a string "cmd". Commands not
                    // listed in the switch, including OPEN and CLOSE echoes, are ignored.
                    JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
                    String cmd = jsonObject.get("cmd").getAsString();
                    switch (cmd) {
                        case PONG: //心跳
                            break;
                        case REFUSE: //拒绝调阅请求
                            listener.onRefuse();
                            break;
                        case REGISTER: //注册
                            // A "result" of 0 means the server accepted registration. Any other
                            // value, for example 1, is reported as a failure.
                            if (jsonObject.get("result").getAsInt() == 0) { //注册成功
                                Log.d(TAG, "register success");
                                listener.onRegisterSuccess();
                            } else {
                                Log.d(TAG, "register fail");
                                listener.onRegisterFail();
                            }
                            break;
                    }
                }

                @Override
                public void onClose(int closeCode, String reason, boolean remote) {
                    Log.d(TAG, "onClose");
                    // A client dropped by disconnect() and already replaced leaves its successor alone.
                    if (mSocketClient != this && mSocketClient != null) {
                        return;
                    }
                    // Clearing the client before interrupting the thread makes the heartbeat loop
                    // fail its condition as soon as the interrupt cuts its sleep short, so the
                    // thread ends.
                    mSocketClient = null;
                    if (mThread != null) {
                        mThread.interrupt();
                        mThread = null;
                    }
                    listener.onClose();
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, e.getMessage());
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    // The array is sized by the buffer's limit and filled from it, so the listener
                    // receives its own copy of the frame bytes.
                    byte[] data = new byte[bytes.limit()];
                    bytes.get(data);
                    listener.onData(data);
                }
            };
            mSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also drops a client still connecting: close() does nothing before it has connected, so its
     * onOpen closes it once it sees it is no longer the current client.
     */
    public void disconnect() {
        if (mSocketClient != null) {
            mSocketClient.close();
            mSocketClient = null;
        }
    }

    /**
     * With no client, the message is silently dropped. Anything thrown by the client's send, such
     * as sending before the socket is open, is printed and swallowed.
     */
    private void send(String message) {
        if (mSocketClient != null) {
            try {
                mSocketClient.send(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void ping() {
        send(new Gson().toJson(new ImBase(PING)));
    }

    public void register() {
        send(new Gson().toJson(new RegisterRequest(carId, carNo, mdtId, channel, code, alarmId, alarmType, username, from, companyId, userId, riskId)));
    }

    public void register(int channel) {
        // The new channel is stored, so a later register() or reconnect requests the same channel.
        this.channel = channel;
        send(new Gson().toJson(new RegisterRequest(carId, carNo, mdtId, channel, code, alarmId, alarmType, username, from, companyId, userId, riskId)));
    }

    public void open() {
        send(new Gson().toJson(new ImBase(OPEN)));
    }

    public void openHis(String startTime, String endTime) {
        send(new Gson().toJson(new OpenHisVideo(startTime, endTime)));
    }

    public void close() {
        send(new Gson().toJson(new ImBase(CLOSE)));
    }

    /**
     * Sends a ping every 30 seconds while the current client is open. An interrupt only ends the
     * sleep early, and the loop then re-checks mSocketClient, so the thread ends once the client
     * is cleared or closed.
     */
    private class HeartBeatThread extends Thread {
        @Override
        public void run() {
            Log.d(TAG, "心跳线程开始");
            while (mSocketClient != null && mSocketClient.isOpen()) {
                ping();
                try {
                    // 30 * 1000 ms is 30 seconds between pings.
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {

                }
            }
            Log.d(TAG, "心跳线程结束");
        }
    }

    public interface WebSocketListener {
        void onRefuse();

        void onRegisterSuccess();

        void onRegisterFail();

        void onData(byte[] data);

        void onClose();
    }

}
