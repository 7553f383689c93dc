/*
 * Adapts the YouAPPi ad library to the TGSDK adapter contract. preload initializes YouAPPi on its
 * first call, then creates and loads one YouAPPi ad object for the requested ad type:
 * interstitial, interstitial video or rewarded video. couldShow checks that object's availability,
 * and show plays it. Three anonymous listener objects turn YouAPPi callbacks into calls on the
 * shared listener fields, which the setters and preload fill in; an event that arrives while its
 * field is still null is dropped. show resets two reward flags that the rewarded listener uses to
 * report an award once per playback, and each ad object starts a reload when its ad ends.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;
import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

public class TGSDKADYouappi extends TGSDKADYouappiVersion {
    /**
     * Callback sinks shared by all three YouAPPi listeners. Each stays null until its setter, or
     * preload for the preload sink, receives a non-null value, and every callback checks for null
     * before calling it.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Created lazily in preload, at most once each, and reused afterwards. A null value means
     * preload has not yet run for that ad type with a non-empty placement id, so couldShow reports
     * false for it.
     */
    private YAInterstitialAd interstitialAd;
    private YAInterstitialVideoAd interstitialVideoAd;
    private YARewardedVideoAd rewardedVideoAd;

    /**
     * hasCalledRewardEvent lets only the first of onRewarded or onAdClick emit the award-success
     * events. couldReward records that either event happened, so onAdEnded can report an award
     * failure when neither did. show clears both flags before each playback.
     */
    private boolean hasCalledRewardEvent = false;
    private boolean couldReward = false;

    /**
     * Set before YouAPPi.init is called, so later preload calls skip initialization even when the
     * first attempt throws.
     */
    private boolean hasInited = false;

    /**
     * Handles the interstitial object, which serves both the CP and Pop ad types. Card show, card
     * close and leave-application events are only logged.
     */
    private YAInterstitialAd.InterstitialAdListener interstitialAdListener = new YAInterstitialAd.InterstitialAdListener() {
        @Override
        public void onCardShow(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onCardShow: " + placementId);
        }

        @Override
        public void onCardClose(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onCardClose: " + placementId);
        }

        @Override
        public void onAdClick(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onAdClick: " + placementId);
            if (listener != null) {
                listener.onADClick(TGSDKADYouappi.this.name());
            }
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onAdLeftApplication: " + placementId);
        }

        // A loaded interstitial is reported as a CP ad, while both video listeners report
        // onVideoADLoaded.
        @Override
        public void onLoadSuccess(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onLoadSuccess: " + placementId);
            if (preloadListener != null) {
                preloadListener.onCPADLoaded(TGSDKADYouappi.this.name());
            }
        }

        // Load failures go only to the monitor listener, never to the ad listener. The message has
        // the form "CODE : detail"; for example, NO_FILL with a null exception yields "NO_FILL :
        // ".
        @Override
        public void onLoadFailure(String placementId, YAErrorCode yaErrorCode, final Exception e) {
            final String errorMsg = getYaErrorByCode(yaErrorCode) + " : " + (e!=null?e.getLocalizedMessage():"");
            TGSDKUtil.debug("Youappi InterstitialAdListener onLoadFailure: " + errorMsg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(TGSDKADYouappi.this.name(), errorMsg);
            }
        }

        // Show failures, unlike load failures, go to the ad listener so the caller learns the show
        // attempt did not play.
        @Override
        public void onShowFailure(String placementId, YAErrorCode yaErrorCode, final Exception e) {
            final String errorMsg = getYaErrorByCode(yaErrorCode) + " : " + (e != null ? e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi InterstitialAdListener onShowFailure: " + errorMsg);
            if (listener != null) {
                listener.onShowFailed(TGSDKADYouappi.this.name(), errorMsg);
            }
        }

        // The start of the ad, not its end, is what counts as a successful show.
        @Override
        public void onAdStarted(String placementId) {
            TGSDKUtil.debug("Youappi InterstitialAdListener onAdStarted: " + placementId);
            if (listener != null) {
                listener.onShowSuccess(TGSDKADYouappi.this.name());
            }
        }

        // A new load starts before the close is reported, so a fresh interstitial can be fetching
        // by the time the caller asks couldShow again.
        @Override
        public void onAdEnded(String placementId) {
            TGSDKUtil.debug("Youappi InterstitialAdListener onAdEnded: " + placementId);
            if (interstitialAd != null) {
                interstitialAd.load();
            }
            if (listener != null) {
                listener.onADClose(TGSDKADYouappi.this.name());
            }
        }
    };

    /**
     * Handles the interstitial video object. Its mapping is the same as the interstitial one,
     * except that the video end reports completion and a skip reports to the monitor.
     */
    private YAInterstitialVideoAd.InterstitialVideoAdListener interstitialVideoAdListener = new YAInterstitialVideoAd.InterstitialVideoAdListener() {
        @Override
        public void onVideoStart(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoStart: " + placementId);
        }

        @Override
        public void onVideoEnd(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoEnd: " + placementId);
            if (listener != null) {
                listener.onADComplete(TGSDKADYouappi.this.name());
            }
        }

        // playedPercent is not used here; any skip, however far into the video, becomes a plain
        // onADSkip event.
        @Override
        public void onVideoSkipped(String placementId, int playedPercent) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoSkipped: " + placementId);
            if (monitorListener != null) {
                monitorListener.onADSkip(TGSDKADYouappi.this.name());
            }
        }

        @Override
        public void onCardShow(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardShow: " + placementId);

        }

        @Override
        public void onCardClose(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClose: " + placementId);
        }

        @Override
        public void onAdClick(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClick: " + placementId);
            if (listener != null) {
                listener.onADClick(TGSDKADYouappi.this.name());
            }
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdLeftApplication: " + placementId);
        }

        @Override
        public void onLoadSuccess(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadSuccess: " + placementId);
            if (preloadListener != null) {
                preloadListener.onVideoADLoaded(TGSDKADYouappi.this.name());
            }
        }

        // The message is built the same way as in the interstitial listener, and it goes to the
        // monitor only.
        @Override
        public void onLoadFailure(String placementId, YAErrorCode yaErrorCode, final Exception e) {
            final String errorMsg = getYaErrorByCode(yaErrorCode) + " : " + (e!=null?e.getLocalizedMessage():"");
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadFailure: " + errorMsg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(TGSDKADYouappi.this.name(), errorMsg);
            }
        }

        @Override
        public void onShowFailure(String placementId, YAErrorCode yaErrorCode, final Exception e) {
            final String errorMsg = getYaErrorByCode(yaErrorCode) + " : " + (e != null ? e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onShowFailure: " + errorMsg);
            if (listener != null) {
                listener.onShowFailed(TGSDKADYouappi.this.name(), errorMsg);
            }
        }

        @Override
        public void onAdStarted(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdStarted: " + placementId);
            if (listener != null) {
                listener.onShowSuccess(TGSDKADYouappi.this.name());
            }
        }

        // The video object reloads itself before the close is reported, in the same order as the
        // interstitial handler.
        @Override
        public void onAdEnded(String placementId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdEnded: " + placementId);
            if (interstitialVideoAd != null) {
                interstitialVideoAd.load();
            }
            if (listener != null) {
                listener.onADClose(TGSDKADYouappi.this.name());
            }
        }
    };

    /**
     * Handles the rewarded video object and decides which award events are sent. Success is
     * reported at most once per show, through hasCalledRewardEvent. Failure is reported at the end
     * of the ad only when couldReward was never set.
     */
    private YARewardedVideoAd.RewardedVideoAdListener rewardedVideoAdListener = new YARewardedVideoAd.RewardedVideoAdListener() {
        // Setting couldReward here, even when success was already sent, is what stops onAdEnded
        // from also reporting failure.
        @Override
        public void onRewarded(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onRewarded: " + placementId);
            couldReward = true;
            if (!hasCalledRewardEvent) {
                hasCalledRewardEvent = true;
                if (rewardAdListener != null) {
                    rewardAdListener.onADAwardSuccess(TGSDKADYouappi.this.name());
                }
                if (monitorListener != null) {
                    monitorListener.onADAward(true, TGSDKADYouappi.this.name());
                }
            }
        }

        @Override
        public void onVideoStart(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoStart: " + placementId);
        }

        @Override
        public void onVideoEnd(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoEnd: " + placementId);
            if (listener != null) {
                listener.onADComplete(TGSDKADYouappi.this.name());
            }
        }

        // The played percentage appears only in the debug log; the monitor receives a bare skip
        // event.
        @Override
        public void onVideoSkipped(String placementId, int playedPercent) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoSkipped: " + placementId + ", " + playedPercent);
            if (monitorListener != null) {
                monitorListener.onADSkip(TGSDKADYouappi.this.name());
            }
        }

        @Override
        public void onCardShow(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardShow: " + placementId);
        }

        @Override
        public void onCardClose(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardClose: " + placementId);
        }

        // A click also counts as earning the reward. A click followed by onRewarded, or the
        // reverse, still yields one award-success event, because both share the same flag.
        @Override
        public void onAdClick(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardClick: " + placementId);
            couldReward = true;
            if (listener != null) {
                listener.onADClick(TGSDKADYouappi.this.name());
            }
            if (!hasCalledRewardEvent) {
                hasCalledRewardEvent = true;
                if (rewardAdListener != null) {
                    rewardAdListener.onADAwardSuccess(TGSDKADYouappi.this.name());
                }
                if (monitorListener != null) {
                    monitorListener.onADAward(true, TGSDKADYouappi.this.name());
                }
            }
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdLeftApplication: " + placementId);
        }

        @Override
        public void onLoadSuccess(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onLoadSuccess: " + placementId);
            if (preloadListener != null) {
                preloadListener.onVideoADLoaded(TGSDKADYouappi.this.name());
            }
        }

        @Override
        public void onLoadFailure(String placementId, YAErrorCode yaErrorCode, final Exception e) {
            final String errorMsg = getYaErrorByCode(yaErrorCode) + " : " + (e!=null?e.getLocalizedMessage():"");
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onLoadFailure: " + errorMsg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(TGSDKADYouappi.this.name(), errorMsg);
            }
        }

        @Override
        public void onShowFailure(String placementId, YAErrorCode yaErrorCode, final Exception e) {
            final String errorMsg = getYaErrorByCode(yaErrorCode) + " : " + (e != null ? e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onShowFailure: " + errorMsg);
            if (listener != null) {
                listener.onShowFailed(TGSDKADYouappi.this.name(), errorMsg);
            }
        }

        @Override
        public void onAdStarted(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdStarted: " + placementId);
            if (listener != null) {
                listener.onShowSuccess(TGSDKADYouappi.this.name());
            }
        }

        // The order is reload, then award failure if neither onRewarded nor onAdClick fired since
        // show, then close. The caller therefore learns the reward outcome before the close event.
        // For example, a skipped video with no click sends onADAward(false), then onADAwardFailed,
        // then onADClose.
        @Override
        public void onAdEnded(String placementId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdEnded: " + placementId);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.load();
            }
            if (monitorListener != null && !couldReward) {
                monitorListener.onADAward(false, TGSDKADYouappi.this.name());
            }
            if (rewardAdListener != null && !couldReward) {
                rewardAdListener.onADAwardFailed(TGSDKADYouappi.this.name(), "could not get reward");
            }
            if (listener != null) {
                listener.onADClose(TGSDKADYouappi.this.name());
            }
        }
    };

    /**
     * Intentionally empty; YouAPPi setup happens lazily in the first preload call, which has the
     * Activity needed by YouAPPi.init.
     */
    @Override
    public void init(TGSDKAD ad) {

    }

    /**
     * Requires the app token, the rewarded video id and the declared YouAPPi activity. The
     * interstitial ids are optional and are checked only in preload, where an empty id just skips
     * that ad type.
     */
    @Override
    public boolean checkParams(TGSDKAD _adsdk) {
        return TGSDKADSDKFactory.checkADSDKParams(name(), "YouappiAppToken") &&
                TGSDKADSDKFactory.checkADSDKParams(name(), "YouappiRewardedVideoId") &&
                checkADSDK(_adsdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD _adsdk) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.youappi.sdk.AdActivity");
    }

    /**
     * Passed as the source name in every listener callback, so the callers can tell which network
     * an event came from.
     */
    @Override
    public String name() {
        return "youappi";
    }

    @Override
    public String platformId() {
        return "37";
    }

    @Override
    public void preload(Activity context, TGSDKAD ad, TGSDKADConfig config, ITGPreloadListener _preloadListener) {
        // A null argument keeps the previously stored preload listener rather than clearing it.
        if (_preloadListener != null) {
            preloadListener = _preloadListener;
        }

        if (!hasInited) {
            hasInited = true;
            String appToken = ad.getFromSGPROMO("YouappiAppToken");
            // Consent is withheld only when the status is exactly "no"; a null, empty or other
            // value counts as consent. For example, "no" gives false and "" gives true.
            String gdpr = TGSDK.getUserGDPRConsentStatus();
            boolean userConsent = true;
            if ("no".equals(gdpr)) {
                userConsent = false;
            }
            YouAPPi.init(context, appToken, userConsent);
            // Applies the same consent value on the instance as was passed to init.
            YouAPPi.getInstance().setUserConsent(userConsent);
            String ageRestrictedUser = TGSDK.getIsAgeRestrictedUser();
            // The user is flagged as age-restricted only when the value is exactly "yes"; null,
            // empty and any other string set false.
            if (!TextUtils.isEmpty(ageRestrictedUser) && "yes".equals(ageRestrictedUser)) {
                YouAPPi.getInstance().setAgeRestrictedUser(true);
            } else {
                YouAPPi.getInstance().setAgeRestrictedUser(false);
            }
        }

        // For each supported type the placement id is the app id, an underscore and the configured
        // id; an app id A with configured id 7 gives "A_7". The object is built only on the first
        // call, so a later change of configured id is not picked up. load runs only when no ad is
        // ready. Types without a case do nothing.
        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                String interstitialAdId = ad.getFromSGPROMO("YouappiInterstitialAdId");
                if (!TextUtils.isEmpty(interstitialAdId)) {
                    String id = TGSDK.getInstance().appID + "_" + interstitialAdId;
                    if (interstitialAd == null) {
                        interstitialAd = YouAPPi.getInstance().interstitialAd(id);
                        interstitialAd.setInterstitialAdListener(interstitialAdListener);
                    }
                    if (!interstitialAd.isAvailable()) {
                        interstitialAd.load();
                    }
                }
            }
            break;
            case TGAdType3rdVideo: {
                String interstitialVideoId = ad.getFromSGPROMO("YouappiInterstitialVideoId");
                if (!TextUtils.isEmpty(interstitialVideoId)) {
                    String id = TGSDK.getInstance().appID + "_" + interstitialVideoId;
                    if (interstitialVideoAd == null) {
                        interstitialVideoAd = YouAPPi.getInstance().interstitialVideoAd(id);
                        interstitialVideoAd.setInterstitialVideoAdListener(interstitialVideoAdListener);
                    }
                    if (!interstitialVideoAd.isAvailable()) {
                        interstitialVideoAd.load();
                    }
                }
            }
            break;
            case TGAdType3rdAward: {
                String rewardedVideoId = ad.getFromSGPROMO("YouappiRewardedVideoId");
                if (!TextUtils.isEmpty(rewardedVideoId)) {
                    String id = TGSDK.getInstance().appID + "_" + rewardedVideoId;
                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = YouAPPi.getInstance().rewardedVideoAd(id);
                        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                    }
                    if (!rewardedVideoAd.isAvailable()) {
                        rewardedVideoAd.load();
                    }
                }
            }
            break;
        }
    }

    /**
     * Empty; reloading is driven by each listener's onAdEnded instead.
     */
    @Override
    public void reloadAd(Activity context, TGSDKAD ad) {

    }

    /**
     * Returns null; no price flow is provided for this network.
     */
    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        return null;
    }

    /**
     * True only when the matching object exists and reports an available ad. CP and Pop share the
     * same interstitial object, so one loaded ad answers for both. Any other type returns false
     * and logs a warning.
     */
    @Override
    public boolean couldShow(TGSDKADConfig config) {
        boolean result = true;
        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                if (interstitialAd == null || !interstitialAd.isAvailable()) {
                    result = false;
                }
            }
            break;
            case TGAdType3rdVideo: {
                if (interstitialVideoAd == null || !interstitialVideoAd.isAvailable()) {
                    result = false;
                }
            }
            break;
            case TGAdType3rdAward: {
                if (rewardedVideoAd == null || !rewardedVideoAd.isAvailable()) {
                    result = false;
                }
            }
            break;
            default:
                result = false;
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return result;
    }

    /**
     * Null is ignored, so once set, a listener can be replaced but not cleared through these
     * setters.
     */
    @Override
    public void setADListener(ITGADListener _listener) {
        if (_listener != null) {
            this.listener = _listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener _listener) {
        if (_listener != null) {
            rewardAdListener = _listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener _listener) {
        if (_listener != null) {
            monitorListener = _listener;
        }
    }

    /**
     * Both reward flags are reset before anything is shown, so the previous playback's state
     * cannot suppress or trigger award events for this one.
     */
    @Override
    public void show(Activity context, TGSDKAD ad, TGSDKADConfig config) {
        hasCalledRewardEvent = false;
        couldReward = false;
        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                // When no ad is ready, show is not called and no listener event is sent for this
                // attempt.
                if (couldShow(config)) {
                    interstitialAd.show();
                }
            }
            break;
            case TGAdType3rdVideo: {
                if (couldShow(config)) {
                    interstitialVideoAd.show();
                }
            }
            break;
            case TGAdType3rdAward: {
                if (couldShow(config)) {
                    rewardedVideoAd.show();
                }
            }
            break;
            // Native ads are rejected at once with a show failure rather than being attempted.
            case TGAdType3rdNative: {
                String errorMsg = "native not support";
                if (listener != null) {
                    listener.onShowFailed(name(), errorMsg);
                }
            }
            break;
            // Any type not covered above is reported to the ad listener as a show failure with a
            // fixed message.
            default: {
                String errorMsg = "unknow ad type";
                if (listener != null) {
                    listener.onShowFailed(name(), errorMsg);
                }
            }
            break;
        }
    }

    /**
     * The back action and the activity lifecycle hooks below need no handling here, so they are
     * left empty.
     */
    @Override
    public void back(Activity context) {

    }

    @Override
    public void onStart(Activity ac) {

    }

    @Override
    public void onStop(Activity ac) {

    }

    @Override
    public void onPause(Activity ac) {

    }

    @Override
    public void onResume(Activity ac) {

    }

    @Override
    public void onDestroy(Activity ac) {

    }

    @Override
    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity ac, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Only logs; no cache is cleared.
     */
    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    /**
     * Turns the error code into its constant name for the failure messages, and unmatched values
     * give "unknow". A null code would throw NullPointerException, because a switch on an enum
     * dereferences its argument.
     */
    private String getYaErrorByCode(YAErrorCode errorCode) {
        String r = "unknow";
        switch (errorCode) {
            case NO_LOAD:
                r = "NO_LOAD";
                break;
            case NO_FILL:
                r = "NO_FILL";
                break;
            case INVALID_TOKEN:
                r = "INVALID_TOKEN";
                break;
            case AD_UNIT_INACTIVE:
                r = "AD_UNIT_INACTIVE";
                break;
            case WARMING_UP:
                r = "WARMING_UP";
                break;
            case SERVER_ERROR:
                r = "SERVER_ERROR";
                break;
            case PRELOAD_ERROR:
                r = "PRELOAD_ERROR";
                break;
            case AD_IS_ALREADY_SHOWING:
                r = "AD_IS_ALREADY_SHOWING";
                break;
            case PLAYBACK_ERROR:
                r = "PLAYBACK_ERROR";
                break;
            case OTHER:
                r = "OTHER";
                break;
            default:
                break;
        }
        return r;
    }
}
