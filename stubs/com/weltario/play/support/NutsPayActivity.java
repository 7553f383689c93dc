/*
 * Stand-in for the pay SDK's Google Play pay screen (billing stand-in): a new order id for the
 * goods, then NutsGooglePayHelp's purchase flow (setup, then query and consume); purchase results
 * are handed to it. Its own helper, so the helper's finish() ends this screen, never the game.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weltario.play.bean.PayConfig;

import java.util.UUID;

public class NutsPayActivity extends Activity {
	static final String GOODS = "goods";
	private NutsGooglePayHelp mHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayConfig config = new PayConfig(UUID.randomUUID().toString(), getIntent().getStringExtra(GOODS));
		mHelp = new NutsGooglePayHelp(this, config, true);
		mHelp.initIabHelper(new NutsGooglePayHelp.GooglePayCalback() {
			public void onSucess() {
				mHelp.queryAndConsume();
			}

			public void onFail() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHelp.handleActivityResult(requestCode, resultCode, data);
	}
}
