/*
 * Plain data holder for size, grid cell, pixel position, sprite ids and a gravity flag; VALUABLE_*
 * constants name three kinds.
 */
package com.galdavia.pigrun.objects;

public class Valuable {

	public int width, height;
	
	public int col, row;
	
	public static final int VALUABLE_CUP = 1;
	public static final int VALUABLE_BEER = 2;
	public static final int VALUABLE_BEAN = 3;
	
	// collision stuff
	public float x, y;
	
	public int spriteId = 0;
	public int bmId = 0;
	
	public boolean gravity = false;
	
	
}
