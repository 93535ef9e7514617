/*
 * Routes the engine's Play games calls to the main activity's GoogleApiClient, which init takes
 * once. Connecting and disconnecting happen only while launch is true, and the static calls act
 * only while the client is connected. Asking for leaderboards or achievements while disconnected
 * starts a connection instead of a screen. Scores or unlocks sent while disconnected are dropped.
 */
package com.common.utils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.prirolin.op.OpMain;

public class GooglePlaySocial {

	// Google Play games is used only when this is true; OpMain sets it from the manifest.
	public static boolean launch;

	private static final int RC_UNUSED = 5001;
	private static GooglePlaySocial googlePlaySocial = new GooglePlaySocial();

	BaseGameActivity mActivity;
	GoogleApiClient mGoogleApiClient;

	public static GooglePlaySocial getInstance() {
		return googlePlaySocial;
	}

	public void init() {
		mActivity = OpMain.getOpMain().getMainActivity();
		mGoogleApiClient = mActivity.getApiClient();
	}

	public void clientConnet() {
		if (launch) {
			mGoogleApiClient.connect();
		}
	}

	public void clientDisconnect() {
		if (launch) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Reads the shared instance's client, so init must run before any static call here or the null
	 * client throws.
	 */
	private static boolean isSignedIn() {
		return googlePlaySocial.mGoogleApiClient.isConnected();
	}

	/**
	 * Only a connected client is signed out, so the engine hears signOutSucc once per sign-in.
	 */
	public static void callSignOut() {
		if (isSignedIn()) {
			Games.signOut(googlePlaySocial.mGoogleApiClient);
			googlePlaySocial.mGoogleApiClient.disconnect();
			OpMain.signOutSucc();
		}
	}

	// Not signed in, these sign in first.
	public static void callRank() {
		if (isSignedIn()) {
			googlePlaySocial.mActivity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(googlePlaySocial.mGoogleApiClient), RC_UNUSED);
		} else {
			// With launch false this does nothing, so the call has no effect at all.
			googlePlaySocial.clientConnet();
		}
	}

	public static void callAchievements() {
		if (isSignedIn()) {
			googlePlaySocial.mActivity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(googlePlaySocial.mGoogleApiClient), RC_UNUSED);
		} else {
			googlePlaySocial.clientConnet();
		}
	}

	public static void callSubmitRankInfo(String rankID, int score) {
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(googlePlaySocial.mGoogleApiClient, rankID, score);
		}
	}

	public static void callAchievementsUnlock(String achievementsId) {
		if (isSignedIn()) {
			Games.Achievements.unlock(googlePlaySocial.mGoogleApiClient, achievementsId);
		}
	}
}
