package engine;

/** Stand-in for the face engine's checked exception of this name (vendor SDK). */
public class EngineInitException extends Exception {
    public EngineInitException(String message) {
        super(message);
    }
}
