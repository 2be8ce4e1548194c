/*
 * Models one item placed on the level map, such as a pickup, sign, spike, bomb, tree, hedge, bee
 * or blade, and drives its movement, animation and reaction to collisions. The main constructor
 * stores the position and difficulty flags, then dispatches on the sprite id to a create method
 * that sets sprite indices, padding, speeds and behaviour flags. setupPaddingAndSize must then be
 * called to scale the padding by modifier and build the collision box (cx, cy, cwidth, cheight).
 * After that, each update moves the item, applies gravity or vertical bouncing, checks the ground
 * for weighted items and steps the animation. checkAwareness starts movement when the pig comes
 * near, and updateWithCollision sets the item's reaction after a hit.
 */
package com.galdavia.pigrun.objects;

import android.graphics.RectF;

import com.galdavia.framework.common.SSize;
import com.galdavia.pigrun.graphics.Sprite;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.pigstuff.PigChar;
import com.galdavia.pigrun.settings.GameDifficulty;

import java.util.List;




public class DisplayItem {
	
	public static final int COLLISION_NONE = 0;
	public static final int COLLISION_RECT = 1;
	public static final int COLLISION_CIRCLE = 2;
	public static final int COLLISION_CHECKPOINT = 3;
	
	public final static int TYPE_VALUABLE = 1;
	public final static int TYPE_DANGER = 2;
	public final static int TYPE_COLLECTABLE = 3;
	
	/**
	 * POSITION_BOTTOM here, and POSITION_CENTER and POSITION_MIDDLE below, all equal 1, so the
	 * default verticalPosition compares equal to POSITION_BOTTOM.
	 */
	public static final int POSITION_TOP = 2;
	public static final int POSITION_BOTTOM = 1;

	public static final int POSITION_LEFT = 3;
	public static final int POSITION_RIGHT = 4;

	public static final int POSITION_CENTER = 1;
	public static final int POSITION_MIDDLE = 1;

	
	public int collision = COLLISION_RECT;
	
	/**
	 * cx and cy are the top-left corner of the collision box: x and y shifted by the scaled left
	 * and top padding. update moves them together with x and y.
	 */
	public float cx, cy;
	
	public int cheight;
	public int cwidth;

	public int height;
	public int width;

	public float x;
	public float y;
	
	public int verticalPosition = POSITION_MIDDLE;

	public int horizontalPosition = POSITION_LEFT;
	
	public boolean reallyAddToMap = true;
	
	public boolean removeAfterCollision = true;
	public boolean removeAtTheEndOfFrames = false;
	public boolean removeAtNextUpdate = false;
	public boolean readyToBeRemoved = false;

	public boolean destructable = false;
	public boolean delayedDestruction = false;
	public boolean animated = false;
	public boolean animationRunning = false;
	
	public boolean ignorable = false;

	public boolean killable = false;
	
	public boolean ignoreTypeAfterCollision = false;
	public int ignoredType = 0;
	
	public boolean hasWeight = false;
	public boolean falling = false;
	public boolean hurts = false;
	
	/**
	 * Fixed at construction; the no-argument constructor sets it to 0. Every type switch in this
	 * class tests this field.
	 */
	public final int spriteId;
	

	public int itemType = TYPE_VALUABLE; 
	public int bmId = 0;
	
	/**
	 * Padding is in unscaled units until applyPadding multiplies it by modifier. Because the
	 * fields are ints, the result is truncated: with modifier 1.5, 8 becomes 12 and 5 becomes 7.
	 */
	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public int paddingBottom = 0;

	private boolean paddingWasSet = false;
	
	public int spriteSetIndex = 0;
	public int spriteIndex = 0;
	public int spriteRowIndex = 0;
	private int spritesInSet = 1;
	
	/**
	 * Trigger distances in tiles used by checkAwareness. sneakBlocks applies when the pig runs on
	 * four and awareBlocks otherwise, so a hedge lets the pig get closer before it wakes.
	 */
	private int awareBlocks = 6;
	private int sneakBlocks = 2;
	public boolean canChase = false;
	public boolean chasing = false;
	public boolean frontTrigger = true;
	public boolean canBeAware = false;
	public boolean isAware = false;
	/**
	 * Both values come from integer division, so an odd size loses its remainder: a cheight of 33
	 * gives 16.
	 */
	public float halfHeight = 0;
	public float halfWidth = 0;
	
