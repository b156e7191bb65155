/*
 * Holds one ad slot's config, its numeric state and the data item of its current request.
 */
package ad.state;

import ad.module.model.ModuleDataItem;
import app.util.pairs.PairCollector;

public final class AdInfoBean {
 
    public PairCollector<?, ?> adConfig;
    public int               state;
    public ModuleDataItem	callback;

    /**
     * Starting a request sets state to 2 and keeps the given item.
     */
    public void startRequest(ModuleDataItem module_item) {
        state = 2;
        callback = module_item;
    }
}
