/*
 * Tests DataStore against a fresh instance per test, built on the Robolectric application context.
 * Each test uses it to save per-level stats, death counts or several levels' stats, and then reads
 * them back or totals them. The helpers build a GameLevel that carries only an id, then take that
 * level's stats object from the store and overwrite its counters.
 */
package com.galdavia.pigrun.data;

import static org.junit.Assert.assertEquals;

import com.galdavia.pigrun.TestSupport;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.stats.GlobalStats;
import com.galdavia.pigrun.levels.stats.LevelDeathCauses;
import com.galdavia.pigrun.levels.stats.LevelStats;
import com.galdavia.pigrun.levels.stats.RunStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

	DataStore ds;

	@Before
	public void setUp() {
		TestSupport.reset();
		// reset() has to run before getInstance, or getInstance would hand back the store kept
		// from an earlier test.
		ds = DataStore.getInstance(RuntimeEnvironment.getApplication());
	}

	GameLevel level(String id) {
		GameLevel l = new GameLevel();
		l.id = id;
		return l;
	}

	/**
	 * Starts from whatever the store returns for this id and overwrites five counters; nothing is
	 * written until the caller passes the result to saveLevelStats.
	 */
	LevelStats stats(String id, int starts, int completed, int hardcore, int farts, int jumps) {
		LevelStats s = ds.getLevelStats(level(id));
		s.totalStartCount = starts;
		s.completed = completed;
		s.completedOnHardcore = hardcore;
		s.fartCount = farts;
		s.jumpCount = jumps;
		return s;
	}

	@Test
	public void aLevelsStatsAreSavedAndReadBack() {
		LevelStats fresh = ds.getLevelStats(level("a"));
		assertEquals("a", fresh.levelId);
		assertEquals(0, fresh.totalStartCount);

		LevelStats s = stats("a", 2, 1, 0, 5, 7);
		s.bestTime = 61000;
		s.totalDistance = 3.5f;
		ds.saveLevelStats(s);
		// The same object is saved a second time with a changed start count, so the read below
		// must show 3, not the 2 from the first save.
		s.totalStartCount = 3;
		ds.saveLevelStats(s);
		LevelStats back = ds.getLevelStats(level("a"));
		assertEquals(3, back.totalStartCount);
		assertEquals(61000, back.bestTime);
		assertEquals(3.5f, back.totalDistance, 0f);
	}

	@Test
	public void deathsAreCountedPerLevelAndCause() throws Exception {
		ds.saveLevelDeath("a", RunStats.DEATH_BEE);
		ds.saveLevelDeath("a", RunStats.DEATH_BEE);
		ds.saveLevelDeath("a", RunStats.DEATH_PIT);
		ds.saveLevelDeath("b", RunStats.DEATH_BEE);
		List<LevelDeathCauses> rows = ds.getDao(LevelDeathCauses.class).queryForAll();
		assertEquals(3, rows.size());
		for (LevelDeathCauses row : rows) {
			// Counts are kept per level and cause pair: a/bee was saved twice and gives 2, while
			// a/pit and b/bee give 1 each, which makes three rows.
			int expected = row.levelId.equals("a") && row.causeOfDeath == RunStats.DEATH_BEE ? 2 : 1;
			assertEquals(row.levelId + "/" + row.causeOfDeath, expected, row.deathCounter);
		}
	}

	@Test
	public void globalStatsTotalEveryLevelAndCountTheLevelsReached() {
		ds.saveLevelStats(stats("a", 2, 1, 1, 10, 4));
		ds.saveLevelStats(stats("b", 1, 0, 0, 30, 6));
		ds.saveLevelStats(stats("c", 0, 0, 0, 0, 0));
		// Worked totals: starts 2+1+0=3; only a and b have starts, so 2 levels were played; farts
		// 10+30+0=40; jumps 4+6+0=10.
		GlobalStats gs = ds.loadGlobalStats();
		assertEquals(3, gs.startCount);
		assertEquals(2, gs.levelsPlayed);
		assertEquals(1, gs.levelsCompleted);
		assertEquals(1, gs.hardcoreLevelsCompleted);
		assertEquals(40, gs.totalFarts);
		assertEquals(40 * DataStore.FART_CO2_KG, gs.fartCo2, 1e-6f);
		assertEquals(10, gs.totalJumps);
		assertEquals(10, gs.totalJumpCount);
		// loadGlobalStats also leaves its result in ds.allStats.
		assertEquals(gs, ds.allStats);
	}
}
