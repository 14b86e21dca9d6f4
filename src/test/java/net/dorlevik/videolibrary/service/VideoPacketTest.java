/*
 * Drives a VideoManager against the streams server from StandIn. Connect registers, play sends
 * ws.video.open, and then hand-built packets are pushed. The test reads what reached the decoders
 * through StandIn.media, keyed by MIME type. The static helpers build byte arrays and check for
 * commands sent after a given index. Two tests read BufUtil's BCD, big-endian and text fields
 * straight from a ByteStreamReader, and the last test reconnects while the server holds the
 * handshake.
 */
package net.dorlevik.videolibrary.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import net.dorlevik.carmanager.StandIn;
import net.dorlevik.common.io.stream.ByteStreamReader;
import net.dorlevik.videolibrary.enums.VideoStatus;
import net.dorlevik.videolibrary.util.BufUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import streamserver.StreamServer;

/** The stream's packet rules as VideoManager reads them, with hand-made packets from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandIn.LiveSurfaceView.class)
public class VideoPacketTest {

    /**
     * The number packed as 6 BCD bytes, two digits per byte; its 11 digits fit in 12 nibbles and
     * are read back as 13800000001 below.
     */
    private static final byte[] SIM = StreamServer.bcd("13800000001", 6);
    /**
     * SPS (0x67), PPS (0x68) and IDR slice (0x65) NAL units. The first two use a 4-byte start code
     * and IDR a 3-byte one, so splitting must handle both lengths.
     */
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x0a};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80};
    private static final byte[] IDR = {0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00, (byte) 0xff};

    private final StreamServer streams = StandIn.streams();

    /**
     * Joins the arrays in order, growing the result by each part.
     */
    private static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            int at = all.length;
            all = Arrays.copyOf(all, at + part.length);
            System.arraycopy(part, 0, all, at, part.length);
        }
        return all;
    }

    private static byte[] fill(int length, int value) {
        byte[] b = new byte[length];
        Arrays.fill(b, (byte) value);
        return b;
    }

    /**
     * Counts only commands recorded from index seen onwards, so commands from earlier steps cannot
     * satisfy a wait.
     */
    private boolean sentSince(int seen, String command) {
        List<String> all = streams.getReceivedCommands();
        return all.subList(seen, all.size()).contains(command);
    }

    /** Connects to the stand-in's video of DEMO-001, channel 1, and waits for the registration. */
    private void connect(VideoManager video, SurfaceHolder surface) {
        video.connect(surface, streams.getWsUrl() + "/video",
                "1", "DEMO-001", "13800000001", 1, 1, 0, 0, "admin", 1, 1L, 1L, 0L);
        // Blocks until the manager reports REGISTERED, so play can follow straight away.
        StandIn.waitFor(() -> video.getVideoStatus() == VideoStatus.REGISTERED);
    }

    @Test
    public void headerTypesAndLengthDecideWhatReachesTheDecoders() throws Exception {
        // Turns off generated media so that only the packets below reach the decoders and the
        // counts are exact.
        streams.setGenerateMedia(false);
        VideoManager video = new VideoManager();
        SurfaceHolder surface = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
        connect(video, surface);
        video.audioEnable(true);
        // Marks the command count before play, so the open check ignores earlier commands.
        int seen = streams.getReceivedCommands().size();
        video.play();
        StandIn.waitFor(() -> sentSince(seen, "/video ws.video.open"));

        byte[] a1 = fill(320, 0x11);
        byte[] a2 = fill(320, 0x22);
        // The body is two SPS, and the packet is cut by one byte below, so the header's length
        // runs past the end.
        byte[] tooLong = StreamServer.packet(3, 0, 0x62, 0, SIM, concat(SPS, SPS));
        byte[] negative = StreamServer.packet(4, 0, 0x62, 0, SIM, SPS);
        // Bytes 24 and 25 set to 0xff read as -1 when taken as a signed 16-bit length.
        negative[24] = (byte) 0xff;
        negative[25] = (byte) 0xff;
        byte[][] packets = {
                // video (I frame, H.264): NALs cut at each start code, the last kept until the next arrives
                StreamServer.packet(1, 0, 0x62, 0, SIM, concat(SPS, PPS, IDR)),
                // dropped: not H.264; a body length past the end; a length over 32767 (negative)
                StreamServer.packet(2, 1, 0x63, 0, SIM, SPS),
                Arrays.copyOf(tooLong, tooLong.length - 1),
                negative,
                // audio: two 324-byte blocks give two 320-byte A-law frames; not G.711A: dropped
                StreamServer.packet(5, 3, 0x06, 0, SIM, concat(StreamServer.AUDIO_BLOCK_HEADER, a1,
                        StreamServer.AUDIO_BLOCK_HEADER, a2)),
                StreamServer.packet(6, 3, 0x07, 0, SIM, concat(StreamServer.AUDIO_BLOCK_HEADER, a1)),
                // a P frame's start code releases the I frame's last NAL
                StreamServer.packet(7, 1, 0x62, 0, SIM, PPS),
        };
        for (byte[] packet : packets) {
            streams.sendVideoPacket(packet);
        }
        StandIn.waitFor(() -> StandIn.media("video/avc").size() == 3 && StandIn.media("audio/g711-alaw").size() == 2);
        // After the expected 3 NALs and 2 audio frames arrive, this pause lets any wrongly
        // accepted data arrive too, so the exact-size checks catch it.
        Thread.sleep(300);
        List<byte[]> nals = StandIn.media("video/avc");
        assertEquals(3, nals.size());
        // Each NAL arrives with its own start code: 4 bytes for SPS and PPS, 3 bytes for IDR.
        assertArrayEquals(SPS, nals.get(0));
        assertArrayEquals(PPS, nals.get(1));
        assertArrayEquals(IDR, nals.get(2));
        List<byte[]> audio = StandIn.media("audio/g711-alaw");
        assertEquals(2, audio.size());
        // Each frame is the 320 data bytes without the 4-byte AUDIO_BLOCK_HEADER.
        assertArrayEquals(a1, audio.get(0));
        assertArrayEquals(a2, audio.get(1));

        video.stop();
        video.disconnect();
        surface.getSurface().release();
        // A disconnect after stop is expected to send ws.video.close.
        StandIn.waitFor(() -> sentSince(seen, "/video ws.video.close"));
    }

    @Test
    public void simIsPackedBcdAndTimestampBigEndian() {
        ByteStreamReader reader = ByteStreamReader.wrap(concat(SIM, new byte[]{0x12, 0x34}));
        // The 6 BCD bytes give 013800000001, which is 13800000001; the next 2 bytes, 0x12 0x34,
        // give 1234, which shows the reader moved past the SIM.
        assertEquals(13800000001L, BufUtil.bcd(reader, 6));
        assertEquals(1234L, BufUtil.bcd(reader, 2));
        // The first byte is the most significant, so bytes 1 to 8 give 0x0102030405060708.
        assertEquals(0x0102030405060708L, BufUtil.bytes2Long(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
    }

    @Test
    public void dateAndTextFieldsReadWhole() {
        ByteStreamReader reader = ByteStreamReader.wrap(concat(new byte[]{0x20, 0x24, 0x03, 0x05}, fill(1500, 'a'), new byte[1]));
        // The bytes 0x20 0x24 0x03 0x05 read as the digits 2024, 03 and 05; GregorianCalendar
        // months start at 0, so 2 is March.
        assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), BufUtil.bcdDateYYYYMMDD(reader));
        // The 1500 bytes of text come back whole, without the zero byte that follows them.
        assertEquals(new String(fill(1500, 'a')), BufUtil.gbk(reader));
    }

    @Test
    public void connectRightAfterDisconnectKeepsTheNewSocket() throws Exception {
        streams.setGenerateMedia(false);
        VideoManager video = new VideoManager();
        SurfaceHolder surface = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
        connect(video, surface);
        // the old socket's close arrives while the new one's handshake is held
        streams.setHandshakeDelay(500);
        try {
            // Reconnects at once, so the old socket's close overlaps the new socket's held
            // handshake.
            video.disconnect();
            connect(video, surface);
            int seen = streams.getReceivedCommands().size();
            video.play();
            // The arrival of ws.video.open shows that play used the new socket, not the closed
            // one.
            StandIn.waitFor(() -> sentSince(seen, "/video ws.video.open"));
        } finally {
            streams.setHandshakeDelay(0);
        }
        video.stop();
        video.disconnect();
        surface.getSurface().release();
    }
}
