package com.galdavia.pigrun;

import android.content.Intent;

import com.galdavia.pigrun.data.DataStore;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.levels.LevelObjectGenerator;
import com.galdavia.pigrun.levels.LevelStorage;
import com.galdavia.pigrun.settings.PrefManager;
import com.galdavia.pigrun.settings.SoundManager;
import com.galdavia.pigrun.settings.VideoSettings;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Host setup shared by the tests: fresh singletons per test and media the host can play. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Robolectric keeps static fields for the whole JVM; each test starts from new singletons. */
	public static void reset() {
		for (Class<?> c : new Class<?>[] { DataStore.class, LevelStorage.class, BitmapManager.class,
				PrefManager.class, SoundManager.class, VideoSettings.class, LevelObjectGenerator.class }) {
			try {
				Field f = c.getDeclaredField("singletonObject");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo());
		ShadowLog.clear();
	}

	/** What reached the Play Games stand-in, one line per call. */
	public static List<String> gamesLog() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Games")) {
			calls.add(item.msg);
		}
		return calls;
	}

	public static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}
}
