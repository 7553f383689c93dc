/*
 * Stand-in for the engine's native helper (engine stand-in): init only records the activity.
 */
package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;

public class PSNative {
  static Activity activity;

  public static void init(Activity a) {
    activity = a;
    Log.i("PSNative", "init");
  }
}
