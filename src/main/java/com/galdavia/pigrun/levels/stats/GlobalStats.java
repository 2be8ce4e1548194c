/*
 * A set of public counters and accumulators for statistics summed over many runs, each starting at
 * zero. The class has no methods, so the code that fills and reads these fields decides their
 * units and when values are added.
 */
package com.galdavia.pigrun.levels.stats;

public class GlobalStats {
	public long totalPlayTime = 0;
	public int levelsCompleted = 0;
	public int levelsPlayed = 0;
	public int startCount = 0;
	public int hardcoreLevelsStarted = 0;
	public int hardcoreLevelsCompleted = 0;
	
	public int totalFarts = 0;
	public int totalJumps = 0;
	public int totalAcorns = 0;
	public int totalDeathCount = 0;
	public int totalGroundShakes = 0;
	
	public float totalCrawlDistance = 0;
	public float totalSpiderDistance = 0;
	public float totalAirDistance = 0;
	public float totalJumpHeight = 0;
	public float totalTravelDistance = 0;
	public int totalTrips = 0;
	public int totalBeersUsed = 0;
	public int totalPeppersUsed = 0;
	public int totalBeesStomped = 0;
	public int totalBeesFarted = 0;
	public int totalJumpCount = 0;
	public int totalMineJumped = 0;
	public int totalHPLost = 0;

	public float fartCo2 = 0;
	public float totalClimbed = 0;
	public long totalAirTime = 0;

}
