/*
 * Holds a single value; the reference is final, but the value itself may change.
 */
package wrappers;

public final class Pair<V> {
    public final V value;

    public Pair(V value) {
        this.value = value;
    }
}
