/*
 * Drives the expansion downloader under Robolectric the way a player meets it. A zip is written to
 * the main expansion file path for versionCode 12, the game is started without an unpacked folder,
 * and the downloader it hands over to is followed. The tests check unpacking into obb12, the
 * status and progress texts, what is started afterwards, and the unlicensed path when no file
 * exists. settle runs main-looper and AsyncTask work once, so the unpacking finishes before the
 * asserts.
 */
package com.calriza.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.calriza.legendofviking.R;
import com.calriza.raiseofheroes.AppActivity;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SampleDownloaderActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The folder the unpacked data must land in; the game takes its existence as data being present.
   */
  private final File obbDir = new File(app.getFilesDir(), "obb12");
  /**
   * Main expansion file name for versionCode 12 in the shared obb folder, where the downloader
   * looks for the file.
   */
  private final File expansion = new File(Environment.getExternalStorageDirectory(),
      "Android/obb/com.calriza.legendofviking/main.12.com.calriza.legendofviking.obb");

  private void placeZip() throws Exception {
    expansion.getParentFile().mkdirs();
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(expansion));
    // Three entries, one of them a folder, which is why a full unpack shows 3 / 3.
    zip.putNextEntry(new ZipEntry("res/"));
    zip.putNextEntry(new ZipEntry("res/main.lua"));
    zip.write("print('viking')".getBytes("UTF-8"));
    zip.putNextEntry(new ZipEntry("config.json"));
    zip.write("{}".getBytes("UTF-8"));
    zip.close();
  }

  private static void settle() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    CountDownLatch done = new CountDownLatch(1);
    // The serial executor runs this marker only after every task queued before it, so awaiting it
    // waits for the unpack.
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    done.await();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the game without unpacked data, as a user would, and follows it to the downloader. */
  private static SampleDownloaderActivity startDownloader() {
    AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
    // Finding no unpacked folder, the game started the downloader; its intent is reused as is.
    Intent intent = shadowOf(game).getNextStartedActivity();
    return Robolectric.buildActivity(SampleDownloaderActivity.class, intent).setup().get();
  }

  private static String text(SampleDownloaderActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void unpacksTheExpansionFileAndStartsTheGame() throws Exception {
    placeZip();
    SampleDownloaderActivity activity = startDownloader();
    settle();

    assertEquals(app.getString(R.string.text_verifying_download), text(activity, R.id.statusText));
    assertEquals("3 / 3", text(activity, R.id.progressAsFraction));
    assertEquals("100%", text(activity, R.id.progressAsPercentage));
    assertTrue(new File(obbDir, "res").isDirectory());
    assertEquals("print('viking')", new String(Files.readAllBytes(new File(obbDir, "res/main.lua").toPath()), "UTF-8"));
    // No sibling folder with a trailing underscore is left behind once unpacking ends.
    assertFalse(new File(obbDir.getPath() + "_").exists());
    assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theNotificationReopensItInAFreshProcessAndTheGameStarts() throws Exception {
    // Clears two static AppActivity fields through reflection, mContext to null and
    // _OBB_VERSION_CODE to 0, so the downloader runs as in a process where the game never started.
    for (String name : new String[] {"mContext", "_OBB_VERSION_CODE"}) {
      Field field = AppActivity.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, name.equals("mContext") ? null : (Object) 0);
    }
    placeZip();
    SampleDownloaderActivity activity = Robolectric.buildActivity(SampleDownloaderActivity.class).setup().get();
    settle();

    assertTrue(new File(obbDir, "res/main.lua").isFile());
    assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void anUnpackedFolderIsNotUnpackedAgain() throws Exception {
    placeZip();
    // An existing obb12 folder, even an empty one, counts as already unpacked: progress jumps to 1
    // / 1 and config.json is never extracted.
    obbDir.mkdirs();
    SampleDownloaderActivity activity = startDownloader();
    settle();

    assertEquals("1 / 1", text(activity, R.id.progressAsFraction));
    assertFalse(new File(obbDir, "config.json").exists());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aFileThatIsNoZipFailsValidation() throws Exception {
    expansion.getParentFile().mkdirs();
    // A file at the expansion path that is no zip makes validation fail; nothing is started and no
    // folder is made.
    Files.write(expansion.toPath(), "not a zip".getBytes("UTF-8"));
    SampleDownloaderActivity activity = startDownloader();
    settle();

    assertEquals(app.getString(R.string.text_validation_failed), text(activity, R.id.statusText));
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(obbDir.exists());
  }

  @Test
  public void aNeededDownloadFailsUnlicensed() throws Exception {
    SampleDownloaderActivity activity = startDownloader();
    // Without any expansion file the downloader starts SampleDownloaderService; here it is run by
    // hand and destroyed after its work settles.
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(SampleDownloaderService.class.getName(), service.getComponent().getClassName());

    ServiceController<SampleDownloaderService> controller =
        Robolectric.buildService(SampleDownloaderService.class, service).create().startCommand(0, 1);
    settle();
    controller.destroy();
    assertEquals(app.getString(R.string.state_failed_unlicensed), text(activity, R.id.statusText));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void progressShowsPercentAndSizeAndIgnoresAnUnknownTotal() throws Exception {
    SampleDownloaderActivity activity = startDownloader();

    // A total of 0 leaves the percentage empty instead of dividing by zero.
    activity.onDownloadProgress(new DownloadProgressInfo(0, 10));
    assertEquals("", text(activity, R.id.progressAsPercentage));
    // 1048576 of 3145728 bytes is one third, shown as 33.33%, with both sizes in megabytes as
    // 1.00MB / 3.00MB.
    activity.onDownloadProgress(new DownloadProgressInfo(3145728, 1048576));
    assertEquals("33.33%", text(activity, R.id.progressAsPercentage));
    assertEquals("1.00MB / 3.00MB", text(activity, R.id.progressAsFraction));
  }
}
