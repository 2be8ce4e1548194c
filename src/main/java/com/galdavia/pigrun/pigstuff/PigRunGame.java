/*
 * Runs one side-scrolling level on a SurfaceView. The level's column maps are streamed in at the
 * right edge as lastColumnMarker scrolls left, and every object list moves left by deltaDrawX each
 * update and is pruned once it leaves the screen. update and drawScene each return the
 * milliseconds they took. gameState gates whether update advances anything. Pausing happens in
 * three steps: pause or gameOver raises drawMenuAndPause, the next drawScene draws the menu and
 * turns that into pauseInNextCycle, and the following updateGame pauses the thread. initialize
 * must run before setLevel, the start methods or any update.
 */
package com.galdavia.pigrun.pigstuff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galdavia.framework.common.SSize;
import com.galdavia.framework.common.Stopwatch;
import com.galdavia.framework.common.Utils;
import com.galdavia.pigrun.data.JParser;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.Sprite;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.levels.GameLevel;
import com.galdavia.pigrun.levels.stats.RunStats;
import com.galdavia.pigrun.objects.DisplayItem;
import com.galdavia.pigrun.objects.MapDecoration;
import com.galdavia.pigrun.objects.MapLiquid;
import com.galdavia.pigrun.objects.Obstacle;
import com.galdavia.pigrun.objects.Projectile;
import com.galdavia.pigrun.objects.Valuable;
import com.galdavia.pigrun.settings.GameDifficulty;
import com.galdavia.pigrun.settings.GameSettings;
import com.galdavia.pigrun.settings.VideoSettings;
import com.galdavia.pigrun.ui.GameUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The view is its own touch listener, but it attaches itself only in pause, gameOver and
 * levelCompleted, and resume detaches it again. Touches are therefore handled here only while a
 * menu is showing.
 */