	public boolean isObject = false;
	public boolean drawCollision = false;

	/**
	 * A frame advances only once more than animationSpeed ticks have passed since
	 * lastAnimationTick.
	 */
	private int animationSpeed = 10;
	/**
	 * A value of 0 loops the animation. Any other value plays it up to the last frame, then stops
	 * it and sets readyToBeRemoved.
	 */
	private int animationPlayTimes = 1;
	private int animationStartFrame = 0;
	private long lastAnimationTick = 0;
	private int animationCounter = 0;


	public boolean remove = false;
	
	public boolean canMove = false;
	public boolean moving = false;
	public boolean turningAround = false;
	
	/**
	 * Both speeds are multiplied by their direction fields (-1 or 1) in update. With
	 * horizontalDirection at -1, a positive speed moves the item left and a negative speed moves
	 * it right.
	 */
	private float horizontalSpeed = 0.f;
	private float verticalSpeed = 0.f;
	public float startX = 0.f;
	public float startY = 0.f;
	private float maxHorizontalDistance = 3 * 16f;
	private float maxVerticalDistance = 3 * 16f;
	private int verticalDirection = -1;
	private int horizontalDirection = -1;
	/**
	 * While not falling, this makes update reverse the vertical direction once the item moves more
	 * than maxVerticalDistance away from startY.
	 */
	private boolean sinVertical = true;

	public boolean visible = true;
	
	public boolean checkpoint = false;
	public boolean endPoint = false;
	
	/**
	 * The scale applied to padding, speeds, distances and gravity. It stays 1 for items built with
	 * the no-argument constructor.
	 */
	private float modifier = 1f;
	
	public boolean hpPickups = true;
	public boolean beerPicups = true;
	public boolean pepperPicups = true;
	public boolean movingTrees = true;
	public boolean movingBees = true;
	public boolean movingHedgehogs = true;
	public boolean beesTrackHeight = true;
	public boolean beesThink = true;
	public boolean killed = false;
	
	private SSize size = null;

	
	public DisplayItem() {
		spriteId = 0;
	}
	/**
	 * The difficulty flags are copied before the dispatch because createHeart and
	 * createRollingTree read them. An id that matches no branch leaves only the position and the
	 * field defaults.
	 */
	public DisplayItem(int id, float inX, float inY, float inModificator, GameDifficulty diff) {
		this.x = inX;
		this.y = inY;
		modifier  = inModificator;
		spriteId = id;
		// The spawn point is the centre of vertical bouncing. checkAwareness may later move startY
		// to the pig's top.
		this.startX = this.x;
		this.startY = this.y;
		
		this.hpPickups = diff.hpPickups;
		this.movingTrees = diff.movingTrees;
		this.beesTrackHeight = diff.beesTrackHeight;
		
		if (id == Sprite.ACORN) {
			createAcorn();
		
		} else if (id == Sprite.BEER) {
				createBeer();
		} else if (id == Sprite.PEPPER) {
				createPepper();
		} else if (id == Sprite.HEART) {
			createHeart();
		
		} else if (id == Sprite.BOMB) {
			createBomb();
		} else if (id == Sprite.SIGN) {
			createSign();
		} else if (id == Sprite.SPIKES) {
			createSpikes();
		} else if (id == Sprite.ROLLING_TREE) {
			createRollingTree(1);
		} else if (id == Sprite.ROLLING_TREE_BACK) {
			createRollingTree(2);
		}

		else if (id == Sprite.ENEMY_HEDGE) {
			createHedge();
		} else if (id == Sprite.ENEMY_BEE_FRONT) {
			createBee(1);
		} else if (id == Sprite.ENEMY_BEE_BACK) {
			createBee(2);
		} else if (id == Sprite.BLADE_TOP) {
			createBlade(1);
		} else if (id == Sprite.BLADE_BOTTOM) {
			createBlade(2);
		}

	}

	/**
	 * Call this once after construction. applyPadding scales the padding in place, so a second
	 * call would multiply it by modifier again. setupRects reads size, so beeTurnAround must not
	 * run before this call.
	 */
	public void setupPaddingAndSize(SSize inSize) {
		size = inSize;
		applyPadding();
		setupRects();
	}
	
