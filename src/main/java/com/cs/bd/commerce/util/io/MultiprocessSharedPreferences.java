/*
 * Gives a named preference store a SharedPreferences interface that works from any process of the
 * app, and also serves as the ContentProvider declared for that store. The two-argument
 * constructor finds which process the manifest puts this provider in and which process is running,
 * caching both names in static fields. It then picks either an HttpMethods store when the two
 * match or an AppConstants store given this instance, and every SharedPreferences method forwards
 * to that choice. When the system installs the provider through the no-argument constructor,
 * onCreate and the query, insert, update, delete and getType calls go to a lazily built
 * AppConstants delegate instead.
 */
package com.cs.bd.commerce.util.io;

import multiprocess.AppConstants;
import multiprocess.DiluteStore;
import multiprocess.ConfigProvider;
import multiprocess.HttpMethods;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.cs.bd.commerce.util.ProcessUtils;

import java.util.Map;
import java.util.Set;

/**
 * A high-available cross process shared preferences implemented based on the
 * ContentProvider.
 */
public class MultiprocessSharedPreferences extends ContentProvider implements SharedPreferences {
    /**
     * Handles the ContentProvider calls; it stays null until getProviderDelegate first creates it.
     */
    public AppConstants providerDelegate;
    /**
     * Store behind every SharedPreferences method below; only the two-argument constructor in this
     * class sets it, so those methods rely on an instance built that way.
     */
    public DiluteStore preferences;

    /**
     * Called by the system when it installs this content provider.
     */
    @Deprecated
    public MultiprocessSharedPreferences() {
    }

    /**
     * Requires this provider class to be declared in the manifest; otherwise the lookup below
     * finds nothing and the constructor throws IllegalArgumentException. Both process names are
     * resolved once per process and reused by later instances.
     */
    public MultiprocessSharedPreferences(Context context, String preferenceName) {
        // Look up the process the provider is declared to run in
        if (HttpMethods.providerProcessName == null) {
            // Double-checked under the HttpMethods class lock so that concurrent first
            // constructions scan the package only once.
            synchronized (HttpMethods.class) {
                if (HttpMethods.providerProcessName == null) {
                    PackageInfo packageInfo;
                    try {
                        // GET_PROVIDERS is what makes packageInfo.providers filled in; without it
                        // the array stays null and the search below cannot match.
                        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // A missing package is only logged; leaving packageInfo null lets the
                        // check after the search raise the error.
                        packageInfo = null;
                    }
                    if (packageInfo != null) {
                        ProviderInfo[] providers = packageInfo.providers;
                        if (providers != null) {
                            for (ProviderInfo info : providers) {
                                // Compares the declared class name with this class's exact name
                                // and keeps the first match.
                                if (info.name.equals(MultiprocessSharedPreferences.class.getName())) {
                                    HttpMethods.providerProcessName = info.processName;
                                    break;
                                }
                            }
                        }
                    }
                    if (HttpMethods.providerProcessName == null) {
                        throw new IllegalArgumentException("'ProviderProcessName' initialize failed, Unable to find explicit provider class "
                                + MultiprocessSharedPreferences.class.getName()
                                + "; have you declared this provider in your AndroidManifest.xml?");
                    }
                }
            }
        }
        boolean inTheStorageProcess = false;
        String providerProcessName = HttpMethods.providerProcessName;
        if (providerProcessName != null) {
            // The current process name is cached the same way, under the ProcessUtils class lock.
            if (ProcessUtils.processName == null) {
                synchronized (ProcessUtils.class) {
                    if (ProcessUtils.processName == null) {
                        ProcessUtils.processName = ProcessUtils.getProcessName(context);
                    }
                }
            }
            // Example: with the provider declared in process "app:store", a constructor running in
            // "app:store" gets the HttpMethods store, while one running in the main "app" process
            // gets the AppConstants store.
            if (providerProcessName.equals(ProcessUtils.processName)) {
                inTheStorageProcess = true;
            }
        }
        preferences = inTheStorageProcess ? new HttpMethods(context, preferenceName)
                : new AppConstants(context, preferenceName, this);
    }

    /**
     * Builds and initializes the delegate when the system starts the provider; the cast holds
     * because the field is typed AppConstants.
     */
    @Override
    public final boolean onCreate() {
        ((AppConstants) getProviderDelegate()).initialize();
        return true;
    }

    /**
     * Each ContentProvider method forwards its arguments unchanged to the delegate, creating it
     * first if it does not exist yet.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getProviderDelegate().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return getProviderDelegate().getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return getProviderDelegate().insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getProviderDelegate().delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getProviderDelegate().update(uri, values, selection, selectionArgs);
    }

    /**
     * Creates the delegate from the provider's context on first call, double-checked under the
     * class lock so concurrent callers share one instance.
     */
    public final ConfigProvider getProviderDelegate() {
        if (providerDelegate == null) {
            synchronized (MultiprocessSharedPreferences.class) {
                if (providerDelegate == null) {
                    providerDelegate = new AppConstants(getContext());
                }
            }
        }
        return providerDelegate;
    }

    /*****SharedPreferences methods BEGIN*****/
    @Override
    public final Map<String, ?> getAll() {
        // Results of every SharedPreferences method depend on which store the constructor chose.
        return preferences.getAll();
    }

    @Override
    public final String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public final boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public final Editor edit() {
        // The Editor comes from the chosen store, so commits go through the same in-process or
        // cross-process path as reads.
        return preferences.edit();
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are registered on the chosen store and are notified only as that store reports
        // changes.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
    /*****SharedPreferences methods END*****/

}
