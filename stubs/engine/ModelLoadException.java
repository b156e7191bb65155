package engine;

/** Stand-in for the face engine's checked exception of this name (vendor SDK). */
public class ModelLoadException extends Exception {
    public ModelLoadException(String message) {
        super(message);
    }
}