	private void applyPadding() {
		paddingBottom *=  modifier;
		paddingLeft *=  modifier;
		paddingTop *=  modifier;
		paddingRight *=  modifier;
	}
	
	/**
	 * Example: a 64x64 size with padding of left 6, top 8, right 6 and bottom 0, at x 100 and y
	 * 200, gives cx 106, cy 208, cwidth 52 and cheight 56.
	 */
	private void setupRects() {
		height = size.h;
		width = size.w;

		cx = x + paddingLeft;
		cy = y + paddingTop;
		cheight = size.h - paddingTop - paddingBottom;
		cwidth = size.w - paddingLeft - paddingRight;
		
		halfHeight = cheight / 2;
		halfWidth = cwidth / 2;
	}
	
	/**
	 * When hpPickups is off, the heart is still built but is flagged so it is not added to the
	 * map.
	 */
	public void createHeart() {
		if (!hpPickups) {
			reallyAddToMap = false;
		}
		spriteSetIndex = SpriteSet.SIMPLE_SPRITES;
		spriteIndex = Sprite.Static.HEART;
	}

	public void createAcorn() {
		spriteSetIndex = SpriteSet.SIMPLE_SPRITES;
		spriteIndex = Sprite.Static.ACORN;
		paddingBottom  = 8;
		paddingLeft = 8;
		paddingTop = 8;
		paddingRight = 8;
		paddingWasSet  = true;
	}

	
	/**
	 * Type 1 uses row 0, triggers from the front and rolls left at 2.5 * modifier. Any other type
	 * uses row 1, triggers from behind and rolls right at 5.8 * modifier. Trees get no vertical
	 * speed here, so they only drop once updateWithCollision or checkForGround makes them fall.
	 */
	public void createRollingTree(int type) {
		sinVertical = false;
		hasWeight = true;
		hurts = true;
		spriteSetIndex = SpriteSet.ENEMIES;
		spriteRowIndex = 0;
		spriteIndex = 0;
		spritesInSet = 3;
		animationSpeed = 5;
		paddingWasSet = true;
		// With a bottom padding of 0, the collision floor cy + cheight matches the sprite's bottom
		// edge. checkForGround compares that floor with obstacle tops.
		if (movingTrees) {
			paddingLeft  = 6;
			paddingTop = 8;
			paddingRight = 6;
			paddingBottom = 0;
			moving = false;
			canBeAware = true;
			animationRunning = false;
		} else {
			paddingLeft  = 7;
			paddingTop = 7;
			paddingRight = 7;
			paddingBottom = 7;
			canBeAware = false;
			animationRunning = false;
		}
		verticalSpeed = 0;
		if (type == 1) {
			spriteRowIndex = 0;
			frontTrigger = true;
			horizontalSpeed = 2.5f*modifier;
		} else {
			spriteRowIndex = 1;
			frontTrigger = false;
			horizontalSpeed = -5.8f*modifier;
		}
		animationPlayTimes = 0;
	}
	
