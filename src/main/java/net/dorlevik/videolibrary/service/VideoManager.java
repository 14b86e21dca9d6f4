/*
 * Streams live or recorded video over a WebSocket, tracking the connection in videoStatus and
 * running decoders that draw onto a SurfaceHolder. The expected order is connect, register(int), a
 * wait for onRegisterSuccess to reach REGISTERED, then play or play(start, end), and later stop
 * and disconnect. Public calls, socket callbacks and surface callbacks all read and write the
 * shared videoStatus and codec fields. Decoders are created only while the status is PLAYING.
 * Packets go through decodeData, which reassembles video data into start-code-delimited frames for
 * the video codec and slices fixed-size blocks for the audio codec.
 */
package net.dorlevik.videolibrary.service;

import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Arrays;

import net.dorlevik.common.io.stream.ByteStreamReader;
import net.dorlevik.videolibrary.audio.AudioCodecUtil;
import net.dorlevik.videolibrary.enums.VideoStatus;
import net.dorlevik.videolibrary.util.BufUtil;
import net.dorlevik.videolibrary.video.VideoCodecUtil;
import net.dorlevik.videolibrary.websocket.WebSocketManager;

public class VideoManager {
    private static final String TAG = "VideoManager";
    private SurfaceHolder holder;
    private SurfaceHolderCallback callback;

    private VideoCodecUtil videoCodecUtil;
    private AudioCodecUtil audioCodecUtil;

    //是否打开声音
    private boolean audioEnable;

    /**
     * Reassembly buffer: packet bodies are appended here until a complete frame, bounded by two
     * start codes, can be cut out.
     */
    private byte[] h264Frame = new byte[FRAME_MAX_LEN];
    /**
     * Number of valid bytes at the front of h264Frame; bytes past it are stale.
     */
    private int h264FrameLen = 0;
    private static final int FRAME_MAX_LEN = 200 * 1024;
    /**
     * After a start code is found, the search for the next one begins this many bytes later, so
     * the same start code is not found again.
     */
    private static final int FRAME_MIN_LEN = 5;
    /**
     * Starts as DISCONNECT and is read by every public method to decide whether a call takes
     * effect.
     */
    private VideoStatus videoStatus = VideoStatus.DISCONNECT;
    private WebSocketManager webSocketManager = new WebSocketManager();
    private OnVideoStateChangeListener onVideoStateChangeListener;

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    /**
     * 发送注册指令
     */
    public void register() {
        // Sends only after register(int) or a failed registration has left the state UNREGISTERED;
        // in any other state the call does nothing.
        if (videoStatus == VideoStatus.UNREGISTERED) {
            webSocketManager.register();
        }
    }


    /**
     * 发送注册指令
     *
     * @param channel 通道号
     */
    public void register(int channel) {
        // Sends the channel and sets UNREGISTERED whatever the current state, so a later
        // register() can resend.
        webSocketManager.register(channel);
        videoStatus = VideoStatus.UNREGISTERED;
    }


    /**
     * 连接服务器
     *
     * @param holder      窗体句柄
     * @param address     地址
     * @param carId       车辆Id
     * @param carNo       车牌号
     * @param mdtId       终端号
     * @param channel     通道
     * @param code        码流
     * @param alarmId     报警id
     * @param alarmType   报警类型
     * @param username    登陆的用户名
     * @param from        来源
     * @param companyId   企业号
     * @param userId      用户Id
     * @param riskId      风险id
     */
    public void connect(SurfaceHolder holder, String address, String carId, String carNo, String mdtId
            , int channel, int code, long alarmId, int alarmType, String username, int from, long companyId, long userId, long riskId) {
        // The holder is kept for building the video codec and for removing the callback in
        // disconnect, so disconnect needs connect to have run first.
        this.holder = holder;
        callback = new SurfaceHolderCallback();
        holder.addCallback(callback);
        Log.i(TAG, "carId:" + carId + "carNo:" + carNo + "mdtId:" + mdtId +  "channel:" + channel + "code:" + code + "alarmId:" + alarmId + "alarmType:" + alarmType + "username:" + username + "from:" + from + "companyId:" + companyId + "userId:" + userId + "riskId:" + riskId);
        webSocketManager.setSocketAddress(address, carId, carNo, mdtId, channel, code, alarmId, alarmType, username, from, companyId, userId, riskId);
        webSocketManager.connect(new WebSocketManager.WebSocketListener() {
            @Override
            public void onRegisterSuccess() {
                // Reaching REGISTERED is what allows play to start.
                videoStatus = VideoStatus.REGISTERED;
                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onRegisterSuccess();
                }
            }

            @Override
            public void onRegisterFail() {
                videoStatus = VideoStatus.UNREGISTERED;
                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onRegisterFail();
                }
            }

            @Override
            public void onRefuse() {
                // A refusal while playing reports a play failure and releases the decoders; in
                // every case the state falls back to REGISTERED so play can be tried again.
                if (videoStatus == VideoStatus.PLAYING) {
                    if (onVideoStateChangeListener != null) {
                        onVideoStateChangeListener.onPlayFail();
                    }
                    stopPlay();
                }
                videoStatus = VideoStatus.REGISTERED;
            }

            @Override
            public void onData(byte[] data) {
                // Packets arriving outside PLAYING are discarded, and any parsing exception is
                // printed and swallowed so it does not escape into the socket listener.
                if (videoStatus == VideoStatus.PLAYING) {
                    try {
                        decodeData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClose() {
                // The socket is gone, so the state drops to DISCONNECT and the decoders are
                // released.
                videoStatus = VideoStatus.DISCONNECT;
                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onClose();
                }
                stopPlay();
            }
        });
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Playback is stopped first so the server gets a close request and the listener gets
        // onStopPlay before the socket is shut.
        if (videoStatus == VideoStatus.PLAYING) {
            stop();
        }
        holder.removeCallback(callback);
        videoStatus = VideoStatus.DISCONNECT;
        webSocketManager.disconnect();
    }

