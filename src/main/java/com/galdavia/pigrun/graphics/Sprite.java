/*
 * Holds only integer constants and has no behaviour. The outer class numbers UI icons and game
 * objects in one shared range. The nested Static class keeps its own numbering, so the same name
 * can carry another value there: BEER is 12 outside and 1 inside. Callers must know which group a
 * number belongs to.
 */
package com.galdavia.pigrun.graphics;

public class Sprite {

	public static final int UI_SCREEN 				= 4;
	public static final int UI_SCREEN_ENABLED		= 5;
	public static final int UI_SOUND				= 8;
	public static final int UI_SOUND_DISABLED		= 9;
	public static final int UI_MUSIC				= 6;
	public static final int UI_MUSIC_DISABLED		= 7;
	public static final int UI_PLAY					= 0;
	public static final int UI_PLAY_DISABLED		= 14;
	public static final int UI_BACK					= 10;
	public static final int UI_STATISTICS			= 17;
	public static final int UI_LEADERBOARDS			= 15;
	public static final int UI_LEADERBOARDS_DISABLED= 16;

	public static final int UI_ACORN				= 13;
	public static final int UI_PLAY_DIALOG			= 18;
	public static final int UI_TOP					= 19;
	
	public static final int UI_DIALOG				= 11;
	public static final int UI_DIALOG_DISABLED		= 12;
	public static final int UI_PREV					= 20;
	public static final int UI_NEXT					= 21;
	
	/**
	 * Object values overlap the UI values above, e.g. SIGN and UI_NEXT are both 21, so the two
	 * groups have to be read in separate contexts.
	 */
	public static final int SIGN					= 21;
	public static final int BOMB					= 22;
	public static final int BLADE_BOTTOM			= 24;
	public static final int BLADE_TOP				= 25;
	public static final int GROUND					= 1;
	public static final int BOX						= 2;
	
	public static final int ROLLING_TREE			= 26;
	public static final int ROLLING_TREE_BACK		= 27;
	public static final int HEART					= 11;
	public static final int BEER					= 12;
	public static final int PEPPER					= 13;
	public static final int ACORN					= 14;
	
	public static final int SPIKES					= 23;
	
	public static final int ENEMY_BEE_FRONT			= 32;
	public static final int ENEMY_BEE_BACK			= 33;
	public static final int ENEMY_BEE_DROP			= 34;
	public static final int ENEMY_BEE_CANNON		= 35;
	public static final int ENEMY_HEDGE				= 31;
	public static final int ENEMY_BLOB				= 39;
	
	/**
	 * Numbered independently of the outer constants; MINE appears only here.
	 */
	public static class Static {
		public static final int BEER		= 1;
		public static final int HEART		= 2;
		public static final int PEPPER		= 3;
		public static final int SIGN		= 5;
		public static final int SPIKES		= 7;
		public static final int ACORN		= 9;
		
		public static final int MINE		= 4;
	}
}
