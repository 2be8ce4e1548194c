/*
 * Runs the level-selection screen. A fragment container switches between a level list and a stats
 * view, and buttons handle play, story dialog, statistics, leaderboards, a store banner and back.
 * levelSuccesfullySelected records selectedLevel, passes it to the stats fragment and swaps button
 * sprites; a second clicked selection of the same level plays it. Playing a level, or pressing the
 * dialog button, can first open a PigDialog overlay inside body. Each tap on the overlay adds one
 * message, and hideDialog tears it down. After game-services sign-in, global stats are submitted
 * as a leaderboard score and checked against achievement thresholds.
 */
package com.galdavia.pigrun;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.galdavia.pigrun.data.DataStore;
import com.galdavia.pigrun.data.DialogEntry;
import com.galdavia.pigrun.data.PigDialog;
import com.galdavia.pigrun.fragments.LevelSelectLevelsFragment;
import com.galdavia.pigrun.fragments.LevelSelectStatsFragment;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.Sprite;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.GameLevelPack;
import com.galdavia.pigrun.levels.LevelObjectGenerator;
import com.galdavia.pigrun.levels.LevelStorage;
import com.galdavia.pigrun.levels.stats.GlobalStats;
import com.galdavia.pigrun.pigstuff.RunPigRunActivity;
import com.galdavia.pigrun.settings.PrefManager;

import java.util.List;

public class LevelSelectActivity extends CoreActivity implements View.OnClickListener {

	LevelObjectGenerator lm = LevelObjectGenerator.getInstance();
	/**
	 * Tutorial dialog, opened from onCreate until the preferences record it as shown.
	 */
	PigDialog tutorial = LevelStorage.getTutorialDialog();

	/**
	 * Stays null until the first selection; the play, dialog and leaderboard actions all read it.
	 */
	GameLevel selectedLevel = null;

	ScrollView dScroll = null;
	ViewGroup body = null;
	PrefManager pref = null;
	ImageView playBtn = null;
	ImageView leaderBtn = null;
	ImageView statsBtn = null;
	ImageView dialogBtn = null;
	View shopBtn = null;
	View moreBanner = null;
	CheckBox hardcoreCheck = null;

	boolean hasToUnlock = false;

    LevelSelectStatsFragment statsFragment = null;
    LevelSelectLevelsFragment levelsFragment = null;

	BitmapManager bmm;

	DataStore ds;
	List<GameLevelPack> packs;
	
