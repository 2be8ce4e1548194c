/*
 * Runs one level on screen. It reads the level id from the launching intent, chooses hardcore or
 * normal difficulty, and hands the level to the PigRunGame view; it also exposes sound,
 * level-switching and result methods. Touches on the input view reach the game UI only while a run
 * is active. Leaving by the back key, closing, or switching level moves the pig's acorns into the
 * saved piggy bank through addFunds. addFunds zeroes the acorns so they are not added again. Each
 * run's results are added to per-level stats and, when signed in to Google Play Games, sent to
 * leaderboards and achievements.
 */
package com.galdavia.pigrun.pigstuff;

import android.app.Service;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.galdavia.framework.common.SSize;
import com.galdavia.framework.common.Utils;
import com.galdavia.pigrun.CoreActivity;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.data.DataStore;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.LevelObjectGenerator;
import com.galdavia.pigrun.levels.LevelStorage;
import com.galdavia.pigrun.levels.stats.LevelStats;
import com.galdavia.pigrun.levels.stats.RunStats;
import com.galdavia.pigrun.settings.GameDifficulty;
import com.galdavia.pigrun.settings.GameSettings;
import com.galdavia.pigrun.settings.PrefManager;
import com.galdavia.pigrun.settings.SoundManager;
import com.galdavia.pigrun.settings.VideoSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class RunPigRunActivity extends CoreActivity implements View.OnTouchListener{

	DataStore ds;
		
	LevelObjectGenerator lm; 
	
	PigRunGame game = null;
	GameLevel level = null;
	LevelStats levelStats = null;
	String levelID = null;
	
	boolean gameStarted = false; 
	boolean exitingGame = false;
		
	GameSettings gameSettings = null;
	SoundManager sm = SoundManager.getInstance();
	
	Vibrator vibr = null; 
	
	/**
	 * A touch that arrives within mTouchSleep milliseconds of the previous one makes the UI thread
	 * sleep that long, which throttles input during a run.
	 */
	long mLastTouchTime = 0;
	long mTouchSleep = 20;
	boolean supportsMultitouch = false;
	boolean windowHasFocus = false;
	
	PrefManager pref = null;
	
	public boolean jumpPressedFirst = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = PrefManager.getInstance();
		pref.setContext(this);	
		setupGraphicsAndSound();
		
		setContentView(R.layout.activity_runpigrun);

		lm = LevelObjectGenerator.getInstance();
		
		gameSettings = new GameSettings();
		gameSettings.loadSettings();
		// Converts a 320 by 50 dp banner size to pixels for this screen; at density 2.0 that gives
		// 640 by 100.
		float screenWidthDP = 320;
		float screenHeightDP = 50;
		gameSettings.adSize = new SSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidthDP,  getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenHeightDP,  getResources().getDisplayMetrics()));
		
		//this allows to automatically use sound volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		
		vibr = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		
		findViewById(R.id.input_tracker).setOnTouchListener(this);
		
		ds = DataStore.getInstance(this);
		
		// The level is looked up by the "levelID" extra of the launching intent.
		levelID = getIntent().getStringExtra("levelID");
		level = LevelStorage.getInstance().getLevelById(levelID);
		
		GameDifficulty diff;
		// Hardcore applies only when the player prefers it and the level allows the badge. Here
		// this choice only decides the music track; loadUpLevelData builds the difficulty again
		// for the game.
		if (pref.getHardcore() && level.canGetHcBadge) diff = new GameDifficulty(GameDifficulty.HARDCORE);
		else diff = new GameDifficulty();		
		if (diff.isHardcore()) SoundManager.getInstance().setUpTrack(R.raw.rpr2);
		
		game = (PigRunGame)findViewById(R.id.game);
		game.drawDecorations = pref.getDecorationDraw();
		game.setKeepScreenOn(true);		
		game.setZOrderOnTop(true);
		loadUpLevelData(level, true);
		
		sm.startMutedSound();
		
	}
	
	public void loadUpLevelData(GameLevel l, boolean startThings){
		level = LevelStorage.getInstance().loadLevelData(l, this);
		// A level that can't be read ends the run.
		if (level == null) {
			closeGame();
			return;
		}
		levelStats = ds.getLevelStats(level);
		
		GameDifficulty diff;
		if (pref.getHardcore() && level.canGetHcBadge) diff = new GameDifficulty(GameDifficulty.HARDCORE);
		else diff = new GameDifficulty();		
		// A level's own difficulty overrides both the hardcore and the normal choice.
		if (level.customDifficulty) diff = level.difficulty;
		
		// startThings is true on the first load, which initialises and starts the game. When
		// false, it is an in-run level switch: acorns are banked, then the game and the pig get
		// the new difficulty before nextLevelPrep runs.
		if (startThings) {
			//initial level loading, objects and things
			game.initialize(VideoSettings.getInstance(), gameSettings, diff, level);
			game.startAllThings();
		}else{
			addFunds();
			
			game.difficulty = diff;
			game.pigSprite.difficulty = diff;
			
			game.nextLevelPrep(level);
		}
		
	}

	public void nextLevel(){
		GameLevel nextLvl = LevelStorage.getInstance().getLevelByIndex(level.index+1);
		if (nextLvl!=null){
			boolean locked = pref.getLevelLockState(nextLvl);
			if (locked){
				// Unlocking can spend this run's acorns together with the saved piggy bank. For
				// example, a bank of 30 plus 25 in the pockets passes a price of 50.
				int totalMoneyToCheck = pref.getPiggyBankFunds() + game.pigSprite.pockets.acorns;
				if (totalMoneyToCheck>=nextLvl.unlockPrice){
					// Banking the pocket acorns first lets the price be taken from one combined
					// total; in the example, 55 minus 50 leaves 5 banked.
					addFunds();
					pref.removePiggyBankFunds(nextLvl.unlockPrice);
					pref.setLevelLockState(nextLvl, false);
					callDisplayMessage("Used "+nextLvl.unlockPrice+" acorns to unlock next level");
					
					loadUpLevelData(nextLvl, false);
					
				}else{
					callDisplayMessage("Not enough acorns to unlock next level");
				}
			}else{
				loadUpLevelData(nextLvl, false);
			}
		}else{
			callDisplayMessage("No next level...");
		}
		
	}
	
	public void prevLevel(){
		// Uses the same lock and unlock rule as nextLevel, applied to the level at index minus
		// one.
		GameLevel backLvl = LevelStorage.getInstance().getLevelByIndex(level.index-1);
		if (backLvl!=null){
			boolean locked = pref.getLevelLockState(backLvl);
			if (locked){
				int totalMoneyToCheck = pref.getPiggyBankFunds() + game.pigSprite.pockets.acorns;
				if (totalMoneyToCheck>=backLvl.unlockPrice){
					addFunds();
					pref.removePiggyBankFunds(backLvl.unlockPrice);
					pref.setLevelLockState(backLvl, false);
					callDisplayMessage("Used "+backLvl.unlockPrice+" acorns to unlock next level");
					
					loadUpLevelData(backLvl, false);
				}else{
					callDisplayMessage("Not enough acorns to unlock next level");
				}
			}else{
				loadUpLevelData(backLvl, false);
			}
		}else{
			callDisplayMessage("No previous level...");
		}
		
	}
	
	public void collectGarbage(){
		//collect garbage
        System.gc();
	}
	
	public void saveScreenShot(Bitmap bm){
		// Writes bm as a PNG named test.png at the root of external storage, replacing any file
		// already there. Failures are only printed.
		try{
			String Path = Environment.getExternalStorageDirectory().toString();
			String fileUri = Path + "/" + "test.png";
			Log.v("mano", "saving file to: "+fileUri);
			File imageFile = new File(fileUri);
			FileOutputStream outStream = new FileOutputStream(imageFile);
			bm.compress(Bitmap.CompressFormat.PNG, 90, outStream);             
			outStream.flush();
			outStream.close();
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	public Bitmap captureScreen(){
		// Draws the background resource and then the scene onto a new RGB_565 bitmap the size of
		// the game canvas. It returns null if the bitmap can't be created, and a partly drawn
		// image if drawing fails after that.
		Bitmap image = null;
		try{
		    // background is taken from the drawable resources
			Log.v("mano", "capture screen");
			Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.pbg480);
			image = Bitmap.createBitmap(game.canvasWidth, game.canvasHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(image);		
			
			canvas.drawBitmap(bg, 0, 0, null);
			game.drawScene(canvas, true);
		}catch(Exception e){
			Log.d("mano", "", e);
		}
		
		return image;
	}

	public void saveLevelScoreAndStuff(GameLevel level, RunStats stats){
		try{
			// Nothing is sent unless game services are available and the player is signed in.
			// Exceptions are logged rather than thrown, so addLevelStats still saves the stats
			// afterwards.
			if (gameServicesAvailable() && getGameHelper().isSignedIn()){
				
				// A winning time goes to the level's leaderboard. The flappy achievement sits in
				// the else branch, so it is checked only for a level without a leaderboard.
				if (stats.win && level.leaderboardID!=null){
					Games.Leaderboards.submitScore(getApiClient(), level.leaderboardID, stats.time);
				}else if (stats.win && "c_flap_pig_flap".equals(level.id)){
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_flappy_pig));
				}
				
				if (stats.fartCount>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_thunder), stats.fartCount);
				}
				
				if (stats.trips>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_clumsy_pig), stats.trips);
				}
				
				if (stats.hpLostCount>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_little_sickling), stats.hpLostCount);
				}
				
				if (stats.peppersUsed>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_spice_up_your_life), stats.peppersUsed);
				}
				
				if (stats.beersUsed>0){
					// Day and month come from the device clock when the stats are saved, not when
					// the run started.
					Calendar calendar = Calendar.getInstance();
					int today = calendar.get(Calendar.DAY_OF_WEEK);
					int thisMonth = calendar.get(Calendar.MONTH);
					
					if (today==Calendar.FRIDAY && stats.beersUsed>=5){
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_friday));
					}
					
					if (thisMonth==Calendar.OCTOBER){
						Games.Achievements.increment(getApiClient(), getString(R.string.achievement_oktoberfest), stats.beersUsed);
					}
				}
				if (level.collectLeaderboardID!=null){
					Games.Leaderboards.submitScore(getApiClient(), level.collectLeaderboardID, stats.acornCount);
				}
				
				if (stats.mineJumpCount>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_rocket_jump), stats.mineJumpCount);
				}
				
				if (stats.groundShakes>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_baconquake), stats.groundShakes);
				}
				
				if (stats.bestAirDistance>36.5){
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_first_flight));
				}
				
				if (stats.beeStompCount>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_bee_stomper), stats.beeStompCount);
				}
				
				if (stats.beeFartCount>0){
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_deadly_fart), stats.beeFartCount);
				}
				
				// Unlocks only when one run's stats show all six together: climbedHeight,
				// crawlDistance and spiderPigDistance above 1, and trips, mineJumpCount and
				// groundShakes above 0.
				if (stats.climbedHeight>1 && stats.crawlDistance>1 && stats.trips>0 && stats.mineJumpCount>0 && stats.spiderPigDistance>1 && stats.groundShakes>0){
					Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_porkour));
				}
				
			}
		}catch(Exception e){
			Log.e("mano", "game services failed", e);
		}
	}
	
	public void callDisplayMessage(final String s){
		// Posts the toast to the UI thread, so this method can be called from any thread.
		this.runOnUiThread(new Runnable(){
			public void run(){
				displayMessage(s);
			}
		});
	}
	
	public void displayMessage(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// startMusic plays only if music is enabled in the settings.
		startMusic();
		collectGarbage();
	}

	public void startMusic(){
		if (gameSettings.musicEnabled) sm.playMusic(false);
	}
	

	
	public void toggleScreenshotMode(){
		game.gameUI.SCREENSHOT_MODE = !game.gameUI.SCREENSHOT_MODE;
		game.thread.redraw();
	}
	
	public void toggleMusic(){
		if (gameSettings.musicEnabled){ 
			pauseMusic();
			gameSettings.musicEnabled = false;
		}else{
			gameSettings.musicEnabled = true;
			sm.playMusic(false);
		}
		// All three sound flags are saved on every toggle. A failed redraw is only logged, so the
		// setting is still kept.
		pref.saveSoundSettings(gameSettings.musicEnabled, gameSettings.soundsEnabled, gameSettings.vibrationEnabled);
		try{
			game.gameUI.gameSettings = gameSettings;
			game.thread.redraw();	
		}catch(Exception e){
			Log.e("mano", "failed to redraw", e);
		}
	}
	public void toggleSound(){
		if (gameSettings.soundsEnabled){ 			
			gameSettings.soundsEnabled = false;
		}else{			
			gameSettings.soundsEnabled = true;
		}
		pref.saveSoundSettings(gameSettings.musicEnabled, gameSettings.soundsEnabled, gameSettings.vibrationEnabled);
		game.gameUI.gameSettings = gameSettings;
		game.thread.redraw();
	}
	
	public void pauseMusic(){
		sm.pauseMusic();
	}
	
	public void stopMusic(){
		sm.stopMusic();
	}

	@Override
	public void onPause() {		
		pauseMusic();
		Log.v("mano", "activity on pause");
		// A finished or failed run is left as it is; only a live run gets paused.
		if (!game.gameCompleted() && !game.gameFailed()){
			pauseGame();
		}
		super.onPause();
	}
	
	@Override		
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		try{
			stopMusic();
			game.destroy();
			Thread.sleep(20);		
		}catch(Exception e){}
		super.onDestroy();
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// While the run is active, back only pauses and is consumed. Pressed while paused, or
		// after the run has ended, it records stats, banks acorns and closes with no transition
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!game.gameFailed() && !game.gameCompleted()){
				if (game.gameRunning()){
					pauseGame();
					return res;
				}
				else {
					// The stopwatch time is copied into stats first, because addLevelStats ignores
					// a run whose time is 0.
					game.stats.time = game.stopWatch.currentTime;
					addLevelStats(game.stats);
					addFunds();
					stopMusic();
					exitingGame = true;
					finish();
					overridePendingTransition(0,0);
				}
			}else{			
				game.stats.time = game.stopWatch.currentTime;
				addLevelStats(game.stats);
				addFunds();
				stopMusic();
				exitingGame = true;
				finish();
				overridePendingTransition(0,0);		
			}
		}
		res = super.onKeyDown(keyCode, event);
		return res;	
	}
	
	public void pauseGame(){
		sm.pauseMusic();		
		game.pause();		
	}
	public void resumeGame(){
		startMusic();			
		game.resume();
	}
	public void closeGame(){
		
		// Acorns are banked before finishing, so closing on a load failure or otherwise keeps
		// them.
		addFunds();
		finish();
		overridePendingTransition(0,0);
	}
	
	public void addFunds(){
		// Only a non-zero count is moved. Zeroing it afterwards makes a later call from the back
		// key, closeGame or a level switch add nothing more.
		if (game!=null && game.pigSprite!=null){
			Log.v("mano", "SHOULD ADD: "+game.pigSprite.pockets.acorns);
			if (game.pigSprite.pockets.acorns!=0) {
				pref.addPiggyBankFunds(game.pigSprite.pockets.acorns);
				game.pigSprite.pockets.acorns = 0;
			}
		}
		
	}
	
	public void restartGame(){
		startMusic();
		game.restartLevel();
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		boolean acted = false;
		// When the run isn't active, events are ignored and reported as not handled.
		if (game.gameRunning()) {
			reactToTouchEvent(v, event);
			long time = System.currentTimeMillis();
			if (time-mLastTouchTime < mTouchSleep){ 
				try { 
					Thread.sleep(mTouchSleep); 
					} catch(InterruptedException e) {} 
			} 
			mLastTouchTime = time;			
			acted = true;
		}else{
		}
		
		return acted;
	}
	
	/**
	 * A single Point is reused for every touch event instead of creating one per event.
	 */
	private Point p = new Point();
	public boolean reactToTouchEvent(final View v, final MotionEvent event) {

		// getActionIndex selects the pointer that changed, so a second finger's press or release
		// reads that finger's coordinates. Masking the action removes the pointer index bits.
		final int index = event.getActionIndex();
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int eventX = (int)event.getX(index);
		final int eventY = (int)event.getY(index);
        
        switch (action) {
        //first finger down
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        //pointers down on multi touch
        	p.x=eventX;
        	p.y=eventY;
        	game.gameUI.touch(p, true);
		break;
        case MotionEvent.ACTION_UP:        
        case MotionEvent.ACTION_POINTER_UP:
        	p.x=eventX;
        	p.y=eventY;
        	game.gameUI.touch(p, false);
        break;
        }
        
        // If the UI's pause state is set after the touch is handled, music and the game are paused
        // as well.
        if (game.gameUI.state.pause) pauseGame();
		return true;
	}
	
	
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.v("mano", "onWindowFocusChanged");
		windowHasFocus = hasFocus;
		// Losing focus pauses the music and calls game.destroy. Regaining focus does nothing here.
		if (!windowHasFocus) {
			sm.pauseMusic();
			game.destroy();
			try {
				Log.v("mano", "sleeping");
				Thread.sleep(20);
			} catch(InterruptedException e) {Log.e("mano", "interrupted", e);} 			
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void playGameOverSound(){
		
	}
	
	public void playValuableSound(){
		if (gameSettings.soundsEnabled)sm.playCollect();
	}
	
	public void playJumpSound(int jmp){
		if (gameSettings.soundsEnabled)sm.playJump(jmp);
	}
	
	public void playXplodeSound(){
		// Vibrates for 300 ms instead of playing a sound, and only when vibration is enabled.
		if (gameSettings.vibrationEnabled) vibr.vibrate(300);
	}
	
	public void playBurnSound(){
		if (gameSettings.soundsEnabled) sm.playBurn();
	}
	
	public void playFartSound(){
		if (gameSettings.soundsEnabled) sm.playFart();
	}
	
	public void playClingSound(){
		
	}
	
	protected void addLevelStats(RunStats stats){
		Log.v("mano", "ADD LEVEL STATS "+stats.time);
		// A run with time 0 adds nothing to the stats and sends nothing to game services.
		if (stats.time != 0){
			levelStats.totalPlayTime = levelStats.totalPlayTime + stats.time;
			
			levelStats.beeFartCount = levelStats.beeFartCount + stats.beeFartCount;
			levelStats.beeStompCount = levelStats.beeStompCount + stats.beeStompCount;
			levelStats.beersUsed = levelStats.beersUsed + stats.beersUsed;
			levelStats.peppersUsed = levelStats.peppersUsed + stats.peppersUsed;
			levelStats.fartCount = levelStats.fartCount + stats.fartCount;			
			levelStats.jumpCount = levelStats.jumpCount + stats.jumpCount;
			levelStats.hpLostCount = levelStats.hpLostCount + stats.hpLostCount;
			levelStats.acornCount = levelStats.acornCount + stats.acornCount;
			levelStats.mineJumpCount = levelStats.mineJumpCount + stats.mineJumpCount;
			levelStats.tripCount = levelStats.tripCount + stats.trips;
			levelStats.shakeCount = levelStats.shakeCount + stats.groundShakes;
			
			// Pixel distances are converted to metres with the sprite size before being added to
			// the totals.
			levelStats.totalAirDistance = levelStats.totalAirDistance + Utils.px2m(stats.spriteSize, stats.airDistance);
			
			levelStats.totalClimbHeight = levelStats.totalClimbHeight + Utils.px2m(stats.spriteSize, stats.climbedHeight);
			levelStats.totalSpiderDistance = levelStats.totalSpiderDistance + Utils.px2m(stats.spriteSize, stats.spiderPigDistance);
			levelStats.totalCrawlDistance = levelStats.totalCrawlDistance + Utils.px2m(stats.spriteSize, stats.crawlDistance);
			
			levelStats.totalDistance = levelStats.totalDistance + Utils.px2m(stats.spriteSize, stats.travelDistance);
			levelStats.totalJumpHeight = levelStats.totalJumpHeight + Utils.px2m(stats.spriteSize, stats.jumpedHeight);
			
			levelStats.totalStartCount++;
		
			// Only the single best air distance is kept. It is replaced when this run's converted
			// value is larger.
			float tmp = Utils.px2m(stats.spriteSize, stats.bestAirDistance);
			if (levelStats.bestAirDistance < tmp) levelStats.bestAirDistance = tmp;
			
			
			if (levelStats.maxAcornCollect < stats.acornCount) levelStats.maxAcornCollect = stats.acornCount;
			
			
			if (stats.death){
				levelStats.deathCount++;
				// A cause of death is saved only when it is not DEATH_NONE.
				if (stats.causeOfDeath!=RunStats.DEATH_NONE) saveCauseOfDeath(stats.causeOfDeath);
				
			}
			if (stats.win) {
				levelStats.completed++;
				// Hardcore completions and best times count only when hardcore was played on a
				// level that allows the badge.
				if (game.difficulty.isHardcore() && level.canGetHcBadge) {
					levelStats.completedOnHardcore++;
					// A best time of 0 means none has been set, so the first win always sets it.
					// For example, 0 then a run of 42000 gives 42000, and a later run of 50000
					// keeps 42000.
					if (levelStats.bestHardcoreTime>stats.time || levelStats.bestHardcoreTime==0) levelStats.bestHardcoreTime = stats.time;
				}
				if (levelStats.bestTime>stats.time || levelStats.bestTime==0) levelStats.bestTime = stats.time;
			}
	
			// Game services are updated before the stats are saved and reset, because both read
			// this run's values.
			saveLevelScoreAndStuff(level,stats);
			
			saveLevelStats(levelStats);
			
			// The run's stats are reset after saving so the same values are not added to the level
			// stats again.
			stats.reset();
		}
	}
	
	protected void saveCauseOfDeath(int causeOfDeath){
		ds.saveLevelDeath(level.id, causeOfDeath);
	}
	
	protected void saveLevelStats(LevelStats ls){
		ds.saveLevelStats(ls);
	}
	
}
