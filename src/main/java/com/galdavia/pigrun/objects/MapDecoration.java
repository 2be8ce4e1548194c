package com.galdavia.pigrun.objects;

import com.galdavia.framework.common.SSize;
import com.galdavia.pigrun.graphics.SpriteSet;

public class MapDecoration {

	public static final int TYPE_GRASS = 1;
	public static final int TYPE_GROUND = 2;
	public static final int TYPE_TREE = 3;
	
	// ids
	public static final int GRASS_LEFT = 100;
	public static final int GRASS_LEFT_CORNER = 101;
	public static final int GRASS = 101;
	public static final int GRASS_RIGTH = 103;
	public static final int GRASS_RIGHT_CORNER = 104;
	
	public static final int GROUND_BOTTOM_LEFT = 200;
	public static final int GROUND_MIDDLE_1 = 201;
	public static final int GROUND_MIDDLE_2 = 202;
	public static final int GROUND_BOTTOM_RIGHT = 203;
	
	public static final int WATER_FRONT = 300;
	
	public static final int TREE_TOP = 400;
	public static final int TREE_TOP_BOTTOM = 401;
	
	public static final int FART = 500;
	public static final int FART_CLIMBING = 501;
	
	public static final int LIQUID_FART = 502;
	public static final int SPLASH_LEFT = 503;
	public static final int SPLASH_RIGHT = 504;
	
	/* TYPES of decorations */ 
	public int type = 0;
	
	/* Level element size (cell sizes) */
	private SSize gs = null;
	
	public boolean drawInFront = false;
	public int id = 0;
	public int bmId = 0;
	public int spriteId = 0;
	public boolean readyToBeRemoved = false;
	
	// sprite set id, if you use set of sprites
	public int spriteSetIndex = 0;
	public int spriteIndex = 0;
	public int spriteRowIndex = 0;
	public int spritesInSet = 1;
	
	public float halfHeight = 0;
	public float halfWidth = 0;
	
	// animation
	public int animationSpeed = 10;
	public int animationPlayTimes = 1;
	public int animationStartFrame = 0;
	public long lastAnimationTick = 0;
	public int animationCounter = 0;
	boolean animationRunning = false;
	
	// mark to be removed
	public boolean remove = false;
	public boolean removeAtTheEndOfFrames = false;
	

	// collision stuff
	public int width,height;
	public float x, y;
	public float cx, cy;
	public int cheight, cwidth;
	
	public MapDecoration() {
		
	}
	
	public MapDecoration(int id, float x, float y, SpriteSet ss, SSize gs) {
		this.gs = gs;
		this.id=id;
		this.readyToBeRemoved = false;
		this.width = ss.size.w;
		this.height = ss.size.h;
		this.x=x;
		this.y=y;
		this.cx=x;
		this.cy=y;
		this.cheight = height;
		this.cwidth = width;
		// Integer division: a height of 25 gives 12, not 12.5.
		this.halfHeight = cheight / 2;
		this.halfWidth = cwidth / 2;
		this.spriteId = id;
		// Ids 100–199 are grass blades from the GROUND_TOP set, with sprite index id - 100
		// (GRASS_RIGTH 103 uses sprite 3).
		if (id >=100 && id < 200) {
			spriteSetIndex = SpriteSet.GROUND_TOP;
			spriteIndex = id-100;
			drawInFront = true;
			type = TYPE_GRASS;
			
			// since these are only grass blades, we have to modify their locations
			this.y=this.y+gs.h-this.height;
			
		} else if (id>=200 && id<300) {
			// Ground is moved down by one cell height, so it fills the cell below the given
			// position.
			type = TYPE_GROUND;
			this.y+=gs.h;
			spriteSetIndex = SpriteSet.GROUND_BOTTOM;
			spriteIndex = id-200;
			drawInFront = false;
		} else if (id>=300 && id<400) {
			drawInFront = true;
			spriteSetIndex = SpriteSet.MINE;
			spriteIndex = id-300;
		} else if (id >= 500) {
			
			// Only FART sets up an animation; other ids from 500 up keep the default sprite
			// fields.
			if (id == FART) {
				createFartDecoration();
			}
			
		}
	}

	/**
	 * Set xy position.
	 * 
	 * Grass and ground decorations are placed relative to the bottom of their grid cell,
	 * a tree top is placed on top of its cell, the rest use the given position as is.
	 * 
	 * @param x X position
	 * @param y Y position
	 */
	public void setPosition(float x, float y) {
		// Grass sits on the bottom of its cell (gs.h 48, height 16, y 100 gives 132); ground
		// starts one cell lower; other types use the position as given.
		switch(type) {
			case TYPE_GRASS:
				this.x = x;
				this.y = (gs.h + y) - this.height;
				break;
			case TYPE_GROUND: 
				this.x = x;
				this.y = (gs.h + y);
				break;
			case TYPE_TREE: 
				this.x = x;
				if (this.id == TREE_TOP) {
					this.y = (gs.h + y) - this.height;
				} else {
					this.y = y;
				}
				break;
			default:
				this.x = x;
				this.y = y;
				break;
		}
	}
	
	
	/**
	 * The first call while running only records the tick. A frame advances once more than
	 * animationSpeed ticks have passed (speed 7, last 100: at tick 108 or later). With a nonzero
	 * animationPlayTimes, reaching the last frame stops the animation, and remove is set on a
	 * later call.
	 */
	public void update(long tick) {
		/* 
		 * Animation iteration:
		 * 
		 * 	if the current frame is run for too long then jump to the next frame
		 *  and re-initialize tick check 
		 */
		if (animationRunning) {
			if (lastAnimationTick == 0) {
				lastAnimationTick = tick;
			} else {
				if (lastAnimationTick + animationSpeed < tick) {
					// endless play loops back to the first frame, otherwise stop at the last one
					if (spriteIndex >= spritesInSet-1 && animationPlayTimes == 0) {
						spriteIndex=0;
					} else if (spriteIndex < spritesInSet-1) {
						spriteIndex++;
					}
					lastAnimationTick = tick;
				}
				// This is checked on every call, so the animation stops on the same call that
				// reaches the last frame.
				if (spriteIndex >= spritesInSet-1 && animationPlayTimes != 0) {
					animationRunning = false;
					readyToBeRemoved = true;
					animationCounter++;
				}
			}
		} else if (readyToBeRemoved && removeAtTheEndOfFrames) {
			remove = true;
		}
	}

	/**
	 * Set up the fart cloud animation, which is removed after its last frame.
	 */
	private void createFartDecoration() {

		// The cloud is lifted by its own height so it sits above the given point. cy moves with y
		// so the collision box follows the sprite.
		this.y -= this.height;
		this.cy -= this.cheight;
		
		// set the animation speed
		animationSpeed = 7;
		spriteSetIndex = SpriteSet.SPECIAL_DECORATIONS;
		spriteIndex = 0;
		spritesInSet = 3;
		animationRunning = true;
		
		removeAtTheEndOfFrames = true;
	}
	
}
