/*
 * Wraps the app's default SharedPreferences behind one lazily created instance. It offers typed
 * getters and setters for game progress (acorn bank, level locks, dialog flags, selected level)
 * and for the options GameSettings reads. setContext must be called before any other method,
 * because it creates the prefs object and the single editor that every save reuses. Each save puts
 * its values and calls commit, which writes synchronously; the boolean commit returns is ignored.
 * Getters supply defaults for absent keys, several taken from GameSettings constants.
 */
package com.galdavia.pigrun.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galdavia.pigrun.data.PigDialog;
import com.galdavia.pigrun.levels.GameLevel;

public class PrefManager
{
	static private PrefManager singletonObject;
	private Context ctx = null;
	private SharedPreferences prefs;
	/**
	 * One editor from setContext serves every write, rather than a new edit() per save.
	 */
	private SharedPreferences.Editor editor = null;
	
	public static final String PIGGY_BANK_KEY = "piggyBank";
	public static final String HARDCORE_MODE = "HardcoreMode";
	public static final String DIALOGS_ENABLED = "DialogsEnabledForTesting";//enabled for internal testing only!
	public static final String LEVEL_SELECTED_INDEX = "LevelSelectedIndex";
	public static final String SHARE_ACORNS = "ShareGotAcorns";
	
	public static final String CONTROLS_STYLE = "SettingsControlsStyle";
	public static final String CONTROLS_PADDING = "SettingsControlsPadding";
	public static final String CONTROLS_LAYOUT = "SettingsControlsLayout";
	public static final String CONTROLS_AREA = "SettingsControlsArea";
	public static final String CONTROLS_SIZE = "SettingsControlsSizeV3";
	
	public static final String SOUNDS_VIBRATION_ENABLED = "SettingsVibrationEnabled";
	public static final String SOUNDS_SOUNDS_ENABLED = "SettingsSoundsEnabled";
	public static final String SOUNDS_MUSIC_ENABLED = "SettingsMusicEnabled";
	
	public static final String DISPLAY_FORCE_SMALL_HUD = "SettingsDisplaySmallHUD";
	public static final String DISPLAY_DRAW_DECORATIONS = "SettingsDisplayDecorations";
	public static final String DISPLAY_RESOLUTION = "SettingsDisplayResolution";
	
	public void setContext(Context c)
	{
		this.ctx = c;
		// Calling setContext again replaces both prefs and editor.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		this.editor = prefs.edit();
	}

	public void saveShareAcorns(boolean gotthem)
	{
		this.editor.putBoolean(SHARE_ACORNS, gotthem);
		this.editor.commit();
	}
	
	public boolean getShareAcorns()
	{
		return prefs.getBoolean(SHARE_ACORNS, false);
	}
	
	public void saveResolution(int res)
	{
		this.editor.putInt(DISPLAY_RESOLUTION, res);
		this.editor.commit();
	}
	
	public int getSavedResolution()
	{
		// With nothing saved, this falls back to the resolution VideoSettings prefers, so the
		// result can vary until a value is stored.
		return prefs.getInt(DISPLAY_RESOLUTION, VideoSettings.getInstance().preferableResolution());
	}
	
	public void saveForceSmallHud(boolean small)
	{
		this.editor.putBoolean(DISPLAY_FORCE_SMALL_HUD, small);
		this.editor.commit();
	}
	
	public boolean getForceSmallHud()
	{
		return prefs.getBoolean(DISPLAY_FORCE_SMALL_HUD, false);
	}
	
	public void saveDecorationDraw(boolean draw)
	{
		this.editor.putBoolean(DISPLAY_DRAW_DECORATIONS, draw);
		this.editor.commit();
	}
	
	public boolean getDecorationDraw()
	{
		return prefs.getBoolean(DISPLAY_DRAW_DECORATIONS, true);
	}
	
	public void saveSoundSettings(boolean music, boolean sounds, boolean vibration)
	{
		this.editor.putBoolean(SOUNDS_MUSIC_ENABLED, music);
		this.editor.putBoolean(SOUNDS_SOUNDS_ENABLED, sounds);
		this.editor.putBoolean(SOUNDS_VIBRATION_ENABLED, vibration);
		this.editor.commit();
	}
	
	public int getPreviouslySelectedLevel()
	{
		// Level index 1 is returned until a selection has been saved.
		return prefs.getInt(LEVEL_SELECTED_INDEX, 1);
	}
	
	public void setSelectedLevel(int idx)
	{
		this.editor.putInt(LEVEL_SELECTED_INDEX, idx);
		this.editor.commit();
	}
	
	public boolean getVibrationEnabled()
	{
		return prefs.getBoolean(SOUNDS_VIBRATION_ENABLED, true);
	}
	
	public boolean getSoundsEnabled()
	{
		return prefs.getBoolean(SOUNDS_SOUNDS_ENABLED, true);
	}
	