public class PigRunGame extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Shared sprite store; sprite sets are looked up by SpriteSet constants, and groundSize feeds
     * awareness checks and grass decorations.
     */
    BitmapManager bmm = BitmapManager.getInstance();
    SurfaceHolder holder = null;
    /**
     * Stays null until startThread runs, and destroy sets it back to null so that start or resume
     * builds a fresh thread.
     */
    GameThread thread = null;
    /**
     * Filled by a cast in the constructor, so the hosting Context must be a RunPigRunActivity or
     * construction throws ClassCastException.
     */
    public RunPigRunActivity ctx = null;
    public boolean drawDecorations = true;
    GameSettings gameSettings = null;
    GameLevel level = null;
    RunStats stats = null;
    public GameDifficulty difficulty = null;
    public GameUI gameUI = null;
    PigChar pigSprite = null;
    /**
     * Map pickups, hazards, enemies and checkpoint signs all live in displayItems; obstacles holds
     * ground and map tiles that the pig collides with.
     */
    List<Valuable> valuables = new ArrayList<Valuable>();
    List<Obstacle> obstacles = new ArrayList<Obstacle>();
    List<Obstacle> backObjects = new ArrayList<Obstacle>();
    List<Projectile> projectiles = new ArrayList<Projectile>();
    List<JParser.MapObject> mapObjects = new ArrayList<JParser.MapObject>();
    List<MapLiquid> liquids = new ArrayList<MapLiquid>();
    List<DisplayItem> displayItems = new ArrayList<DisplayItem>();
    List<MapDecoration> decorations = new ArrayList<MapDecoration>();
    /**
     * Game state variables
     */
    public int gameState = GAME_STATE_NONE;
    /**
     * update only advances the simulation while gameState is RUNNING; the other values leave the
     * scene frozen.
     */
    public final static int GAME_STATE_NONE = 0;
    public final static int GAME_STATE_RUNNING = 1;
    public final static int GAME_STATE_PAUSED = 2;
    public final static int GAME_STATE_FAILED = 3;
    public final static int GAME_STATE_COMPLETED = 4;
    /**
     * Number of columns in the level map
     */
    protected int levelSize = 0;
    protected int currentStep = 0;
    /**
     * Number of columns added so far
     */
    protected int globalIndex = 0;
    /**
     * Distance that pig has ran
     */
    public int distance = 0;
    public int lastDistance = 0;
    public int accDistance = 0;
    /**
     * Number of completed map repeats
     */
    int repeatCycle = 0;
    /**
     * Set once the final map repeat has been queued
     */
    boolean levelEnding = false;
    DisplayItem causeOfDeath = null;
    public boolean isItOk = false;
    boolean spriteStatus = false;
    boolean closingGame = false;
    long timeTaken = 0;
    /**
     * Five-character buffer with a fixed colon. Utils.msToString rewrites it in place, so the
     * timer text needs no new String on each refresh.
     */
    char timeString[] = {'0','0',':','0','0'};
    /**
     * Replaced by a new Stopwatch in every setLevel call, so a reference kept from an earlier
     * level stops being updated.
     */
    Stopwatch stopWatch = null;
    /**
     * Counted in update cycles, not milliseconds, because it is compared against updateCycle.
     */
    long lastTimeUpdate = 0;
    boolean finalDistance = false;
    /**
     * When false, liquids, map objects, decorations and display items stop shifting left.
     * Obstacles still move every cycle.
     */
    boolean animationRunning = true;
    /**
     * Set by startAnimationInNextCyle and consumed at the start of the next drawScene, so the
     * animation restarts from the drawing side.
     */
    boolean startAnimationInNextCycle = false;
    public boolean gameEnd = false;
    /**
     * Counts updateGame calls. It is passed to decoration and item updates and paces the
     * timer-text refresh.
     */
    public long updateCycle = 0;
    long time = 0;
    long nextTime = 0;
    // debugs
    int maxObstacles = 0;
    int maxDecorations = 0;
    /**
     * Horizontal scroll applied to the map in the current cycle
     */
    private float deltaDrawX = 0;
    /**
     * index of the current column that will be added into canvas
     */
    int drawColIndex = 0;
    /**
     * Number of whole sprites across the screen. It sizes the first screen fill and the run of
     * columns appended when the level ends.
     */
    int spritesInCanvas = 0;
    /**
     * Size of a map sprite in pixels
     */
    public int SPRITE_SIZE;
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Set to canvasHeight in resetVariables. A row's y is groundLevel minus SPRITE_SIZE times
     * (level.height - row). With height 8, row 7 gives y = groundLevel - SPRITE_SIZE, so the
     * bottom row rests on the screen edge.
     */
    public int groundLevel;

    boolean printed = false;
    /**
     * X position where the next column will be placed. It drops by deltaDrawX each update and
     * grows by SPRITE_SIZE for each column appended.
     */
    float lastColumnMarker = 0;

    float lastTop = 0;
    float lastDecorTop = 0;
    long lastFart = 0;

    private long cameraShake = 0;
    private int endingIndex = 0;
    private int lastSid = 0;
    private boolean lastObstacle = false;
    private boolean addingLastCol = false;

    /**
     * Vertical offset added to every y at draw time; updateCamera recomputes it from zero each
     * cycle.
     */
    float cameraY = -SPRITE_SIZE;

    float cameraMaxTop = 0;
    float cameraMaxBottom = 0;

    long drawTime ;
    long updateTime;
    long pigUpdateTime;
    long detectionTime;
    /**
     * The timer text is refreshed only after more than this many update cycles have passed.
     */
    long updateTimeEveryCycle = 30;
    float lastTrapBottom = 0;
    float trapBottom = 0;
    float trapTop = 0;
    float lastCameraDestination = 0;

    /**
     * pauseInNextCycle is set by drawScene after the menu frame is drawn, and updateGame consumes
     * it to pause the thread. endInNextCycle is only cleared in resetVariables.
     */
    boolean endInNextCycle = false;
    boolean pauseInNextCycle = false;

    final Random myRandom = new Random();
    public VideoSettings dpi = null;
    public int reallyChecked = 0;


    /**
     * Android uses this two-argument constructor when inflating the view from a layout. Sizes, the
     * pig, the UI and the level are only set up later, in initialize.
     */
    public PigRunGame(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        ctx = (RunPigRunActivity) _context;
        bmm.setContext(_context);

    }

    /**
     * Updates game state - moves pig etc. Returns time spent in this method
     */
    public long update(){
        // Timing covers only updateGame, so when the game is not running the returned time is
        // close to zero.
        long start = System.currentTimeMillis();
        if (gameRunning()) {
            updateGame();
        }
        return System.currentTimeMillis() - start;
    }

    /**
     * Builds one opening column at lastColumnMarker: a ground tile in the bottom row and grass one
     * row above it. The ground sprite index cycles with colIndex modulo GROUND_TOP_COUNT, so
     * neighbouring start columns alternate tile variants.
     */
    private void addStartObstacles(int colIndex){
        float position = lastColumnMarker;
        int index = level.height - 1;
        // For the bottom row, top equals one SPRITE_SIZE, so the tile's lower edge sits exactly on
        // groundLevel.
        int top = SPRITE_SIZE * (level.height - index);
        Obstacle ob = new Obstacle(Obstacle.TYPE_GROUND, SpriteSet.GROUND, Obstacle.GROUND_TOP_OFFSET + (colIndex % Obstacle.GROUND_TOP_COUNT));
        if (ob != null){
            ob.x = position;
            ob.y = groundLevel - top;
            ob.height = SPRITE_SIZE;
            ob.width = SPRITE_SIZE;
            ob.col = colIndex;
            ob.row = index;
            obstacles.add(ob);
        }
        index = level.height - 2;
        // Here top is two sprites high, which places the grass directly on top of the ground tile.
        top = SPRITE_SIZE * (level.height - index);
        MapDecoration d = new MapDecoration(MapDecoration.GRASS, 0, 0, bmm.sets[SpriteSet.GROUND_TOP], bmm.groundSize);
        d.setPosition(position, groundLevel - top);
        decorations.add(d);
    }

    /**
     * Places every row of map column colIndex at lastColumnMarker. It adds a new DisplayItem for
     * each nonzero valuable id and reuses the decoration and obstacle objects stored in the
     * level's arrays, so repositioning them here changes the level's own instances. Callers must
     * advance lastColumnMarker and the column counters afterwards.
     */
    private void addMapObjectsFromColumn(int colIndex){
        float position = lastColumnMarker;
        int top = 0;
        for (int i = 0; i < level.height; i++){
            top = SPRITE_SIZE * (level.height - i);
            // Once the ending run has started, columns bring only scenery and obstacles, with no
            // new pickups or enemies.
            if (!levelEnding) {
                JParser.MapObject object = level.objectMap[colIndex][i];
                int vId = level.valuableMap[colIndex][i];
                if (vId != 0) {
                    DisplayItem di = new DisplayItem(vId, position, groundLevel - top, dpi.modifier, difficulty);
                    di.setupPaddingAndSize(bmm.sets[di.spriteSetIndex].size);
                    // DisplayItem decides from its id and the difficulty whether it really belongs
                    // on the map; otherwise it is dropped here.
                    if (di.reallyAddToMap) {
                        displayItems.add(di);
                    }
                }
            }
            MapDecoration d = level.mapDecorations[colIndex][i];
            if (d != null){
                d.setPosition(position, groundLevel - top);
                decorations.add(d);
            }
            Obstacle ob = level.mapObstacles[colIndex][i];
            if (ob != null){
                ob.x = position;
                ob.y = groundLevel - top;
                ob.height = SPRITE_SIZE;
                ob.width = SPRITE_SIZE;
                ob.col = colIndex;
                ob.row = i;
                // lastObstacle is raised just before the final column of the ending is added.
                // drawObstacles turns this mark into lastObstacleReached when the tile comes on
                // screen.
                if(lastObstacle){
                    ob.lastInLevel = true;
                }
                obstacles.add(ob);
            }
        }
        // A repeat of -1 makes the level loop endlessly, so no end sign is placed. Otherwise the
        // last column of the final repeat gets a SIGN. After the loop, top holds one SPRITE_SIZE,
        // so the sign's y is groundLevel - 2*SPRITE_SIZE, one row above the bottom row. As an
        // endPoint checkpoint it triggers stopGameFinalRun in updateValuables.
        if(level.repeat != -1){
            if(colIndex >= level.length - 1 && level.repeat == repeatCycle){
                DisplayItem last = new DisplayItem(Sprite.SIGN, position, groundLevel - top - SPRITE_SIZE, dpi.modifier, difficulty);
                last.setupPaddingAndSize(bmm.sets[last.spriteSetIndex].size);
                last.collision = DisplayItem.COLLISION_CHECKPOINT;
                last.endPoint = true;
                displayItems.add(last);
            }
        }
    }

    /**
     * Only beer and pepper play a sound when used; every other id is ignored.
     */
    public void pigUsedItem(int itemId){
        switch (itemId){
            case Sprite.BEER:
                ctx.playFartSound();
                break;
            case Sprite.PEPPER:
                ctx.playBurnSound();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the jump in the run stats and passes the jump kind on to the sound.
     */
    public void pigJumped(int jmp){
        stats.jumpCount++;
        ctx.playJumpSound(jmp);
    }

    /**
     * The id FART is what updateDecorations checks to let this cloud kill bees.
     */
    public void addFartDecoration(){
        // The cloud is spawned at the bottom of the pig's collision rect, shifted right by a third
        // of the cloud sprite's width.
        SpriteSet fartSet = bmm.sets[SpriteSet.SPECIAL_DECORATIONS];
        decorations.add(new MapDecoration(MapDecoration.FART, pigSprite.crectF.left + fartSet.size.w / 3,pigSprite.crectF.bottom, fartSet, fartSet.size));
    }

    /**
     * Rebuilds the opening screen from scratch: the column markers reset to zero, then a strip of
     * start columns is laid, followed by enough map columns to cover the screen.
     */
    public void generateFirstScreenObstacles(){
        lastColumnMarker = 0;
        drawColIndex = 0;
        globalIndex = 0;
        printed = false;
        // Both operands are int, so the quotient is truncated before Math.ceil sees it; for
        // example, 1080 / 128 yields 8.
        spritesInCanvas = (int) Math.ceil(canvasWidth / SPRITE_SIZE);
        // If the level skips the opening fill, nothing is placed here and updateGame streams
        // columns starting from drawColIndex 0.
        if (level.addFirstObstacles) {
            // Start columns take up the first columnsToAddAtStart tile widths, and map column 0
            // begins right after them.
            for (int i = 0; i < dpi.columnsToAddAtStart; i++) {
                addStartObstacles(i);
                lastColumnMarker += SPRITE_SIZE;
            }
            // With spritesInCanvas at 8, map columns 0 through 9 are placed, reaching past the
            // right edge.
            int columnsInScreen = spritesInCanvas + 2; // add to be sure that all sprites will be loaded
            while (drawColIndex < columnsInScreen) {
                addMapObjectsFromColumn(drawColIndex);
                lastColumnMarker += SPRITE_SIZE;
                drawColIndex++;
                globalIndex++;
            }
        }
    }



    /**
     * cameraY stays 0 until the pig's y falls below -startFollowAtPos. For example, with
     * canvasHeight 720 and SPRITE_SIZE 64, startFollowAtPos is 528; a pig y of -600 gives cameraY
     * 72, shifting the whole scene down by that amount.
     */
    private void updateCamera(){
        int baseCamera = 0;
        int startFollowAtPos = canvasHeight - SPRITE_SIZE - SPRITE_SIZE - SPRITE_SIZE;
        // camera follows the pig once it climbs high enough; shakes are added on top
        cameraY = baseCamera;
        if(pigSprite.y < -startFollowAtPos) {
            cameraY += Math.abs(pigSprite.y + startFollowAtPos);
        }

        // During a shake, timeLerp comes from whole-number division of the remaining time by
        // shakeTime and shrinks as nextTime nears. With 60 ms left, timeLerp is 2 and amplitude is
        // 2*sin(48), about -1.54, which adds -1 to cameraY. The shake ends when timeLerp hits 0 or
        // nextTime has passed.
        time = System.currentTimeMillis();
        if(pigSprite.shake){
            float timeLerp = (nextTime - time) / shakeTime;
            float amplitude = 1.0f * timeLerp * (float)Math.sin(timeLerp * periods);
            cameraY += (int)amplitude;
            if(timeLerp == 0 || nextTime < time){
                pigSprite.shake = false;
            }
        }
        else{
            cameraShake = 0;
        }
    }

    static final float periods = 24.0f;

    static final long shakeTime = 30;
    /**
     * Starts a shake that lasts dpi.shakeBig milliseconds from now; updateCamera applies it and
     * clears the pig's shake flag when it runs out.
     */
    public void startShake(){
        time = System.currentTimeMillis();
        nextTime = time + dpi.shakeBig;
        pigSprite.shake = true;
    }

    /**
     * Runs when the end sign checkpoint is reached. It freezes scenery scrolling and the timer,
     * hands the pig its current speed for the final run, and records a winning result.
     */
    private void stopGameFinalRun(){
        stopBackgroundAnimation();
        stopWatch.stop();
        pigSprite.finalRun(pigSprite.currentSpeed);
        stats.time = stopWatch.currentTime;
        stats.win = true;
        ctx.addLevelStats(stats);
    }

    public void saveStats(){
        stats.time = stopWatch.currentTime;
        ctx.addLevelStats(stats);
    }

    /**
     * Order matters here. Inputs come first, then the camera, then collisions against the current
     * obstacle positions. After that the scroll amount is applied to every list, new columns are
     * streamed in, the timer and UI are refreshed, and a deferred pause is handled last.
     */
    private void updateGame(){

        updateCycle++;
        pigSprite.updateWithInputs(gameUI);

        updateCamera();

        pigSprite.checkCollisions(obstacles);

        // While the pig makes its final run, speed is zeroed, so the map only moves by
        // moveCameraX.
        if(pigSprite.finalRun){
            pigSprite.currentSpeed = 0;
        }

        // moveCameraX is a one-shot nudge, cleared right after it is folded into this cycle's
        // scroll.
        deltaDrawX = pigSprite.currentSpeed + pigSprite.moveCameraX;
        pigSprite.moveCameraX = 0;
        lastColumnMarker -= deltaDrawX;
        pigSprite.update();
        updateObstacles();
        updateLiquids();
        updateValuables();
        updateMapObjects();
        updateDecorations();
        distance += deltaDrawX;
        if(!levelEnding) {
            // Columns are appended once the marker is within one sprite of the right edge. If the
            // gap is larger than one sprite, three columns are added at once to catch up. For
            // example, with canvasWidth 1080, SPRITE_SIZE 64 and the marker at 1000, dif is 144,
            // so three columns go in and the marker ends at 1192.
            if (drawColIndex >= 0 && lastColumnMarker < canvasWidth + SPRITE_SIZE && drawColIndex < level.length) {
                int dif = (int)(canvasWidth + SPRITE_SIZE - lastColumnMarker);
                int columnsToAdd = 1;
                if(dif > SPRITE_SIZE){
                    columnsToAdd = 3;
                }
                for(int c = 0; c < columnsToAdd; c++) {
                    addMapObjectsFromColumn(drawColIndex);
                    globalIndex++;
                    drawColIndex++;
                    lastColumnMarker += SPRITE_SIZE;
                }
            }
            // After the last column the map either wraps to column 0 and raises the pig's start
            // speed, which happens endlessly when repeat is -1 or until repeatCycle reaches
            // repeat, or it begins the ending.
            if (drawColIndex > level.length - 1) {
                if (level.repeat == -1 || repeatCycle < level.repeat) {
                    pigSprite.startSpeed += dpi.beerBaseSpeedInc;
                    drawColIndex = 0;
                    repeatCycle++;
                } else {
                    // The ending sets levelEnding, which disables this whole streaming block. It
                    // then appends spritesInCanvas columns from column 0 and one more whose
                    // obstacles are marked lastInLevel.
                    levelEnding = true;
                    for (int i = 0; i < spritesInCanvas; i++) {
                        addMapObjectsFromColumn(i);
                        lastColumnMarker += SPRITE_SIZE;
                        globalIndex++;
                        drawColIndex++;
                    }
                    lastObstacle = true;
                    addMapObjectsFromColumn(spritesInCanvas);
                }
            }
        }
        // Redraws the timer text at most once every updateTimeEveryCycle cycles.
        if(updateCycle - lastTimeUpdate > updateTimeEveryCycle){
            Utils.msToString(stopWatch.currentTime, timeString);
            lastTimeUpdate = updateCycle;
        }
        gameUI.update(pigSprite, timeString, pigSprite.pockets);
        // This is the last step of the deferred pause. With the thread paused and gameState no
        // longer RUNNING, update stops advancing, and a dead pig shows the failed state instead of
        // the paused one.
        if(pauseInNextCycle){
            pauseInNextCycle = false;
            thread.onPause();
            if(pigSprite.dead){
                gameState = GAME_STATE_FAILED;
            }
            else{
                gameState = GAME_STATE_PAUSED;
            }
        }
    }

    /**
     * The guard makes repeated calls harmless. Attaching the touch listener lets the completion
     * menu receive taps.
     */
    public void levelCompleted(){
        if(gameState != GAME_STATE_COMPLETED) {
            setOnTouchListener(this);
            gameState = GAME_STATE_COMPLETED;
            gameUI.gameState = GAME_STATE_COMPLETED;
        }
    }
    /**
     *  Draws the level scene
     */
    public long drawScene(Canvas c, boolean capture){
        long start = System.currentTimeMillis();
        if(startAnimationInNextCycle){
            startBackgroundAnimation();
            startAnimationInNextCycle = false;
        }
        // The pig's ground level is copied over the first time a frame is drawn with it still at
        // 0.
        if(pigSprite.groundLevel == 0){
            pigSprite.groundLevel = groundLevel;
        }

        if(!capture) {
            c.drawPaint(bmm.xpaint);
        }
        drawValuables(c);
        drawObstacles(c);
        drawDecorations(c, false);
        pigSprite.draw(c, cameraY);
        // objects in front of the pig
        if(drawDecorations){
            drawDecorations(c, true);
        }
        gameUI.draw(c);
        // The menu has been drawn in this frame, and the next updateGame will pause the thread.
        if(drawMenuAndPause){
            pauseInNextCycle = true;
            drawMenuAndPause = false;
        }
        return System.currentTimeMillis() - start;
    }

    public void pigDied(){
        ctx.playGameOverSound();
    }

    public void endOfVictoryDance(){
        levelCompleted();
    }

    public void changeGameState(int newGameState){

    }

    /**
     * drawColIndex is left at -1 so that streaming in updateGame stays off until
     * generateFirstScreenObstacles sets it to 0. groundLevel snaps to the bottom of the canvas.
     */
    public void resetVariables(){
        endInNextCycle = false;
        lastObstacle = false;
        lastObstacleReached = false;
        maxObstacles = 0;
        maxDecorations = 0;
        levelEnding = false;
        drawColIndex = -1;
        accDistance = 0;
        lastDistance = 0;
        distance = 0;
        globalIndex = 0;
        currentStep = 0;
        repeatCycle = 0;
        obstacles.clear();
        valuables.clear();
        projectiles.clear();
        decorations.clear();
        displayItems.clear();
        groundLevel = canvasHeight;
    }

    /**
     * Stats are saved before setLevel calls stats.reset. setLevel also creates a new Stopwatch, so
     * the null check passes here. The state is set to PAUSED so that resume switches it to RUNNING
     * and starts the timer.
     */
    public void nextLevelPrep(GameLevel newLevel){
        stats.time = stopWatch.currentTime;
        ctx.addLevelStats(stats);
        resetVariables();
        pigSprite.reset();
        setLevel(newLevel);
        if(stopWatch != null){
            stopWatch.reset();
            stopWatch.start();
        }
        gameState = GAME_STATE_PAUSED;
        startBackgroundAnimation();
        resume();
    }

    /**
     * Same sequence as nextLevelPrep, but it reuses the current level and first adds funds and
     * restarts the music.
     */
    public void restartLevel(){
        ctx.addFunds();
        ctx.startMusic();
        stats.time = stopWatch.currentTime;
        ctx.addLevelStats(stats);
        resetVariables();
        pigSprite.reset();
        setLevel(level);
        if(stopWatch != null){
            stopWatch.reset();
            stopWatch.start();
        }
        gameState = GAME_STATE_PAUSED;
        startBackgroundAnimation();
        resume();
    }

    /**
     * Must run before anything else. resetVariables needs canvasHeight to set groundLevel, and
     * setLevel needs stats, SPRITE_SIZE and dpi, so the order of these steps matters.
     */
    public void initialize(VideoSettings dpiSettings, GameSettings settings, GameDifficulty diff, GameLevel lev){
        gameSettings = settings;
        difficulty = diff;
        rectPaint = new Paint();
        rectPaint.setColor(Color.rgb(0, 0, 0));
        rectPaint.setStrokeWidth(1);
        dpi = dpiSettings;
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        SPRITE_SIZE = dpiSettings.spriteSize;
        pigSprite = new PigChar(this, bmm.sets[SpriteSet.PIG], dpiSettings, diff);
        pigSprite.JUMP_HEIGHT = dpiSettings.pigJumpHeight;
        pigSprite.SPRINT_SPEED_INCREASE = dpiSettings.pigSprintInc;
        pigSprite.JUMP_SPEED_DECREASE = dpiSettings.jumpSpeedDecrease;
        pigSprite.LANDING_SPEED = dpiSettings.landSpeed;
        gameState = GAME_STATE_RUNNING;
        canvasWidth = dpiSettings.display.widthPixels;
        canvasHeight = dpiSettings.display.heightPixels;
        gameUI = new GameUI(canvasHeight, canvasWidth, dpi, gameSettings);
        stats = new RunStats(SPRITE_SIZE);
        resetVariables();
        setLevel(lev);
    }

    /**
     * On first use this only creates the thread and registers the surface callbacks; later calls
     * go through start. The stopwatch is started in both cases.
     */
    public void startAllThings(){
        if (thread == null) {
            startThread();
        }
        else {
            start();
        }
        stopWatch.start();
    }

    /**
     * Registering this view as the holder callback lets surface creation, change and destruction
     * start and stop the thread.
     */
    public void startThread(){
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        thread = new GameThread(holder, this);
    }

    /**
     * Each level gets fresh stats and a new Stopwatch before its first screen is built.
     */
    public void setLevel(GameLevel l){
        stats.reset();
        stats.levelID = l.id;
        levelSize = l.length;
        level = l;
        stopWatch = new Stopwatch();
        generateFirstScreenObstacles();

    }

    public void stopBackgroundAnimation(){
        animationRunning = false;
    }

    public void startBackgroundAnimation(){
        if(!animationRunning){
            animationRunning = true;
        }
    }

    /**
     * Defers the restart of scrolling to the start of the next drawScene.
     */
    public void startAnimationInNextCyle(){
        startAnimationInNextCycle = true;
    }

    /**
     * Shifts every obstacle and removes the ones fully past the left edge. After a removal, i and
     * count both drop so the next element is not skipped; removing the only element returns early
     * because the list is then empty.
     */
    public void updateObstacles(){
        int count = obstacles.size();
        if(count > maxObstacles){
            maxObstacles = count;
        }
        for(int i = 0; i < count; i++){
            Obstacle v = obstacles.get(i);
            v.x -= deltaDrawX;
            // An obstacle is removed only once its right edge has passed x = 0.
            if(v.x < -v.width)
            {
                obstacles.remove(i);
                i--;
                if(count == 1){
                    return;
                }
                count--;
            }
        }
    }

    /**
     * Stops the timer and marks the UI as paused; the thread itself pauses after the next drawn
     * frame.
     */
    public void pause(){
        setOnTouchListener(this);
        stopWatch.stop();
        gameUI.gameState = GAME_STATE_PAUSED;
        drawMenuAndPause = true;
    }

    /**
     * Death stats are recorded right away. The deferred pause later picks FAILED instead of PAUSED
     * when pigSprite.dead is set.
     */
    public void gameOver(){
        setOnTouchListener(this);
        stopWatch.stop();
        drawMenuAndPause = true;
        gameUI.gameState = GAME_STATE_FAILED;
        stats.death = true;
        ctx.addLevelStats(stats);
    }

    /**
     * RectF.intersects uses strict comparisons, so rectangles that only share an edge do not count
     * as colliding.
     */
    public Boolean collisionTest(RectF r1, RectF r2){
        return RectF.intersects(r1, r2);
    }

    /**
     * Uses the same in-place removal pattern as updateObstacles, but only moves liquids while
     * animationRunning is true.
     */
    private void updateLiquids(){
        int count = liquids.size();
        for(int i = 0; i < count; i++){
            MapLiquid v = liquids.get(i);
            if(animationRunning) {
                v.x -= deltaDrawX;
            }
            if(v.x < -v.width)
            {
                liquids.remove(i);
                i--;
                if(count == 1){
                    return;
                }
                count--;
            }
        }
    }

    /**
     * Each map object is tested with a fixed 100 by 300 pixel box at its position and is removed
     * as soon as the pig touches it.
     */
    public void updateMapObjects(){
        int count = mapObjects.size();
        for(int i = 0; i < count; i++){
            JParser.MapObject mo = mapObjects.get(i);
            if(animationRunning) {
                mo.x -= deltaDrawX;
            }
            RectF r = new RectF(mo.x,mo.y, mo.x + 100, mo.y + 300);
            if(pigSprite.CollisionTest(r)){
                mapObjects.remove(i);
                i--;
                if(count == 1){
                    return;
                }
                count--;
            }
        }
    }

    /**
     * Scratch rectangles reused by updateDecorations, updateValuables and drawObstacles; each use
     * overwrites all four sides before reading them.
     */
    RectF r2  = new RectF();
    RectF r = new RectF();

    /**
     * Updates every decoration. A FART cloud is also tested against each non-ignorable bee in
     * displayItems, and every hit counts toward the stats and kills that bee.
     */
    public void updateDecorations(){
        int count = decorations.size();
        if(count > maxDecorations){
            maxDecorations = count;
        }
        for(int i = 0; i < count; i++){
            MapDecoration v = decorations.get(i);
            v.update(updateCycle);
            
            if(v.id == MapDecoration.FART){
                int doCount = displayItems.size();
                for(int j = 0; j < doCount; j++){
                    DisplayItem di = displayItems.get(j);
                    if(di.ignorable == false){
                        if(di.spriteId == Sprite.ENEMY_BEE_FRONT || di.spriteId == Sprite.ENEMY_BEE_BACK) {
                            r.left = v.cx;
                            r.top = v.cy;
                            r.right = v.cx + v.cwidth;
                            r.bottom = v.cy + v.cheight;

                            r2.left = di.cx;
                            r2.top = di.cy;
                            r2.right = di.cx + di.cwidth;
                            r2.bottom = di.cy + di.cheight;

                            // RectF.intersect shrinks r to the overlap, which is harmless because
                            // r is rebuilt for the next bee.
                            if(r.intersect(r2)){
                                stats.beeFartCount++;
                                di.dieBee();
                            }
                        }
                    }
                }
            }
            
            if(animationRunning) {
                v.x -= deltaDrawX;
                v.cx -= deltaDrawX;
            }
            // A decoration is dropped when it is fully off the left edge or has flagged itself for
            // removal.
            if(v.x < -v.width || v.readyToBeRemoved){
                decorations.remove(i);
                i--;
                if(count == 1){
                    return;
                }
                count--;
            }
        }
    }

    /**
     * Moves map items, resolves their collisions with the pig and drops the ones that are gone
     */
    public void updateValuables(){
        // Holds the ground sprite size, whose width is passed to checkAwareness.
        SSize gs = bmm.groundSize;
        // During the final run or the victory dance the item list is left untouched: nothing
        // moves, collides or gets removed.
        if(!pigSprite.finalRun && !pigSprite.dancing)
        {
            // Items whose itemType is 0 never go through collision handling.
            int ignoredType = 0;
            int count = displayItems.size();
            for(int i = 0; i < count; i++){
                DisplayItem v = displayItems.get(i);
                if(animationRunning) {
                    v.x -= deltaDrawX;
                    v.cx -= deltaDrawX;
                }
                // Awareness is checked only for items that can notice the pig and have not yet
                // done so, or that are already chasing it.
                if((v.canBeAware && !v.isAware) || v.chasing)
                {
                    v.checkAwareness(pigSprite.isRunningOnFour(), pigSprite, gs.w);
                }
                v.update(updateCycle, obstacles, pigSprite);

                if(v.hasCollision()){
                    // Collisions are resolved only while the pig has health left.
                    if((pigSprite.pockets.hpCount > 0) && (v.itemType != ignoredType)){
                        r.left = v.cx;
                        r.top = v.cy;
                        r.right = v.cx + v.cwidth;
                        r.bottom = v.cy + v.cheight;
                        // Checkpoints are reached by the pig passing their cx rather than by
                        // rectangle overlap. Collision is then turned off so each fires once, and
                        // continue skips the removal check for this cycle.
                        if(v.checkpointCollision()){
                            if(pigSprite.CheckpointReached(v.cx)){
                                v.collision = DisplayItem.COLLISION_NONE;
                                if(v.removeAfterCollision){
                                    v.remove = true;
                                }
                                if(v.endPoint){
                                    stopGameFinalRun();
                                }
                                continue;
                            }
                        }
                        else{
                            // A heart, beer or pepper disappears only if the matching pocket
                            // accepts it, so an item refused by a full pocket stays on the map. An
                            // acorn always counts.
                            if(pigSprite.CollisionTest(r, v)){
                                switch (v.spriteId){
                                    case Sprite.HEART:{
                                        if(pigSprite.pockets.addHealthPoint()){
                                            ctx.playValuableSound();
                                            v.remove = true;
                                        }
                                        else{
                                            v.remove = false;
                                        }
                                    }
                                    break;
                                    case Sprite.BEER:{
                                        if(pigSprite.pockets.addBeer()){
                                            ctx.playValuableSound();
                                            v.remove = true;
                                        }
                                        else{
                                            v.remove = false;
                                        }
                                    }
                                    break;
                                    case Sprite.PEPPER:{
                                        if(pigSprite.pockets.addPepper()){
                                            ctx.playValuableSound();
                                            v.remove = true;
                                        }
                                        else{
                                            v.remove = false;
                                        }
                                    }
                                    break;
                                    case Sprite.ACORN:
                                        pigSprite.pockets.addAcorn();
                                        stats.acornCount++;
                                        ctx.playValuableSound();

                                        break;
                                    case Sprite.SIGN:
                                        v.collision = DisplayItem.COLLISION_NONE;
                                        break;
                                    case Sprite.BOMB:
                                    case Sprite.SPIKES:
                                    case Sprite.BLADE_BOTTOM:
                                    case Sprite.BLADE_TOP:
                                    case Sprite.ROLLING_TREE:
                                    case Sprite.ROLLING_TREE_BACK:
                                    case Sprite.ENEMY_HEDGE:
                                    case Sprite.ENEMY_BEE_FRONT:
                                    case Sprite.ENEMY_BEE_BACK:
                                        // A hazard costs health only if it is not ignorable and
                                        // pig.hurt reports a hit.
                                        if(!v.ignorable && pigSprite.hurt(v)){
                                            stats.hpLostCount++;
                                            ctx.playXplodeSound();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Runs after every rectangle hit, whatever the sprite type.
                                v.updateWithCollision();
                            }
                        }
                    }
                }
                // An item is removed when flagged, fully off the left edge, or fallen more than
                // its own height below the screen.
                if(v.remove || (v.x < -v.width) || (v.y > canvasHeight + v.height)){
                    displayItems.remove(i);
                    i--;
                    if(count == 1){
                        return;
                    }
                    count--;
                }
            }
        }
    }

    /**
     * Culled by position: an item is drawn when its left edge is before the right screen edge and
     * its camera-shifted vertical span overlaps the screen.
     */
    public void drawValuables(Canvas c){
        int count = displayItems.size();
        for(int i = 0; i < count; i++){
            DisplayItem v = displayItems.get(i);
            if(v.x < canvasWidth && v.y + cameraY + v.height > 0 && (v.y + cameraY) < canvasHeight) {
                c.drawBitmap(bmm.sets[v.spriteSetIndex].sprites[v.spriteRowIndex][v.spriteIndex], v.x, v.y + cameraY, null);
            }
        }
    }

    private void drawLiquids(Canvas c){
        int count = liquids.size();
        for(int i = 0; i < count; i++){
            MapLiquid o = liquids.get(i);
            if(o.x < canvasWidth) {
            }
        }
    }

    /**
     * Called twice per frame, once for the layer behind the pig and once for the layer in front.
     */
    public void drawDecorations(Canvas c, boolean front){
        int count = decorations.size();
        for(int i = 0; i < count; i++){
            MapDecoration o = decorations.get(i);
            if(o.x < canvasWidth && (o.y + cameraY) < canvasHeight ) {
                if(o.drawInFront == front) {
                    c.drawBitmap(bmm.sets[o.spriteSetIndex].sprites[0][o.spriteIndex], o.x, o.y + cameraY, null);
                }
            }
        }
    }

    /**
     * Culls tiles to those overlapping the screen. The first time the lastInLevel tile becomes
     * visible it raises lastObstacleReached and clears its own mark, so this happens once.
     */
    public void drawObstacles(Canvas c){
        int count = obstacles.size();
        int drawn = 0;


        for(int i = 0; i < count; i++){
            Obstacle o = obstacles.get(i);
            if(o.x < canvasWidth && (o.y + cameraY) < canvasHeight && (o.y + cameraY + o.height >= 0)) {
                if(!highPerformance) {
                    c.drawBitmap(bmm.sets[o.spriteSetIndex].sprites[0][o.spriteIndex], o.x, o.y + cameraY, null);
                }
                else{
                    r.top = o.y + cameraY;
                    r.left = o.x;
                    r.bottom = r.top + SPRITE_SIZE;
                    r.right = r.left + SPRITE_SIZE;
                }
                drawn++;
                if(o.lastInLevel){
                    lastObstacleReached = true;
                    o.lastInLevel = false;
                }
            }
        }
    }

    /**
     * Marks the level complete, stops and joins the game thread, then asks the activity to collect
     * garbage.
     */
    public void pigEndedVictoryDance(){
        levelCompleted();
        destroy();
        ctx.collectGarbage();
    }

    /**
     * Switching RUNNING to PAUSED first stops update from advancing. The thread is told to finish
     * and is joined; if the join is interrupted, the thread is interrupted instead. Nulling it
     * lets start or resume create a new one.
     */
    public void destroy(){
        if(gameState == GAME_STATE_RUNNING) {
            gameState = GAME_STATE_PAUSED;
        }
        if (thread != null){
            try {
                thread.finish();
                thread.finished = true;
                thread.join();
            }
            catch (InterruptedException ie) {
                thread.interrupt();
            }
            thread = null;
        }
    }

    /**
     * With no thread, one is built and started; an existing unpaused thread is started; a paused
     * one is resumed.
     */
    public void start(){
        if(thread == null){
            startThread();
            thread.start();
        }
        else if(!thread.mPaused){
            thread.start();
        }
        else if(thread.mPaused){
            thread.onResume();
        }
    }

    /**
     * Relies on thread already existing.
     */
    public void onPause(){
        thread.stopThread();
        gameState = GAME_STATE_PAUSED;
    }

    /**
     * Clears any pause still waiting to be drawn or applied, so a pending menu does not re-pause
     * the game. Detaching the touch listener stops menu handling while the game runs.
     */
    public void resume(){
        ctx.startMusic();
        gameUI.state.pause = false;
        setOnTouchListener(null);
        pauseInNextCycle = false;
        drawMenuAndPause = false;
        if(thread != null) {
            thread.onResume();
            if(gameState == GAME_STATE_PAUSED){
                gameState = GAME_STATE_RUNNING;
                gameUI.gameState = GAME_STATE_RUNNING;
                stopWatch.start();
            }
        }
        else{
            startThread();
            thread.start();
            thread.onResume();
            // A freshly built thread also promotes the initial NONE state to RUNNING.
            if(gameState == GAME_STATE_NONE || gameState == GAME_STATE_PAUSED){
                gameState = GAME_STATE_RUNNING;
                gameUI.gameState = GAME_STATE_RUNNING;
                stopWatch.start();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        if(thread != null){
            thread.finish();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Log.e("mano", "interrupted", e);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Starts the game only when no thread exists yet.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if(thread == null){
            start();
        }
    }

    public boolean gamePaused(){
        return gameState == GAME_STATE_PAUSED;
    }
    
    public boolean gameHasNoState(){
        return gameState == GAME_STATE_NONE;
    }
    
    public boolean gameRunning(){
        return gameState == GAME_STATE_RUNNING;
    }

    public boolean gameCompleted(){
        return gameState == GAME_STATE_COMPLETED;
    }

    public boolean gameFailed(){
        return gameState == GAME_STATE_FAILED;
    }


    private boolean lastObstacleReached = false;
    private boolean highPerformance = false;
    private boolean drawMenuAndPause = false;
    Paint rectPaint;

    /**
     * Only initial touches are handled, and only while the game is not running, which is when a
     * menu is visible. Every event is consumed by returning true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        final float touched_x = event.getX();
        final float touched_y = event.getY();
        if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN){
            if(!gameRunning()){
                int menuEvent = gameUI.heTouchedMeAt((int)touched_x, (int)touched_y);
                switch (menuEvent){
                    case GameUI.MENU_EVENT_RESUME:{
                        // Resume applies only to the paused menu; on the failed or completed menus
                        // that button does nothing.
                        if(gamePaused()){
                            resume();
                        }
                    }
                    break;
                    case GameUI.MENU_EVENT_LEAVE:{
                        // Stats are saved before the activity closes the game.
                        saveStats();
                        ctx.closeGame();
                    }
                    break;
                    case GameUI.MENU_EVENT_RESTART:
                        restartLevel();
                        break;
                    case GameUI.MENU_EVENT_SOUND:
                        ctx.toggleSound();
                        break;
                    case GameUI.MENU_EVENT_MUSIC:
                        ctx.toggleMusic();
                        break;
                    case GameUI.MENU_EVENT_SCREEN:
                        ctx.toggleScreenshotMode();
                        break;
                    case GameUI.MENU_EVENT_NEXT:
                        ctx.nextLevel();
                        break;
                    case GameUI.MENU_EVENT_PREV:
                        ctx.prevLevel();
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }
}