    public void play() {
        if (videoStatus == VideoStatus.REGISTERED) {
            // The status is set to PLAYING before the open request so data arriving after it
            // passes the PLAYING check in onData.
            videoStatus = VideoStatus.PLAYING;
            startPlay();
            webSocketManager.open();
            if (onVideoStateChangeListener != null) {
                onVideoStateChangeListener.onStartPlay();
            }
        }
    }

    /**
     * 回放
     *
     * @param start 开始
     * @param end   结束
     */
    public void play(String start, String end) {
        // Same sequence as play(), but requests the recorded range from start to end instead of
        // the live stream.
        if (videoStatus == VideoStatus.REGISTERED) {
            videoStatus = VideoStatus.PLAYING;
            startPlay();
            webSocketManager.openHis(start, end);
            if (onVideoStateChangeListener != null) {
                onVideoStateChangeListener.onStartPlay();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (videoStatus == VideoStatus.PLAYING) {
            // Returns to REGISTERED rather than DISCONNECT, so play can be called again on the
            // same connection.
            videoStatus = VideoStatus.REGISTERED;
            webSocketManager.close();
            stopPlay();
            if (onVideoStateChangeListener != null) {
                onVideoStateChangeListener.onStopPlay();
            }
        }
    }

    /**
     * 开始视频播放
     */
    private void startPlay() {
        Log.d(TAG, "startPlay");
        // A video codec is built only when none exists, so repeated calls, for example from
        // surface callbacks, do not create a second one.
        if (videoCodecUtil == null) {
            videoCodecUtil = new VideoCodecUtil(holder);
            videoCodecUtil.startCodec();
        }
        startAudio();
    }

    private void startAudio() {
        // Audio is created only when enabled; when audioEnable later turns it on during playback,
        // it calls this method.
        if (audioEnable && audioCodecUtil == null) {
            audioCodecUtil = new AudioCodecUtil("audio/g711-alaw");
            audioCodecUtil.startCodec();
        }
    }

    //Surface生命周期回调
    private class SurfaceHolderCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "surfaceCreated");
            // Rebuilds the decoders on a new surface while playing; surfaceDestroyed releases them
            // but leaves the status at PLAYING.
            if (videoStatus == VideoStatus.PLAYING) {
                startPlay();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged");
            // The video codec is built from the holder, so it is torn down and rebuilt to follow
            // the changed surface.
            if (videoStatus == VideoStatus.PLAYING) {
                stopPlay();
                startPlay();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed");
            // The decoders are released with the surface, but the status stays PLAYING so
            // surfaceCreated can restart them.
            if (videoStatus == VideoStatus.PLAYING) {
                stopPlay();
            }
        }
    }

    /**
     * 停止视频播放
     */
    private void stopPlay() {
        Log.d(TAG, "stopPlay");
        // Fields are nulled after stopping so the next startPlay builds fresh codecs.
        if (videoCodecUtil != null) {
            videoCodecUtil.stopCodec();
            videoCodecUtil = null;
        }
        stopAudio();
    }

    /**
     * 停止音频播放
     */
    private void stopAudio() {
        if (audioCodecUtil != null) {
            audioCodecUtil.stopCodec();
            audioCodecUtil = null;
        }
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener onVideoStateChangeListener) {
        this.onVideoStateChangeListener = onVideoStateChangeListener;
    }

    public interface OnVideoStateChangeListener {

        void onRegisterSuccess();

        void onRegisterFail();

        void onStartPlay();

        void onStopPlay();

        void onClose();

        void onPlayFail();
    }

    public void audioEnable(boolean enable) {
        // Repeating the current setting does nothing; enabling during playback starts audio at
        // once, otherwise the next startPlay does, and disabling stops it right away.
        if (audioEnable == enable) {
            return;
        }
        audioEnable = enable;
        if (audioEnable) {
            if (videoStatus == VideoStatus.PLAYING) {
                startAudio();
            }
        } else {
            stopAudio();
        }
    }

    //------------------------------数据处理------------------------------
    private void decodeData(byte[] data) throws Exception {
        ByteStreamReader streamReader = ByteStreamReader.wrap(data);
        // Skips a 4-byte int and two shorts, header fields not used here.
        streamReader.readInt();
        streamReader.readShort();
        streamReader.readShort();
        // The high bit is masked off, so both type bytes are compared as values 0..127.
        int dataType = streamReader.readByte() & 0x7f;//数据类型
        int subPackageType = streamReader.readByte() & 0x7f;//分包处理标记
        byte[] stamp = new byte[8];
        streamReader.readBytes(stamp);
        long timestamp = BufUtil.bytes2Long(stamp);//时间戳
        // Advances the reader past six BCD-coded bytes; the decoded value is discarded.
        BufUtil.bcd(streamReader, 6);
        short bodyLength = streamReader.readShort();
        byte[] bodyBytes = new byte[bodyLength];
        streamReader.readBytes(bodyBytes);
        // The body has already been copied into bodyBytes, so the reader can be released before
        // the frames are processed.
        streamReader.release();

        switch (dataType) {
            case 0:
            case 1:
            case 2:
                // Video packets are dropped while no video codec exists, for example after the
                // surface was destroyed.
                if (videoCodecUtil == null) {
                    return;
                }
                switch (subPackageType) {
                    case 0x62://h264处理粘包
                        // If appending would reach FRAME_MAX_LEN (204800 bytes), the buffered
                        // partial data and this packet are both dropped, and reassembly restarts
                        // empty.
                        if (h264FrameLen + bodyLength >= FRAME_MAX_LEN) {
                            //数据太大,清除数据
                            h264FrameLen = 0;
                            return;
                        }
                        System.arraycopy(bodyBytes, 0, h264Frame, h264FrameLen, bodyLength);
                        h264FrameLen += bodyLength;


                        // Example: with a 1500-byte buffer holding start codes at 0 and 1000,
                        // bytes 0..1000 go to the codec, the last 500 move to the front, and since
                        // no further start code follows, they wait for the next packet.
                        int index = findHead(h264Frame, 0, h264FrameLen);
                        while (index >= 0) {
                            int nextIndex = findHead(h264Frame, index + FRAME_MIN_LEN, h264FrameLen);
                            // The search starts at index plus 5, so a found start code is always
                            // above zero and a result of -1 means the frame is not yet complete.
                            if (nextIndex > 0) {
                                // When the video codec's addFrame returns true, queued audio
                                // frames are cleared.
                                if (videoCodecUtil.addFrame(Arrays.copyOfRange(h264Frame, index, nextIndex), timestamp)) {
                                    if (audioCodecUtil != null) {
                                        audioCodecUtil.clearFrame();
                                    }
                                }
                                // Bytes before index are discarded along with the emitted frame,
                                // so the buffer then begins at the next start code.
                                byte[] temp = Arrays.copyOfRange(h264Frame, nextIndex, h264FrameLen);
                                System.arraycopy(temp, 0, h264Frame, 0, temp.length);
                                h264FrameLen = temp.length;
                                index = findHead(h264Frame, 0, h264FrameLen);
                            } else {
                                index = -1;
                            }
                        }
                        break;
                }
                break;
            case 3:
                if (audioCodecUtil == null) {
                    return;
                }
                switch (subPackageType) {
                    case 0x6:
                        // Audio blocks are 324 bytes: a 4-byte header, then 320 bytes of G.711.
                        // For example, with 648 bytes the slices are 4..324 and 328..648.
                        for (int i = 0; i < bodyBytes.length / 324; i++) {
                            // When the audio codec's addFrame returns true, queued video frames
                            // are cleared, the mirror of the video branch above.
                            if (audioCodecUtil.addFrame(Arrays.copyOfRange(bodyBytes, i * 324 + 4, (i + 1) * 324))) {
                                if (videoCodecUtil != null) {
                                    videoCodecUtil.clearFrame();
                                }
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private int findHead(final byte[] buffer, final int from, final int to) {
        // The bound to minus 4 keeps i+3 inside the valid data for the 4-byte check; no match
        // yields -1.
        for (int i = from; i < to - 4; i++) {
            if (isHead(buffer, i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isHead(final byte[] buffer, final int i) {
        return isHead(buffer, i, false);
    }

    private boolean isHead(final byte[] buffer, final int i, boolean includSeed) {
        // Matches either a 4-byte 00 00 00 01 or a 3-byte 00 00 01 start code; when includSeed is
        // true, the byte after the code must also be a frame type accepted by
        // isVideoFrameHeadType.
        return (buffer[i] == 0 && buffer[i + 1] == 0 && buffer[i + 2] == 0 && buffer[i + 3] == 0x01 && (!includSeed || isVideoFrameHeadType(buffer[i + 4])))
                || (buffer[i] == 0 && buffer[i + 1] == 0 && buffer[i + 2] == 0x01 && (!includSeed || isVideoFrameHeadType(buffer[i + 3])));
    }

    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null for a null or empty array; otherwise each byte becomes two lowercase hex
        // digits, e.g. {0x0A, (byte) 0xFF} gives "0aff".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            int v = aSrc & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 判断I帧或者P帧
     * 0x65 编码I帧
     * 0x61 编码P帧
     * 0x01 编码P帧
     */
    private boolean isVideoFrameHeadType(byte headType) {
        return headType == 0x65 || headType == 0x61 || headType == 0x01;
    }
}
