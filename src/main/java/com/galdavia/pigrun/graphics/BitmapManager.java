/*
 * Builds and holds, as one shared instance, the sprite sheets the game draws, plus shared Paint
 * objects and bitmap decode options. loadData describes fifteen sheets, each with three resource
 * entries and matching cell sizes, and passes them to loadSprites. loadSprites picks a variant
 * index for each set and stores the set in sets at its setId. setContext must be called before
 * loading, because decoding reads resources through the stored Context. The dataLoaded flag makes
 * repeat loadData calls skip the sheets until clearData resets it, and reloadControlSprites
 * re-slices only the controls sheet.
 */
package com.galdavia.pigrun.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.galdavia.framework.common.SSize;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.settings.GameSettings;
import com.galdavia.pigrun.settings.PrefManager;
import com.galdavia.pigrun.settings.VideoSettings;

import java.util.ArrayList;
import java.util.List;

public class BitmapManager {
	
	/**
	 * Stays null until setContext; if it is still null, each loadBitmaps call fails inside its own
	 * catch and only logs an error.
	 */
	private Context ctx = null;
	
	/**
	 * Indexed by the SpriteSet id constants, so sets[SpriteSet.PIG] is the pig sheet; null until
	 * the first loadSprites.
	 */
	public SpriteSet[] sets = null;
	public boolean dataLoaded = false;

	/**
	 * Copied from the VideoSettings on every loadData call, even when the sheets are already
	 * loaded.
	 */
	float modifier = 1f;
	public VideoSettings dpi = null;
	/**
	 * Cell size of the ground sheet at the chosen variant, e.g. 96x96 when resolution is 1.
	 */
	public SSize groundSize;
	
	/**
	 * CLEAR mode turns destination pixels transparent wherever this paint draws.
	 */
	public final Paint xpaint = new Paint();
	
    public final Paint obstacleBottom;
    public final Paint obstacleTop;
	
	public final Paint redRect;
	public final Paint greenRect;
	/**
	 * Under CLEAR the white colour has no effect; anything drawn with this paint becomes
	 * transparent.
	 */
	public final Paint eraser;
	
	/**
	 * ARGB_8888 keeps a full alpha channel; inScaled false stops density scaling, so decoded pixel
	 * sizes match the cell sizes listed in each set.
	 */
	final BitmapFactory.Options alphaOpts;
	/**
	 * Leaves the preferred config at its default while still turning off density scaling.
	 */
	final BitmapFactory.Options opts;
	
	public BitmapManager(){
		xpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		obstacleBottom = new Paint();
        obstacleBottom.setColor(Color.parseColor("#c87137"));
        obstacleTop = new Paint();
        obstacleTop.setColor(Color.parseColor("#c87137"));
        
        redRect = new Paint();
		redRect.setStrokeWidth(2);
		redRect.setStyle(Paint.Style.STROKE);
		redRect.setColor(0xffff0000);
		redRect.setAlpha(255);
		greenRect = new Paint();
		greenRect.setStrokeWidth(2);
		greenRect.setStyle(Paint.Style.STROKE);
		greenRect.setColor(0xff00ff00);
		greenRect.setAlpha(255);
		
		eraser = new Paint();
		eraser.setColor(0xffffffff);
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		alphaOpts = new BitmapFactory.Options();
		alphaOpts.inDither = false;
		alphaOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		alphaOpts.inScaled = false;
		
		opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inScaled = false;
	}	
	    
	public void setContext(Context c){
		ctx = c;
	}
	
	/**
	 * resolution is an index (0 to 2) into every set's resources and sizes. Because sets is sized
	 * to the list length, each setId must be unique and below that length.
	 */
	public void loadSprites(List<SpriteSet> list, int resolution){
		int controlsRes = PrefManager.getInstance().getControlsSize();
		boolean forceSmallHud = PrefManager.getInstance().getForceSmallHud();
		sets = new SpriteSet[list.size()];
		BitmapFactory.Options optsToUse;
		for(SpriteSet s : list){
			// SpriteSet.useAlpha defaults to true, so sets that never change it also decode with
			// alphaOpts.
			if(s.useAlpha) optsToUse = alphaOpts;
			else optsToUse = opts;
			// CONTROLS_SIZE_AUTO means no override, so the controls follow the general
			// resolution.
			if(s.setId == SpriteSet.CONTROLS && controlsRes != GameSettings.CONTROLS_SIZE_AUTO){
				// A non-auto controls preference is used directly as the variant index.
				s.loadBitmaps(ctx, controlsRes, optsToUse);
			} else if(forceSmallHud && (s.setId == SpriteSet.UI_ICONS || s.setId == SpriteSet.HEARTS)) {
				// Icons and hearts are pinned to variant 0, e.g. hearts stay in 120x24 cells even
				// when resolution is 2.
				s.loadBitmaps(ctx, 0, optsToUse);
			} else s.loadBitmaps(ctx, resolution, optsToUse);
			sets[s.setId] = s;
		}
		// Requires a GROUND set in the list; without one this throws a NullPointerException.
		groundSize = sets[SpriteSet.GROUND].size; 
	}
	
