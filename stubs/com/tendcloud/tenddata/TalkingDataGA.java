/*
 * Stand-in for the TalkingData game analytics client (analytics stand-in): no analytics server is
 * reached; each call is written to the log under the tag "TalkingDataGA".
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
  private static final String TAG = "TalkingDataGA";

  public static void init(Context context, String appId, String channel) {
    Log.i(TAG, "init " + appId + " " + channel);
  }

  public static void onResume(Activity activity) {
    Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
  }

  public static void onPause(Activity activity) {
    Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
  }
}
