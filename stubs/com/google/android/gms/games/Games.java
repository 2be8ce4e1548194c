// Stand-in for Google Play Games (not rebuilt here): submissions are written to the log (tag
// "Games") and the screens are intents whose action names what they would show.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	public static final String TAG = "Games";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

	public static final AchievementsClient Achievements = new AchievementsClient();
	public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();

	public static Intent getSettingsIntent(GoogleApiClient client) {
		return new Intent("games.SHOW_SETTINGS");
	}

	public static class AchievementsClient {
		/**
		 * The client argument is ignored, so calls succeed even when it is not connected, which
		 * the real Play Games API requires.
		 */
		public void unlock(GoogleApiClient client, String id) {
			Log.i(TAG, "unlock " + id);
		}

		public void increment(GoogleApiClient client, String id, int steps) {
			Log.i(TAG, "increment " + id + " " + steps);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("games.SHOW_ACHIEVEMENTS");
		}
	}

	public static class LeaderboardsClient {
		public void submitScore(GoogleApiClient client, String id, long score) {
			Log.i(TAG, "submitScore " + id + " " + score);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("games.SHOW_ALL_LEADERBOARDS");
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String id) {
			return new Intent("games.SHOW_LEADERBOARD").putExtra(EXTRA_LEADERBOARD_ID, id);
		}
	}
}
