/*
 * An immutable pair that PairCollector builds, with the key turned into a string or left null.
 */
package app.util.pairs;

/**
 * One loaded ad object, kept under the key (the ad's real id) that it was loaded for.
 */
public final class NamedValue {
    public final String name;
    public final Object value;

    public NamedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
