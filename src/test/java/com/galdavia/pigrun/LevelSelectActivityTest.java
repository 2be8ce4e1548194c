/*
 * Drives the level picker through Robolectric: grid contents, the one-time tutorial dialog,
 * selection and start dialogs, buying locked levels, the statistics view, the hardcore box and
 * banner, refresh after a run, and games sign-in. Tests seed saved stats and acorns through the
 * same DataStore and PrefManager singletons the activity reads. They then open the screen, act on
 * its views, and check views, preferences and started intents.
 */
package com.galdavia.pigrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavia.adapters.GridAdapter;
import com.galdavia.adapters.GridItem;
import com.galdavia.pigrun.data.DataStore;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.LevelStorage;
import com.galdavia.pigrun.levels.stats.LevelStats;
import com.galdavia.pigrun.pigstuff.RunPigRunActivity;
import com.galdavia.pigrun.settings.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The grid lists a header, then the first pack's eleven levels (positions 1 to 11), a header at 12
 * and the three challenges (13 to 15).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LevelSelectActivityTest {

	/**
	 * Grid positions of four first-pack levels; JUMPY starts locked at a price of 20 acorns.
	 */
	static final int TUTORIAL1 = 1, TUTORIAL2 = 2, GO_DEEPER = 5, JUMPY = 6;

	ActivityController<LevelSelectActivity> controller;
	LevelSelectActivity activity;
	PrefManager pref;

	@Before
	public void setUp() {
		// Called first, so each test starts from the state TestSupport.reset leaves.
		TestSupport.reset();
		pref = PrefManager.getInstance();
		// PrefManager is a singleton, so it gets the application context here, before open or any
		// seeding uses it.
		pref.setContext(RuntimeEnvironment.getApplication());
	}

	/**
	 * Marking the tutorial dialog as shown beforehand keeps it from covering the grid. setup()
	 * takes the activity through create, start and resume, and idle then runs the tasks it posted.
	 */
	void open(boolean tutorialRead) {
		if (tutorialRead) {
			pref.setDialogAsShown(LevelStorage.getTutorialDialog());
		}
		controller = Robolectric.buildActivity(LevelSelectActivity.class).setup();
		activity = controller.get();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	GridView grid() {
		return (GridView) activity.findViewById(R.id.level_grid);
	}

	void tapCell(int position) {
		// The click passes no view and uses the position as the item id.
		grid().performItemClick(null, position, position);
		idle();
	}

	View cell(int position) {
		GridView grid = grid();
		// Each call asks the adapter for a new view, so it shows the item's data as it is at that
		// moment, for example after the type change below.
		return grid.getAdapter().getView(position, null, grid);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	int dialogLines() {
		ViewGroup wrap = (ViewGroup) activity.findViewById(R.id.dialog_wrap);
		// Zero when the dialog view is gone; otherwise one child per line shown so far.
		return wrap == null ? 0 : wrap.getChildCount();
	}

	void tapDialog() {
		activity.findViewById(R.id.dialog_wrap).performClick();
	}

	Bitmap icon(int id) {
		// Bitmaps are compared by identity with menuSprite, so the icon must be the very sprite
		// object held by BitmapManager.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	Bitmap menuSprite(int index) {
		return BitmapManager.getInstance().sets[8].sprites[0][index];
	}

	LevelStats newStats(String id) {
		LevelStats s = new LevelStats();
		s.levelId = id;
		return s;
	}

	void save(LevelStats s) {
		// Saves through the DataStore singleton, the same store the picker reads from.
		DataStore.getInstance(RuntimeEnvironment.getApplication()).saveLevelStats(s);
	}

	GameLevel level(String id) {
		return LevelStorage.getInstance().getLevelById(id);
	}

	@Test
	public void gridShowsPacksLevelsLocksAndTheTutorialOnce() {
		// A best time of 83450 ms shows as 01:23, and a level with no saved row shows as --:--.
		LevelStats best = newStats("l_tutorial1");
		best.bestTime = 83450;
		best.completed = 1;
		save(best);
		pref.addPiggyBankFunds(12);
		open(false);

		GridAdapter adapter = (GridAdapter) grid().getAdapter();
		// One header, eleven levels, a second header and three challenges make 16 items.
		assertEquals(16, adapter.getCount());
		assertEquals("A Tale of Missing Bro", text(cell(0), R.id.txt_title));
		assertEquals("Challenges", text(cell(12), R.id.txt_title));
		assertEquals("01:23", text(cell(TUTORIAL1), R.id.txt_score));
		assertEquals("--:--", text(cell(TUTORIAL2), R.id.txt_score));
		// Turning the item into a challenge level keeps the same best time on display.
		adapter.getItem(TUTORIAL1).type = GridItem.CHALLENGE_LEVEL;
		assertEquals("01:23", text(cell(TUTORIAL1), R.id.txt_score));
		assertEquals(View.VISIBLE, cell(JUMPY).findViewById(R.id.wrp_lock).getVisibility());
		assertEquals("20", text(cell(JUMPY), R.id.txt_price));
		assertEquals("12", ((TextView) activity.findViewById(R.id.txt_piggy_bank)).getText().toString());

		// The tutorial opens with one line and each tap adds the next. After lines − 1 taps all
		// lines are shown, and one more tap closes the dialog.
		assertEquals(1, dialogLines());
		int lines = LevelStorage.getTutorialDialog().items.size();
		for (int i = 1; i < lines; i++) {
			tapDialog();
		}
		assertEquals(lines, dialogLines());
		tapDialog();
		assertNull(activity.findViewById(R.id.dialog_wrap));

		controller.pause().stop().destroy();
		// After the activity is destroyed and opened again, the tutorial stays hidden because its
		// shown flag was kept.
		open(false);
		assertNull(activity.findViewById(R.id.dialog_wrap));
	}

	@Test
	public void aSecondTapPlaysTheStartDialogThenTheLevel() {
		open(true);
		// The first tap only selects the level, and the play and dialog buttons switch to the
		// given menu sprites.
		tapCell(TUTORIAL2);
		assertSame(menuSprite(18), icon(R.id.btn_play));
		assertSame(menuSprite(11), icon(R.id.btn_dialog));

		// Replaying the start dialog from its button takes one tap per line to close and starts no
		// run.
		activity.findViewById(R.id.btn_dialog).performClick();
		int lines = level("l_tutorial2").startDialog.items.size();
		for (int i = 0; i < lines; i++) {
			tapDialog();
		}
		assertNull(activity.findViewById(R.id.dialog_wrap));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Tapping a selected level again plays its start dialog. One tap more than its line count
		// ends the dialog and starts the run with the level id.
		tapCell(TUTORIAL1);
		tapCell(TUTORIAL1);
		for (int i = 0; i <= level("l_tutorial1").startDialog.items.size(); i++) {
			tapDialog();
		}
		Intent run = shadowOf(activity).getNextStartedActivity();
		assertEquals(RunPigRunActivity.class.getName(), run.getComponent().getClassName());
		assertEquals("l_tutorial1", run.getStringExtra("levelID"));

		// The play button starts the selected level straight away.
		activity.findViewById(R.id.btn_play).performClick();
		assertEquals("l_tutorial1", shadowOf(activity).getNextStartedActivity().getStringExtra("levelID"));
	}

	@Test
	public void aLockedLevelIsBoughtWithAcorns() {
		open(true);
		// Without enough acorns, a locked level only shows a toast and offers nothing.
		tapCell(JUMPY);
		assertEquals("You need more acorns to unlock this level", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		pref.addPiggyBankFunds(25);
		tapCell(JUMPY);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you wish to spend 20 acorns to unlock this level?", shadowOf(offer).getMessage().toString());
		// Accepting spends 20 of the 25 acorns, leaving 5. It also unlocks the level and hides its
		// lock in a newly built cell.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(pref.getLevelLockState(level("l_jumpy_jumpy")));
		assertEquals(5, pref.getPiggyBankFunds());
		assertEquals("5", ((TextView) activity.findViewById(R.id.txt_piggy_bank)).getText().toString());
		assertEquals(View.GONE, cell(JUMPY).findViewById(R.id.wrp_lock).getVisibility());
	}

	@Test
	public void statisticsShowTheSelectedLevelAndTheTotals() {
		LevelStats played = newStats("l_tutorial2");
		played.totalStartCount = 3;
		played.deathCount = 2;
		// 12.34 m shows with one decimal as 12.3m. The death count appears in the totals because
		// this is the only saved row.
		played.totalDistance = 12.34f;
		save(played);
		open(true);
		tapCell(TUTORIAL2);

		activity.findViewById(R.id.btn_statistics).performClick();
		idle();
		assertNull(activity.findViewById(R.id.level_grid));
		assertEquals("What's that smell? statistics", ((TextView) activity.findViewById(R.id.level_title)).getText().toString());
		assertEquals("3", ((TextView) activity.findViewById(R.id.level_times_played)).getText().toString());
		assertEquals("12.3m", ((TextView) activity.findViewById(R.id.level_distance)).getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.global_death_count)).getText().toString());

		// The statistics button toggles back to the grid. The back key pressed in statistics also
		// returns to the grid rather than finishing the activity.
		activity.findViewById(R.id.btn_statistics).performClick();
		idle();
		assertNotNull(activity.findViewById(R.id.level_grid));
		activity.findViewById(R.id.btn_statistics).performClick();
		idle();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertNotNull(activity.findViewById(R.id.level_grid));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void hardcoreBoxBannerAndBack() {
		open(true);
		CheckBox hardcore = (CheckBox) activity.findViewById(R.id.checkbox_hardcore);
		tapCell(TUTORIAL1);
		assertEquals(View.INVISIBLE, hardcore.getVisibility());
		// The hardcore box is hidden for the tutorial and shown for GO_DEEPER, and checking it
		// saves the choice.
		tapCell(GO_DEEPER);
		assertEquals(View.VISIBLE, hardcore.getVisibility());
		hardcore.performClick();
		assertTrue(pref.getHardcore());

		activity.findViewById(R.id.more_banner).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/"));

		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returningFromARunRefreshesTheGridAndAcorns() {
		open(true);
		// Stats and acorns change while the activity is stopped. After restart and resume, 61000
		// ms shows as 01:01 and the acorn count as 7.
		controller.pause().stop();
		LevelStats won = newStats("l_tutorial2");
		won.bestTime = 61000;
		save(won);
		pref.addPiggyBankFunds(7);
		controller.restart().resume();
		idle();
		assertEquals("7", ((TextView) activity.findViewById(R.id.txt_piggy_bank)).getText().toString());
		assertEquals("01:01", text(cell(TUTORIAL2), R.id.txt_score));
	}

	@Test
	public void signingInHereSubmitsTheTotalsAndLeaderboardsFollowTheLevel() {
		LevelStats lots = newStats("l_tutorial1");
		lots.acornCount = 77;
		lots.fartCount = 100;
		lots.totalDistance = 42001;
		lots.totalJumpHeight = 8848;
		save(lots);
		open(true);
		// Signing in from the leaderboards button submits the acorn total and unlocks achievements
		// from the saved totals, as recorded in the TestSupport games log.
		activity.findViewById(R.id.btn_leaderboards).performClick();
		assertTrue(activity.isSignedIn());
		assertTrue(TestSupport.gamesLog().containsAll(java.util.Arrays.asList(
				"submitScore leaderboard_acornllionaires 77", "unlock achievement_environmental_hazard",
				"unlock achievement_marathon_runner", "unlock achievement_mountain_everest")));

		// With GO_DEEPER selected, its own board opens with request code 5001; with the tutorial
		// selected, the list of all boards opens instead.
		tapCell(GO_DEEPER);
		activity.findViewById(R.id.btn_leaderboards).performClick();
		ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5001, board.requestCode);
		assertEquals("leaderboard_you_have_to_go_deeper", board.intent.getStringExtra("leaderboardId"));
		tapCell(TUTORIAL1);
		activity.findViewById(R.id.btn_leaderboards).performClick();
		assertEquals("games.SHOW_ALL_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}
}
