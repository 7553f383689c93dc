/*
 * Stand-in for the Google Play expansion-file downloader library (downloader library stand-in),
 * written from its callers in this app; it runs in-process only.
 * startDownloadServiceIfRequired starts the download service when the main expansion file of the
 * installed version is missing; the client stub turns the service's messages into calls on the
 * client.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
  public static final int NO_DOWNLOAD_REQUIRED = 0;
  public static final int DOWNLOAD_REQUIRED = 2;
  public static final String EXTRA_PENDING_INTENT = "EPI";

  static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
  static final int MSG_ONDOWNLOADPROGRESS = 11;
  static final int MSG_ONSERVICECONNECTED = 12;

  public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_ONDOWNLOADSTATE_CHANGED:
            client.onDownloadStateChanged(msg.arg1);
            break;
          case MSG_ONDOWNLOADPROGRESS:
            client.onDownloadProgress((DownloadProgressInfo) msg.obj);
            break;
          case MSG_ONSERVICECONNECTED:
            client.onServiceConnected((Messenger) msg.obj);
            break;
        }
      }
    });
    return new IStub() {
      @Override
      public Messenger getMessenger() {
        return messenger;
      }

      @Override
      public void connect(Context c) {
        DownloaderService.connect(messenger);
      }

      @Override
      public void disconnect(Context c) {
        DownloaderService.disconnect(messenger);
      }
    };
  }

  public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
      Class<?> serviceClass) throws PackageManager.NameNotFoundException {
    int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    // Only the main file's presence is checked, at any size; the library instead reads its
    // download database and can first ask for a licence check.
    if (Helpers.doesFileExist(context, Helpers.getExpansionAPKFileName(context, true, version), 0, false)) {
      return NO_DOWNLOAD_REQUIRED;
    }
    Intent intent = new Intent(context, serviceClass);
    intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
    context.startService(intent);
    return DOWNLOAD_REQUIRED;
  }
}
