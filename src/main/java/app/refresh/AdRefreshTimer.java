/*
 * Drives repeating ad refreshes through a named alarm. Each time the alarm fires, it picks a
 * random delay inside the configured interval, tells the listener to refresh, reschedules itself
 * for that delay and then forwards the wake count to an optional extra callback.
 */
package app.refresh;

import android.content.Context;

import com.cs.bd.commerce.util.AlarmAction;
import com.cs.bd.commerce.util.AlarmRegistry;

import java.util.Random;

public final class AdRefreshTimer implements AlarmAction.Callback {

	public interface Listener {
		public void onRefresh();
		public void onWakeUp();
	}

	public final Context appContext;
	public final Listener refreshCallback;
	public final int adType;
	public final Interval interval;
	public AlarmAction.Callback listener;
	public boolean autoRefresh = false;

	public AdRefreshTimer(Context context, int adType, long refreshLeft, long refreshRight, Listener callback) {
		this.appContext = context.getApplicationContext();
		this.adType = adType;
		this.interval = new Interval(refreshLeft, refreshRight);
		this.refreshCallback = callback;
	}

	@Override
	public final void onAction(int wakeCounter) {
		final Interval interval = this.interval;
		interval.getClass();
		Random random = new Random();
		// Uniform delay between left and right: with left 1000, right 3000 and a draw of 0.25, v
		// is 0.25 * 2000 + 1000 = 1500; adding 0.5 before truncating rounds to the nearest value.
		float v = random.nextFloat() * (float)interval.span + (float) interval.left;
		long value = (long) (v + 0.5f);
		this.refreshCallback.onRefresh();
		// Passing this as the callback makes the timer chain itself, so refreshes keep recurring.
		AlarmRegistry.getInstance(this.appContext).getAlarm("ads_autorefresh").schedule(this.adType, value, this.autoRefresh, this);
		AlarmAction.Callback lisenter = this.listener;
		if (lisenter != null) {
			lisenter.onAction(wakeCounter);
		}
	}
}
