/*
 * Adds nothing to ListHolder; the list is stored as given.
 */
package wrappers;

import java.util.List;

public final class PairCopy<T> extends ListHolder<T> {
    public PairCopy(List items) {
        super(items);
    }
}
