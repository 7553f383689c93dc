/*
 * Game activity that decides before engine start-up whether the game data is present, either as an
 * asset named "enc" at the assets root or as an unpacked directory under internal files (plus a
 * patch directory when a patch code is set). When the data is missing it hands off to the
 * downloader activity. After a successful pre-create it sets up push, analytics, account,
 * image-picker and ad helpers, and forwards lifecycle, activity-result and permission events to
 * them. The static helpers all read the static mContext, so onCreate or getObbVersionCode must
 * have run before any of them is called.
 */
package com.calriza.raiseofheroes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calriza.downloader.SampleDownloaderActivity;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.ImagePicker;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONArray;
import org.json.JSONException;

public class AppActivity extends Cocos2dxActivity {
  public static boolean isForeground = false;

  /**
   * Set to the activity in onCreate, or to the application context by getObbVersionCode while
   * still null; static helpers that dereference it throw NullPointerException before either runs.
   */
  private static Context mContext;

  /**
   * Zero means not yet read, so a failed package lookup is retried on the next call instead of
   * being cached.
   */
  private static int _OBB_VERSION_CODE = 0;
  /**
   * While this stays 0, getObbPatchPath returns an empty string and onPreCreate checks no patch
   * directory.
   */
  private static int _OBB_PATCH_CODE = 0;

  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected void setBarStyle(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      int flag = View.SYSTEM_UI_FLAG_FULLSCREEN |
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      }

