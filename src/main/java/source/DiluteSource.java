/*
 * Bundles an untyped list with its strategy; isSingleItem lets callers branch before they read the
 * list.
 */
package source;

import java.util.List;

import dilute.DiluteStrategy;

/**
 * A list of dilute checks and the strategy that fits it.
 */
public interface DiluteSource {
    DiluteStrategy getStrategy();

    List getList();

    boolean isSingleItem();
}
