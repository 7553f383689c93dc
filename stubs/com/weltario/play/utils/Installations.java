/*
 * Stand-in for the SDK's install id (small working replacement): a random id made on first use and
 * kept in preferences, so it stays the same for the life of the install.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Installations {
	public static synchronized String id(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("NutsInstallation", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}
}
