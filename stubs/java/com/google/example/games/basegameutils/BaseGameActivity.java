// Stand-in for Google Play games' sign-in base activity, which can't be had here: an Activity
// that holds a GoogleApiClient stand-in and hears when it signs in.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Unlike BaseGameUtils' BaseGameActivity, this stub starts no sign-in in onStart and has no
 * onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity {

	private final GoogleApiClient mGoogleApiClient = new GoogleApiClient(this);

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public abstract void onSignInSucceeded();
}
