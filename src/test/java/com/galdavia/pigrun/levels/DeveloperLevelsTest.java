/*
 * Copies the raw demo level into the app's external "levels" folder as mine.json. It then checks
 * that the level picker lists the file under a Developer Levels pack and that RunPigRunActivity
 * plays it. Last, it deletes the file and launches again to check that the run ends instead of
 * crashing. The landscape 800x480 qualifiers give the screen the game expects.
 */
package com.galdavia.pigrun.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.galdavia.adapters.GridAdapter;
import com.galdavia.pigrun.App;
import com.galdavia.pigrun.LevelSelectActivity;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.TestSupport;
import com.galdavia.pigrun.pigstuff.PigRunGame;
import com.galdavia.pigrun.pigstuff.RunPigRunActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class DeveloperLevelsTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void aLevelFileInTheAppFolderIsListedAndPlays() throws Exception {
		File folder = new File(App.getAppContext().getExternalFilesDir(null), "levels");
		// The test does not create the folder, so the app must already have made it.
		assertTrue(folder.isDirectory());
		try (InputStream in = App.getAppContext().getResources().openRawResource(R.raw.demorun);
				FileOutputStream out = new FileOutputStream(new File(folder, "mine.json"))) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1, writing only the n bytes read, since a
			// read can return fewer than the buffer holds.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		}

		LevelSelectActivity picker = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
		// Runs the work posted to the main thread so the grid is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) picker.findViewById(R.id.level_grid);
		GridAdapter adapter = (GridAdapter) grid.getAdapter();
		// 18 entries: the Developer Levels pack header at index 16 and the file's level at 17,
		// titled "File: " plus the file name.
		assertEquals(18, adapter.getCount());
		TextView title = (TextView) adapter.getView(17, null, grid).findViewById(R.id.txt_title);
		assertEquals("File: mine.json", title.getText().toString());
		assertEquals("Developer Levels", adapter.getItem(16).pack.title);

		Intent play = new Intent().putExtra("levelID", adapter.getItem(17).level.id);
		RunPigRunActivity run = Robolectric.buildActivity(RunPigRunActivity.class, play).setup().get();
		// The file's level is registered under id dl_1, and its length of 40 comes from the
		// demorun data.
		GameLevel level = LevelStorage.getInstance().getLevelById("dl_1");
		assertEquals(40, level.length);
		PigRunGame game = (PigRunGame) run.findViewById(R.id.game);
		assertTrue(game.gameRunning());
		// A single update must move the pig forward.
		game.update();
		assertTrue(game.distance > 0);

		// A file gone after the list was read ends the run instead of crashing it.
		assertTrue(new File(folder, "mine.json").delete());
		// The same intent as before, now pointing at a file that is gone.
		run = Robolectric.buildActivity(RunPigRunActivity.class, play).setup().get();
		assertTrue(run.isFinishing());
	}
}
