package ad.chain;

import android.content.Context;

import adsource.AdSourceListener;
import loader.AdContextInfo;
import ad.module.model.ModuleDataItem;

import java.util.List;

/**
 * Holds what the chain needs to continue from nextIndex after an AdSourceChecker request. The
 * context and item arguments are not kept.
 */
public final class ChainCheckCallback implements AdSourceListener {
    public final AdChainLoader chainLoader;
    public final AdListenerHolder.AdEventListener listener;
    public final AdContextInfo contextInfo;
    public final List moduleList;
    public final int nextIndex;

    public ChainCheckCallback(int nextIndex, Context context, ModuleDataItem moduleItem, AdChainLoader chainLoader, AdListenerHolder.AdEventListener listener, AdContextInfo contextInfo, List moduleList) {
        this.chainLoader = chainLoader;
        this.listener = listener;
        this.contextInfo = contextInfo;
        this.moduleList = moduleList;
        this.nextIndex = nextIndex;
    }
}
