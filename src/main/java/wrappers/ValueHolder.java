/*
 * Wraps one Pair, and the value is reached through pair.value.
 */
package wrappers;

public final class ValueHolder<V> {
    public final Pair<V> pair;

    public ValueHolder(Pair<V> pair) {
        this.pair = pair;
    }
}
