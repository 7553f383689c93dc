package com.calriza.legendofviking;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
