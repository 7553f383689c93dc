/* Stand-in for the YouAPPi ad network's interstitial video ad (ad network stand-in; rules in YAAd). */
package com.youappi.sdk.ads;

public class YAInterstitialVideoAd extends YAAd {
    public interface InterstitialVideoAdListener extends VideoAdListener {
    }

    public YAInterstitialVideoAd(String token, String placementId) {
        super(token, placementId);
    }

    public void setInterstitialVideoAdListener(InterstitialVideoAdListener listener) {
        this.listener = listener;
    }
}
