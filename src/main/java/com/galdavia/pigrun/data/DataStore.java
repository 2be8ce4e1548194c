/*
 * Keeps per-level run statistics and per-level, per-cause death counters in two ORMLite tables of
 * one SQLite database, reached through a single lazily created instance. Reads fall back to a
 * fresh row, writes insert or update, and loadGlobalStats sums every level row into a new
 * GlobalStats that replaces allStats. Each SQLException is logged and swallowed, so callers get
 * default or partial data instead of an exception.
 */
package com.galdavia.pigrun.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.stats.GlobalStats;
import com.galdavia.pigrun.levels.stats.LevelDeathCauses;
import com.galdavia.pigrun.levels.stats.LevelStats;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The run statistics of every level, kept in SQLite, and their totals over all levels.
 */
public class DataStore extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "pigrun.db";
	private static final int DATABASE_VERSION = 1;
	/** CO2 of one fart, in kg. */
	public static final float FART_CO2_KG = 0.01f;

	private static DataStore singletonObject;

	/** The totals of the last loadGlobalStats. */
	public GlobalStats allStats = new GlobalStats();

	private DataStore(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized so two threads cannot both create the instance; only the application context is
	 * kept, so the helper does not hold the caller's activity. Totals are loaded once here, and
	 * later saves only show in allStats after another loadGlobalStats call.
	 */
	public static synchronized DataStore getInstance(Context ctx) {
		if (singletonObject == null) {
			singletonObject = new DataStore(ctx.getApplicationContext());
			singletonObject.loadGlobalStats();
		}
		return singletonObject;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		try {
			TableUtils.createTable(cs, LevelStats.class);
			TableUtils.createTable(cs, LevelDeathCauses.class);
		} catch (SQLException e) {
			Log.e("mano", "failed to create tables", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
	}

	/**
	 * The level's saved row, or a new one with zeros when the level has none.
	 */
	public LevelStats getLevelStats(GameLevel level) {
		LevelStats stats = null;
		try {
			Dao<LevelStats, String> dao = getDao(LevelStats.class);
			// The level id string is the primary key; a missing row gives null from queryForId
			// rather than an exception.
			stats = dao.queryForId(level.id);
		} catch (SQLException e) {
			Log.e("mano", "failed to read level stats", e);
		}
		if (stats == null) {
			stats = new LevelStats();
			stats.levelId = level.id;
		}
		return stats;
	}

	public void saveLevelStats(LevelStats stats) {
		try {
			Dao<LevelStats, String> dao = getDao(LevelStats.class);
			// createOrUpdate inserts when no row has this levelId yet and otherwise overwrites the
			// whole row, so the caller should pass a fully filled object, such as one from
			// getLevelStats.
			dao.createOrUpdate(stats);
		} catch (SQLException e) {
			Log.e("mano", "failed to save level stats", e);
		}
	}

	/**
	 * Adds one death to the level's counter for that cause.
	 */
	public void saveLevelDeath(String levelId, int cause) {
		try {
			Dao<LevelDeathCauses, Integer> dao = getDao(LevelDeathCauses.class);
			Map<String, Object> match = new HashMap<String, Object>();
			match.put("levelId", levelId);
			match.put("causeOfDeath", cause);
			// The map keys are LevelDeathCauses column names; only the first row found is updated.
			List<LevelDeathCauses> rows = dao.queryForFieldValuesArgs(match);
			if (rows.isEmpty()) {
				LevelDeathCauses death = new LevelDeathCauses();
				death.levelId = levelId;
				death.causeOfDeath = cause;
				// The first death for a level and cause starts at one; three calls with the same
				// pair leave one row with counter 3.
				death.deathCounter = 1;
				dao.create(death);
			} else {
				LevelDeathCauses death = rows.get(0);
				death.deathCounter++;
				dao.update(death);
			}
		} catch (SQLException e) {
			Log.e("mano", "failed to save level death", e);
		}
	}

	/**
	 * Totals every level's row into allStats and returns it.
	 */
	public GlobalStats loadGlobalStats() {
		GlobalStats gs = new GlobalStats();
		try {
			Dao<LevelStats, String> dao = getDao(LevelStats.class);
			for (LevelStats ls : dao.queryForAll()) {
				gs.totalPlayTime += ls.totalPlayTime;
				gs.startCount += ls.totalStartCount;
				// A level counts as played, completed or hardcore-completed only when that counter
				// is above zero; a row with zero starts still adds its other sums.
				if (ls.totalStartCount > 0) gs.levelsPlayed++;
				if (ls.completed > 0) gs.levelsCompleted++;
				if (ls.completedOnHardcore > 0) gs.hardcoreLevelsCompleted++;
				gs.totalFarts += ls.fartCount;
				gs.totalJumps += ls.jumpCount;
				gs.totalJumpCount += ls.jumpCount;
				gs.totalAcorns += ls.acornCount;
				gs.totalDeathCount += ls.deathCount;
				gs.totalGroundShakes += ls.shakeCount;
				gs.totalCrawlDistance += ls.totalCrawlDistance;
				gs.totalSpiderDistance += ls.totalSpiderDistance;
				gs.totalAirDistance += ls.totalAirDistance;
				gs.totalTravelDistance += ls.totalDistance;
				gs.totalJumpHeight += ls.totalJumpHeight;
				gs.totalClimbed += ls.totalClimbHeight;
				gs.totalTrips += ls.tripCount;
				gs.totalBeersUsed += ls.beersUsed;
				gs.totalPeppersUsed += ls.peppersUsed;
				gs.totalBeesStomped += ls.beeStompCount;
				gs.totalBeesFarted += ls.beeFartCount;
				gs.totalMineJumped += ls.mineJumpCount;
				gs.totalHPLost += ls.hpLostCount;
			}
		} catch (SQLException e) {
			// On a failure partway through, the sums gathered so far are still stored and
			// returned.
			Log.e("mano", "failed to load global stats", e);
		}
		// Example: 100 farts give 100 × 0.01 = 1.0 kg.
		gs.fartCo2 = gs.totalFarts * FART_CO2_KG;
		allStats = gs;
		return gs;
	}
}
