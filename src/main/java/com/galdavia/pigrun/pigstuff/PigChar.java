/*
 * Runner player character that keeps its position, speeds, movement state and current sprite cell,
 * and turns input, power-ups, damage and obstacle contact into jumps, climbs, rolls, hooks and
 * deaths. checkCollisions first applies this tick's speed changes through updateSpeedWithAccel,
 * then tests a collision box shifted by those speeds against each obstacle and settles on landing,
 * climbing, hooking, crashing or falling. update then moves y by ySpeed, runs the power-up and
 * invulnerability timers, takes frames from the PigAnimator or steps them on a millisecond beat,
 * and rebuilds the rectangles that draw and the CollisionTest methods read. State is mostly public
 * flags that these methods and the game share.
 */
package com.galdavia.pigrun.pigstuff;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galdavia.framework.common.SPadding;
import com.galdavia.pigrun.entities.Entity;
import com.galdavia.pigrun.graphics.Sprite;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.levels.stats.RunStats;
import com.galdavia.pigrun.objects.DisplayItem;
import com.galdavia.pigrun.objects.Obstacle;
import com.galdavia.pigrun.objects.PocketItem;
import com.galdavia.pigrun.settings.GameDifficulty;
import com.galdavia.pigrun.settings.VideoSettings;
import com.galdavia.pigrun.ui.GameUI;

import java.util.List;

/**
 * Movement state is split between the movement code and a set of boolean flags (jumping, landing,
 * climbing, burning and others), and most methods read both.
 */
public class PigChar {

	/**
	 * Source of every scaled speed, acceleration and base position used here.
	 */
	public VideoSettings dpi;

	/**
	 * x is the sprite's left edge; y is its bottom edge relative to groundLevel, so a smaller y is
	 * higher on screen.
	 */
	public float x, y;

	/**
	 * Row indices into sprites[frameY][frameX]; the butt stomp reuses the landing row at column 4.
	 */
	private int RUNNING_SPRITE_Y = 0;
	private int JUMPING_SPRITE_Y = 1;
	private int LANDING_SPRITE_Y = 2;
	private int CLIMBING_SPRITE_Y = 3;
	private int ROLLING_SPRITE_Y = 4;
	private int FLYING_SPRITE_Y = 5;

	private int DIVE_1_SPRITE_Y = 7;

	private int BUTT_STOMP_SPRITE_Y = 2;
	private int BUTT_STOMP_SPRITE_X = 4;

	private int JUMPDOWN_SPRITE_Y = 8;

	private int CLIMBUP_SPRITE_Y = 9;

	/**
	 * Frame counts per row, used as modulo bounds when stepping frameX; landing plays frames 0 and
	 * 1, then alternates 2 and 3.
	 */
	private int RUNNING_SPRITE_COUNT = 7;
	private int RUNNING_FRAME_DIRECTION = 1;
	private int JUMPING_SPRITE_COUNT = 2;
	private int LANDING_SPRITE_COUNT = 2;
	private int LANDING_CHANGE_SPRITE = 2;
	private int CLIMBING_SPRITE_COUNT = 2;
	private int ROLLING_SPRITE_COUNT = 8;
	private int FLYING_SPRITE_COUNT = 2;

	private int DIVE_1_SPRITE_COUNT = 5;
	private int DIVE_1_SPRITE_REPEAT_FROM = 1;

	private final int[] spriteMaxIndex = { RUNNING_SPRITE_COUNT - 1, 3, 5, 6, ROLLING_SPRITE_COUNT, 1, 4, DIVE_1_SPRITE_COUNT - 1, DIVE_1_SPRITE_COUNT - 1, CLIMBUP_SPRITE_Y, JUMPDOWN_SPRITE_Y };

	/**
	 * Once set to MOVE_DEATHROLL, setMovement refuses every further change.
	 */
	private int movement = MOVE_RUNNING;

	public static final int MOVE_RUNNING = 0;
	public static final int MOVE_GROUND_DIVE = 1;
	public static final int MOVE_FALLING_DOWN = 2;
	public static final int MOVE_CLIMBING = 3;
	public static final int MOVE_WALL_JUMP = 4;
	public static final int MOVE_BUTT_STOMP = 5;
	public static final int MOVE_CORNER_CLIMB = 6;
	public static final int MOVE_DEATHROLL = 7;

	public int JUMP_HEIGHT = 0;

	/**
	 * JUMP_SPEED_DECREASE is added to ySpeed on every accel step while jumping, so it acts as
	 * gravity during the rise.
	 */
	public float LANDING_SPEED = 0;
	public float JUMP_SPEED_DECREASE = 0;
	public float SPRINT_SPEED_INCREASE = 0;
	public float CLIMB_SPEED_INCREASE = 0;
	/**
	 * Replaced in the constructor; landings faster than this start a roll.
	 */
	public float CRASH_LANDING_SPEED = 8;

	public boolean inLiquid = false;

	public int BASE_X = 0;

	public float speedIncrease = 0;
	public boolean slowdown = false;
	public boolean falling = false;
	public boolean painless = false;
	public int currentJumpHeight = 0;
	public int groundLevel = 0;

	public boolean endOfDance = false;
	public boolean dancing = false;

	public int animation = ANIM_RUNNING;
	public int jumpCount = 0;
	int frameX, frameY, jumpIncrease = 0, jumpCountIncrease = 0, halfOfHeight = 0;

	/**
	 * tickCount counts update calls; the beer, pepper and painless timers compare against it in
	 * ticks, while fartStart is compared with wall-clock milliseconds.
	 */
	long tickCount = 0, pepperEffectStart = 0, beerEffectStart = 0;
	/**
	 * rectF is the full sprite box; crectF is the same box inset by the current padding and is
	 * what every collision test uses.
	 */
	public RectF rectF = new RectF();
	public RectF crectF = new RectF();
	public float movementTrap = 0;
	public boolean dead = false;

	public float currentSpeed = 0, baseSpeed = 0, startSpeed = 0;

	public static final int ANIM_NONE = 0;
	public static final int ANIM_RUNNING = 1;
	public static final int ANIM_RUNNING_UPWARDS = 2;
	public static final int ANIM_ROTATING = 3;

	PigAnimator animator = null;

	public int width, height;

	public Pockets pockets = null;

	GameUI.InputState prevState = null;

	Bitmap pigBm, sprites[][] = null;

	PigState pigState = null;

	SPadding runPadding = null;
	SPadding climbPadding = null;
	SPadding crawlPadding = null;
	SPadding hookPadding = null;

	/**
	 * Current inset used by updateRects; switched between run, climb, crawl and hook paddings as
	 * the pose changes.
	 */
	SPadding padding = null;

	GameDifficulty difficulty = null;

	public boolean controlable = true;

	float jumpDistance = 0;
	int frameCounter = 0;

