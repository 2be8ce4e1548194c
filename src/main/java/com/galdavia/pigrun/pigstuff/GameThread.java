package com.galdavia.pigrun.pigstuff;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * This thread runs during a game. It's purpose is to redraw the canvas and
 * update positions of the objects.
 * 
 */
public class GameThread extends Thread {

	/** Frames per second */
	private static final int MAX_FPS = 60;
	/** Number of milliseconds in a frame */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;
	
	long nextRender;
	long timeDiff;
	/** Handle to surface holder */
	SurfaceHolder holder = null;

	/** Game canvas */
	Canvas canv = null;

	/** Handle to pigrun main class */
	private PigRunGame pigGame;

	/** Lock for synchronizing threads */
	private Object mPauseLock = new Object();

	/** State variables */
	public volatile boolean finished = false, mPaused = false, mHasFocus = true;
	
	// performance test
	long sampleCount = 0;
	long totalSum = 0;
	long tickSum = 0;
	long drawSum = 0;
	long lastTime = 0;

	/**
	 * Create the game loop thread
	 * 
	 * @param surfaceHolder
	 *            the surface holder that will be used for updates
	 * @param pigRun
	 *            a PigRunGame instance
	 */
	public GameThread(SurfaceHolder surfaceHolder, PigRunGame pigRun) {
		this.holder = surfaceHolder;
		this.pigGame = pigRun;
		this.finished = false;
	}

	/**
	 * Draws a single frame, and only while paused. A locked canvas is always posted back, even if
	 * drawing throws.
	 */
	public void redraw() {

        Canvas c = null;
        if (mPaused) {
    		try {
    			// The surface is checked first, because locking a canvas on an invalid surface
    			// fails.
    			if (holder.getSurface().isValid()) {
					c = this.holder.lockCanvas();
					this.pigGame.drawScene(c, false);
    			}
    		} catch (Exception e) {
    			
    			Log.e("mano", "redrawing failed: ", e);
    			
			} finally {
    	        // do this in a finally so that if an exception is thrown during the above, we don't leave the Surface in
    	        // an inconsistent state
    	        if (c != null) {
    	            holder.unlockCanvasAndPost(c);
    	        }
			}
    	}
	}
	
	
    /**
     * Game loop: update and draw the current frame to the surface until the thread is finished.
     */
    @SuppressLint("WrongCall")
	@Override
    public void run() {
        Canvas c;

        long beginTime;		// the time when the call started
        long updateTime;
        long drawTime;

        // finished is reset here, so a finish() that runs before the thread starts is overwritten.
        finished = false;
        lastTime = System.currentTimeMillis();
        
        while (true) {
        	// Exit path: it waits while paused, then returns. finish() and stopGame() clear
        	// mPaused first, so they never block here.
        	if (finished) {
        		synchronized (mPauseLock) {
                    while (mPaused) {
                        try {
                            mPauseLock.wait();
                        } catch (InterruptedException e) {
                        	Thread.currentThread().interrupt();
                        }
                    }
        			return;
                }
        	}
        	
            c = null;
            // While the surface is invalid or the thread is paused, the loop repeats at once
            // without sleeping or waiting.
            if (this.holder.getSurface().isValid()) {
            	
	            try {
					if (!mPaused) {
	                    c = this.holder.lockCanvas();
	
	                    // update the state machine
	                    beginTime = System.currentTimeMillis();
	                    // State is updated before drawing, so each frame shows the state from this
	                    // pass.
	                    updateTime = this.pigGame.update();
	                    drawTime = this.pigGame.drawScene(c, false);
	                    
	                    // Passes where update returns 0 are left out of the statistics.
	                    if (updateTime != 0) {
	                    	drawSum += drawTime;
	                    	tickSum += updateTime;
	                    	sampleCount++;
	                    }
	                    
	                    long now = System.currentTimeMillis();
	                    long timeTaken = now - beginTime;
	                    // FRAME_PERIOD is 1000/60 = 16 ms after integer division. A 10 ms pass
	                    // sleeps 6 ms; a pass over 16 ms does not sleep. The time spent in
	                    // lockCanvas is not counted.
	                    long sleepFor = FRAME_PERIOD - timeTaken;
	                    
	                    if(sleepFor > 0){
					    	try{
					    		Thread.sleep(sleepFor);
					    	}catch(InterruptedException e){}
				    	}
	                    
	                }
	            } catch (Exception e) {
					e.printStackTrace();
	            } finally {
	                // do this in a finally so that if an exception is thrown during the above, we don't leave
	            	// the Surface in an inconsistent state
	                if (c != null) {
	                    this.holder.unlockCanvasAndPost(c);
	                }
	            }
            
            }
            
        }
        
    }

	/**
	 * Finish the game loop thread
	 */
    public void finish() {
        // mPaused is cleared together with finished, so the exit wait in run returns.
        synchronized (mPauseLock) {
            this.mPaused = false;
            this.finished = true;
            mPauseLock.notifyAll();
        }
    }
	
	/**
	 * Allow pausing the game loop thread.
	 */
    public void stopThread() {
        // This only pauses. run keeps looping without drawing until it is resumed or finished.
        synchronized (mPauseLock) {
            this.mPaused = true;
            mPauseLock.notifyAll();
        }
    }
    
    /**
     * Notify the waiting thread about changing foreground status
     * 
     * @param hasFocus main activity foreground status
     */
    public void  onWindowFocusChanged(boolean hasFocus) {
        // Synchronize
    	synchronized (mPauseLock) {
            // Update the mHasFocus variable
        	this.mHasFocus = hasFocus;
            // Notify any awaiting threads
            if (mHasFocus) {
                mPauseLock.notifyAll();
            }
        }
    }
	
    /**
     * Kill the game loop thread... You should be sure that you really want to do this.
     */
    public void stopGame() {
        Log.v("mano", "STOP GAME");
    	synchronized (mPauseLock) {
            this.mPaused = false;
            this.finished = true;
            mPauseLock.notifyAll();
        }
    }

    public void onPause() {
    	Log.v("mano", "thread paused");
    	
    	// The sums are never reset, so the averages cover every pass since the thread was created.
    	// If sampleCount is 0, the float division gives NaN.
    	totalSum = drawSum + tickSum;
    	
    	float avgCycle = (float)totalSum/(float)sampleCount;
    	float avgDraw = (float)drawSum/(float)sampleCount;
    	float avgTick = (float)tickSum/(float)sampleCount;
    	
    	Log.i("mano", "Performance | Average: "+avgCycle+"ms | Drawing: "+avgDraw+"ms | Update: "+avgTick+"ms");
       synchronized (mPauseLock) {
            // No notify here; nothing in run needs waking to see the pause.
            this.mPaused = true;
        }
    }

    public void onResume() {
    	Log.v("mano", "on resume thread");
        synchronized (mPauseLock) {
            this.mPaused = false;
            this.finished = false;
            mPauseLock.notifyAll();
        }
    }
    
    /**
     * finished is cleared but the thread stays paused: the loop runs without drawing until
     * onResume. Meanwhile redraw can still draw frames.
     */
    public void resumeFromDeath() {
    	Log.v("mano", "resume from death");
        synchronized (mPauseLock) {
            this.finished = false;
            this.mPaused = true;
            mPauseLock.notifyAll();
    	}
    }
}
