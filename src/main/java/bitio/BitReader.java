/*
 * One bit offset is shared by every method. readBytes takes eight bits per byte, so it works at
 * any alignment. Only readBits checks the limit, so after a skip or seek past it the next read
 * throws.
 */
package bitio;

/**
 * Reads a byte array bit by bit, most significant bit first, up to limit bytes. The position
 * counts whole bytes; seek takes a bit offset.
 */
public final class BitReader {
    private final byte[] data;
    private final int limit;
    private int bitOffset;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Reads up to 32 bits as an unsigned value. */
    public int readBits(int count) {
        if (bitOffset + count > limit * 8) {
            throw new IllegalStateException("read past " + limit + " bytes");
        }
        int value = 0;
        for (int i = 0; i < count; i++, bitOffset++) {
            // bitOffset >> 3 picks the byte and 7 - (bitOffset & 7) picks the bit within it.
            // Offset 10 reads bit 5 of byte 1, counting 0 as the least significant bit.
            int bit = (data[bitOffset >> 3] >> (7 - (bitOffset & 7))) & 1;
            value = (value << 1) | bit;
        }
        return value;
    }

    public void skipBits(int count) {
        bitOffset += count;
    }

    public void skipBytes(int count) {
        bitOffset += count * 8;
    }

    public void readBytes(byte[] buffer, int length) {
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) readBits(8);
        }
    }

    /** The byte the next read starts in. */
    public int getPosition() {
        // Rounds down, so in the middle of a byte it reports that byte: offset 13 gives 1.
        return bitOffset / 8;
    }

    public void seek(int bitOffset) {
        this.bitOffset = bitOffset;
    }
}
