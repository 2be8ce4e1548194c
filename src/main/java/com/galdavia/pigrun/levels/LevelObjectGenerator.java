/*
 * Turns a level's flat, row-major id arrays into [col][row] grids and per-tile objects for
 * obstacles, liquids and decorations. createObstacleSet rewrites raw obstacle ids into box, ground
 * and platform-top tile ids, treating column 0 and the last column as neighbours so platforms wrap
 * across the level's seam. createMapObstacles instead builds Obstacle objects whose border flags
 * come from the raw ids. createLiquidSet needs the rewritten obstacle grid to tell whether liquid
 * has an obstacle below, so GameLevel.createMaps builds obstacles first, then liquids, then
 * decorations from the Obstacle flags. Every builder is static; the lazily created instance holds
 * only the packs and a context.
 */
package com.galdavia.pigrun.levels;

import android.content.Context;
import android.util.Log;

import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.objects.MapDecoration;
import com.galdavia.pigrun.objects.MapLiquid;
import com.galdavia.pigrun.objects.Obstacle;
import com.galdavia.pigrun.settings.PrefManager;

import java.lang.reflect.Array;
import java.util.List;

public class LevelObjectGenerator {
    
    /**
     * Tile ids written by createObstacleSet: edge tops are 1 and 2, ordinary tops are
     * TILE_TOP_OFFSET plus 0 to TILE_TOP_COUNT-1 (3 to 6), and ground tiles are TILE_GROUND_OFFSET
     * plus 0 to TILE_GROUND_COUNT-1 (8 to 16).
     */
    public static final int TILE_RIGHT_TOP = 1;
    public static final int TILE_LEFT_TOP = 2;
    public static final int TILE_TOP_OFFSET = 3;
    public static final int TILE_TOP_COUNT = 4;
    public static final int TILE_GROUND_OFFSET = 8;
    public static final int TILE_GROUND_COUNT = 9;
    public static final int TILE_BOX = 10;
    
    private static LevelObjectGenerator singletonObject;
    
    public List<GameLevelPack> packs = null;
    
    Context ctx = null;
    
