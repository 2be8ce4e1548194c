/*
 * Plays one frame animation at a time for a caller that polls it with the current time. The
 * constructor builds fourteen Animation objects, each a fixed list of AnimFrame steps with
 * durations, stored by id in the animations array. startAnimation picks one by id and clears the
 * play state. update then returns the frame to show, moving on when a frame has outlasted its
 * duration and replaying until playCount passes are done. After the last pass update calls end and
 * returns null, and the animator stays inactive until the next startAnimation.
 */
package com.galdavia.pigrun.pigstuff;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the frame animations of the pig, one animation at a time.
 */
public class PigAnimator {

	/**
	 * Set by startAnimation and cleared by reset, so it turns false once update finishes the final
	 * pass.
	 */
	public boolean active = false;
	
	/* ANIMATOR */
	public AnimFrame currentFrame = null;
	public Animation activeAnimation = null;
	
	/**
	 * Position in activeAnimation.frames; update moves it forward and wraps it to 0 between
	 * passes.
	 */
	private int frameIndex = 0;
	/**
	 * Frame index from the previous update; -1 after reset, so the first call after a start keeps
	 * frame 0's deltas.
	 */
	private int lastIndex = -1;
	
	/**
	 * Time at which the current frame became current; 0 makes the next update start again at frame
	 * 0.
	 */
	private long lastTime = 0;
	
	public int animId = 0;
	public int animType = 0;
	
	/**
	 * Completed passes of the active animation, compared against its playCount.
	 */
	public int playCounter = 0;
	
	/**
	 * Indexed by animation id, JUMP_DOWN to JUMP_FART. JUMP_TO_LAND has no slot.
	 */
	public Animation[] animations = new Animation[14];
	
	/**
	 * Builds every animation once; startAnimation reuses these same objects, so anything written
	 * into their frames carries over to later plays.
	 */
	public PigAnimator() {
		animations[Animation.JUMP_DOWN] = new Animation(Animation.JUMP_DOWN);
		animations[Animation.WALL_JUMP] = new Animation(Animation.WALL_JUMP);
		animations[Animation.WALL_JUMP_END] = new Animation(Animation.WALL_JUMP_END);
		animations[Animation.CORNER_CLIMB] = new Animation(Animation.CORNER_CLIMB);
		animations[Animation.START_OF_CLIMB] = new Animation(Animation.START_OF_CLIMB);
		animations[Animation.HOOK_TO_CEILING] = new Animation(Animation.HOOK_TO_CEILING);
		animations[Animation.SWIRL] = new Animation(Animation.SWIRL);
		animations[Animation.STOP] = new Animation(Animation.STOP);
		animations[Animation.DANCE1] = new Animation(Animation.DANCE1);
		animations[Animation.HURT] = new Animation(Animation.HURT);
		animations[Animation.DEATHROLL] = new Animation(Animation.DEATHROLL);
		animations[Animation.DEATHROLL_END] = new Animation(Animation.DEATHROLL_END);
		animations[Animation.JUMP_START] = new Animation(Animation.JUMP_START);
		animations[Animation.JUMP_FART] = new Animation(Animation.JUMP_FART);
	}
	
	/* METHODS */
	
	public AnimFrame update(long nowTime) {
		
		// First call after startAnimation: show frame 0 and start timing. It reads
		// activeAnimation, so startAnimation must run first.
		if (lastTime == 0) {
			currentFrame = activeAnimation.frames.get(0);
			lastTime = nowTime;
		} else {
			
			long deltaTime = nowTime - lastTime;
			
			// A frame advances only when more than its duration has passed: with duration 70 and
			// lastTime 1000, a call at 1070 keeps it and one at 1071 moves on. Timing restarts
			// from the switching call, so lateness is never made up.
			if (deltaTime > currentFrame.duration) {
				
				frameIndex++;
				
				if (frameIndex < activeAnimation.frames.size()) {
					currentFrame = activeAnimation.frames.get(frameIndex);
					lastTime = nowTime;
				} else {
					
					// Ran past the last frame, so one pass is done.
					playCounter++;
					
					// playCount 0 loops forever; otherwise DANCE1, with playCount 5, returns null
					// on the call that ends its fifth pass, and the animator is reset.
					if (playCounter >= activeAnimation.playCount && activeAnimation.playCount != 0) {
						end();
						return null;
					} else {
						
						frameIndex = 0;
						lastTime = nowTime;
						currentFrame = activeAnimation.frames.get(frameIndex);
						
					}
				}
			}
		}
		
		// a frame's movement deltas are applied only once
		if (lastIndex == frameIndex) {
			// On any call where the frame did not change the deltas are zeroed, so the caller gets
			// a frame's movement only on the call where it becomes current; the zeros are written
			// into the stored frame.
			currentFrame.deltaX = 0; 
			currentFrame.deltaY = 0;
		}
		
		lastIndex = frameIndex;
		
		return currentFrame;
	}
	
