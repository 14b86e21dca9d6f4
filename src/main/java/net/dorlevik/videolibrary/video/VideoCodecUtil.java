/*
 * Decodes an H.264 ("video/avc") stream with MediaCodec straight onto a SurfaceHolder's surface,
 * pacing frames by their timestamps. addFrame appends to two parallel lists, frame bytes and
 * timestamps, which stay aligned by index. A DecodeThread started by startCodec takes the head of
 * both, feeds it through onDecodeData, removes it and sleeps for the gap between timestamps.
 * startCodec must run before frames are accepted; stopCodec ends the thread, empties the lists and
 * releases the codec, after which startCodec can run again.
 */
package net.dorlevik.videolibrary.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoCodecUtil {
    /**
     * Step in microseconds between presentation times handed to the decoder: the nth queued frame
     * gets n*5.
     */
    private static final int TIME_INTERNAL = 5;
    private MediaCodec mCodec;
    private boolean isRunning = false;
    private CopyOnWriteArrayList<byte[]> frameList;
    private CopyOnWriteArrayList<Long> timeList;
    private DecodeThread decodeThread;
    private static final int FRAME_MAX_LEN = 204800;
    private static final int PRE_FRAME_TIME = 40;
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    private static final int FRAME_MIN_LEN = 5;
    /**
     * Frames queued into the codec since construction; stopCodec does not reset it.
     */
    private int mCount = 0;
    private SurfaceHolder holder;
    private int width;
    private int height;

    public VideoCodecUtil(SurfaceHolder surfaceHolder, int width, int height) {
        this.holder = surfaceHolder;
        this.width = width;
        this.height = height;
        this.frameList = new CopyOnWriteArrayList<>();
        this.timeList = new CopyOnWriteArrayList<>();
    }

    /**
     * The decoder size is taken from the surface frame as it is when this runs.
     */
    public VideoCodecUtil(SurfaceHolder surfaceHolder) {
        this(surfaceHolder, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
    }

    /**
     * Further calls do nothing until stopCodec clears isRunning.
     */
    public void startCodec() {
        if(!this.isRunning) {
            this.isRunning = true;
            this.initDecoder();
            this.decodeThread = new DecodeThread();
            this.decodeThread.start();
        }

    }

    /**
     * The decoder is configured with the holder's surface, so decoded frames are rendered there
     * rather than returned as bytes.
     */
    private void initDecoder() {
        try {
            this.mCodec = MediaCodec.createDecoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, this.width, this.height);
        this.mCodec.configure(mediaFormat, this.holder.getSurface(), null, 0);
        this.mCodec.start();
    }

    /**
     * Blocks until an input buffer is free, copies count bytes of one frame into it, then renders
     * any decoded output; returns false only when no input index is granted. Output timeouts are
     * in microseconds, and a negative index such as a try-again or format-change code ends the
     * loop.
     */
    public boolean onDecodeData(byte[] data, int offset, int count) {
        ByteBuffer[] inputBuffers = this.mCodec.getInputBuffers();
        int inputBufferIndex = this.mCodec.dequeueInputBuffer(-1L);
        if(inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(data, offset, count);
            this.mCodec.queueInputBuffer(inputBufferIndex, 0, count, (long)(this.mCount * TIME_INTERNAL), 0);
            ++this.mCount;
        } else {
            return false;
        }

        // render every output buffer that is ready; only the first dequeue waits
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        for(int outputBufferIndex = this.mCodec.dequeueOutputBuffer(bufferInfo, 100L); outputBufferIndex >= 0; outputBufferIndex = this.mCodec.dequeueOutputBuffer(bufferInfo, 0L)) {
            this.mCodec.releaseOutputBuffer(outputBufferIndex, true);
        }

        return true;
    }

    /**
     * Clearing isRunning ends the decode loop and the interrupt wakes it from its idle wait; each
     * teardown step catches its own exceptions, so calling this before startCodec only prints
     * traces and leaves mCodec null.
     */
    public void stopCodec() {
        this.isRunning = false;
        this.frameList.clear();
        this.timeList.clear();

        try {
            this.decodeThread.interrupt();
            this.decodeThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.mCodec.stop();
            this.mCodec.release();
            this.mCodec = null;
        } catch (Exception e) {
            e.printStackTrace();
            this.mCodec = null;
        }

    }

    /**
     * Returns true only when the queue grew past 100 frames and was just emptied, the new frame
     * included; it returns false both when the frame is queued and when the codec is not running.
     * E.g. the 101st frame makes the size 101, which clears both lists.
     */
    public boolean addFrame(byte[] data, long timestamp) throws InterruptedException {
        if(!this.isRunning) {
            return false;
        } else {
            this.frameList.add(data);
            this.timeList.add(timestamp);
            if(this.frameList.size() > 100) {
                this.timeList.clear();
                this.frameList.clear();
                return true;
            } else {
                return false;
            }
        }
    }

    public void clearFrame() {
        this.frameList.clear();
        this.timeList.clear();
    }

    /**
     * Tests for a start code, 00 00 00 01 or 00 00 01, at offset; with flagCheckHeadType the byte
     * after it must also pass isVideoFrameHeadType.
     */
    private boolean isHead(byte[] bytes, int offset, boolean flagCheckHeadType) {
        return (bytes[offset] == 0 && bytes[offset + 1] == 0 && bytes[offset + 2] == 0 && bytes[offset + 3] == 1 && (!flagCheckHeadType || this.isVideoFrameHeadType(bytes[offset + 4])))
                || (bytes[offset] == 0 && bytes[offset + 1] == 0 && bytes[offset + 2] == 1 && (!flagCheckHeadType || this.isVideoFrameHeadType(bytes[offset + 3])));
    }

    /**
     * Sleeps what is left of dValue milliseconds after the time already spent, e.g. a 40 ms gap
     * with 15 ms of decoding sleeps 25 ms; an interrupt here is caught and printed, which clears
     * it, so the loop goes on until isRunning is false.
     */
    private void sleepThread(long startTime, long endTime, long dValue) {
        long sleepTime = dValue - (endTime - startTime);
        if(sleepTime > 0L) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Two lowercase hex digits per byte, zero-padded, so 0x0A gives "0a"; null for a null or empty
     * array.
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if(src != null && src.length > 0) {
            for(byte b : src) {
                String hv = Integer.toHexString(b & 255);
                if(hv.length() < 2) {
                    stringBuilder.append(0);
                }

                stringBuilder.append(hv);
            }

            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * The low five bits of an H.264 NAL header give its type: 5 is an IDR slice, 1 a non-IDR
     * slice.
     */
    private boolean isVideoFrameHeadType(byte head) {
        int headType = head & 31;
        return headType == 5 || headType == 1;
    }

    /**
     * Runs while the codec is running and present. pTime holds the previous frame's timestamp and
     * starts at the first frame's own, so that frame plays without delay; timestamps are used as
     * milliseconds, and one earlier than the last gives a negative gap and no sleep.
     */
    private class DecodeThread extends Thread {
        @Override
        public void run() {
            super.run();

            long pTime = 0L;
            while(VideoCodecUtil.this.isRunning && VideoCodecUtil.this.mCodec != null) {
                long sTime = System.currentTimeMillis();
                if(VideoCodecUtil.this.frameList.size() > 0 && VideoCodecUtil.this.timeList.size() > 0) {
                    byte[] data;
                    long time;
                    try {
                        data = VideoCodecUtil.this.frameList.get(0);
                        time = VideoCodecUtil.this.timeList.get(0);
                    } catch (IndexOutOfBoundsException e) {
                        // cleared by another thread since the size check
                        continue;
                    }
                    if(pTime == 0L) {
                        pTime = time;
                    }

                    // If decoding throws, the frame stays at the head of both lists and is tried
                    // again on the next pass.
                    try {
                        VideoCodecUtil.this.onDecodeData(data, 0, data.length);
                        VideoCodecUtil.this.frameList.remove(0);
                        VideoCodecUtil.this.timeList.remove(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // wait out the gap between this frame's timestamp and the previous one
                    VideoCodecUtil.this.sleepThread(sTime, System.currentTimeMillis(), time - pTime);
                    pTime = time;
                }
                if (VideoCodecUtil.this.frameList.isEmpty()) {
                    // Nothing queued: wait a little instead of spinning on a CPU core.
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException e) {
                        // An interrupt during this wait, as stopCodec sends, ends the thread at
                        // once.
                        return;
                    }
                }
            }

        }
    }
}
