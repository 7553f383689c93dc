/*
 * Stand-in for the SDK's preference helper (small working replacement): the "NutsSDK"
 * preferences, values stored as text.
 */
package com.weltario.play.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	public static Object getParam(Context context, String key, Object defaultValue) {
		Object value = prefs(context).getAll().get(key);
		return value == null ? defaultValue : value;
	}

	public static void setParam(Context context, String key, Object value) {
		prefs(context).edit().putString(key, String.valueOf(value)).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("NutsSDK", Context.MODE_PRIVATE);
	}
}
