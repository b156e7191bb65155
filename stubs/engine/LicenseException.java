package engine;

/** Stand-in for the face engine's checked exception of this name (vendor SDK). */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
