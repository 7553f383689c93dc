/* Stand-in for the ad SDK's adapter interface (ad SDK stand-in): what the SDK calls on an ad network adapter. */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

public interface ITGADSDK {
    void init(TGSDKAD ad);
    boolean checkParams(TGSDKAD ad);
    boolean checkADSDK(TGSDKAD ad);
    String name();
    String platformId();
    void preload(Activity context, TGSDKAD ad, TGSDKADConfig config, ITGPreloadListener listener);
    void reloadAd(Activity context, TGSDKAD ad);
    TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config);
    boolean couldShow(TGSDKADConfig config);
    void setADListener(ITGADListener listener);
    void setRewardVideoADListener(ITGRewardVideoADListener listener);
    void setADMonitorListener(ITGADMonitorListener listener);
    void show(Activity context, TGSDKAD ad, TGSDKADConfig config);
    void back(Activity context);
    void onStart(Activity ac);
    void onStop(Activity ac);
    void onPause(Activity ac);
    void onResume(Activity ac);
    void onDestroy(Activity ac);
    void onActivityResult(Activity ac, int requestCode, int resultCode, Intent intent);
    void onRequestPermissionsResult(Activity ac, int requestCode, String[] permissions, int[] grantResults);
    void cleanCache();
}
