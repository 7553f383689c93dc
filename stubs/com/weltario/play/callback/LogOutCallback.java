/*
 * Stand-in for the account SDK's sign-out callback (sign-in stand-in): true when someone was
 * signed in and is now signed out.
 */
package com.weltario.play.callback;

public interface LogOutCallback {
	void onResult(boolean loggedOut);
}
