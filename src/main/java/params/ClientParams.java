/*
 * An immutable holder: the three ids are set once at construction and travel together, with no
 * checks for null or empty values.
 */
package params;

/**
 * The ids the ad SDK reports its client by: channel, client id and advertising id.
 */
public final class ClientParams {
    public final String channel;
    public final String clientId;
    public final String advertisingId;

    public ClientParams(String channel, String clientId, String advertisingId) {
        this.channel = channel;
        this.clientId = clientId;
        this.advertisingId = advertisingId;
    }
}
