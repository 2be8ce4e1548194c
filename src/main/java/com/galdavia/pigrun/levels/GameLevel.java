package com.galdavia.pigrun.levels;

import com.galdavia.pigrun.data.JParser;
import com.galdavia.pigrun.data.PigDialog;
import com.galdavia.pigrun.levels.stats.LevelStats;
import com.galdavia.pigrun.objects.MapDecoration;
import com.galdavia.pigrun.objects.Obstacle;
import com.galdavia.pigrun.settings.GameDifficulty;

import java.io.File;

/**
 * Level definition plus the player's progress on it; createMaps turns the flat tile arrays into
 * the grids used in play.
 */
public class GameLevel {
    
    public static final int TEST = 1;
    
    public static final int SURVIVAL = 2;
    
    public static final int COLLECT_IN_TIME = 3;
    
    public static final int COLLECT_AS_MANY_IN_TIME = 4;
    
    public static final int TIME_RUN = 5;
    
    public static final int TIME_CHALLENGE = 6;
    
    public static final int COLLECT_AS_MANY = 7;
    
    public static final int BOSS = 8;
    
    /**
     * Whether the level contains ground.
     */
    public boolean hasGround = true;
    
    /**
     * Whether first obstacles should always be added to the level.
     */
    public boolean addFirstObstacles = true;
    
    /**
     * Whether a lap speed increase should also be counted for this level.
     */
    public boolean lapSpeedIncrease = false;
    
    /**
     * Whether obstacles may be destroyed on this level.
     */
    public boolean destructable = false;
    
    /**
     * Whether this level will use a custom difficulty. If so,
     * the difficulty property should be prepared. 
     */
    public boolean customDifficulty = false;
    
    /**
     * Holds this levels custom difficulty if used.
     */
    public GameDifficulty difficulty = null;
    
    /**
     * Whether this level is eligable to award trophy
     */
    public boolean canGetHcBadge = true;
    
    public String leaderboardID = null;
    
    public String collectLeaderboardID = null;
    
    public int unlockPrice = 0;
    
    /**
     * The index of this level in the list of levels.
     */
    public int index = 0;
    
    public String id = null;
    
    /**
     * The title of this level.
     */
    public String title = null;
    
    /**
     * The description of this level.
     */
    public String description = null;
    
    public String level = null;
    
    public int type = TEST;
    
    public int targetItemId = 0;
    
    public int targetItemCount = 0;
    
    /**
     * The time in ms the level was last opened.
     */
    public long timeLastPlayed = 0;
    
    public boolean favorited = false;
    
    /**
     * The timeLimit for this level.
     * This value counts in milliseconds.
     */
    public long timeLimit = 0;
    
    public int repeat = 0;
    
    public LevelStats stats = null;
    
    /**
     * The best time the player has managed to complete this level in (in ms).
     * A value of 0 means no time is registered. Defaults to 0.
     */
    public long bestTime = 0;
    
    /**
     * The best collect count the player has managed on this level.
     */
    public int bestCollect = 0;
    
    /**
     * The best time as a string.
     */
    public String bestTimeString = "";
    
    public boolean timedLevel = true;
    
    public boolean collectLevel = true;
    
    /**
     * The number of columns in this level.
     */
    public int length = 0;
    
    /**
     * Rows per level; the flat tile arrays hold length*height entries in row order.
     */
    public int height = 8;
    
    public int[] obstacles;
    
    public int[] liquids;
    
    public int[] valuables;
    
    public int levelResID = 0;
    
    public File file = null;
    
    public Obstacle[][] mapObstacles = null;
    
    public MapDecoration[][] mapDecorations = null;
    
    public int[][] obstacleMap = null;
    
    public int[][] valuableMap = null;
    
    public int[][] backgroundMap = null;
    
    public int[][] decorationMap = null;
    
    public int[][] liquidMap = null;
    
    public JParser.MapObject[][] objectMap = null;
    
    public PigDialog startDialog = null;
    
    public PigDialog endDialog = null;
    
    /**
     * The number of times this level was played.
     */
    public int playCount = 0;
    
    
    /**
     * Preference key for this level's lock flag, e.g. id "level1" gives "is_locked_level1". A null
     * id gives "is_locked_null".
     */
    public String prefLockKey() {
        return "is_locked_"+this.id;
    }
    
    
    /**
     * Order matters: createLiquidSet reads obstacleMap, and createMapDecorations reads
     * mapObstacles. obstacles and valuables need length*height entries. liquids may be null, which
     * leaves liquidMap null.
     */
    public void createMaps() {
        this.obstacleMap = LevelObjectGenerator.createObstacleSet(obstacles, length, height);
        this.mapObstacles = LevelObjectGenerator.createMapObstacles(obstacles, length, height);
        if (this.liquids != null)
            this.liquidMap = LevelObjectGenerator.createLiquidSet(liquids, length, height, obstacleMap);
        this.mapDecorations = LevelObjectGenerator.createMapDecorations(mapObstacles, liquidMap, length, height);
        // Valuables are copied as they are, without the tile rewriting applied to obstacles.
        this.valuableMap = LevelObjectGenerator.parseLevel(valuables, length, height);
    }
    
    
    /**
     * Parses the comma-separated level string, e.g. "0,4,2" gives {0,4,2}. split drops trailing
     * empty entries, but spaces or two commas in a row make parseInt throw NumberFormatException.
     * A null level throws NullPointerException.
     */
    public int[] getLevelArray() {
        String[] levelStrings = level.split(",");
        int count = levelStrings.length;
        int[] res = new int[count];
        for (int i=0; i < count; i++) {
            res[i] = Integer.parseInt(levelStrings[i]);
        }
        return res;
    }
}
