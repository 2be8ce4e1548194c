/*
 * Tests the three settings tabs (display, sound and controls) by clicking their views. After each
 * click it reads back preferences, a new GameSettings and the sprite sets in BitmapManager. Each
 * change is expected to be saved at once, with no separate save step.
 */
package com.galdavia.pigrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.settings.GameSettings;
import com.galdavia.pigrun.settings.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reached from the start menu, which has set up the video settings for a 800x480 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SettingsActivityTest {

	SettingsActivity activity;
	PrefManager pref;

	@Before
	public void setUp() {
		// The reset comes before the start menu is built, so the menu sets up from the reset
		// state.
		TestSupport.reset();
		Robolectric.buildActivity(StartMenuActivity.class, TestSupport.launcher()).setup();
		pref = PrefManager.getInstance();
	}

	void open() {
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Idling after each click runs anything the click posted to the main looper before the
		// checks.
		idle();
	}

	boolean checked(int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	int background(int id) {
		// Tab buttons are expected to have plain color backgrounds; the cast fails otherwise.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void displayTabSavesResolutionAndReloadsSprites() {
		open();
		// The open tab has one color and the others another. On this screen 48 is chosen, 96 is
		// offered and 144 is hidden.
		assertEquals(0xFF638C9C, background(R.id.btn_display));
		assertEquals(0xFF777777, background(R.id.btn_sound));
		assertTrue(checked(R.id.radio_res_48));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_res_96).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.radio_res_144).getVisibility());

		// Picking 96 saves resolution index 1 and reloads the sprites at once, so ground tiles
		// become 96 wide.
		click(R.id.radio_res_96);
		assertEquals(1, pref.getSavedResolution());
		assertEquals(96, BitmapManager.getInstance().sets[SpriteSet.GROUND].size.w);

		// Recreated from saved state, the screen still shows one tab.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
		idle();
		// One child shows the tab fragment was restored once and not added again on top of the
		// restored one.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());

		// Clicking the tab that is already open still leaves exactly one fragment.
		click(R.id.btn_display);
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
		click(R.id.check_draw_decorations);
		click(R.id.check_force_small_hud);
		assertFalse(pref.getDecorationDraw());
		// A new GameSettings reads the saved preferences, so it reflects what the clicks stored.
		assertTrue(new GameSettings().forceSmallHUD);
	}

	@Test
	public void soundTabShowsAndSavesAllThree() {
		// Saved before the screen opens, so the checkboxes show stored values rather than
		// defaults.
		pref.saveSoundSettings(false, true, true);
		open();
		click(R.id.btn_sound);
		assertEquals(0xFF638C9C, background(R.id.btn_sound));
		assertFalse(checked(R.id.checkbox_music_enabled));
		assertTrue(checked(R.id.checkbox_sounds_enabled));
		assertTrue(checked(R.id.checkbox_vibration_enabled));

		click(R.id.checkbox_vibration_enabled);
		// Toggling one box saves all three: vibration off, music still off and sounds still on.
		GameSettings run = new GameSettings();
		assertFalse(run.vibrationEnabled);
		assertFalse(run.musicEnabled);
		assertTrue(run.soundsEnabled);
	}

	@Test
	public void controlsTabSavesEachChoiceAndShowsItAgain() {
		open();
		click(R.id.btn_controls);
		// Vertical layout and automatic image size are checked when no controls choice has been
		// saved yet.
		assertTrue(checked(R.id.radio_layout_vertical));
		assertTrue(checked(R.id.radio_image_auto));

		click(R.id.radio_layout_horizontal_invert);
		click(R.id.radio_image_large);
		click(R.id.radio_area_large);
		click(R.id.radio_style_bland);
		click(R.id.radio_padding_20);
		// The large image choice reloads the control sprites at a width of 150.
		assertEquals(150, BitmapManager.getInstance().sets[SpriteSet.CONTROLS].size.w);
		GameSettings run = new GameSettings();
		assertEquals(GameSettings.CONTROLS_LAYOUT_INVERT_HOR, run.controlsLayout);
		assertEquals(GameSettings.CONTROLS_SIZE_LARGE, run.controlsSize);
		assertEquals(GameSettings.CONTROLS_AREA_LARGE, run.controlsArea, 0f);
		assertEquals(GameSettings.CONTROLS_STYLE_BLAND, run.controlsStyle);
		assertEquals(GameSettings.CONTROLS_PADDING_20, run.controlsPadding);

		// Switching to another tab and back rebuilds the controls tab from the saved choices.
		click(R.id.btn_display);
		click(R.id.btn_controls);
		assertTrue(checked(R.id.radio_layout_horizontal_invert));
		assertTrue(checked(R.id.radio_image_large));
		assertTrue(checked(R.id.radio_area_large));
		assertTrue(checked(R.id.radio_style_bland));
		assertTrue(checked(R.id.radio_padding_20));
	}
}
