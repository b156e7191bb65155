/*
 * Stand-in for glide's WebP drawable (com.github.zjupure:webpdecoder, not served here): only the
 * members the app calls, the chain from the drawable's state through its frame loader to the
 * decoder's encoded bytes (obfuscated names, as the app's code reads them).
 */
package com.bumptech.glide.integration.webp.decoder;

import java.nio.ByteBuffer;

public class WebpDrawable {
    public final State l1IIIIlllIII;

    public WebpDrawable(ByteBuffer data) {
        l1IIIIlllIII = new State(new FrameLoader(new Decoder(data)));
    }

    public static final class State {
        public final FrameLoader l1ll11lI1Il;

        State(FrameLoader loader) {
            l1ll11lI1Il = loader;
        }
    }

    public static final class FrameLoader {
        public final Decoder l1ll11lI1Il;

        FrameLoader(Decoder decoder) {
            l1ll11lI1Il = decoder;
        }
    }

    public static final class Decoder {
        public final ByteBuffer l1ll11lI1Il;

        Decoder(ByteBuffer data) {
            l1ll11lI1Il = data;
        }
    }
}
