/*
 * Builds one process-wide set of commerce settings: ad-request product and access keys, two
 * integer ids and an optional custom domain. The keys come from the tracker's init key/value when
 * those are non-blank, and otherwise from named string resources, which are read through a
 * ResourceAccessor over the innermost base context. getInstance creates the object on its first
 * call and returns that same object on every later call.
 */
package app.config;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import com.cs.bd.buytracker.TrackerRequest;
import com.cs.bd.buytracker.UserTrackManager;

import java.util.regex.Pattern;

public final class CommerceConfig {

    public static CommerceConfig instance;
    public final ResourceAccessor resourceAccessor;
    public final String adRequestProductKey;
    public final String adRequestAccessKey;
    public final int funId;
    public final int statisticId;
    public final Uri customDomain;
    public final boolean customDomainIsIp;

    public CommerceConfig(Context context) {
        context.getApplicationContext();
        // Peels off ContextWrapper layers until one has no base context or the object is not a
        // wrapper; ResourceAccessor then takes its package name and resources from that innermost
        // context.
        while (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        resourceAccessor = new ResourceAccessor(context, 0);

        TrackerRequest.KeyValue userkv = UserTrackManager.InstanceHolder.INSTANCE.initParam.keyValue;
        String productKey = null;
        // The assignment inside the condition leaves productKey holding userkv.key, so the
        // resource is read only when keyValue is null or its key is null, empty or
        // whitespace-only.
        if (userkv == null || ProcessUtils.isBlank(productKey = userkv.key)) {
            productKey = resourceAccessor.getString("cfg_commerce_ad_request_product_key");
        }
        adRequestProductKey = productKey;

        String accessKey = null;
        if (userkv == null || ProcessUtils.isBlank(accessKey = userkv.value)) {
            accessKey = resourceAccessor.getString("cfg_commerce_ad_request_access_key");
        }
        adRequestAccessKey = accessKey;

        funId = resourceAccessor.getInteger("cfg_commerce_funid_45");
        statisticId = resourceAccessor.getInteger("cfg_commerce_statistic_id_105");

        Uri parsedDomain = null;
        // Any failure here, including a string resource that cannot be found, is swallowed and
        // leaves customDomain null.
        try {
            parsedDomain = Uri.parse(resourceAccessor.getString("cfg_commerce_custom_domain"));
        } catch (Throwable ignored) {}
        customDomain = parsedDomain;

        String host = null;
        if (customDomain != null) {
            host = customDomain.getHost();
        }

        customDomainIsIp = host != null
                ? Pattern.matches("^\\d+(.\\d+)+", host)
                : false;
        if (customDomain != null) {
            customDomain.toString();
        }
    }

    /**
     * Double-checked creation under the class lock; the context matters only on the first call,
     * and later calls ignore it.
     */
    public static CommerceConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CommerceConfig.class) {
                if (instance == null) {
                    instance = new CommerceConfig(context);
                }
            }
        }
        return instance;
    }

}