      getWindow().getDecorView().setSystemUiVisibility(flag);

    }
  }

  /**
   * Sets mContext from the given context when it is still null, so the path helpers work in a
   * process that started with the downloader. Returns the installed versionCode, cached after the
   * first success; on failure it logs and returns 0.
   */
  public static int getObbVersionCode(Context context) {
    if (mContext == null) {
      mContext = context.getApplicationContext();
    }
    if (_OBB_VERSION_CODE != 0) {
      return _OBB_VERSION_CODE;
    }

    try {
      String packageName = context.getPackageName();
      PackageManager pManager = context.getPackageManager();
      PackageInfo pInfo = pManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
      _OBB_VERSION_CODE = pInfo.versionCode;

    } catch (Exception e) {
      e.printStackTrace();
    }

    return _OBB_VERSION_CODE;
  }

  /**
   * Appends "/obb" and the version code to the files directory, e.g. versionCode 42 gives
   * <filesDir>/obb42, so each installed version looks for its own directory.
   */
  public static String getObbDirectoryPath() {
    String directoryPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath();
    directoryPath = directoryPath + "/obb" + getObbVersionCode(mContext);

    return directoryPath;
  }

  public static int getObbPatchCode() {
    return _OBB_PATCH_CODE;
  }

  /**
   * For a positive patch code builds <filesDir>/obb<version>_<patch>, e.g. version 42 and patch 3
   * give .../obb42_3; otherwise returns "", which onPreCreate reads as no patch.
   */
  public static String getObbPatchPath() {
    String path = "";
    int patchCode = getObbPatchCode();

    if (patchCode > 0) {
      String directoryPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath();
      directoryPath = directoryPath + "/obb" + getObbVersionCode(mContext) + "_" + patchCode;
      path = directoryPath;
    }

    return path;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    // Assigned before super.onCreate so the static path helpers already have a context if
    // onPreCreate runs during the base set-up.
    mContext = this;
    super.onCreate(savedInstanceState);
    // All SDK and helper set-up is skipped unless the inherited mPreCreated flag is true.
    if (mPreCreated) {
      setBarStyle();

      PSNative.init(this);
      PSNetwork.init(this);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      JPushInterface.setDebugMode(true);
      JPushInterface.init(this);
      // clear notifications.
      JPushInterface.clearAllNotifications(this);

      TalkingDataGA.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "register");

      // Each helper stores this activity statically; the lifecycle forwards to TGSDKUtils below
      // use what its init stored.
      NutsSDKUtil.init(this);
      ImagePicker.getInstance().init(this);
      TGSDKUtils.init(this);
    }
  }

  @Override
  protected boolean onPreCreate() {
    boolean patchExist = false;
    try {
      for (String asset : getAssets().list("")) {
        if (asset.equalsIgnoreCase("enc")) {
          patchExist = true;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (!patchExist) {
      String obbPath = getObbDirectoryPath();
      Log.i("OBB", obbPath);
      File obbFile = new File(obbPath);
      boolean exists = obbFile.exists();
      // The patch directory is only checked once the base directory exists, and its result then
      // decides alone.
      if (exists) {
        String obbPatchPath = getObbPatchPath();
        if (obbPatchPath.length() > 0) {
          Log.i("OBB", obbPatchPath);
          obbFile = new File(obbPatchPath);
          exists = obbFile.exists();
        }
      }

      if (!exists) {
        Intent myIntent = new Intent(this, SampleDownloaderActivity.class);
        this.startActivity(myIntent);
        finish();

        return false;
      }
    }

    return true;
  }

  // JPush callback

  private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
      String logs;
      switch (code) {
      case 0:
        logs = "Set tag and alias success";
        Log.i("JPush", logs);
        break;

      case 6002:
        logs = "Failed to set alias and tags due to timeout.";
        Log.i("JPush", logs);
        break;

      default:
        logs = "Failed with errorCode = " + code;
        Log.e("JPush", logs);
      }
    }

  };

  @Override
  protected void onStart() {
    super.onStart();
    TGSDKUtils.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    TGSDKUtils.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    JPushInterface.onResume(this);
    // clear notifications.
    JPushInterface.clearAllNotifications(this);

    TalkingDataGA.onResume(this);

    TGSDKUtils.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    JPushInterface.onPause(this);

    TalkingDataGA.onPause(this);

    TGSDKUtils.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    TGSDKUtils.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);

    TGSDKUtils.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    TGSDKUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      setBarStyle();
    }
  }

  public static void setJPushAlias(String alias) {
    JPushInterface.setAlias(mContext, alias, mAliasCallback);
  }

  /**
   * Expects a JSON array of strings, e.g. ["vip","lv10"]; the set collapses duplicates and the
   * push library's filter drops invalid tags before sending. Malformed JSON only prints a stack
   * trace and sends nothing.
   */
  public static void setJPushTags(String tags) {
    try {
      JSONArray aTags = new JSONArray(tags);
      Set<String> set = new HashSet<String>();
      for (int i = 0; i < aTags.length(); i++) {
        set.add(aTags.getString(i));
      }

      Set<String> newSet = JPushInterface.filterValidTags(set);
      JPushInterface.setTags(mContext, newSet, mAliasCallback);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static String getJPushRegistrationID() {
    return JPushInterface.getRegistrationID(mContext);
  }

  /**
   * startActivity throws ActivityNotFoundException when no installed app handles the parsed URI.
   */
  public static void openUrl(String url) {
    Uri uri = Uri.parse(url);
    Intent it = new Intent(Intent.ACTION_VIEW, uri);
    mContext.startActivity(it);
  }

  public static String getLocalLanguage() {
    return Locale.getDefault().getLanguage();
  }

  public static String getLocalCountry() {
    return Locale.getDefault().getCountry();
  }

  public static String getPhoneModel() {
    return Build.MODEL;
  }

  public static String getPhoneManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * Joins language and country with a hyphen, e.g. "en" and "US" give "en-US"; with an empty
   * country only "en" is returned.
   */
  public static String getUserLanguage() {
    String userLanguage = Locale.getDefault().getLanguage();
    String userCountry = Locale.getDefault().getCountry();
    if (userCountry.length() != 0) {
      userLanguage += "-" + userCountry;
    }

    return userLanguage;
  }

  public static String getPlatform() {
    return "en";
  }

  public static String getVersionName() {
    return ExampleUtil.GetVersion(mContext);
  }

  /**
   * Same lookup as getObbVersionCode, but it is not cached and returns "0" silently on any
   * failure.
   */
  public static String getVersionCode() {
    String versionCode = "0";
    try {
      String packageName = mContext.getPackageName();
      PackageManager pManager = mContext.getPackageManager();
      PackageInfo pInfo = pManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
      versionCode = pInfo.versionCode + "";
    } catch (Exception e) {
    }

    return versionCode;
  }

}
