/*
 * Holds border or padding thickness for each of four edges, plus an optional title; every field is
 * public and defaults to 0 or null.
 */
package com.galdavia.framework.common;

/**
 * Отстояние/Паддинг, дебелина на рамка
 */
public class SPadding {
    /**
     * Arguments run left, top, right, bottom.
     */
    public SPadding(int left, int top, int right, int bottom){
	this.left = left;
	this.right = right;
	this.top = top;
	this.bottom = bottom;
	}
	public SPadding(int left, int top, int right, int bottom, String title){
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.title = title;
	}
	public SPadding(){
	}
	/** Лево */
	public int left = 0;
	/** Дясно */
	public int right = 0;
	/** Горе */
	public int top = 0;
	/** Долу */
	public int bottom = 0;
	/** Title */
	public String title = null;
}