	/**
	 * If called before loadSprites, sets is null and the resulting exception is discarded, so
	 * nothing changes. This method decodes with opts, not alphaOpts.
	 */
	public void reloadControlSprites(){
		try {
			int controlsRes = PrefManager.getInstance().getControlsSize();
			// Auto falls back to the resolution currently held by VideoSettings.
			if(controlsRes == GameSettings.CONTROLS_SIZE_AUTO) controlsRes = VideoSettings.getInstance().resolution;
			sets[SpriteSet.CONTROLS].loadBitmaps(ctx, controlsRes, opts);
		} catch(Exception e){
		}
	}
	
	/**
	 * modifier and dpi are updated on every call, but the sheets are built only while dataLoaded
	 * is false.
	 */
	public void loadData(VideoSettings dpi){
		modifier = dpi.modifier;
		this.dpi = dpi;
		if(!dataLoaded){
			List<SpriteSet> setList = new ArrayList<SpriteSet>();
			SpriteSet set = null;
			
			//Ground Tiles
			set = new SpriteSet(SpriteSet.GROUND, "Ground Tiles", 1, 17);
			// Each set lists three resources and three cell sizes at matching indices. The
			// resolution index picks one pair, e.g. 1 selects ground_96, which is sliced into
			// 96x96 cells.
			set.resources = new int[]{ R.drawable.ground_48, R.drawable.ground_96,
					R.drawable.ground_144 };
			set.sizes = new SSize[]{ new SSize(48,48), new SSize(96,96), new SSize(144,144) };
			setList.add(set);
			
			//Pig
			set = new SpriteSet(SpriteSet.PIG, "Pig", 11, 10);
			// The constructor takes rows and then columns, so at variant 0 the pig sheet is read
			// as 10 columns by 11 rows of 60x60 cells, i.e. 600x660 pixels.
			set.resources = new int[]{ R.drawable.pig_sprites_48_60,
					R.drawable.pig_sprites_96_120, R.drawable.pig_sprites_180 };
			set.sizes = new SSize[]{ new SSize(60,60), new SSize(120,120), new SSize(180,180) };
			setList.add(set);

			//UI ICONS
			set = new SpriteSet(SpriteSet.UI_ICONS, "Icon Set", 1, 8);
			set.resources = new int[]{ R.drawable.ui_24, R.drawable.ui_48,
					R.drawable.ui_72};
			set.sizes = new SSize[]{ new SSize(24,24), new SSize(48,48), new SSize(72,72)};
			set.useAlpha = true;
			setList.add(set);
			
			//Controls
			set = new SpriteSet(SpriteSet.CONTROLS, "Controls", 2, 4);
			set.resources = new int[]{ R.drawable.ctrl50, R.drawable.ctrl100,
					R.drawable.ctrl150};
			set.sizes = new SSize[]{ new SSize(50,50), new SSize(100,100), new SSize(150,150)};
			setList.add(set);
			
			//Mine
			set = new SpriteSet(SpriteSet.MINE, "Mine", 1, 6);
			set.resources = new int[]{ R.drawable.mine_48, R.drawable.mine_96,
					R.drawable.mine_144};
			set.sizes = new SSize[]{ new SSize(48,48), new SSize(96,96), new SSize(144,144)};
			setList.add(set);
			
			//Ground decorations
			set = new SpriteSet(SpriteSet.GROUND_TOP, "Ground Top Decorations", 1, 4);
			set.resources = new int[]{ R.drawable.grass_48x9, R.drawable.grass_96x18,
					R.drawable.grass_144x27};
			set.sizes = new SSize[]{ new SSize(48,9), new SSize(96,18), new SSize(144,27)};
			setList.add(set);
			
			//Bottom decorations
			set = new SpriteSet(SpriteSet.GROUND_BOTTOM, "Ground Bottom Decorations", 1, 4);
			set.resources = new int[]{ R.drawable.ground_bottom_48_8, R.drawable.ground_bottom_96_16,
					R.drawable.ground_bottom_144x24};
			set.sizes = new SSize[]{ new SSize(48,8), new SSize(96,16), new SSize(144,24)};
			setList.add(set);
			
			//Farts
			set = new SpriteSet(SpriteSet.SPECIAL_DECORATIONS, "Farts and etc. Should be more rows", 1, 3);
			set.resources = new int[]{ R.drawable.fart_24, R.drawable.fart_48,
					R.drawable.fart_48};
			set.sizes = new SSize[]{ new SSize(24,24), new SSize(48,48), new SSize(48,48)};
			setList.add(set);
			
			//Menu
			set = new SpriteSet(SpriteSet.MENU_ITEMS, "Menu", 1, 22);
			set.resources = new int[]{ R.drawable.uibtns60, R.drawable.uibtns120,
					R.drawable.uibtns180};
			set.sizes = new SSize[]{ new SSize(60,60), new SSize(120,120), new SSize(180,180)};
			setList.add(set);
			
			//Base sprites
			set = new SpriteSet(SpriteSet.SIMPLE_SPRITES, "Base sprites", 1, 11);
			set.resources = new int[]{ R.drawable.item_tiles_48, R.drawable.item_tiles_96,
					R.drawable.item_tiles_144};
			set.sizes = new SSize[]{ new SSize(48,48), new SSize(96,96), new SSize(144,144)};
			set.useAlpha = true;
			setList.add(set);
			
			//Enemies
			set = new SpriteSet(SpriteSet.ENEMIES, "Enemy Sprites", 8, 5);
			set.resources = new int[]{ R.drawable.enemies_48, R.drawable.enemies_96,
					R.drawable.enemies_144};
			set.sizes = new SSize[]{ new SSize(48,48), new SSize(96,96), new SSize(144,144)};
			set.useAlpha = true;
			setList.add(set);
			
			//Popups
			set = new SpriteSet(SpriteSet.POPUPS, "Popups", 3, 1);
			set.resources = new int[]{ R.drawable.popups50, R.drawable.popups100,
					R.drawable.popups100};
			// Three rows of one wide cell each; variant 2 repeats the resource and size of variant
			// 1.
			set.sizes = new SSize[]{ new SSize(159,50), new SSize(318,100), new SSize(318,100)};
			setList.add(set);
			
			//Face
			set = new SpriteSet(SpriteSet.FACES, "Facelets", 1, 10);
			set.resources = new int[]{ R.drawable.faces60, R.drawable.faces120,
					R.drawable.faces180};
			set.sizes = new SSize[]{ new SSize(60,60), new SSize(120,120), new SSize(180,180)};
			setList.add(set);
			
			//Badges
			set = new SpriteSet(SpriteSet.BADGES, "Badges", 1, 3);
			// The same resource and a 200x200 cell serve all three variants, so badges keep one
			// size at any resolution.
			set.resources = new int[]{ R.drawable.badges, R.drawable.badges,
					R.drawable.badges};
			set.sizes = new SSize[]{ new SSize(200,200), new SSize(200,200), new SSize(200,200)};
			setList.add(set);
			
			//Hearts
			set = new SpriteSet(SpriteSet.HEARTS, "Hp", 6, 1);
			set.resources = new int[]{ R.drawable.hp_24, R.drawable.hp_48,
					R.drawable.hp_96};
			// Six rows of one wide cell; at variant 1 the sheet is cut into 240x48 strips from a
			// 240x288 image.
			set.sizes = new SSize[]{ new SSize(120,24), new SSize(240,48),
					new SSize(360,72)};
			set.useAlpha = true;
			setList.add(set);
			
			// dpi.resolution is the variant index handed to every set.
			loadSprites(setList, dpi.resolution);
			
			// Set even if some sets logged decode failures, because loadBitmaps catches its own
			// errors.
			dataLoaded = true;
		} else Log.w("mano", "data already loaded");
	}
	
	/**
	 * Only resets the flag; the bitmaps in sets stay until the next loadData replaces them.
	 */
	public void clearData(){
		Log.v("mano", "BitmapManager :: clear data");
		dataLoaded = false;
	}
	
	private static BitmapManager singletonObject;
    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized BitmapManager getInstance()
    {
            if (singletonObject == null)
            {
                    singletonObject = new BitmapManager();
            }
            return singletonObject;
    }
    @Override
    public Object clone() throws CloneNotSupportedException  
    {
            // Always throws, so the singleton cannot be copied through clone.
            throw new CloneNotSupportedException(); 
    }
}
