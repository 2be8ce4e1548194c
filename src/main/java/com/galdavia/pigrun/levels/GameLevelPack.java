/*
 * Groups levels under a title, description and numeric id; the level list starts empty rather than
 * null.
 */
package com.galdavia.pigrun.levels;

import java.util.ArrayList;
import java.util.List;

public class GameLevelPack {
    
    public String title = null;
    public String description = "";
    public int id = 0;
    public List<GameLevel> levels = null;
    
    public GameLevelPack() {
        this.levels = new ArrayList<GameLevel>();
    }
}
