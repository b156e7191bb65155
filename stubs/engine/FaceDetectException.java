package engine;

/** Stand-in for the face engine's checked exception of this name (vendor SDK). */
public class FaceDetectException extends Exception {
    public FaceDetectException(String message) {
        super(message);
    }
}
