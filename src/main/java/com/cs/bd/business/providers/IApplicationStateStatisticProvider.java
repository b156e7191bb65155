package com.cs.bd.business.providers;

import android.app.Activity;

import java.util.List;

/**
 * Served through TheRouter: the activities whose starts and stops the statistics SDK counts as
 * the app being in use.
 */
public interface IApplicationStateStatisticProvider {
    List<Class<? extends Activity>> getActivities();
}
