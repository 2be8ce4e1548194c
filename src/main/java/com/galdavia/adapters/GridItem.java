package com.galdavia.adapters;

import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.GameLevelPack;

/**
 * Генеричен клас, за items в Grid-а.
 *
 */
public class GridItem {
	/**
	 * These values double as adapter view types, so they must stay within 0..2 to match
	 * GridAdapter.getViewTypeCount().
	 */
	static final public int LEVEL = 0;
	static final public int CHALLENGE_LEVEL = 1;
	static final public int PACK = 2;

	/** Item type - една от константите горе. */
	public int type = LEVEL;
	public boolean selected = false;
	public int levelIdx = 1;
	public int packIdx = 1;
	public boolean locked = false;

	public GameLevel level = null;
	public GameLevelPack pack = null;
}
