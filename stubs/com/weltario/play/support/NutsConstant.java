/*
 * Stand-in for the SDK's preference keys (small working replacement).
 */
package com.weltario.play.support;

public class NutsConstant {
	public static final String exchange = "exchange";
}
