/*
 * Declares callbacks for an activity's resume and pause events.
 */
package app.lifecycle;

/**
 * activity生命周期监听器 <br>
 */
public interface ActivityLifecycleListener {

	void onActivityResume();
	
	void onActivityPause();
}
