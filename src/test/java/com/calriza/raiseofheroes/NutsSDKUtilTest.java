/*
 * Tests NutsSDKUtil's language choice, its account and Facebook callbacks to Lua, and its event
 * tracking. Each result is read back from log messages once the main looper has run what was
 * posted. setUp creates files/obb12 and launches AppActivity, so the SDK helpers have a running
 * game.
 */
package com.calriza.raiseofheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NutsSDKUtilTest {
  private AppActivity act;

  @Before
  public void setUp() {
    new File(RuntimeEnvironment.getApplication().getFilesDir(), "obb12").mkdirs();
    act = Robolectric.buildActivity(AppActivity.class).setup().get();
  }

  private static List<String> logs(String tag) {
    // Idles first, so messages posted to the main thread are logged before they are read.
    shadowOf(Looper.getMainLooper()).idle();
    List<String> msgs = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      msgs.add(item.msg);
    }
    return msgs;
  }

  private static String lastSdkLog() {
    List<String> msgs = logs("NutsSDK");
    // Throws when the tag has logged nothing yet.
    return msgs.get(msgs.size() - 1);
  }

  private static String ticket() {
    // The ticket of stored user config row "1", used to match what login and switchAccount pass to
    // Lua.
    return ((UserConfig) DBManager.getInstance().getDao(UserConfig.class).queryById("1")).getTicket();
  }

  @Test
  public void languageIsStoredChoiceElseDeviceMapping() {
    Locale saved = Locale.getDefault();
    try {
      // Each case is language, country and expected SDK code: zh_TW maps to zh_hk, th to th_th,
      // and an unmapped fr falls back to en_us.
      String[][] cases = {{"zh", "TW", "zh_hk"}, {"th", "", "th_th"}, {"fr", "", "en_us"}};
      for (String[] c : cases) {
        Locale.setDefault(new Locale(c[0], c[1]));
        NutsSDKUtil.init(act);
        assertEquals("language " + c[2], lastSdkLog());
      }
      NutsSDKUtil.changeLanguage("Thai");
      assertEquals("language th_th", lastSdkLog());
      // A language chosen through changeLanguage is stored and wins over the device locale on the
      // next init.
      NutsSDKUtil.init(act);
      assertEquals("language th_th", lastSdkLog());
      // An unknown name falls back to en_us, and that value is saved under Language in the config
      // preferences.
      NutsSDKUtil.changeLanguage("Klingon");
      assertEquals("language en_us", lastSdkLog());
      assertEquals("en_us", act.getSharedPreferences("config", Context.MODE_PRIVATE).getString("Language", ""));
    } finally {
      Locale.setDefault(saved);
    }
  }

  @Test
  public void accountAndFacebookResultsReachLuaOnceEach() {
    NutsSDKUtil.login(1);
    String first = ticket();
    NutsSDKUtil.showUserCenter(2);
    NutsSDKUtil.facebookShare(3);
    NutsSDKUtil.switchAccount(4);
    String second = ticket();
    NutsSDKUtil.logout(5);
    // A second logout reports false; after it the user center and Facebook invite answer fail, and
    // login(0) adds no bridge message.
    NutsSDKUtil.logout(6);
    NutsSDKUtil.showUserCenter(7);
    NutsSDKUtil.facebookInvite(8);
    NutsSDKUtil.login(0);
    assertNotEquals(first, second);
    // Each callback id appears once, as a call followed by its release.
    assertEquals(Arrays.asList("call 1: " + first, "release 1", "call 2: " + first, "release 2",
        "call 3: success", "release 3", "call 4: " + second, "release 4", "call 5: true", "release 5",
        "call 6: false", "release 6", "call 7: fail", "release 7", "call 8: fail", "release 8"),
        logs("Cocos2dxLuaJavaBridge"));
  }

  @Test
  public void trackingRecordsValuesAsTextAndSkipsMalformedJson() {
    NutsSDKUtil.trackEvent("{\"level\":5,\"vip\":\"gold\"}", "levelUp");
    // Malformed JSON is skipped without a log, so only levelUp and CreateRole appear, each with
    // keys in sorted order and values as text.
    NutsSDKUtil.trackEvent("{\"level\":", "broken");
    NutsSDKUtil.trackCreateRole("s1", "r9", "Bob");
    assertEquals(Arrays.asList("levelUp {level=5, vip=gold}", "CreateRole {roleId=r9, roleName=Bob, serverId=s1}"),
        logs("NutsTracking"));
  }
}
