/*
 * Keeps the underlying cause, and as an IOException it flows through ordinary I/O handling.
 */
package stream;

import java.io.IOException;

/**
 * A value could not be read from a JsonStreamReader.
 */
public class ReaderException extends IOException {
    public ReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
