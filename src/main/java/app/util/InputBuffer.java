/*
 * A reusable read cursor over a byte array. The reset methods point it at new bytes or reuse its
 * own array, and every read advances position by one byte per byte read. Reads go by position
 * only, so keeping them below limit is the caller's rule.
 */
package app.util;

import java.util.Arrays;

/**
 * A byte array read from the front, big-endian: data holds the bytes, position the next one to
 * read and limit the end of the readable bytes.
 */
public final class InputBuffer {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void resetWithData(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Empties the buffer and makes room for limit bytes. */
    public void resetWithLimit(int limit) {
        // The array only grows, and the old bytes are not kept when it does. A 16-byte array reset
        // to 8 is reused as is.
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    public void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            // Unlike resetWithLimit, this keeps the existing bytes and pads the new tail with
            // zeros.
            data = Arrays.copyOf(data, capacity);
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Reads the high byte first: bytes 0x01 0x02 give 258.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
