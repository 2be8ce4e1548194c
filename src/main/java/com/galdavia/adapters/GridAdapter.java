/*
 * Adapter that supplies square grid cells for a list of GridItem entries. It draws locked levels
 * with their unlock price, unlocked levels with a badge and best score, and packs with their
 * title. getView inflates one of two layouts for a new cell and stores the looked-up child views
 * in a ViewHolder kept in the view's tag. It refills those views on every call, so recycled cells
 * skip inflation and lookups. Cell data comes from the item's GameLevel or GameLevelPack, and
 * badge bitmaps come from the shared BitmapManager sprite sets.
 */
package com.galdavia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.SpriteSet;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
	private Context c = null;
	/**
	 * Side length in pixels of each square cell, 80 by default.
	 */
	public int width = 80;
	/**
	 * Title text size; the price on level cells uses this plus 4.
	 */
	public float fontSize = 12;

	BitmapManager bm = null;
	private List<GridItem> items = new ArrayList<GridItem>();

	private LayoutInflater inflater;

	public GridAdapter(Context c) {
		bm = BitmapManager.getInstance();
		this.c = c;

		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The width reaches a cell only through layout params set when it is inflated, so existing
	 * cells keep the size they were created with.
	 */
	public void setNewColWidth(int nWidth) {
		width = nWidth;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// One view type per GridItem constant (0 to 2); getItemViewType returns the item's type
		// directly, so every item type must stay in that range.
		return 3;
	}

	@Override
	public int getItemViewType(int _position) {
		GridItem item = getItem(_position);
		return item.type;
	}

	public void setItems(List<GridItem> newItems) {
		// Keeps the caller's list itself rather than a copy, so later edits to it are read by the
		// adapter but need notifyDataSetChanged to redraw.
		items = newItems;
		notifyDataSetChanged();
	}

	public List<GridItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GridItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItem gi = items.get(position);

		ViewHolder holder;
		// A recycled view always comes from an item of the same view type, so its holder matches
		// the layout gi would get.
		if (convertView == null) {
			holder = new ViewHolder();
			// Challenge levels use the level layout.
			if (gi.type != GridItem.PACK) {
				convertView = inflater.inflate(
						com.galdavia.pigrun.R.layout.gallery_item_level, null,
						true);
				holder.title = (TextView) convertView
						.findViewById(com.galdavia.pigrun.R.id.txt_title);
				holder.price = (TextView) convertView
						.findViewById(com.galdavia.pigrun.R.id.txt_price);
				holder.badge = (ImageView) convertView
						.findViewById(com.galdavia.pigrun.R.id.badge);
				holder.score = (TextView) convertView
						.findViewById(com.galdavia.pigrun.R.id.txt_score);
				holder.locked = (ViewGroup) convertView
						.findViewById(com.galdavia.pigrun.R.id.wrp_lock);
				holder.stuff = (ViewGroup) convertView
						.findViewById(com.galdavia.pigrun.R.id.wrp_stuff);
				holder.wrapper = (ViewGroup) convertView
						.findViewById(com.galdavia.pigrun.R.id.wrapper);
				holder.contentWrap = (ViewGroup) convertView
						.findViewById(com.galdavia.pigrun.R.id.wrapper_content);
				// With the default fontSize of 12 the price is drawn at 16.
				holder.price.setTextSize(fontSize + 4);
			} else if (gi.type == GridItem.PACK) {
				convertView = inflater.inflate(
						com.galdavia.pigrun.R.layout.gallery_item_pack, null,
						true);
				holder.title = (TextView) convertView
						.findViewById(com.galdavia.pigrun.R.id.txt_title);
				holder.wrapper = (ViewGroup) convertView
						.findViewById(com.galdavia.pigrun.R.id.wrapper);
				// Pack layouts have no content wrapper; contentWrap is read only in the level
				// branch below.
				holder.contentWrap = null;
			}

			// Square cell of width by width, set only here at inflation.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			holder.title.setTextSize(fontSize);
			/* cache the initialized ViewHolder in the tag */
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Content is rebound on every call because a recycled view still shows the previous item's
		// state.
		if (gi.type != GridItem.PACK) {
			if (gi.selected) {
				holder.contentWrap
						.setBackgroundResource(com.galdavia.pigrun.R.drawable.shape_level_selected);
			} else {
				holder.contentWrap
						.setBackgroundResource(com.galdavia.pigrun.R.drawable.shape_level_item);
			}
			// Locked levels show only the lock block with the unlock price and hide the stats
			// block.
			if (gi.locked) {
				holder.stuff.setVisibility(View.GONE);
				holder.locked.setVisibility(View.VISIBLE);
				holder.price.setText(gi.level.unlockPrice + "");
				holder.title.setText(gi.level.title);
			} else {
				if (holder.locked != null) {
					// Badge frame from the BADGES set, row 0: frame 2 if completed on hardcore,
					// frame 0 if completed, frame 1 otherwise.
					if (gi.level.stats.completedOnHardcore != 0) {
						holder.badge
								.setImageBitmap(bm.sets[SpriteSet.BADGES].sprites[0][2]);

					} else if (gi.level.stats.completed != 0) {
						holder.badge
								.setImageBitmap(bm.sets[SpriteSet.BADGES].sprites[0][0]);
					} else {
						holder.badge
								.setImageBitmap(bm.sets[SpriteSet.BADGES].sprites[0][1]);
					}

					// Timed levels show the stored best time string, or --:-- while bestTime is 0;
					// collect levels show the acorn maximum, e.g. "7 acorns"; other levels leave
					// the score text as it was.
					if (gi.level.timedLevel) {
						if (gi.level.bestTime != 0) {
							holder.score.setText(gi.level.bestTimeString);
						} else {
							holder.score.setText("--:--");
						}
					} else if (gi.level.collectLevel) {
						holder.score.setText(gi.level.stats.maxAcornCollect + " acorns");
					}

					holder.locked.setVisibility(View.GONE);
					holder.stuff.setVisibility(View.VISIBLE);
					holder.title.setText(gi.level.title);
				}
			}
		} else {
			// Pack cells show only the pack's title.
			holder.title.setText(gi.pack.title);
		}

		return convertView;
	}

	/**
	 * Caches child views per cell; pack cells fill only title and wrapper and leave the rest null.
	 */
	protected class ViewHolder {
		public TextView title = null;
		public ViewGroup locked = null;
		public TextView price = null;
		public TextView count = null;
		public ImageView badge = null;
		public TextView score = null;
		public ViewGroup wrapper = null;
		public ViewGroup contentWrap = null;
		public ViewGroup stuff = null;
	}
}
