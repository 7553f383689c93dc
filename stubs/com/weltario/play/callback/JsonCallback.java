/*
 * Stand-in for the SDK's server-request callback (game-server stand-in): the server's JSON answer,
 * or the exception that kept it from coming.
 */
package com.weltario.play.callback;

public interface JsonCallback {
	void onSuccess(String result);

	void onFailure(Exception e);
}
