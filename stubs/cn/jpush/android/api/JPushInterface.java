/*
 * Stand-in for the push service's client (push service stand-in): no push server is reached.
 * init gives this install a registration id, kept in the "jpush" preferences, that
 * getRegistrationID returns from then on; alias and tags are kept there too and answered with 0.
 * Tag rule: a valid tag is 1 to 40 characters, each a letter, a digit or one of _ @ ! # $ & * + = . |;
 * filterValidTags drops every other tag.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A new registration id is made here from a random UUID; the real JPush client receives it from
 * its server once registered and returns an empty string until then.
 */
public class JPushInterface {
  private static final String TAG = "JPushInterface";
  private static final String VALID_TAG = "[A-Za-z0-9_@!#$&*+=.|]{1,40}";

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
  }

  public static void setDebugMode(boolean debug) {
    Log.i(TAG, "setDebugMode " + debug);
  }

  public static void init(Context context) {
    if (getRegistrationID(context).length() == 0) {
      String id = UUID.randomUUID().toString().replace("-", "");
      prefs(context).edit().putString("registrationId", id).commit();
    }
    Log.i(TAG, "init " + getRegistrationID(context));
  }

  public static String getRegistrationID(Context context) {
    return prefs(context).getString("registrationId", "");
  }

  public static void clearAllNotifications(Context context) {
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
  }

  public static void onResume(Context context) {
    Log.i(TAG, "onResume");
  }

  public static void onPause(Context context) {
    Log.i(TAG, "onPause");
  }

  public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    prefs(context).edit().putString("alias", alias).commit();
    Log.i(TAG, "setAlias " + alias);
    // The callback runs at once on this thread, while JPush answers later.
    callback.gotResult(0, alias, null);
  }

  public static Set<String> filterValidTags(Set<String> tags) {
    Set<String> valid = new HashSet<String>();
    for (String tag : tags) {
      if (tag != null && tag.matches(VALID_TAG)) {
        valid.add(tag);
      }
    }
    return valid;
  }

  public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
    prefs(context).edit().putStringSet("tags", tags).commit();
    Log.i(TAG, "setTags " + new java.util.TreeSet<String>(tags));
    callback.gotResult(0, null, tags);
  }
}
