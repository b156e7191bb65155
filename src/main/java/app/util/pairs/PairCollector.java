/*
 * addAll appends one NamedValue per list entry, in list order, all carrying the same key as a
 * string. A null list adds nothing, and a null key stays null rather than becoming the text null.
 */
package app.util.pairs;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad objects one load produced, each kept with the key it was loaded for.
 */
public final class PairCollector<K, V> {
    public final List<NamedValue> pairs = new ArrayList<>();

    public void addAll(K key, List<?> values) {
        if (values == null) {
            return;
        }
        for (Object value : values) {
            pairs.add(new NamedValue(key == null ? null : String.valueOf(key), value));
        }
    }
}
