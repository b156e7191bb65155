package engine;

/** Stand-in for the face engine's logger (vendor SDK): writes to logcat. */
public class Logger2 {
    public void log(String msg) {
        FaceEngine.log(msg);
    }

    public void info(String msg) {
        FaceEngine.log(msg);
    }
}