	/**
	 * PAINLESS, BEER and FIRE durations are in update ticks; FART_DURATION is in milliseconds.
	 */
	public static final long PAINLESS_DURATION = 50;
	public static final long BEER_DURATION = 40;
	public static final long FIRE_DURATION = 40;
	public static final int FART_DURATION = 30;
	public static int JUMP_MAX_COUNT = 2;

	/**
	 * Set by a side collision so the next updateSpeedWithAccel skips gravity and pending speed
	 * changes for one call; cleared at the end of that call.
	 */
	boolean noAccel = false;

	/**
	 * speedInc and baseSpeedInc are one-shot increments queued by power-ups and applied, then
	 * zeroed, on the next accel step.
	 */
	private float speedInc = 0, baseSpeedInc = 0, slowDownSpeed = 0;

	/**
	 * Minimum milliseconds between running frames at each speed band; a smaller value gives a
	 * faster leg animation.
	 */
	public static final int SPEED_RUNNING_NORMAL = 65, SPEED_RUNNING_FASTER = 50, SPEED_RUNNING_FAST = 35;
	public static final int ANIMATION_SPEED_NORMAL = 80, ANIMATION_SPEED_FASTER = 65, ANIMATION_SPEED_FAST = 50;

	public boolean jumpPressed = false;

	private long lastFart = 0;

	PigRunGame game;

	boolean flyInNextUpdate = false;
	int srcX = 0, srcY = 0;
	boolean hooked = false;
	int testCycle = 0;

	/**
	 * Scratch rectangle refilled for every obstacle; underR aliases it, which only works because
	 * the loop breaks right after underR is set.
	 */
	RectF obstacleRect = new RectF();

	public boolean shake = false;
	public boolean isInJump = false;

	public final Paint testPaint = new Paint();
	int colRectHalfWidth, colRectHalfHeight, colRectWidth, colRectHeight;

	/**
	 * The order matters: game, padding and animator must exist before reset(), which reads
	 * game.SPRITE_SIZE, calls animator.end() and builds rectangles from the padding; the collision
	 * box sizes are then read from the crectF that reset() built.
	 */
	public PigChar(PigRunGame myView, SpriteSet charSet, VideoSettings dpi, GameDifficulty diff) {

		testPaint.setStrokeWidth(1);
		testPaint.setStyle(Paint.Style.STROKE);
		testPaint.setColor(Color.RED);
		testPaint.setAlpha(255);

		difficulty = diff;

		this.dpi = dpi;

		game = myView;

		pigBm = null;

		runPadding = dpi.getScaledPadding(new SPadding(24, 3, 6, 0, "run"));
		climbPadding = dpi.getScaledPadding(new SPadding(24, 0, 0, 0, "climb"));
		crawlPadding = dpi.getScaledPadding(new SPadding(10, 24, 0, 0, "crawl"));
		hookPadding = dpi.getScaledPadding(new SPadding(10, 0, 0, 22, "hook"));

		changePadding(runPadding);

		pigState = new PigState();
		sprites = charSet.sprites;
		animator = new PigAnimator();
		height = charSet.size.h;
		width = charSet.size.w;
		halfOfHeight = (height / 2);

		// Upward speeds are negative (a jump starts at jumpSpeed and ends when ySpeed reaches 0),
		// so negating jumpSpeed gives a downward speed of the same size.
		CRASH_LANDING_SPEED = this.dpi.jumpSpeed * (-1);

		LANDING_SPEED = this.dpi.landSpeed;

		reset();

		colRectHalfWidth = (int) (crectF.width() / 2);
		colRectHalfHeight = (int) (crectF.height() / 2);

		colRectWidth = (int) (crectF.width());
		colRectHeight = (int) (crectF.height());
	}

	/**
	 * Records the horizontal distance covered in the air as one jump, only when some distance was
	 * accumulated, then clears it for the next jump.
	 */
	private void jumpEnded() {

		isInJump = false;

		if (jumpDistance != 0) {
			game.stats.addJumpWithDistance(jumpDistance);
			jumpDistance = 0;
		}
	}

	public void reset() {

		startSpeed = dpi.pigStartSpeed;

		endOfDance = false;
		dancing = false;
		finalRun = false;
		controlable = true;

		animator.end();

		pockets = new Pockets(difficulty);

		posY = 0;
		xSpeed = ySpeed = 0;
		// Spawns the pig spawnHeightSprites tiles above the ground, already in the landing state
		// at landSpeed, so it drops in.
		y = (difficulty.spawnHeightSprites * game.SPRITE_SIZE) * (-1);

		BASE_X = dpi.pigBaseX;

		x = dpi.pigBaseX;

		currentSpeed = startSpeed;
		baseSpeed = startSpeed;

		slowDownSpeed = dpi.slowDownSpeed;

		ySpeed = dpi.landSpeed;

		movement = MOVE_RUNNING;

		changePadding(runPadding);

		dead = false;
		sprinting = false;
		burning = false;
		finalRun = false;
		farting = false;
		rolling = false;
		climbing = false;
		landing = false;
		jumping = false;
		landing = true;
		canJump = true;
		rotationFrames = 0;
		fartFrame = 0;
		frameX = 0;
		fartStart = 0;
		lastBeat = 0;
		currentJumpHeight = 0;
		speedIncrease = 0;
		pepperEffectStart = 0;
		beerEffectStart = 0;
		tickCount = 0;
		jumpCount = 0;

		updateRects();

		resetJumpHeightCounter();
	}

	public boolean canUseItems() {
		return (!climbing && !hooked && !finalRun && !burning && !sprinting);
	}

	public void changePadding(SPadding newPadding) {
		padding = newPadding;
	}

	/**
	 * Jump acts on the press edge only: goUp runs when jump is down now but was up last call.
	 * Releasing jump while still rising faster than jumpSpeedLimit clamps ySpeed to that limit,
	 * which shortens the jump. use and action are cleared after acting, so one press triggers one
	 * action.
	 */
	public void updateWithInputs(GameUI gui) {

		if (controlable) {

			if (prevState == null) {
				prevState = gui.new InputState();
			}

			if (gui.state.jump && prevState != null && !prevState.jump) {
				this.goUp(true, dpi.jumpSpeed);
			}

			if (this.prevState.jump && !gui.state.jump && ySpeed < dpi.jumpSpeedLimit) {
				ySpeed = dpi.jumpSpeedLimit;
			}

			if (gui.state.use) {
				this.useItem();
				gui.state.use = false;
			}

			if (gui.state.action) {
				this.dive();
				gui.state.action = false;
			}

			prevState.jump = gui.state.jump;
			prevState.use = gui.state.use;
			prevState.action = gui.state.action;
		}
	}

	/**
	 * Returns false only when no usable item exists. When items are blocked by climbing, hooking,
	 * the final run, flying or sprinting, it returns true without consuming anything.
	 */
	public boolean useItem() {

		boolean result = true;

		int itemID = pockets.getUsableItemID();

		if (itemID == 0) {
			result = false;
		} else {

			if (canUseItems()) {

				pockets.useItem();

				// Only BEER and PEPPER have an effect. Any other id is consumed without effect.
				if (itemID == PocketItem.BEER) {
					usedBeer();
					game.stats.beersUsed++;
					game.stats.fartCount++;
				}

				if (itemID == PocketItem.PEPPER) {
					usedPepper();
					game.stats.peppersUsed++;
					game.stats.fartCount++;
				}
			}
		}

		return result;
	}

