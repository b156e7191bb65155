/*
 * Builds and sends one A/B-test config request from a RequestParams bundle, which the constructor
 * copies into its own fields. Callers construct an instance and then call request(). request()
 * first sets shared static state: HttpLog.configUrl, DesDecryptor.desKey and HttpLog.configStore.
 * It then formats the full request URL and checks the stores. If ResponseCache holds a response,
 * that response goes straight to the callback; otherwise a signed HttpRequest2 is built and queued
 * on the Dispatcher, and ResponseHandler handles the reply.
 */
package commerce.abtest;

import config.ConfigStore;
import cache.ResponseCache;
import util.crypto.DesDecryptor;
import util.crypto.HttpLog;
import app.compose.Dispatcher;
import errors.AbRequestException;
import app.http2.HttpRequest2;
import request.RequestTask;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cs.bd.framework.utils.ServerSetting;

import com.cs.statistic.utiltool.Machine;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class AbTestRequest {

    /**
     *
     *  请求参数对象
     *
     */
    public static final class RequestParams {

        /**
         * Copied into sid, which is URL-encoded into the sid slot and also sent as the sid query
         * parameter.
         */
        public String url;

        /**
         * Copied into cid and sent as cid.
         */
        public int path;

        /**
         * Copied into statType, which ResponseHandler passes along when reporting failures.
         */
        public int method;

        public int retryCount;

        public String signature;

        public String host;

        public int scheme;

        public int timeout;

        public int cacheTime;

        /**
         * Becomes userFrom. It starts as an empty string, so user_from is sent empty unless the
         * caller sets it.
         */
        public String emptyDefault = "";

        /**
         * Becomes needDecode, which makes ResponseHandler decrypt the body before parsing it as
         * JSON.
         */
        public boolean signed;

        /**
         * Must be non-null, because the constructor calls getPackageName on it and passes it to
         * Machine.getAndroidId.
         */
        public Context context;


        public enum SourceType {
            MAIN_PACKAGE,
            DEBUG_PACKAGE,
            TEST
        }
    }

    /**
     *
     *  回调接口
     *
     */
    public interface Callback {

        /**
         *
         *  响应回调
         *
         */
        void onResponse(String content);

        /**
         *
         *  错误回调
         *
         */
        void onError(String message, int statusCode);
    }

    /**
     * Stays null if ConfigStore.open throws FileNotFoundException, and request() checks for null
     * before using it.
     */
    public ConfigStore cacheStore;

    public boolean needDecode;

    public String userFrom;

    public String utmSource;

    /**
     *
     *  基础构造函数
     *
     */
    public AbTestRequest(RequestParams requestParams) {

        utmSource = "";

        userFrom = "";

        needDecode = false;

        // Each RequestParams field goes into a field with a different name; for example, path
        // becomes cid, timeout becomes cacheDays and cacheTime becomes upgradeFlag. Both the
        // format arguments and the query parameters read these new names.
        sid = requestParams.url;

        cid = requestParams.path;

        statType = requestParams.method;

        versionCode = requestParams.retryCount;

        locale = requestParams.signature;

        utmSource = requestParams.host;

        entrance =requestParams.scheme;

        cacheDays = requestParams.timeout;

        upgradeFlag = requestParams.cacheTime;

        context = requestParams.context;

        androidId = Machine.getAndroidId(context);

        // Both keys start as null and are filled from string resources the first time request()
        // misses the cache.
        productKey = null;

        accessKey = null;

        // An open failure is swallowed, so construction still succeeds and cacheStore stays null.
        try {
            cacheStore = ConfigStore.open(context);
        } catch (FileNotFoundException ignored) {
        }

        this.userFrom = requestParams.emptyDefault;

        this.needDecode = requestParams.signed;

        this.packageName = context.getPackageName();
    }

    public final String sid;

    public final int cid;

    public final int statType;

    public final int versionCode;

    public final String locale;

    public final int entrance;

    public final int cacheDays;

    public final int upgradeFlag;

    public final Context context;

    public final String androidId;

    public final String packageName;

    public String productKey;

    public String accessKey;

    /**
     * Null until request() runs. After that it is the cache key and the URL that ResponseHandler
     * reports with.
     */
    public String requestUrl;

    /**
     * Either answers synchronously from a stored response or queues a network call. It can throw
     * AbRequestException before any callback runs, and a malformed URL is reported through onError
     * with -1.
     */
    public final void request(
            Callback c) throws AbRequestException {

        Resources resources = context.getResources();

        // getIdentifier returns 0 when no string resource has that name, which is why the value is
        // checked against 0 below.
        int key = resources.getIdentifier("cfg_commerce_ab_key", "string",context.getPackageName());

        boolean serverSuccess = !TextUtils.isEmpty("");

        if (serverSuccess) {

            String commerceAbUrl = String.format("http://%s/abtestcenter/cfg", "");

            HttpLog.configUrl = commerceAbUrl;

        } else {

            // HttpLog.configUrl is replaced only when this resource exists and is non-empty;
            // otherwise whatever value the static field already holds is used.
            int protocol = resources.getIdentifier("cfg_commerce_ab_protocol", "string",
                    context.getPackageName());

            if (protocol != 0) {

                String string = resources.getString(protocol);

                if (!TextUtils.isEmpty(string)) {

                    HttpLog.configUrl = string;
                }
            }
        }

        if (key != 0) {

            // Sets the static key that DesDecryptor.decrypt uses later, so it affects every
            // instance, not only this one.
            String string = resources.getString(key);

            if (!TextUtils.isEmpty(string)) {

                DesDecryptor.desKey = string;
            }
        }

        StringBuilder stringBuilder = new StringBuilder();

        String baseUrl = ServerSetting.url(HttpLog.configUrl);

        stringBuilder.append(baseUrl);

        stringBuilder.append(BASE_REQ_URL_PARAM_FORMAT);

        String decodeSId;

        String decodeLocale;

        String decodeUtmSource;

        String decodeAndroidId;

        // The twelve slots match the twelve specifiers in BASE_REQ_URL_PARAM_FORMAT in order, and
        // the %d slots get boxed ints. Too few arguments or a wrong type makes String.format
        // throw.
        Object[] args = new Object[12];

        // The one-argument URLEncoder.encode uses the platform default charset and throws
        // NullPointerException on null. This means sid, locale, utmSource, androidId, packageName
        // and userFrom must all be non-null.
        decodeSId = URLEncoder.encode(sid);

        args[0] = decodeSId;

        args[1] = cid;

        args[2] = versionCode;

        decodeLocale = URLEncoder.encode(locale);

        args[3] = decodeLocale;

        decodeUtmSource = URLEncoder.encode(utmSource);

        args[4] = decodeUtmSource;

        args[5] = entrance;

        args[6] = cacheDays;

        args[7] = upgradeFlag;

        decodeAndroidId = URLEncoder.encode(androidId);

        args[8] = decodeAndroidId;

        // A constant that fills the sdk_stat slot.
        args[9] = 1;

        String decodePackageName = URLEncoder.encode(packageName);

        args[10] = decodePackageName;

        String decodeUserFrom = URLEncoder.encode(userFrom);

        args[11] = decodeUserFrom;

        String url = stringBuilder.toString();

        // Stored on the instance so that ResponseHandler can cache the reply under the same key.
        String requestUrls = this.requestUrl = String.format(url, args);

        boolean hasCacheData = false;

        try {

            // Also publishes the opened store through the static HttpLog.configStore.
            ConfigStore configStore = HttpLog.configStore = ConfigStore.open(context);

            if (configStore.get(requestUrls) != null) {

                hasCacheData = true;
            }
        } catch (FileNotFoundException ignored) {
        }

        // When the config store already has an entry for this URL and cacheStore opened, request
        // ends with AbRequestException and neither callback method is called.
        if (hasCacheData) {

            if (cacheStore != null) {

                cacheStore.get(requestUrl);

                throw new AbRequestException();
            }
        }

        // A stored response for this URL is delivered without a new request
        String cachedResponse = ResponseCache.getCachedResponse(context, this.requestUrl);

        boolean noCachedResponse = TextUtils.isEmpty(cachedResponse);

        if (noCachedResponse) {

            Resources resources2 = context.getResources();

            String commerce_ad_request_product_key = "cfg_commerce_ad_request_product_key";

            int product = resources2.getIdentifier(commerce_ad_request_product_key,
                    "string", context.getPackageName());

            // A key the caller assigned before request() is kept; the resource value is only a
            // fallback.
            if (TextUtils.isEmpty(productKey)) {

                if (product != 0) {

                    productKey = resources2.getString(product);
                }
            }

            String commerce_ad_request_access_key = "cfg_commerce_ad_request_access_key";

            int access = resources2.getIdentifier(commerce_ad_request_access_key,
                    "string", context.getPackageName());

            if (TextUtils.isEmpty(accessKey)) {

                if (access != 0) {

                    accessKey = resources2.getString(access);
                }
            }

            try {

                URL url2 = new URL(requestUrl);

                String authority = url2.getProtocol();

                String baseUrls = authority + "://" + url2.getAuthority();

                String path = url2.getPath();

                HttpRequest2.Builder paramsBuilder = new HttpRequest2.Builder();

                paramsBuilder.method = 1;

                paramsBuilder.setUrl(baseUrls);

                paramsBuilder.queryUri = path;

                paramsBuilder.addQueryParam("prodkey", productKey);

                paramsBuilder.addQueryParam("gzip", GZIP_FORMAT_FLAG);

                paramsBuilder.addQueryParam("sid", sid);

                paramsBuilder.addQueryParam("cid", "" + cid);

                paramsBuilder.addQueryParam("cversion", "" + versionCode);

                paramsBuilder.addQueryParam("local", locale);

                paramsBuilder.addQueryParam("utm_source", utmSource);

                paramsBuilder.addQueryParam("entrance", "" + entrance);

                paramsBuilder.addQueryParam("cdays", "" + cacheDays);

                paramsBuilder.addQueryParam("isupgrade", "" + upgradeFlag);

                paramsBuilder.addQueryParam("aid", androidId);

                paramsBuilder.addQueryParam("sdk_stat", STAT_FORMAT_FLAG);

                paramsBuilder.addQueryParam("pkgname", packageName);

                paramsBuilder.addQueryParam("user_from", userFrom);

                boolean hiidoProduct = !TextUtils.isEmpty("");

                if (hiidoProduct) {

                    String baseUrl2 = "";

                    paramsBuilder.signedHeaders.put("Host", baseUrl2);
                }

                // A non-empty accessKey turns on signing, with accessKey as the secret and the
                // result in the X-Signature header.
                boolean notEmpty = !TextUtils.isEmpty(accessKey);

                if (notEmpty) {

                    String secret = accessKey;

                    paramsBuilder.signed = true;

                    paramsBuilder.signatureHeader = "X-Signature";

                    paramsBuilder.secret = secret;
                }

                boolean productGuid = !TextUtils.isEmpty(productKey);

                if (productGuid) {

                    String key3 = "prodkey";

                    String productKey2 = productKey;

                    paramsBuilder.addQueryParam(key3, productKey2);
                }

                HttpRequest2 requestParams = paramsBuilder.build();

                // The handler keeps this instance and the callback, so requestUrl, sid and the
                // other fields must not change while the task is pending.
                ResponseHandler handler = new ResponseHandler(this, c);

                RequestTask task = new RequestTask(requestParams, handler);

                Dispatcher.getInstance().enqueue(task);

            } catch (MalformedURLException e) {

                // A URL that cannot be parsed is reported as status -1, and nothing is queued.
                String message = e.getMessage();

                c.onError(message, -1);

            }

        } else {

            // A cache hit calls back synchronously on the caller's thread.
            c.onResponse(cachedResponse);
        }
    }

    /**
     * The placeholders follow the order of args in request(), and sv is fixed at 4.
     */
    private static final String BASE_REQ_URL_PARAM_FORMAT = "?gzip=0&sid=%s&cid=%d&cversion=%d&local=%s" +
            "&utm_source=%s&entrance=%d&cdays=%d&isupgrade=%d" +
            "&aid=%s&sdk_stat=%d&pkgname=%s&user_from=%s&sv=4";

    /**
     * Sent as the sdk_stat query parameter.
     */
    private static final String STAT_FORMAT_FLAG = "1";

    private static final String GZIP_FORMAT_FLAG = "0";
}
