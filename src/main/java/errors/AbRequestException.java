package errors;

/**
 * Thrown by AbTestRequest.request when the AB server has asked, through a cached error reply,
 * not to be asked again yet.
 */
public final class AbRequestException extends Exception {
    public AbRequestException() {
    }
}