	/**
	 * Types 1 and 2 differ in row, mirrored padding, trigger side and speed. Type 1 drifts left at
	 * 0.5 * modifier, and type 2 flies right at 5.4 * modifier. Both bounce vertically within 24 *
	 * modifier of startY. Any other type keeps row 0, zero padding and zero horizontal speed.
	 */
	public void createBee(int type) {
		hurts = true;
		spriteSetIndex = SpriteSet.ENEMIES;
		spriteIndex = 0;
		spritesInSet = 4;
		animationRunning = true;
		animationPlayTimes = 0;
		animationSpeed = 5;
		canBeAware = true;
		canChase = true;
		moving = false;
		killable = true;
		paddingWasSet = true;
		maxHorizontalDistance = 24 * modifier;
		maxVerticalDistance = 24 * modifier;
		verticalSpeed = 0.5f * modifier;
		if (type == 1) {
			spriteRowIndex = 5;
			paddingLeft = 5;
			paddingTop = 18;
			paddingRight = 10;
			paddingBottom = 8;
			frontTrigger = true;
			horizontalSpeed = 0.5f * modifier;
		} else if (type == 2) {
			spriteRowIndex = 6;
			paddingLeft = 10;
			paddingTop = 18;
			paddingRight = 5;
			paddingBottom = 8;
			frontTrigger = false;
			horizontalSpeed = -5.4f * modifier;
		}
	}
	/**
	 * Switches to the other bee setup based on the sign of the current speed, then rescales the
	 * padding and rebuilds the box. The bottom padding becomes 10 instead of 8, and the fixed
	 * speeds replace any speed set by checkAwareness or halved by a collision.
	 */
	public void beeTurnAround() {
		if (horizontalSpeed > 0.f) {
			spriteRowIndex = 6;
			paddingLeft = 10;
			paddingTop = 18;
			paddingRight = 5;
			paddingBottom = 10;
			frontTrigger = false;
			horizontalSpeed = -5.4f * modifier;
		} else {
			spriteRowIndex = 5;
			paddingLeft = 5;
			paddingTop = 18;
			paddingRight = 10;
			paddingBottom = 10;
			frontTrigger = true;
			horizontalSpeed = 0.5f * modifier;
		}
		applyPadding();
		setupRects();
	}
	/**
	 * The hedge stays still with its animation looping until checkAwareness wakes it, then walks
	 * left at 1.5 * modifier. Because it has weight, it falls once checkForGround finds no
	 * support.
	 */
	public void createHedge() {
		hasWeight = true;
		sinVertical = false;
		hurts = true;
		spriteRowIndex = 4;
		spritesInSet = 4;
		spriteSetIndex = SpriteSet.ENEMIES;
		spriteIndex = 0;
		isAware = false;
		canBeAware = true;
		awareBlocks = 6;
		sneakBlocks = 3;
		animationRunning = true;
		animationPlayTimes = 0;
		animationSpeed = 10;
		moving = false;
		horizontalSpeed = 1.5f*modifier;
		paddingWasSet = true;
		paddingLeft  = 6;
		paddingTop = 28;
		paddingRight = 12;
		paddingBottom = 0;
		killable = true;
	}
	/**
	 * pos 1 uses row 3 with the box at the top (bottom padding 30), and pos 2 uses row 2 with the
	 * box at the bottom. Other values keep row 0 and zero padding. Blades loop two frames and
	 * never move.
	 */
	public void createBlade(int pos) {
		hurts = true;
		spriteSetIndex = SpriteSet.ENEMIES;
		paddingWasSet = true;
		if (pos == 1) {
			spriteRowIndex = 3;
			paddingLeft  = 6;
			paddingTop = 0;
			paddingRight = 8;
			paddingBottom = 30;
		}
		if (pos == 2) {
			paddingLeft  = 6;
			paddingTop = 30;
			paddingRight = 8;
			paddingBottom = 0;
			spriteRowIndex = 2;
		}
		spriteIndex = 0;
		spritesInSet = 2;
		animationRunning = true;
		animationPlayTimes = 0;
		animationSpeed = 5;
	}

	/**
	 * The top 6 units of the sprite are excluded from the hitbox. This is the only create method
	 * that sets ignoreTypeAfterCollision.
	 */
	public void createSpikes() {
		paddingWasSet = true;
		hurts = true;
		ignoreTypeAfterCollision = true;
		itemType = TYPE_DANGER;
		spriteSetIndex = SpriteSet.SIMPLE_SPRITES;
		spriteIndex = Sprite.Static.SPIKES;
		paddingLeft = 0;
		paddingTop = 6;
		paddingRight = 0;
		paddingBottom = 0;
	}
	
	public void createPepper() {
		spriteSetIndex = SpriteSet.SIMPLE_SPRITES;
		spriteIndex = Sprite.Static.PEPPER;
	}

	/**
	 * Signs use checkpoint collision and, unlike the removeAfterCollision default, stay on the map
	 * after a hit.
	 */
	public void createSign() {
		collision = COLLISION_CHECKPOINT;
		removeAfterCollision = false;
		delayedDestruction = true;
		destructable  = true;
		spriteSetIndex = SpriteSet.SIMPLE_SPRITES;
		spriteIndex = Sprite.Static.SIGN;
	}

