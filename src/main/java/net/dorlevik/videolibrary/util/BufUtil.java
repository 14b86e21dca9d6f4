/*
 * Decodes and encodes fixed-layout binary fields: packed BCD numbers and dates read from a
 * ByteStreamReader or ByteBuffer, zero-terminated GBK text, UTF-8 text, and integers turned into
 * big- or little-endian byte arrays. The BCD readers and putBcd all index the shared DECIMALISM
 * table of powers of ten, so the byte count alone fixes the weight of each nibble. The readers
 * consume bytes from the caller's reader or buffer, so fields must be read in the order they
 * appear.
 */
package net.dorlevik.videolibrary.util;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

import net.dorlevik.common.io.stream.ByteStreamReader;

public class BufUtil {
    /**
     * Powers of ten from 10^18 down to 1, 19 entries; for a field of count bytes the BCD methods
     * start at index length - 2*count, so count may be at most 9 or an index falls below zero.
     */
    public static final long[] DECIMALISM = new long[] {1000000000000000000L, 100000000000000000L, 10000000000000000L, 1000000000000000L, 100000000000000L, 10000000000000L, 1000000000000L, 100000000000L, 10000000000L, 1000000000L, 100000000L, 10000000L, 1000000L, 100000L, 10000L, 1000L, 100L, 10L, 1L};

