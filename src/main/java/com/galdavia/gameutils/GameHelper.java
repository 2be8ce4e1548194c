/*
 * Connects a games client for one activity and keeps a signed-in flag in the default shared
 * preferences. A user sign-in sets the flag and sign-out clears it, while onStart reconnects as
 * long as the flag is set. A successful connection is reported back to the activity.
 */
package com.galdavia.gameutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Play Games and remembers it, so every later screen signs in again.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

	static final String SIGNED_IN_KEY = "GamesSignedIn";

	private final BaseGameActivity activity;
	private final GoogleApiClient client;

	public GameHelper(BaseGameActivity activity) {
		this.activity = activity;
		this.client = new GoogleApiClient(this);
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// The flag is saved before connecting, so a later onStart reconnects even if this connect
		// has not finished yet.
		setRemembered(true);
		client.connect();
	}

	public void signOut() {
		setRemembered(false);
		client.disconnect();
	}

	/** Reconnects a player who signed in before. */
	void onStart() {
		if (!client.isConnected() && prefs().getBoolean(SIGNED_IN_KEY, false)) {
			client.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		activity.onSignInSucceeded();
	}

	private SharedPreferences prefs() {
		Context ctx = activity.getApplicationContext();
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	private void setRemembered(boolean signedIn) {
		// commit writes synchronously, so the flag is stored before the connect or disconnect call
		// that follows.
		prefs().edit().putBoolean(SIGNED_IN_KEY, signedIn).commit();
	}
}