	/**
	 * The bomb does not animate until it is hit. Because animationPlayTimes stays 1, its 6 frames
	 * play once, and removeAtTheEndOfFrames then lets update flag it for removal.
	 */
	public void createBomb() {
		paddingWasSet = true;
		hurts = true;
		itemType = TYPE_DANGER;
		spriteSetIndex = SpriteSet.MINE;
		spriteIndex = 0;
		animationSpeed = 5;
		removeAfterCollision = false;
		removeAtTheEndOfFrames = true;
		spritesInSet = 6;
		paddingLeft  = 6;
		paddingTop = 30;
		paddingRight = 8;
		paddingBottom = 0;
	}

	public void createBeer() {
		spriteSetIndex = SpriteSet.SIMPLE_SPRITES;
		spriteIndex = Sprite.Static.BEER;
	}

	/**
	 * Any sprite not listed here, acorns among them, is marked for removal.
	 */
	public void updateWithCollision() {
		// The animation starts from frame 2 and stops on frame 5. The following update then sets
		// remove.
		if (spriteId == Sprite.BOMB) {
			animationRunning = true;
			spriteIndex = 2;
			ignorable = true;
		} else
		if (spriteId == Sprite.SIGN
				||
				spriteId == Sprite.HEART
				||
				spriteId == Sprite.BEER
				||
				spriteId == Sprite.PEPPER
				) {
			// these items stay unchanged after a collision
		} else if (spriteId == Sprite.SPIKES) {
			ignorable = true;

		} else if (spriteId == Sprite.ENEMY_BLOB 
				|| 
				spriteId == Sprite.BLADE_TOP
				|| 
				spriteId == Sprite.BLADE_BOTTOM
				||
				spriteId == Sprite.ENEMY_HEDGE
				) {
			this.ignorable = true;
		} else
		if (spriteId == Sprite.ENEMY_BEE_FRONT || spriteId == Sprite.ENEMY_BEE_BACK) {
			// A bee that is hit stops chasing and starts moving. If killed was set before this
			// call, it drops through dieBee; otherwise it flies on at half speed without bouncing.
			this.ignorable = true;
			canBeAware = false;
			chasing = false;
			moving = true;
			animationRunning = true;

			if (killed) {
				dieBee();
			} else {
				sinVertical = false;
				horizontalSpeed /= 2;
			}
			
		} else

		if (spriteId == Sprite.ROLLING_TREE_BACK || spriteId == Sprite.ROLLING_TREE) {
			// When movingTrees is off, the tree is left unchanged and not ignorable. When it is
			// on, the tree starts falling at 3.1 * modifier.
			if (movingTrees) {
				this.ignorable = true;
				falling = true;
				
				sinVertical = false;
				canBeAware = false;
				chasing = false;
				moving = true;
				animationRunning = true;
				verticalDirection = 1;
				verticalSpeed = 3.1f*modifier;
			}
		} else {
			remove = true;
		}
	}

	/**
	 * Freezes the bee on frame 4 and drops it. Gravity in update then keeps increasing the fall
	 * speed.
	 */
	public void dieBee() {
		canBeAware = false;
		chasing = false;
		moving = true;
		animationRunning = false;
		spriteIndex = 4;
		this.ignorable = true;
		this.falling = true;
		verticalDirection = 1;
		verticalSpeed = 3.1f*modifier;
	}

	/**
	 * Does nothing while the item is falling, and nothing in this class ever clears falling. An
	 * obstacle gives support when its y exactly equals the collision floor and its span, widened
	 * by 1 on the right, contains the box's left or right edge. Example: a box with cx 100, cwidth
	 * 40 and floor 300 rests on an obstacle at x 130, width 64, y 300, because the right edge 140
	 * lies between 130 and 195. A floor that is off by even a fraction counts as unsupported.
	 */
	public void checkForGround(List<Obstacle> obs) {
		boolean noSupport = true;
		if (!falling) {
			int maxi = obs.size();
			for (int i = 0; i < maxi; i++) {
				Obstacle es = obs.get(i);
				float rightX = cx + cwidth;
				float leftX = cx;
				float floor = cy + cheight;
				if (!((rightX >= es.x && rightX <= es.x + es.width + 1) || (leftX >= es.x && leftX <= es.x + es.width + 1)) || (es.y != floor)) {
				} else {
					noSupport = false;
					break;
				}
			}
			if (noSupport) {
				falling = true;
				verticalDirection = 1;
				verticalSpeed = 3.1f*modifier;
			}
		}
	}

