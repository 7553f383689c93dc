/*
 * Stand-in for the pay SDK's order bean (billing stand-in): one order, kept by DBManager under its
 * id, which is the order id; referenceId is the Google Play product id of the goods.
 */
package com.weltario.play.bean;

public class PayConfig {
	private String id;
	private String referenceId;

	public PayConfig(String orderid, String referenceId) {
		this.id = orderid;
		this.referenceId = referenceId;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public String getOrderid() {
		return id;
	}
}
