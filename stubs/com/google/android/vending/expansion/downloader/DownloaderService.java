/*
 * Stand-in for the Google Play expansion-file downloader library (downloader library stand-in),
 * written from its callers in this app; it runs in-process only.
 * A download needs a licence check first; the licence server's stand-in here always refuses, so
 * every download ends in STATE_FAILED_UNLICENSED and nothing is fetched.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class DownloaderService extends Service {
  /** Client stubs that are connected, and the messenger of the running service, if any. */
  private static final List<Messenger> sClients = new ArrayList<Messenger>();
  private static Messenger sService;

  private Messenger mClient;
  private int mState = IDownloaderClient.STATE_IDLE;
  private final DownloadProgressInfo mProgress = new DownloadProgressInfo(0, 0);

  private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
        mClient = msg.replyTo;
        send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, null);
        send(DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS, 0, mProgress);
      }
    }
  });

  /**
   * Connection stays in-process: the client's messenger joins a static list and hears of the
   * running service directly, whereas the library's client binds to the service.
   */
  static void connect(Messenger client) {
    sClients.add(client);
    if (sService != null) {
      sendTo(client, DownloaderClientMarshaller.MSG_ONSERVICECONNECTED, 0, sService);
    }
  }

  static void disconnect(Messenger client) {
    sClients.remove(client);
  }

  private static void sendTo(Messenger to, int what, int arg1, Object obj) {
    try {
      to.send(Message.obtain(null, what, arg1, 0, obj));
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  private void send(int what, int arg1, Object obj) {
    if (mClient != null) {
      sendTo(mClient, what, arg1, obj);
    }
  }

  private void setState(int state) {
    mState = state;
    send(DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, null);
  }

  /** Licence server stand-in: it always refuses. */
  private boolean isLicensed() {
    return false;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    sService = mMessenger;
    for (Messenger client : sClients) {
      sendTo(client, DownloaderClientMarshaller.MSG_ONSERVICECONNECTED, 0, mMessenger);
    }
    setState(IDownloaderClient.STATE_CONNECTING);
    if (!isLicensed()) {
      setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
      stopSelf();
    }
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    sService = null;
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mMessenger.getBinder();
  }
}
