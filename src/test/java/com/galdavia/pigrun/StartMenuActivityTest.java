/*
 * Tests the start menu: its grey games icons and ground size, and taps on regions of the menu
 * picture. It also covers the delayed exit, the one-time acorn reward for sharing, posting to a
 * chosen client, and games sign-in carrying over to the level picker. Each test builds the menu
 * with the launcher intent after TestSupport.reset and checks toasts, dialogs and started intents
 * through Robolectric shadows.
 */
package com.galdavia.pigrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galdavia.pigrun.data.PigDialog;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.settings.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartMenuActivityTest {

	StartMenuActivity activity;

	@Before
	public void setUp() {
		TestSupport.reset();
		activity = Robolectric.buildActivity(StartMenuActivity.class, TestSupport.launcher()).setup().get();
	}

	/** A tap on the menu picture at a place given in percent of its size. */
	void tapMenu(float xPercent, float yPercent) {
		View menu = activity.findViewById(R.id.menu);
		// Only an ACTION_DOWN event is sent, so the menu must react on touch down. The place is a
		// share of the view's measured size, so the same percentages work at any screen size.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				menu.getWidth() * xPercent / 100f, menu.getHeight() * yPercent / 100f, 0);
		menu.dispatchTouchEvent(e);
	}

	int iconOf(int id) {
		// Gives the resource id the drawable was loaded from, so icons are compared by resource
		// rather than by pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Dialog buttons answer through the main looper. */
	void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensWithTheGroundSizedAndGreyGamesButtons() {
		assertNotNull(activity.findViewById(R.id.menu));
		assertEquals(R.drawable.games_controller_gray, iconOf(R.id.gs_games));
		assertEquals(R.drawable.games_achievements_gray, iconOf(R.id.gs_achievements));
		assertEquals(R.drawable.games_leaderboards_gray, iconOf(R.id.gs_leaderboards));
		// Focus is given first because the ground is sized then.
		activity.onWindowFocusChanged(true);
		// 480 px high: the ground is a sixth of it.
		assertEquals(80, activity.findViewById(R.id.front_ground).getLayoutParams().height);
	}

	@Test
	public void menuTapsOpenTheirScreens() {
		// A tap near the center opens the level picker and one at the upper left opens settings; a
		// tap at the top center only shows a toast.
		tapMenu(50, 60);
		assertEquals(LevelSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
		tapMenu(20, 30);
		assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		tapMenu(50, 20);
		assertNull(nextStarted());
		assertEquals("Tap the piglet to continue!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitShowsTheExitingScreenAndEndsLater() {
		tapMenu(5, 80);
		Intent exit = nextStarted();
		assertEquals(StartMenuActivity.class.getName(), exit.getComponent().getClassName());
		// Exit goes through a new menu intent carrying clear-top and an appexit extra.
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(exit.getBooleanExtra("appexit", false));

		// Read before setup: the Robolectric clock only moves when the test advances it, so the
		// task scheduled during setup is due exactly 1500 ms after this reading.
		long created = SystemClock.uptimeMillis();
		StartMenuActivity exiting = Robolectric.buildActivity(StartMenuActivity.class, exit).setup().get();
		// The exiting menu shows no menu view and has unloaded its bitmaps.
		assertNull(exiting.findViewById(R.id.menu));
		assertFalse(BitmapManager.getInstance().dataLoaded);
		// The process end waits 1.5 s; the test does not let it run.
		long due = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis();
		assertEquals(created + 1500, due);
	}

	@Test
	public void shareGivesAcornsOnceAfterMeetingTheMob() {
		tapMenu(80, 50);
		// Before the mob dialog has been seen, sharing only shows a toast.
		assertEquals("Don't talk to shady strangers", ShadowToast.getTextOfLatestToast());

		// The shown flag is keyed by id only, so a bare PigDialog with that id is enough.
		PigDialog mob = new PigDialog();
		mob.dialogID = "meet_the_mob";
		PrefManager.getInstance().setDialogAsShown(mob);
		tapMenu(80, 50);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		click(offer, DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		// The first share is started for a result with request code 4000. Even a canceled result
		// adds the acorns, bringing the funds to 49.
		assertEquals(4000, share.requestCode);
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
		assertEquals(49, PrefManager.getInstance().getPiggyBankFunds());

		tapMenu(80, 50);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You again?", shadowOf(again).getTitle().toString());
		click(again, DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult plain = shadowOf(activity).getNextStartedActivityForResult();
		// Later shares go through startActivity, which is recorded with request code -1, and add
		// nothing, so the funds stay at 49.
		assertEquals(-1, plain.requestCode);
		assertEquals(Intent.ACTION_SEND, plain.intent.getAction());
		assertEquals(49, PrefManager.getInstance().getPiggyBankFunds());
	}

	@Test
	public void tweetGoesToAKnownClientElseAnyAndToastsOnFailure() {
		activity.findViewById(R.id.btn_twatter).performClick();
		Intent generic = nextStarted();
		assertEquals(Intent.ACTION_SEND, generic.getAction());
		// With no known client available, the post goes to any handler: no package is set and the
		// text is filled in.
		assertNull(generic.getPackage());
		assertNotNull(generic.getStringExtra(Intent.EXTRA_TEXT));

		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "Composer";
		// Registering a text/plain resolver under a known package makes the next post target that
		// package.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent().setType("text/plain"), twitter);
		activity.findViewById(R.id.btn_twatter).performClick();
		assertEquals("com.twitter.android", nextStarted().getPackage());

		// With activity checks on, the shadow application refuses starts it cannot resolve. The
		// failure is caught and shown as a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btn_twatter).performClick();
		assertEquals("Whoops.. This doesn't work here...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gamesButtonsSignInThenOpenTheirScreens() {
		// While signed out, a games button signs in instead of opening its screen, and the icons
		// turn green.
		activity.findViewById(R.id.gs_achievements).performClick();
		assertTrue(activity.isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(R.drawable.games_controller_green, iconOf(R.id.gs_games));
		assertEquals(R.drawable.games_leaderboards_green, iconOf(R.id.gs_leaderboards));

		activity.findViewById(R.id.gs_games).performClick();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("games.SHOW_SETTINGS", settings.intent.getAction());
		// Games screens open for a result with request code 5001.
		assertEquals(5001, settings.requestCode);
		activity.findViewById(R.id.gs_achievements).performClick();
		assertEquals("games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		activity.findViewById(R.id.gs_leaderboards).performClick();
		assertEquals("games.SHOW_ALL_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// A level picker built afterwards is already signed in, because GameHelper reconnects on
		// start once a sign-in has been remembered.
		LevelSelectActivity picker = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
		assertTrue(picker.isSignedIn());
	}
}
