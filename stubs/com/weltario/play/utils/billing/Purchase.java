/*
 * Stand-in for a Google Play purchase (billing stand-in): product id, the developer payload given
 * to launchPurchaseFlow and the store's order id. Sent to the server as Gson JSON.
 */
package com.weltario.play.utils.billing;

public class Purchase {
	final String productId;
	final String developerPayload;
	final String orderId;

	Purchase(String productId, String developerPayload, String orderId) {
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
