/* Stand-in for the YouAPPi ad network's interstitial ad (ad network stand-in; rules in YAAd). */
package com.youappi.sdk.ads;

public class YAInterstitialAd extends YAAd {
    public interface InterstitialAdListener extends AdListener {
    }

    public YAInterstitialAd(String token, String placementId) {
        super(token, placementId);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
