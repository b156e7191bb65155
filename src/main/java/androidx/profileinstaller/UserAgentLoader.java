/*
 * Runnable with two jobs, chosen by the constructor that built it. Kind 0 calls
 * ProfileInstallerInitializer.installAfterDelay with the context. Kind 1 looks up the web user
 * agent string by three attempts in turn: a reflected WebSettings constructor, then a temporary
 * WebView, then WebSettings.getDefaultUserAgent. It caches and stores any result, builds a
 * fallback string from build and locale data when the result is empty, and passes the final string
 * to the OaidRefreshDispatcher.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.buytracker.data.http.OaidRefreshDispatcher;
import com.cs.bd.commerce.util.DeviceTypeUtils;
import app.config.ProcessUtils;

import java.lang.reflect.Constructor;
import java.util.Locale;

public final class UserAgentLoader implements Runnable {
    /**
     * Holds either the ProfileInstallerInitializer or the OaidRefreshDispatcher, matching kind;
     * run casts it by kind, so the two must stay paired.
     */
    public final Object target;
    public final int kind;
    public final Context context;

    public UserAgentLoader(Context context, OaidRefreshDispatcher oaidRefreshDispatcher) {
        this.kind = 1;
        this.context = context;
        this.target = oaidRefreshDispatcher;
    }

    public UserAgentLoader(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.kind = 0;
        this.target = profileInstallerInitializer;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ProfileInstallerInitializer) this.target).installAfterDelay(this.context);
                return;
            default:
                Context context = this.context;
                ProcessUtils.UserAgentCallback callback = (ProcessUtils.UserAgentCallback) this.target;
                String country = null;
                String userAgent;
                try {
                    // Looks up the declared (Context, WebView) constructor and calls it with a
                    // null WebView; any Throwable from the lookup, the call or the getter falls
                    // through to the WebView attempt.
                    Constructor declaredConstructor = WebSettings.class.getDeclaredConstructor(new Class[]{Context.class, WebView.class});
                    declaredConstructor.setAccessible(true);
                    try {
                        WebSettings webSettings = (WebSettings) declaredConstructor.newInstance(new Object[]{context, null});
                        webSettings.getUserAgentString();
                        userAgent = webSettings.getUserAgentString();
                    } finally {
                        // Resets the accessible flag whether construction succeeded or threw.
                        declaredConstructor.setAccessible(false);
                    }
                } catch (Throwable reflectionError) {
                    try {
                        // Creates a real WebView, reads its settings and destroys it; if the
                        // constructor or the getter throws, destroy is skipped and the
                        // default-agent call is tried instead.
                        WebView webView = new WebView(context);
                        userAgent = webView.getSettings().getUserAgentString();
                        webView.destroy();
                    } catch (Throwable webViewError) {
                        try {
                            userAgent = WebSettings.getDefaultUserAgent(context);
                        } catch (Throwable defaultAgentError) {
                            // When all three attempts fail, the agent is null, which skips the
                            // preference write and leads to the fallback string below.
                            userAgent = null;
                        }
                    }
                }
                // The result replaces the cached value even when it is null, but only a non-null
                // value is saved under the userAgent preference key; apply writes it without
                // blocking.
                ProcessUtils.processNameCache = userAgent;
                if (ProcessUtils.processNameCache != null) {
                    UserTrackManager.InstanceHolder.INSTANCE.serverConfig.preferences.edit().putString("userAgent", ProcessUtils.processNameCache).apply();
                }
                // An empty string also takes this path, although it has already been cached and
                // stored above.
                if (TextUtils.isEmpty(userAgent)) {
                    StringBuffer stringBuffer = new StringBuffer();
                    String release = Build.VERSION.RELEASE;
                    // An empty release becomes 1.0, so release 14 starts the buffer as "14; " and
                    // an empty one as "1.0; ".
                    if (release.length() <= 0) {
                        release = "1.0";
                    }
                    stringBuffer.append(release);
                    stringBuffer.append("; ");
                    boolean largeScreenChecked = DeviceTypeUtils.largeScreenChecked;
                    String language = context.getResources().getConfiguration().locale.getLanguage();
                    if (language != null) {
                        if ("en_us".equals(language.toLowerCase())) {
                            language = "en";
                        }
                        stringBuffer.append(language.toLowerCase());
                        try {
                            // Country comes from the SIM's ISO code, then from the default
                            // locale's country, and becomes ZZ when both are empty; a SIM code us
                            // and language en append "en-us".
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            if (telephonyManager != null) {
                                country = telephonyManager.getSimCountryIso().toUpperCase();
                            }
                        } catch (Throwable telephonyError) {
                            telephonyError.printStackTrace();
                        }
                        if (TextUtils.isEmpty(country)) {
                            country = Locale.getDefault().getCountry().toUpperCase();
                        }
                        if (TextUtils.isEmpty(country)) {
                            country = "ZZ";
                        }
                        if (country == null) {
                            country = "error";
                        }
                        stringBuffer.append("-");
                        stringBuffer.append(country.toLowerCase());
                    } else {
                        stringBuffer.append("en");
                    }
                    // The model is appended only when the codename is REL and the model name is
                    // non-empty; the build ID is appended only when it is non-empty.
                    if ("REL".equals(Build.VERSION.CODENAME) && Build.MODEL.length() > 0) {
                        stringBuffer.append("; ");
                        stringBuffer.append(Build.MODEL);
                    }
                    if (Build.ID.length() > 0) {
                        stringBuffer.append(" Build/");
                        stringBuffer.append(Build.ID);
                    }
                    // The buffer fills the %s slot, so "14; en-us; M1 Build/X1" yields
                    // "Mozilla/5.0 (Linux; U; Android 14; en-us; M1 Build/X1) AppleWebKit/533.1
                    // ...", which then goes to the dispatcher.
                    userAgent = String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1", new Object[]{stringBuffer});
                }
                ((OaidRefreshDispatcher) callback).deliver(userAgent);
                return;
        }
    }
}
