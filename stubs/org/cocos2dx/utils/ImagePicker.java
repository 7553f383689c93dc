/*
 * Stand-in for the engine's image picker helper (engine stand-in): no picker runs here; it logs
 * what it is handed.
 */
package org.cocos2dx.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class ImagePicker {
  private static final ImagePicker instance = new ImagePicker();

  public static ImagePicker getInstance() {
    return instance;
  }

  public void init(Activity activity) {
    Log.i("ImagePicker", "init " + activity.getClass().getSimpleName());
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i("ImagePicker", "onActivityResult " + requestCode + " " + resultCode);
  }
}
