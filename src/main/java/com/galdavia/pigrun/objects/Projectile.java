/*
 * Plain data holder for a projectile's size, grid cell, position, speed and sprite.
 */
package com.galdavia.pigrun.objects;

public class Projectile {

	public int width, height;
	
	public int col, row;
	
	// collision stuff
	public float x, y;
	public float xSpeed = 2;
	
	public int spriteId = 0;
	public int bmId = 0;
	
	public boolean friendly = false;
	
	
}