	/**
	 * pig is not read here. x and cx move together so the collision box stays aligned with the
	 * sprite.
	 */
	public void update(long currentTick, List<Obstacle> obs, PigChar pig) {
		if (moving) {
			if (horizontalSpeed != 0) {
				x += horizontalSpeed * horizontalDirection;
				cx += horizontalSpeed * horizontalDirection;
			}
			
			if (verticalSpeed != 0) {
				y += verticalSpeed * verticalDirection;
				cy += verticalSpeed * verticalDirection;
				
				// With modifier 1 and a starting speed of 3.1, the item moves 3.1, then 3.3, then
				// 3.5, because the speed grows after each move.
				if (falling) {
					verticalSpeed += 0.2f*modifier;
				} else
				if (sinVertical) {
					// The direction flips only when the item is past the limit and still moving
					// away, so an item already returning is not flipped again. Example: startY
					// 100, limit 24, y 74.5 while moving up gives 25.5 > 24, so the item turns
					// downward.
					float verticalDistance = startY-y;
					float distance = Math.abs(verticalDistance); 
					if (distance > maxVerticalDistance && 
						(
								(verticalDistance > 0 && verticalDirection < 0) ||
								(verticalDistance < 0 && verticalDirection > 0)
						))  {
							verticalDirection = verticalDirection * -1;
					}
				}
			}
			if (hasWeight) {
				checkForGround(obs);
			}
			
		}
		// Example with animationSpeed 5: if the last tick was 100, the frame does not advance at
		// tick 105 but does at tick 106, because the test is strict.
		if (animationRunning) {
			if (lastAnimationTick == 0) {
				lastAnimationTick = currentTick;
			}
			else {
				if ((lastAnimationTick + animationSpeed) < currentTick) {
					// Looping animations wrap from the last frame back to 0; one-shot animations
					// stay on the last frame.
					if (spriteIndex >= spritesInSet-1 && animationPlayTimes == 0) {
						spriteIndex = 0;
					}
					else
						if (spriteIndex < spritesInSet-1) {
							spriteIndex++;
						}
					lastAnimationTick = currentTick;
				}
				
				// This check runs on every update, not only when a frame steps, so a one-shot
				// animation that is already on its last frame stops at once.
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


	public boolean hasCollision() {
		return (collision != COLLISION_NONE);
	}
	
	public boolean checkpointCollision() {
		return (collision == COLLISION_CHECKPOINT);
	}
	public boolean circleCollision() {
		return (collision == COLLISION_CIRCLE);
	}

	


	/**
	 * Always applies the bee turn logic, whatever the sprite.
	 */
	public void turnAround() {
		beeTurnAround();
	}
	
	/**
	 * distance runs from the item's x to the pig's right edge, and distanceInBlocks is that
	 * distance in tiles. A chasing item turns back when it is more than 3 tiles to the right while
	 * moving right (negative speed), or more than 2 tiles to the left while moving left.
	 */
	public void checkAwareness(boolean runningOnFour, PigChar pig, int tileWidth) {
		
		RectF r = pig.rectF;
		float distance = x - r.right; 
		float distanceInBlocks = distance / tileWidth; 
		if (chasing) {
			if ((distanceInBlocks > 3 && horizontalSpeed < 0) ||
					(distanceInBlocks < -2 && horizontalSpeed > 0)) {
				turnAround();
			}
			
		} else if (distance > 0 && frontTrigger) {
			if (runningOnFour && (distanceInBlocks < sneakBlocks)) {
				moving = true;
				isAware = true;
				animationRunning = true;
			}
			if (!runningOnFour && distanceInBlocks < awareBlocks) {
				moving = true;
				isAware = true;
				animationRunning = true;
			}
		} else if (!frontTrigger && distance < 0){
			if ((distanceInBlocks * -1)  > 3) {
				moving = true;
				horizontalSpeed = (pig.baseSpeed+pig.dpi.beerBaseSpeedInc) * -1;
				isAware = true;
				animationRunning = true;
				if (canChase) {
					if (beesTrackHeight) {
						startY = pig.rectF.top;
					}
					chasing = true;
				}
			}
		}
	}


}
