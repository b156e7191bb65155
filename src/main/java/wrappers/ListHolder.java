/*
 * Keeps the list by reference and untyped, so T places no constraint on its elements.
 */
package wrappers;

import java.util.List;

public class ListHolder<T> {
    public final List items;

    public ListHolder(List items) {
        this.items = items;
    }
}
