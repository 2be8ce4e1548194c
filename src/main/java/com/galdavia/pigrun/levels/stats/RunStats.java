/*
 * Collects the statistics of one run: its time, distances, heights, counters, and whether and how
 * it ended. The constructor records the sprite size and then clears the counters through reset,
 * which can be called again to reuse the same object for a new run. setDeath keeps only the first
 * cause it receives, and causeOfDeathBySpriteId turns an obstacle sprite into a death code. print
 * writes the figures to the Android log, converting pixel distances to metres using spriteSize as
 * the scale.
 */
package com.galdavia.pigrun.levels.stats;

import android.util.Log;

import com.galdavia.framework.common.Utils;
import com.galdavia.pigrun.graphics.Sprite;

public class RunStats {

	/**
	 * DEATH_NONE (-1) means no death has been recorded; the actual causes are numbered 0 to 6.
	 */
	public final static int DEATH_NONE = -1;
	public final static int DEATH_PIT = 0;
	public final static int DEATH_BEE = 1;
	public final static int DEATH_HEDGE = 2;
	public final static int DEATH_TREE = 3;
	public final static int DEATH_BLADE = 4;
	public final static int DEATH_SPIKES = 5;
	public final static int DEATH_MINE = 6;

	public String levelID = null;
	public int spriteSize = 0;
	
	public long time = 0;
	public long airTime = 0L;
	public float travelDistance = 0f;
	public float crawlDistance = 0f;
	public float spiderPigDistance = 0f;
	public float airDistance = 0;
	public int groundShakes = 0;
	public int doubleJumpCount = 0;
	public float bestAirDistance = 0;
	public float climbedHeight = 0;
	public float jumpedHeight = 0;
	public int trips = 0;
	public int causeOfDeath = DEATH_NONE;
	
	public int acornCount = 0;
	public int jumpCount;
	public int beersUsed;
	public int peppersUsed;
	public int fartCount;
	public int beeStompCount;
	public int beeFartCount;
	public int hpLostCount;
	public int mineJumpCount;
	
	public boolean win = false;
	public boolean death = false;
	
	
	
	public RunStats(int pigSize) {
		spriteSize = pigSize;
		reset();
	}
	/**
	 * reset does not touch spriteSize, levelID, doubleJumpCount or bestAirDistance, so those
	 * values carry over from one run to the next.
	 */
	public void reset() {
		win = false;
		death = false;
		causeOfDeath = DEATH_NONE;
		
		travelDistance = 0f;
		crawlDistance = 0f;
		spiderPigDistance = 0f;
		airDistance = 0f;
		groundShakes = 0;
		time = 0L;
		airTime = 0L;
		trips = 0;
		acornCount = 0;
		jumpCount = 0;
		beersUsed = 0;
		peppersUsed = 0;
		fartCount = 0;
		beeStompCount = 0;
		beeFartCount = 0;
		hpLostCount = 0;
		mineJumpCount = 0;
		
		climbedHeight = 0f;
		jumpedHeight = 0f;
		
	}
	/**
	 * Only the first call after reset takes effect. For example, setDeath(DEATH_PIT) followed by
	 * setDeath(DEATH_BEE) leaves causeOfDeath at 0.
	 */
	public void setDeath(int deathCause) {
		if (!death) {
			death = true;
			causeOfDeath = deathCause;
		}
	}
	/**
	 * Maps an obstacle sprite id to a DEATH_ constant. Any other id returns DEATH_NONE, and
	 * DEATH_PIT is never returned from here.
	 */
	public static int causeOfDeathBySpriteId(int spriteId) {
		int cause = DEATH_NONE;
		
		if (spriteId == Sprite.ENEMY_BEE_FRONT || spriteId == Sprite.ENEMY_BEE_BACK) {
			cause = DEATH_BEE;
		} else if (spriteId == Sprite.ENEMY_HEDGE) {
			cause = DEATH_HEDGE;
		} else if (spriteId == Sprite.ROLLING_TREE || spriteId == Sprite.ROLLING_TREE_BACK) {
			cause = DEATH_TREE;
		} else if (spriteId == Sprite.BLADE_BOTTOM || spriteId == Sprite.BLADE_TOP) {
			cause = DEATH_BLADE;
		} else if (spriteId == Sprite.BOMB) { // mine
			cause = DEATH_MINE;
		} else if (spriteId == Sprite.SPIKES) {
			cause = DEATH_SPIKES;
		}
		return cause;
	}
	/**
	 * Only y is used, to keep a running maximum in bestAirDistance: passing 40 and then 25 leaves
	 * 40. No jump counter changes here.
	 */
	public void addJumpWithDistance(float y) {
		if (bestAirDistance < y) {
			bestAirDistance = y;
		}
	}
	/**
	 * The header and footer are logged at info level and the figures at verbose level, all under
	 * the tag "mano". Each distance appears both as raw pixels and as metres from Utils.px2m.
	 */
	public void print() {
		Log.i("mano", "+++ Stats dump | Sprite: "+spriteSize+" +++");
		Log.v("mano", "Time: " + Utils.msTimeString(time, true));
		Log.v("mano", "Used beer: "+beersUsed+" Pepper: "+peppersUsed+" Fart count: "+fartCount);
		Log.v("mano", "Bee kills: "+beeStompCount+" + "+beeFartCount);
		Log.v("mano", "Climbed height:"+climbedHeight+" "+Utils.px2m(spriteSize, climbedHeight)+"m");
		Log.v("mano", "Travel Distance:"+travelDistance+" "+Utils.px2m(spriteSize, travelDistance)+"m");
		Log.v("mano", "Spider Distance:"+spiderPigDistance+" "+Utils.px2m(spriteSize, spiderPigDistance)+"m");
		Log.v("mano", "Crawl Distance:"+crawlDistance+" "+Utils.px2m(spriteSize, crawlDistance)+"m");
		Log.v("mano", "Air Distance:"+airDistance+" "+Utils.px2m(spriteSize, airDistance)+"m");
		
		Log.i("mano", "+++");
	}
}
