/*
 * Holds display-dependent tuning values: picks one of three sprite sizes (48, 96 or 144 px) from
 * screen height and heap size, then scales fixed base speeds, jump values and shake amounts by a
 * modifier of 1, 2 or 3. Callers are expected to call setMetrics first, optionally
 * preferableResolution, then setup(res), which runs createSettings; that picks a resolution
 * method, which sets spriteSize, modifier and pigXOffset before setupResolution derives the public
 * fields. Other code reads those public fields afterwards through the shared instance from
 * getInstance.
 */
package com.galdavia.pigrun.settings;

import android.util.DisplayMetrics;
import android.util.Log;

import com.galdavia.framework.common.SPadding;

public class VideoSettings {

	private float baseFallBackSpeed = -1;
	
	private float pigBaseSpeed = 5.4f;
	private float pigBaseClimbSpeed = 2.2f;
	
	private float basePepperSpeedInc = 2.1f;
	private float baseFartSpeedInc = 1.5f;
	
	public float pepperSpeedIncrease = 0.0f;
	public float fartSpeedIncrease = 0.0f;
	
	private float basePepperBaseSpeedIncrease = 0.4f;
	private float baseBeerBaseSpeedIncrease = 0.2f;
	private float baseSlowDownSpeed = 0.02f;
	
	private int baseShakeSmall = 200;
	private int baseShakeBig = 200;
	
	
	public int shakeSmall = baseShakeSmall;
	public int shakeBig = baseShakeBig;
	
	public float climbingSpeed = 0.0f;
	
	public float beerBaseSpeedInc = 0.0f;
	public float pepperBaseSpeedInc = 0.0f;
	
	private final float baseJumpSpeedDecrease = 0.65f;
	private final float baseJumpSpeed = -9.5f;
	private final float baseJumpSpeedLimit = -1.25f;
	private final float baseLandingAcceleration = 0.26f;
	private final float baseLandSpeed = 3.1f;
	private final float baseDamageJumpSpeed = -4.5f;
		
	public float jumpSpeedLimit = 0.0f;
	public float damageJumpSpeed = 0.0f;
	

	
	public int buttonSize = 60;
	
	public int pigBaseX;
	public int pigJumpHeight;

	public int pigXOffset = 2;
	/**
	 * Starts at 4 from the default offset of 2, and is recomputed in createSettings once the
	 * chosen resolution has changed pigXOffset.
	 */
	public int columnsToAddAtStart = pigXOffset + 2; 
	
	public float pigStartSpeed = 0.0f;
	public float pigSprintInc = 0.0f;
	public float jumpSpeedDecrease = 0.0f;
	public float landSpeedDecrease = 0.0f;
	
	public float jumpSpeed = 0.0f;
	public float landSpeed = 0.0f;
	public float landAccel = 0.0f;
	public float fallBackSpeed = 0.0f;
	public float slowDownSpeed = 0.0f;
	
	public int spriteSize;
	public float runningFaster;
	public float runningFast;
	public float runningNormal;
	
	
	public int tripCollisionHeight = 0;
	
	public float modifier = 0.0f;
	
	public int spawnSprites = 2;
	public int resolution = 0;

	public static int[] baseSprites = {48,96,144};
	
	public DisplayMetrics display = null;

	public boolean displaySuitableForAd = true;
	public boolean adAtBottom = true;
	
	public boolean[] validResolutions = new boolean[3];

	public VideoSettings(){		
		// Index 0 (48 px) is always valid, because the loop in preferableResolution stops before
		// index 0 and never marks it.
		validResolutions[0] = true;
	}
	
	public void setMetrics(DisplayMetrics dm){
		display = dm;
	}
	
	public void setup(int res){
		resolution = res;
		
		createSettings();
	}
	
	public float preferableButtonSize(){
		return 1.0f;
	}
	
	/**
	 * Walks from the largest sprite down to index 1; the first size whose height ratio exceeds 5.6
	 * is proposed, and later sizes are marked valid if their ratio exceeds 4.9. For example, with
	 * a height of 800: 800/144 = 5, which marks index 2 valid but does not propose it, and 800/96
	 * = 8, so 1 is proposed. Returns 0 when nothing qualifies.
	 */
	public int preferableResolution(){		
		int proposed = 0;
		final int limit = 4;
		float limit_checker;
		
		// Maximum heap in megabytes; under 48 the 144 px size is excluded.
		float mem = Runtime.getRuntime().maxMemory() / 1024.0f / 1024.0f;
				
		if ( display != null ){
			
			for ( int i = baseSprites.length -1 ; i > 0 ; i-- ){
				 			 
		    	// Integer division happens before the float conversion, so the ratio is truncated.
		    	limit_checker = display.heightPixels / baseSprites[i];		    	
		    	
		    	if ( mem < 48.0f && baseSprites[i] > 100 ) {
		    		// large sprites are skipped on low-memory devices
		    	} else { 
		    		
		    		if ( ( proposed == 0 ) && ( limit_checker > 5.6)  ){
		    			proposed = i;
		    			validResolutions[i] = true;		    			
		    		} else {
		    			if ( limit_checker > limit +0.9f ) validResolutions[i] = true;		    			
		    		}
		    	}		      
				  	    	   
			}
		}
		
		if ( mem < 48.0f ){
			validResolutions[2] = false;
						
			if ( proposed == 2) proposed = 1;
		}
		
		
		Log.v("mano","pref resolution: "+proposed);
		
		return proposed;
	}
	
		
	public void createSettings(){
		Log.v("mano","creating settings for resolution: "+resolution);
		
		// A value outside 0 to 2 runs no resolution method, so the derived fields keep their
		// earlier values.
		if ( resolution == 0 ){
			resolution48();
			adAtBottom = false;
		}
		if ( resolution == 1 ){
			resolution96();
		}
		if ( resolution == 2 ){
			resolution144();
		}
		
		// Recomputed here because the resolution method may have set pigXOffset to 1, 2 or 3.
		columnsToAddAtStart = pigXOffset + 2;
	}
	
