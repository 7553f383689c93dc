/* Stand-in for the ad SDK's ad event listener (ad SDK stand-in). */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onShowSuccess(String sdk);
    void onShowFailed(String sdk, String error);
    void onADClick(String sdk);
    void onADComplete(String sdk);
    void onADClose(String sdk);
}
