// Stand-in for Google Play games, which can't be had here: calls are logged under tag Games and
// the screens are plain intents.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {

	/**
	 * Only logs and returns nothing, unlike Play games, whose signOut returns a PendingResult.
	 */
	public static void signOut(GoogleApiClient client) {
		Log.i("Games", "signOut");
	}

	public static class Leaderboards {

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i("Games", "submitScore " + leaderboardId + " " + score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}

	public static class Achievements {

		public static void unlock(GoogleApiClient client, String achievementId) {
			Log.i("Games", "unlock " + achievementId);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}
