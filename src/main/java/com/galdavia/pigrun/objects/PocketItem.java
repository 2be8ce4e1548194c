/*
 * Holds one item id; BEER and PEPPER name the two defined values.
 */
package com.galdavia.pigrun.objects;

public class PocketItem {

	public static final int BEER = 1;
	public static final int PEPPER = 2;
	
	public int itemID = 0;
	
	public PocketItem() {
		
	}
	
	public PocketItem(int id) {
		itemID = id;
	}
	
}
