/*
 * Stand-in for the YouAPPi ad network SDK (ad network stand-in; no ad server here): init keeps the
 * app token and the user's consent, and the ads it makes load only with a non-empty token.
 */
package com.youappi.sdk;

import android.content.Context;

import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

public class YouAPPi {
    private static YouAPPi instance;
    private final String token;
    private boolean userConsent;
    private boolean ageRestrictedUser;

    private YouAPPi(String token, boolean userConsent) {
        this.token = token;
        this.userConsent = userConsent;
    }

    public static void init(Context context, String token, boolean userConsent) {
        instance = new YouAPPi(token, userConsent);
    }

    public static YouAPPi getInstance() {
        return instance;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }

    public YAInterstitialAd interstitialAd(String placementId) {
        return new YAInterstitialAd(token, placementId);
    }

    public YAInterstitialVideoAd interstitialVideoAd(String placementId) {
        return new YAInterstitialVideoAd(token, placementId);
    }

    public YARewardedVideoAd rewardedVideoAd(String placementId) {
        return new YARewardedVideoAd(token, placementId);
    }
}
