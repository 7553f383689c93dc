/*
 * Runs an in-app purchase through an IabHelper: it sets up billing, queries owned items, consumes
 * any leftover purchase of the configured product, launches the purchase flow, then posts the
 * purchase JSON to the game server and consumes it once the server accepts it. One shared instance
 * lives in a static field, and dispose or disposes clear it along with the helper, so the next
 * getInstance builds a fresh one. Calls are expected in order: initIabHelper, then
 * queryAndConsume, which only proceeds once setup has set isPaySucess, while handleActivityResult
 * forwards the purchase screen's result. The isBuys flag picks between a purchase session and a
 * background check. In a purchase session, errors finish the activity and reach the pay callback;
 * the background check only recovers undelivered orders.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.PaySucessBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.billing.IabHelper;
import com.weltario.play.utils.billing.IabHelper.IabAsyncInProgressException;
import com.weltario.play.utils.billing.IabHelper.OnConsumeFinishedListener;
import com.weltario.play.utils.billing.IabHelper.OnIabPurchaseFinishedListener;
import com.weltario.play.utils.billing.IabHelper.OnIabSetupFinishedListener;
import com.weltario.play.utils.billing.IabHelper.QueryInventoryFinishedListener;
import com.weltario.play.utils.billing.IabResult;
import com.weltario.play.utils.billing.Inventory;
import com.weltario.play.utils.billing.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NutsGooglePayHelp {
	/**
	 * Shared instance. Once it is set, getInstance ignores its arguments, so a new Activity or
	 * PayConfig takes effect only after dispose or disposes resets it to null.
	 */
	static NutsGooglePayHelp mNutsGooglePayHelp;

	/**
	 * Returns the cached instance when one exists. For example, a second call with another
	 * PayConfig still gets the first call's config and isBuys flag.
	 */
	public static NutsGooglePayHelp getInstance(Activity mActivity, PayConfig payConfig, boolean isBuys) {
		if (mNutsGooglePayHelp == null) {
			mNutsGooglePayHelp = new NutsGooglePayHelp(mActivity, payConfig, isBuys);
		}
		return mNutsGooglePayHelp;
	}

	private Activity mActivity;
	private boolean isBuys;// 是否是购买状态
	/**
	 * Set by doConsume and read by mConsumeFinishedListener. When true, a successful consume
	 * starts buyProduct, which is how a leftover purchase of the same product is cleared before
	 * buying again.
	 */
	private boolean needBuy = false;

	private IabHelper mIabhelp;
	private PayConfig mPayconfig;// 支付配置
	private static final String TAG = "NutsSDK_1.0";

	public NutsGooglePayHelp(Activity mActivity, PayConfig payConfig, boolean isBuys) {
		super();
		this.mActivity = mActivity;
		this.isBuys = isBuys;
		mIabhelp = new IabHelper(mActivity);
		mIabhelp.enableDebugLogging(true);
		mPayconfig = payConfig;
	}

	/**
	 * If setup already finished, gpCalback.onSucess runs at once. Otherwise it runs only when
	 * setup succeeds. onFail of gpCalback is not called from here; failures set isPaySucess false
	 * and, in a purchase session, finish the activity and notify the pay callback.
	 */
	public void initIabHelper(GooglePayCalback gpCalback) {
		NutsLogger.d("Google支付初始化");
		try {
			if (mIabhelp.mSetupDone) {
				gpCalback.onSucess();
			} else {
				mIabhelp.startSetup(new OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						if (result.isFailure()) {
							isPaySucess = false;
							NutsLogger.d("Google支付初始化失败" + result.getMessage());
							if (isBuys) {
								mActivity.finish();
								NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化失败");
							}
						} else {
							// The helper can be disposed and set to null while setup is pending;
							// in that case nothing is reported, and a purchase session just closes
							// its activity.
							if (mIabhelp == null) {
								if (isBuys) {
									mActivity.finish();
								}
								return;
							}
							if(result.isSuccess()) {
								Log.d(TAG, "Google支付初始化成功");
							    isPaySucess = true;
							    gpCalback.onSucess();
							}
						}

					}
				});
			}
		} catch (Exception e) {
			if (isBuys) {
				mActivity.finish();
				NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化失败:" + e.getMessage());
			}
			NutsLogger.d("Google支付初始化失败" + e.getMessage());
			isPaySucess = false;
		}

	}

	/**
	 * Gate for queryAndConsume, set from initIabHelper's setup outcome.
	 */
	public boolean isPaySucess = false;
	/**
	 * Order list read back from NutsSharePrefence under "NutsOrderid" and extended by buyProduct.
	 */
	List<Map<String, String>> lists;
	/**
	 * 查询所有订单，判断是否消耗订单，如果没有消耗，继续消耗此次订单
	 */
	public void queryAndConsume() {
		// Without a successful setup there is no inventory to query, so a purchase session ends
		// here with a failure report.
		if (!isPaySucess) {
			if (isBuys) {
				mActivity.finish();
				NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化失败");
			}
			return;
		}
		if (mIabhelp == null) {
			if (isBuys) {
				mActivity.finish();
				NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化:" + "mIabhelp== null");
			}
			return;
		}
		try {
			mIabhelp.queryInventoryAsync(new QueryInventoryFinishedListener() {// 查询过程
						public void onQueryInventoryFinished(IabResult result, Inventory inv) {
							Log.d(getClass().getSimpleName(), "查询完成" + result.getMessage());
							Log.d(getClass().getSimpleName(), "是否是购买" + isBuys);
							if (mIabhelp == null) {
								if (isBuys) {
									mActivity.finish();
									NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
								}
								return;
							}
							if (result.isFailure()) {
								if (isBuys) {
									mActivity.finish();
									NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
								}
								return;
							}
							// Purchase session: if the inventory still holds the configured
							// product, that purchase is re-sent to the server and consumed with
							// needBuy true. The new purchase then starts only from the consume
							// listener, which is why this branch returns.
							if (isBuys) {// 动作为购买
								if (inv.hasPurchase(mPayconfig.getReferenceId())) {// 根据当前的商品ID查询
									mPurchaseQuery = inv.getPurchase(mPayconfig.getReferenceId());
									resendOrder(mPurchaseQuery);
									doConsume(mPurchaseQuery, true);
									return;
								} else {
									mPurchaseQuery = null;// 全局属性设置为null
								}
							} else {
								// Background mode looks up the product ID saved earlier under
								// "ReferenceId"; when nothing was saved, the default "" is used as
								// the ID.
								mPurchaseQuery = inv.getPurchase((String) SharedPreferencesUtils.getParam(mActivity, "ReferenceId", ""));
							}
							Log.d(getClass().getSimpleName(), ("mPurchaseQuery" + mPurchaseQuery));
							// In a purchase session mPurchaseQuery was just set to null, so this
							// branch is reached only in background mode. There it only stores the
							// current product ID under "ReferenceId".
							if (mPurchaseQuery != null) {// 订单没有消耗
								try {
									SharedPreferencesUtils.setParam(mActivity, "ReferenceId", mPayconfig.getReferenceId());
									Log.d(getClass().getSimpleName(), "有消耗,开始验证");
								} catch (Exception e) {
									e.printStackTrace();
									if (isBuys) {
										Log.d(getClass().getSimpleName(), "消耗的商品过程异常");
										NutsGameSDK.getNutsPayCallback().onFail("消耗的商品过程异常");
									}

								}
							} else { // 跳转支付
								Log.d(getClass().getSimpleName(), "没有消耗的商品");
								if (isBuys) {
									Log.d(getClass().getSimpleName(), "没有消耗的商品，可以购买");
									// No unconsumed copy of the product exists, so the purchase
									// flow can start directly.
									buyProduct();
								} else {
									Log.d(getClass().getSimpleName(), "没有消耗的商品，没有掉单");
								}

							}
						}
					});
		} catch (IabAsyncInProgressException e) {
			e.printStackTrace();
			if (isBuys) {
				mActivity.finish();
				NutsGameSDK.getNutsPayCallback().onFail(e.toString());
			}
			NutsLogger.d("查询异常");
		}
	}

	Map<String, String> map;

	/**
	 * 购买此次订单
	 */
	public void buyProduct() {
		try {
			// The order ID is appended to the stored list and the PayConfig is written to the
			// database before the purchase screen opens, so the order is recorded even if the flow
			// never returns. Request code 101 and the order ID are handed to launchPurchaseFlow.
			lists =NutsSharePrefence.getInfo(mActivity, "NutsOrderid");
			map=new HashMap<>();
			map.put("orderid",mPayconfig.getOrderid());
			lists.add(map);
			NutsSharePrefence.saveInfo(mActivity, "NutsOrderid", lists);
			DBManager.getInstance().getDao(PayConfig.class)
					.newOrUpdate(mPayconfig);
			NutsLogger.d("GooglePay: 没有消耗的商品，开始购买:" + mPayconfig.getOrderid());
			mIabhelp.launchPurchaseFlow(mActivity, mPayconfig.getReferenceId(),
					101, mPurchaseFinishedListener, mPayconfig.getOrderid());// 需要自定义requestCode
		} catch (IabAsyncInProgressException e) {
			e.printStackTrace();
			NutsGameSDK.getNutsPayCallback().onFail(e.toString());
			mActivity.finish();			
		}
	}

	/**
	 * Handles the purchase screen's outcome. The -1005 response reports a cancel. Other failures
	 * push the message to the server log, finish the activity and report failure. On success the
	 * exchange flag is cleared, the purchase is consumed without a follow-up buy, and it is sent
	 * to the server through doResult.
	 */
	private OnIabPurchaseFinishedListener mPurchaseFinishedListener = new OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mIabhelp == null) {// 支付失败，执行关闭
				NutsLogger.d("购买失败：mIabhelp == null");
				mActivity.finish();
				NutsGameSDK.getNutsPayCallback().onFail("购买失败：mIabhelp == null");
				return;
			}
			if (result.isFailure()) {
				if (result.getResponse() == -1005){//用户取消购买
					NutsGameSDK.getNutsPayCallback().onCancel();
					mActivity.finish();
				} else {
					NutsGameSDK.getInstance().PushLog(new JsonCallback() {
						@Override
						public void onSuccess(String result) {
						}
						@Override
						public void onFailure(Exception e) {
						}
					}, result.getMessage());
					NutsLogger.d("购买失败：result.isFailure():" + result.getMessage());
					mActivity.finish();
					NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
					return;
				}
			}
			if (result.isSuccess()) {
				NutsSharePrefence sharePrefence=new NutsSharePrefence(mActivity);
				sharePrefence.saveBoolean(NutsConstant.exchange,false);
				doConsume(purchase,false);
				NutsLogger.d("购买成功，开始执行消耗");
				doResult(purchase);
			}
		}
	};

	/**
	 * Records needBuy for the consume listener before starting the consume. If the helper is busy,
	 * failure goes to the pay callback but the activity stays open.
	 */
	private void doConsume(Purchase purchase,boolean needBuy) {
		try {
			this.needBuy=needBuy;
			mIabhelp.consumeAsync(purchase, mConsumeFinishedListener);
		} catch (IabAsyncInProgressException e) {
			e.printStackTrace();
			NutsGameSDK.getNutsPayCallback().onFail("Error consuming " + purchase.getOrderId() + ". Another async operation in progress.");
		}
	}

	/**
	 * Serializes the Purchase with Gson and posts it through NutsGameSDK.NotifyGoogle. A progress
	 * dialog is shown only in a purchase session whose window has focus, and each outcome below
	 * hides it again.
	 */
	public void NotifyGoogle(final Purchase purchase) {
		Gson gson = new Gson();
		String purchaseString=gson.toJson(purchase);
		if (isBuys) {
			if (mActivity.hasWindowFocus()) {
			NutsGameUtils.showProgrssDialog(mActivity, true, "Loading...");
			}
		}
		NutsGameSDK.getInstance().NotifyGoogle(new JsonCallback() {
				@Override
				public void onSuccess(String results) {
					Log.d(TAG, "onSuccess: "+results);
					PaySucessBean result =(PaySucessBean) NutsGameUtils.getInstance().StringToBaen(results,PaySucessBean.class);
					// Code 1 with data means the server accepted the purchase. It is then
					// consumed, revenue is sent to NutsEventTracking and to the Facebook logger as
					// a purchase event, and the value, currency and transaction ID go to the pay
					// callback in a Bundle.
					if (result.getCode()==1 && result.getData()!=null){//服务器认证成功
						try {
							mIabhelp.consumeAsync(purchase, mConsumeFinishedListener);
						} catch (IabAsyncInProgressException e) {
							e.printStackTrace();
							mActivity.finish();
						}
						NutsGameSDK.NutsEventTracking(mActivity.getApplicationContext(),
								"NutsGooglePay",
								"af_revenue", result.getData().getNutsValue() + "",
								"Pay_Currency", result.getData().getTradeCurrency(),
								"Pay_transactionId", result.getData().getTransactionId() + "");

						Bundle params = new Bundle();
						params.putString("PAY_NUTSVALUE", result.getData().getNutsValue() + "");
						params.putString("PAY_CURRENCY", result.getData().getTradeCurrency());
						params.putString("PAY_TRANSACTIONID", String.valueOf(result.getData().getTransactionId()));
						AppEventsLogger logger = AppEventsLogger.newLogger(mActivity.getApplicationContext());
						Bundle parameters = new Bundle();
						parameters.putString("fb_currency", result.getData().getTradeCurrency());
						parameters.putString("fb_content_type", "product");
						parameters.putString("fb_content_id", result.getData().getTransactionId() + "");
						logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, result.getData().getNutsValue(),parameters);

						NutsGameUtils.hideProgressDialog();
						NutsGameSDK.getNutsPayCallback().onSuccess(params);
                        NutsToast.getInstence().ToastShow(mActivity,NutsLangConfig.getInstance().findMessage("19"), 3);
					}else {
						// Code -30 is handled apart: the purchase is still consumed, the activity
						// closes in a purchase session, and no success or failure reaches the pay
						// callback.
						if (result.getCode()==-30){
							try {
								mIabhelp.consumeAsync(purchase, mConsumeFinishedListener);
							} catch (IabAsyncInProgressException e) {
								e.printStackTrace();
								mActivity.finish();
							}
							if (isBuys){
								mActivity.finish();
							}
							return;
						}
						// Any other code reports the server message and disposes the helper, so
						// later listeners that check mIabhelp stop early.
						NutsGameUtils.hideProgressDialog();
						if (isBuys){
							mActivity.finish();
							NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
						}
						dispose();
					}
				}
			@Override
			public void onFailure(Exception e) {
					NutsGameUtils.hideProgressDialog();
					if (isBuys){
						mActivity.finish();
						NutsGameSDK.getNutsPayCallback().onFail(e.toString());
					}
					dispose();
				}
		},purchaseString);
	}

	/**
	 * Runs after every consumeAsync started in this class. A failure disposes the helper and
	 * closes a purchase session. A success starts buyProduct only when doConsume was called with
	 * needBuy true, as queryAndConsume does for a leftover purchase.
	 */
	private OnConsumeFinishedListener mConsumeFinishedListener = new OnConsumeFinishedListener() {

		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mActivity.hasWindowFocus()) {
				if (isBuys){
					NutsGameUtils.hideProgressDialog();
				}
			}
			NutsLogger.d("完成消耗");
			NutsLogger.d(purchase.toString());
			if (mIabhelp == null) {
				return;
			}
			if (result.isFailure()) {
				NutsLogger.d("消耗失败");
				dispose();
				if (isBuys) {
					mActivity.finish();
				}
			}
			if (result.isSuccess()) {
				NutsLogger.d("消耗成功");
				if (needBuy){
					buyProduct();
				}

			}
		}
	};

	/**
	 * Setup result callback passed to initIabHelper.
	 */
	public interface GooglePayCalback {
		void onSucess();

		void onFail();
	}

	/**
	 * Purchase found by the last queryAndConsume inventory query, or null when none applies.
	 */
	Purchase mPurchaseQuery;

	private void doResult(Purchase purchase) {
		NotifyGoogle(purchase);
	}

	/**
	 * Re-sends a paid but undelivered purchase after login. It returns silently unless the
	 * database holds a UserConfig with ID "1" and a ticket, a helper exists and a PayConfig is
	 * set. It only queries when setup is already done, and exceptions are swallowed.
	 */
	public void checkLostOrder() {
		UserConfig config = (UserConfig) DBManager.getInstance().getDao(UserConfig.class).queryById("1");
		if (config == null) {
			return;
		}
		if (config.getTicket() == null) {
			return;
		}
		// 查询是否有已经支付但是未发放的商品
		if (mIabhelp == null) {
			return;
		}
		if (mPayconfig == null) {
			return;
		}
		try {
			if (mIabhelp.mSetupDone) {
				mIabhelp.queryInventoryAsync(new QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						if (mIabhelp == null) {
							return;
						}
						// A null or failed result is ignored; only a held purchase of the
						// configured product is re-sent.
						if (result != null && !result.isFailure()) {
							if (inv.hasPurchase(mPayconfig.getReferenceId())) {
								Purchase lostPurchase = inv.getPurchase(mPayconfig.getReferenceId());
								NutsLogger.e("登录后，检查并补发订单：lostPurchase---" + lostPurchase);
								resendOrder(lostPurchase);
							}
						}
					}
				});
			}
		}catch (IabAsyncInProgressException e) {
			//Another async operation in progress
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-posts a purchase to the server. On acceptance it sets the exchange flag true, logs
	 * revenue, and logs a Facebook added-to-cart event rather than a purchase event. Rejection and
	 * network failure are ignored.
	 */
	private void resendOrder(final Purchase purchase) {
		Gson gson = new Gson();
		String purchaseString=gson.toJson(purchase);
		NutsGameSDK.getInstance().NotifyGoogle(new JsonCallback() {
					@Override
					public void onSuccess(String results) {
						Log.d(TAG, "onSuccess: "+results);
						PaySucessBean result =(PaySucessBean) NutsGameUtils.getInstance().StringToBaen(results,PaySucessBean.class);
						if (result.getCode() == 1 && result.getData()!=null) {
							NutsSharePrefence sharePrefence=new NutsSharePrefence(mActivity);
							sharePrefence.saveBoolean(NutsConstant.exchange,true);
							NutsGameSDK.NutsEventTracking(mActivity.getApplicationContext(),
									"NutsGooglePay",
									"af_revenue", result.getData().getNutsValue() + "",
									"Pay_Currency",result.getData().getTradeCurrency(),
									"Pay_transactionId", result.getData().getTransactionId() + "");

							Bundle params = new Bundle();
							params.putString("PAY_NUTSVALUE", result.getData().getNutsValue() + "");
							params.putString("PAY_CURRENCY", result.getData().getTradeCurrency());
							params.putString("PAY_TRANSACTIONID", String.valueOf(result.getData().getTransactionId()));
							AppEventsLogger logger = AppEventsLogger.newLogger(mActivity.getApplicationContext());
							Bundle parameters = new Bundle();
							parameters.putString("fb_currency", result.getData().getTradeCurrency());
							parameters.putString("fb_content_type", "product");
							parameters.putString("fb_content_id", result.getData().getTransactionId() + "");
							logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, result.getData().getNutsValue(), parameters);

							if (!isBuys) doConsume(purchase,false);// in a purchase, queryAndConsume consumes it, then buys
						}
					}
					@Override
					public void onFailure(Exception e) {}
				},purchaseString);
	}

	/**
	 * Builds a tracking record with a random UUID as action ID and the time in whole seconds, for
	 * example 1234567 ms giving 1234.
	 */
	private void Track_Sucess() {
		TrackingBean bean=new TrackingBean();
		bean.setActionId(UUID.randomUUID().toString());
		bean.setTime(System.currentTimeMillis()/1000);
		bean.setMachineId(Installations.id(mActivity));
		bean.setUserid(NutsSDKConfig.getUserid());
		bean.setTrackData("null");
		bean.setAction("Track_Gogole_Pay_Success");
		NutsTracking.tracking(bean);
	}

	/**
	 * Lets the helper dispose once its pending work finishes, then clears both the helper and the
	 * shared instance. Both are cleared even when disposal throws, so getInstance always builds
	 * anew afterwards.
	 */
	public void dispose() {
		try {
			if (mIabhelp != null) {
				mIabhelp.disposeWhenFinished();
				mIabhelp = null;
				mNutsGooglePayHelp = null;
			}
		} catch (Exception e) {
			NutsLogger.w(e.toString());
			mNutsGooglePayHelp = null;
			mIabhelp = null;
		}
	}

	/**
	 * Same reset as dispose, but calls the helper's immediate dispose instead of waiting for
	 * pending work.
	 */
	public void disposes() {
		try {
			if (mIabhelp != null) {
				mIabhelp.dispose();
				mIabhelp = null;
				mNutsGooglePayHelp = null;
			}
		} catch (Exception e) {
			NutsLogger.w(e.toString());
			mNutsGooglePayHelp = null;
			mIabhelp = null;
		}
	}

	/**
	 * Must receive the purchase activity's result so the helper can complete the flow; after
	 * dispose, results are dropped.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mIabhelp != null) {
			mIabhelp.handleActivityResult(requestCode, resultCode, data);
		}
	}

}
