/*
 * Stand-in for the Cocos2d-x engine's activity (engine stand-in): no GL view and no Lua VM run
 * here. It keeps the answer of onPreCreate() and runs GL-thread work on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
  protected boolean mPreCreated = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPreCreated = onPreCreate();
  }

  /** Subclasses answer false to stop the engine from starting. */
  protected boolean onPreCreate() {
    return true;
  }

  public void runOnGLThread(Runnable runnable) {
    // Runs on the main thread, unlike the engine, which queues onto the GL thread.
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
