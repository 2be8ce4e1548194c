/*
 * Shows the default level packs as a grid of pack headers and levels, sizes its columns once the
 * grid is first laid out, and handles level selection. A locked level either shows a toast about
 * too few acorns or opens a dialog that spends acorns to unlock it. An unlocked level is marked
 * selected, saved as a preference and handed to the hosting LevelSelectActivity. onCreate loads
 * the packs and preferences, and onResume rebuilds the list and reselects the saved position.
 * Positions count pack headers as well as levels, so stored indices are grid positions, not level
 * numbers.
 */
package com.galdavia.pigrun.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galdavia.adapters.GridAdapter;
import com.galdavia.adapters.GridItem;
import com.galdavia.framework.common.Utils;
import com.galdavia.pigrun.App;
import com.galdavia.pigrun.LevelSelectActivity;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.data.DataStore;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.GameLevelPack;
import com.galdavia.pigrun.levels.LevelStorage;
import com.galdavia.pigrun.levels.stats.LevelStats;
import com.galdavia.pigrun.settings.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectLevelsFragment extends Fragment {

	DataStore ds;

	List<GameLevelPack> packs;
	List<GameLevel> levels = null;

	GridView levelSelect = null;
	GridAdapter levelSelectAdapter = null;
	/**
	 * A grid position, with -1 meaning nothing selected yet.
	 */
	int selectedLevelIndex = -1;

	PrefManager pref = null;
	LevelSelectActivity act = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = (LevelSelectActivity) getActivity();
		ds = DataStore.getInstance(App.getAppContext());
		pref = PrefManager.getInstance();
		pref.setContext(App.getAppContext());

		packs = LevelStorage.getInstance().getDefaultLevels();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateLevelList();
		// updateLevelList has already selected something; this then applies the saved preference,
		// so the saved position wins.
		levelSelected(pref.getPreviouslySelectedLevel(), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_levels_select, container,
				false);

		// make sure to remove width
		levelSelect = (GridView) v.findViewById(R.id.level_grid);
		levelSelect.setColumnWidth(0);
		levelSelectAdapter = new GridAdapter(App.getAppContext());

		levelSelect.setAdapter(levelSelectAdapter);

		ViewTreeObserver vto = levelSelect.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so sizing runs only on the first layout pass, once
				// measured sizes are available.
				levelSelect.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

				int width = levelSelect.getMeasuredWidth();
				int height = levelSelect.getMeasuredHeight();

				recalculateLevelGridView(width, height);

			}
		});

		levelSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				levelSelected(position, true);
			}
		});
		return v;
	}

	/** This function takes the grid's measured width and height, and recalculates:
	 * - the column width 
	 * - the font size*/
	public void recalculateLevelGridView(int w, int h) {
		Log.v("mano","w: "+w+" h: "+h);
		// A width of 0 means the grid is not measured yet, and nothing changes.
		if (w != 0) {

			// GRIDVIEW
			int wantedWidth = 180;
			int wantedCols;
			// The checks run in order, so the narrowest matching range wins. Example: w=480 picks
			// 120, giving 4 columns and (480-40)/4 = 110 px; w=1400 picks 260, giving 5 columns
			// and 270 px.
			if (w <= 600) {
				wantedWidth = 150;
			}
			if (w <= 500) {
				wantedWidth = 120;
			}
			if (w <= 240) {
				wantedWidth = 70;
			}
			if (w > 1300) {
				wantedWidth = 260;
			}
			wantedCols = w / wantedWidth;
			// 10 px per column are taken out for spacing before the remaining width is split.
			int colWidth = (w - (wantedCols * 10)) / wantedCols;

			levelSelect.setColumnWidth(colWidth);

			// FONT

			float spFontSize = Utils.pixelsToSp(App.getAppContext(),
					colWidth / 10);
			Log.v("mano","font size: "+spFontSize);
			// The font is a tenth of the column width converted to sp; 110 px gives 11 px after
			// integer division.
			levelSelectAdapter.fontSize = spFontSize;
			levelSelectAdapter.width = colWidth;

		}
	}

	/**
	 * Positions past the end and pack headers, which have no level, are ignored. A locked level
	 * with exactly enough acorns still gets the unlock dialog.
	 */
	protected void levelSelected(final int position, boolean click) {
		List<GridItem> items = levelSelectAdapter.getItems();

		if (items == null) {
			return;
		}
		if (items.size() <= position) {
			return;
		}

		GridItem item = items.get(position);
		if (item.level == null) {
			return;
		}
		final GameLevel l = item.level;
		// this level is locked - provide unlock
		if (pref.getLevelLockState(l)) {
			if (pref.getPiggyBankFunds() < l.unlockPrice) {
				Toast.makeText(App.getAppContext(),
						"You need more acorns to unlock this level",
						Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder alertComplete = new AlertDialog.Builder(
						getActivity())
						.setTitle("Unlock level")
						.setMessage(
								"Do you wish to spend " + l.unlockPrice
										+ " acorns to unlock this level?")
						.setPositiveButton("Sure",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// unlock, recalculate items, etc.
										if (unlockLevel(l)) {
											// The unlock has already rebuilt the list, so the
											// dialog then selects the same position directly.
											levelSuccesfullySelected(position, l, false);
										}
									}
								})
						.setNegativeButton("Maybe later",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Cancel results in nothing happening
										return;
									}
								}).setIcon(R.drawable.icon);
				alertComplete.show();
			}
		} else {
			levelSuccesfullySelected(position, l,click);
		}
	}

	/**
	 * Returns false for null, an already unlocked level, or a refused fund removal. On success it
	 * unlocks the level, refreshes the activity's acorn count and rebuilds the grid.
	 */
	public boolean unlockLevel(GameLevel l) {
		boolean result = false;
		if (l == null) {
			return false;
		}
		if (!pref.getLevelLockState(l)) {
			return false;
		}
		if (pref.removePiggyBankFunds(l.unlockPrice)) {
			pref.setLevelLockState(l, false);
			act.updateAcorns();
			updateLevelList();
			result = true;
		}
		return result;
	}

	/**
	 * Builds a flat list: one header per non-empty pack followed by its levels. Each level's stats
	 * and best time are written onto the GameLevel object itself.
	 */
	public void updateLevelList() {
		List<GridItem> items = new ArrayList<GridItem>();
		if(packs != null){
			for(GameLevelPack p : packs){
				if(p.levels!=null && p.levels.size()!=0){
					// pack header item
					GridItem item = new GridItem();
					item.pack = p;
					item.type = GridItem.PACK;
					items.add(item);

					for (GameLevel l : p.levels) {
						LevelStats stats = ds.getLevelStats(l);

						GridItem item1 = new GridItem();
						item1.level = l;
						item1.level.stats = stats;
						item1.level.bestTime = stats.bestTime;
						item1.level.bestTimeString = Utils.msTimeString(stats.bestTime, true);
						item1.locked = pref.getLevelLockState(l);
						item1.type = GridItem.LEVEL;

						// Both indices are always set to 0 here.
						item1.levelIdx = 0;
						item1.packIdx = 0;
						item1.pack = p;
						items.add(item1);
					}
				}
			}
		}
		Log.v("mano","adding in fragment item count: "+items.size());
		levelSelectAdapter.setItems(items);
		// Reselects the previous position, or position 0, which is always a pack header whenever
		// the list is non-empty.
		if (items.size() > 0) {
			if (selectedLevelIndex == -1) {
				levelSelected(0, false);
			} else {
				levelSelected(selectedLevelIndex, false);
			}
		}
	}

	/**
	 * Marks the new item, refreshes the grid and stores the position that onResume restores later.
	 */
	public void levelSuccesfullySelected(int position, GameLevel l, boolean click) {
		if(selectedLevelIndex>0){
			levelSelectAdapter.getItem(selectedLevelIndex).selected = false;
		}
		selectedLevelIndex = position;
		levelSelectAdapter.getItem(position).selected = true;
		levelSelectAdapter.notifyDataSetChanged();
		pref.setSelectedLevel(position);

		// set stat from the db
		LevelStats stats = ds.getLevelStats(l);
		String allLevelStatsString = "Global statistics:\n";
		allLevelStatsString += "Total time played: "
				+ Utils.msTimeString(ds.allStats.totalPlayTime, false)
				+ "\n";
		allLevelStatsString += "Total farts: " + ds.allStats.totalFarts
				+ "\n";
		allLevelStatsString += "CO2: " + ds.allStats.fartCo2 + "kg\n";
		allLevelStatsString += "Levels played: " + ds.allStats.levelsPlayed
				+ "\n";
		allLevelStatsString += "Levels completed: "
				+ ds.allStats.levelsCompleted + "\n";
		allLevelStatsString += "Used: " + ds.allStats.totalBeersUsed
				+ " beers & " + ds.allStats.totalPeppersUsed + " peppers\n";

		allLevelStatsString += "Bees stomped "
				+ ds.allStats.totalBeesStomped + "\n";
		allLevelStatsString += "Bees farted down "
				+ ds.allStats.totalBeesFarted + "\n";
		allLevelStatsString += "Mine jumps: " + ds.allStats.totalMineJumped
				+ "\n";
		allLevelStatsString += "HP lost: " + ds.allStats.totalHPLost + "\n";

		String levelStatsString = "Level statistics:\n";
		levelStatsString += "Played: " + stats.totalStartCount + "\n";
		levelStatsString += "Completed: "
				+ stats.completed + "\n";
		levelStatsString += "Total play time: "
				+ Utils.msTimeString(stats.totalPlayTime, false) + "\n";
		levelStatsString += "Best time: "
				+ Utils.msTimeString(stats.bestTime, true) + "\n";
		levelStatsString += "Jump count: " + stats.jumpCount + "\n";
		levelStatsString += "Collected acorns: " + stats.acornCount + "\n";
		levelStatsString += "Used beers: " + stats.beersUsed + "\n";
		levelStatsString += "Used peppers: " + stats.peppersUsed + "\n";

		levelStatsString += "Total farts: " + stats.fartCount + "\n";
		levelStatsString += "Mine jumps: " + stats.mineJumpCount + "\n";
		levelStatsString += "Bees farted down: " + stats.beeFartCount + "\n";
		levelStatsString += "Bees butt stomped: " + stats.beeStompCount
				+ "\n";
		levelStatsString += "Got hurt: " + stats.hpLostCount + " times";
		// Passes the final choice and the click flag on to the hosting activity.
		act.levelSuccesfullySelected(position, l, click);
	}
}
