/*
 * On every onTick, and on onAlarm with id 3, calls requestShieldInfo on the ShieldManager held in
 * avoider if it is non-null. onReset does nothing.
 */
package ad.shield;

import com.cs.bd.commerce.util.AlarmAction;

import network.NetworkStateMonitor;

public final class StateCallback implements NetworkStateMonitor.NetworkListener, AlarmAction.AlarmListener {
	public Listener avoider;
	
	@Override
	public void onAlarm(int id) {
		if (3 == id){
			Listener config = avoider;
			if (config != null){
				((ShieldManager)config).requestShieldInfo();
			}
		}
	}
	@Override
	public void onReset() {
	}

	@Override
	public void onTick() {
		Listener config = avoider;
		if (config != null){
			((ShieldManager)config).requestShieldInfo();
		}
	}

	public interface Listener {
	}

}
