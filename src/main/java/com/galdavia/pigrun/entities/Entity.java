/*
 * Base game object holding position, speeds, sprite selection, animation state and a padded
 * collision box. Subclasses override update, and draw blits the current bitmap shifted vertically
 * by the camera.
 */
package com.galdavia.pigrun.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.galdavia.framework.common.SSize;
import com.galdavia.pigrun.pigstuff.PigChar;

public class Entity {

	public final static int BEE = 1, MINE = 2, BLADE = 3, PICKUP = 6;

	public int width, height, cwidth, cheight, paddingTop, paddingBottom,
			paddingLeft, paddingRight;
	public float x, y, cx, cy, horizontalSpeed, verticalSpeed,
			maxVerticalDistance;
	public float halfHeight = 0, halfWidth = 0;
	public int spriteSetIndex, spriteIndex, spriteRowIndex, spritesInSet,
			animationSpeed, blockWidth = 0;
	public boolean hasWeight = false;

	public boolean animationRunning, moving;
	public boolean sinVertical, removeAtTheEndOfFrames, readyToBeRemoved,
			paddingWasSet, killable = false, killed = false, ignorable = false;
	public SSize size;
	/** Used for quick type identification */
	public int id = 0, type = 0, spriteId = 0;
	public Matrix matrix = null;
	public boolean falling, useMatrix;
	public int hDirection = 1;
	Bitmap bm = null;
	public RectF collisionRect = new RectF();

	public int animationPlayTimes, animationCounter = 0;
	public long lastAnimationTick = 0;
	public boolean remove = false;
	public boolean hasCollision = true;
	public int horizontalDirection = 1;
	public int verticalDirection = 1;

	public float mod = 1.0f, startX = 0, startY = 0;

	/**
	 * Scales the paddings in place and truncates them to int, so a second call on the same values
	 * scales them again; Bee sets raw values before each call.
	 */
	public void applyPadding() {
		paddingBottom *= mod;
		paddingLeft *= mod;
		paddingTop *= mod;
		paddingRight *= mod;
	}


	/**
	 * The collision box is the sprite box minus padding. The halves use integer division, so
	 * cheight 35 gives 17.
	 */
	public void setupRects() {
		cx = x + paddingLeft;
		cy = y + paddingTop;
		cheight = height - paddingTop - paddingBottom;
		cwidth = width - paddingLeft - paddingRight;
		halfHeight = cheight / 2;
		halfWidth = cwidth / 2;
	}

	public RectF getCollisionRect() {
		return null;
	}

	public void update(long tick, PigChar pig) {

	}

	/**
	 * Only y is offset by the camera; x is drawn as-is.
	 */
	public void draw(Canvas c, float cameraY) {
		if (bm != null) {
			c.drawBitmap(bm, x, y + cameraY, null);
		}
	}

}
