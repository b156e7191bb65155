package ad.chain;

import android.content.Context;

import com.cs.bd.ad.sdk.adsrc.AdLoadCallback;
import adrequest.AdContextInfo;
import ad.module.model.ModuleDataItem;
import ad.state.AdInfoBean;
import app.util.pairs.PairCollector;

import java.util.List;

/**
 * Holds what the chain needs to continue from nextIndex after an AdSourceChecker request, and
 * continues it when the network loader reports: loaded ads become the result checked at
 * nextIndex, a failure moves on past that item. The context argument is not kept.
 */
public final class ChainCheckCallback implements AdLoadCallback {
    public final AdChainLoader chainLoader;
    public final AdListenerHolder.AdEventListener listener;
    public final ModuleDataItem moduleItem;
    public final AdContextInfo contextInfo;
    public final List moduleList;
    public final int nextIndex;

    public ChainCheckCallback(int nextIndex, Context context, ModuleDataItem moduleItem, AdChainLoader chainLoader, AdListenerHolder.AdEventListener listener, AdContextInfo contextInfo, List moduleList) {
        this.chainLoader = chainLoader;
        this.listener = listener;
        this.moduleItem = moduleItem;
        this.contextInfo = contextInfo;
        this.moduleList = moduleList;
        this.nextIndex = nextIndex;
    }

    @Override
    public final void onLoadStart(ModuleDataItem item) {
        listener.onRequest(moduleItem);
    }

    @Override
    public final void onLoadSuccess(List<?> ads) {
        AdInfoBean info = null;
        if (ads != null && !ads.isEmpty()) {
            PairCollector<String, Object> collector = new PairCollector<>();
            collector.addAll(moduleItem.adId, ads);
            info = new AdInfoBean();
            info.adConfig = collector;
            info.startRequest(moduleItem);
        }
        chainLoader.loadFromIndex(contextInfo, moduleList, nextIndex, info, listener);
    }

    @Override
    public final void onLoadFailed(int code, String message) {
        chainLoader.loadFromIndex(contextInfo, moduleList, nextIndex, null, listener);
    }
}
