/*
 * Hosts the game. It loads the engine library and builds OpMain on create with the billing key and
 * package name. It then passes each lifecycle step, the back key, activity results and Play games
 * sign-in to OpMain or to the billing helper.
 */
package com.prirolin.op;

import android.content.Intent;
import android.os.Bundle;

import com.common.utils.GooglePlayBillingUtil;
import com.google.example.games.basegameutils.BaseGameActivity;

public class OpActivity extends BaseGameActivity {

	// OpMain's natives live in the engine, so it is loaded before any callback.
	static {
		System.loadLibrary("game");
	}

	OpMain mOpMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The package name turns up as the purchase payload, as startSetsUpTheGame in OpMainTest
		// asserts.
		mOpMain = new OpMain(this, getString(R.string.billing_key), getPackageName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		mOpMain.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mOpMain.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mOpMain.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mOpMain.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mOpMain.onDestroy();
		mOpMain.finish();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the activity on its own and OpMain
		// decides what happens.
		OpMain.callOnBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlayBillingUtil.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSignInSucceeded() {
		OpMain.signSucc();
	}
}
