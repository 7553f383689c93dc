/*
 * Stand-in for the SDK's toast helper (small working replacement): shows the message, long when
 * asked for more than two seconds.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.widget.Toast;

public class NutsToast {
	private static final NutsToast sInstance = new NutsToast();

	public static NutsToast getInstence() {
		return sInstance;
	}

	public void ToastShow(Context context, String message, int seconds) {
		Toast.makeText(context, message, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
