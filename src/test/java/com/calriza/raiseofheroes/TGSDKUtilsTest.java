/*
 * Checks TGSDKUtils' rewarded video against TGSDK under Robolectric, counting Lua bridge calls per
 * callback id.
 */
package com.calriza.raiseofheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TGSDKUtilsTest {
  @Before
  public void startApp() {
    new File(RuntimeEnvironment.getApplication().getFilesDir(), "obb12").mkdirs();
    Robolectric.buildActivity(AppActivity.class).setup();
  }

  /** Runs what is posted, then counts the calls of Lua function id. */
  private static int luaCalls(int id) {
    shadowOf(Looper.getMainLooper()).idle();
    int n = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
      // Only exact matches count, so calls with an argument and release messages are ignored.
      if (item.msg.equals("call " + id + ": ")) {
        n++;
      }
    }
    return n;
  }

  @Test
  public void preloadCallsLuaOnceTheVideoLoadsAndAtOnceWhenLoaded() {
    TGSDKUtils.preload(1);
    assertTrue(luaCalls(1) > 0);
    assertTrue(TGSDK.couldShowAd(TGSDKUtils.SCENE_ID));
    // With a video already loaded, preload calls Lua at once, exactly one time.
    TGSDKUtils.preload(2);
    assertEquals(1, luaCalls(2));
  }

  @Test
  public void showPlaysTheLoadedVideoRewardsLuaAndReloads() {
    // Before anything is loaded show does nothing; after preload(0) the next show rewards once,
    // and a video is ready again.
    TGSDKUtils.show(3);
    assertEquals(0, luaCalls(3));
    TGSDKUtils.preload(0);
    TGSDKUtils.show(4);
    assertEquals(1, luaCalls(4));
    assertTrue(TGSDK.couldShowAd(TGSDKUtils.SCENE_ID));
  }
}
