/*
 * Stand-in for the SDK's message table (small working replacement): the one message the project
 * asks for, "19", shown when a Google Play payment is credited.
 */
package com.weltario.play.support;

import java.util.HashMap;
import java.util.Map;

public class NutsLangConfig {
	private static final NutsLangConfig sInstance = new NutsLangConfig();
	private final Map<String, String> mMessages = new HashMap<>();

	private NutsLangConfig() {
		mMessages.put("19", "Payment successful");
	}

	public static NutsLangConfig getInstance() {
		return sInstance;
	}

	public String findMessage(String id) {
		return mMessages.get(id);
	}
}
