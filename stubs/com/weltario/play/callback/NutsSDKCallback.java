/*
 * Stand-in for the account SDK's sign-in callback (sign-in stand-in): answered by NutsGameSDK.
 */
package com.weltario.play.callback;

import android.os.Bundle;

public interface NutsSDKCallback {
	void onSuccess(Bundle bundle);

	void onCancel();

	void onFail();
}
