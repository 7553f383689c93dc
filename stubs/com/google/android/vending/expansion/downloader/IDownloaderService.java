/*
 * Stand-in for the Google Play expansion-file downloader library (downloader library stand-in),
 * written from its callers in this app; it runs in-process only.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
  /** Hands the service the client's messenger; the service answers with its state and progress. */
  void onClientUpdated(Messenger clientMessenger);
}
