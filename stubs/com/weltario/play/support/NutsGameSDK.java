/*
 * Stand-in for the account/pay SDK's entry point (sign-in, billing and game-server stand-in); none
 * of its services can be reached here.
 * - Sign-in is a local guest account: a new ticket kept as the UserConfig with id "1" (ticket null
 *   once signed out). After a login, the last order saved under "NutsOrderid" is checked for a lost
 *   Google Play purchase (NutsGooglePayHelp.checkLostOrder, on the caller's activity, not buying).
 * - Tracking events are written to the log under "NutsTracking" as "<event> {key=value, ...}".
 * - Facebook cannot be reached: share and invite answer onSuccess when a user is signed in, onFail
 *   when not.
 * - "PAY_GOOGLE" opens NutsPayActivity; "PAY_NUTS" (the SDK's web payment) answers unpaid: onFail.
 * - Game server: NotifyGoogle credits a purchase whose order id it has not seen, at value 1.0 in
 *   USD with that order id as the transaction id (code 1); an order id credited already gets code
 *   -30; anything else is refused with a message. Credited ids are kept in memory. PushLog logs.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.LogOutCallback;
import com.weltario.play.callback.NutsPayCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.billing.Purchase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class NutsGameSDK {
	private static final NutsGameSDK sInstance = new NutsGameSDK();
	private static final Set<String> sCredited = new HashSet<>();
	private static Activity sActivity;
	private static String sLang;
	private static NutsPayCallback sPayCallback;

	public static NutsGameSDK getInstance() {
		return sInstance;
	}

	public static void SDKInitialize(Activity activity, String appId, String appKey, String afKey, String language) {
		sActivity = activity;
		updateLang(language);
	}

	public static void updateLang(String language) {
		sLang = language;
		NutsLogger.d("language " + language);
	}

	public static void startNutsLogin(Activity activity, NutsSDKCallback callback) {
		signIn(callback);
		List<Map<String, String>> orders = NutsSharePrefence.getInfo(activity, "NutsOrderid");
		PayConfig config = orders.isEmpty() ? null : (PayConfig) DBManager.getInstance().getDao(PayConfig.class)
				.queryById(orders.get(orders.size() - 1).get("orderid"));
		final NutsGooglePayHelp help = new NutsGooglePayHelp(activity, config, false);
		help.initIabHelper(new NutsGooglePayHelp.GooglePayCalback() {
			public void onSucess() {
				help.checkLostOrder();
			}

			public void onFail() {
			}
		});
	}

	public static void showUserCenter(Activity activity, NutsSDKCallback callback) {
		if (user() != null) {
			answer(callback, user().getTicket());
		} else {
			callback.onFail();
		}
	}

	public static void switchAccount(Activity activity, NutsSDKCallback callback) {
		signIn(callback);
	}

	public static void NutsLogOUt(Activity activity, LogOutCallback callback) {
		boolean signedIn = user() != null;
		if (signedIn) {
			NutsSDKConfig.userid = null;
			DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(new UserConfig("1", null));
		}
		callback.onResult(signedIn);
	}

	public static void CreateRoleTracking(Activity activity, String serverId, String roleId, String roleName) {
		Map<String, Object> values = new HashMap<>();
		values.put("serverId", serverId);
		values.put("roleId", roleId);
		values.put("roleName", roleName);
		track("CreateRole", values);
	}

	public static void EventTracking(Activity activity, String event, Map<String, Object> values) {
		track(event, values);
	}

	public static void NutsEventTracking(Context context, String event, String k1, String v1, String k2, String v2, String k3, String v3) {
		Map<String, Object> values = new HashMap<>();
		values.put(k1, v1);
		values.put(k2, v2);
		values.put(k3, v3);
		track(event, values);
	}

	public static void startNutsPay(Activity activity, String serverId, String goods, String channel, String ext, NutsPayCallback callback) {
		sPayCallback = callback;
		if ("PAY_GOOGLE".equals(channel)) {
			activity.startActivity(new Intent(activity, NutsPayActivity.class).putExtra(NutsPayActivity.GOODS, goods));
		} else {
			callback.onFail("Unpaid: web payment cannot be reached");
		}
	}

	public static NutsPayCallback getNutsPayCallback() {
		return sPayCallback;
	}

	public static FacebookSupport getFacebookSupport(Activity activity, NutsSDKCallback callback) {
		return new FacebookSupport(callback);
	}

	public void NotifyGoogle(JsonCallback callback, String purchaseJson) {
		String orderId = new Gson().fromJson(purchaseJson, Purchase.class).getOrderId();
		JsonObject answer = new JsonObject();
		if (orderId == null || orderId.isEmpty()) {
			answer.addProperty("code", 0);
			answer.addProperty("message", "Refused: the purchase has no order id");
		} else if (!sCredited.add(orderId)) {
			answer.addProperty("code", -30);
			answer.addProperty("message", "Order already credited");
		} else {
			JsonObject data = new JsonObject();
			data.addProperty("nutsValue", 1.0);
			data.addProperty("tradeCurrency", "USD");
			data.addProperty("transactionId", orderId);
			answer.addProperty("code", 1);
			answer.addProperty("message", "ok");
			answer.add("data", data);
		}
		callback.onSuccess(answer.toString());
	}

	public void PushLog(JsonCallback callback, String log) {
		NutsLogger.w("PushLog: " + log);
		callback.onSuccess("{\"code\":1}");
	}

	private static UserConfig user() {
		UserConfig user = (UserConfig) DBManager.getInstance().getDao(UserConfig.class).queryById("1");
		return user == null || user.getTicket() == null ? null : user;
	}

	private static void signIn(NutsSDKCallback callback) {
		String ticket = UUID.randomUUID().toString();
		NutsSDKConfig.userid = "guest-" + UUID.randomUUID();
		DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(new UserConfig("1", ticket));
		answer(callback, ticket);
	}

	private static void answer(NutsSDKCallback callback, String ticket) {
		Bundle bundle = new Bundle();
		bundle.putString("NUTS_USER_TICKET", ticket);
		callback.onSuccess(bundle);
	}

	private static void track(String event, Map<String, Object> values) {
		Log.i(NutsTracking.TAG, event + " " + new TreeMap<>(values));
	}

	public static class FacebookSupport {
		private final NutsSDKCallback mCallback;

		FacebookSupport(NutsSDKCallback callback) {
			mCallback = callback;
		}

		public void FacebookShare() {
			answer();
		}

		public void FacebookInvite() {
			answer();
		}

		private void answer() {
			if (user() != null) {
				mCallback.onSuccess(new Bundle());
			} else {
				mCallback.onFail();
			}
		}
	}
}
