/*
 * Holds one resolved host: its name, answer type, a mutable list of address strings and an
 * absolute expiry time in epoch milliseconds; toString prints every field.
 */
package dns;

import java.util.ArrayList;
import java.util.List;

public final class HostConfig {
    public final String host;
    public final int type;
    public List<String> ips;
    /**
     * Absolute deadline, compared by HostConfigs.resolve against System.currentTimeMillis() to
     * decide whether the entry is still usable.
     */
    public final long expiresAt;



    public int getType() {
        return type;
    }

    public HostConfig(String host, int type, long expiresAt, ArrayList arrayList) {
        this.host=host;
        this.type=type;
        this.expiresAt=expiresAt;
        this.ips=arrayList;
    }

    @Override
    public final String toString() {
        return "DomainInfo{" +
                "host='" + host + '\'' +
                ", type=" + type +
                ", mExpiresin=" + expiresAt +
                ", ips='" + ips + '\'' +
                '}';
    }
}
