/*
 * Awareness and chase flags, plus block-distance wake thresholds, that subclasses such as Bee read
 * and set.
 */
package com.galdavia.pigrun.entities;

public class Enemy extends Entity {

	public int awareBlocks = 6;
	public int sneakBlocks = 2;

	public boolean canBeAware;
	public boolean isAware;
	public boolean chasing;
	public boolean canChase;
	public boolean frontTrigger;
	public boolean backTrigger;
	// can reduce some HP
	public boolean hurts;

	
}
