/*
 * Locates the app's private external files directory, creates a levels folder inside it, and lists
 * the level files found there. It also reports whether external storage is mounted. CreateGameDirs
 * should run before ReadLevelsFromDir can find anything, because the listing comes back empty when
 * the folder is absent.
 */
package com.galdavia.pigrun.settings;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galdavia.pigrun.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectoryManager 
{
	public static final String DIR_MUSIC = "music";
	public static final String DIR_LEVELS = "levels";
	
	public static void CreateGameDirs(Context ctx)
	{
	    // Get the app's private external files directory
	    File dir = ctx.getExternalFilesDir(null);
	    // getExternalFilesDir returns null when shared storage is unavailable, and then nothing is
	    // created.
	    if(dir!=null)
	    {
	    	Log.v("mano", "dir: "+dir.getAbsolutePath());
	    	File folder = new File(dir+"/"+DIR_LEVELS);
	    	if (!folder.exists())
	    	{
	    	    boolean res = folder.mkdir();
	    	    if(res)
	    	    {
	    	    	Log.v("mano", "created folder: "+folder.getAbsolutePath());
	    	    }
	    	}
	    }
	}
	
	public static List<File> ReadLevelsFromDir()
	{
		List<File> levelFiles = new ArrayList<File>();
		File dir = App.getAppContext().getExternalFilesDir(null);
		// listFiles gives null when the folder is missing or unreadable; that case and a null dir
		// both end in an empty list.
		File[] files = (dir == null) ? null : new File(dir, DIR_LEVELS).listFiles();
		if(files != null)
		{
			// Sorting by path gives a stable order, e.g. 01.json before 02.json, before subfolders
			// and non-.json names are skipped.
			Arrays.sort(files);
			for(File f : files)
			{
				if(f.isFile() && f.getName().endsWith(".json"))
				{
					levelFiles.add(f);
				}
			}
		}
		return levelFiles;
	}
	
    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() 
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) 
        {
            return true;
        }
        return false;
    }
}
