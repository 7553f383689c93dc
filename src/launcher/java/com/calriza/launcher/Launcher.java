/*
 * Runs the app's start-up path inside one Robolectric test and prints what happens. main passes an
 * optional zip path to launch through a system property. launch copies that zip to where the app
 * looks for its main expansion file, then follows the launch intent. Each activity is set up,
 * queued main-looper and AsyncTask work is settled, and every service it started is created and
 * run. The screen's texts are printed before the next started activity is taken. The run ends when
 * no started activity is left, and any failure is printed and gives exit code 1.
 */
package com.calriza.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here, as Android would from the launcher: it starts
 * the launcher activity, follows each activity and service that one starts, lets queued work run,
 * and prints each screen's text and the log. It is no test and asserts nothing.
 * Usage: Launcher [main-expansion-zip]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  public static void main(String[] args) {
    // Set before JUnitCore runs, so the Robolectric runner already sees it.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    if (args.length > 0) {
      // Made absolute because launch reads it back from the property, not from args.
      System.setProperty("launcher.zip", new File(args[0]).getAbsolutePath());
    }
    Result result = JUnitCore.runClasses(Launcher.class);
    result.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    // Sends every Log call to standard output, so the app's log appears between the screens.
    ShadowLog.stream = System.out;
    Application app = RuntimeEnvironment.getApplication();
    String zip = System.getProperty("launcher.zip");
    if (zip != null) {
      int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
      // The name comes from the downloader helpers for the main (true) expansion file of the
      // installed versionCode, so the app finds the copy where it looks for that file; mkdirs
      // covers a folder that does not exist yet.
      File obb = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, version)));
      obb.getParentFile().mkdirs();
      Files.copy(new File(zip).toPath(), obb.toPath(), StandardCopyOption.REPLACE_EXISTING);
      System.out.println("placed " + zip + " as " + obb);
    }
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // Each pass handles one activity; getNextStartedActivity hands back the next one started
    // since, and null ends the loop.
    while (intent != null) {
      Class<?> cls = Class.forName(intent.getComponent().getClassName());
      System.out.println("== started " + cls.getName());
      Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
      settle();
      Intent service;
      // Services run in the order they were started, each followed by a settle so the work it
      // queues finishes before the next one.
      while ((service = shadowOf(app).getNextStartedService()) != null) {
        System.out.println("== started service " + service.getComponent().getClassName());
        Class<?> serviceClass = Class.forName(service.getComponent().getClassName());
        Robolectric.buildService(serviceClass.asSubclass(Service.class), service).create().startCommand(0, 1);
        settle();
      }
      System.out.println("== screen of " + cls.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
      printTexts(activity.getWindow().getDecorView());
      intent = shadowOf(app).getNextStartedActivity();
    }
  }

  /** Runs what is queued on the main looper, waiting for AsyncTasks in between. */
  private static void settle() throws InterruptedException {
    // Each round runs the main looper, then queues a marker on the serial AsyncTask executor and
    // waits for it. That executor runs tasks one at a time in order, so the marker runs only after
    // earlier background work. Three rounds let results posted back to the main thread start
    // further tasks a few steps deep.
    for (int i = 0; i < 3; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      CountDownLatch done = new CountDownLatch(1);
      AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
      done.await();
    }
    // Runs whatever the last background task posted to the main thread.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void printTexts(View view) {
    // Walks the view tree depth first; a TextView with empty text prints nothing, and any other
    // view that is no ViewGroup ends that branch.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
