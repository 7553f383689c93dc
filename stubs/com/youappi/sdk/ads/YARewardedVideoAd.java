/*
 * Stand-in for the YouAPPi ad network's rewarded video ad (ad network stand-in; rules in YAAd):
 * the reward, onRewarded, comes after the video's end.
 */
package com.youappi.sdk.ads;

public class YARewardedVideoAd extends YAAd {
    public interface RewardedVideoAdListener extends VideoAdListener {
        void onRewarded(String placementId);
    }

    public YARewardedVideoAd(String token, String placementId) {
        super(token, placementId);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void play(AdListener l) {
        super.play(l);
        ((RewardedVideoAdListener) l).onRewarded(placementId);
    }
}
