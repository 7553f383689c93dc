/*
 * Extracts a zip archive's entries below a destination folder and counts them, so a caller's
 * ZipProgress can follow along; the two-argument unzip does the same walk without progress.
 */
package com.calriza.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks an expansion file (a zip) into a folder.
 */
public class ZipHelper {
  public interface ZipProgress {
    void onProgress(int current, int total);
  }

  public static void unzip(String zipPath, File dest) throws IOException {
    unzip(zipPath, dest, null);
  }

  /**
   * Every entry, folders included, is written below dest, and progress is reported after each
   * entry. A file that is no zip throws.
   */
  public static void unzip(String zipPath, File dest, ZipProgress progress) throws IOException {
    ZipFile zip = new ZipFile(zipPath);
    try {
      // total counts every entry, folders too: for an archive holding res/, res/main.lua and
      // config.json, progress reads 1/3, 2/3, then 3/3.
      int total = zip.size();
      int current = 0;
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        File file = new File(dest, entry.getName());
        if (entry.isDirectory()) {
          file.mkdirs();
        } else {
          // Parent folders are made first because an archive need not list a folder entry before
          // the files inside it.
          file.getParentFile().mkdirs();
          InputStream in = zip.getInputStream(entry);
          OutputStream out = new FileOutputStream(file);
          try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KiB chunks until read gives no more bytes.
            while ((n = in.read(buffer)) > 0) {
              out.write(buffer, 0, n);
            }
          } finally {
            out.close();
            in.close();
          }
        }
        current++;
        if (progress != null) {
          progress.onProgress(current, total);
        }
      }
    } finally {
      zip.close();
    }
  }
}
