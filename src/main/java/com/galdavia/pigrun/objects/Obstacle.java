package com.galdavia.pigrun.objects;

import com.galdavia.pigrun.graphics.SpriteSet;

public class Obstacle {
	
	// obstacle types
	public static final int TYPE_GROUND = 1;
	public static final int TYPE_BOX = 2;
	public static final int TYPE_TREE = 3;
	
	// ground tile indices
	public static final int GROUND_RIGHT_TOP = 1;
	public static final int GROUND_LEFT_TOP = 2;
	
	public static final int GROUND_TOP_OFFSET = 3;
	public static final int GROUND_TOP_COUNT = 4;
	
	public static final int GROUND_GROUND_OFFSET = 8;
	public static final int GROUND_GROUND_COUNT = 9;
	
	public int type = 1;
	
	public boolean drawCollision = false;
	public boolean ignore = false;
	public boolean drawable = false;
	
	// sprite set id, if you use set of sprites
	public int spriteSetIndex = 0;
	public int spriteIndex = 0;
	
	public int spriteId = 0;
	
	// properties
	public boolean lastInLevel = false;
	public boolean top = false;
	public boolean left = false;
	public boolean bottom = false;
	public boolean right = false;
	public boolean single = false;
	
	public int row;
	public int col;
	
	// collision stuff
	public int width;
	public int height;
	
	public float x;
	public float y;
	
	public Obstacle(int type, int setIndex, int spriteIndex, boolean top, boolean left, boolean bottom, boolean right) {
		
	}
	
	/**
	 * Obstacle Constructor.
	 * 
	 * Sets the default sprite for ground and box obstacles.
	 */
	public Obstacle(int type) {
		this.type = type;
		// Types other than ground and box keep sprite set 0, sprite 0.
		switch (this.type) {
			
			case TYPE_GROUND:
				spriteSetIndex = SpriteSet.GROUND;
				break;
			case TYPE_BOX:
				spriteSetIndex = SpriteSet.SIMPLE_SPRITES;
				spriteIndex = 8;
				break;
				
		}
	}
	
	/**
	 * Obstacle Constructor.
	 * 
	 * Use this method to load static things like boxes and trees.
	 * 
	 * @param type Type of the obstacle
	 * @param setIndex Sprite set index.
	 * @param spriteIndex Sprite / Image index in sprite sheet.
	 */
	public Obstacle(int type, int setIndex, int spriteIndex) {
		this.type = type;
		this.spriteSetIndex = setIndex;
		this.spriteIndex = spriteIndex;
		// spriteId keeps the starting index; setupSprite changes only spriteIndex.
		this.spriteId = spriteIndex;
	}

	/**
	 * Obstacle Copy Constructor
	 * 
	 * This initialises the new obstacle with the same type and sprite the original one has.
	 * 
	 * @param obs The original obstacle.
	 */
	public Obstacle(Obstacle obs) { 
		this.type = obs.type;
		this.spriteSetIndex = obs.spriteSetIndex;
		this.spriteIndex = obs.spriteIndex;
		this.spriteId = obs.spriteId;
	}
	
	/**
	 * Pick the image of this obstacle from the current sprite sheet, based on its type
	 * and neighbor flags.
	 * 
	 * @param rand Value used to vary between the alternative tiles
	 */
	public void setupSprite(int rand) {
		switch (this.type) {
		case TYPE_GROUND:
			// Left-top is tested first, so a tile with top, left and right all set uses
			// GROUND_LEFT_TOP.
			if (top && left) {
				spriteIndex = GROUND_LEFT_TOP;
			} else if (top && right) { 
				spriteIndex = GROUND_RIGHT_TOP;
			} else if (top) {
				// rand % 4 picks sprites 3–6 (rand 10 gives 5). A negative rand gives a negative
				// remainder and an index below the offset.
				spriteIndex = GROUND_TOP_OFFSET + (rand % GROUND_TOP_COUNT);
			} else {
				// Inner ground uses sprites 8–16 (rand 20 gives 10).
				spriteIndex = GROUND_GROUND_OFFSET + (rand % GROUND_GROUND_COUNT);
			}
			break;
		case TYPE_TREE:
			if (bottom) {
				spriteIndex = 0;
			} else {
				// Tree parts above the bottom use sprite 1 or 2. Types other than ground and tree
				// are left unchanged.
				spriteIndex = 1+(rand%2);
			}
			break;
		}
	}
	
	public boolean isTree() {
		return (type == TYPE_TREE);
	}
	
	public boolean isGround() {
		return (type == TYPE_GROUND);
	}
	
}
