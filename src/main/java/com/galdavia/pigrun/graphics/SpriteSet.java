/*
 * Describes one sprite sheet and cuts it into a grid of equal cells. Callers fill resources and
 * sizes as parallel per-resolution arrays. loadBitmaps then decodes the chosen entry and copies
 * the cell at row i, column j from x = j*w, y = i*h into sprites[i][j].
 */
package com.galdavia.pigrun.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.galdavia.framework.common.SSize;

import java.io.InputStream;

public class SpriteSet {
	public static final int GROUND 				= 0;
	public static final int PIG					= 1;
	public static final int UI_ICONS			= 2;
	public static final int CONTROLS 			= 3;
	public static final int MINE 				= 4;
	public static final int GROUND_TOP 			= 5;
	public static final int GROUND_BOTTOM		= 6;
	public static final int SPECIAL_DECORATIONS	= 7;
	public static final int MENU_ITEMS			= 8;
	public static final int SIMPLE_SPRITES		= 9;
	public static final int ENEMIES				= 10;
	public static final int POPUPS				= 11;
	public static final int FACES				= 12;
	public static final int BADGES				= 13;
	public static final int HEARTS				= 14;

	public int setId;
	public String name;
	public Bitmap[][] sprites;
	public SSize size = null;
	public SSize[] sizes;
	public int columns = 1;
	public int rows = 1;
	public int startCol = 0;
	public int[] resources;
	/**
	 * Defaults to true, so BitmapManager decodes every set with alphaOpts unless a set turns this
	 * off.
	 */
	public boolean useAlpha = true;
	
	public SpriteSet(){
	}
	
	/**
	 * Rows come before columns in the arguments, the reverse of the fields' declaration order.
	 */
	public SpriteSet(int sid, String name, int r, int c){
		this.setId = sid;
		this.name = name;
		this.columns = c;
		this.rows = r;
	}
	
	/**
	 * res must be a valid index into both sizes and resources. size is set before decoding, so it
	 * reflects res even if decoding fails. Example: at res 1 with 120x120 cells, sprites[2][3]
	 * comes from x=360, y=240.
	 */
	public void loadBitmaps(Context c, int res, BitmapFactory.Options opts){
		size = sizes[res];
		sprites = new Bitmap[rows][columns];
		Bitmap src = null;
		int i = 0, j = 0;
		try {
			InputStream is = c.getResources().openRawResource(resources[res]);
			src = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			// Columns below startCol are skipped and stay null.
			for(i = 0; i < rows; i++)
				for(j = startCol; j < columns; j++)
					sprites[i][j] = Bitmap.createBitmap(src, j * size.w, i * size.h, size.w, size.h);
			// The full sheet is recycled once every cell has been cut.
			src.recycle();
		} catch (Exception e){ 
			Log.e("mano", "Loading bitmaps for " + name + " failed at i: " + i
					+ " j: " + j, e);
		} 
	}
}
