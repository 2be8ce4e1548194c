/*
 * Integer constants that identify three upgrades, numbered from 1.
 */
package com.galdavia.pigrun.levels.stats;

public class PigUpgrades {
			
				public static final int POISON_FART = 1;
				public static final int SUPER_CLOAK = 2;
				public static final int IRON_PANTS = 3;
}
