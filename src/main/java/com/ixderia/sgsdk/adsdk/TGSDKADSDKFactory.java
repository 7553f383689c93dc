/*
 * Two static checks an ad adapter runs before use. One reads a key through TGSDK.getSDKConfig; the
 * other asks the package manager for an activity, using the context TGSDK holds, which must
 * already be set.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

/**
 * The checks an adapter must pass before the SDK uses it: its keys in the ad config and its
 * activities in the app's manifest.
 * Each failed check logs a warning naming the ad network.
 */
public class TGSDKADSDKFactory {
    public static boolean checkADSDKParams(String sdk, String key) {
        // TextUtils.isEmpty treats a null config value the same as an empty one.
        if (TextUtils.isEmpty(TGSDK.getSDKConfig(key))) {
            TGSDKUtil.warning(sdk + " needs a value for " + key);
            return false;
        }
        return true;
    }

    public static boolean checkADSDKActivity(String sdk, String activityClass) {
        Context context = TGSDK.getInstance().context;
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(sdk + " needs " + activityClass + " declared in AndroidManifest.xml");
            return false;
        }
    }
}
