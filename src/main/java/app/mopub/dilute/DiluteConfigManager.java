/*
 * Holds one lazily created DiluteConfigManager. getInstance builds it on the first call under a
 * class lock and checks null again inside the lock, so racing callers get one object. Construction
 * calls ViewUtils.stateName(5).
 */
package app.mopub.dilute;

import utils.ViewUtils;

public final class DiluteConfigManager {
	public static DiluteConfigManager instance;

	public DiluteConfigManager() {
		ViewUtils.stateName(5);
	}

	public static DiluteConfigManager getInstance() {
		if (instance == null) {
			synchronized (DiluteConfigManager.class) {
				if (instance == null) {
					instance = new DiluteConfigManager();
				}
			}
		}
		return instance;
	}
}
