/*
 * Declares fourteen no-argument void logging operations grouped under the ATSApi name alog, each
 * tagged through ATSMethod with an integer id.
 */
package log.api;

import com.bytedance.sdk.openadsdk.ats.ATSApi;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;

@ATSApi("alog")
public interface AlogApi {
    /**
     * The ids are distinct but neither consecutive nor in declaration order, so a new method needs
     * an id not already listed.
     */
    @ATSMethod(1)
    void debugLog();

    @ATSMethod(10)
    void closeLog();

    @ATSMethod(11)
    void clearLogs();

    @ATSMethod(13)
    void rotateLog();

    @ATSMethod(14)
    void syncLog();

    @ATSMethod(15)
    void uploadLog();

    @ATSMethod(16)
    void enableLogs();

    @ATSMethod(17)
    void warnLog();

    @ATSMethod(3)
    void errorLog();

    @ATSMethod(4)
    void infoLog();

    @ATSMethod(5)
    void fatalLog();

    @ATSMethod(6)
    void verboseLog();

    @ATSMethod(7)
    void logStart();

    @ATSMethod(9)
    void flushLogs();

}
