/*
 * Stand-in for the pay SDK's payment callback (billing stand-in): answered by NutsGameSDK and
 * NutsGooglePayHelp.
 */
package com.weltario.play.callback;

import android.os.Bundle;

public interface NutsPayCallback {
	void onSuccess(Bundle bundle);

	void onCancel();

	void onFail(String message);
}