	/**
	 * Each call, gravity is added to ySpeed: JUMP_SPEED_DECREASE while jumping (a third of it in
	 * liquid), and landAccel while landing (doubled for a butt stomp). During slowdown,
	 * currentSpeed drops by slowDownSpeed per call and then snaps to baseSpeed. For example,
	 * current 12, base 8 and step 1.5 go 10.5, 9, 7.5, then 8 with slowdown cleared. Distance
	 * stats are added even when noAccel is set.
	 */
	public void updateSpeedWithAccel() {

		if (noAccel == false) {

			if (jumping && movement != MOVE_WALL_JUMP) {

				if (!inLiquid) {
					ySpeed = ySpeed + JUMP_SPEED_DECREASE;
				} else {
					ySpeed = ySpeed + (JUMP_SPEED_DECREASE / 3);
				}

			} else if (landing == true) {

				if (movement == PigChar.MOVE_BUTT_STOMP) {
					ySpeed = ySpeed + (dpi.landAccel * 2);
				} else {
					ySpeed = ySpeed + (dpi.landAccel);
				}
			}

			if (!finalRun) {

				if (noAccel == false && speedInc != 0) {
					currentSpeed += speedInc;
					speedInc = 0;
				}

				if (noAccel == false && baseSpeedInc != 0) {
					baseSpeed += baseSpeedInc;
					baseSpeedInc = 0;
				}

				if (slowdown) {

					if (currentSpeed > baseSpeed) {
						currentSpeed -= slowDownSpeed;
					} else {
						currentSpeed = baseSpeed;
						slowdown = false;
					}
				}
			}
		}

		if (!finalRun) {

			if (isInJump) {
				jumpDistance += currentSpeed;
				game.stats.airDistance += currentSpeed;
			}

			if (currentSpeed > 0) {

				game.stats.travelDistance += currentSpeed;

				if (hooked) {
					game.stats.spiderPigDistance += currentSpeed;
				}
			}
		}

		this.noAccel = false;
	}

	public boolean isRunningOnFour() {
		return (movement == PigChar.MOVE_GROUND_DIVE);
	}

	public boolean isDiving() {
		return (movement == PigChar.MOVE_GROUND_DIVE);
	}

	/**
	 * Does nothing while climbing or already diving. On the ground, and not hooked or flying, it
	 * starts a crawl. Otherwise it ends flying and drives the pig straight down as a butt stomp,
	 * at the negated jump speed.
	 */
	public void dive() {

		if (movement != MOVE_GROUND_DIVE && climbing == false) {

			this.changePadding(this.crawlPadding);

			if (ySpeed == 0 && !hooked && !burning) {

				frameY = DIVE_1_SPRITE_Y;
				frameX = 0;
				movement = MOVE_GROUND_DIVE;

			} else {

				endFlying();

				ySpeed = (-1) * dpi.jumpSpeed;
				frameY = BUTT_STOMP_SPRITE_Y;
				frameX = BUTT_STOMP_SPRITE_X;
				movement = MOVE_BUTT_STOMP;
			}
		}
	}

	public boolean sprinting, burning, finalRun, farting, rolling, climbing, landing, jumping, canJump;
	int rotationFrames, fartFrame;
	long fartStart;
	long burnStart;
	long lastBeat;
	public float xSpeed, ySpeed;
	int posX, posY;

