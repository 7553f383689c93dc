/*
 * Stand-in for the SDK's session state (sign-in stand-in): the signed-in guest's user id, set by
 * NutsGameSDK, null while nobody is signed in.
 */
package com.weltario.play.support;

public class NutsSDKConfig {
	static String userid;

	public static String getUserid() {
		return userid;
	}
}
