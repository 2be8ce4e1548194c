/*
 * Hosts the settings screen. Tab buttons swap the display, sound and controls fragments into one
 * container, and updateButtons highlights only the tab stored in activeButton. Checkbox states are
 * written to the default SharedPreferences under fixed keys and committed synchronously.
 * savePreferences reads four checkboxes together, so all of them must be in the current view
 * hierarchy when it runs.
 */
package com.galdavia.pigrun;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdavia.pigrun.fragments.SettingsControlsFragment;
import com.galdavia.pigrun.fragments.SettingsDisplayFragment;
import com.galdavia.pigrun.fragments.SettingsMenuFragment;
import com.galdavia.pigrun.fragments.SettingsSoundFragment;
import com.galdavia.pigrun.settings.PrefManager;

public class SettingsActivity extends FragmentActivity implements View.OnClickListener {

	PrefManager pm;
	SettingsDisplayFragment displayFragment = null;
	SettingsSoundFragment soundFragment = null;
	SettingsMenuFragment mainFragment = null;
	SettingsControlsFragment controlsFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);		
		
		pm = PrefManager.getInstance();
		
	
		displayFragment = new SettingsDisplayFragment();
	    soundFragment = new SettingsSoundFragment();
	    mainFragment = new SettingsMenuFragment();
		controlsFragment = new SettingsControlsFragment();
		
		// The display tab is the first one shown, so its button starts highlighted. It replaces a
		// tab restored from saved state.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, displayFragment).commit();
		activeButton = R.id.btn_display;
		updateButtons();
		
		findViewById(R.id.btn_display).setOnClickListener(this);
		findViewById(R.id.btn_sound).setOnClickListener(this);
		findViewById(R.id.btn_controls).setOnClickListener(this);
		
		

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		
	}

	/**
	 * View id of the highlighted tab; it is 0 until onCreate sets the display tab.
	 */
	int activeButton = 0;
	
	/**
	 * Paints all five tabs grey, then highlights activeButton, which must be an id present in the
	 * layout.
	 */
	void updateButtons() {
		findViewById(R.id.btn_display).setBackgroundColor(Color.parseColor("#777777"));
		findViewById(R.id.btn_sound).setBackgroundColor(Color.parseColor("#777777"));
		findViewById(R.id.btn_controls).setBackgroundColor(Color.parseColor("#777777"));
		findViewById(R.id.btn_help).setBackgroundColor(Color.parseColor("#777777"));
		findViewById(R.id.btn_about).setBackgroundColor(Color.parseColor("#777777"));	
		findViewById(activeButton).setBackgroundColor(Color.parseColor("#638C9C"));
	}
	
	void switchToFragment(Fragment newFrag){
		// Replacing a fragment with itself would remove it.
		if (newFrag.isAdded()) return;
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFrag).commit();	
	}
	
	public void onResume() {
		super.onResume();
	}
	

	/**
	 * which 1 writes "music" and 2 writes "sounds"; any other value commits an empty edit.
	 */
	protected void saveSoundPreds(int which, boolean checked) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();					
		if (which == 1) {
			edit.putBoolean("music", checked);

		} else if(which == 2) {
			edit.putBoolean("sounds", checked);
		}
		edit.commit();	
	}
	

	protected void saveAdPrefs(boolean checked) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();					
		edit.putBoolean("ads", checked);

		// commit changes
		edit.commit();	

	}
	
	/**
	 * Writes all four keys from the current checkbox states, not just the one that changed.
	 */
	private void savePreferences() {
		Log.v("mano", "save prefs");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		
		edit.putBoolean("vibration", ((CheckBox)findViewById(R.id.check_vibration)).isChecked());
		edit.putBoolean("display_draw_grass", ((CheckBox)findViewById(R.id.check_draw_grass)).isChecked());
		edit.putBoolean("controls_swap", ((CheckBox)findViewById(R.id.check_swap_controls)).isChecked());
		edit.putBoolean("display_draw_static_bg", ((CheckBox)findViewById(R.id.check_draw_static_bg)).isChecked());		

		// commit changes
		edit.commit();					
	}
	
	/**
	 * The music and sound boxes each save their own key, and the other four all call
	 * savePreferences.
	 */
	private void addListeners() {
		
		CheckBox musicOn = ((CheckBox)findViewById(R.id.check_music));
		musicOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					saveSoundPreds(1, checked);			
			}
		});
		CheckBox soundsOn = ((CheckBox)findViewById(R.id.check_sounds));
		soundsOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					saveSoundPreds(2, checked);			
			}
		});
		
		CheckBox vibrationOn = ((CheckBox)findViewById(R.id.check_vibration));
		vibrationOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					savePreferences();			
			}
		});
		
		CheckBox swapControls = ((CheckBox)findViewById(R.id.check_swap_controls));
		swapControls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					savePreferences();			
			}
		});
		
		CheckBox drawGrass = ((CheckBox)findViewById(R.id.check_draw_grass));

		drawGrass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					savePreferences();			
			}
		});
		
		CheckBox drawStaticBg = ((CheckBox)findViewById(R.id.check_draw_static_bg));

		drawStaticBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					savePreferences();			
			}
		});

	}
	

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes the exit animation.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btn_display:
			this.switchToFragment(displayFragment);
			break;
		case R.id.btn_sound:
			this.switchToFragment(soundFragment);
			break;
		case R.id.btn_controls:
			this.switchToFragment(controlsFragment);
			break;
		}
		
		// Any click sets the highlight, but only the three tab buttons are given this listener in
		// onCreate.
		activeButton = v.getId();
		updateButtons();
	}
	
	
	
}
