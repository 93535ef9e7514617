// Stand-in for Google Play services' client, which can't be had here: connect() signs in at once
// and tells the activity.
package com.google.android.gms.common.api;

import com.google.example.games.basegameutils.BaseGameActivity;

public class GoogleApiClient {

	private final BaseGameActivity mActivity;
	private boolean mConnected;

	public GoogleApiClient(BaseGameActivity activity) {
		mActivity = activity;
	}

	/**
	 * Connects and reports sign-in at once, unlike Play services, whose connect() is asynchronous
	 * and reports through callbacks.
	 */
	public void connect() {
		mConnected = true;
		mActivity.onSignInSucceeded();
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
