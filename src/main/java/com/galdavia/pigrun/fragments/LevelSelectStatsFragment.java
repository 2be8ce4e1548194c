/*
 * Fills a statistics screen for one level and for the whole game from stored data. onCreateView
 * inflates the layout, reads the LevelStats for selectedLevel and the GlobalStats from the
 * DataStore singleton, and writes each value as text into a TextView through setText. Nothing is
 * refreshed later, so the numbers shown are the ones stored when the view was created; a recreated
 * view reads them again.
 */
package com.galdavia.pigrun.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavia.framework.common.Utils;
import com.galdavia.pigrun.App;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.data.DataStore;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.stats.GlobalStats;
import com.galdavia.pigrun.levels.stats.LevelStats;

import java.util.List;

public class LevelSelectStatsFragment extends Fragment
{
	DataStore ds;
	List<GameLevel> levels = null;
	/**
	 * Must be set by the caller before the fragment's view is created, because onCreateView reads
	 * its stats, title and canGetHcBadge without a null check.
	 */
	public GameLevel selectedLevel = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_levels_stats, container, false);

		// The DataStore is looked up each time the view is created and kept in ds for the global
		// stats read further down.
		ds = DataStore.getInstance(App.getAppContext());

		LevelStats stats = ds.getLevelStats(selectedLevel);

		// Totals and bests both go through Utils.msTimeString; the second argument is false for
		// accumulated play time and true for best times.
		setText(v, R.id.level_time_played, Utils.msTimeString(stats.totalPlayTime, false));
		setText(v, R.id.level_best_time, Utils.msTimeString(stats.bestTime, true));

		// Levels whose canGetHcBadge is false show the literal text N/A instead of a formatted
		// bestHardcoreTime.
		if (selectedLevel.canGetHcBadge)
		{
			setText(v, R.id.level_best_hc_time, Utils.msTimeString(stats.bestHardcoreTime, true));
		}
		else
		{
			setText(v, R.id.level_best_hc_time, "N/A");
		}

		setText(v, R.id.level_title, selectedLevel.title + " statistics");

		// Counters become text by string concatenation, so a fartCount of 12 shows as 12, with no
		// grouping or unit.
		setText(v, R.id.level_fart_count, stats.fartCount + "");
		setText(v, R.id.level_beers_used, stats.beersUsed + "");
		setText(v, R.id.level_peppers_used, stats.peppersUsed + "");
		setText(v, R.id.level_acorns_collected, stats.acornCount + "");
		setText(v, R.id.level_acorns_collected_max, stats.maxAcornCollect + "");
		setText(v, R.id.level_hp_lost, stats.hpLostCount + "");
		setText(v, R.id.level_death_count, stats.deathCount + "");
		setText(v, R.id.level_times_played, stats.totalStartCount + "");
		setText(v, R.id.level_times_completed, stats.completed + "");
		setText(v, R.id.level_times_hc_completed, stats.completedOnHardcore + "");
		setText(v, R.id.level_bees_farted, stats.beeFartCount + "");
		setText(v, R.id.level_bees_stomped, stats.beeStompCount + "");
		setText(v, R.id.level_jump_count, stats.jumpCount + "");
		// Heights and distances go through Utils.roundFloat with 1 as the second argument and then
		// get an m suffix.
		setText(v, R.id.level_jump_height, Utils.roundFloat(stats.totalJumpHeight, 1) + "m");
		setText(v, R.id.level_climb_height, Utils.roundFloat(stats.totalClimbHeight, 1) + "m");
		setText(v, R.id.level_max_air_distance, Utils.roundFloat(stats.bestAirDistance, 1) + "m");
		setText(v, R.id.level_air_distance, Utils.roundFloat(stats.totalAirDistance, 1) + "m");
		Log.v("mano", " stats.totalSpiderDistance: " + stats.totalSpiderDistance);
		setText(v, R.id.level_crawl_distance, Utils.roundFloat(stats.totalCrawlDistance, 1) + "m");
		setText(v, R.id.level_spider_pig_distance, Utils.roundFloat(stats.totalSpiderDistance, 1) + "m");
		setText(v, R.id.level_distance, Utils.roundFloat(stats.totalDistance, 1) + "m");
		setText(v, R.id.level_mine_jumps, stats.mineJumpCount + "");
		setText(v, R.id.level_trip_count, stats.tripCount + "");
		setText(v, R.id.level_ground_shakes, stats.shakeCount + "");

		// Global
		GlobalStats gs = ds.loadGlobalStats();

		setText(v, R.id.global_total_time, Utils.msTimeString(gs.totalPlayTime, false));
		setText(v, R.id.global_acorns_collected, gs.totalAcorns + "");
		setText(v, R.id.global_air_distance, Utils.roundFloat(gs.totalAirDistance, 1) + "m");
		setText(v, R.id.global_beers_used, gs.totalBeersUsed + "");
		setText(v, R.id.global_bees_farted, gs.totalBeesFarted + "");
		setText(v, R.id.global_bees_stomped, gs.totalBeesStomped + "");
		setText(v, R.id.global_climb_height, Utils.roundFloat(gs.totalClimbed, 1) + "m");
		setText(v, R.id.global_crawl_distance, Utils.roundFloat(gs.totalCrawlDistance, 1) + "m");
		setText(v, R.id.global_death_count, gs.totalDeathCount + "");
		setText(v, R.id.global_distance, Utils.roundFloat(gs.totalTravelDistance, 1) + "m");
		setText(v, R.id.global_fart_count, gs.totalFarts + "");
		setText(v, R.id.global_hc_completed, gs.hardcoreLevelsCompleted + "");
		setText(v, R.id.global_hp_lost, gs.totalHPLost + "");
		setText(v, R.id.global_jump_count, gs.totalJumpCount + "");
		setText(v, R.id.global_jump_height, Utils.roundFloat(gs.totalJumpHeight, 1) + "m");
		setText(v, R.id.global_levels_completed, gs.levelsCompleted + "");
		setText(v, R.id.global_mine_jumps, gs.totalMineJumped + "");
		setText(v, R.id.global_peppers_used, gs.totalPeppersUsed + "");
		setText(v, R.id.global_spider_pig_distance, Utils.roundFloat(gs.totalSpiderDistance, 1) + "m");
		setText(v, R.id.global_trip_count, gs.totalTrips + "");
		setText(v, R.id.global_times_played, gs.startCount + "");
		// Unlike the distances, fartCo2 is concatenated as it is, with only a kg suffix and no
		// rounding call.
		setText(v, R.id.global_co2, gs.fartCo2 + "kg");
		setText(v, R.id.global_ground_shakes, gs.totalGroundShakes + "");

		return v;
	}

	/**
	 * Each id passed here must name a TextView inside the inflated layout v; a missing id yields a
	 * null view and a failing setText, and any other view type fails the cast.
	 */
	private void setText(View v, int id, String txt)
	{
		TextView tv = (TextView) v.findViewById(id);
		tv.setText(txt);
	}

}
