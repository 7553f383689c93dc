/* Stand-in for the ad SDK's monitor listener, whose events go to the ad server (ad SDK stand-in). */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {
    void onADFetchFailed(String sdk, String error);
    void onADSkip(String sdk);
    void onADAward(boolean success, String sdk);
}
