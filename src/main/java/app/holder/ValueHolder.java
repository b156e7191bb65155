/*
 * Immutable wrapper around one object reference, which may be null.
 */
package app.holder;

/**
 * 值持有类
 *
 */
public final class ValueHolder {

    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
