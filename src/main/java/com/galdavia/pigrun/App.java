package com.galdavia.pigrun;

import android.app.Application;
import android.content.Context;

import com.galdavia.pigrun.settings.DirectoryManager;

/**
 * The application: keeps its context for the classes that have none of their own, and makes the
 * game's folders when the app starts.
 */
public class App extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		DirectoryManager.CreateGameDirs(context);
	}

	public static Context getAppContext() {
		return context;
	}
}
