/*
 * Reads a saved SIM and network snapshot from multiprocess shared preferences into a SimState when
 * constructed. The static getPreferences opens the same store for any caller. TimeWindow is a
 * separate immutable holder of a start time, an end time in milliseconds and two flags.
 */
package ad.shield;

import android.content.Context;

import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;

import constants.AppConstants;

/**
 * 广告屏蔽 SIM CARD 状态封装
 *
 */
public final class AvoiderConfig {
  //  SIM卡状态描述类
	public SimState state;

    /**
     * Missing keys give null countries and false flags, so an empty store yields a state with no
     * SIM and no VPN.
     */
    public AvoiderConfig(Context context){
    	MultiprocessSharedPreferences preferences = getPreferences(context);
    	// 从配置文件读取SIM卡状态
    	String SIMCountry = preferences.getString("simc", null);
    	String localCountry = preferences.getString("localc", null);
    	boolean vpnConnected = preferences.getBoolean("vpnCon", false);
    	boolean hasSIM = preferences.getBoolean("hasSim", false);
    	state = new SimState(SIMCountry, localCountry, vpnConnected, hasSIM);
    }

	public static MultiprocessSharedPreferences getPreferences(Context context){
       	// Reading this static field makes the JVM initialize AppConstants before the store is
       	// opened; the value itself is thrown away.
       	Object ignored = AppConstants.INSTANCE;
    	// Each call builds a new MultiprocessSharedPreferences over the store named
    	// "adsdk_avoider1", the store the constructor reads.
    	return new MultiprocessSharedPreferences(context, "adsdk_avoider1");
    }

	public static final class TimeWindow {
		public final long startMillis;
		public final long endMillis;
		public final boolean isActive;
		public final boolean isReady;

		public TimeWindow(long start, long end, boolean active, boolean ready) {
			startMillis = start;
			endMillis = end;
			isActive = active;
			isReady = ready;
		}
	}

	public static final class SimState {
		public final String simCountry;
		public final String localCountry;
		public final boolean vpnConnected;
		public final boolean hasSim;
		/**
		 * checked is the only mutable field: the constructor does not set it, so it starts false.
		 */
		public boolean checked;

		public SimState(String simCountry, String localCountry, boolean vpnConnected, boolean hasSim) {
			this.simCountry = simCountry;
			this.localCountry = localCountry;
			this.vpnConnected = vpnConnected;
			this.hasSim = hasSim;
		}
		
		@Override
		public Object clone(){
			// Builds a fresh state from the four final fields only, so the copy's checked is false
			// whatever the source holds.
			return new SimState(simCountry, localCountry, vpnConnected, hasSim);
		}
		
		@Override
		public boolean equals(Object object) {
			SimState state = (SimState) object;
			// checked is not compared, and a null country on this side makes the result false even
			// against an identical state.
			return simCountry != null && simCountry.equals(state.simCountry) &&
					localCountry != null &&localCountry.equals(state.localCountry) &&
					hasSim == state.hasSim && vpnConnected == state.vpnConnected;
		}
		
		@Override
		public String toString() {
			return "mSIMCountry=" + simCountry + " mLocalCountry=" + localCountry
					+ " mVpnConnected=" + vpnConnected + " mHasSIM=" + hasSim;
		}
	}
}
