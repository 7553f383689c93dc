/*
 * Tests the YouAPPi adapter through TGSDK while AppActivity runs. Interstitial scenes show, native
 * is refused, and the factory checks reject missing config and activities. Monitor events land in
 * CounterQueue. logs counts exact TGSDK messages after idling, field reads private fields by
 * reflection, and events collects what the queue returns.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.calriza.raiseofheroes.AppActivity;
import com.calriza.raiseofheroes.TGSDKUtils;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.counter.CounterQueue;
import com.ixderia.sgsdk.tgsdklib.request.Request;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.ads.YARewardedVideoAd;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADYouappiTest {
    private Activity activity;

    @Before
    public void startApp() {
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "obb12").mkdirs();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static int logs(String msg) {
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TGSDK")) {
            if (item.msg.equals(msg)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Reads a declared field of c from o, with o null for a static field.
     */
    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static List<String> events(CounterQueue queue) {
        List<String> events = new ArrayList<>();
        // Calls b until it returns null and keeps each Request's event; a first call clears
        // whatever earlier work left.
        for (Request r = queue.b(); r != null; r = queue.b()) {
            events.add(r.event);
        }
        return events;
    }

    @Test
    public void interstitialTypesShowThroughTheAdapterAndNativeIsRefused() {
        TGSDKUtils.preload(0);
        TGSDK.showAd(activity, "YOUR_TGSDK_INTERSTITIAL_SCENE_ID");
        TGSDK.showAd(activity, "YOUR_TGSDK_INTERSTITIAL_VIDEO_SCENE_ID");
        TGSDK.showAd(activity, "YOUR_TGSDK_NATIVE_SCENE_ID");
        // Both interstitial scenes show, only the video one completes, and both close; the native
        // scene only logs a refusal.
        assertEquals(2, logs("youappi show success"));
        assertEquals(1, logs("youappi complete"));
        assertEquals(2, logs("youappi close"));
        assertEquals(1, logs("youappi show failed: native not support"));
        // A shown interstitial leaves its scene able to show again.
        assertTrue(TGSDK.couldShowAd("YOUR_TGSDK_INTERSTITIAL_SCENE_ID"));
        assertTrue(TGSDK.couldShowAd("YOUR_TGSDK_INTERSTITIAL_VIDEO_SCENE_ID"));
    }

    @Test
    public void checksRefuseAMissingKeyAndAnUndeclaredActivity() {
        assertFalse(TGSDKADSDKFactory.checkADSDKParams("youappi", "YouappiNoSuchId"));
        assertFalse(TGSDKADSDKFactory.checkADSDKActivity("youappi", "com.youappi.sdk.NoSuchActivity"));
    }

    @Test
    public void monitorEventsWaitInTheQueueOldestFirstUpToCounterLimit() throws Exception {
        CounterQueue queue = CounterQueue.a();
        // Starts from an empty queue, so only this test's events are counted.
        events(queue);
        TGSDKUtils.preload(0);
        TGSDKUtils.show(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's private rewarded-video listener, reached through TGSDK's static adapter
        // field, lets the test raise load failures and skips directly.
        YARewardedVideoAd.RewardedVideoAdListener video = (YARewardedVideoAd.RewardedVideoAdListener)
                field(TGSDKADYouappi.class, field(TGSDK.class, null, "adapter"), "rewardedVideoAdListener");
        video.onLoadFailure("p", YAErrorCode.NO_FILL, null);
        video.onVideoSkipped("p", 50);
        // Events come back in the order they happened: the reward from show, then the failure,
        // then the skip.
        assertEquals(Arrays.asList("award", "fetch_failed", "skip"), events(queue));

        video.onLoadFailure("p", YAErrorCode.NO_FILL, null);
        // One failure followed by counterLimit skips leaves exactly counterLimit skips, so the
        // event beyond the limit, the oldest, is no longer returned.
        int limit = Integer.parseInt(TGSDK.getSDKConfig("counterLimit"));
        for (int i = 0; i < limit; i++) {
            video.onVideoSkipped("p", 50);
        }
        assertEquals(Collections.nCopies(limit, "skip"), events(queue));

        ((SQLiteDatabase) field(CounterQueue.class, queue, "database")).execSQL("INSERT INTO counter_queue (content) VALUES ('not json')");
        video.onVideoSkipped("p", 50);
        assertNull(queue.b());
        assertEquals(Collections.singletonList("skip"), events(queue));
    }
}