	/**
	 * Called once per frame. It moves vertically, updates stats and timers, lets the animator or
	 * the beat stepper pick the sprite cell, then rebuilds the rectangles and the sprite-sheet
	 * source offsets.
	 */
	public void update() {

		++tickCount;

		// Only y moves here; x changes only during the final run.
		y += ySpeed;

		if (climbing && ySpeed < 0) {
			game.stats.climbedHeight += (-ySpeed);
		} else {

			if (ySpeed != 0) {

				if (!isInJump) {
					isInJump = true;
				}

				if (ySpeed < 0) {
					game.stats.jumpedHeight += (-ySpeed);
				}
			}
		}

		// fallDown sets currentSpeed to fallBackSpeed. A negative value is kept while falling, and
		// otherwise it is replaced by baseSpeed.
		if (!falling && currentSpeed < 0) {
			currentSpeed = baseSpeed;
		}

		// During the final run the pig walks right at xSpeed and stops 48 px before the right
		// edge. Each animation beat removes a fifth of finalRunSpeed, and once xSpeed is no longer
		// positive the dance animation starts.
		if (finalRun) {

			if (x > game.canvasWidth - width - 48) {
				xSpeed = 0;
			}

			if (xSpeed > 0) {

				x += xSpeed;

				if (x > game.canvasWidth) {
					endOfDance = true;
				}

			} else {

				if (!dancing) {
					rolling = false;
					dancing = true;
					animator.startAnimation(PigAnimator.Animation.DANCE1);
				}
			}

		} else if (movement == MOVE_RUNNING || movement == MOVE_GROUND_DIVE) {

			if (currentSpeed <= 0) {
				currentSpeed = baseSpeed;
			}
		}

		currentJumpHeight = (int) y;

		if (jumping || movement == MOVE_WALL_JUMP) {

			// A wall jump turns back into climbing as soon as the next gravity step would stop the
			// rise; a normal jump switches to landing at its apex, when ySpeed reaches zero or
			// more.
			if (movement == MOVE_WALL_JUMP && (ySpeed + dpi.jumpSpeedDecrease) >= 0) {
				// wall jump caused us to climb again after it has begun to fall down
				this.jumping = false;
				this.landing = false;
				this.climbing = true;
				setMovement(MOVE_CLIMBING);
				animator.end();
			} else {

				if (ySpeed >= 0) {
					jumping = false;
					landing = true;
				}
			}
		}

		if (climbing) {
			canJump = false;
		}

		// The air-jump counter refills only when the pig is neither rising nor descending.
		if (!jumping && !landing) {
			jumpCount = 0;
		}

		long currentTime = System.currentTimeMillis();
		long frameDelta = currentTime - lastBeat;

		if (farting) {

			if (currentTime - fartStart > FART_DURATION) {
				farting = false;
			}
		}

		if (painless) {

			if (tickCount - painlessStart > PAINLESS_DURATION) {
				pigFeelPainAgain();
			}
		}

		if (sprinting) {

			if (tickCount - beerEffectStart > BEER_DURATION) {
				endSprinting();
			} else {

				if (tickCount - beerEffectStart < BEER_DURATION) {

					if ((tickCount - lastFart) > 6) {
						game.addFartDecoration();
						lastFart = tickCount;
					}
				}
			}
		}

		if (burning) {

			if (tickCount - pepperEffectStart > FIRE_DURATION) {
				endFlying();
			}
		}

		// While an animation runs, its frames override the beat stepper and can shift y and
		// moveCameraX. A null frame means it finished, and the finished animation's id picks what
		// follows.
		if (animator.active) {

			PigAnimator.AnimFrame animFrame = animator.update(currentTime);

			if (animFrame != null) {
				frameX = animFrame.frameX;
				frameY = animFrame.frameY;
				y += animFrame.deltaY;
				moveCameraX = animFrame.deltaX;
			} else if (animator.animId == PigAnimator.Animation.DANCE1) {
				game.levelCompleted();
			} else if (animator.animId == PigAnimator.Animation.DEATHROLL) {

				// After the roll started by die(), the roll repeats while the pig is still faster
				// than its start speed or moving vertically. Otherwise DEATHROLL_END plays, and its
				// end marks the pig dead and ends the game.
				if (currentSpeed > startSpeed || ySpeed != 0) {
					animator.startAnimation(PigAnimator.Animation.DEATHROLL);
				} else {
					animator.startAnimation(PigAnimator.Animation.DEATHROLL_END);
				}
			} else if (animator.animId == PigAnimator.Animation.DEATHROLL_END) {

				frameX = 8;
				frameY = 4;

				dead = true;
				game.gameOver();

			} else if (animator.animType == PigAnimator.Animation.TYPE_DANCE) {
				endOfDance = true;
				game.pigEndedVictoryDance();
			} else if (animator.animId == PigAnimator.Animation.CORNER_CLIMB) {
				climbing = false;
				setMovement(MOVE_RUNNING);
				RUNNING_FRAME_DIRECTION = 2;
				frameX = 7;
			}
		}

		// Non-running frames advance once every ANIMATION_SPEED_NORMAL ms. The checks go in this
		// priority: rolling, hooked, crawl, stomp, flying, jumping, landing, climbing. A roll
		// stops after ROLLING_SPRITE_COUNT frames.
		if (dead == false && animation != ANIM_NONE && !animator.active) {

			if (frameDelta > ANIMATION_SPEED_NORMAL) {

				frameCounter++;

				if (rolling) {

					frameX = (++frameX % ROLLING_SPRITE_COUNT);

					rotationFrames++;

					if (rotationFrames >= ROLLING_SPRITE_COUNT) {
						rolling = false;
						rotationFrames = 0;
					}
				} else {

					if (hooked) {
						frameY = CLIMBING_SPRITE_Y;
						// Hanging from a ceiling alternates columns 5 and 6 of the climbing row.
						frameX = 5 + (frameCounter % 2);
					} else if (movement == MOVE_GROUND_DIVE) {

						game.stats.crawlDistance += currentSpeed;

						frameY = DIVE_1_SPRITE_Y;
						// The crawl shows frame 0 once, then cycles columns 1 to 4 using
						// frameCounter.
						if (frameX < DIVE_1_SPRITE_REPEAT_FROM) {
							frameX++;
						} else {
							frameX = DIVE_1_SPRITE_REPEAT_FROM + (frameCounter % 4);
						}

					} else if (movement == MOVE_BUTT_STOMP) {
						frameY = BUTT_STOMP_SPRITE_Y;
						frameX = BUTT_STOMP_SPRITE_X;
					} else {

						if (burning) {
							frameY = FLYING_SPRITE_Y;
							frameX = (++frameX % FLYING_SPRITE_COUNT);
						} else {

							if (jumping) {
								frameY = JUMPING_SPRITE_Y;
								frameX = (++frameX % JUMPING_SPRITE_COUNT);
							} else {

								if (landing) {
									frameY = LANDING_SPRITE_Y;
									if (frameX < LANDING_CHANGE_SPRITE) {
										frameX++;
									} else {
										frameX = LANDING_CHANGE_SPRITE + (++frameX % LANDING_SPRITE_COUNT);
									}
								} else {

									if (climbing) {
										frameY = CLIMBING_SPRITE_Y;
										frameX = (++frameX % CLIMBING_SPRITE_COUNT);

									} else {
										if (finalRun) {
											xSpeed -= (finalRunSpeed / 5);
										}
									}
								}
							}
						}
					}
				}

				lastBeat = System.currentTimeMillis();
			}

			// Plain running plays the row back and forth (0,1,…,6,5,…,0,1), with direction 1 going
			// forward and 2 going back. The beat interval shortens from 65 to 50 ms at
			// runningFaster, and to 35 ms above runningFast or while sprinting.
			if ((isSimplyRunning() && rolling == false && !isMovement(MOVE_DEATHROLL) && finalRun == false && movement != MOVE_GROUND_DIVE && !hooked)) {

				this.changePadding(this.runPadding);

				int checkFrameCount;

				if (currentSpeed < dpi.runningFaster) {
					checkFrameCount = SPEED_RUNNING_NORMAL;
				} else {
					checkFrameCount = SPEED_RUNNING_FASTER;
				}

				if (currentSpeed > dpi.runningFast || sprinting) {
					checkFrameCount = SPEED_RUNNING_FAST;
				}

				if (frameDelta > checkFrameCount) {

					frameY = RUNNING_SPRITE_Y;

					if (RUNNING_FRAME_DIRECTION == 2) {

						if (frameX > 0) {
							frameX--;
						} else {
							frameX = 1;
							RUNNING_FRAME_DIRECTION = 1;
						}

					} else {

						if (frameX < RUNNING_SPRITE_COUNT - 1) {
							frameX++;
						} else {
							frameX--;
							RUNNING_FRAME_DIRECTION = 2;
						}
					}

					lastBeat = System.currentTimeMillis();

				}
			}
		}

		updateRects();

		// Pixel offsets of the current cell in the sprite sheet.
		srcX = frameX * width;
		srcY = frameY * height;
	}

	private void resetJumpHeightCounter() {

	}

	private boolean isMovement(int checkMove) {
		return (movement == checkMove);
	}

	/**
	 * Returns false and changes nothing once the pig is in a death roll. Entering a death roll
	 * from a wall first drops the pig off it through fallDown.
	 */
	private boolean setMovement(int move) {

		boolean result = true;

		if (movement == MOVE_DEATHROLL) {
			result = false;
		} else {

			if (move == MOVE_DEATHROLL) {

				if (movement == MOVE_CLIMBING) {
					fallDown();
				}
			}

			movement = move;
		}

		return result;
	}

	public void stopJumping() {
		jumping = false;
		ySpeed = 0;
		jumpCount = 0;
	}

	public void stopLanding() {
		landing = false;
		ySpeed = 0;
		jumpCount = 0;
	}

	/**
	 * Sets slowdown, so later accel steps ease currentSpeed back down to baseSpeed, and drops any
	 * queued speed boost.
	 */
	public void endSprinting() {
		sprinting = false;
		farting = false;
		slowdown = true;
		speedInc = 0;
	}

	public void startFlyingInput() {
		flyInNextUpdate = true;
	}

