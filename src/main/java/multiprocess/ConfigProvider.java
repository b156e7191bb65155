package multiprocess;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * What MultiprocessSharedPreferences, as a content provider, hands on to its delegate.
 */
public interface ConfigProvider {
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues values);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
