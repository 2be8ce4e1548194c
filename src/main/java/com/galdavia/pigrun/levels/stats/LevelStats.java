/*
 * An ORMLite-mapped row of per-level statistics stored in the levelstats table. Every stored field
 * is a public column with a zero default, and the class has no behaviour of its own. Callers read,
 * change and persist the row through ORMLite.
 */
package com.galdavia.pigrun.levels.stats;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "levelstats")
public class LevelStats {

	/**
	 * levelId is the primary key (id=true), so each level has one row. It starts as null and must
	 * be set before the row is stored.
	 */
	@DatabaseField(id=true)
	public String levelId = null;

	@DatabaseField
	public int totalStartCount = 0;
	
	/**
	 * completed, completedOnHardcore and favorite are indexed columns, which makes queries that
	 * filter on them cheaper. They are stored as ints rather than booleans.
	 */
	@DatabaseField(index=true)
	public int completed = 0;
	@DatabaseField(index=true)
	public int completedOnHardcore = 0;
	@DatabaseField(index=true)
	public int favorite = 0;
	
	@DatabaseField
	public long bestTime = 0;
	@DatabaseField
	public long bestHardcoreTime = 0;
	@DatabaseField
	public long lastPlayTime = 0;
	@DatabaseField
	public long totalPlayTime = 0;
	
	@DatabaseField
	public int acornCount = 0;
	@DatabaseField
	public int maxAcornCollect = 0;
	@DatabaseField
	public int deathCount = 0;
	@DatabaseField
	public int tripCount = 0;
	
	@DatabaseField
	public int shakeCount = 0;
	@DatabaseField
	public float totalCrawlDistance = 0f;
	@DatabaseField
	public float totalSpiderDistance = 0f;

	@DatabaseField
	public float totalDistance = 0f;
	@DatabaseField
	public float totalClimbHeight = 0;
	@DatabaseField
	public float totalJumpHeight = 0;
	@DatabaseField
	public float totalAirDistance = 0;
	@DatabaseField
	public float bestAirDistance = 0;
	@DatabaseField
	public int beersUsed = 0;
	@DatabaseField
	public int peppersUsed = 0;
	@DatabaseField
	public int fartCount = 0;
	@DatabaseField
	public int beeStompCount = 0;
	@DatabaseField
	public int beeFartCount = 0;
	@DatabaseField
	public int jumpCount = 0;
	@DatabaseField
	public int hpLostCount = 0;
	@DatabaseField
	public int mineJumpCount = 0;
}
