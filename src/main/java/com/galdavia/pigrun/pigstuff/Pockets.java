/*
 * Tracks what the pig carries in a run: an acorn score with a two-character display copy, hit
 * points, and a list of items limited by slots. Items are inserted at the front of the list and
 * also taken from the front, so the beer or pepper picked up last is used first. The difficulty
 * passed in sets both the maximum and the starting hit points.
 */
package com.galdavia.pigrun.pigstuff;

import com.galdavia.framework.common.Utils;
import com.galdavia.pigrun.objects.PocketItem;
import com.galdavia.pigrun.settings.GameDifficulty;

import java.util.ArrayList;
import java.util.List;

public class Pockets {

	public int maxBeers = 500;
	public int maxPeppers = 5;
	
	//acorns are a score, grown by collecting
	public int acorns = 0;
	
	//slots are a max inventory at any moment in the game;
	public int slots = 5;
	
	public char[] acornString = {'0','0'};
	
	public int maxHP = 5;
	public int hpCount = 5;

	public List<PocketItem> items = null;
	
	public Pockets(GameDifficulty diff){
		items = new ArrayList<PocketItem>();
		maxHP = diff.maxHP;
		hpCount = maxHP;
	}
	
	public void addAcorn(){
		acorns++;
		// Splits the count into digits, for example 37 gives '3' and '7'; two digits show at most 99.
		int tensCount = Math.min(acorns, 99)/10;
		int singlesCount = Math.min(acorns, 99)%10;
		acornString[0] = Utils.numbers[tensCount];
		acornString[1] = Utils.numbers[singlesCount];
	}
	
	public boolean full(){
		return items.size() == slots;
	}
	
	public boolean empty(){
		return items.size() == 0;
	}
	
	public boolean hasSpace(){
		return items.size() < slots ;
	}
	
	/**
	 * Heals by exactly one, never above maxHP, and returns false when already at full health.
	 */
	public boolean addHealthPoint(){
		boolean added = false;
		if (hpCount<maxHP){
			hpCount++;
			added = true;
		}
		return added;
	}
	
	/**
	 * Returns true while the pig survives. If hit points reach zero or below, they are clamped to
	 * 0 and false is returned; for example, 2 hp taking 3 damage gives 0 and false.
	 */
	public boolean takeDamage(int dmg){
		boolean dead = true;
		hpCount=hpCount-dmg;
		if (hpCount>0)dead = false;
		else hpCount = 0;
		return !dead;
	}
	
	public boolean addBeer(){
		boolean added = false;
		if (hasSpace()){
			// Inserting at index 0 puts the new item first in line for useItem.
			items.add(0, new PocketItem(PocketItem.BEER));
			added = true;
		}
		return added;
	}
	
	public boolean addPepper(){
		boolean added = false;
		if (hasSpace()){
			items.add(0, new PocketItem(PocketItem.PEPPER));
			added = true;
		}
		return added;
	}
	
	//if empty - returns 0
	public int useItem(){
		// A used item is removed from the front, which frees one slot for hasSpace.
		int usedItem = 0;
		if (!empty()){
			PocketItem itemToDrink = items.get(0);
			items.remove(0);
			usedItem = itemToDrink.itemID;
		} 
		return usedItem;
	}
	
	/**
	 * Reads the id that useItem would return next without removing the item. It gives 0 when the
	 * pockets are empty.
	 */
	public int getUsableItemID(){
		int pos = 0;
		if (!empty()){			
			pos = items.get(0).itemID;
		} 
		return pos;
	}

}
