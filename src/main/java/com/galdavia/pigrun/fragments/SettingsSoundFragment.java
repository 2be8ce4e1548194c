/*
 * Shows the sound and vibration settings as three checkboxes. Their states are loaded from
 * PrefManager before the listeners are attached, so building the view saves nothing. After that,
 * any toggle saves all three states together through soundSettingsChanged.
 */
package com.galdavia.pigrun.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdavia.pigrun.App;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.settings.PrefManager;

public class SettingsSoundFragment extends Fragment
{
	PrefManager pm = null;
	/**
	 * Kept as fields so soundSettingsChanged can read all three boxes, whichever one changed.
	 */
	CheckBox musicCheckbox;
	CheckBox vibrationCheckbox;
	CheckBox soundCheckbox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		pm = PrefManager.getInstance();
		pm.setContext(App.getAppContext());

		View v = inflater.inflate(R.layout.fragment_settings_sound, container, false);
	
		vibrationCheckbox = (CheckBox)v.findViewById(R.id.checkbox_vibration_enabled);
		musicCheckbox = (CheckBox)v.findViewById(R.id.checkbox_music_enabled);
		soundCheckbox = (CheckBox)v.findViewById(R.id.checkbox_sounds_enabled);
		
		vibrationCheckbox.setChecked(pm.getVibrationEnabled());
		musicCheckbox.setChecked(pm.getMusicEnabled());
		soundCheckbox.setChecked(pm.getSoundsEnabled());
		
		// The three listeners ignore isChecked and the button passed in; each calls the same
		// method, which reads every box.
		vibrationCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				soundSettingsChanged();
			}
		});
		
		musicCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				soundSettingsChanged();
			}
		});
		
		soundCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				soundSettingsChanged();
			}
		});

		return v;
	}
	
	public void soundSettingsChanged()
	{
		// The argument order is music, sounds, vibration, which differs from the order in which
		// the boxes are looked up and loaded above.
		pm.saveSoundSettings(musicCheckbox.isChecked(), soundCheckbox.isChecked(), vibrationCheckbox.isChecked());
	}
}
