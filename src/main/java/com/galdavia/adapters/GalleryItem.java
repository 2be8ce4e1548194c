package com.galdavia.adapters;

import android.graphics.drawable.Drawable;

import com.galdavia.pigrun.levels.GameLevel;

/**
 * Генеричен клас, за items в Gallery-та.
 *
 */
public class GalleryItem {
    /**
     * The only type constant declared here; `type` defaults to it.
     */
    static final public int GAME_LEVEL = 0;

    /** Item type */
    public int type = 0;
    public Drawable image = null;
    /** Заглавие */
    public String title = "";
    /** id от action */
    public int actionId = 0;
    public GameLevel level = null;
}
