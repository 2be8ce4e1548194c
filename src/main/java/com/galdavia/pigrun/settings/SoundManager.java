/*
 * Plays the game's short effects through a SoundPool and its background music through one
 * MediaPlayer, shared as a lazily created single instance. loadSounds builds both and sets
 * dataLoaded. Every effect method does nothing before that and after clearData, which releases
 * both players and clears the flag so loadSounds can run again. playMusic, pauseMusic and
 * stopMusic control the music, and setUpTrack swaps in a resource track. onPrepared starts a track
 * that playMusic loaded asynchronously from external storage.
 */
package com.galdavia.pigrun.settings;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.util.Log;

import com.galdavia.pigrun.App;
import com.galdavia.pigrun.R;

import java.io.File;

public class SoundManager implements MediaPlayer.OnPreparedListener
{
    private SoundPool soundPool = null;

    private int fartID;
    private int jumpID;
    private int jump2ID;
    private int collectID;
    private int xplodeID;
    private int burnID;
    private int gameOverID;
    private int clingID;
    private int pewID;
    private int glassID;
    
    /**
     * Effect volume from 0 to 1, set by loadSounds as the music stream's current level divided by
     * its maximum.
     */
    public float volume;
	
    private MediaPlayer mediaPlayer = null;
    /**
     * Number of the external mp3 file to play; playMusic cycles it through 1..maxSongs.
     */
    public int songNr = 1;
    public int maxSongs = 8;
    /**
     * Playback position in milliseconds, recorded by pauseMusic and stopMusic when the player was
     * playing.
     */
    public int musicStop = 0;
    
    public boolean dataLoaded = false;
    
