/*
 * Wraps ByteBuffer.wrap, which shares the array without copying it and reads big-endian by
 * default. Each read moves the position forward by the size read. release swaps in an empty
 * buffer, so later reads throw and the array is no longer referenced.
 */
package net.dorlevik.common.io.stream;

import java.nio.ByteBuffer;

/**
 * Big-endian read cursor over a byte array. Reads past the end throw
 * java.nio.BufferUnderflowException.
 */
public class ByteStreamReader {
    private ByteBuffer buffer;

    private ByteStreamReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static ByteStreamReader wrap(byte[] data) {
        return new ByteStreamReader(ByteBuffer.wrap(data));
    }

    public int readInt() {
        return buffer.getInt();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public byte readByte() {
        return buffer.get();
    }

    /**
     * Fills dst completely or throws, leaving the position unchanged.
     */
    public void readBytes(byte[] dst) {
        buffer.get(dst);
    }

    /**
     * Either fills all of dst or throws, so the return value is always dst.length.
     */
    public int read(byte[] dst) {
        buffer.get(dst);
        return dst.length;
    }

    public boolean hasMore() {
        return buffer.hasRemaining();
    }

    public int remaining() {
        return buffer.remaining();
    }

    public int getPosition() {
        return buffer.position();
    }

    public void setPosition(int position) {
        // ByteBuffer.position throws IllegalArgumentException for a negative position or one past
        // the limit.
        buffer.position(position);
    }

    public void release() {
        // After this, hasMore is false and remaining is 0.
        buffer = ByteBuffer.allocate(0);
    }
}
