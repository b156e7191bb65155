/*
 * Static slots for the crash reporter's config and device id provider, both null until assigned;
 * getDeviceIdProvider returns the field as it is.
 */
package crashsdk;

import crashconfig.CrashConfig;

/** The crash reporter's settings and the device id it reports under. */
public final class CrashGlobal {
    public static CrashConfig config;
    public static DeviceIdProvider deviceIdProvider;

    private CrashGlobal() {
    }

    public static DeviceIdProvider getDeviceIdProvider() {
        return deviceIdProvider;
    }

    public interface DeviceIdProvider {
        String getDeviceId();
    }
}
