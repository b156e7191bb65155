/*
 * Serialises a StatRecord to bytes in this order: the name, a zero byte, the extra text or
 * nothing, a zero byte, the low 32 bits of timestamp and of duration as big-endian bytes, then the
 * raw payload. The two fields change type with the constructor. The no-argument form holds a
 * reusable 512-byte buffer and a data stream over it, which encode requires. The context form,
 * used by initialize for the shared instance, holds the context and a single-thread executor.
 */
package ad.chain;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import stats.StatRecord;

public final class StatsEncoder {
    /**
     * Set by the first initialize call and kept afterwards.
     */
    public static StatsEncoder instance;
    public final Object buffer;
    public final Object writer;

    public StatsEncoder() {
        buffer = new ByteArrayOutputStream(512);
        writer = new DataOutputStream((OutputStream) buffer);
    }

    public StatsEncoder(Context context) {
        // In this form the fields hold the context and a single-thread executor
        buffer = context;
        writer = Executors.newSingleThreadExecutor();
    }

    /**
     * Writes only the low 32 bits, most significant first. Example: 0x01020304 gives 01 02 03 04,
     * and 0x100000005 gives 00 00 00 05.
     */
    public static void writeIntBigEndian(DataOutputStream out, long value) throws IOException {
        out.writeByte((int) (value >>> 24) & 0xFF);
        out.writeByte((int) (value >>> 16) & 0xFF);
        out.writeByte((int) (value >>> 8) & 0xFF);
        out.writeByte((int) (value) & 0xFF);
    }

    /**
     * Later calls leave the existing instance in place.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new StatsEncoder(context);
        }
    }

    public final byte[] encode(StatRecord record) {
        ByteArrayOutputStream byteArrayOutputStream;
        Object dataOutputStream = this.writer;
        byteArrayOutputStream = (ByteArrayOutputStream) this.buffer;
        // Reset makes each result hold only this record. Because the buffer is shared per
        // instance, calls on one instance must not overlap.
        byteArrayOutputStream.reset();
        try {
            DataOutputStream stream = (DataOutputStream) dataOutputStream;
            stream.writeBytes(record.name);
            stream.writeByte(0);
            String extra = record.extra;
            // A null extra writes no text, so the record holds two zero bytes in a row.
            stream.writeBytes(extra == null ? "" : extra);
            stream.writeByte(0);
            writeIntBigEndian(stream, record.timestamp);
            writeIntBigEndian(stream, record.duration);
            // The payload has no length prefix, so it runs to the end of the returned array.
            stream.write(record.payload);
            stream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // The stream is backed by memory, so this wrap only turns the checked exception into
            // an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
