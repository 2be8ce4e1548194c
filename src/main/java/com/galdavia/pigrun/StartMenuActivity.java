/*
 * Runs the game's start menu, which the game also uses to shut itself down. On a normal start it
 * lays out a picture menu whose tap regions are found from where a touch falls as a share of the
 * view's size, and it sends each region to level select, settings, sharing or exit. Buttons for
 * Google Play Games change colour with sign-in state and open that service's screens. An intent
 * extra can instead send the activity down an exit path: it clears the shared bitmap and sound
 * caches, then ends the process after a delay. A share offer grants acorns once through the
 * activity result.
 */
package com.galdavia.pigrun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.galdavia.pigrun.data.PigDialog;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.settings.PrefManager;
import com.galdavia.pigrun.settings.SoundManager;

import java.util.List;

public class StartMenuActivity extends CoreActivity  implements View.OnClickListener{
	/**
	 * Only used to run the delayed process exit and to cancel it just before exiting.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set from the "appexit" extra in onCreate. When true, the start views were never wired, so
	 * focus and resume handling skip any work on them.
	 */
	boolean shouldExit = false;
	boolean shouldBeSignedOut = false;
	String defaultShareText;
	String shareForAcornsText;
	String defaultShareTweet;
	
	AudioManager audioManager;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These texts are only assigned here, so they are ready before any share or tweet intent
        // is built.
        shareForAcornsText = "Got a sweet acorn deal from a shady squirrel in Crisp Bacon game! http://game.example/share";
        defaultShareText = "Just played Crisp Bacon and wanted you to try it! http://game.example/share";
        defaultShareTweet = "Playing #crispbacon (a very farty piglet!) http://game.example/share";
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		Intent sender = getIntent();
		Bundle bundle = sender.getExtras();
		if(bundle != null){
			// A missing extra reads as false, so a plain launch shows the menu.
			shouldExit = bundle.getBoolean("appexit", false);
			if(shouldExit == true){
				// Returns before the menu layout and its listeners are set up, so the exiting
				// layout is all the user sees until the process ends.
				setContentView(R.layout.activity_exiting);
				exitApplication();
				return;
			}
		}
		setContentView(R.layout.activity_start2);
		try{
			findViewById(R.id.gs_games).setOnClickListener(this);
			findViewById(R.id.gs_achievements).setOnClickListener(this);
			findViewById(R.id.gs_leaderboards).setOnClickListener(this);
			findViewById(R.id.btn_twatter).setOnClickListener(this);
			View v = findViewById(R.id.menu);
			// The listener returns false, so it does not consume the event. gotClick gets the
			// coordinates relative to the menu view.
			v.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					gotClick(v, event.getX(), event.getY());
					return false;
				}
			});
		}catch(Exception e){
			
		}
		setupGraphicsAndSound();
    }
    
	/**
	 * Returns a text/plain intent pinned to the first installed package whose name starts with one
	 * of the listed prefixes, or null if none match. Callers must handle null.
	 */
	public Intent findTwitterClient() {
	    final String[] twitterApps = {
	            "com.twitter.android",
	            "com.twidroid",
	            "com.handmark.tweetcaster",
	            "com.thedeck.android"
	    };
	    Intent tweetIntent = new Intent();
	    tweetIntent.setType("text/plain");
	    final PackageManager packageManager = getPackageManager();
	    List<ResolveInfo> list = packageManager.queryIntentActivities(tweetIntent,
	            PackageManager.MATCH_DEFAULT_ONLY);

	    // First known client found in preference order wins
	    for (int i = 0;  i < twitterApps.length; i++) {
	        for (ResolveInfo resolveInfo : list) {
	            String p = resolveInfo.activityInfo.packageName;
	            // Prefix matching, so any package name that begins with a listed prefix also
	            // matches.
	            if (p != null && p.startsWith(twitterApps[i])) {
	                tweetIntent.setPackage(p);
	                return tweetIntent;
	            }
	        }
	    }
	    return null;
	}

    
    /**
     * Sizes the foreground strip to one sixth of the screen height, capped at 160 px, and lifts
     * image_wrap above it, less a grass overlap. For example, a height of 1920 gives 320, which is
     * capped to 160; at 480 dpi the grass is 32, so the bottom margin is 128. A height of 480 at
     * 160 dpi gives 80 and a margin of 64.
     */
    public void resizeStartGraphics(){
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	int height = metrics.heightPixels;
    	int perc = (height / 6);
    	if (perc > 160)
    		perc = 160;
    	int grassHeight = 32;
    	
    	if(metrics.densityDpi < 240){
    		grassHeight = 16;
    	}
    	RelativeLayout.LayoutParams fg = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT,
    			perc
    			);
    	
    	fg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		findViewById(R.id.front_ground).setLayoutParams(fg);
		//Resize image_wrap
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT
    			);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.setMargins(0, 0, 0, perc-grassHeight);
		findViewById(R.id.image_wrap).setLayoutParams(rl);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Runs on each gain of focus, when the window has its real size. It is skipped on the exit
    	// path because the exiting layout has none of these views.
    	if(hasFocus && !shouldExit){
    		resizeStartGraphics();
    	}
    }
    
    /**
     * Turns the touch into percentages of the view size and checks four regions, which do not
     * overlap. Example: on a 1000×1000 view, a touch at (500, 800) gives 50% and 80%. That misses
     * exit (x must be under 15) and settings (y must be under 60), and falls in continue (x 32–65,
     * y over 35), so RESULT becomes 1 and level select opens. A touch outside every region shows a
     * hint toast instead.
     */
    public void gotClick(View v, float x, float y){
    	//Calculate x%, y% 
    	float xProc = (x / v.getWidth()) * 100f;
    	float yProc = (y / v.getHeight()) * 100f;
    	boolean click = false;
    	int RESULT=0;
    	if(xProc < 15 && yProc > 65){
    		Log.v("mano", "EXIT");
    		RESULT = 5;
    		click = true;
    	}
    	else if (yProc < 60 && xProc> 6 && xProc < 31){
    		Log.v("mano", "SETTINGS");
    		RESULT = 2;
    		click = true;
    	}
    	else if (xProc > 32 && xProc < 65 && yProc > 35) {
    		Log.v("mano", "CONTINUE");
    		RESULT = 1;
			click = true;
		}
    	else if (yProc < 80 && yProc > 20 && xProc > 71 && xProc < 92) {
    		Log.v("mano", "SHARE");
    		RESULT = 3;
			click = true;
		}
    	if(click){
    		audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    		switch(RESULT){
    		case 1: 
    			gotoLevelSelectActivity();   		
    			break;
    		case 2:
    			gotoSettingsActivity();
    			break;
    		case 3:
    			showSharingDialogIfCan();
    			break;
  
    		case 5:
    			startExitingApp();
    		}
    	}
    	else{
    		Toast.makeText(this, "Tap the piglet to continue!", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * The offer only appears once the "meet_the_mob" dialog is recorded as shown. If the acorn
     * reward has not been taken, the share offers acorns; after that it is a plain share.
     */
    public void showSharingDialogIfCan(){
		PigDialog d = new PigDialog();
		d.dialogID = "meet_the_mob";
		if(PrefManager.getInstance().getDialogShown(d)){
			if(PrefManager.getInstance().getShareAcorns() == false){
			new AlertDialog.Builder(this)
			.setTitle("Psst.. Would you like some acorns?")
			.setMessage("Share this game and get 50 acorns. Good deal, huh?")
			.setPositiveButton("Acorns! Yay!", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) { 
			        startSharing(true);
			    }
			 })
			 .setNegativeButton("Maybe later...", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            Toast.makeText(App.getAppContext(), "Missed a great opportunity!", Toast.LENGTH_SHORT).show();
			        }
			     })
			     .setIcon(R.drawable.sqrl)
			     .show();
			}
			else{
				new AlertDialog.Builder(this)
				.setTitle("You again?")
				.setMessage("Greedy piglet, I got no new offers! But you can share anyway!")
				.setPositiveButton("Sharing! Yay!", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				        startSharing(false);
				    }
				 })
				 .setNegativeButton("Maybe later...", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				           //dont do anything..
				        }
				     })
				     .setIcon(R.drawable.sqrl)
				     .show();
			}
		}
		else{
			Toast.makeText(StartMenuActivity.this, "Don't talk to shady strangers", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * Both paths send a text/plain ACTION_SEND with the same subject and differ only in the text
     * and in whether a result comes back.
     */
    public void startSharing(boolean forAcorns){
    	Intent intent2 = new Intent(android.content.Intent.ACTION_SEND);
		intent2.setType("text/plain");
		intent2.putExtra(android.content.Intent.EXTRA_SUBJECT, "Crisp Bacon");
		if(forAcorns == true){
			intent2.putExtra(android.content.Intent.EXTRA_TEXT, shareForAcornsText);
			// RC_SHARE_FOR_ACORNS is what onActivityResult rewards. The plain share uses
			// startActivity and earns nothing.
			startActivityForResult(intent2, RC_SHARE_FOR_ACORNS);
		}else{
			intent2.putExtra(android.content.Intent.EXTRA_TEXT, defaultShareText);
			startActivity(intent2);
		}
    }

/**
 * Same pattern as showLeaderBoards and signInSignOut: it needs Play Games to be available, and if
 * it is but the user is not signed in, it starts sign-in instead of the screen.
 */
public void showAchievements(){
	if (gameServicesAvailable()) {
		if(isSignedIn() == true){
			//Open achievements..
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
		}else{
			loginPlay();
		}
	}else{
		Toast.makeText(this, "Google Play Game Services are not available in this device", Toast.LENGTH_SHORT).show();
	}
}

public void showLeaderBoards(){
	if (gameServicesAvailable()) {
		if(isSignedIn() == true){
			//Open leaderboards..
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
		}else{
			loginPlay();
		}
	}else{
		Toast.makeText(this, "Google Play Game Services are not available in this device", Toast.LENGTH_SHORT).show();
	}
}

/**
 * Empties the shared bitmap and sound caches. It runs both on the exit path and in onDestroy.
 */
private void clearAllData() {
    BitmapManager.getInstance().clearData();
    SoundManager.getInstance().clearData();
}

protected void showTwatter() {
	try {
	// Uses the generic share intent when no listed client is found. Any exception from
	// startActivity, such as having no handler, ends in the toast.
	Intent twat = findTwitterClient();
	if (twat == null) {
		Log.v("mano", "twat lygu null");
		twat = new Intent(android.content.Intent.ACTION_SEND);
		twat.setType("text/plain");
	}
	twat.putExtra(Intent.EXTRA_TEXT, defaultShareTweet);
	twat.putExtra(android.content.Intent.EXTRA_SUBJECT, "Crisp Bacon");
	startActivity(twat);
	} catch (Exception ee) {
		Toast.makeText(this, "Whoops.. This doesn't work here...", Toast.LENGTH_SHORT).show(); 
	}
}

protected void startSendEmailIntent() {
	try {
		// The app's own versionName goes into the subject line, and the chooser lets the user pick
		// the mail app.
		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		String version = pInfo.versionName;
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"RunPigRun " + version + " feedback");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Send an e-mail"));
	} catch (Exception ee) {
	}
}

private void exitApplication() {
    clearAllData();

    // Waits 1.5 seconds after clearing caches before calling callSystemExit, which gives the
    // exiting layout time to show.
    mHandler.postDelayed(exitApplication, 1500);
}

private Runnable exitApplication = new Runnable() {
    @Override
    public void run() {
    	callSystemExit();
    }
};

private void callSystemExit() {
    if (mHandler != null) {
        // Removes any other pending copy of the exit runnable before System.exit(0) ends the whole
        // process.
        mHandler.removeCallbacks(exitApplication);
    }

    System.exit(0);
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
}

@Override
public void onDestroy() {
    clearAllData();

    // Requests garbage collection after the caches are dropped.
    System.gc();

    super.onDestroy();
}

@Override
public void onResume() {
    super.onResume();
    // Skipped on the exit path, where the game service views do not exist.
    if(shouldExit == false){
    	try{
    		updateGameServiceButtons(-1);
    	}catch(Exception e){
    		Log.e("mano", "Something is null", e);
    	}
    }
}

@Override
public void onSignInSucceeded(){
	updateGameServiceButtons(-1);
}
//force status -1 : don't use..  0 == not signed in 1 == signed in
public void updateGameServiceButtons(int forcedStatus){
	if(shouldExit == false){
    	boolean signedIn = isSignedIn();
    	if(forcedStatus == 1)
    		signedIn = true;
    	if(forcedStatus == 0)
    		signedIn = false;
    	try{
			if(signedIn == true){
				((ImageView)findViewById(R.id.gs_games)).setImageDrawable(this.getResources().getDrawable(R.drawable.games_controller_green));
				((ImageView)findViewById(R.id.gs_achievements)).setImageDrawable(this.getResources().getDrawable(R.drawable.games_achievements_green));
				((ImageView)findViewById(R.id.gs_leaderboards)).setImageDrawable(this.getResources().getDrawable(R.drawable.games_leaderboards_green));
			}else{
				((ImageView)findViewById(R.id.gs_games)).setImageDrawable(this.getResources().getDrawable(R.drawable.games_controller_gray));
				((ImageView)findViewById(R.id.gs_achievements)).setImageDrawable(this.getResources().getDrawable(R.drawable.games_achievements_gray));
				((ImageView)findViewById(R.id.gs_leaderboards)).setImageDrawable(this.getResources().getDrawable(R.drawable.games_leaderboards_gray));						
			}
    	}catch(Exception e){
    		
    	}
	}
}


/**
 * Opens the Play Games settings screen when signed in, and otherwise starts sign-in.
 */
public void signInSignOut(){
	if (gameServicesAvailable()) {
		if(isSignedIn() == true){
			//Open settings..
			startActivityForResult(Games.getSettingsIntent(getApiClient()), RC_UNUSED);
		}else{
			loginPlay();
		}
	}else{
		Toast.makeText(this, "Google Play Game Services are not available in this device", Toast.LENGTH_SHORT).show();
	}
}


@Override
public void onClick(View v) {
	// onCreate registers this listener only on gs_games, gs_achievements, gs_leaderboards and
	// btn_twatter. The other cases act only for views that get this listener some other way.
	switch (v.getId()) {
	case R.id.gs_games:
		signInSignOut();		
		break;

	case R.id.gs_achievements:
		showAchievements();
		break;
	case R.id.gs_leaderboards:
		showLeaderBoards();
		break;
	case R.id.btn_start:
		gotoLevelSelectActivity();
		break;
	case R.id.btn_settings:
		gotoSettingsActivity();
		break;
	case R.id.btn_feedback:
		startSendEmailIntent();
		break;
	case R.id.btn_twatter:
		showTwatter();
		break;
	case R.id.btn_about:
		gotoAboutActivity();
		break;
	case R.id.btn_log:
		loginPlay();
		break;
		}
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {

    // This branch runs whatever resultCode is returned. Saving the flag makes the next share offer
    // show the "You again?" dialog instead of the acorn deal.
    case RC_SHARE_FOR_ACORNS:
    	//Don't really care if the person shared or not...
    	PrefManager.getInstance().addPiggyBankFunds(49);
    	PrefManager.getInstance().saveShareAcorns(true);
    	Toast.makeText(this, "Received 49 acorns!", Toast.LENGTH_SHORT).show();
    	
      break;
    default:
    	break;
    }
}

/**
 * Each goto method starts its screen by explicit class name with no transition animation. This
 * activity is not finished, so Back returns to the menu.
 */
private void gotoSettingsActivity() {
    Intent myIntent = new Intent();
    myIntent.setClassName(this, SettingsActivity.class.getName());
    myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(myIntent);
}


private void gotoAboutActivity() {
    Intent myIntent = new Intent();
    myIntent.setClassName(this, AboutActivity.class.getName());
    myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(myIntent);
}

private void gotoLevelSelectActivity() {
    Intent myIntent = new Intent();
    myIntent.setClassName(this, LevelSelectActivity.class.getName());
    myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(myIntent);
}


}
