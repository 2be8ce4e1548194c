/*
 * Base activity that checks Google Play services availability before Play Games sign-in or
 * sign-out, returns to the start menu to exit, and loads graphics and sounds once through their
 * singleton managers.
 */
package com.galdavia.pigrun;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.galdavia.gameutils.BaseGameActivity;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.settings.PrefManager;
import com.galdavia.pigrun.settings.SoundManager;
import com.galdavia.pigrun.settings.VideoSettings;

public class CoreActivity extends BaseGameActivity {
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	final int RC_SHARE_FOR_ACORNS = 4000;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * True only when Google Play services report SUCCESS; any other status, such as missing or
	 * outdated services, skips the sign-in calls.
	 */
	public boolean gameServicesAvailable() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		return status == ConnectionResult.SUCCESS;
	}

	public void loginPlay() {
		if (this.gameServicesAvailable()){
			getGameHelper().beginUserInitiatedSignIn();
		}
	}
	
	public void logoutPlay() {
		if (this.gameServicesAvailable()){
			if (getGameHelper().isSignedIn()) {
				getGameHelper().signOut();
			}
		}
	}
	
	public void startExitingApp() {
		Intent myIntent = new Intent();
		myIntent.setClassName(this, StartMenuActivity.class.getName());
        // CLEAR_TOP finishes the activities above an existing start menu instance, and the appexit
        // extra is passed to it.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("appexit", true);
		startActivity(myIntent);
	}
	
	public void setupGraphicsAndSound(){
		/* preferences */
		PrefManager prefs = PrefManager.getInstance();
		// The context is set first because getSavedResolution and saveResolution below read and
		// write preferences through it.
		prefs.setContext(this);

		/* графика */
		BitmapManager bmm = BitmapManager.getInstance();
		
		SoundManager sm = SoundManager.getInstance();
		
		// Both managers are singletons with a dataLoaded flag, so bitmaps and sounds are loaded
		// once and later calls reuse them.
		if (!bmm.dataLoaded) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			VideoSettings video = VideoSettings.getInstance();
			video.setMetrics(displayMetrics);

			int savedRes = prefs.getSavedResolution();
			video.setup(savedRes);

			bmm.setContext(this);
			bmm.loadData(video);

			prefs.saveResolution(savedRes);
		}

		// Hardware volume keys then adjust the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		/* аудио */
		if (!sm.dataLoaded) {
			sm.loadSounds(this);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.galdavia.gameutils.BaseGameActivity#onSignInFailed()
	 */
	@Override
	public void onSignInFailed() {
		Log.v("mano", "signin failed");
	}

	/* (non-Javadoc)
	 * @see com.galdavia.gameutils.BaseGameActivity#onSignInSucceeded()
	 */
	@Override
	public void onSignInSucceeded() {
		Log.v("mano", "signin WIN");
	}

}
