/*
 * Copies a mutable Request into a fixed snapshot, so setting a Request field after the constructor
 * no longer affects this request. Callers set the optional Request fields first and then build.
 * AdStatisticsUploader and the chain read only the snapshot.
 */
package adrequest;

import android.content.Context;

import ad.chain.AdListenerHolder;
import ad.loader.AdLoader;
import ad.module.model.ModuleDataItem;
import kotlin.jvm.functions.Function1;

/**
 * One ad request: the virtual module to load, who hears the result, and how it loads. Built from a
 * {@link Request}.
 */
public final class AdContextInfo {
    public final Context context;
    public final int virtualModuleId;
    public final String buyChannel;
    public final int type;
    public final AdListenerHolder.AdEventListener listener;
    public final boolean cacheEnabled;
    public final boolean autoLoad;
    public final AdLoader loader;
    public final Function1<ModuleDataItem, Boolean> loadFilter;
    public final boolean statisticEnabled;

    public AdContextInfo(Request request) {
        context = request.context;
        virtualModuleId = request.virtualModuleId;
        buyChannel = request.buyChannel;
        type = request.type;
        listener = request.listener;
        cacheEnabled = request.cacheEnabled;
        autoLoad = request.autoLoad;
        loader = request.loader;
        loadFilter = request.loadFilter;
        statisticEnabled = request.statisticEnabled;
    }

    /**
     * Whether the chain may load this module: every module passes when there is no filter.
     */
    public boolean canLoad(ModuleDataItem item) {
        // A filter that returns null or false rejects the module. Boolean.TRUE.equals avoids
        // unboxing a null result.
        return loadFilter == null || Boolean.TRUE.equals(loadFilter.invoke(item));
    }

    /**
     * Required values go through the constructor. cacheEnabled, autoLoad, loader and loadFilter
     * start off or null, while statisticEnabled starts true.
     */
    public static final class Request {
        public final Context context;
        public final int virtualModuleId;
        public final String buyChannel;
        public final int type;
        public final AdListenerHolder.AdEventListener listener;
        public boolean cacheEnabled;
        public boolean autoLoad;
        public AdLoader loader;
        public Function1<ModuleDataItem, Boolean> loadFilter;
        public boolean statisticEnabled = true;

        public Request(Context context, int virtualModuleId, String buyChannel, int type, AdListenerHolder.AdEventListener listener) {
            this.context = context;
            this.virtualModuleId = virtualModuleId;
            this.buyChannel = buyChannel;
            this.type = type;
            this.listener = listener;
        }

        public Request(Context context, int virtualModuleId, AdListenerHolder.AdEventListener listener) {
            // The short form leaves buyChannel null, so the module request falls back to the
            // holder's channel id. It also sets type to -1.
            this(context, virtualModuleId, null, -1, listener);
        }
    }
}
