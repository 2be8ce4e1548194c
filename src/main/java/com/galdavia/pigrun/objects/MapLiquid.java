package com.galdavia.pigrun.objects;

import com.galdavia.pigrun.graphics.SpriteSet;

public class MapLiquid extends DisplayItem {

	public static final int WATER_TOP = 1;
	public static final int WATER_MIDDLE = 2;
	public static final int WATER_BOTTOM = 3;
	public static final int WATER_SHALLOW = 4;
	
	/**
	 * Marking water surface or containing part.
	 * 
	 * @param id Item id
	 * @param x Start pixel position
	 * @param y Start pixel position
	 */
	public MapLiquid(int id, float x, float y) {
		// Liquid cells are always 48×48, whatever the sprite size.
		width = 48;
		height = 48;
		this.x=x;
		this.y=y;
		this.cx=x;
		this.cy=y;
		this.cheight = height;
		this.cwidth = width;
		this.halfHeight = cheight / 2;
		this.halfWidth = cwidth / 2;
		spriteSetIndex = SpriteSet.CONTROLS;
		// Ids 1–4 map to sprites 0–3 of the CONTROLS set.
		spriteIndex = id-1;
	}


	
}