	/**
	 * animation indexes the animations array, so valid ids are 0–13; 14 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void startAnimation(int animation) {
		reset();
		
		this.active = true;
		playCounter = 0;
		activeAnimation = animations[animation];
		animId = animation;
		animType = activeAnimation.type;
	}
	
	/**
	 * Called by update after the final pass; with activeAnimation cleared, update must not run
	 * again before startAnimation.
	 */
	public void end() {
		reset();
	}
	
	/**
	 * Clears timing, frame position and the active animation but leaves playCounter, currentFrame
	 * and animId; startAnimation zeroes playCounter itself.
	 */
	public void reset() {
		animType = 0;
		lastIndex = -1;
		frameIndex = 0;
		active = false;
		lastTime = 0;
		activeAnimation = null;
	}
	
	/**
	 * One step of an animation: frameX, frameY and the deltas go to the caller, and update
	 * compares duration with the elapsed time.
	 */
	public class AnimFrame {
		
		public int frameX = 0;
		public int frameY = 0;

		public float deltaX = 0;
		public float deltaY = 0;
		
		public int duration = 70;
		
		public AnimFrame(int frameX, int frameY, float deltaX, float deltaY, int duration) {
			this.frameX = frameX;
			this.frameY = frameY;
			this.deltaX = deltaX;
			this.deltaY = deltaY;
			this.duration = duration;
		}
		
		/**
		 * Deltas stay 0 here, and a duration of 0 or less keeps the default 70, so each WALL_JUMP
		 * frame built with -1 lasts 70.
		 */
		public AnimFrame(int frameX, int frameY, int duration) {
			this.frameX = frameX;
			this.frameY = frameY;
			if (duration > 0) {
				this.duration = duration;
			}
		}
	}
	
	/**
	 * Frame list plus replay settings for one id; PigAnimator copies type into animType and reads
	 * playCount in update.
	 */
	public class Animation {
		
		public static final int JUMP_DOWN = 0;
		public static final int WALL_JUMP = 1;
		public static final int WALL_JUMP_END = 2;
		public static final int CORNER_CLIMB = 3;
		public static final int START_OF_CLIMB = 4;
		public static final int HOOK_TO_CEILING = 5;
		public static final int SWIRL = 6;
		public static final int STOP = 7;
		public static final int DANCE1 = 8;
		public static final int HURT = 9;
		public static final int DEATHROLL = 10;
		public static final int DEATHROLL_END = 11;
		public static final int JUMP_START = 12;
		public static final int JUMP_FART = 13;
		public static final int JUMP_TO_LAND = 14;

		// types of animations
		public static final int TYPE_MOVEMENT = 1;
		public static final int TYPE_DANCE = 2;
		
		/**
		 * Only DANCE1 changes this, to TYPE_DANCE.
		 */
		public int type = TYPE_MOVEMENT;
		/**
		 * Passes before update ends the animation; 0 would loop forever.
		 */
		public int playCount = 1;
		
		public int animationID = 0;
		public List<AnimFrame> frames = null;
		public boolean canBeInterrupted = true;
		
		/* CONSTRUCTORS */
		
		public Animation() {
		}
		
		/**
		 * Set up the frames of the given animation.
		 * 
		 * @param id the animation id that makes us understand to the state machine
		 * what we are trying to achieve.
		 */
		public Animation(int id) {
			// WALL_JUMP_END builds the same frames as JUMP_DOWN. Any id not listed leaves
			// frames null.
			switch(id) {
				case JUMP_DOWN:
					createJumpDownAnimation();
					break;
				case WALL_JUMP:
					createWallJumpAnimation();
					break;
				case WALL_JUMP_END:
					createJumpDownAnimation();
					break;
				case CORNER_CLIMB:
					createCornerClimbAnimation();
					break;
				case START_OF_CLIMB:
					createStartOfClimbAnimation();
					break;
				case HOOK_TO_CEILING:
					createHookAnimation();
					break;
				case SWIRL:
					createSwirlAnimation();
					break;
				case STOP:
					createStopAnimation();
					break;
				case DANCE1:
					createDanceAnimation();
					break;
				case HURT:
					createHurtAnimation();
					break;
				case DEATHROLL:
					createDeathRollAnimation();
					break;
				case DEATHROLL_END:
					createDeathRollEndAnimation();
					break;
				case JUMP_START:
					createJumpStartAnimation();
					break;
				case JUMP_FART:
					createJumpFartAnimation();
					break;
			}
		}


