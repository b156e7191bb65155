/*
 * One object serves many callback interfaces. Most of its lifecycle, ad and view hooks do nothing.
 * The rest store and read the dilute config save time in PrefsOwner preferences, scale expression
 * values, and pick an element from a JSON array. Static helpers build HEVC and AVC codec strings
 * from stream fields. sharedInstance is created when the class loads.
 */
package app.mopub.dilute;

import app.callback.LifecycleCallback;
import app.media.AdLogTags;
import app.media.BitReader;
import app.prefs.PrefsOwner;
import app.prefs.store.PreferencesStore;
import ads.banner.refresh2.AdLifecycle;
import app.expr.core.ExprException;
import app.expr.core.Node;
import app.expr.Evaluator;
import app.expr.Ops;
import app.functions.Function5;
import app.ui.measure.ViewMeasurer;
import mopub.wrapper.AdViewLifecycle;

import com.bumptech.glide.manager.IIIlI1I1I1III_2;
import com.mopub.mobileads.MoPubView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public final class ReflectCache implements IIIlI1I1I1III_2, AdLifecycle, AdViewLifecycle, LifecycleCallback, ViewMeasurer, Evaluator, Function5 {
  public static ReflectCache instance;
  public static Field reflectField;
  public static final byte[] NAL_START_CODE = new byte[]{0, 0, 0, 1};
  public static final ReflectCache sharedInstance = new ReflectCache();

  @Override
  public void setMoPubView(final MoPubView moPubView) {
  }

  @Override
  public void onAdReady() {
  }

  @Override
  public void onAttachedToWindow() {
  }

  @Override
  public void onDetachedFromWindow() {
  }

  @Override
  public void onStateChanged(final int intValue) {
  }

  @Override
  public void pause() {
  }

  @Override
  public void show() {
  }

  @Override
  public void release() {
  }

  @Override
  public void destroy() {
  }

  @Override
  public void onActivityPause() {
  }

  @Override
  public void onActivityResume() {
  }

  @Override
  public boolean shouldBlur(final Context context, final Bitmap bitmap, final float floatValue) {
    return false;
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }

  public ReflectCache() {
  }

  public ReflectCache(final int i) {
  }

  public ReflectCache(final Context context) {
    context.getApplicationContext();
    new ArrayList<>();
  }

  /**
   * Stores the current time in milliseconds under the same key getDiluteConfigSaveTime reads, then
   * commits the store.
   */
  @Override
  public void saveDiluteConfigTime(final Context context) {
    final PrefsOwner prefsOwner = PrefsOwner.getInstance(context);
    final long currentTimeMillis = System.currentTimeMillis();
    final PreferencesStore preferences = prefsOwner.preferences;
    preferences.putLong("ad_sdk_mopub_dilute_cfg_save_time", currentTimeMillis);
    preferences.commit();
  }

  /**
   * Returns -1 when no save time has been stored in these preferences.
   */
  @Override
  public long getDiluteConfigSaveTime(final Context context) {
    return PrefsOwner.getInstance(context).preferences
        .getLong("ad_sdk_mopub_dilute_cfg_save_time", -1L);
  }

  @Override
  public void setRefreshEnabled(final boolean booleanValue) {
  }

  @Override
  public void onAttach(final Activity activity) {
  }

  @Override
  public int getPriority() {
    return 5;
  }

  @Override
  public void onBitmapChanged(final Bitmap bitmap, final Bitmap bitmap1) {
  }

  /**
   * Ops turns the node into a float, which is then scaled. For example, 2.5 with multiplier 4
   * gives 10.0, boxed as a Float.
   */
  @Override
  public Object evaluate(final Node node, final float multiplier) throws ExprException {
    return Ops.toFloat(node) * multiplier;
  }

  /**
   * Expects array[0] to be a JSONArray and array[1] an Integer index, wrapped by the array's
   * length. A short or null array, wrong types or an empty JSONArray give null. Example: length 3
   * with index 7 picks element 1, while index -1 stays -1 and opt returns null.
   */
  @Override
  public Object pickFromArray(final org.json.JSONObject config, final Object[] array) {
    if (array != null && array.length >= 2) {
      final Object arrayRaw = array[0];
      final Object indexRaw = array[1];
      if (arrayRaw instanceof JSONArray && indexRaw instanceof Integer) {
        final JSONArray jsonArray = (JSONArray) arrayRaw;
        final int index = (int) indexRaw;
        if (jsonArray.length() > 0) {
          return jsonArray.opt(index % jsonArray.length());
        }
      }
    }
    return null;
  }

  /**
   * Builds an "hvc1" codec string from the profile, tier and level fields read from the reader.
   */
  public static String parseProfileTierLevel(final BitReader bitReader) {
    // After skipping 24 bits, reads in this order: a 2-bit profile space, a 1-bit tier flag, a
    // 5-bit profile, 32 compatibility flags, six constraint bytes and an 8-bit level.
    bitReader.skipBits(24);
    final int spaceIndex = bitReader.readBits(2);
    final boolean highTier = bitReader.readBit();
    final int profile = bitReader.readBits(5);
    int compatibilityFlags = 0;
    for (int i = 0; i < 32; i++) {
      // The first flag read lands in bit 0, so reading 0, 1, 1 and then zeros gives 0x6.
      if (bitReader.readBit()) {
        compatibilityFlags |= 1 << i;
      }
    }

    final int[] constraints = new int[6];
    for (int i = 0; i < constraints.length; i++) {
      constraints[i] = bitReader.readBits(8);
    }

    final int level = bitReader.readBits(8);

    // The pattern places the space prefix, the profile in decimal, the flags in hex, the tier as H
    // or L and the level. For example, space 0, profile 1, flags 0x6, low tier and level 93 yield
    // hvc1.1.6.L93.
    final StringBuilder stringBuilder = new StringBuilder(
        AdLogTags.format(
            "hvc1.%s%d.%X.%c%d",
            PROFILE_SPACE_PREFIXES[spaceIndex],
            profile,
            compatibilityFlags,
            highTier ? 'H' : 'L',
            level));

    // Trailing zero constraint bytes are left out.
    int constraintIndex = 6;
    // Example: constraints B0 00 00 00 00 00 stop at a count of 1 and append only .B0, while all
    // zeros append nothing.
    while (constraintIndex > 0 && constraints[constraintIndex - 1] == 0) {
      constraintIndex--;
    }
    for (int i = 0; i < constraintIndex; i++) {
      stringBuilder.append(String.format(".%02X", constraints[i]));
    }
    return stringBuilder.toString();
  }

  /**
   * Indexed by the 2-bit profile space, so the four entries cover every 2-bit value.
   */
  public static final String[] PROFILE_SPACE_PREFIXES = new String[] {"", "A", "B", "C"};

  public static String buildAvcCodecString(
      int profileIdc, int constraintsFlagsAndReserved2Flags, int levelIdc) {
    // Each argument becomes at least two uppercase hex digits. For example, 100, 0 and 40 give
    // avc1.640028.
    return String.format(
        "avc1.%02X%02X%02X",
        profileIdc,
        constraintsFlagsAndReserved2Flags,
        levelIdc);
  }
}
