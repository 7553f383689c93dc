/*
 * Stand-in for the SDK's preference store (small working replacement): values kept in the
 * "NutsSDK" preferences; lists of maps are stored as Gson JSON.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class NutsSharePrefence {
	private final SharedPreferences mPrefs;

	public NutsSharePrefence(Context context) {
		mPrefs = prefs(context);
	}

	public void saveBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public static List<Map<String, String>> getInfo(Context context, String key) {
		return new Gson().fromJson(prefs(context).getString(key, "[]"), new TypeToken<List<Map<String, String>>>() {}.getType());
	}

	public static void saveInfo(Context context, String key, List<Map<String, String>> info) {
		prefs(context).edit().putString(key, new Gson().toJson(info)).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("NutsSDK", Context.MODE_PRIVATE);
	}
}
