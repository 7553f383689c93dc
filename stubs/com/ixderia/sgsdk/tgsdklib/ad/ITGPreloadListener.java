/* Stand-in for the ad SDK's preload listener (ad SDK stand-in). */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String result);
    void onPreloadFailed(String scene, String error);
    void onCPADLoaded(String sdk);
    void onVideoADLoaded(String sdk);
}