		/* METHODS */

		private void createJumpFartAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(6,2,120));
			frames.add(new AnimFrame(7,2,120));
			frames.add(new AnimFrame(7,1,40));
		}

		private void createJumpStartAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(4,1,40));
			frames.add(new AnimFrame(5,1,40));
			frames.add(new AnimFrame(6,1,20));
			frames.add(new AnimFrame(7,1,20));
		}

		private void createDeathRollAnimation() {
			
			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(0,4,70));
			frames.add(new AnimFrame(1,4,70));
			frames.add(new AnimFrame(2,4,70));
			frames.add(new AnimFrame(3,4,70));
			frames.add(new AnimFrame(4,4,70));
			frames.add(new AnimFrame(5,4,70));
			frames.add(new AnimFrame(6,4,70));
			frames.add(new AnimFrame(7,4,70));
			
		}
		
		private void createDeathRollEndAnimation() {
			
			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(0,4,70));
			frames.add(new AnimFrame(1,4,70));
			frames.add(new AnimFrame(2,4,70));
			frames.add(new AnimFrame(3,4,70));
			frames.add(new AnimFrame(4,4,70));
			// Same first five steps as DEATHROLL, then (8,4) is held for 200.
			frames.add(new AnimFrame(8,4,200));
		}

		private void createDanceAnimation() {

			type = TYPE_DANCE;
			playCount = 5;
			
			frames = new ArrayList<AnimFrame>();
			
			// Steps run 6, 7, 8, 7, so the loop swings back; five passes give 20 frames, each
			// lasting just over 70.
			frames.add(new AnimFrame(6,10,70));
			frames.add(new AnimFrame(7,10,70));
			frames.add(new AnimFrame(8,10,70));
			frames.add(new AnimFrame(7,10,70));
			
		}

		private void createHurtAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(2,1,80));
			frames.add(new AnimFrame(3,1,80));
			
			// The two hurt frames repeat, so one pass shows each twice, 320 in total.
			frames.add(new AnimFrame(2,1,80));
			frames.add(new AnimFrame(3,1,80));
		}

		private void createStopAnimation() {
			
			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(0,10,50));
			frames.add(new AnimFrame(1,10,50));
			frames.add(new AnimFrame(2,10,100));
			
		}

		private void createSwirlAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(9,9,50));
			frames.add(new AnimFrame(4,9,50));
			frames.add(new AnimFrame(5,9,50));
			frames.add(new AnimFrame(6,9,50));
			frames.add(new AnimFrame(7,9,50));
			frames.add(new AnimFrame(8,9,50));
			
			// Swirl ends by replaying its first three frames at the slower 70.
			frames.add(new AnimFrame(9,9,70));
			frames.add(new AnimFrame(4,9,70));
			frames.add(new AnimFrame(5,9,70));
			
		}

		private void createHookAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(2,3,50));
			frames.add(new AnimFrame(3,3,50));
			frames.add(new AnimFrame(4,3,50));
			
			
		}

		private void createStartOfClimbAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(0,9,70));
			frames.add(new AnimFrame(1,9,70));
			
		}

		private void createCornerClimbAnimation() {
			
			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(2,9,50));
			frames.add(new AnimFrame(3,9,70));
			frames.add(new AnimFrame(4,9,70));
			frames.add(new AnimFrame(5,9,70));
			frames.add(new AnimFrame(6,9,70));
			frames.add(new AnimFrame(7,9,50));
			frames.add(new AnimFrame(8,9,50));
			frames.add(new AnimFrame(9,9,50));
			
		}

		
		private void createWallJumpAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(2,3,-1));
			frames.add(new AnimFrame(3,3,-1));
			
			frames.add(new AnimFrame(2,3,-1));
			frames.add(new AnimFrame(3,3,-1));
			
			
		}
		
		private void createJumpDownAnimation() {

			frames = new ArrayList<AnimFrame>();
			
			frames.add(new AnimFrame(0,8,70));
			frames.add(new AnimFrame(1,8,70));
			
			frames.add(new AnimFrame(2,8,50));
			frames.add(new AnimFrame(3,8,50));
			frames.add(new AnimFrame(4,8,50));

			// The last JUMP_DOWN frame reuses (0,4), the first DEATHROLL step; WALL_JUMP_END
			// builds its own copy of this list.
			frames.add(new AnimFrame(0,4,70));
			
		}
		
	}
	
}
