/*
 * Immutable: the reply body is kept as one unparsed string.
 */
package response;

/**
 * The body of a remote-config reply.
 */
public final class ResponseData {
    public final String body;

    public ResponseData(String body) {
        this.body = body;
    }
}
