/*
 * Stand-in for the SDK's tracking upload (tracking stand-in): nothing is sent; each record is
 * written to the log under "NutsTracking" as Gson JSON.
 */
package com.weltario.play.support;

import android.util.Log;

import com.google.gson.Gson;
import com.weltario.play.bean.TrackingBean;

public class NutsTracking {
	static final String TAG = "NutsTracking";

	public static void tracking(TrackingBean bean) {
		Log.i(TAG, new Gson().toJson(bean));
	}
}
