/*
 * One shared constant, so every parser decodes text as UTF-8 whatever the platform's setting.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets the parsers decode text with.
 */
public final class Charsets {

    /** Android's default charset. */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
