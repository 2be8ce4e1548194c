/*
 * Gathers the player's control, display and sound options in one object whose constructor fills
 * them from PrefManager through loadSettings. Each group of constants lists the allowed values for
 * one int or float option. Their DEFAULT constants are also the fallbacks PrefManager returns when
 * a key was never saved. adsEnabled and adSize are not read by loadSettings and keep their initial
 * values.
 */
package com.galdavia.pigrun.settings;

import com.galdavia.framework.common.SSize;

public class GameSettings 
{
	public static final int CONTROLS_STYLE_DEFAULT = 0;
	public int controlsStyle = CONTROLS_STYLE_DEFAULT;
	
	public static final int CONTROLS_STYLE_BLAND = 1;
	public static final int CONTROLS_STYLE_NICE = 0;

	public static final int CONTROLS_PADDING_DEFAULT = 0;
	public int controlsPadding = CONTROLS_PADDING_DEFAULT;
	
	public static final int CONTROLS_PADDING_0 = 0;
	public static final int CONTROLS_PADDING_10 = 10;
	public static final int CONTROLS_PADDING_20 = 20;
	public static final int CONTROLS_PADDING_30 = 30;
	
	public static final int CONTROLS_LAYOUT_DEFAULT = 0;
	public int controlsLayout = CONTROLS_LAYOUT_DEFAULT;
	
	public static final int CONTROLS_LAYOUT_VERTICAL = 0;
	public static final int CONTROLS_LAYOUT_HORIZONTAL = 1;
	public static final int CONTROLS_LAYOUT_INVERT_VERT = 2;
	public static final int CONTROLS_LAYOUT_INVERT_HOR = 3;

	
	/**
	 * Using CONTROLS_SIZE_DEFAULT above its declaration compiles because it is a compile-time
	 * constant; the value resolves to AUTO, -1.
	 */
	public int controlsSize = CONTROLS_SIZE_DEFAULT;
	
	public static final int CONTROLS_SIZE_AUTO = -1;
	public static final int CONTROLS_SIZE_LARGE = 2;
	public static final int CONTROLS_SIZE_MEDIUM = 1;
	public static final int CONTROLS_SIZE_SMALL = 0;
	public static final int CONTROLS_SIZE_DEFAULT = CONTROLS_SIZE_AUTO;
	
	public float controlsArea = CONTROLS_AREA_DEFAULT;
	
	public static final float CONTROLS_AREA_LARGE = 2.20f;
	public static final float CONTROLS_AREA_MEDIUM = 1.60f;
	public static final float CONTROLS_AREA_SMALL = 1.20f;
	public static final float CONTROLS_AREA_DEFAULT = CONTROLS_AREA_SMALL;
	
	public boolean musicEnabled = true;
	public boolean soundsEnabled = true;
	public boolean vibrationEnabled = true;
	
	public boolean adsEnabled = true;
	
	public boolean forceSmallHUD = false;
	
	public SSize adSize = null;
	
	public GameSettings() 
	{
		super();
		// PrefManager.getInstance must already have had setContext called, or these preference
		// reads fail on its null prefs.
		loadSettings();
	}

	public void loadSettings()
	{
		PrefManager pm = PrefManager.getInstance();
		forceSmallHUD = pm.getForceSmallHud();
		controlsLayout = pm.getControlsLayout();
		controlsSize = pm.getControlsSize();
		controlsArea = pm.getControlsArea();
		controlsPadding = pm.getControlsPadding();
		controlsStyle = pm.getControlsStyle();
		
		vibrationEnabled = pm.getVibrationEnabled();
		soundsEnabled = pm.getSoundsEnabled();
		musicEnabled = pm.getMusicEnabled();
	}
}