    public void setContext(Context context) {
        this.ctx = context;
    }
    
    
    /**
     * Copies a flat row-major array into a [col][row] grid, so levelRow[row * cols + col] lands in
     * res[col][row]; with cols 3, levelRow[4] goes to column 1, row 1. levelRow must hold at least
     * cols * rows values or the copy throws ArrayIndexOutOfBoundsException. The other builders
     * start with the same copy.
     */
    public static int[][] parseLevel(int[] levelRow, int cols, int rows) {
        int res[][] = new int[cols][rows];
        int i = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                res[col][row] = levelRow[i];
                i++;
            }
        }
        return res;
    }
    
    
    /**
     * Liquid cells get WATER_FRONT. Obstacle ids 3..8 put GRASS in the cell above, TILE_LEFT_TOP
     * puts GRASS_LEFT and TILE_RIGHT_TOP puts GRASS_RIGTH. An obstacle with open space below gets
     * GROUND_BOTTOM_LEFT if its left cell is empty, else GROUND_BOTTOM_RIGHT if its right cell is,
     * else GROUND_MIDDLE_1. Column 0 skips the left test. liquids must match the grid size.
     */
    public static int[][] createDecorationSet(int[][] obMap, int[][] liquids,
        int cols, int rows) {
        int res[][] = new int[cols][rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (liquids[col][row] != 0) {
                    res[col][row] = MapDecoration.WATER_FRONT;
                }
                else {
                    int id = obMap[col][row];
                    if (id != 0) {
                        if (row > 0) {
                            if ((id > 2) && (id < 9)) {
                                // The row above was already handled, so this replaces whatever it
                                // set there, including a WATER_FRONT liquid mark.
                                res[col][row - 1] = MapDecoration.GRASS;
                            }
                            else if (id == TILE_LEFT_TOP) {
                                res[col][row - 1] = MapDecoration.GRASS_LEFT;
                            }
                            else if (id == TILE_RIGHT_TOP) {
                                res[col][row - 1] = MapDecoration.GRASS_RIGTH;
                            }
                        }
                        // The last row never gets a bottom decoration, and a tile resting on
                        // liquid gets none either.
                        if ((row < (rows - 1))
                            && (obMap[col][row + 1] == 0)
                            && (liquids[col][row+1] == 0)) {
                            if ((col > 0) && (obMap[col - 1][row] == 0)) {
                                res[col][row] = MapDecoration.GROUND_BOTTOM_LEFT;
                            }
                            else if ((col < (cols-1)) && (obMap[col + 1][row] == 0)) {
                                // The last column skips the right test, so an edge tile there with
                                // a filled left neighbour falls through to GROUND_MIDDLE_1.
                                res[col][row] = MapDecoration.GROUND_BOTTOM_RIGHT;
                            }
                            else {
                                res[col][row] = MapDecoration.GROUND_MIDDLE_1;
                            }
                        }
                    }
                }
            }
        }
        return res;
    }
    
    
    /**
     * Builds drawable decorations from the Obstacle border flags rather than from tile ids. When
     * the decoration preference is off, every entry of the returned grid is null. Grass goes in
     * the cell above a top-flagged ground obstacle and bottom pieces in the obstacle's own cell;
     * in both cases left wins over right when both flags are set.
     */
    public static MapDecoration[][] createMapDecorations(Obstacle[][] obMap,
            int[][] liquids, int cols, int rows) {
        MapDecoration[][] map = new MapDecoration[cols][rows];
        BitmapManager bm = BitmapManager.getInstance();
        boolean decors = PrefManager.getInstance().getDecorationDraw();
        if (decors) {
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    Obstacle ob = obMap[col][row];
                    if (ob != null && ob.isGround()) {
                        // A top tile in row 0 gets no grass because there is no cell above it.
                        if (ob.top && row > 0) {
                            if (ob.left) {
                                // top left
                                // The cell above was visited one row earlier, so a bottom
                                // decoration placed there for a different ground id is replaced.
                                map[col][row - 1] = new MapDecoration(
                                    MapDecoration.GRASS_LEFT, 0, 0, bm.sets[SpriteSet.GROUND_TOP], bm.groundSize);
                            }
                            else if (ob.right) {
                                // top right
                                map[col][row - 1] = new MapDecoration(
                                        MapDecoration.GRASS_RIGTH, 0, 0, bm.sets[SpriteSet.GROUND_TOP], bm.groundSize);
                            }
                            else {
                                // normal top
                                map[col][row - 1] = new MapDecoration(
                                        MapDecoration.GRASS, 0, 0, bm.sets[SpriteSet.GROUND_TOP], bm.groundSize);
                            }
                        }
                        if (ob.bottom) {
                            if (ob.left) {
                                // bottom-left
                                map[col][row] = new MapDecoration(
                                        MapDecoration.GROUND_BOTTOM_LEFT, 0, 0, bm.sets[SpriteSet.GROUND_BOTTOM], bm.groundSize);
                            }
                            else if (ob.right) {
                                // bottom-right
                                map[col][row] = new MapDecoration(
                                        MapDecoration.GROUND_BOTTOM_RIGHT, 0, 0, bm.sets[SpriteSet.GROUND_BOTTOM], bm.groundSize);
                            }
                            else {
                                // normal bottom
                                map[col][row] = new MapDecoration(
                                        MapDecoration.GROUND_MIDDLE_1, 0, 0, bm.sets[SpriteSet.GROUND_BOTTOM], bm.groundSize);
                            }
                        }
                    }
                }
            }
        }
        return map;
    }
    
    
    /**
     * Copies the raw liquid ids, then replaces each nonzero cell with one of four MapLiquid
     * shapes. obstacles must be an obstacle id grid of the same size; createMaps passes the
     * rewritten grid from createObstacleSet, and only zero versus nonzero is read from it.
     */
    public static int[][] createLiquidSet(int[] levelRow, int cols, int rows,
            int[][] obstacles) {
        int res[][] = new int[cols][rows];
        int i = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                res[col][row] = levelRow[i];
                i++;
            }
        }
        
        // Cells above are already rewritten, but the test is only zero versus nonzero and
        // rewritten values are 1 to 4. Bottom borders (WATER_BOTTOM, WATER_SHALLOW) come from the
        // last row or an obstacle below, never from liquid below.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int id = res[col][row];
                if (id != 0) {
                    // Example: a pool two cells deep resting on an obstacle gives WATER_TOP for
                    // the upper cell (nothing above, liquid rather than an obstacle below) and
                    // WATER_BOTTOM for the lower one. A single liquid cell on an obstacle gives
                    // WATER_SHALLOW.
                    if ((row > 0) && (res[col][row - 1] != 0)) {
                        // The row test comes first, so row + 1 is only read when that row exists.
                        if ((row != rows - 1) && (obstacles[col][row + 1] == 0)) {
                            // full tile with border top
                            res[col][row] = MapLiquid.WATER_MIDDLE;
                        }
                        else {
                            // full tile with border top & bottom
                            res[col][row] = MapLiquid.WATER_BOTTOM;
                        }
                    }
                    else {
                        if ((row != rows - 1) && (obstacles[col][row + 1] == 0)) {
                            // plain tile border top
                            res[col][row] = MapLiquid.WATER_TOP;
                        }
                        else {
                            // plain tile border top & bottom
                            res[col][row] = MapLiquid.WATER_SHALLOW;
                        }
                    }
                }
            }
        }
        return res;
    }
    
    
    /**
     * Sets border flags by comparing neighbours with the same id oid, so any different id, even
     * another nonzero one, counts as an edge. Left and right are tested only for columns 1 to
     * map.length-2, so tiles in the first and last columns get neither flag. Row 0 is always top
     * and its bottom is not tested; the last row is always bottom. Example: ids 0,5,5,5,0 in one
     * row give left on column 1, right on column 3 and neither on column 2.
     */
    public static Obstacle createObstacleInMap(int[][] map, int col, int row, int oid) {
        Obstacle ob = new Obstacle(oid);
        if ((col > 0) && col < map.length-1) {
            if (map[col-1][row] != oid) {
                ob.left = true;
            }
            if (map[col+1][row] != oid) {
                ob.right = true;
            }
        }
        if (row > 0) {
            if ((row < map[0].length) && map[col][row - 1] != oid) {
                ob.top = true;
            }
            if ((row == map[0].length-1) || map[col][row + 1] != oid) {
                ob.bottom = true;
            }
        }
        else {
            ob.top = true;
        }
        // Tiles on the same anti-diagonal pass the same value to setupSprite.
        ob.setupSprite(col+row);
        return ob;
    }
    
    
    /**
     * Edge flags come from the raw ids, not from the rewritten tiles of createObstacleSet, so
     * edges appear wherever the raw id changes. Each nonzero cell gets its own Obstacle.
     */
    public static Obstacle[][] createMapObstacles(int[] levelRow, int cols, int rows) {
        int res[][] = new int[cols][rows];
        int i = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                res[col][row] = levelRow[i];
                i++;
            }
        }
        Log.v("mano", "res: " + res.length + " res[col]: " + res[0].length);
        
        Obstacle[][] map = new Obstacle[cols][rows];
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < cols; col++)
            {
                int id = res[col][row];
                if (id != 0)
                {
                    map[col][row] = createObstacleInMap(res, col, row, id);
                }
                else
                {
                    // Empty tile.
                    map[col][row] = null;
                }
            }
        }
        return map;
    }
    
    
    /**
     * Rewrites raw ids into tile ids. Raw id 2 becomes TILE_BOX. A cell under another nonzero cell
     * becomes ground (i % 9) + 8. Any other cell becomes a platform top: a left end, a right end,
     * or (i % 4) + 3.
     */
    public static int[][] createObstacleSet(int[] levelRow, int cols, int rows) {
        int res[][] = new int[cols][rows];
        int i = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                res[col][row] = levelRow[i];
                i++;
            }
        }
        
        // i now counts nonzero cells in visiting order (row by row, left to right), starting at 1,
        // and only varies which top or ground tile is picked.
        i = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int id = res[col][row];
                if (id != 0) {
                    i++;
                    if (id == 2) {
                        res[col][row] = TILE_BOX;
                    }
                    else {
                        int t = i % TILE_TOP_COUNT;
                        // Cells above are already rewritten, but every rewritten id is nonzero, so
                        // this still means filled above.
                        if ((row > 0) && (res[col][row - 1] != 0)) {
                            res[col][row] = (i % TILE_GROUND_COUNT) + TILE_GROUND_OFFSET;
                        }
                        else {
                            // Column 0 treats the last column of the same row as its left
                            // neighbour, so a platform crossing the level's seam has no left end
                            // at column 0.
                            if (col == 0) {
                                if (res[cols - 1][row] == 0) {
                                    // Left border tile.
                                    res[col][row] = TILE_LEFT_TOP;
                                }
                                else {
                                    // Ongoing tile to the left of this one.
                                    res[col][row] = t + TILE_TOP_OFFSET;
                                }
                            }
                            else {
                                // A filled left neighbour, raw or already rewritten, continues the
                                // platform; an empty one makes this tile the left end.
                                if (res[col - 1][row] != 0) {
                                    // Current tile is not the left border.
                                    res[col][row] = t + TILE_TOP_OFFSET;
                                }
                                else if ((col > 0) && (res[col - 1][row] == 0)) {
                                    // Left end of platform.
                                    res[col][row] = TILE_LEFT_TOP;
                                }
                            }
                            // The right-end test runs after the left one and overwrites it, so a
                            // one-tile platform ends up TILE_RIGHT_TOP. Example: raw row 0,1,1,0
                            // becomes 0,2,1,0 (i is 1, then 2), and the same row directly below
                            // becomes 0,11,12,0 (i is 3, then 4).
                            if ((col + 1) < cols) {
                                // Right end of platform.
                                if (res[col + 1][row] == 0) {
                                    res[col][row] = TILE_RIGHT_TOP;
                                }
                            }
                            else {
                                // The last column wraps to column 0; that cell is already
                                // rewritten but stays nonzero, so the test still works.
                                if (res[0][row] == 0) {
                                    // Right border tile.
                                    res[col][row] = TILE_RIGHT_TOP;
                                }
                                else {
                                    // Ongoing tile to the right of this one.
                                    res[col][row] = t + TILE_TOP_OFFSET;
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }
    
    
    /**
     * synchronized so that threads calling it first at the same moment share one instance.
     */
    public static synchronized LevelObjectGenerator getInstance() {
        if (singletonObject == null) {
            singletonObject = new LevelObjectGenerator();
        }
        return singletonObject;
    }
    
    
    /**
     * Refuses copies, so getInstance remains the only way to reach the instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
