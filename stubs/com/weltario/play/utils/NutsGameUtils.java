/*
 * Stand-in for the SDK's UI and JSON helpers (small working replacement): one progress dialog at
 * a time, and Gson to read server answers into beans.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;

public class NutsGameUtils {
	private static final NutsGameUtils sInstance = new NutsGameUtils();
	private static ProgressDialog sDialog;

	public static NutsGameUtils getInstance() {
		return sInstance;
	}

	public static void showProgrssDialog(Activity activity, boolean cancelable, String message) {
		hideProgressDialog();
		sDialog = ProgressDialog.show(activity, null, message, true, cancelable);
	}

	public static void hideProgressDialog() {
		if (sDialog != null) {
			sDialog.dismiss();
			sDialog = null;
		}
	}

	public Object StringToBaen(String json, Class<?> type) {
		return new Gson().fromJson(json, type);
	}
}
