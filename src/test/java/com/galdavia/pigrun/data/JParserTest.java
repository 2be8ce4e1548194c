/*
 * Tests JParser on short inline JSON and on every built-in level through LevelStorage. The inline
 * cases check that each kind of layer is read and that input which is not a level gives null. The
 * built-in check needs the app launched first.
 */
package com.galdavia.pigrun.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galdavia.pigrun.App;
import com.galdavia.pigrun.StartMenuActivity;
import com.galdavia.pigrun.TestSupport;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.GameLevelPack;
import com.galdavia.pigrun.levels.LevelStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JParserTest {

	static JParser.JsonLevel parse(String json) {
		// The parser reads a stream, so the text is encoded as UTF-8 bytes.
		return JParser.jsonGetAppList(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void readsEachKindOfLayer() {
		// One layer of each kind: the tile layer carries data and no objects, and the object layer
		// the reverse, so the missing field stays null.
		JParser.JsonLevel l = parse("{\"width\":2,\"height\":1,\"layers\":["
				+ "{\"name\":\"obstacles\",\"data\":[1,2]},"
				+ "{\"name\":\"objects\",\"objects\":[{\"x\":40.5,\"y\":64}]}]}");
		assertEquals(2, l.width);
		assertEquals(1, l.height);
		assertEquals("obstacles", l.layers.get(0).name);
		assertArrayEquals(new int[] { 1, 2 }, l.layers.get(0).data);
		assertNull(l.layers.get(0).objects);
		assertNull(l.layers.get(1).data);
		assertEquals(40.5f, l.layers.get(1).objects.get(0).x, 0f);
		assertEquals(64f, l.layers.get(1).objects.get(0).y, 0f);
	}

	@Test
	public void aFileThatIsNoLevelGivesNull() {
		// Missing layers and text that is not JSON both return null rather than throwing.
		assertNull(parse("{\"width\":2}"));
		assertNull(parse("not json"));
	}

	@Test
	public void everyBuiltInLevelLoads() {
		TestSupport.reset();
		// The start menu is launched so that the app context used by loadLevelData is set up.
		Robolectric.buildActivity(StartMenuActivity.class, TestSupport.launcher()).setup();
		for (GameLevelPack pack : LevelStorage.getInstance().getDefaultLevels()) {
			for (GameLevel level : pack.levels) {
				LevelStorage.getInstance().loadLevelData(level, App.getAppContext());
				assertNotNull(level.id, level.mapObstacles);
				// The obstacle array holds one entry per cell, length times height; the level id
				// serves as the failure message.
				assertEquals(level.id, level.length * level.height, level.obstacles.length);
			}
		}
	}
}
