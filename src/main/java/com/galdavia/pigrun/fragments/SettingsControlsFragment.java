/*
 * Builds the controls settings screen, where each radio group picks one option: layout, button
 * image size, touch area, button style or padding. onCreateView first attaches a listener to each
 * group, then reads the stored values from the PrefManager singleton and checks the matching
 * buttons. Each listener maps the checked id to a GameSettings constant and hands it to a private
 * helper that saves it through PrefManager. Because the listeners exist before the saved buttons
 * are checked, checking a button that changes a group's selection fires its listener and saves the
 * same value again.
 */
package com.galdavia.pigrun.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdavia.pigrun.App;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.settings.GameSettings;
import com.galdavia.pigrun.settings.PrefManager;

public class SettingsControlsFragment extends Fragment
{
	/**
	 * Shared by all listeners and helpers; the helpers rely on it having been given the
	 * application context at the start of onCreateView.
	 */
	PrefManager pm = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		pm = PrefManager.getInstance();
		pm.setContext(App.getAppContext());

		View v = inflater.inflate(R.layout.fragment_settings_controls, container, false);

		RadioGroup rg = (RadioGroup) v.findViewById(R.id.radio_group_layout);
		// The checks are separate ifs with no else; an id that matches none of the four buttons,
		// such as the -1 RadioGroup reports when its selection is cleared, saves nothing.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The layout codes do not follow button order.
				if (checkedId == R.id.radio_layout_horizontal)
				{
					layoutChangedTo(GameSettings.CONTROLS_LAYOUT_HORIZONTAL);
				}

				if (checkedId == R.id.radio_layout_vertical)
				{
					layoutChangedTo(GameSettings.CONTROLS_LAYOUT_VERTICAL);
				}
				
				if (checkedId == R.id.radio_layout_vertical_invert)
				{
					layoutChangedTo(GameSettings.CONTROLS_LAYOUT_INVERT_VERT);
				}
				
