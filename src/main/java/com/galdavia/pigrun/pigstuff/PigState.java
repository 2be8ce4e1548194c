/*
 * Holds a pig's timed effects and its speed bonus values. The constructor builds an array indexed
 * by the EFFECT_ constants. Each Effect records its id, duration, start tick and active flag,
 * whether it is positive, and which speed axis it changes.
 */
package com.galdavia.pigrun.pigstuff;

public class PigState {

	//effects
	public static final int EFFECT_BEER = 0;
	public static final int EFFECT_PEPPER = 1;
	public static final int EFFECT_BUSHES = 2;
	public static final int EFFECT_WATER = 3;	
	
	private Effect[] effects;	
	
	public class Effect{
		public int id = 0;
		
		public int duration = 0;
		public long startTick = 0l; 
		public boolean active = false;
		
		public boolean positive = true;
		public boolean alterXSpeed = false;
		public boolean alterYSpeed = false;	

		public Effect(int eid, int maxDuration){
			id = eid;
			
		}
	}

	public boolean beerEffect = false;
	public boolean pepperEffect = false;
	
	public float xSpeedBonus = 0f;
	public float ySpeedBonus = 0f;
	
	public PigState(){
		createEffectSet();
	}

	public void createEffectSet(){
		// The array has one slot per EFFECT_ id, so an effect's id is also its index. Beer is set
		// up with a duration of 20, as a positive effect that changes x speed.
		effects = new Effect[4];
		Effect beerEffect = new Effect(EFFECT_BEER, 50);
		beerEffect.duration = 20;
		beerEffect.positive = true;
		beerEffect.alterXSpeed = true;
		effects[EFFECT_BEER] = beerEffect;
	}
	
	public void applyEffect(int eid){
	}
	
	public void removeEffect(int eid){
		
	}
	
	public void calcSpeedBonus(int movement){
		
	}
	
	
}
