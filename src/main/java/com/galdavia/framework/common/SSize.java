package com.galdavia.framework.common;

/**
 * Размер -> w, h
 */
public class SSize {
	/** Конструктор с инициализация на полета */
    public SSize(int nw, int nh){
	// Values are stored as given, with no range check.
	w = nw;
	h = nh;
	}
	/** Ширина */
	public int w = 0;
	/** Височина */
	public int h = 0;
}
