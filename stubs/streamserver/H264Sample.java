// Part of the stand-in stream server (stubs/streamserver): makes a small H.264 sample itself.
package streamserver;

import java.io.ByteArrayOutputStream;

/**
 * Builds a tiny H.264 Annex-B stream (Baseline profile, CAVLC) in which every picture is an IDR
 * made of I_PCM macroblocks: the samples are stored raw, so no transform or prediction is needed.
 * Each frame is SPS + PPS + IDR slice, so a decoder can start at any frame. The picture is a
 * solid colour per channel with a light bar that moves one step per frame.
 */
public class H264Sample {
    public static final byte[] START_CODE = {0, 0, 0, 1};
    private static final int MB_TYPE_I_PCM = 25;

    private final int width;
    private final int height;
    private final int channel;

    public H264Sample(int width, int height, int channel) {
        if (width % 16 != 0 || height % 16 != 0) {
            throw new IllegalArgumentException("size must be a multiple of 16");
        }
        this.width = width;
        this.height = height;
        this.channel = channel;
    }

    /**
     * One Annex-B access unit: start code + SPS, start code + PPS, start code + IDR slice.
     */
    public byte[] frame(int index) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeNal(out, 0x67, sps());
        writeNal(out, 0x68, pps());
        writeNal(out, 0x65, idrSlice(index));
        return out.toByteArray();
    }

    private byte[] sps() {
        BitWriter w = new BitWriter();
        w.bits(66, 8);                      // profile_idc: Baseline
        w.bits(0xC0, 8);                    // constraint_set0/1 (constrained baseline)
        w.bits(30, 8);                      // level_idc 3.0
        w.ue(0);                            // seq_parameter_set_id
        w.ue(0);                            // log2_max_frame_num_minus4
        w.ue(2);                            // pic_order_cnt_type 2 (output order = decode order)
        w.ue(1);                            // max_num_ref_frames
        w.bit(0);                           // gaps_in_frame_num_value_allowed_flag
        w.ue(width / 16 - 1);               // pic_width_in_mbs_minus1
        w.ue(height / 16 - 1);              // pic_height_in_map_units_minus1
        w.bit(1);                           // frame_mbs_only_flag
        w.bit(1);                           // direct_8x8_inference_flag
        w.bit(0);                           // frame_cropping_flag
        w.bit(0);                           // vui_parameters_present_flag
        w.trailingBits();
        return w.toByteArray();
    }

    private byte[] pps() {
        BitWriter w = new BitWriter();
        w.ue(0);                            // pic_parameter_set_id
        w.ue(0);                            // seq_parameter_set_id
        w.bit(0);                           // entropy_coding_mode_flag: CAVLC
        w.bit(0);                           // bottom_field_pic_order_in_frame_present_flag
        w.ue(0);                            // num_slice_groups_minus1
        w.ue(0);                            // num_ref_idx_l0_default_active_minus1
        w.ue(0);                            // num_ref_idx_l1_default_active_minus1
        w.bit(0);                           // weighted_pred_flag
        w.bits(0, 2);                       // weighted_bipred_idc
        w.se(0);                            // pic_init_qp_minus26
        w.se(0);                            // pic_init_qs_minus26
        w.se(0);                            // chroma_qp_index_offset
        w.bit(1);                           // deblocking_filter_control_present_flag
        w.bit(0);                           // constrained_intra_pred_flag
        w.bit(0);                           // redundant_pic_cnt_present_flag
        w.trailingBits();
        return w.toByteArray();
    }

    private byte[] idrSlice(int index) {
        BitWriter w = new BitWriter();
        w.ue(0);                            // first_mb_in_slice
        w.ue(7);                            // slice_type: I (all slices)
        w.ue(0);                            // pic_parameter_set_id
        w.bits(0, 4);                       // frame_num (always 0 in an IDR)
        w.ue(index & 0xFFFF);               // idr_pic_id, differs between neighbouring IDRs
        w.bit(0);                           // no_output_of_prior_pics_flag
        w.bit(0);                           // long_term_reference_flag
        w.se(0);                            // slice_qp_delta
        w.ue(1);                            // disable_deblocking_filter_idc: off
        int mbCols = width / 16;
        int mbRows = height / 16;
        int barX = (index * 8) % width;
        int y0 = 60 + channel * 30;
        int cb = 90 + channel * 25;
        int cr = 170 - channel * 20;
        for (int mbY = 0; mbY < mbRows; mbY++) {
            for (int mbX = 0; mbX < mbCols; mbX++) {
                w.ue(MB_TYPE_I_PCM);
                w.alignZero();              // pcm_alignment_zero_bit
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        int px = mbX * 16 + x;
                        boolean bar = px >= barX && px < barX + 16;
                        w.bits(bar ? 235 : y0 + (mbY * 16 + y) / 4, 8);
                    }
                }
                for (int i = 0; i < 64; i++) {
                    w.bits(cb, 8);
                }
                for (int i = 0; i < 64; i++) {
                    w.bits(cr, 8);
                }
            }
        }
        w.trailingBits();
        return w.toByteArray();
    }

    /**
     * Writes a start code, the NAL header byte and the payload with emulation-prevention bytes
     * (00 00 0x with x <= 3 becomes 00 00 03 0x).
     */
    private static void writeNal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.write(START_CODE, 0, START_CODE.length);
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            int v = b & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
    }

    static class BitWriter {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void bit(int b) {
            current = (current << 1) | (b & 1);
            if (++count == 8) {
                out.write(current);
                current = 0;
                count = 0;
            }
        }

        void bits(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                bit(value >> i);
            }
        }

        /** Unsigned Exp-Golomb. */
        void ue(int value) {
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            bits(0, len - 1);
            bits(v, len);
        }

        /** Signed Exp-Golomb. */
        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void alignZero() {
            while (count != 0) {
                bit(0);
            }
        }

        void trailingBits() {
            bit(1);
            alignZero();
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }
}
