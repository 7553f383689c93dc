/*
 * Stand-in for the game server's answer to a purchase notice (game-server stand-in), read with
 * Gson: code 1 with data when credited, -30 when credited already, else a refusal message.
 */
package com.weltario.play.bean;

public class PaySucessBean {
	private int code;
	private String message;
	private Data data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private double nutsValue;
		private String tradeCurrency;
		private String transactionId;

		public double getNutsValue() {
			return nutsValue;
		}

		public String getTradeCurrency() {
			return tradeCurrency;
		}

		public String getTransactionId() {
			return transactionId;
		}
	}
}
