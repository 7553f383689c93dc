/*
 * Stand-in for the Google Play expansion-file downloader library (downloader library stand-in),
 * written from its callers in this app; it runs in-process only.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
  static final int MSG_REQUEST_CLIENT_UPDATE = 1;

  /** A proxy that sends each call to the service's messenger. */
  public static IDownloaderService CreateProxy(final Messenger serviceMessenger) {
    // Only onClientUpdated is relayed; the library's proxy also carries pause, continue, abort and
    // flag requests.
    return new IDownloaderService() {
      @Override
      public void onClientUpdated(Messenger clientMessenger) {
        Message msg = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
        msg.replyTo = clientMessenger;
        try {
          serviceMessenger.send(msg);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    };
  }
}
