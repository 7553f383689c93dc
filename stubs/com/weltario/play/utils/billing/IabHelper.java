/*
 * Stand-in for the Google Play billing helper (billing stand-in): no store is reached.
 * - Setup succeeds at once.
 * - The store's purchases are kept in memory: the inventory holds only purchases made here and not
 *   yet consumed; consume removes an owned purchase and fails (8, not owned) for any other.
 * - launchPurchaseFlow answers unpaid (a failed result, not a cancel) unless a test has called
 *   setPay(true); then the store owns a new Purchase of that sku, carrying the payload as its
 *   developer payload and a new order id. As from the store, the answer goes to the activity's
 *   onActivityResult, which must hand it to handleActivityResult.
 * - Answers come later on the main looper; one async call at a time. dispose ends the helper at
 *   once, disposeWhenFinished after the running call; later answers are dropped.
 */
package com.weltario.play.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
	private static final String TAG = "IabHelper";
	private static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final Map<String, Purchase> sOwned = new HashMap<>();
	private static boolean sPay;

	public boolean mSetupDone;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebug, mDisposed, mDisposeAfterAsync;
	private String mAsyncOp;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context) {
	}

	/** Tests only: true makes the following purchase flows pay. */
	public static void setPay(boolean pay) {
		sPay = pay;
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	/**
	 * Answers success before returning, unlike the Google Play billing sample's IabHelper, which
	 * binds to the Play billing service and answers only once connected, or with a failure when
	 * billing is unavailable.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		startAsync("refresh inventory");
		answerLater(() -> listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(sOwned)));
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		startAsync("consume");
		answerLater(() -> {
			Purchase owned = sOwned.get(purchase.productId);
			boolean ok = owned != null && owned.orderId.equals(purchase.orderId);
			if (ok) {
				sOwned.remove(purchase.productId);
			}
			listener.onConsumeFinished(purchase, ok ? new IabResult(0, "Successful consume of sku " + purchase.productId)
					: new IabResult(8, "Item not owned: " + purchase.productId));
		});
	}

	public void launchPurchaseFlow(final Activity act, String sku, final int requestCode, OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
		startAsync("launchPurchaseFlow");
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		final Intent data = new Intent();
		if (sPay) {
			Purchase purchase = new Purchase(sku, payload, "GPA." + UUID.randomUUID());
			sOwned.put(sku, purchase);
			data.putExtra(PURCHASE_DATA, new Gson().toJson(purchase));
		}
		mHandler.post(() -> {
			try {
				Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				onActivityResult.setAccessible(true);
				onActivityResult.invoke(act, requestCode, Activity.RESULT_OK, data);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Returns nothing and ignores resultCode, unlike the sample IabHelper, which returns whether
	 * the request code was its own and reports a RESULT_CANCELED answer as a -1005 user cancel.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		endAsync();
		String json = data == null ? null : data.getStringExtra(PURCHASE_DATA);
		if (json == null) {
			listener.onIabPurchaseFinished(new IabResult(6, "Unpaid: the billing stand-in takes no payment"), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Gson().fromJson(json, Purchase.class));
		}
	}

	public void disposeWhenFinished() {
		if (mAsyncOp == null) {
			dispose();
		} else {
			mDisposeAfterAsync = true;
		}
	}

	public void dispose() {
		mSetupDone = false;
		mDisposed = true;
		mPurchaseListener = null;
	}

	/**
	 * No check that setup is done, unlike the sample IabHelper, whose async calls throw
	 * IllegalStateException before setup.
	 */
	private void startAsync(String operation) throws IabAsyncInProgressException {
		if (mDisposed) {
			throw new IllegalStateException("IabHelper was disposed of.");
		}
		if (mAsyncOp != null) {
			throw new IabAsyncInProgressException("Can't start " + operation + ": " + mAsyncOp + " is in progress.");
		}
		mAsyncOp = operation;
		if (mDebug) {
			Log.d(TAG, "Starting async operation: " + operation);
		}
	}

	private void endAsync() {
		mAsyncOp = null;
		if (mDisposeAfterAsync) {
			dispose();
		}
	}

	private void answerLater(final Runnable answer) {
		mHandler.post(() -> {
			endAsync();
			if (!mDisposed) {
				answer.run();
			}
		});
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
