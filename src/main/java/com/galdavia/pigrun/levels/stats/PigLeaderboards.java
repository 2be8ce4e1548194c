/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.galdavia.pigrun.levels.stats;

public class PigLeaderboards {
}
