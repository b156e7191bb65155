/*
 * Extends IOException, so parse failures travel through ordinary I/O error handling.
 */
package parsing;

import java.io.IOException;

public class ParseException extends IOException {
    public ParseException(String message) {
        super(message);
    }
}
