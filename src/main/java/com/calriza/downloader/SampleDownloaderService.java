package com.calriza.downloader;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's expansion-file download service, started by SampleDownloaderActivity.
 */
public class SampleDownloaderService extends DownloaderService {
}