	/**
	 * Needs spriteSize and modifier set first. With modifier 2: pigStartSpeed is 10.8,
	 * runningFaster 16.2, runningFast 21.6 and jumpSpeed -19.0.
	 */
	private void setupResolution(){
		pigBaseX = spriteSize * pigXOffset;
		pigJumpHeight = spriteSize * 100;
		
		pigStartSpeed = pigBaseSpeed * modifier;
		fartSpeedIncrease = baseFartSpeedInc * modifier;
		pepperSpeedIncrease = basePepperSpeedInc * modifier;
		
		runningFaster = pigStartSpeed + pigStartSpeed/2;
		runningFast = pigStartSpeed + pigStartSpeed;
		
		jumpSpeedDecrease = baseJumpSpeedDecrease * modifier;
		jumpSpeed = baseJumpSpeed * modifier;
		jumpSpeedLimit = baseJumpSpeedLimit * modifier;
		landAccel = baseLandingAcceleration * modifier;
		landSpeed = baseLandSpeed * modifier;
		
		beerBaseSpeedInc = baseBeerBaseSpeedIncrease * modifier;
		pepperBaseSpeedInc = basePepperBaseSpeedIncrease * modifier;
		
		
		damageJumpSpeed = baseDamageJumpSpeed * modifier;
		
		fallBackSpeed = baseFallBackSpeed * modifier;
		slowDownSpeed = baseSlowDownSpeed * modifier;
		
		climbingSpeed = pigBaseClimbSpeed * modifier;
		
		// The cast truncates; for example, 200 * 3 gives 600.
		shakeBig = (int) (baseShakeBig * modifier);
		shakeSmall = (int) (baseShakeSmall * modifier);
		
		Log.i("mano", "-+-+-");
		Log.e("mano", spriteSize+" resolution settings, mod: "+modifier );
		Log.i("mano", "res: start speed: "+pigStartSpeed+" "+(spriteSize / pigStartSpeed));
		Log.i("mano", "res: climb speed: "+climbingSpeed+" "+ (spriteSize / climbingSpeed));
		Log.i("mano", "res: jump dec: "+jumpSpeedDecrease+" land: "+landSpeedDecrease);
		Log.i("mano", "-+-+-");
	}
	
	private void resolution144(){
		pigXOffset = 2;
		
		modifier = 3.0f;
		spriteSize = 144;
		
		// display must already be set through setMetrics, or this dereference fails. Screens
		// narrower than 480 px use offset 1 and clear displaySuitableForAd, which is never set
		// back to true here.
		if ( display.widthPixels < 480) {
			pigXOffset = 1;
			displaySuitableForAd = false;
		}
		setupResolution();
	}
	
	private void resolution96(){
		pigXOffset = 2;
		
		modifier = 2.0f;
		spriteSize = 96;
		
		if ( display.widthPixels < 480) {
			pigXOffset = 1;
			displaySuitableForAd = false;
		}
		setupResolution();
	}
	
	private void resolution48(){
		Log.e("mano", "48 resolution settings");
		spriteSize = 48;
		pigXOffset = 3;
		
		 modifier = 1f; 
		 
		 if ( display.widthPixels < 480) {
			pigXOffset = 1;
			displaySuitableForAd = false;
		 }
		
		setupResolution();
		
		
	} 
	
	/**
	 * Builds a new padding with each side multiplied by modifier and truncated, and copies the
	 * title; left 5 at modifier 3 becomes 15. Before setup the modifier is 0, so every side
	 * becomes 0.
	 */
	public SPadding getScaledPadding(SPadding base) {
		SPadding padd = new SPadding( (int)(base.left * modifier), (int)(base.top * modifier), 
				(int)(base.right * modifier), (int)(base.bottom  * modifier) ); 
		padd.title = base.title;
		return padd;
	}
	
	/**
	 * Singleton
	 */	
    private static VideoSettings singletonObject;  
    /**
     * Created lazily on first call, and synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized VideoSettings getInstance()
    {
            if (singletonObject==null)
                singletonObject = new VideoSettings();
        
            return singletonObject;
    }
	   
    /**
     * Singleton clonable exception support
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Always throws, so clone cannot produce a second instance.
        throw new CloneNotSupportedException();
    }	 
}
