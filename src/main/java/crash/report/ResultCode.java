/*
 * Upload result; CrashReporter treats code 0 as success, and a Throwable maps to IO_ERROR, 207.
 */
package crash.report;

public final class ResultCode {

    public final int code;

    public ResultCode() {
        this.code = 0;
    }

    public ResultCode(int code) {
        this.code = code;
    }

    public ResultCode(Throwable throwable) {
        this.code = IO_ERROR;
        throwable.getMessage();
    }

    public ResultCode(int code, int httpCode) {
        this.code = code;
    }

    public static final int IO_ERROR = 207;
}
