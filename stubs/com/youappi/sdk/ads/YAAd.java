/*
 * Stand-in for the YouAPPi ad network's ads (ad network stand-in). load makes the ad available and
 * answers onLoadSuccess, or onLoadFailure INVALID_TOKEN for an empty app token. show with no
 * available ad answers onShowFailure NO_LOAD; otherwise the ad is used up and plays on the main
 * looper once show has returned: onAdStarted, a video's start and end, then onAdEnded.
 */
package com.youappi.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youappi.sdk.YAErrorCode;

public abstract class YAAd {
    public interface AdListener {
        void onCardShow(String placementId);
        void onCardClose(String placementId);
        void onAdClick(String placementId);
        void onAdLeftApplication(String placementId);
        void onLoadSuccess(String placementId);
        void onLoadFailure(String placementId, YAErrorCode errorCode, Exception e);
        void onShowFailure(String placementId, YAErrorCode errorCode, Exception e);
        void onAdStarted(String placementId);
        void onAdEnded(String placementId);
    }

    public interface VideoAdListener extends AdListener {
        void onVideoStart(String placementId);
        void onVideoEnd(String placementId);
        void onVideoSkipped(String placementId, int playedPercent);
    }

    private final String token;
    final String placementId;
    AdListener listener;
    private boolean available = false;

    YAAd(String token, String placementId) {
        this.token = token;
        this.placementId = placementId;
    }

    public void load() {
        if (TextUtils.isEmpty(token)) {
            listener.onLoadFailure(placementId, YAErrorCode.INVALID_TOKEN, new Exception("empty app token"));
            return;
        }
        available = true;
        listener.onLoadSuccess(placementId);
    }

    public boolean isAvailable() {
        return available;
    }

    public void show() {
        final AdListener l = listener;
        if (!available) {
            l.onShowFailure(placementId, YAErrorCode.NO_LOAD, null);
            return;
        }
        available = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdStarted(placementId);
            play(l);
            l.onAdEnded(placementId);
        });
    }

    void play(AdListener l) {
        if (l instanceof VideoAdListener) {
            ((VideoAdListener) l).onVideoStart(placementId);
            ((VideoAdListener) l).onVideoEnd(placementId);
        }
    }
}
