/*
 * Stand-in for Tencent's MMKV (com.tencent:mmkv), whose native library doesn't load on the JVM
 * under Robolectric. A small working key-value store with the members the app calls, kept in
 * the private SharedPreferences file "mmkv.default" of the context last given to initialize;
 * doubles, byte arrays and Parcelables are stored as text.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashSet;
import java.util.Set;

public final class MMKV {

    private static Context appContext;
    private static MMKV defaultInstance;

    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV("mmkv.default");
        }
        return defaultInstance;
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs().edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs().edit().putStringSet(key, new HashSet<>(value)).commit();
    }

    public boolean encode(String key, byte[] value) {
        return prefs().edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return encode(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * Reading a key written with another type throws ClassCastException from SharedPreferences
     * here; MMKV itself keeps untyped bytes and throws nothing.
     */
    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return prefs().contains(key) ? Double.longBitsToDouble(prefs().getLong(key, 0L)) : defaultValue;
    }

    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return prefs().getStringSet(key, defaultValue);
    }

    public byte[] decodeBytes(String key) {
        String text = prefs().getString(key, null);
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) tClass.getField("CREATOR").get(null);
            return tClass.cast(creator.createFromParcel(parcel));
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    public boolean containsKey(String key) {
        return prefs().contains(key);
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public void clearAll() {
        prefs().edit().clear().commit();
    }
}
