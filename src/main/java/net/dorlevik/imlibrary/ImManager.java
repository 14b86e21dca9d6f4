/*
 * Singleton that runs a voice-call state machine over a WebSocket connection. connect stores the
 * driver details and context, passes the address parameters to WebSocketManager, and registers
 * itself as that manager's listener. Server callbacks (register, incoming call, accept, refuse,
 * hangup, data, close) and local actions (call, accept, hangup) move imStatus between DISCONNECT,
 * UNREGISTERED, REGISTERED, CALL_OUT, CALL_IN and CALLING. Entering CALLING starts microphone
 * capture, which G.711-encodes and sends each frame, and creates an AudioCodecUtil that receives
 * incoming frames. stopCall tears both down. connect must run before preCall or an incoming call,
 * since both use the stored context.
 */
package net.dorlevik.imlibrary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.dorlevik.imlibrary.activity.CallInterfaceActivity;
import net.dorlevik.imlibrary.enmus.ImStatus;
import net.dorlevik.imlibrary.util.AECManager;
import net.dorlevik.imlibrary.util.AudioCapturer;
import net.dorlevik.imlibrary.util.CMG711;
import net.dorlevik.imlibrary.websocket.WebSocketManager;
import net.dorlevik.videolibrary.audio.AudioCodecUtil;

public class ImManager implements WebSocketManager.WebSocketListener {
    private static final String TAG = "ImManager";
    private Context context;
    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static ImManager instance;
    /**
     * Starts as DISCONNECT and is changed by the server callbacks and local actions; it gates
     * call, accept, hangup and onData.
     */
    private ImStatus imStatus = ImStatus.DISCONNECT;

    private AudioCodecUtil audioCodecUtil;
    private AudioCapturer capturer;
    private OnMessageListener onMessageListener;
    private OnImStateChangeListener onImStateChangeListener;

    /**
     * Saved by connect and passed as extras to CallInterfaceActivity by preCall and onCall.
     */
    private String driverName;
    private String driverPhoto;

    /**
     * @description: 连接服务错误监听
     */
    public interface OnImStateChangeListener {
        /**
         * @description: 当连接服务成功时
         */
        void onRegisterSuccess();

        /**
         * @description: 当连接服务失败时
         */
        void onRegisterFail();

        /**
         * @description: 当连接状态断开时
         */
        void onClose();
    }

    /**
     * @description: 消息监听
     */
    public interface OnMessageListener {
        /**
         * @description: 对端请求接听时
         */
        void onAccept();

        /**
         * @description: 当对端拒接时
         */
        void onRefuse();

        /**
         * @description: 当对端挂断时
         */
        void onHangup();
    }

    private ImManager() {
    }

    public static ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    public ImStatus getImStatus() {
        return this.imStatus;
    }

    /**
     * Returns true only when REGISTERED; otherwise it asks WebSocketManager to register again and
     * returns false, so the caller can retry after onRegisterSuccess.
     */
    public boolean callEnable() {
        if(imStatus == ImStatus.REGISTERED){
            return true;
        }else{
            WebSocketManager.getInstance().register();
            return false;
        }
    }

    /**
     * @description: 连接到服务
     * @param: context 上下文
     */
    public void connect(Context context, String url, String orderId, String car, String driverId, String driverName, String driverPhoto){
        // Delegates with a null terminal number, order type 0 and company id 0.
        connect(context, url, orderId, car, driverId, driverName, driverPhoto, null, 0, 0L);
    }

    public void connect(Context context, String url, String orderId, String car, String driverId, String driverName, String driverPhoto, String terminalNo, int orderType, long companyId) {
        // Kept for the later startActivity calls in preCall and onCall; without a prior connect,
        // both would use a null context.
        this.context = context;
        this.driverName = driverName;
        this.driverPhoto = driverPhoto;
        Log.i(TAG, "orderId:" + orderId + "carNo:" + car + "mdtId:" + driverId + "driverName:" + driverName + "driverPhoto:" + driverPhoto + "username:" + terminalNo + "from:" + orderType + "companyId:" + companyId);
        // The address is set before connect(this), so the connection uses these parameters and
        // sends all its callbacks to this instance.
        WebSocketManager.getInstance().setSocketAddress(url, orderId, car, driverId, terminalNo, orderType, companyId);
        WebSocketManager.getInstance().connect(this);
    }

    /**
     * @description: 断开服务
     */
    public void disconnect(){
        WebSocketManager.getInstance().disconnect();
    }

    /**
     * Only opens the call screen; imStatus is left unchanged until call() runs.
     */
    public void preCall(){
            Intent intent = new Intent(context, CallInterfaceActivity.class);
            intent.putExtra("driverName", driverName);
            intent.putExtra("driverPhoto", driverPhoto);
            context.startActivity(intent);
    }

    /**
     * @description: 发起呼叫
     */
    public void call(){
        // Ignored unless REGISTERED. Audio is not started here; it starts in onAccept when the
        // peer answers.
        if(imStatus == ImStatus.REGISTERED){
            imStatus = ImStatus.CALL_OUT;
            WebSocketManager.getInstance().call();
        }
    }

