package net.dorlevik.imlibrary.util;

/**
 * ITU-T G.711 A-law codec (the public segment/mantissa algorithm of linear2alaw/alaw2linear).
 * PCM is 16-bit little-endian, as AudioRecord delivers it.
 */
public class CMG711 {
    private static final int[] SEG_AEND = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * Encodes len bytes of PCM starting at offset into len / 2 A-law bytes in out.
     *
     * @return the number of A-law bytes written
     */
    public int encode(byte[] pcm, int offset, int len, byte[] out) {
        // An odd last byte is ignored. out must hold at least len / 2 bytes.
        int count = len / 2;
        for (int i = 0; i < count; i++) {
            int p = offset + i * 2;
            // Low byte masked, high byte keeps its sign: bytes 0x34, 0x12 give 0x1234.
            short sample = (short) ((pcm[p] & 0xFF) | (pcm[p + 1] << 8));
            out[i] = linear2alaw(sample);
        }
        return count;
    }

    /**
     * Decodes len A-law bytes starting at offset into len * 2 bytes of PCM in out.
     *
     * @return the number of PCM bytes written
     */
    public int decode(byte[] alaw, int offset, int len, byte[] out) {
        // out is filled from index 0, not from offset, and needs len * 2 bytes.
        for (int i = 0; i < len; i++) {
            int sample = alaw2linear(alaw[offset + i]);
            out[i * 2] = (byte) sample;
            out[i * 2 + 1] = (byte) (sample >> 8);
        }
        return len * 2;
    }

    public static byte linear2alaw(short pcm) {
        // Keeps the top 13 bits. Example: 1000 gives 125, segment 2, code 0x2F, sent as 0xFA.
        // Decoding 0xFA gives 1008.
        int value = pcm >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            // One's-complement magnitude, so -1 maps to 0 with the negative mask.
            value = -value - 1;
        }
        int seg = 0;
        while (seg < 8 && value > SEG_AEND[seg]) {
            seg++;
        }
        // Above the last segment end the output clips to the loudest code.
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        if (seg < 2) {
            aval |= (value >> 1) & 0x0F;
        } else {
            aval |= (value >> seg) & 0x0F;
        }
        return (byte) (aval ^ mask);
    }

    public static short alaw2linear(byte alaw) {
        int a = (alaw ^ 0x55) & 0xFF;
        int t = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                t += 0x108;
                t <<= seg - 1;
                break;
        }
        // After the 0x55 mask is removed, bit 0x80 set means positive, matching the 0xD5 mask in
        // linear2alaw.
        return (short) ((a & 0x80) != 0 ? t : -t);
    }
}
