/*
 * Exercises AppActivity and its static helpers under Robolectric, judging mostly by messages
 * logged under each SDK's tag. start() first creates files/obb12, so the game sees unpacked data
 * and stays open. Without that folder the game finishes and hands over to the downloader. Messages
 * are read back with log, which joins all messages of one tag.
 */
package com.calriza.raiseofheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.calriza.downloader.SampleDownloaderActivity;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private ActivityController<AppActivity> start() {
    // Without this folder the game would finish and start SampleDownloaderActivity instead, as
    // handsOverToTheDownloaderWithoutData shows.
    new File(app.getFilesDir(), "obb12").mkdirs();
    return Robolectric.buildActivity(AppActivity.class).setup();
  }

  private static String log(String tag) {
    StringBuilder sb = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      sb.append(item.msg).append('\n');
    }
    return sb.toString();
  }

  @Test
  public void startsTheGameWhenTheDataIsUnpacked() {
    ActivityController<AppActivity> controller = start();
    AppActivity activity = controller.get();

    assertFalse(activity.isFinishing());
    // Keep-screen-on plus the hidden-navigation and fullscreen system UI flags are all set once
    // setup finishes.
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
    assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (ui & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    assertTrue(log("TalkingDataGA").contains("init YOUR_TALKINGDATA_APP_ID register"));
    assertFalse(AppActivity.getJPushRegistrationID().isEmpty());
    assertTrue(log("JPushInterface").contains("onResume"));

    controller.pause().stop();
    // Called directly after pause and stop, to check that the result is passed on and logged with
    // its request and result codes.
    activity.onActivityResult(7, 0, null);
    assertTrue(log("JPushInterface").contains("onPause"));
    assertTrue(log("TalkingDataGA").contains("onPause AppActivity"));
    assertTrue(log("ImagePicker").contains("onActivityResult 7 0"));
  }

  @Test
  public void handsOverToTheDownloaderWithoutData() {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    assertTrue(activity.isFinishing());
    assertEquals(SampleDownloaderActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void helpersAnswerFromTheDeviceAndTheManifest() {
    start();

    assertEquals("1.0.12", AppActivity.getVersionName());
    assertEquals("12", AppActivity.getVersionCode());
    assertEquals(new File(app.getFilesDir(), "obb12").getAbsolutePath(), AppActivity.getObbDirectoryPath());
    assertEquals("", AppActivity.getObbPatchPath());
    Locale.setDefault(Locale.US);
    // A locale with a country gives language-country; one without gives the language alone.
    assertEquals("en-US", AppActivity.getUserLanguage());
    Locale.setDefault(new Locale("en"));
    assertEquals("en", AppActivity.getUserLanguage());
  }

  @Test
  public void pushTagsAreFilteredAndMalformedTagsSendNothing() {
    start();

    AppActivity.setJPushAlias("player1");
    assertTrue(log("JPush").contains("Set tag and alias success"));
    // The duplicate vip and the tag with a space are dropped, and the rest is logged in sorted
    // order.
    AppActivity.setJPushTags("[\"vip\",\"lv 10\",\"vip\",\"lv10\"]");
    assertTrue(log("JPushInterface").contains("setTags [lv10, vip]"));
    // An unclosed JSON array sends nothing, so setTags stays logged once; splitting and
    // subtracting one counts its occurrences.
    AppActivity.setJPushTags("[\"vip\"");
    assertEquals(1, log("JPushInterface").split("setTags").length - 1);
  }

  @Test
  public void openUrlStartsAViewIntent() {
    AppActivity activity = start().get();

    // openUrl is static, yet the view intent shows up as started by the running activity.
    AppActivity.openUrl("https://example.com/news");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("https://example.com/news"), intent.getData());
  }
}