    /**
     * @description: 接听
     */
    public void accept(){
        // Only valid for a ringing incoming call. It tells the server first, then sets CALLING so
        // that onData accepts frames once startCall has created the codec.
        if(imStatus == ImStatus.CALL_IN) {
            WebSocketManager.getInstance().accept();
            imStatus = ImStatus.CALLING;
            startCall();
        }
    }

    /**
     * @description: 挂断电话
     */
    public void hangup(){
        // An outgoing or active call sends hangup, while a ringing incoming call sends refuse
        // instead; both return to REGISTERED and release audio. Any other state does nothing.
        if(imStatus == ImStatus.CALL_OUT || imStatus == ImStatus.CALLING){
            WebSocketManager.getInstance().hangup();
            imStatus = ImStatus.REGISTERED;
            stopCall();
        }else if(imStatus == ImStatus.CALL_IN){
            WebSocketManager.getInstance().refuse();
            imStatus = ImStatus.REGISTERED;
            stopCall();
        }
    }

    /**
     * @description: 开启语音对讲
     */
    private void startCall(){
        Log.d(TAG, "startCall");
        // The null checks make a repeated startCall keep the existing capturer and codec.
        if(capturer == null) {
            capturer = new AudioCapturer();//创建采集器
            capturer.setOnAudioFrameCapturedListener(new AudioCapturer.OnAudioFrameCapturedListener() {
                @Override
                public void onAudioFrameCaptured(byte[] audioData) {
                    // The buffer is half the input length because each pair of input bytes encodes
                    // to one byte; for example, a 320-byte frame gives a 160-byte buffer.
                    byte[] g711 = new byte[audioData.length/2];
                    new CMG711().encode(audioData, 0, audioData.length, g711);

                    WebSocketManager.getInstance().send(g711);
                }
            });
            capturer.startCapture();//开始采集
        }
        if(audioCodecUtil == null) {
            // startCodec needs the capturer's audio session id, so the capturer must exist first,
            // which the block above ensures.
            audioCodecUtil = new AudioCodecUtil("audio/g711-alaw");
            audioCodecUtil.startCodec(capturer.getAudioSessionId());
        }
    }

    /**
     * @description: 关闭语音对讲
     */
    private void stopCall(){
        Log.d(TAG, "stopCall");
        // The fields are nulled so the next startCall builds fresh instances.
        if(capturer != null){
            capturer.stopCapture();
            capturer = null;
        }
        if(audioCodecUtil != null){
            audioCodecUtil.stopCodec();
            audioCodecUtil = null;
        }
        // AECManager is released on every stopCall, even when no audio was started.
        AECManager.getInstance().release();
    }

    @Override
    public void onRegisterSuccess() {
        this.imStatus = ImStatus.REGISTERED;
        if(onImStateChangeListener != null){
            onImStateChangeListener.onRegisterSuccess();
        }
    }

    @Override
    public void onRegisterFail() {
        this.imStatus = ImStatus.UNREGISTERED;
        if(onImStateChangeListener != null){
            onImStateChangeListener.onRegisterFail();
        }
    }

    @Override
    public void onCall() {
        // On an incoming call the state becomes CALL_IN and the call screen opens with the stored
        // driver details; onMessageListener is not notified here.
        this.imStatus = ImStatus.CALL_IN;
        Intent intent = new Intent(context, CallInterfaceActivity.class);
        intent.putExtra("driverName", driverName);
        intent.putExtra("driverPhoto", driverPhoto);
        context.startActivity(intent);
    }

    @Override
    public void onAccept() {
        // The peer answered our CALL_OUT: the listener is told first, then audio starts.
        this.imStatus = ImStatus.CALLING;
        if(onMessageListener != null){
            onMessageListener.onAccept();
        }
        startCall();
    }

    @Override
    public void onRefuse() {
        this.imStatus = ImStatus.REGISTERED;
        if(onMessageListener != null){
            onMessageListener.onRefuse();
        }
        stopCall();
    }

    @Override
    public void onHangup() {
        this.imStatus = ImStatus.REGISTERED;
        if(onMessageListener != null){
            onMessageListener.onHangup();
        }
        stopCall();
    }

    @Override
    public void onData(byte[] data) {
        // Frames are dropped unless a call is active and the codec exists, for example frames that
        // arrive after hangup has set REGISTERED.
        if(imStatus == ImStatus.CALLING && audioCodecUtil != null){
            audioCodecUtil.addFrame(data);
        }
    }

    @Override
    public void onClose() {
        // After a close, callEnable returns false and requests registration again; any call audio
        // is released below.
        this.imStatus = ImStatus.DISCONNECT;
        if(onImStateChangeListener != null){
            onImStateChangeListener.onClose();
        }
        stopCall();
    }

    public void setOnMessageListener(OnMessageListener onMessageListener){
        this.onMessageListener = onMessageListener;
    }

    public void setOnImStateChangeListener(OnImStateChangeListener onImStateChangeListener){
        this.onImStateChangeListener = onImStateChangeListener;
    }
}
