/*
 * An enemy bee whose sprite row, collision padding and speeds depend on one of four types. Each
 * tick it tests collision with the pig, may check awareness, moves, and advances its animation.
 * The constructor fills the Entity and Enemy fields, then calls applyPadding and then setupRects
 * so that the collision box follows the scaled padding. When the pig comes in range,
 * checkAwareness starts the bee moving and may switch it to chasing; while chasing, beeTurnAround
 * flips it between slow leftward and fast rightward settings. dieBee puts the bee into a fall that
 * speeds up, which update then carries out.
 */
package com.galdavia.pigrun.entities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.Sprite;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.pigstuff.PigChar;
import com.galdavia.pigrun.pigstuff.PigRunGame;

public class Bee extends Enemy {

	public int beeType = 0;

	/**
	 * Values for the constructor's dropType. DROP and CANNON bees are single still frames that
	 * differ only in spriteIndex, and they can never become aware.
	 */
	public static final int FRONT_ATTACK = 0, BACK_ATTACK = 1, DROP = 2, CANNON = 3;

	/**
	 * When true, the bee copies the pig's top edge into startY on waking, which recentres its
	 * vertical bobbing on the pig's height.
	 */
	public boolean trackHeight = true;

	public final Paint p = new Paint();

	public Bee(int dropType, float posX, float posY, PigRunGame g) {
		p.setColor(Color.RED);
		id = Entity.BEE;
		spriteId = Sprite.ENEMY_BEE_FRONT;
		
		trackHeight = g.difficulty.beesTrackHeight;
		chasing = false;
		beeType = dropType;
		mod = g.dpi.modifier;
		x = posX;
		y = posY;
		sinVertical = true;
		moving = false;
		matrix = new Matrix();
		useMatrix = true;
		hurts = true;
		// setup the type of the bee (and the animation)
		spriteSetIndex = SpriteSet.ENEMIES;
		// Used by checkAwareness to turn pixel distances into block counts.
		blockWidth = g.SPRITE_SIZE;
		spriteIndex = 0;
		animationRunning = true;
		animationPlayTimes = 0;
		animationSpeed = 5;
		canBeAware = true;
		canChase = true;
		moving = false;
		// can be stomped on and beated up with pepper shots
		killable = true;
		paddingWasSet = true;
		verticalDirection = 1;
		// Bobbing moves 0.6*mod px per tick and reverses once the bee is more than 20*mod px from
		// startY.
		this.verticalSpeed = 0.6f * mod;
		this.maxVerticalDistance = 20.0f * mod;

		// A front bee faces left and drifts slowly; frontTrigger makes it wake only when the pig
		// is to its left.
		if (beeType == FRONT_ATTACK) {
			spritesInSet = 4;
			spriteRowIndex = 5;
			paddingLeft = 5;
			paddingTop = 18;
			paddingRight = 10;
			paddingBottom = 8;
			// set the first trigger
			frontTrigger = true;
			horizontalSpeed = 0.5f * mod;
			horizontalDirection = -1;
		} else if (beeType == BACK_ATTACK) {
			spriteRowIndex = 6;
			spritesInSet = 4;
			paddingLeft = 10;
			paddingTop = 18;
			paddingRight = 5;
			paddingBottom = 8;
			horizontalSpeed = 5.4f * mod;
			frontTrigger = false;
			horizontalDirection = 1;
			Log.v("mano", "horizontal speed: "+horizontalSpeed);
		} else if (beeType == DROP) {
			animationRunning = false;
			spriteRowIndex = 7;
			spritesInSet = 1;
			canChase = false;
			frontTrigger = false;
			backTrigger = false;
			animationSpeed = 0;
			spriteIndex = 0;
			canBeAware = false;
		} else if (beeType == CANNON) {
			canBeAware = false;
			animationRunning = false;
			spriteRowIndex = 7;
			spritesInSet = 1;
			canChase = false;
			frontTrigger = false;
			backTrigger = false;
			animationSpeed = 0;
			spriteIndex = 1;
			moving = false;
		}
		// Paddings above are raw units until applyPadding scales them by mod, and setupRects must
		// come after it. Example: width 64, left 5, right 10, mod 2 gives cwidth 64-10-20 = 34.
		size = BitmapManager.getInstance().sets[spriteSetIndex].size;
		height = size.h;
		width = size.w;
		applyPadding();
		setupRects();

	}

	/**
	 * Stops awareness and chasing and freezes on frame 4. It marks the bee ignorable so update
	 * stops testing collisions, and sets a downward fall at 3.1*mod that update raises by 0.2*mod
	 * each tick.
	 */
	public void dieBee() {
		this.canBeAware = false;
		this.chasing = false;
		moving = true;

		animationRunning = false;
		spriteIndex = 4;

		ignorable = true;
		falling = true;
		verticalDirection = 1;
		sinVertical = false;
		verticalSpeed = 3.1f * mod;
		x += 3.1f * mod;
	}

