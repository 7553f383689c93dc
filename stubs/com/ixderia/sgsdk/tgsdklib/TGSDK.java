/*
 * Stand-in for the ad-mediation SDK (ad SDK stand-in; no ad server here). initialize reads what the
 * server would send from the app's asset adsdk.properties: the adapter's SGPROMO keys, counterLimit,
 * "scene.<scene id>=<TGSDKADConfig.Type name>" per scene, and the user's answers under
 * userGDPRConsentStatus and isAgeRestrictedUser (none: not given). Its one adapter, TGSDKADYouappi,
 * is kept when its checkParams passes; ad calls go to it (without it, preloadAd answers
 * onPreloadFailed and the rest do nothing; unknown scenes only warn), and its ad events are logged
 * under the tag "TGSDK". Monitor events become cacheable Requests waiting in CounterQueue; each
 * initialize takes the oldest back to send it, and as sending fails without the server, queues it
 * again.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixderia.sgsdk.adsdk.TGSDKADYouappi;
import com.ixderia.sgsdk.adsdk.TGSDKADYouappiVersion;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.counter.CounterQueue;
import com.ixderia.sgsdk.tgsdklib.request.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TGSDK {
    private static final TGSDK instance = new TGSDK();
    private static Properties settings = new Properties();
    private static final Map<String, TGSDKADConfig> scenes = new HashMap<>();
    private static TGSDKAD ad;
    private static ITGADSDK adapter;

    public String appID;
    public Context context;

    private static final ITGADListener adListener = new ITGADListener() {
        public void onShowSuccess(String sdk) { Log.i("TGSDK", sdk + " show success"); }
        public void onShowFailed(String sdk, String error) { TGSDKUtil.warning(sdk + " show failed: " + error); }
        public void onADClick(String sdk) { Log.i("TGSDK", sdk + " click"); }
        public void onADComplete(String sdk) { Log.i("TGSDK", sdk + " complete"); }
        public void onADClose(String sdk) { Log.i("TGSDK", sdk + " close"); }
    };

    private static final ITGADMonitorListener monitor = new ITGADMonitorListener() {
        public void onADFetchFailed(String sdk, String error) { report("fetch_failed", sdk, error); }
        public void onADSkip(String sdk) { report("skip", sdk, ""); }
        public void onADAward(boolean success, String sdk) { report("award", sdk, String.valueOf(success)); }
    };

    private static void report(String event, String sdk, String info) {
        Request req = new Request(event, sdk, info);
        req.cacheable = true;
        CounterQueue.a().a(req);
    }

    public static TGSDK getInstance() {
        return instance;
    }

    public static void setDebugModel(boolean debug) {
        TGSDKUtil.debugMode = debug;
    }

    public static void initialize(Activity activity, String appId, TGSDKServiceResultCallBack callBack) {
        instance.appID = appId;
        instance.context = activity.getApplicationContext();
        adapter = null;
        settings = new Properties();
        try (InputStream in = activity.getAssets().open("adsdk.properties")) {
            settings.load(in);
        } catch (IOException e) {
            TGSDKUtil.warning("no ad settings: " + e);
        }
        scenes.clear();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("scene.")) {
                String scene = key.substring(6);
                scenes.put(scene, new TGSDKADConfig(TGSDKADConfig.Type.valueOf(settings.getProperty(key)), scene));
            }
        }
        ad = new TGSDKAD(settings);

        CounterQueue.a(instance.context);
        Request waiting = CounterQueue.a().b();
        if (waiting != null) {
            CounterQueue.a().a(waiting);
        }

        ITGADSDK youappi = new TGSDKADYouappi();
        if (!youappi.checkParams(ad)) {
            callBack.onFailure(null, youappi.name() + " failed its params check");
            return;
        }
        youappi.init(ad);
        youappi.setADListener(adListener);
        youappi.setADMonitorListener(monitor);
        adapter = youappi;
        callBack.onSuccess(null, Collections.singletonMap(youappi.name(), TGSDKADYouappiVersion.VERSION));
    }

    public static String getSDKConfig(String key) {
        return settings.getProperty(key);
    }

    public static String getUserGDPRConsentStatus() {
        return getSDKConfig("userGDPRConsentStatus");
    }

    public static String getIsAgeRestrictedUser() {
        return getSDKConfig("isAgeRestrictedUser");
    }

    public static void preloadAd(Activity activity, ITGPreloadListener listener) {
        if (adapter == null) {
            listener.onPreloadFailed("", "TGSDK not initialized");
            return;
        }
        for (TGSDKADConfig config : scenes.values()) {
            adapter.preload(activity, ad, config, listener);
        }
        listener.onPreloadSuccess(adapter.name());
    }

    public static boolean couldShowAd(String scene) {
        TGSDKADConfig config = scenes.get(scene);
        return adapter != null && config != null && adapter.couldShow(config);
    }

    public static void showAd(Activity activity, String scene) {
        TGSDKADConfig config = scenes.get(scene);
        if (adapter != null && config != null) {
            adapter.show(activity, ad, config);
        } else {
            TGSDKUtil.warning("no ad for scene " + scene);
        }
    }

    /** No test ads here: the test view shows the scene's ad. */
    public static void showTestView(Activity activity, String scene) {
        showAd(activity, scene);
    }

    public static void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if (adapter != null) adapter.setRewardVideoADListener(listener);
    }

    public static void onStart(Activity a) { if (adapter != null) adapter.onStart(a); }

    public static void onStop(Activity a) { if (adapter != null) adapter.onStop(a); }

    public static void onPause(Activity a) { if (adapter != null) adapter.onPause(a); }

    public static void onResume(Activity a) { if (adapter != null) adapter.onResume(a); }

    public static void onDestroy(Activity a) { if (adapter != null) adapter.onDestroy(a); }

    public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        if (adapter != null) adapter.onActivityResult(a, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults) {
        if (adapter != null) adapter.onRequestPermissionsResult(a, requestCode, permissions, grantResults);
    }
}
