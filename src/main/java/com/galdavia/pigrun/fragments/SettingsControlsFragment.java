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
import com.galdavia.pigrun.settings.PrefManager;

/**
 * Binds five radio groups to the control settings in PrefManager. Each button maps to a stored
 * code, and the loading block below must use the same codes to check the matching button.
 */
public class SettingsControlsFragment extends Fragment
{
	PrefManager pm = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The context is set before any read or save below.
		pm = PrefManager.getInstance();
		pm.setContext(App.getAppContext());

		View v = inflater.inflate(R.layout.fragment_settings_controls, container, false);

		RadioGroup rg = (RadioGroup) v.findViewById(R.id.radio_group_layout);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The layout codes do not follow button order: vertical is 0, horizontal is 1,
				// vertical inverted is 2 and horizontal inverted is 3.
				if (checkedId == R.id.radio_layout_horizontal)
				{
					layoutChangedTo(1);
				}

				if (checkedId == R.id.radio_layout_vertical)
				{
					layoutChangedTo(0);
				}
				
				if (checkedId == R.id.radio_layout_vertical_invert)
				{
					layoutChangedTo(2);
				}
				
				if (checkedId == R.id.radio_layout_horizontal_invert)
				{
					layoutChangedTo(3);
				}
			}
		});

		rg = (RadioGroup) v.findViewById(R.id.radio_group_image_size);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Size -1 means automatic, and 0 to 2 go from small to large. Only a size change
				// reloads sprites.
				if (checkedId == R.id.radio_image_auto)
				{
					buttonSizeChangedTo(-1);
				}

				if (checkedId == R.id.radio_image_small)
				{
					buttonSizeChangedTo(0);
				}
				if (checkedId == R.id.radio_image_medium)
				{
					buttonSizeChangedTo(1);
				}
				if (checkedId == R.id.radio_image_large)
				{
					buttonSizeChangedTo(2);
				}
			}
		});

		rg = (RadioGroup) v.findViewById(R.id.radio_group_area_size);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The area is stored as a float multiplier. Loading compares it with == against
				// these same literals, so a changed value here must also change there, or no
				// button ends up checked.
				if (checkedId == R.id.radio_area_small)
				{
					buttoAreaChangedTo(1.2f);
				}
				if (checkedId == R.id.radio_area_medium)
				{
					buttoAreaChangedTo(1.6f);
				}
				if (checkedId == R.id.radio_area_large)
				{
					buttoAreaChangedTo(2.2f);
				}
			}
		});
		
		rg = (RadioGroup) v.findViewById(R.id.radio_group_button_style);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.radio_style_nice)
				{
					buttonStyleChanged(0);
				}
				if (checkedId == R.id.radio_style_bland)
				{
					buttonStyleChanged(1);
				}
			}
		});
		
		rg = (RadioGroup) v.findViewById(R.id.radio_group_button_padding);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.radio_padding_0)
				{
					paddingChanged(0);
				}
				if (checkedId == R.id.radio_padding_10)
				{
					paddingChanged(10);
				}
				if (checkedId == R.id.radio_padding_20)
				{
					paddingChanged(20);
				}
				if (checkedId == R.id.radio_padding_30)
				{
					paddingChanged(30);
				}
			}
		});

		// Load settings
		
		// Style
		float style = pm.getControlsStyle();
		// The listeners are attached before loading. A setChecked call that changes a group's
		// selection can fire its listener, which saves the same value again; for size it also
		// reloads sprites. A stored value matching no case leaves the group as the layout defines
		// it.
		if (style == 0)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_style_nice);
			rb.setChecked(true);
		}
		if (style == 1)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_style_bland);
			rb.setChecked(true);
		}
		
		// Size
		float size = pm.getControlsSize();
		
		if (size == -1)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_auto);
			rb.setChecked(true);
		}
		
		if (size == 0)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_small);
			rb.setChecked(true);
		}

		if (size == 1)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_medium);
			rb.setChecked(true);
		}

		if (size == 2)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_image_large);
			rb.setChecked(true);
		}
		
		float area = pm.getControlsArea();
		
		if (area == 1.2f)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_area_small);
			rb.setChecked(true);
		}

		if (area == 1.6f)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_area_medium);
			rb.setChecked(true);
		}

		if (area == 2.2f)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_area_large);
			rb.setChecked(true);
		}

		float layout = pm.getControlsLayout();
		if (layout == 1)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_horizontal);
			rb.setChecked(true);
		}

		if (layout == 0)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_vertical);
			rb.setChecked(true);
		}
		
		if (layout == 3)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_horizontal_invert);
			rb.setChecked(true);
		}

		if (layout == 2)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_layout_vertical_invert);
			rb.setChecked(true);
		}
		
		int padding = pm.getControlsPadding();
		// Padding codes 0, 10, 20 and 30 match the padding buttons one to one.
		if (padding == 0)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_0);
			rb.setChecked(true);
		}
		if (padding == 10)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_10);
			rb.setChecked(true);
		}
		if (padding == 20)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_20);
			rb.setChecked(true);
		}
		if (padding == 30)
		{
			RadioButton rb = (RadioButton) v.findViewById(R.id.radio_padding_30);
			rb.setChecked(true);
		}

		return v;
	}

	/**
	 * Only stores the multiplier; nothing is reloaded here.
	 */
	private void buttoAreaChangedTo(float newSize)
	{
		pm.saveControlsArea(newSize);
	}

	/**
	 * The new size is stored first, so the sprite reload runs after the preference changes.
	 */
	private void buttonSizeChangedTo(int newSize)
	{
		pm.saveControlsSize(newSize);
		BitmapManager bmm = BitmapManager.getInstance();
		bmm.reloadControlSprites();
	}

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