	public void onCreate(Bundle savedInstanceState)  {
		
		super.onCreate(savedInstanceState);
	
		statsFragment = new LevelSelectStatsFragment();
		levelsFragment = new LevelSelectLevelsFragment();
		
		pref = PrefManager.getInstance();
		pref.setContext(this);
	
		setContentView(R.layout.activity_level_select);		
		body = (ViewGroup) findViewById(R.id.body);

		findViewById(R.id.btn_play).setOnClickListener(this);

		bmm = BitmapManager.getInstance();
		bmm.setContext(this);
		
		if (bmm.dataLoaded) {
			Log.v("mano", "DATA LOADED BITMAP WTF");
		}
        setupGraphicsAndSound();

		ds = DataStore.getInstance(this);
		
        // Any exception while setting the acorn icon is swallowed, so the screen still opens, just
        // without the icon.
        try {
    		ImageView piggyBankIcon = (ImageView) findViewById(R.id.btn_acorn);
            piggyBankIcon.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_ACORN]);
        } catch (Exception e) {
        }
		

		playBtn = (ImageView) findViewById(R.id.btn_play);
		dialogBtn  = (ImageView) findViewById(R.id.btn_dialog);
		statsBtn = (ImageView) findViewById(R.id.btn_statistics);
		leaderBtn = (ImageView) findViewById(R.id.btn_leaderboards);
		moreBanner = findViewById(R.id.more_banner);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The null check allows a layout without the hardcore checkbox. Each toggle is written
		// straight to the preferences.
		hardcoreCheck = (CheckBox)findViewById(R.id.checkbox_hardcore);
		if (hardcoreCheck != null) {
			hardcoreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					pref.setHardcore(isChecked);
				}
			});
			// The listener is attached before setChecked, so restoring a stored true value fires
			// it and writes that same value back.
			boolean isHardcore = pref.getHardcore();
			hardcoreCheck.setChecked(isHardcore);
		}

		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		
		// Sprites are applied only when bitmaps are loaded, yet the click listeners below are
		// attached either way. Leaderboard and dialog start with their disabled art because no
		// level is selected yet.
		if (bmm.dataLoaded) {
			btnBack
			.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_BACK]);
			
			playBtn
			.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_PLAY]);
			leaderBtn
			.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_LEADERBOARDS_DISABLED]);
			statsBtn
			.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_STATISTICS]);
			dialogBtn
			.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_DIALOG_DISABLED]);


		} else {
			Log.e("mano", "BitmapManager :: data was not loaded!");
		}	

		dialogBtn.setOnClickListener(this);
		statsBtn.setOnClickListener(this);
		leaderBtn.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		moreBanner.setOnClickListener(this);
		
		// Passing a null level makes showLevelDialog use the tutorial argument. startGameAfter is
		// false, so the last tap only closes the overlay.
		if (!pref.getDialogShown(tutorial)) {
			showLevelDialog(null, false, tutorial);
		}
		
	}


	
	/**
	 * The stats flag is set before the isAdded early return, so it follows the requested fragment
	 * even when no transaction runs.
	 */
	void switchToFragment(Fragment newFrag){
		this.stats = (newFrag == statsFragment);
		// Replacing a fragment with itself would remove it; a shown fragment refreshes in its own
		// onResume.
		if (newFrag.isAdded()) return;
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFrag).commit();	
	}
	
	/**
	 * Removes any open dialog overlay and resets its index, for example after startLevel has
	 * launched the game from the last dialog tap.
	 */
	public void onPause() {
		super.onPause();
		hideDialog();
	}
	
	/**
	 * Choosing the already-selected level with click true plays it; anything else selects it.
	 * Example: the first click on level A selects A, and a second click on A calls
	 * playSelectedLevel.
	 */
	public void levelSuccesfullySelected(int position, GameLevel level,
			boolean click) {

		if (level == selectedLevel && click) {
			playSelectedLevel();
		} else {
			statsFragment.selectedLevel = level;
			selectedLevel = level;			
			
			if (selectedLevel != null) {
				// The hardcore box is visible only for levels that can award the hardcore badge. A
				// null level leaves its visibility unchanged.
				if (!selectedLevel.canGetHcBadge) {
					hardcoreCheck.setVisibility(View.INVISIBLE);
				} else  {
					hardcoreCheck.setVisibility(View.VISIBLE);
				}
			}

			// The dialog button is enabled when the level has a start dialog. Play shows its
			// dialog variant while that dialog is unseen, because playSelectedLevel will open it
			// before starting.
			if (bmm != null && bmm.dataLoaded && selectedLevel != null) {
				if (selectedLevel.startDialog != null) {
					dialogBtn
					.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_DIALOG]);		
					if (!pref.getDialogShown(selectedLevel.startDialog)) 
						playBtn
						.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_PLAY_DIALOG]);
					else
						playBtn
						.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_PLAY]);
				} else {
					playBtn
					.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_PLAY]);		
					dialogBtn
					.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_DIALOG_DISABLED]);
				}

				if (selectedLevel.leaderboardID != null) {
					leaderBtn.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_LEADERBOARDS]);
				} else {
					leaderBtn.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_LEADERBOARDS_DISABLED]);
				}
			}
		}

	}


	/**
	 * Reads the current funds from the preferences; called on resume and after a successful
	 * unlock.
	 */
	public void updateAcorns() {
		TextView piggyBankLabel = (TextView)findViewById(R.id.txt_piggy_bank);
		piggyBankLabel.setText("" + pref.getPiggyBankFunds());
	}	
	

	@Override
	public void onResume() {
		super.onResume();		
			
		// Resetting stats and showing the level list means returning to this screen always lands
		// on the list.
		updateAcorns();
		stats = false;
		switchToFragment(levelsFragment);

	}
	
	@Override
	public void onSignInSucceeded() {
		checkForScoresAndAchievements();
	}

	/**
	 * Submits totalAcorns on every call. Achievements unlock on thresholds: distance must exceed
	 * 42000, so 42000 fails and 42001 unlocks, while a jump height of exactly 8848 already
	 * unlocks. Any exception is logged and swallowed.
	 */
	public void checkForScoresAndAchievements() {

		GlobalStats gs = ds.loadGlobalStats();
		try {
			if (gameServicesAvailable() && getGameHelper().isSignedIn()) {			
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_acornllionaires), gs.totalAcorns);

				if (gs.fartCo2 >= 1) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_environmental_hazard));	
				}

				if (gs.totalTravelDistance > 42000) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_marathon_runner));	
				}

				if (gs.totalJumpHeight >= 8848) {
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_mountain_everest));	
				}

			}		
		} catch (Exception e) {
			Log.e("mano", "fail", e);
		}
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event)  {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// With stats on screen, back returns to the list and consumes the key. Otherwise the
			// activity finishes without a transition, and the key is still passed on to super.
			if (this.statsFragment.isVisible()) {
				switchToFragment(levelsFragment);
				return true;
			}
	    	finish();
	    	overridePendingTransition(0,0);
		} 
			
				
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Replays the selected level's start dialog whether or not it was seen before, and never
	 * starts the game.
	 */
	private void showOnlyDialog() {
		GameLevel level = selectedLevel;
		if (level != null && level.startDialog != null) {
			showLevelDialog(level, false, null);
		}
	}
	

	
	
	
	/**
	 * Index of the last message appended; hideDialog sets it back to 0.
	 */
	public int dialogIndex = 0;
	private ViewGroup dialogLayout = null;
	/**
	 * Guards against adding the tap listener twice. hideDialog clears it so the next overlay's
	 * freshly inflated wrap gets its own listener.
	 */
	private boolean dialogListenersSet = false;
    boolean stats = false;
	/**
	 * Uses lev.startDialog when lev is non-null, otherwise dlg.
	 */
	private void showLevelDialog(final GameLevel lev, final boolean startGameAfter, PigDialog dlg) {
		
		final PigDialog dialog;
		if (lev != null)
			dialog = lev.startDialog;
		else
			dialog = dlg;
		
		// The dialog is marked shown as soon as it opens, so one closed early still counts as
		// seen.
		pref.setDialogAsShown(dialog);
		dialogLayout = (ViewGroup) View.inflate(this, R.layout.dialog_layout, null);
		dScroll = (ScrollView)dialogLayout.findViewById(R.id.dialog_scroll);
		dScroll.setClickable(false);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ViewGroup wrap = (ViewGroup)dialogLayout.findViewById(R.id.dialog_wrap);
		// The clickable wrap is what receives the taps that advance the dialog.
		wrap.setClickable(true);
		dialogLayout.setLayoutParams(params);		
		showDialogString(dialog, 0, startGameAfter);
		body.addView(dialogLayout);
		
		// each tap on the dialog reveals the next message
		if (!dialogListenersSet) {
			dialogListenersSet = true;
			// The listener captures this call's dialog and startGameAfter.
			wrap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogIndex++;
					showDialogString(dialog, dialogIndex, startGameAfter);
				}
			});
		}
		
		
	}

	/**
	 * Appends message index to the wrap, or ends the dialog once index reaches the item count.
	 * Example: with 3 items, message 0 shows on open, taps show 1 and 2, and the third tap (index
	 * 3) calls endedDialogForLevel.
	 */
	private void showDialogString(PigDialog d, int index, boolean startGame) {
		
		ViewGroup wrap = (ViewGroup)dialogLayout.findViewById(R.id.dialog_wrap);
		if (index < d.items.size()) {			
			DialogEntry e = d.items.get(index);
			ViewGroup msg = (ViewGroup) View.inflate(this, R.layout.dialog_msg_layout, null);			
			TextView tv = (TextView)msg.findViewById(R.id.txt_msg);
			ImageView ivl = (ImageView)msg.findViewById(R.id.icon_left);
			tv.setText(e.msg);
			// faceIndex selects the speaker face from the FACES set and must be a valid column
			// there.
			ivl.setImageBitmap(bmm.sets[SpriteSet.FACES].sprites[0][e.faceIndex]);
			msg.setFocusable(false);
			msg.setClickable(false);
			wrap.addView(msg);			
			// The scroll is posted so it runs after the new message is laid out, keeping the
			// latest line visible.
			dScroll.post(new Runnable() {						
				@Override
				public void run() {
					dScroll.fullScroll(View.FOCUS_DOWN);							
				}
			});
				
		} else {			
			endedDialogForLevel(startGame);
		}

	}
	
	/**
	 * When startGame is true, the overlay stays until onPause removes it after the game activity
	 * opens.
	 */
	private void endedDialogForLevel(boolean startGame) {
		if (startGame) {			
			startLevel(selectedLevel.id);
		} else {
			hideDialog();
		}
	}
	
	private void hideDialog() {
		if (dialogLayout != null) {

			dialogIndex = 0;
			dialogListenersSet = false;
			dialogLayout.setOnClickListener(null);
			body.removeView(dialogLayout);	
			dialogLayout = null;
		}
	}
	
	/**
	 * Opens the game activity by class name with the level id as the levelID extra and no
	 * transition animation.
	 */
	private void startLevel(String levelID) {
    	Intent myIntent = new Intent();
    	myIntent.setClassName(this, RunPigRunActivity.class.getName());
    	myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	myIntent.putExtra("levelID", levelID);
    	startActivity(myIntent);					
	}
	
	private void playSelectedLevel() {		
		GameLevel level = selectedLevel;
		if (level != null) {			
			// An unseen start dialog plays first with startGameAfter true, so the tap after its
			// last message launches the level.
			if (level.startDialog != null && !pref.getDialogShown(level.startDialog)) {
				showLevelDialog(level, true, null);
			} else {
				startLevel(level.id);
			}
		}
	}
	
	/**
	 * A true lock state means locked, since unlocking stores false. Returns true only when the
	 * level was locked and removePiggyBankFunds succeeded; a null or already-unlocked level, or a
	 * failed deduction, returns false and changes nothing.
	 */
	public boolean unlockLevel(GameLevel level) {
		
		boolean unlocked = false;
		
		if (level != null && pref.getLevelLockState(level)) {
			if (pref.removePiggyBankFunds(level.unlockPrice)) {
				pref.setLevelLockState(level, false);
				updateAcorns();
				unlocked = true;
			}
		}
		return unlocked;
	}
	
	private void playButtonClicked() {		
		if (selectedLevel != null) {		
			playSelectedLevel();			
		}
	}
	
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_leaderboards:
			// Without game services a toast is shown; when not signed in, loginPlay is called.
			// Otherwise the selected level's board opens, or all boards when none applies.
			if (gameServicesAvailable()) {
				if (isSignedIn()) {
					if (selectedLevel != null && selectedLevel.leaderboardID != null) {
						// Both leaderboard intents use request code RC_UNUSED.
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),selectedLevel.leaderboardID), RC_UNUSED); 	
					} else {
						startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
					}
				} else {				
					loginPlay();
				}
			} else {
				Toast.makeText(this, "Google Play Game Services are not available in this device", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_statistics:
			// Toggles between the two fragments; switchToFragment has already set stats, so the
			// assignment here repeats it.
			if (!stats) {		
				switchToFragment(statsFragment);
				stats = true;
			} else {
				switchToFragment(levelsFragment);
				stats = false;
			}
			break;
		case R.id.btn_dialog:
			showOnlyDialog();
			break;
		case R.id.btn_play:
			playButtonClicked();
			break;
		case R.id.btn_back:
			// Same routing as the back key, but without overriding the transition.
			if (this.statsFragment.isVisible()) {
				switchToFragment(levelsFragment);
			} else {
		    	finish();
			}
			break;
		case R.id.more_banner:
			  startActivity(
					    new Intent(Intent.ACTION_VIEW, 
					    Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev")));
			break;
		default:
			break;
		}
		
	}			
}
