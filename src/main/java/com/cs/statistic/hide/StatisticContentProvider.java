/*
 * Exposes the statistics ContentProvider to the system and forwards every operation unchanged to
 * one lazily created StatisticContentProviderImpl. getImpl is synchronized, so concurrent calls
 * share a single impl built with this provider's context.
 */
package com.cs.statistic.hide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cs.statistic.database.StatisticContentProviderImpl;

public class StatisticContentProvider extends ContentProvider {
    private StatisticContentProviderImpl mImpl;

    public StatisticContentProvider() {
    }

    /**
     * onCreate and every override call this, so whichever runs first builds the impl and all later
     * calls reuse it.
     */
    private synchronized StatisticContentProviderImpl getImpl() {
        if (mImpl == null) {
            mImpl = new StatisticContentProviderImpl(getContext());
        }
        return mImpl;
    }

    /**
     * Builds a Uri with scheme content, the given authority and one path segment; path "ctrlinfo"
     * gives the same Uri that init builds for sCtrlInfoUrl under that authority.
     */
    public static Uri getUri(String authority, String path) {
        return new Uri.Builder().scheme("content")
                .authority(authority)
                .appendPath(path)
                .build();
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        return getImpl().call(method, arg, extras);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getImpl().delete(uri, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return getImpl().getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return getImpl().insert(uri, values);
    }

    /**
     * Delegating here makes the impl create its DataBaseHelper, and its true becomes the
     * provider's result.
     */
    @Override
    public boolean onCreate() {
        return getImpl().onCreate();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getImpl().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getImpl().update(uri, values, selection, selectionArgs);
    }
}