	@Override
	public void update(long tick, PigChar pig) {
		// watch for collisions
		if (hasCollision && !ignorable) {
			// The box is rebuilt from cx/cy on each tick because movement shifts cx/cy without
			// calling setupRects.
			collisionRect.left = cx;
			collisionRect.top = cy;
			collisionRect.right = cx + cwidth;
			collisionRect.bottom = cy + cheight;

			// A bee already flagged killed falls on contact instead of hurting the pig.
			if (pig.CollisionTest(this)) {
				if (killed) {
					dieBee();
				} else {
					pig.hurt(this);
				}
			}
		}

		if (canBeAware) {
			checkAwareness(pig);
		}
		
		// Both x and cx move by the same step so the collision box stays aligned with the sprite.
		if (moving) {
			if (horizontalSpeed != 0) {
				x += (horizontalSpeed * horizontalDirection);
				cx += (horizontalSpeed * horizontalDirection);
			}
			if (verticalSpeed != 0) {
				y += (verticalSpeed * verticalDirection);
				cy += (verticalSpeed * verticalDirection);
				if (falling) {
					verticalSpeed += 0.2f * mod;
				} else if (sinVertical) {
					// Reverses only when past the limit and still heading away. Example: startY
					// 100, max 20, y 121 moving down gives diff -21 and a flip to up, and the
					// direction check stops it flipping back on the next tick.
					float diff = startY - this.y;
					float distance = Math.abs(diff);
					if (distance > maxVerticalDistance) {
						if (((diff > 0) && (verticalDirection < 0))
								|| ((diff < 0) && (verticalDirection > 0))) {
							verticalDirection *= -1;

						}
					}
				}
			}
		}

		// update animation
		if (animationRunning) {
			// The first animated tick only records the time and returns, which skips the bitmap
			// assignment at the end.
			if (lastAnimationTick == 0) {
				lastAnimationTick = tick;
				return;
			}
			// Advances one frame once more than animationSpeed ticks have passed. With
			// animationPlayTimes 0 it loops, so 4 frames run 0,1,2,3,0.
			if (lastAnimationTick + animationSpeed < tick) {
				if (spriteIndex >= (spritesInSet - 1) && animationPlayTimes == 0) {
					spriteIndex = 0;
				} else if (spriteIndex < spritesInSet - 1) {
					spriteIndex++;
				}
				lastAnimationTick = tick;
			}
			// With a nonzero play count, reaching the last frame stops the animation. Later ticks
			// then set remove if removeAtTheEndOfFrames is true.
			if ((spriteIndex >= (spritesInSet - 1))
					&& (animationPlayTimes != 0)) {
				animationRunning = false;
				readyToBeRemoved = true;
				animationCounter++;
			}
		} else {
			if (readyToBeRemoved) {
				if (removeAtTheEndOfFrames) {
					remove = true;
				}
			}
		}
		// The bitmap is re-read on each tick, so row or frame changes from beeTurnAround or dieBee
		// show up at once.
		bm = BitmapManager.getInstance().sets[spriteSetIndex].sprites[spriteRowIndex][spriteIndex];
		return;
	}

	@Override
	public void draw(Canvas c, float cameraY) {
		super.draw(c, cameraY);
	}

	/**
	 * Distance runs from the bee's left x to the pig's right edge, so a positive value means the
	 * pig is to the left. Only back-trigger bees ever start chasing.
	 */
	public void checkAwareness(PigChar pig) {
		RectF r = pig.rectF;
		float distance = x - r.right;
		float distanceInBlocks = distance / blockWidth;
		if (chasing) {
			Log.v("mano", "chasing");
			if (((distanceInBlocks > 3) && (horizontalDirection == 1))
					|| ((distanceInBlocks < -2) && (horizontalDirection == -1))) {
				beeTurnAround();
			}
		} else {
			Log.v("mano", "distance in blocks: "+distanceInBlocks+" triggerFront: "+frontTrigger
					+" backtrigger: "+backTrigger);
			if (distance > 0 && frontTrigger) {
				// The defaults are sneakBlocks 2 and awareBlocks 6. A pig 4 blocks away running on
				// four goes unnoticed, but an upright pig at that distance wakes the bee.
				if (pig.isRunningOnFour() && distanceInBlocks < sneakBlocks) {
					moving = true;
					isAware = true;
					animationRunning = true;
				}
				if (!pig.isRunningOnFour() && distanceInBlocks < awareBlocks) {
					moving = true;
					isAware = true;
					animationRunning = true;
					if (trackHeight) {
						startY = pig.rectF.top;
					}
				}
			} else if (!frontTrigger && distance < 0) {
				Log.v("mano", "are we turning this on at least "+distanceInBlocks);
				// Example: blockWidth 32, distance -128 gives -4 blocks, and 4 > 3 triggers.
				if (-1.0f * distanceInBlocks > 3) {
					moving = true;
					horizontalSpeed = 1.0f
							* (pig.baseSpeed + pig.dpi.beerBaseSpeedInc);
					isAware = true;
					animationRunning = true;
					if (canChase) {
						Log.e("mano", "turning chase on");
						if (trackHeight) {
							Log.e("mano", "TRACK HEIGHT "+pig.rectF.top);
							startY = pig.rectF.top;
						}
						chasing = true;
					}
				}

			}
		}
	}

	/**
	 * Flips direction and resets the sprite row, raw padding, trigger and speed to match, then
	 * rescales the padding and rebuilds the box at the current position.
	 */
	public void beeTurnAround() {
		horizontalDirection *= -1;
		Log.v("mano", "TURN AROUND " + horizontalDirection);
		if (horizontalDirection == 1) {
			spriteRowIndex = 6;
			paddingLeft = 10;
			paddingTop = 18;
			paddingRight = 5;
			paddingBottom = 10;
			frontTrigger = false;
			horizontalSpeed = 5.4f * mod;
		} else {
			spriteRowIndex = 5;
			paddingLeft = 5;
			paddingTop = 18;
			paddingRight = 10;
			paddingBottom = 10;
			frontTrigger = true;
			horizontalSpeed = 0.5f * mod;
		}
		applyPadding();
		setupRects();

	}

}
