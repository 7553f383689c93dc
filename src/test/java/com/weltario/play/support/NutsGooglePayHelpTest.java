/*
 * Tests Google Play purchases through NutsSDKUtil with IabHelper's payment switch off or on. It
 * covers an unpaid order, a paid one with an earlier unconsumed purchase, and a lost purchase
 * recovered at login. It also covers failures from thirdPay and from a purchase without an order
 * id. Each test starts AppActivity with unpacked data and reads results from Lua bridge, tracking
 * and Facebook log messages after the main looper has run.
 */
package com.weltario.play.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calriza.raiseofheroes.AppActivity;
import com.calriza.raiseofheroes.NutsSDKUtil;
import com.google.gson.Gson;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.billing.IabHelper;
import com.weltario.play.utils.billing.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NutsGooglePayHelpTest {
	private AppActivity game;

	@Before
	public void setUp() {
		// setPay is static, so it is reset before and after each test to keep one test's paying
		// state out of the next.
		IabHelper.setPay(false);
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "obb12").mkdirs();
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		IabHelper.setPay(false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		idle();
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	/** Lua's googlePay; runs the pay screen it opens until all is answered. */
	private Activity googlePay(String goods, int luaCallback) {
		NutsSDKUtil.googlePay("s1", goods, "ext", luaCallback);
		// The pay screen is built from the intent the game started, as the system would open it.
		Activity pay = Robolectric.buildActivity(NutsPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		idle();
		return pay;
	}

	/** A paid purchase whose result never reached the game, so the store still owns it. */
	private void lostPurchase(String goods) throws Exception {
		IabHelper.setPay(true);
		// A purchase made on a bare activity with a null listener completes in the store while no
		// result reaches the game, so it stays owned.
		new IabHelper(game).launchPurchaseFlow(new Activity(), goods, 1, null, "lost");
		idle();
	}

	private boolean owned(final String goods) throws Exception {
		// An array holds the answer because the lambda can only capture a final variable.
		final boolean[] owned = new boolean[1];
		new IabHelper(game).queryInventoryAsync((result, inv) -> owned[0] = inv.hasPurchase(goods));
		idle();
		return owned[0];
	}

	@Test
	public void unpaidGooglePayFailsAfterOrderIsSaved() {
		Activity pay = googlePay("gem_a", 3);
		List<Map<String, String>> orders = NutsSharePrefence.getInfo(game, "NutsOrderid");
		// The saved order id keys a PayConfig row that records the goods as its reference id.
		PayConfig config = (PayConfig) DBManager.getInstance().getDao(PayConfig.class).queryById(orders.get(0).get("orderid"));
		assertEquals("gem_a", config.getReferenceId());
		assertEquals(Arrays.asList("call 3: fail:Unpaid: the billing stand-in takes no payment", "release 3"), logs("Cocos2dxLuaJavaBridge"));
		assertTrue(pay.isFinishing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void paidGooglePayResendsUnconsumedPurchaseFirstThenBuys() throws Exception {
		lostPurchase("gem_b");
		Activity pay = googlePay("gem_b", 5);
		assertEquals(Arrays.asList("call 5: success", "release 5"), logs("Cocos2dxLuaJavaBridge"));
		// The lost gem_b purchase was consumed, so the store no longer owns it.
		assertFalse(owned("gem_b"));
		List<String> tracked = logs("NutsTracking");
		List<String> fb = logs("AppEventsLogger");
		assertEquals(2, tracked.size());
		assertEquals(2, fb.size());
		String[] events = {"fb_mobile_add_to_cart", "fb_mobile_purchase"};
		// Each of the two purchases gives one tracking and one Facebook event, add-to-cart first
		// and purchase second, matched by the transaction id taken from the tracking message.
		for (int i = 0; i < 2; i++) {
			String id = tracked.get(i).replaceAll(".*Pay_transactionId=(\\S+),.*", "$1");
			assertEquals("NutsGooglePay {Pay_Currency=USD, Pay_transactionId=" + id + ", af_revenue=1.0}", tracked.get(i));
			assertTrue(fb.get(i).startsWith(events[i] + " 1.0 "));
			assertTrue(fb.get(i).contains("fb_content_id=" + id) && fb.get(i).contains("fb_currency=USD"));
		}
		assertEquals(NutsLangConfig.getInstance().findMessage("19"), ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void loginResendsAndConsumesLostPurchaseOfCurrentOrder() throws Exception {
		// An unpaid pay attempt saves the gem_c order; login then recovers the lost purchase for
		// it, consumes it and sets the exchange flag.
		googlePay("gem_c", 0);
		lostPurchase("gem_c");
		NutsSDKUtil.login(0);
		idle();
		assertFalse(owned("gem_c"));
		assertEquals(true, SharedPreferencesUtils.getParam(game, NutsConstant.exchange, false));
		assertTrue(logs("AppEventsLogger").get(0).startsWith("fb_mobile_add_to_cart 1.0 "));
		assertFalse(game.isFinishing());
	}

	@Test
	public void thirdPayAndServerRefusalReachLuaAsFail() {
		NutsSDKUtil.thirdPay("s1", "gem_d", "ext", 7);
		NutsSDKUtil.googlePay("s1", "gem_e", "ext", 8);
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty Purchase has no order id, so NotifyGoogle refuses it, and the pending googlePay
		// callback 8 gets the refusal after thirdPay's failure.
		new NutsGooglePayHelp(screen, null, true).NotifyGoogle(new Gson().fromJson("{}", Purchase.class));
		assertEquals(Arrays.asList("call 7: fail:Unpaid: web payment cannot be reached", "release 7",
				"call 8: fail:Refused: the purchase has no order id", "release 8"), logs("Cocos2dxLuaJavaBridge"));
		assertTrue(screen.isFinishing());
	}
}
