package com.galdavia.pigrun.pigstuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galdavia.pigrun.TestSupport;
import com.galdavia.pigrun.data.DataStore;
import com.galdavia.pigrun.levels.LevelStorage;
import com.galdavia.pigrun.levels.stats.LevelDeathCauses;
import com.galdavia.pigrun.levels.stats.LevelStats;
import com.galdavia.pigrun.levels.stats.RunStats;
import com.galdavia.pigrun.settings.PrefManager;
import com.galdavia.pigrun.settings.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A run on an 800x480 screen at the 48 px tier: GameUI puts jump on the left half, dive and use on
 * the right, pause in the top-left corner, and the 60 px menu buttons along the right edge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class RunPigRunActivityTest {

	/**
	 * Pixel points for the layout given in the class comment; the menu points are tapped only
	 * after the game is paused.
	 */
	static final int[] JUMP = { 200, 400 }, DIVE = { 700, 450 }, USE = { 700, 390 }, PAUSE = { 50, 40 };
	static final int[] RESUME = { 40, 440 }, RESTART = { 760, 440 }, LEAVE = { 690, 110 };
	static final int[] NEXT = { 760, 110 }, PREV = { 620, 110 }, SOUND = { 620, 40 }, MUSIC = { 690, 40 };
	static final int[] SCREEN = { 760, 40 };

	RunPigRunActivity activity;
	PigRunGame game;
	Canvas canvas;
	PrefManager pref;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	void start(String levelID) {
		Intent intent = new Intent().putExtra("levelID", levelID);
		activity = Robolectric.buildActivity(RunPigRunActivity.class, intent).setup().get();
		game = activity.game;
		pref = PrefManager.getInstance();
		// Off-screen target the size of the game canvas; NATIVE graphics mode makes drawing into
		// it real.
		canvas = new Canvas(Bitmap.createBitmap(game.canvasWidth, game.canvasHeight, Bitmap.Config.ARGB_8888));
	}

	/** Android ends the game loop when the activity is destroyed. */
	@After
	public void tearDown() {
		// game is still null when a test failed before start().
		if (game != null) {
			game.destroy();
		}
	}

	/** Plays the display's part: frames a frame period apart until the condition or the limit. */
	void play(int maxFrames, BooleanSupplier until) {
		// The condition is checked before each frame, so one already true plays no frame; at the
		// limit the loop just stops, and callers assert afterwards.
		for (int i = 0; i < maxFrames && !until.getAsBoolean(); i++) {
			game.update();
			game.drawScene(canvas, false);
			try {
				// Real time passes between frames, as on a device.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A tap on the screen, through the views as Android delivers it. */
	void tap(int[] at) {
		touch(MotionEvent.ACTION_DOWN, at);
		touch(MotionEvent.ACTION_UP, at);
	}

	/** A control held for one frame. */
	void press(int[] at) {
		touch(MotionEvent.ACTION_DOWN, at);
		// Exactly one frame runs between down and up, so the game sees the control held.
		play(1, () -> false);
		touch(MotionEvent.ACTION_UP, at);
	}

	void touch(int action, int[] at) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
		// Dispatching through the decor view sends the event down the view tree, as a real touch
		// would travel.
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Lets a pause request reach the menu: one frame draws it, the next pauses. */
	void pauseWith(int[] at) {
		tap(at);
		// Plays up to three frames and stops as soon as the game reports paused.
		play(3, () -> game.gamePaused());
	}

	LevelStats statsOf(String id) {
		return DataStore.getInstance(activity).getLevelStats(LevelStorage.getInstance().getLevelById(id));
	}

	List<LevelDeathCauses> deaths(String id) throws Exception {
		return DataStore.getInstance(activity).getDao(LevelDeathCauses.class).queryForEq("levelId", id);
	}

	@Test
	public void playsALevelToTheEndAndBanksItsAcorns() {
		start("l_tutorial1");
		press(JUMP);
		// One held frame counts as exactly one jump.
		assertEquals(1, game.stats.jumpCount);

		// Up to 3000 frames; the assert below catches a run that never finishes.
		play(3000, () -> game.gameCompleted());
		assertTrue(game.gameCompleted());
		int acorns = game.pigSprite.pockets.acorns;
		assertTrue(acorns > 0);
		LevelStats stats = statsOf("l_tutorial1");
		assertEquals(1, stats.totalStartCount);
		assertEquals(1, stats.completed);
		assertTrue(stats.bestTime > 0);
		assertEquals(acorns, stats.acornCount);
		assertEquals(1, stats.jumpCount);
		assertTrue(stats.totalDistance > 0);

		tap(LEAVE);
		assertTrue(activity.isFinishing());
		// Leaving the level banks the run's acorns, and the bank started at zero.
		assertEquals(acorns, pref.getPiggyBankFunds());
	}

	@Test
	public void theAcornCounterShowsAtMost99() {
		start("l_tutorial1");
		// From 99, play until one more acorn is picked up: the count reaches 100, but the
		// displayed string stays at "99".
		game.pigSprite.pockets.acorns = 99;
		play(1000, () -> game.pigSprite.pockets.acorns > 99);
		assertEquals(100, game.pigSprite.pockets.acorns);
		assertEquals("99", new String(game.pigSprite.pockets.acornString));
	}

	@Test
	public void picksUpABeerDrinksItAndStomps() {
		start("l_tutorial2");
		play(1000, () -> !game.pigSprite.pockets.empty());
		// The first pocket item on this level has usable id 1, the beer.
		assertEquals(1, game.pigSprite.pockets.getUsableItemID());
		press(USE);
		assertTrue(game.pigSprite.sprinting);
		assertTrue(game.decorations.stream().anyMatch(d -> d.id == 500));
		assertEquals(1, game.stats.beersUsed);
		// Drinking one beer counts one beer used and one fart.
		assertEquals(1, game.stats.fartCount);

		// The beer hops the pig up; a dive in the air is a butt stomp that shakes the ground.
		press(DIVE);
		play(200, () -> game.pigSprite.isDiving());
		assertEquals(1, game.stats.groundShakes);
	}

	@Test
	public void fallingIntoAGapEndsTheRunAndSavesTheDeath() throws Exception {
		start("c_fire_challenge1");
		play(1000, () -> game.gameFailed());
		assertTrue(game.gameFailed());
		// Restart from the failure menu; by then the death has been saved once, with the pit as
		// its cause.
		tap(RESTART);
		assertTrue(game.gameRunning());
		LevelStats stats = statsOf("c_fire_challenge1");
		assertEquals(1, stats.deathCount);
		List<LevelDeathCauses> causes = deaths("c_fire_challenge1");
		assertEquals(1, causes.size());
		assertEquals(RunStats.DEATH_PIT, causes.get(0).causeOfDeath);
	}

	@Test
	public void hardcoreGivesOneHeartSoASpikeKills() throws Exception {
		// Hardcore is switched on before start() so the run is built with it.
		PrefManager.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
		PrefManager.getInstance().setHardcore(true);
		SoundManager.getInstance().loadSounds(org.robolectric.RuntimeEnvironment.getApplication());
		// The private player is read after loadSounds so the normal track can be checked once the
		// level starts.
		Field player = SoundManager.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		MediaPlayer normalTrack = (MediaPlayer) player.get(SoundManager.getInstance());
		start("l_go_deeper");
		// The hardcore track replaces the normal one, which is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(normalTrack).getState());
		assertEquals(1, game.pigSprite.pockets.maxHP);
		play(2000, () -> game.gameFailed());
		assertTrue(game.gameFailed());
		tap(LEAVE);
		assertTrue(activity.isFinishing());
		List<LevelDeathCauses> causes = deaths("l_go_deeper");
		assertEquals(RunStats.DEATH_SPIKES, causes.get(0).causeOfDeath);
		// A single death gives a counter of 1.
		assertEquals(1, causes.get(0).deathCounter);
	}

	@Test
	public void hardcoreCompletionCountsForTheBadge() {
		PrefManager.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
		PrefManager.getInstance().setHardcore(true);
		start("l_6");
		assertEquals(1, game.pigSprite.pockets.maxHP);
		play(3000, () -> game.gameCompleted());
		LevelStats stats = statsOf("l_6");
		assertEquals(1, stats.completedOnHardcore);
		// With one completed run, the best hardcore time equals the best time.
		assertEquals(stats.bestTime, stats.bestHardcoreTime);
		assertTrue(stats.bestHardcoreTime > 0);
	}

	@Test
	public void pauseMenuTogglesAndResumes() {
		start("l_tutorial1");
		play(20, () -> false);
		pauseWith(PAUSE);
		assertTrue(game.gamePaused());

		tap(SOUND);
		assertFalse(pref.getSoundsEnabled());
		tap(MUSIC);
		assertFalse(pref.getMusicEnabled());
		tap(SCREEN);
		// The screen button toggles screenshot mode; the second tap switches it back off.
		assertTrue(game.gameUI.SCREENSHOT_MODE);
		tap(SCREEN);

		// Losing the window's focus ends the game loop; resuming starts a new one.
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(true);
		tap(RESUME);
		assertTrue(game.gameRunning());
		// A thread still in NEW state would mean resuming did not start the new loop.
		assertTrue(game.thread.getState() != Thread.State.NEW);
		// The back key pauses too, and it takes up to three frames like the pause button.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play(3, () -> game.gamePaused());
		assertTrue(game.gamePaused());

		tap(RESTART);
		assertTrue(game.gameRunning());
		// The restarted run is not in the count yet; it appears once the level is left below.
		assertEquals(1, statsOf("l_tutorial1").totalStartCount);

		pauseWith(PAUSE);
		tap(LEAVE);
		assertTrue(activity.isFinishing());
		assertEquals(2, statsOf("l_tutorial1").totalStartCount);
	}

	@Test
	public void pauseMenuGoesToNextAndPreviousLevels() {
		start("l_tutorial1");
		play(20, () -> false);
		pauseWith(PAUSE);
		tap(PREV);
		// The first tutorial has no previous level, so the level stays and a toast says so.
		assertEquals("No previous level...", ShadowToast.getTextOfLatestToast());
		tap(NEXT);
		assertEquals("l_tutorial2", game.level.id);
		assertTrue(game.gameRunning());

		activity.loadUpLevelData(LevelStorage.getInstance().getLevelById("l_go_deeper"), false);
		play(20, () -> false);
		pauseWith(PAUSE);
		tap(NEXT);
		// The bank is empty here, so the locked next level is refused and the current level stays.
		assertEquals("Not enough acorns to unlock next level", ShadowToast.getTextOfLatestToast());
		assertEquals("l_go_deeper", game.level.id);

		pref.addPiggyBankFunds(25);
		tap(NEXT);
		// Worked example: 25 acorns minus the 20-acorn unlock leaves 5, and the new level is
		// unlocked.
		assertEquals("Used 20 acorns to unlock next level", ShadowToast.getTextOfLatestToast());
		assertEquals("l_jumpy_jumpy", game.level.id);
		assertFalse(pref.getLevelLockState(game.level));
		assertEquals(5, pref.getPiggyBankFunds());
	}

	@Test
	public void aWonRunWhileSignedInReachesPlayGames() {
		start("l_go_deeper");
		activity.loginPlay();
		play(3000, () -> game.gameCompleted());
		assertTrue(game.gameCompleted());
		LevelStats stats = statsOf("l_go_deeper");
		List<String> calls = TestSupport.gamesLog();
		assertTrue(calls.toString(), calls.contains("submitScore leaderboard_you_have_to_go_deeper " + stats.bestTime));
		assertTrue(calls.toString(), calls.contains("increment achievement_little_sickling " + stats.hpLostCount));
	}
}
