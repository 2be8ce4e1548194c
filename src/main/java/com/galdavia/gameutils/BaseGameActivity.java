/*
 * Gives an activity one GameHelper, created on first use and shared by every sign-in call; onStart
 * lets the helper reconnect, and subclasses supply the success and failure callbacks.
 */
package com.galdavia.gameutils;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity with a Play Games sign-in helper; subclasses hear of the sign-in's outcome.
 */
public abstract class BaseGameActivity extends FragmentActivity {

	private GameHelper mHelper;

	public GameHelper getGameHelper() {
		if (mHelper == null) {
			mHelper = new GameHelper(this);
		}
		return mHelper;
	}

	public GoogleApiClient getApiClient() {
		return getGameHelper().getApiClient();
	}

	public boolean isSignedIn() {
		return getGameHelper().isSignedIn();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after super.onStart, so the activity has started before any reconnect begins.
		getGameHelper().onStart();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
