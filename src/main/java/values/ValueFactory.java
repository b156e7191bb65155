/*
 * Returns an untyped Object that the caller casts to its collection type.
 */
package values;

/** Makes the empty collection a parsed value starts from. */
public interface ValueFactory {
    Object createEmptySet();
}
