/*
 * Holds the gameplay switches for one difficulty: fields start at the normal values, and the int
 * constructor overrides some of them for the hardcore and flappy types.
 */
package com.galdavia.pigrun.settings;

public class GameDifficulty 
{
	public static final int DEFAULT = 1;
	public static final int NORMAL = 1;
	public static final int HARD = 2;
	public static final int HARDCORE = 3;
	public static final int FLAPPY = 4;

	//initialize with normal difficulty
	public int maxHP = 5;
	public boolean hpPickups = true;
	public boolean beerPicups = true;
	public boolean pepperPicups = true;
	
	public boolean movingTrees = true;
	public boolean movingBees = true;
	public boolean movingHedgehogs = true;
	public boolean beesTrackHeight = true;
	public boolean beesThink = true;
	
	public boolean puBaseSpeedIncrease = true;
	public boolean puSpeedIncrease = true;
	public boolean levelLapSpeedIncrease = false;
	
	public int type = NORMAL;
	
	public int spawnHeightSprites = 2;
	
	public GameDifficulty()
	{}
	
	public GameDifficulty(int diff)
	{
		type = diff;
		
		// Any other value, including NORMAL and HARD, keeps the normal defaults, so only type
		// records the choice.
		switch(diff)
		{
			case FLAPPY:
			{
				movingTrees = false;
				maxHP = 1;
				hpPickups = false;
				
				puBaseSpeedIncrease = false;
				levelLapSpeedIncrease = true;
				puSpeedIncrease = false;
				
				spawnHeightSprites = 4;
				beesThink = false;
				beesTrackHeight = false;
			}
			break;
			case HARDCORE:
			{
				maxHP = 1;
				hpPickups = false;
			}
			break;
			default:
				break;
		}
	}
	
	public boolean isHardcore()
	{
		// FLAPPY also counts as hardcore, alongside its single hit point and no health pickups.
		return (type == HARDCORE || type == FLAPPY);
	}
}
