/*
 * Connects an account, payment, tracking and sharing SDK to script callbacks. Calls that open SDK
 * screens are posted to the UI thread, and each SDK result goes back on the GL thread to a Lua
 * function given by an integer handle. That handle is released after the call. init must run first
 * because every method uses the static _activity it stores. The chosen SDK language code is kept
 * in the "config" preferences under "Language" and read again at the next init.
 */
package com.calriza.raiseofheroes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.weltario.play.callback.LogOutCallback;
import com.weltario.play.callback.NutsPayCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.support.NutsGameSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NutsSDKUtil {
  public final static String APPID = "YOUR_NUTS_APP_ID";
  public final static String APPKEY = "YOUR_NUTS_APP_KEY";
  public final static String AFKEY = "YOUR_APPSFLYER_DEV_KEY";

  /**
   * Set only by init; every other method throws NullPointerException before that.
   */
  private static Cocos2dxActivity _activity = null;

  public static void init(Cocos2dxActivity activity) {
    _activity = activity;

    SharedPreferences pref = _activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    String language = pref.getString("Language", "");
    // A stored value shorter than two characters, including the empty default, counts as unset;
    // the locale-based code is then used but not saved.
    if (language.length() < 2) {
      language = getDefaultLanguageParam();
    }

    NutsGameSDK.SDKInitialize(activity, APPID, APPKEY, AFKEY, language);
  }

  /**
   * Maps a display name to an SDK code, e.g. "Thai" to "th_th", applies it and stores the code,
   * which the next init accepts directly since it passes the length check.
   */
  public static void changeLanguage(final String language) {
    String usedLanguage = getLanguageParam(language);
    NutsGameSDK.updateLang(usedLanguage);

    // save config
    SharedPreferences sp = _activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("Language", usedLanguage);
    // commit writes synchronously on the calling thread; its success flag is ignored.
    editor.commit();
  }

  /**
   * Login, user center and account switch share getSDKCallback: Lua gets the user ticket on
   * success, otherwise "cancel" or "fail".
   */
  public static void login(final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.startNutsLogin(_activity, getSDKCallback(luaCallback));
        }
      });
  }

  public static void showUserCenter(final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.showUserCenter(_activity, getSDKCallback(luaCallback));
        }
      });
  }

  public static void switchAccount(final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.switchAccount(_activity, getSDKCallback(luaCallback));
        }
      });
  }

  /**
   * Lua receives "true" or "false" from the logout result.
   */
  public static void logout(final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.NutsLogOUt(_activity, getLogoutCallback(luaCallback));
        }
      });
  }

  /**
   * Runs on the caller's thread, unlike the methods that post to the UI thread.
   */
  public static void trackCreateRole(String serverId, String roleId, String roleName) {
    NutsGameSDK.CreateRoleTracking(_activity, serverId, roleId, roleName);
  }

  /**
   * Turns a flat JSON object into a string map, e.g. {"level":5} becomes level→"5" through
   * getString; invalid JSON prints a stack trace and no event is sent.
   */
  public static void trackEvent(String jsonStr, String eventName) {
    try {
      JSONObject obj = new JSONObject(jsonStr);
      Map<String, Object> eventMap = new HashMap<String, Object>();
      Iterator<String> it = obj.keys();
      while (it.hasNext()) {
        String key = it.next();
        eventMap.put(key, obj.getString(key));
      }

      NutsGameSDK.EventTracking(_activity, eventName, eventMap);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The two pay entry points differ only in the channel string; Lua gets "success", "cancel" or
   * "fail:" followed by the SDK message.
   */
  public static void googlePay(final String serverId, final String goods, final String ext, final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.startNutsPay(_activity, serverId, goods, "PAY_GOOGLE", ext, getPayCallback(luaCallback));
        }
      });
  }

  public static void thirdPay(final String serverId, final String goods, final String ext, final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.startNutsPay(_activity, serverId, goods, "PAY_NUTS", ext, getPayCallback(luaCallback));
        }
      });
  }

  /**
   * Share and invite both report "success", "cancel" or "fail" to Lua.
   */
  public static void facebookShare(final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.getFacebookSupport(_activity, getFBCallback(luaCallback)).FacebookShare();
        }
      });
  }

  public static void facebookInvite(final int luaCallback) {
    _activity.runOnUiThread(new Runnable() {
        public void run() {
          NutsGameSDK.getFacebookSupport(_activity, getFBCallback(luaCallback)).FacebookInvite();
        }
      });
  }

  /**
   * Picks by device locale: Arabic for any "ar", simplified Chinese for zh in CN or SG,
   * traditional for zh in TW or HK, then Vietnamese and Thai, otherwise English; e.g. zh-MO falls
   * through to "en_us".
   */
  private static String getDefaultLanguageParam() {
    String param = "en_us";

    String language = Locale.getDefault().getLanguage().toLowerCase();
    if (language.equalsIgnoreCase("ar")) {
      param = getLanguageParam("Arabic");

    } else {
      String country = Locale.getDefault().getCountry().toLowerCase();
      if (language.equalsIgnoreCase("zh") && (country.equalsIgnoreCase("cn") || country.equalsIgnoreCase("sg"))) {
        param = getLanguageParam("Chinese");

      } else if (language.equalsIgnoreCase("zh") && (country.equalsIgnoreCase("tw") || country.equalsIgnoreCase("hk"))) {
        param = getLanguageParam("Traditional");

      } else if (language.equalsIgnoreCase("vi")) {
        param = getLanguageParam("Vietnamese");

      } else if (language.equalsIgnoreCase("th")) {
        param = getLanguageParam("Thai");

      } else {
        param = getLanguageParam("English");
      }
    }

    return param;
  }

  /**
   * Matches the name case-insensitively; unknown names, "English" included, give "en_us", and a
   * null name throws NullPointerException.
   */
  private static String getLanguageParam(String language) {
    String param = "en_us";

    if (language.equalsIgnoreCase("Arabic")) {
      param = "ar_ar";
    } else if (language.equalsIgnoreCase("Chinese")) {
      param = "zh_cn";
    } else if (language.equalsIgnoreCase("Traditional")) {
      param = "zh_hk";
    } else if (language.equalsIgnoreCase("Vietnamese")) {
      param = "vi_vn";
    } else if (language.equalsIgnoreCase("Thai")) {
      param = "th_th";
    }

    return param;
  }

  private static NutsSDKCallback getSDKCallback(final int luaCallback) {
    return new NutsSDKCallback() {
      @Override
      public void onSuccess(Bundle bundle) {
        // Bundle.getString yields null when the key is absent, and that null is passed to Lua
        // unchanged.
        String ticket = bundle.getString("NUTS_USER_TICKET");
        callLuaFunction(luaCallback, ticket, true);
      }

      @Override
      public void onCancel() {
        callLuaFunction(luaCallback, "cancel", true);
      }

      @Override
      public void onFail() {
        callLuaFunction(luaCallback, "fail", true);
      }
    };
  }

  /**
   * A handle of 0 means no Lua function, so nothing is posted. The call and the release run
   * together on the GL thread, and release is true at every call site, so each handle is freed
   * after its first result.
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

  private static LogOutCallback getLogoutCallback(final int luaCallback) {
    return new LogOutCallback() {
      @Override
      public void onResult(boolean loggedOut) {
        callLuaFunction(luaCallback, Boolean.toString(loggedOut), true);
      }
    };
  }

  private static NutsPayCallback getPayCallback(final int luaCallback) {
    return new NutsPayCallback() {
      @Override
      public void onSuccess(Bundle bundle) {
        callLuaFunction(luaCallback, "success", true);
      }

      @Override
      public void onCancel() {
        callLuaFunction(luaCallback, "cancel", true);
      }

      @Override
      public void onFail(String message) {
        callLuaFunction(luaCallback, "fail:" + message, true);
      }
    };
  }

  private static NutsSDKCallback getFBCallback(final int luaCallback) {
    return new NutsSDKCallback() {
      @Override
      public void onSuccess(Bundle bundle) {
        callLuaFunction(luaCallback, "success", true);
      }

      @Override
      public void onCancel() {
        callLuaFunction(luaCallback, "cancel", true);
      }

      @Override
      public void onFail() {
        callLuaFunction(luaCallback, "fail", true);
      }
    };
  }
}
