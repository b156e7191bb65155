/*
 * Stand-in for the device's MediaStore (authority "media"), which is the host's and absent under
 * Robolectric: it answers queries on the images and video tables with the image and video files
 * found under the external storage directory and under the root of the public directories
 * (Pictures, DCIM, ...), which Robolectric keeps apart from it while a device has them in one
 * shared storage (app-private Android/ folders left out), with the columns the album reads,
 * sorted by the given "<column> asc|desc" order. Registered by tests and the start command
 * (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")); never in the manifest,
 * where it would clash with the real one.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    /** The MIME type of a file, by its extension; null for other files. */
    private static String mimeType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase()) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            default: return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Selection and selectionArgs are ignored, and so is any item id in the URI: every query lists
     * all matching files, videos when a path segment is "video" and images otherwise, unlike
     * MediaStore, which filters by all of these.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean video = uri.getPathSegments().contains("video");
        List<Object[]> rows = new ArrayList<>();
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
        File storage = Environment.getExternalStorageDirectory();
        collect(storage, video ? "video/" : "image/", columns, rows);
        File publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
        if (publicRoot != null && !publicRoot.equals(storage)) {
            collect(publicRoot, video ? "video/" : "image/", columns, rows);
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            // Only one "<column> [asc|desc]" term is read, unlike MediaStore, which takes a full
            // SQL order; a name not in the projection sorts by modification time in seconds.
            int index = indexOf(columns, order[0]);
            if (index < 0) {
                index = columns.length;
            }
            final int column = index;
            Comparator<Object[]> comparator = Comparator.comparing(row -> (Comparable) row[column]);
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("desc") ? comparator.reversed() : comparator);
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            System.arraycopy(row, 0, values, 0, columns.length);
            cursor.addRow(values);
        }
        return cursor;
    }

    private void collect(File dir, String mimePrefix, String[] columns, List<Object[]> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().equals("Android")) {
                    collect(file, mimePrefix, columns, rows);
                }
                continue;
            }
            String mime = mimeType(file.getName());
            if (mime == null || !mime.startsWith(mimePrefix)) {
                continue;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            // One value per column, then the sort key used when the order names no listed column.
            Object[] row = new Object[columns.length + 1];
            for (int i = 0; i < columns.length; i++) {
                // _ID is the row's place in collection order for this query, so a file may get
                // another id in the next query, unlike MediaStore's stored ids.
                row[i] = value(columns[i], file, mime, bounds, rows.size() + 1);
            }
            row[columns.length] = file.lastModified() / 1000;
            rows.add(row);
        }
    }

    private static Object value(String column, File file, String mime, BitmapFactory.Options bounds, int id) {
        switch (column) {
            case MediaStore.MediaColumns._ID: return (long) id;
            case MediaStore.MediaColumns.DATA: return file.getAbsolutePath();
            case MediaStore.MediaColumns.DISPLAY_NAME: return file.getName();
            case MediaStore.MediaColumns.MIME_TYPE: return mime;
            case MediaStore.MediaColumns.SIZE: return file.length();
            case MediaStore.MediaColumns.WIDTH: return (long) Math.max(bounds.outWidth, 0);
            case MediaStore.MediaColumns.HEIGHT: return (long) Math.max(bounds.outHeight, 0);
            case MediaStore.MediaColumns.DATE_MODIFIED: return file.lastModified() / 1000;
            case MediaStore.MediaColumns.DURATION: return durationOf(file);
            default: return null;
        }
    }

    /** A video's length in ms, as the platform's metadata reader gives it (0 when unknown). */
    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int indexOf(String[] columns, String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing and report null or 0 rows, where MediaStore stores
     * the change.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
