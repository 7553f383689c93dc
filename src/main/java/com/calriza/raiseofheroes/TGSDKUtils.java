/*
 * Drives a rewarded-video ad SDK for a single scene. init stores the activity and starts the SDK.
 * preload and show run on the UI thread and report to a Lua function handle on the GL thread. The
 * remaining methods forward the stored activity's lifecycle, result and permission events. init
 * must run before any other method, since all of them use the static _activity.
 */
package com.calriza.raiseofheroes;

import android.content.Intent;
import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class TGSDKUtils {
  /**
   * When true, init turns on SDK debug mode and show opens the test view instead of a real ad.
   */
  private static final Boolean DEBUG_MODE = false;

  public static final String APP_ID = "YOUR_TGSDK_APP_ID";
  public static final String SCENE_ID = "YOUR_TGSDK_SCENE_ID";
  public static final String LOG_TAG = "TGSDKUtils";

  private static Cocos2dxActivity _activity = null;

  public static void init(Cocos2dxActivity activity) {
    _activity = activity;

    if (DEBUG_MODE) {
      TGSDK.setDebugModel(true);
    }

    TGSDK.initialize(_activity, APP_ID, new TGSDKServiceResultCallBack() {
      public void onSuccess(Object obj, Map<String, String> map) {
        Log.i(LOG_TAG, "TGSDK initialize success");
      }
      public void onFailure(Object obj, String error) {
        Log.e(LOG_TAG, "TGSDK initialize failed with: " + error);
      }
    });
  }

  /**
   * If an ad for the scene is already ready, Lua is called at once. Otherwise a preload starts and
   * Lua is called only when a reward video finishes loading. After a failed preload, or an
   * interstitial-only load, the callback is neither called nor released.
   */
  public static void preload(final int callback) {
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        if (TGSDK.couldShowAd(SCENE_ID)) {
          callLuaFunction(callback, "", true);
        } else {
          TGSDK.preloadAd(_activity, new ITGPreloadListener() {
            @Override
            public void onPreloadSuccess(String result) {
              Log.i(LOG_TAG, "Preload " + result + " success");
            }

            @Override
            public void onPreloadFailed(String scene, String error) {
              Log.e(LOG_TAG, "Preload " + scene + " failed with: " + error);
            }

            @Override
            public void onCPADLoaded(String sdk) {
              Log.i(LOG_TAG, "InterstitialAd " + sdk + " preload finish");
            }

            @Override
            public void onVideoADLoaded(String sdk) {
              Log.i(LOG_TAG, "RewardVideoAd " + sdk + " preload finish");
              callLuaFunction(callback, "", true);
            }
          });
        }
      }
    });
  }

  /**
   * When no ad is ready, nothing is shown and the callback never fires. The listener is set after
   * showing and calls Lua only when a reward is earned; when none is, the callback is released.
   */
  public static void show(final int callback) {
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        if (TGSDK.couldShowAd(SCENE_ID)) {
          if (DEBUG_MODE) {
            TGSDK.showTestView(_activity, SCENE_ID);
          } else {
            TGSDK.showAd(_activity, SCENE_ID);
          }

          TGSDK.setRewardVideoADListener(new ITGRewardVideoADListener() {
            @Override
            public void onADAwardSuccess(String sdk) {
              Log.i(LOG_TAG, "RewardVideoAd " + sdk + " play finish");
              callLuaFunction(callback, "", true);
            }

            @Override
            public void onADAwardFailed(String sdk, String error) {
              Log.i(LOG_TAG, "RewardVideoAd " + sdk + " play error with: " + error);
              // The release is posted to the GL thread, where callLuaFunction also releases
              // handles, so Lua handles are only touched on that thread.
              _activity.runOnGLThread(new Runnable() {
                public void run() {
                  Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
              });
            }
          });
        }
      }
    });
  }

  /**
   * The forwarders pass the stored activity, so init must have run before the activity's first
   * onStart.
   */
  public static void onStart() {
    TGSDK.onStart(_activity);
  }

  public static void onStop() {
    TGSDK.onStop(_activity);
  }

  public static void onPause() {
    TGSDK.onPause(_activity);
  }

  public static void onResume() {
    TGSDK.onResume(_activity);
  }

  public static void onDestroy() {
    TGSDK.onDestroy(_activity);
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    TGSDK.onActivityResult(_activity, requestCode, resultCode, data);
  }

  public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    TGSDK.onRequestPermissionsResult(_activity, requestCode, permissions, grantResults);
  }

  /**
   * A handle of 0 means no Lua function; release is true at both call sites, so the handle is
   * freed after its one call.
   */
  private static void callLuaFunction(final int luaCallback, final String param, final Boolean release) {
    if (luaCallback != 0) {
      _activity.runOnGLThread(new Runnable() {
        public void run() {
          Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, param);

          if (release) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
          }
        }
      });
    }
  }
}
