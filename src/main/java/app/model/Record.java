/*
 * Plain holder pairing a string key with an expiry time value.
 */
package app.model;

public final class Record {
	public long expiryTime;
	public String key;
}
