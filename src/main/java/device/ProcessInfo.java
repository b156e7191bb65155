package device;

/** This process's name, once found. */
public final class ProcessInfo {
    public static String processName;

    private ProcessInfo() {
    }
}
