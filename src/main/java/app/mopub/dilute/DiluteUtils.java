/*
 * Decides whether dilute positions and scenes are allowed, and picks which banner or interstitial
 * loader to build. Position checks query the DilutePositionDao database directly. Scene checks
 * first touch the DiluteConfigManager singleton, then ask ViewUtils and AdSdkFactory. Loader
 * choice tries the AdFilter match first, then the Amazon setting from AdCommerceUtils, then a
 * default.
 */
package app.mopub.dilute;

import ad.dilute2.DilutePositionDao;
import ad.filter.AdFilter;
import ad.loader.AppMonetBannerLoader;
import ad.loader.BannerLoader;
import ad.loader.InterstitialHttpHandler;
import ad.loader.InterstitialLoader;
import ad.loader.MoPubBannerLoader;
import ad.module.model.ModuleDataItem;
import ad.sdk.util.AdCommerceUtils;
import app.ads.BannerAdLoader;
import app.ads.InterstitialAdLoader;
import app.util2.AdSdkFactory;
import utils.ViewUtils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 吞账 工具类
 */
public final class DiluteUtils {
	/**
	 * Returns true whenever the DAO lists any position. Only when it lists none does the
	 * check_user stored for this position decide, and 1 allows it. Example: no positions and
	 * check_user 0 gives false.
	 */
	public static boolean isDilutePositionAllowed(int disturbPosition, Context context) {
		DilutePositionDao dao = DilutePositionDao.getInstance(context);
		boolean isPositionOpen = true;
		if (dao.getAllPositions().size() != 0) {
			isPositionOpen = false;
		}
		// A position without a readable row counts as checked.
		int checkUser = 1;
		Cursor cursor = null;
		// A failed query is only logged and leaves checkUser at its last value. The finally block
		// closes the cursor on every path.
		try {
			cursor = dao.database.query("DILUTE_POSITION_TABLE_THREE", new String[]{"check_user"},
					" dilute_position = ?", new String[]{"" + disturbPosition}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				checkUser = cursor.getInt(cursor.getColumnIndex("check_user"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return checkUser == 1 || !isPositionOpen;
	}

	public static void requireNotEmpty(String disturbActionId)
	{
		TextUtils.isEmpty(disturbActionId);
	}

	/**
	 * A filter match on factory and unit id wins. Otherwise an Amazon-enabled item gets a
	 * BannerAdLoader, and anything else gets a MoPub loader built without the arguments.
	 */
	public static BannerLoader createAdLoader(Context context, String mallFactory, String adUnitId, ModuleDataItem moduleDataItem, AdFilter adFilter) {
		if(adFilter.matches(mallFactory, adUnitId)) {
			return new AppMonetBannerLoader(context, adUnitId);
		} else {
			if (AdCommerceUtils.isAmazonAdEnabled(context, moduleDataItem)) {
				return new BannerAdLoader(context, moduleDataItem);
			}

			return new MoPubBannerLoader();
		}
	}

	public static boolean isDiluteAllowed(int disturbScene, Context context) {
		// Called only to make sure the singleton exists before the scene check.
		DiluteConfigManager.getInstance();
		// Allowed only when ViewUtils enables the scene and AdSdkFactory does not report the
		// context as blocked.
		if (ViewUtils.isSceneEnabled(5, disturbScene, context)) {
			if (AdSdkFactory.isBlocked(context)) {
				return false;
			}
			return true;
		}
		return false;
	}

	public static void validateNotEmpty(String key)
	{
		TextUtils.isEmpty(key);
	}

	/**
	 * Amazon-enabled items get an InterstitialAdLoader, and everything else gets an
	 * InterstitialHttpHandler.
	 */
	public static InterstitialLoader createInterstitialLoader(Context context, ModuleDataItem moduleDataItem) {
		if (AdCommerceUtils.isAmazonAdEnabled(context, moduleDataItem)) {
			return new InterstitialAdLoader(context, moduleDataItem);
		}

		return new InterstitialHttpHandler();
	}
}
