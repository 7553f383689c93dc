/*
 * Reads the app's own versionName from the package manager for callers that need it as text.
 */
package com.calriza.raiseofheroes;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Package helpers for the Lua bridge.
 */
public class ExampleUtil {
  /**
   * The installed versionName, or "" when the package cannot be read.
   */
  public static String GetVersion(Context context) {
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return pInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
