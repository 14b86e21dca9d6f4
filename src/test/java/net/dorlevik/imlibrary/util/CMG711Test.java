package net.dorlevik.imlibrary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** G.711 A-law (ITU-T) as the intercom sends it: 16-bit little-endian PCM in, one byte per sample out. */
public class CMG711Test {

    @Test
    public void encodesAndDecodesKnownALawValues() {
        // PCM 0, -1, 1000, -1000, 32767, -32768 (little-endian) → ITU-T A-law codes.
        byte[] pcm = {0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xe8, 0x03, 0x18, (byte) 0xfc, (byte) 0xff, 0x7f, 0, (byte) 0x80};
        byte[] alaw = new byte[8];
        assertEquals(6, new CMG711().encode(pcm, 0, pcm.length, alaw));
        assertArrayEquals(new byte[]{(byte) 0xd5, 0x55, (byte) 0xfa, 0x7a, (byte) 0xaa, 0x2a, 0, 0}, alaw);
        byte[] shifted = new byte[1];
        new CMG711().encode(pcm, 4, 2, shifted);
        assertEquals((byte) 0xfa, shifted[0]);

        // Decoding gives each code's segment midpoint: 0xd5 → 8, 0xfa → 1008, 0xaa → 32256, 0x2a → -32256.
        byte[] out = new byte[8];
        assertEquals(8, new CMG711().decode(new byte[]{(byte) 0xd5, (byte) 0xfa, (byte) 0xaa, 0x2a}, 0, 4, out));
        assertArrayEquals(new byte[]{8, 0, (byte) 0xf0, 0x03, 0, 0x7e, 0, (byte) 0x82}, out);
        // Every code survives decode then encode.
        for (int code = 0; code < 256; code++) {
            assertEquals((byte) code, CMG711.linear2alaw(CMG711.alaw2linear((byte) code)));
        }
    }
}
