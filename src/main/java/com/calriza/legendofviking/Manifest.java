/*
 * Holds one custom push-message permission name as a string constant in a nested class.
 */
package com.calriza.legendofviking;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.calriza.legendofviking.permission.JPUSH_MESSAGE";
  }
}
