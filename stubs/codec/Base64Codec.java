package codec;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the streaming Base64 decoder that util.crypto.HttpLog calls under this name: input
 * is fed in pieces, a negative length ends it, and the decoded bytes are then in the context's
 * buffer (pos bytes, read from readPos). The decoding is commons-codec's.
 */
public final class Base64Codec {

    public static final class Context {
        public int pos;
        public int readPos;
        public byte[] buffer;
        final ByteArrayOutputStream input = new ByteArrayOutputStream();
    }

    public void decode(byte[] data, int length, Context context) {
        if (length >= 0) {
            context.input.write(data, 0, length);
            return;
        }
        context.buffer = Base64.decodeBase64(context.input.toByteArray());
        context.pos = context.buffer.length;
        context.readPos = 0;
        context.input.reset();
    }
}
