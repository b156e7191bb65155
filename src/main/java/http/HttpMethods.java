package http;

public final class HttpMethods {
    private HttpMethods() {
    }

    /**
     * Whether a class of that name can be loaded, i.e. whether an optional SDK is in the app.
     */
    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
