/*
 * Stand-in for the Google Play billing result (billing stand-in): response 0 is success,
 * -1005 a user cancel, anything else a failure.
 */
package com.weltario.play.utils.billing;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	/**
	 * Keeps the message as given, unlike the sample IabResult, which appends the response
	 * description to it.
	 */
	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return mMessage;
	}

	public int getResponse() {
		return mResponse;
	}
}