    public void playJump(int jmp)
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		// A jmp above 1 picks the second jump sound, e.g. 2 plays jump2ID and 1 plays jumpID.
    		// The arguments are left and right volume, priority, no loop and normal rate.
    		soundPool.play(jmp > 1 ? jump2ID : jumpID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void playGameOver()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		// Game over uses a fixed quiet 0.1 rather than the device-derived volume.
    		soundPool.play(gameOverID, 0.1f, 0.1f, 100, 0, 1f);
    	}
    }
    
    public void playCollect()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		soundPool.play(collectID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void playExplosion()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		soundPool.play(xplodeID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void playBurn()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		soundPool.play(burnID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void playFart()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		soundPool.play(fartID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void playCling()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		soundPool.play(clingID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void playPew()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		soundPool.play(pewID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void startMutedSound()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		// Zero volume, lowest priority and loop -1 keep this stream looping silently until it
    		// is stopped or the pool is released.
    		soundPool.play(fartID, 0, 0, 1, -1, 1f);
    	}
    }
    
    public void playGlass()
    {
    	if(	dataLoaded &&
    		soundPool != null)
    	{
    		soundPool.play(glassID, volume, volume, 100, 0, 1f);
    	}
    }
    
    public void clearData()
	 {
    	// Cleared first so the effect methods stop touching the pool that is about to be released.
    	dataLoaded = false;
    	
    	if(mediaPlayer != null)
    	{
    		if(mediaPlayer.isPlaying())
    		{
    			mediaPlayer.stop();
    		}
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
		
		if(soundPool!=null)
		{
			soundPool.release();
			soundPool = null;
		}
	 }
	 
	 public void playMusic(boolean nextSong)
	 {
		 Log.v("mano", "Play music");
		 	 
		 if(mediaPlayer == null)
		 {
			 return;
		 }
		 
		 if(nextSong)
		 {
			 try
			 {
				 // stop then reset returns the player to the idle state that setDataSource
				 // requires.
				 mediaPlayer.stop();
				 mediaPlayer.reset();
				 // Advances 1 to 2 and so on; at maxSongs, 8, it wraps back to 1.
				 if(songNr < maxSongs)
				 {
					 songNr++;
				 }
				 else
				 {
					 songNr = 1;
				 }
				 
				 Log.v("mano", "switching next song "+songNr);
				 
				 File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SDCARD/pig/"+songNr+".mp3");

				 if(f.exists())
				 {
					 mediaPlayer.setDataSource(f.getAbsolutePath());
					 mediaPlayer.setOnPreparedListener(this);
					 // prepareAsync returns at once, and onPrepared starts playback when
					 // preparation ends; if the file is missing, the player stays reset and
					 // silent.
					 mediaPlayer.prepareAsync();
				 }
				 else
				 {
		    		 Log.e("mano", "file does not exist media: "+f.getAbsolutePath());
				 }
			 }
			 catch(Exception e)
			 {
				 Log.e("mano", "next song failed", e);
			 }
		 }
		 else
		 {
			 // Without nextSong, this resumes the current track only when it is not already
			 // playing.
			 if(!mediaPlayer.isPlaying())
			 {
				 mediaPlayer.start();
			 }
		 }	 
	 }
	 
	 public void pauseMusic()
	 {
		 if(mediaPlayer != null)
		 {
			 if(mediaPlayer.isPlaying())
			 {	 
				 musicStop = mediaPlayer.getCurrentPosition();
				 mediaPlayer.pause();
			 }
		 }
	 }
	 
	 public void stopMusic()
	 {
		 if(mediaPlayer!=null)
		 {
			 if(mediaPlayer.isPlaying())
			 {	 
				 mediaPlayer.pause();
				 musicStop = mediaPlayer.getCurrentPosition();
			 }
			 // Rewinding to 0 makes a later playMusic(false) start the track from the beginning.
			 mediaPlayer.seekTo(0);
		 }		 
	 }
	 
	 public void setUpTrack(int trackID)
	 {
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		// The old player is released first; the new one loops the given raw resource at a fixed
		// 0.1 volume.
		mediaPlayer = MediaPlayer.create(App.getAppContext(), trackID);
		mediaPlayer.setLooping(true);
		
		float newVol = volume;
		if(volume > 0.15f)
		{
			 newVol -= 0.15f;
		}
		
		newVol = 0.1f;
		mediaPlayer.setVolume(newVol, newVol);
	 }
	 
	 public void loadSounds(Context ctx)
	 {
		 if(dataLoaded == false)
		 {
		 	try
		 	{
			 mediaPlayer = MediaPlayer.create(ctx, R.raw.rpr1);
			 mediaPlayer.setLooping(true);
	          
			 //get the current volume of the device
			 AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			 float actualVolume = (float) audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
			 float maxVolume = (float) audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
			 // e.g. a stream level of 6 out of 15 gives an effect volume of 0.4.
			 volume = actualVolume / maxVolume;
			 
			 float newVol = volume;
			 if(volume > 0.15f)
			 {
				 newVol -= 0.15f;
			 }
			 
			 newVol = 0.3f;
			 mediaPlayer.setVolume(newVol, newVol);

			 //"prefer this many voices"
			 soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100); 
	         
			 fartID = soundPool.load(ctx, R.raw.fart, 1);
			 jumpID = soundPool.load(ctx, R.raw.dzemp, 1);
			 jump2ID = soundPool.load(ctx, R.raw.jump2, 1);
			 collectID = soundPool.load(ctx, R.raw.click, 1);
			 xplodeID = soundPool.load(ctx, R.raw.hurt, 1);
			 gameOverID = soundPool.load(ctx, R.raw.mwa, 1);
			 burnID = soundPool.load(ctx, R.raw.burn, 1);
			 clingID = soundPool.load(ctx, R.raw.click, 1);
			 pewID = soundPool.load(ctx, R.raw.pew, 1);
			 
		 	}
		 	catch(Exception e)
		 	{
			 Log.e("mano","soundload",e);
		 	}
		 	finally
		 	{
		 		// Set in finally, so the flag becomes true even if loading threw, and later calls
		 		// skip loading until clearData.
		 		dataLoaded = true;
		 	}
		}
	}
	 
		synchronized public static SoundManager getInstance() 
		{
			if (singletonObject == null) 
			{
		      singletonObject = new SoundManager();
		    }
		    return singletonObject;
		}

		@Override
		public Object clone() throws CloneNotSupportedException 
		{
			throw new CloneNotSupportedException();
		}

		@Override
		public void onPrepared(MediaPlayer mp) 
		{
			Log.v("mano", "media player prepared");
			// Starts the prepared player unless it is already playing.
			if(!mp.isPlaying())
			{
				mp.start();
			}
		}
		
		private static SoundManager singletonObject;
}
