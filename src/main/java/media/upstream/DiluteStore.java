package media.upstream;

/**
 * A source that data readers read from; its read failures are DiluteStoreExceptions.
 */
public final class DiluteStore {

    private DiluteStore() {
    }

    public static final class DiluteStoreException extends DataSourceIOException {
        public DiluteStoreException(String message) {
            super(message);
        }
    }
}
