/*
 * Stand-in for the Google Play inventory (billing stand-in): the owned, unconsumed purchases by
 * product id, as they were when queried.
 */
package com.weltario.play.utils.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases;

	Inventory(Map<String, Purchase> purchases) {
		mPurchases = new HashMap<>(purchases);
	}

	public boolean hasPurchase(String sku) {
		return mPurchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