	public boolean getMusicEnabled()
	{
		return prefs.getBoolean(SOUNDS_MUSIC_ENABLED, true);
	}
	
	public void saveControlsLayout(int layoutId)
	{
		this.editor.putInt(CONTROLS_LAYOUT, layoutId);
		this.editor.commit();
	}
	
	public void saveControlsStyle(int newStyle)
	{
		this.editor.putInt(CONTROLS_STYLE, newStyle);
		this.editor.commit();
	}
	
	public int getControlsStyle()
	{
		return prefs.getInt(CONTROLS_STYLE, GameSettings.CONTROLS_STYLE_DEFAULT);
	}
	
	public void saveControlsPadding(int newPadding)
	{
		this.editor.putInt(CONTROLS_PADDING, newPadding);
		this.editor.commit();
	}
	
	public int getControlsPadding()
	{
		return prefs.getInt(CONTROLS_PADDING, GameSettings.CONTROLS_PADDING_DEFAULT);
	}
	
	public int getControlsLayout()
	{
		return prefs.getInt(CONTROLS_LAYOUT, GameSettings.CONTROLS_LAYOUT_DEFAULT);
	}
	
	public void saveControlsArea(float btnSize)
	{
		this.editor.putFloat(CONTROLS_AREA, btnSize);
		this.editor.commit();
	}
	
	public float getControlsArea()
	{
		return prefs.getFloat(CONTROLS_AREA, GameSettings.CONTROLS_AREA_DEFAULT);
	}
	
	public void saveControlsSize(int btnSize)
	{
		this.editor.putInt(CONTROLS_SIZE, btnSize);
		this.editor.commit();
	}
	
	public int getControlsSize()
	{
		return prefs.getInt(CONTROLS_SIZE, GameSettings.CONTROLS_SIZE_DEFAULT);
	}
	
	public int getPiggyBankFunds()
	{
		return prefs.getInt(PIGGY_BANK_KEY, 0);
	}
	
	public void addPiggyBankFunds(int add)
	{
		Log.v("mano", "adding "+add+" acorns to the piggy bank");
		// Reads the balance and then writes the sum, e.g. 40 plus 15 stores 55.
		int value = getPiggyBankFunds();
		int newValue = value+add;
		editor.putInt(PIGGY_BANK_KEY, newValue);
		editor.commit();
	}
	
	public boolean removePiggyBankFunds(int remove)
	{
		Log.v("mano", "removing "+remove+" acorns to the piggy bank");
		int value = getPiggyBankFunds();
		int newValue = value-remove;
		// A withdrawal larger than the balance is refused without writing: 10 minus 15 gives -5,
		// so false is returned and 10 stays stored.
		if(newValue<0)
		{
			return false;
		}
		else
		{
			this.editor.putInt(PIGGY_BANK_KEY, newValue);
			this.editor.commit();
			return true;
		}
	}
	
	public boolean getDialogShown(PigDialog d)
	{
		// A null dialog reads as not shown, and setDialogAsShown ignores it; the key comes from
		// the dialog itself.
		if(d!=null)
		{
			return prefs.getBoolean(d.getShownKey(), false);
		}
		return false;
	}
	
	public void setDialogAsShown(PigDialog d)
	{
		if(d!=null)
		{
			this.editor.putBoolean(d.getShownKey(), true);
			this.editor.commit();
		}
	}
	
	public boolean getLevelLockState(GameLevel l)
	{
		//free levels are unlocked by default
		if(l.unlockPrice == 0)
		{
			return false;
		}
		else
		{
			// Priced levels read as locked (true) until setLevelLockState stores false for their
			// key; free levels never consult their stored flag.
			return prefs.getBoolean(l.prefLockKey(), true);	
		}
	}
	
	public void setLevelLockState(GameLevel l, boolean state)
	{
		this.editor.putBoolean(l.prefLockKey(), state);
		this.editor.commit();
	}
		
	public boolean getHardcore()
	{
		return prefs.getBoolean(HARDCORE_MODE, false);
	}
	
	public void setHardcore(boolean hc)
	{
		this.editor.putBoolean(HARDCORE_MODE, hc);
		this.editor.commit();
	}
	
	public boolean getDialogEnabled()
	{
		// Dialogs default to enabled when the key was never written.
		return prefs.getBoolean(DIALOGS_ENABLED, true);
	}
	
	public void setDialogEnabled(boolean hc)
	{
		this.editor.putBoolean(DIALOGS_ENABLED, hc);
		this.editor.commit();
	}
	
	synchronized public static PrefManager getInstance() 
	{
		// synchronized ensures only one instance is created even if threads race here; it still
		// needs setContext before use.
		if (singletonObject == null) 
		{
	      singletonObject = new PrefManager();
	    }
	    return singletonObject;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused so the single instance cannot be duplicated.
		throw new CloneNotSupportedException();
	}
}