    /**
     * Reads seven BCD bytes: a two-byte year, then one byte each for month, day, hour, minute and
     * second, in the default time zone; the month is lowered by one because Calendar months start
     * at zero, so a month byte of 0x03 becomes Calendar index 2.
     */
    public static final Date bcdDate7(ByteStreamReader r) {
        int year = (int)bcd(r, 2);
        int month = (int)bcd(r, 1);
        int day = (int)bcd(r, 1);
        int hour = (int)bcd(r, 1);
        int minute = (int)bcd(r, 1);
        int second = (int)bcd(r, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, minute, second);
        // Clearing the milliseconds stops the current time's milliseconds
        // leaking into the result.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Six-byte variant whose year is one BCD byte added to 2000, so a byte of 0x15 gives 15 + 2000
     * = 2015.
     */
    public static final Date bcdDate6(ByteStreamReader r) {
        int year = (int)bcd(r, 1) + 2000;
        int month = (int)bcd(r, 1);
        int day = (int)bcd(r, 1);
        int hour = (int)bcd(r, 1);
        int minute = (int)bcd(r, 1);
        int second = (int)bcd(r, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Reads four BCD bytes, a two-byte year then month and day, and returns midnight of that day
     * in the default time zone.
     */
    public static final Date bcdDateYYYYMMDD(ByteStreamReader r) {
        int year = (int)bcd(r, 2);
        int month = (int)bcd(r, 1);
        int day = (int)bcd(r, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 0, 0);
        // Seconds and milliseconds are cleared of the current time's.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static final String string(ByteBuffer b, int len) {
        return utf8(b, len);
    }

    /**
     * Consumes len bytes and decodes them as UTF-8; if fewer than len bytes remain or decoding
     * fails, the exception is swallowed and an empty string is returned.
     */
    public static final String utf8(ByteBuffer b, int len) {
        try {
            byte[] bb = new byte[len];
            b.get(bb);
            return new String(bb, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Consumes all len bytes but decodes as GBK only those before the first zero byte, so a
     * zero-padded fixed-width field leaves the buffer at the field's end; returns null if the GBK
     * charset is unavailable.
     */
    public static final String gbk(ByteBuffer b, int len) {
        byte[] bb = new byte[len];
        b.get(bb);
        int i = 0;

        // stop at the first zero terminator
        for(; i < bb.length; ++i) {
            if (bb[i] == 0) {
                break;
            }
        }

        try {
            return new String(bb, 0, i, "GBK");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads count packed BCD bytes, most significant first, with the high nibble one decimal place
     * above the low one; e.g. count 2 with bytes 0x20 0x24 uses weights 1000, 100, 10, 1 from
     * index 15, giving 2*1000 + 0*100 + 2*10 + 4 = 2024. Nibbles above 9 are not checked and
     * simply multiply their weight.
     */
    public static final long bcd(ByteStreamReader r, int count) {
        long rs = 0L;
        byte[] a = new byte[count];
        r.read(a);

        for(int i = 0; i < count; ++i) {
            rs += DECIMALISM[DECIMALISM.length - count * 2 + i * 2 + 1] * (long)(a[i] & 15);
            rs += DECIMALISM[DECIMALISM.length - count * 2 + i * 2] * (long)(a[i] >> 4 & 15);
        }

        return rs;
    }

    /**
     * Same digit weighting as the reader version, taken from the buffer's current position.
     */
    public static final long bcd(ByteBuffer b, int count) {
        long rs = 0L;
        byte[] a = new byte[count];
        b.get(a);

        for(int i = 0; i < count; ++i) {
            rs += DECIMALISM[DECIMALISM.length - count * 2 + i * 2 + 1] * (long)(a[i] & 15);
            rs += DECIMALISM[DECIMALISM.length - count * 2 + i * 2] * (long)(a[i] >> 4 & 15);
        }

        return rs;
    }

    /**
     * Same digit weighting as bcd, summed as a double instead of a long.
     */
    public static final double bcdDouble(ByteStreamReader r, int count) {
        double rs = 0.0D;
        byte[] a = new byte[count];
        r.read(a);

        for(int i = 0; i < count; ++i) {
            rs += (double)DECIMALISM[DECIMALISM.length - count * 2 + i * 2 + 1] * (double)(a[i] & 15);
            rs += (double)DECIMALISM[DECIMALISM.length - count * 2 + i * 2] * (double)(a[i] >> 4 & 15);
        }

        return rs;
    }

    /**
     * Reads bytes until a zero byte, which is consumed but not kept, or until the stream ends;
     * returns null if GBK decoding is unavailable.
     */
    public static final String gbk(ByteStreamReader r) {
        // The text can be no longer than what is left of the stream.
        byte[] bb = new byte[r.remaining()];

        byte b;
        int count = 0;
        // read until a zero terminator or the end of the stream
        while(r.hasMore() && (b = r.readByte()) != 0) {
            bb[count++] = b;
        }

        try {
            return new String(bb, 0, count, "GBK");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the lowest 2*count decimal digits of value as count packed BCD bytes, most
     * significant first, and drops any higher digits; e.g. 2024 with count 2 writes 0x20 0x24, and
     * with count 1 writes only 0x24.
     */
    public static final void putBcd(ByteBuffer buffer, long value, int count) {
        for(int m = DECIMALISM.length - count * 2; m < DECIMALISM.length; m += 2) {
            // a1 is the digit for the high nibble and a2 the next lower digit for the low nibble.
            long a1 = value / DECIMALISM[m] % 10L;
            long a2 = value / DECIMALISM[m + 1] % 10L;
            buffer.put((byte)(a1 << 4 | a2));
        }

    }

    /**
     * Moves forward only when at least offset bytes remain; otherwise the position stays where it
     * was and nothing signals it.
     */
    public static void skip(ByteStreamReader buffer, int offset) {
        if (buffer.remaining() >= offset) {
            buffer.setPosition(buffer.getPosition() + offset);
        }

    }

    public static void skip(ByteBuffer buffer, int offset) {
        if (buffer.remaining() >= offset) {
            buffer.position(buffer.position() + offset);
        }

    }

    public static byte[] longToBCD(long value, int byteLen) {
        return longToBCD(value, byteLen, true);
    }

    /**
     * Turns value into its decimal digits, left-pads them to an even count and parses each digit
     * pair as hex, so the decimal digits land in the nibbles: 12345 becomes "012345" and the bytes
     * 0x01 0x23 0x45.
     */
    public static byte[] longToBCD(long value, int byteLen, boolean low2High) {
        String valStr = Long.toString(value);
        if (valStr.length() % 2 != 0) {
            valStr = "0" + valStr;
        }

        byte[] bcdTmpByte = new byte[valStr.length() / 2];
        int i;
        if (low2High) {
            for(i = bcdTmpByte.length - 1; i >= 0; --i) {
                bcdTmpByte[i] = (byte)Integer.parseInt(valStr.substring(i * 2, (i + 1) * 2), 16);
            }
        } else {
            for(i = 0; i < bcdTmpByte.length; ++i) {
                bcdTmpByte[i] = (byte)Integer.parseInt(valStr.substring(i * 2, (i + 1) * 2), 16);
            }
        }

        // The result is right-aligned to byteLen: spare room becomes leading zero bytes, and when
        // it is too short the most significant bytes are dropped, so 12345 with byteLen 2 gives
        // 0x23 0x45.
        int repairLen = byteLen - bcdTmpByte.length;
        byte[] bcdByte = new byte[byteLen];
        if (repairLen > 0) {
            System.arraycopy(bcdTmpByte, 0, bcdByte, repairLen, bcdTmpByte.length);
        } else {
            System.arraycopy(bcdTmpByte, 0 - repairLen, bcdByte, 0, byteLen);
        }

        return bcdByte;
    }

    public static byte[] long2Byte(long value) {
        return long2Byte(value, true);
    }

    /**
     * With low2High true b[0] holds the most significant byte (big-endian), with false b[0] holds
     * the least significant (little-endian); e.g. 0x0102 ends in 01 02 or starts with 02 01.
     */
    public static byte[] long2Byte(long value, boolean low2High) {
        byte[] b = new byte[8];
        int i;
        if (low2High) {
            for(i = b.length - 1; i >= 0; --i) {
                b[i] = (byte)((int)(value >> (b.length - i - 1) * 8 & 255L));
            }
        } else {
            for(i = 0; i < b.length; ++i) {
                b[i] = (byte)((int)(value >> i * 8 & 255L));
            }
        }

        return b;
    }

    public static final long bytes2Long(byte[] a) {
        return bytes2Long(a, true);
    }

    /**
     * Reverses long2Byte for the same flag: true reads a[0] as the most significant byte, false
     * the last byte; each byte is masked so it cannot sign-extend, and with more than eight bytes
     * the earliest are shifted out.
     */
    public static final long bytes2Long(byte[] a, boolean low2High) {
        long c = 0L;
        int i;
        if (low2High) {
            for(i = 0; i < a.length; ++i) {
                c <<= 8;
                c |= (long)(a[i] & 255);
            }
        } else {
            for(i = a.length - 1; i >= 0; --i) {
                c <<= 8;
                c |= (long)(a[i] & 255);
            }
        }

        return c;
    }

    public static byte[] int2Byte(int value) {
        return int2Byte(value, true);
    }

    /**
     * Four-byte form of long2Byte with the same byte order for each flag value.
     */
    public static byte[] int2Byte(int value, boolean low2High) {
        byte[] b = new byte[4];
        int i;
        if (low2High) {
            for(i = b.length - 1; i >= 0; --i) {
                b[i] = (byte)(value >> (b.length - i - 1) * 8 & 255);
            }
        } else {
            for(i = 0; i < b.length; ++i) {
                b[i] = (byte)(value >> i * 8 & 255);
            }
        }

        return b;
    }

    public static byte[] short2Byte(short value) {
        return short2Byte(value, true);
    }

    /**
     * Two-byte form: true puts the high byte first, false the low byte first.
     */
    public static byte[] short2Byte(short value, boolean low2High) {
        byte[] b = new byte[2];
        if (low2High) {
            b[0] = (byte)(value >> 8);
            b[1] = (byte)value;
        } else {
            b[1] = (byte)(value >> 8);
            b[0] = (byte)value;
        }

        return b;
    }
}