	/**
	 * Pepper flight is refused while already flying, climbing or death rolling. It cancels the
	 * beer sprint and vertical motion and queues the speed boosts that the difficulty allows.
	 */
	public void startFlying() {

		if (!burning && !climbing && !isMovement(MOVE_DEATHROLL)) {

			pepperEffectStart = tickCount;

			burning = true;
			farting = false;
			sprinting = false;
			jumping = false;
			landing = false;
			slowdown = false;

			if (difficulty.puBaseSpeedIncrease) {
				baseSpeedInc = dpi.pepperBaseSpeedInc;
			}

			if (difficulty.puSpeedIncrease) {
				speedInc = dpi.pepperSpeedIncrease;
			}

			ySpeed = 0;
			jumpCount = 0;
		}
	}

	/**
	 * Only acts while flying: the pig starts descending and its speed eases back to baseSpeed.
	 */
	public void endFlying() {

		if (burning) {
			burning = false;
			slowdown = true;
			landing = true;
		}
	}

	public void usedPepper() {
		startFlying();
		game.pigUsedItem(Sprite.PEPPER);
	}

	long painlessStart;

	/**
	 * Starts the invulnerability window that update ends after PAINLESS_DURATION ticks.
	 */
	public void pigFeelNoPain() {
		painlessStart = tickCount;
		painless = true;
	}

	public void pigFeelPainAgain() {
		painless = false;
	}

	public boolean pigCanFeelPain() {
		return painless;
	}

	/**
	 * The beer sprint lasts BEER_DURATION ticks, adds a fart decoration about every 7 ticks,
	 * refills the jump counter and, if allowed, gives a forced hop that does not count as a jump.
	 */
	public void usedBeer() {

		beerEffectStart = tickCount;

		sprinting = true;
		farting = true;
		slowdown = false;
		jumpCount = 0;

		if (difficulty.puSpeedIncrease) {
			speedInc = dpi.fartSpeedIncrease;
		}

		if (difficulty.puBaseSpeedIncrease) {
			baseSpeedInc = dpi.beerBaseSpeedInc;
		}

		game.pigUsedItem(Sprite.BEER);
		game.addFartDecoration();

		if (canJump) {
			this.goUp(false, dpi.damageJumpSpeed);
		}

		lastFart = tickCount;
	}

	/**
	 * Returns true when damage was taken or the pig died, and false when it was invulnerable,
	 * which still bounces it. If takeDamage(1) reports that the pig survives, a HURT animation, a
	 * knock-up (four times as strong for a mine), a shake and invulnerability follow; otherwise
	 * the pig dies with a roll.
	 */
	public boolean hurt(Entity entity) {

		boolean result = true;

		if (!painless) {

			if (pockets.takeDamage(1)) {

				jumpCount = 0;

				animator.end();

				frameX = 0;

				rolling = false;

				animator.startAnimation(PigAnimator.Animation.HURT);

				if (canJump) {

					if (entity.id == Entity.MINE) {
						game.stats.mineJumpCount++;
						this.goUp(false, dpi.damageJumpSpeed * 4);
					} else {
						this.goUp(false, dpi.damageJumpSpeed);
					}

					game.startShake();
				}

				pigFeelNoPain();

			} else {

				this.goUp(false, dpi.damageJumpSpeed);

				die(true, entity.spriteId);
			}
		} else {

			if (canJump) {
				this.goUp(false, dpi.damageJumpSpeed);
			}

			result = false;
		}

		return result;
	}

	/**
	 * Same rules as the Entity overload, with the BOMB sprite taking the mine's stronger knock-up.
	 */
	public boolean hurt(DisplayItem item) {
		boolean result = true;

		if (!painless) {

			if (pockets.takeDamage(1)) {

				jumpCount = 0;

				animator.end();

				frameX = 0;

				rolling = false;

				animator.startAnimation(PigAnimator.Animation.HURT);

				if (canJump) {

					if (item.spriteId == Sprite.BOMB) {
						// hit from mine
						game.stats.mineJumpCount++;
						this.goUp(false, dpi.damageJumpSpeed * 4);
					} else {
						this.goUp(false, dpi.damageJumpSpeed);
					}

					game.startShake();
				}

				pigFeelNoPain();

			} else {

				this.goUp(false, dpi.damageJumpSpeed);

				die(true, item.spriteId);
			}
		} else {

			if (canJump) {
				this.goUp(false, dpi.damageJumpSpeed);
			}

			result = false;
		}

		return result;
	}

	/**
	 * Has no effect once dead. Cause 0 is a pit death and ends the game at once. Other causes with
	 * roll set baseSpeed to 0 with slowdown, so the speed decays while DEATHROLL repeats. Only
	 * when DEATHROLL_END finishes in update does the game end.
	 */
	public void die(boolean roll, int cause) {

		if (dead == false) {

			controlable = false;

			// Cause 0 is a fall off the screen.
			game.stats.setDeath(cause == 0 ? RunStats.DEATH_PIT : RunStats.causeOfDeathBySpriteId(cause));

			if (cause != 0) {

				goDown();

				if (roll) {

					setMovement(MOVE_DEATHROLL);
					animator.startAnimation(PigAnimator.Animation.DEATHROLL);

					slowdown = true;

					baseSpeed = 0;

					dead = true;

					game.pigDied();

				} else {

					dead = true;

					game.pigDied();

					game.gameOver();
				}

			} else {

				dead = true;
				game.pigDied();
				game.gameOver();
			}
		}
	}

