/*
 * Stand-in for the Google Play expansion-file downloader library (downloader library stand-in),
 * written from its callers in this app; it runs in-process only.
 */
package com.google.android.vending.expansion.downloader;

/**
 * Lacks the library's speed and time-remaining fields.
 */
public class DownloadProgressInfo {
  public long mOverallTotal;
  public long mOverallProgress;

  public DownloadProgressInfo(long overallTotal, long overallProgress) {
    mOverallTotal = overallTotal;
    mOverallProgress = overallProgress;
  }
}
