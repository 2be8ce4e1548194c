/*
 * Shows the settings menu with a back button that closes the host activity.
 */
package com.galdavia.pigrun.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdavia.pigrun.R;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.Sprite;
import com.galdavia.pigrun.graphics.SpriteSet;

public class SettingsMenuFragment extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_settings_menu, container, false);
	
		ImageView btnBack = (ImageView) v.findViewById(R.id.btn_back);
		BitmapManager bmm = BitmapManager.getInstance();
		// The back sprite is used only when BitmapManager has loaded its data; otherwise the
		// button keeps whatever image the layout gives it.
		if (bmm.dataLoaded)
		{
			btnBack.setImageBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_BACK]);
		}
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goBack();
			}
		});

		return v;
	}
	
	/**
	 * Finishes the whole activity rather than popping a fragment, so back leaves the settings
	 * screen.
	 */
	public void goBack()
	{
		getActivity().finish();
	}
}