	/**
	 * Returns true only when a jump started. newTouch separates a player press, which counts
	 * toward jumpCount, plays an animation and reports pigJumped, from forced bounces that only
	 * set ySpeed. With JUMP_MAX_COUNT 2 and no increase, presses one and two jump and a third
	 * calls goDown; in liquid the cap is ignored and the speed halved.
	 */
	public boolean goUp(boolean newTouch, float forcedSpeed) {
		boolean result = false;
		changePadding(runPadding);

		jumpPressed = true;

		if ((hooked == false || newTouch)) {

			// While hanging, only a fresh press lets go, by dropping down.
			if (hooked && newTouch) {
				hooked = false;
				goDown();
			} else {

				if (canJump) {
					setMovement(MOVE_RUNNING);
				}

				if (falling) {
					falling = false;
					animator.end();
				}

				// A press on a wall (other than during a wall jump) drops the pig off it instead
				// of jumping.
				if (climbing && movement != MOVE_WALL_JUMP) {
					fallDown();
				} else if (canJump) {

					if (inLiquid) {
						forcedSpeed = forcedSpeed / 2;
					}

					if (jumpCount < (JUMP_MAX_COUNT + jumpCountIncrease) || inLiquid) {

						// Landing counts as airborne, so this first branch is the jump from the
						// ground; the else branch is a jump in the air, which also ends pepper
						// flight.
						if ((jumping || landing || burning) == false) {

							if (newTouch) {

								if (jumpCount > 0) {
									animator.startAnimation(PigAnimator.Animation.JUMP_FART);
								} else {
									animator.startAnimation(PigAnimator.Animation.JUMP_START);
								}

								rolling = false;
								jumpCount++;
								game.pigJumped(jumpCount);
							}

							jumping = true;

							ySpeed = forcedSpeed;

							jumpStart = y;

							result = true;

						} else {

							if (burning) {
								burning = false;
								slowdown = true;
							}

							if (newTouch) {

								if (jumpCount > 0) {
									animator.startAnimation(PigAnimator.Animation.JUMP_FART);
								} else {
									animator.startAnimation(PigAnimator.Animation.JUMP_START);
								}

								jumpCount++;
								game.pigJumped(jumpCount);
							}

							jumpStart = currentJumpHeight;

							ySpeed = forcedSpeed;

							jumping = true;

							result = true;
						}
					} else {
						goDown();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Cuts a rising jump short by switching to landing at LANDING_SPEED; it has no effect on walls
	 * or when the pig is not jumping.
	 */
	public void goDown() {
		changePadding(runPadding);

		jumpPressed = false;

		topLandingSpeed = 0;

		if (!climbing) {

			if (jumping) {
				jumping = false;
				landing = true;
				ySpeed = LANDING_SPEED;
			}
		}
	}

	/**
	 * Forces the descent state from any movement the death-roll lock allows.
	 */
	public void land() {

		setMovement(PigChar.MOVE_RUNNING);

		topLandingSpeed = 0;

		rolling = false;
		jumping = false;
		landing = true;
		ySpeed = LANDING_SPEED;
	}

	/**
	 * Starts a descent only when none is under way, so an ongoing fall keeps its speed.
	 */
	public void landFrom() {

		topLandingSpeed = 0;
		rolling = false;

		if (!jumping && !landing) {
			landing = true;
			ySpeed = LANDING_SPEED;
		}
	}

	public float jumpStart;
	public float jumpHeight;

	public float topLandingSpeed;

	/**
	 * The top edge is groundLevel + y - height, so y marks the bottom; on walls the sprite is
	 * drawn 5 px to the right.
	 */
	public void draw(Canvas canvas, float camY) {

		if (climbing == false) {
			canvas.drawBitmap(sprites[frameY][frameX], x, groundLevel + y - height + camY, null);
		} else {
			canvas.drawBitmap(sprites[frameY][frameX], x + 5, groundLevel + y - height + camY, null);
		}
	}

	/**
	 * A head-on hit against a wall: it clears the air, flight and sprint states, resets the speeds
	 * to start values and, unless the pig is in a death roll, starts it climbing at climbingSpeed.
	 * The pig is placed so its sprite's right edge meets rect.left.
	 */
	public void crashedAt(RectF rect) {

		jumpEnded();

		resetJumpHeightCounter();

		endFlying();

		stopJumping();
		stopLanding();

		if (sprinting) {
			endSprinting();
		}

		baseSpeed = startSpeed;
		currentSpeed = 0;

		speedInc = 0;
		baseSpeedInc = 0;
		slowdown = false;

		if (ySpeed == 0) {
			animator.startAnimation(PigAnimator.Animation.START_OF_CLIMB);
		} else {
			frameX = 0;
			frameY = CLIMBING_SPRITE_Y;
		}

		if (setMovement(MOVE_CLIMBING)) {
			changePadding(climbPadding);
			climbing = true;
			rolling = false;
			ySpeed = (dpi.climbingSpeed) * -1;
		}

		x = rect.left - width;

		currentSpeed = 0;

		updateRects();

		farting = false;
	}

	/**
	 * A trip over an obstacle's upper part: the pig is snapped onto its top with no motion and
	 * starts a roll.
	 */
	public void softCrash(RectF rect) {

		game.stats.trips++;

		endFlying();

		stopJumping();
		stopLanding();

		ySpeed = 0;
		xSpeed = 0;
		y = (int) rect.top - groundLevel;
		jumpCount = 0;

		startRolling();
	}

	/**
	 * Restarts the roll from frame 0; the beat stepper in update ends it after
	 * ROLLING_SPRITE_COUNT frames.
	 */
	public void startRolling() {

		jumpEnded();

		animator.end();

		rotationFrames = 0;
		frameX = 0;
		frameY = ROLLING_SPRITE_Y;

		rolling = true;
	}

	/**
	 * Leaving a wall: falling makes update keep fallBackSpeed even when it is negative, JUMP_DOWN
	 * plays, and landFrom starts the descent.
	 */
	public void fallDown() {

		canJump = true;

		climbing = false;
		falling = true;

		currentSpeed = dpi.fallBackSpeed;

		movement = MOVE_FALLING_DOWN;

		animator.startAnimation(PigAnimator.Animation.JUMP_DOWN);

		landFrom();

		updateRects();
	}

	/**
	 * Leaves the wall, puts the pig 6 px ahead of its base x and gives it a forced half-strength
	 * hop.
	 */
	public void recoverFromCollision() {

		if (inLiquid) {
			inLiquid = false;
		}

		canJump = true;

		climbing = false;

		x = BASE_X + 6;

		goUp(false, dpi.jumpSpeed / 2);

		setMovement(MOVE_RUNNING);
	}

	public float moveCameraX = 0;

	/**
	 * canJump is reset to true here and may only be cleared by the crawl check below. Speeds are
	 * applied first so the predicted box (crectF shifted by currentSpeed and ySpeed) is this
	 * tick's target. Most matching rules break out of the loop, so earlier obstacles win.
	 */
	public void checkCollisions(List<Obstacle> obs) {

		canJump = true;

		updateSpeedWithAccel();

		testCycle++;

		float pigRight = crectF.right + currentSpeed;
		float pigLeft = crectF.left + currentSpeed;
		float pigBottom = crectF.bottom + ySpeed;
		float pigTop = crectF.top + ySpeed;

		boolean COLLISION_RIGHT = false, COLLISION_UNDEROB, COLLISION_LANDED, COLLISION_ON_TOP;
		boolean COLLISION_UNDER_HOOKED, COLLISION_CLIMBING;

		COLLISION_LANDED = COLLISION_ON_TOP = COLLISION_RIGHT = COLLISION_CLIMBING = COLLISION_UNDEROB = COLLISION_UNDER_HOOKED = false;

		boolean canClimbUp = false;
		int checkedClimbObs = 0;

		RectF underR = null;

		if (pigBottom - height > game.canvasHeight) {

			// fell below the screen
			die(false, 0);
			game.gameOver();

		} else {

			int count = obs.size();

			for (int i = 0; i < count; i++) {

				Obstacle obstacle = obs.get(i);

				obstacleRect.left = obstacle.x;
				obstacleRect.top = obstacle.y;
				obstacleRect.right = obstacle.x + obstacle.width;
				obstacleRect.bottom = obstacle.y + obstacle.height;

				obstacle.drawCollision = false;

				// Lands only when falling, when the predicted bottom crosses the obstacle's top
				// while the current bottom is still above it, and when either predicted side edge
				// lies inside the obstacle.
				if (obstacle.top && ySpeed > 0 && pigBottom > obstacleRect.top && crectF.bottom < obstacleRect.top) {

					if ((pigLeft > obstacleRect.left && pigLeft < obstacleRect.right) || (pigRight > obstacleRect.left && pigRight < obstacleRect.right)) {
						obstacle.drawCollision = true;

						landedOnSurface((int) obstacleRect.top, ySpeed);
						ySpeed = 0;
						COLLISION_LANDED = true;
						break;
					}
				} else if (isMovement(MOVE_DEATHROLL)) {

					if ((pigRight > obstacleRect.left && pigRight < obstacleRect.right) || pigLeft > obstacleRect.left && pigLeft < obstacleRect.right) {

						if (pigBottom == obstacleRect.top) {
							obstacle.drawCollision = true;
							COLLISION_ON_TOP = true;
						}
					}

					continue;
				}

				if (hooked) {

					if (obstacle.bottom) {

						if (pigTop == obstacleRect.bottom) {

							if ((pigLeft > obstacleRect.left && pigLeft < obstacleRect.right) || pigRight > obstacleRect.left && pigRight < obstacleRect.right) {
								COLLISION_UNDER_HOOKED = true;
								break;
							}
						}
					}
				}

				if (movement == MOVE_GROUND_DIVE) {

					// While crawling, an obstacle whose underside is within one jump step plus
					// half the sprite height above the predicted top blocks jumping.
					float topLimit = pigTop + dpi.jumpSpeed - halfOfHeight;

					if (topLimit < obstacleRect.bottom && pigBottom > obstacleRect.bottom) {

						if ((pigRight < obstacleRect.right && pigRight > obstacleRect.left) || (pigLeft < obstacleRect.right && pigLeft > obstacleRect.left)) {
							canJump = false;
						}
					}
				}

				if (!climbing) {

					if (obstacle.bottom && !COLLISION_RIGHT) {

						// Rising into an underside stops the rise, or hooks to it while jump is
						// still held.
						if (ySpeed < 0) {

							if (pigTop < obstacleRect.bottom && pigBottom > obstacleRect.bottom) {

								if ((crectF.right < obstacleRect.right && crectF.right > obstacleRect.left) || (crectF.left < obstacleRect.right && crectF.left > obstacleRect.left)) {
									// undersurface detected
									COLLISION_UNDEROB = true;

									if (prevState.jump) {
										COLLISION_UNDER_HOOKED = true;
										underR = obstacleRect;
									}
									break;
								}
							}
						}
					}
				}

				if (movement == MOVE_CLIMBING || climbing) {

					float deltaRight = pigRight;

					// Walls count only when the predicted right edge exactly meets the obstacle's
					// left edge, as crashedAt and the gap clamp below arrange.
					if (deltaRight == obstacleRect.left) {
						checkedClimbObs++;
						// climbing wall detected

						if (pigTop >= obstacleRect.top && pigTop < obstacleRect.bottom) {
							canClimbUp = false;
							COLLISION_CLIMBING = true;
							break;
						} else if (pigBottom <= obstacleRect.bottom && pigBottom > obstacleRect.top) {

							if (obstacle.spriteId >= 8) {
								canClimbUp = false;
								COLLISION_CLIMBING = true;
								break;
							} else if (obstacle.top) {

								float deltaUp = obstacleRect.top - pigTop;

								// Room to climb over needs the gap from the predicted top to the
								// obstacle top to be at least height less two climbing steps, that
								// is the obstacle top at most two steps above the pig's bottom. For
								// example, height 64 and climbingSpeed 3 need a gap of 58.
								if (deltaUp >= (height + (dpi.climbingSpeed) * (-1) * 2)) {
									canClimbUp = true;
								}

								COLLISION_CLIMBING = true;
								break;
							}
						}
					}
				}

				if (climbing || movement == MOVE_CORNER_CLIMB) {

					float deltaRight = pigRight;

					if (deltaRight == obstacleRect.left) {

						if (((pigBottom <= obstacleRect.bottom && pigBottom > obstacleRect.top) || (pigTop > obstacleRect.top && pigTop < obstacleRect.bottom))
								|| (pigTop < obstacleRect.top && pigBottom >= obstacleRect.bottom)) {

							COLLISION_CLIMBING = true;
							obstacle.drawCollision = true;
							continue;
						}
					}
				}

				if (obstacle.top && !climbing && pigRight >= obstacleRect.left && pigRight < obstacleRect.right && pigBottom > obstacleRect.top
						&& pigBottom <= obstacleRect.bottom) {

					// Hitting the upper part trips the pig over instead of starting a climb. For
					// an obstacle with top 100 and bottom 160, a predicted bottom of 110 leaves 50
					// > 24 and trips, while 150 leaves 10 and climbs.
					if (obstacleRect.bottom - pigBottom > 24) {
						obstacle.drawCollision = true;
						softCrash(obstacleRect);
						COLLISION_ON_TOP = true;
						break;
					} else {
						COLLISION_CLIMBING = true;
						crashedAt(obstacleRect);

						break;
					}

				} else if (!climbing && pigRight >= obstacleRect.left && pigRight < obstacleRect.right) {

					if ((pigBottom <= obstacleRect.bottom && pigBottom > obstacleRect.top) || (pigTop > obstacleRect.top && pigTop < obstacleRect.bottom)) {

						// If a gap remains, currentSpeed becomes that gap so the next step ends
						// flush. For example, right edge 90, obstacle at 100 and speed 15 give
						// currentSpeed 10. Already touching or overlapping starts a climb.
						if (pigRight - obstacleRect.left != 0 && obstacleRect.left - crectF.right != 0) {
							obstacle.drawCollision = true;

							float diff = obstacleRect.left - crectF.right;

							if (diff > 0) {
								currentSpeed = diff;
								endSprinting();
							} else {
								crashedAt(obstacleRect);
							}

							noAccel = true;
							COLLISION_RIGHT = true;
							break;
						} else {
							obstacle.drawCollision = true;
							crashedAt(obstacleRect);
							COLLISION_RIGHT = true;

							break;
						}
					}
				}

				if ((pigRight > obstacleRect.left && pigRight < obstacleRect.right) || pigLeft > obstacleRect.left && pigLeft < obstacleRect.right) {

					if (pigBottom == obstacleRect.top) {
						obstacle.drawCollision = true;
						COLLISION_ON_TOP = true;
					}
				}
			}

			// A side hit overrides everything; otherwise climbing keeps the pig rising and starts
			// CORNER_CLIMB when there is room to climb over.
			if (!COLLISION_RIGHT) {

				if (COLLISION_CLIMBING) {

					if (movement != MOVE_CORNER_CLIMB) {
						climbing = true;
						ySpeed = -dpi.climbingSpeed;
					}

					if (canClimbUp) {

						if (animator.active && animator.animId != PigAnimator.Animation.CORNER_CLIMB) {
							animator.end();
							animator.startAnimation(PigAnimator.Animation.CORNER_CLIMB);
						} else if (animator.active == false) {
							animator.startAnimation(PigAnimator.Animation.CORNER_CLIMB);
						}
					}

				} else {

					// With no surface underfoot, the pig hooks, or stops rising under a ceiling
					// (starting to land once jump is released), or else the branch below runs.
					if (!COLLISION_LANDED && !COLLISION_ON_TOP) {

						if (COLLISION_UNDER_HOOKED) {

							if (!hooked) {
								hookedToSurface((int) underR.bottom);
							}

						} else if (COLLISION_UNDEROB) {

							ySpeed = 0;

							if (jumpPressed == false) {
								landing = true;
							}

						} else {

							hooked = false;

							if (!isSimplyRunning() && (!isMovement(MOVE_DEATHROLL) || ySpeed != 0)) {

								if (climbing) {
									recoverFromCollision();
								} else {

									if (!burning) {
										if (sprinting) {
											speedIncrease = SPRINT_SPEED_INCREASE;
										}
									}
								}
							} else {
								// Reached when the pig runs without support, or death-rolls with
								// no vertical speed; either way it starts falling.
								land();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The y value puts the sprite's top exactly on the ceiling: the top edge groundLevel + y -
	 * height equals bottomOfTheSurface.
	 */
	public void hookedToSurface(int bottomOfTheSurface) {

		resetJumpHeightCounter();

		animator.startAnimation(PigAnimator.Animation.HOOK_TO_CEILING);

		ySpeed = 0;

		y = bottomOfTheSurface - groundLevel + height;
		landing = false;
		climbing = false;
		jumping = false;
		hooked = true;

		changePadding(hookPadding);
		updateRects();
	}

	/**
	 * With this y, crectF.bottom equals topOfTheSurface exactly, which the exact pigBottom == top
	 * checks in checkCollisions rely on. A butt stomp turns into a crawl with a shake. Otherwise a
	 * landing slower than CRASH_LANDING_SPEED resets the run frame and a faster one rolls.
	 */
	public void landedOnSurface(int topOfTheSurface, float landingSpeed) {

		jumpEnded();

		resetJumpHeightCounter();

		ySpeed = 0;

		y = topOfTheSurface - groundLevel + padding.bottom;

		landing = false;
		falling = false;
		climbing = false;

		if (!isMovement(MOVE_DEATHROLL)) {

			if (movement == MOVE_FALLING_DOWN) {
				setMovement(PigChar.MOVE_RUNNING);
			} else if (movement == MOVE_BUTT_STOMP) {

				animator.startAnimation(PigAnimator.Animation.SWIRL);

				game.startShake();
				game.stats.groundShakes++;

				setMovement(PigChar.MOVE_GROUND_DIVE);

			} else {

				if (landingSpeed < CRASH_LANDING_SPEED) {

					if (!isMovement(MOVE_DEATHROLL) && movement != MOVE_GROUND_DIVE && movement != MOVE_CORNER_CLIMB) {
						frameX = 0;
						frameY = RUNNING_SPRITE_Y;
					}

				} else if (landingSpeed > CRASH_LANDING_SPEED) {
					startRolling();
				}
			}
		}
	}

	public boolean isSimplyRunning() {
		return !landing && !jumping && !burning && !falling && !climbing && !isMovement(MOVE_DEATHROLL);
	}

	public boolean CollisionTest(RectF rect) {

		boolean intersects = false;

		intersects = RectF.intersects(this.crectF, rect);
		return intersects;
	}

	/**
	 * A butt stomp on a BEE kills it and bounces the pig, refilling its air jumps; the method
	 * still returns true for that contact.
	 */
	public boolean CollisionTest(Entity entity) {

		boolean intersects = false;

		if (entity.killable) {
			intersects = RectF.intersects(this.crectF, entity.collisionRect);

			// Butt stomping a BEE kills it and bounces. Resetting jumpCount restores the air jumps.
			if (entity.id == Entity.BEE && intersects && movement == MOVE_BUTT_STOMP) {

				entity.ignorable = true;
				entity.killed = true;
				entity.killable = false;

				if (canJump) {
					// killed bee
					jumpCount = 0;
					this.goUp(false, dpi.damageJumpSpeed);

					game.stats.beeStompCount++;
				}
			}

		} else {
			intersects = RectF.intersects(this.crectF, entity.collisionRect);
		}

		return intersects;
	}

	/**
	 * Same stomp rule as the Entity overload, matching either bee sprite against the given
	 * rectangle.
	 */
	public boolean CollisionTest(RectF rect, DisplayItem item) {

		boolean intersects = false;

		if (item.killable) {
			intersects = RectF.intersects(this.crectF, rect);

			if ((item.spriteId == Sprite.ENEMY_BEE_FRONT || item.spriteId == Sprite.ENEMY_BEE_BACK) && intersects && movement == MOVE_BUTT_STOMP) {

				item.ignorable = true;
				item.killed = true;
				item.killable = false;

				if (canJump) {
					// killed bee
					jumpCount = 0;
					this.goUp(false, dpi.damageJumpSpeed);

					game.stats.beeStompCount++;
				}
			}

		} else {
			intersects = RectF.intersects(this.crectF, rect);
		}

		return intersects;
	}

	public boolean CheckpointReached(float checkX) {
		return x > checkX;
	}

	float finalRunSpeed;

	/**
	 * Runs once. The pig walks at lastSpeed minus 0.8 (5 becomes 4.2) with currentSpeed 0, and
	 * update then decelerates it and starts the dance.
	 */
	public void finalRun(float lastSpeed) {

		if (finalRun == false) {

			controlable = false;

			jumpEnded();
			endFlying();
			endSprinting();

			animator.startAnimation(PigAnimator.Animation.STOP);

			setMovement(PigChar.MOVE_RUNNING);

			burning = false;
			sprinting = false;

			rolling = false;
			finalRun = true;

			finalRunSpeed = lastSpeed - 0.8f;
			xSpeed = finalRunSpeed;
			currentSpeed = 0;
		}
	}

	public void victoryDance() {
	}

	/**
	 * Both boxes hang upward from y, the bottom edge relative to groundLevel. With height 64,
	 * groundLevel 400, y 0 and padding top 3, bottom 0, rectF spans 336 to 400 and crectF spans
	 * 339 to 400.
	 */
	private void updateRects() {

		float posY = this.y - height;

		float ch = height - padding.top - padding.bottom;
		float cw = width - padding.left - padding.right;
		float cposY = posY + padding.top;

		this.rectF.left = this.x;
		this.rectF.top = groundLevel + posY;
		this.rectF.right = this.x + width;
		this.rectF.bottom = groundLevel + posY + height;

		this.crectF.left = this.x + padding.left;
		this.crectF.top = groundLevel + cposY;
		this.crectF.right = this.x + padding.left + cw;
		this.crectF.bottom = groundLevel + cposY + ch;
	}

}