				if (checkedId == R.id.radio_layout_horizontal_invert)
				{
					layoutChangedTo(GameSettings.CONTROLS_LAYOUT_INVERT_HOR);
				}
			}
		});

		rg = (RadioGroup) v.findViewById(R.id.radio_group_image_size);
		// The four buttons map one to one to the four CONTROLS_SIZE constants, including the
		// automatic one.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Only a size change reloads sprites.
				if (checkedId == R.id.radio_image_auto)
				{
					buttonSizeChangedTo(GameSettings.CONTROLS_SIZE_AUTO);
				}

				if (checkedId == R.id.radio_image_small)
				{
					buttonSizeChangedTo(GameSettings.CONTROLS_SIZE_SMALL);
				}
				if (checkedId == R.id.radio_image_medium)
				{
					buttonSizeChangedTo(GameSettings.CONTROLS_SIZE_MEDIUM);
				}
				if (checkedId == R.id.radio_image_large)
				{
					buttonSizeChangedTo(GameSettings.CONTROLS_SIZE_LARGE);
				}
			}
		});

		rg = (RadioGroup) v.findViewById(R.id.radio_group_area_size);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The area is stored as a float multiplier, and loading compares it with ==
				// against the same constants.
				if (checkedId == R.id.radio_area_small)
				{
					buttoAreaChangedTo(GameSettings.CONTROLS_AREA_SMALL);
				}
				if (checkedId == R.id.radio_area_medium)
				{
					buttoAreaChangedTo(GameSettings.CONTROLS_AREA_MEDIUM);
				}
				if (checkedId == R.id.radio_area_large)
				{
					buttoAreaChangedTo(GameSettings.CONTROLS_AREA_LARGE);
				}
			}
		});
		
		rg = (RadioGroup) v.findViewById(R.id.radio_group_button_style);
		// Two styles only; any other checked id saves nothing.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.radio_style_nice)
				{
					buttonStyleChanged(GameSettings.CONTROLS_STYLE_NICE);
				}
				if (checkedId == R.id.radio_style_bland)
				{
					buttonStyleChanged(GameSettings.CONTROLS_STYLE_BLAND);
				}
			}
		});
		
		rg = (RadioGroup) v.findViewById(R.id.radio_group_button_padding);
		// Each padding button maps to its own CONTROLS_PADDING constant, and the loading block
		// below uses the same four constants to find the button again.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.radio_padding_0)
				{
					paddingChanged(GameSettings.CONTROLS_PADDING_0);
				}
				if (checkedId == R.id.radio_padding_10)
				{
					paddingChanged(GameSettings.CONTROLS_PADDING_10);
				}
				if (checkedId == R.id.radio_padding_20)
				{
					paddingChanged(GameSettings.CONTROLS_PADDING_20);
				}
				if (checkedId == R.id.radio_padding_30)
				{
					paddingChanged(GameSettings.CONTROLS_PADDING_30);
				}
			}
		});

		// Load settings
		
		// Style
		int style = pm.getControlsStyle();
		// Each setting is read once and compared with every constant of its group; a stored value
		// equal to none of them leaves that group as the layout defines it.
		if (style == GameSettings.CONTROLS_STYLE_NICE)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_style_nice);
			rb.setChecked(true);
		}
		if (style == GameSettings.CONTROLS_STYLE_BLAND)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_style_bland);
			rb.setChecked(true);
		}
		
		// Size
		int size = pm.getControlsSize();
		
		// Checking the saved size button here can fire the size listener, which saves the same
		// value and reloads control sprites while the screen is still being built.
		if (size == GameSettings.CONTROLS_SIZE_AUTO)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_auto);
			rb.setChecked(true);
		}
		
		if (size == GameSettings.CONTROLS_SIZE_SMALL)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_small);
			rb.setChecked(true);
		}

		if (size == GameSettings.CONTROLS_SIZE_MEDIUM)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_medium);
			rb.setChecked(true);
		}

		if (size == GameSettings.CONTROLS_SIZE_LARGE)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_large);
			rb.setChecked(true);
		}
		
		float area = pm.getControlsArea();
		
		if (area == GameSettings.CONTROLS_AREA_SMALL)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_area_small);
			rb.setChecked(true);
		}

		if (area == GameSettings.CONTROLS_AREA_MEDIUM)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_area_medium);
			rb.setChecked(true);
		}

		if (area == GameSettings.CONTROLS_AREA_LARGE)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_area_large);
			rb.setChecked(true);
		}

		// The horizontal inverted button pairs with CONTROLS_LAYOUT_INVERT_HOR and the vertical
		// inverted one with CONTROLS_LAYOUT_INVERT_VERT, as in the listener, so a saved layout
		// reopens on the button that stored it.
		int layout = pm.getControlsLayout();
		if (layout == GameSettings.CONTROLS_LAYOUT_HORIZONTAL)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_horizontal);
			rb.setChecked(true);
		}

		if (layout == GameSettings.CONTROLS_LAYOUT_VERTICAL)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_vertical);
			rb.setChecked(true);
		}
		
		if (layout == GameSettings.CONTROLS_LAYOUT_INVERT_HOR)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_horizontal_invert);
			rb.setChecked(true);
		}

		if (layout == GameSettings.CONTROLS_LAYOUT_INVERT_VERT)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_vertical_invert);
			rb.setChecked(true);
		}
		
		int padding = pm.getControlsPadding();
		if (padding == GameSettings.CONTROLS_PADDING_0)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_0);
			rb.setChecked(true);
		}
		if (padding == GameSettings.CONTROLS_PADDING_10)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_10);
			rb.setChecked(true);
		}
		if (padding == GameSettings.CONTROLS_PADDING_20)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_20);
			rb.setChecked(true);
		}
		if (padding == GameSettings.CONTROLS_PADDING_30)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_30);
			rb.setChecked(true);
		}

		return v;
	}

	/**
	 * Only saves the area; nothing is reloaded or refreshed here.
	 */
	private void buttoAreaChangedTo(float newSize)
	{
		pm.saveControlsArea(newSize);
	}

	/**
	 * Saves the size before calling reloadControlSprites, the only helper here that touches
	 * BitmapManager; every size change, including one fired while loading, causes a reload.
	 */
	private void buttonSizeChangedTo(int newSize)
	{
		pm.saveControlsSize(newSize);
		BitmapManager bmm = BitmapManager.getInstance();
		bmm.reloadControlSprites();
	}

	/**
	 * The layout, style and padding helpers only store the value through PrefManager and refresh
	 * nothing.
	 */
	private void layoutChangedTo(int layoutId)
	{
		pm.saveControlsLayout(layoutId);
	}
	
	private void buttonStyleChanged(int newStyle)
	{
		pm.saveControlsStyle(newStyle);
	}
	
	private void paddingChanged(int newPadding)
	{
		pm.saveControlsPadding(newPadding);
	}
}
