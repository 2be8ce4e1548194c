/*
 * Builds the display settings screen: a resolution choice plus checkboxes for drawing decorations
 * and forcing a small HUD. Resolution index 0 pairs with radio_res_48, 1 with radio_res_96 and 2
 * with radio_res_144, and buttons 1 and 2 are hidden when their validResolutions entry is false. A
 * resolution change rebuilds all bitmaps through BitmapManager before the index is saved, while
 * the checkboxes save straight to PrefManager.
 */
package com.galdavia.pigrun.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdavia.pigrun.App;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.settings.PrefManager;
import com.galdavia.pigrun.settings.VideoSettings;

public class SettingsDisplayFragment extends Fragment
{
	PrefManager prefs;
	BitmapManager bmm;
	/**
	 * Index of the resolution whose bitmaps are loaded; starts at 0 and is replaced with the saved
	 * index in onCreateView.
	 */
	int currentResolution = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_settings_display, container, false);

		prefs = PrefManager.getInstance();
		prefs.setContext(App.getAppContext());

		RadioGroup rg = (RadioGroup) v.findViewById(R.id.radio_group_resolution);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				Log.v("mano", "id: " + checkedId);
				if (checkedId == R.id.radio_res_48)
				{
					if (currentResolution != 0) toggleResolution(0);
				}
				if (checkedId == R.id.radio_res_96)
				{
					if (currentResolution != 1) toggleResolution(1);
				}
				if (checkedId == R.id.radio_res_144)
				{
					if (currentResolution != 2) toggleResolution(2);
				}
			}
		});

		// Read before the saved button is checked below, so the listener that this check fires
		// sees an equal index and does not reload.
		currentResolution = prefs.getSavedResolution();

		VideoSettings vs = VideoSettings.getInstance();

		boolean[] res = vs.validResolutions;

		for (int i = 0; i < res.length; i++)
		{
			Log.v("mano", "res: " + res[i]);
		}

		if (res[1] == false)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_res_96);
			rb.setVisibility(View.GONE);
		}

		if (res[2] == false)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_res_144);
			rb.setVisibility(View.GONE);
		}

		if (currentResolution == 0)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_res_48);
			rb.setChecked(true);
		}
		if (currentResolution == 1)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_res_96);
			rb.setChecked(true);
		}
		if (currentResolution == 2)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_res_144);
			rb.setChecked(true);
		}

		CheckBox draw = (CheckBox) v.findViewById(R.id.check_draw_decorations);
		// Checkbox states are set before their listeners are attached, so loading them saves
		// nothing.
		draw.setChecked(prefs.getDecorationDraw());

		draw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				prefs.saveDecorationDraw(isChecked);
			}
		});

		CheckBox hud = (CheckBox) v.findViewById(R.id.check_force_small_hud);
		hud.setChecked(prefs.getForceSmallHud());

		hud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				prefs.saveForceSmallHud(isChecked);
			}
		});

		// bmm is assigned only here, so toggleResolution does nothing for any listener call made
		// while the buttons above are being checked.
		bmm = BitmapManager.getInstance();
		bmm.setContext(App.getAppContext());

		return v;
	}

	private void toggleResolution(int res)
	{
		VideoSettings vs = VideoSettings.getInstance();
		if (bmm != null)
		{
			// Old bitmaps are cleared before VideoSettings is set to the new index, and loadData
			// rebuilds them from vs; the index is saved and remembered only after loading.
			bmm.clearData();
			vs.setup(res);
			bmm.loadData(vs);
			prefs.saveResolution(res);
			currentResolution = res;
		}
	}

}
