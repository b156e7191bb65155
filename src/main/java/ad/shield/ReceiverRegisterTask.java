/*
 * Run as a task, it creates the shared NetworkStateMonitor on first use and then adds the given
 * callback to the monitor's listener list, at most once. The list is guarded by
 * NetworkStateMonitor.LOCK.
 */
package ad.shield;

import android.content.Context;

import network.NetworkStateMonitor;

public final class ReceiverRegisterTask implements Runnable {
	public final StateCallback listener;
	public final Context context;
	
	public ReceiverRegisterTask(StateCallback listener, Context context){
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public void run() {
		final Context context = this.context;
		// 双重检查创建单例
		if (NetworkStateMonitor.instance == null) {
			synchronized (NetworkStateMonitor.class) {
				if (NetworkStateMonitor.instance == null) {
					NetworkStateMonitor.instance = new NetworkStateMonitor(context);
				}
			}
		}
		NetworkStateMonitor manager = NetworkStateMonitor.instance;
		StateCallback listener = this.listener;
		// With a null listener only the monitor is created; registerReceiver is not called.
		if (listener != null) {
			manager.registerReceiver();
			synchronized (NetworkStateMonitor.LOCK) {
				int size = NetworkStateMonitor.listeners.size();
				for (int i = 0; i < size; i++) {
					// 已注册则不重复添加
					if (NetworkStateMonitor.listeners.get(i) == listener) {
						return;
					}
				}
				NetworkStateMonitor.listeners.add(listener);
			}
		}
	}
}
