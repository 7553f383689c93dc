/*
 * Stand-in for the ad SDK's log helper (ad SDK stand-in): lines go to the log under the tag
 * "TGSDK"; warnings always, debug lines only after TGSDK.setDebugModel(true).
 */
package com.ixderia.sgsdk.tgsdklib;

import android.util.Log;

public class TGSDKUtil {
    static boolean debugMode = false;

    public static void debug(String msg) {
        if (debugMode) {
            Log.d("TGSDK", msg);
        }
    }

    public static void warning(String msg) {
        Log.w("TGSDK", msg);
    }
}
