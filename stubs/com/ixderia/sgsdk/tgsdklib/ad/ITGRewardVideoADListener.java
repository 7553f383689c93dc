/* Stand-in for the ad SDK's reward listener (ad SDK stand-in). */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String sdk);
    void onADAwardFailed(String sdk, String error);
}
