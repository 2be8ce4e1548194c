/*
 * Keeps one shared catalogue of the game's levels and loads a chosen level's tile data on demand.
 * getDefaultLevels builds the level packs once and caches them: a story pack, a challenge pack,
 * and a pack made from level files that DirectoryManager lists. getLevelMap flattens those packs,
 * in order, into a list and an id-keyed map, and stamps each level with its position.
 * getLevelByIndex reads that list but does not build it, so getLevelMap or getLevelById must run
 * first. loadLevelData then parses a level's JSON from a raw resource or a file, copies its layers
 * onto the GameLevel, places its objects on a tile grid, and finally calls createMaps.
 */
package com.galdavia.pigrun.levels;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.galdavia.pigrun.App;
import com.galdavia.pigrun.R;
import com.galdavia.pigrun.data.DialogEntry;
import com.galdavia.pigrun.data.JParser;
import com.galdavia.pigrun.data.PigDialog;
import com.galdavia.pigrun.settings.DirectoryManager;
import com.galdavia.pigrun.settings.GameDifficulty;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lazily initialised singleton: state lives in the instance fields below and is filled in on first
 * use rather than in a constructor.
 */
public class LevelStorage {

    /**
     * Public so other code can recognise the flappy challenge by id; the same constant is assigned
     * to that level in getDefaultLevels.
     */
    public static final String LEVEL_FLAP_PIG_FLAP = "c_flap_pig_flap";
    /**
     * Created on the first getInstance call and kept for the life of the class, so the cached
     * packs and maps below persist across callers.
     */
    private static LevelStorage singletonObject;

    /**
     * Cache for getDefaultLevels; while non-null, the developer file directory is not read again.
     */
    List<GameLevelPack> packs = null;
    /**
     * Id-to-level lookup built by getLevelMap; if two levels shared an id, the later one would
     * replace the earlier here while both stayed in the list.
     */
    HashMap<String, GameLevel> levelMap = null;
    /**
     * Same levels as the map but in pack order, so a level's index field equals its position here.
     */
    List<GameLevel> levels;

    /**
     * Only the creation check is synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized LevelStorage getInstance() {
        if (singletonObject == null) {
            singletonObject = new LevelStorage();
        }
        return singletonObject;
    }

    /**
     * Refuses copying so no second LevelStorage with its own caches can be produced through clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Builds the list and map only on the first call; later calls return the same map without
     * re-reading packs or files.
     */
    public HashMap<String, GameLevel> getLevelMap() {
        if (levelMap == null) {
            // getDefaultLevels also assigns packs itself and returns the cached list when it
            // already exists, so this reassignment does not rebuild anything.
            packs = getDefaultLevels();
            levelMap = new HashMap<>();
            levels = new ArrayList<>();
            // The index runs across pack boundaries: the story pack fills 0 to 10, so the three
            // challenge levels get 11 to 13 and the first developer file gets 14.
            int index = 0;
            for (GameLevelPack p : packs) {
                for (GameLevel l : p.levels) {
                    // The index is written onto the level object itself, so any holder of a
                    // GameLevel can find its place in the flat order.
                    l.index = index;
                    levels.add(l);
                    levelMap.put(l.id, l);
                    index = index + 1;
                }
            }
            return levelMap;
        } else {
            return levelMap;
        }
    }

    /**
     * Returns null both for an out-of-range index (negative, or equal to or above the size) and
     * when the list has not been built yet, since this method never triggers getLevelMap.
     */
    public GameLevel getLevelByIndex(int idx) {
        if (levels != null && levels.size() > idx && idx > -1) {
            return levels.get(idx);
        }
        return null;
    }

    /**
     * Builds the catalogue on demand, then looks the id up; an unknown id yields null from the
     * map.
     */
    public GameLevel getLevelById(String lid) {
        if (this.levelMap == null) {
            getLevelMap();
        }
        return this.levelMap.get(lid);
    }

    /**
     * Static and rebuilt on every call, so each caller gets a fresh dialog object; each entry
     * pairs a line of text with an integer passed to DialogEntry.
     */
    public static PigDialog getTutorialDialog() {
        PigDialog d = new PigDialog();
        d.dialogID = "tutorialog";
        d.items.add(new DialogEntry("Hi there! I'm Crisp. Crisp Bacon! I lead a pretty active life, so you might want to know what can I do!",2));
        d.items.add(new DialogEntry("I can jump! And I'll jump higher if only you hold that button longer... Also, I can double jump! How cool is that?",6));
        d.items.add(new DialogEntry("If there's a tight spot, I can crawl throught it!",7));
        d.items.add(new DialogEntry("And I have a butt-stomp move, which helps me fight unfriendly creatures!",7));
        d.items.add(new DialogEntry("Beer makes me farty... *toot* Ups! Impolite, but I need that to gain speed and stay jumpy!",8));
        d.items.add(new DialogEntry("I like spicy food! Hurts a little bit... But it is tasty and so powerful!",9));
        d.items.add(new DialogEntry("Don't forget to collect acorns, check my statistics, share me with your friends and beat their best run times!",0));
        d.items.add(new DialogEntry("Check out 'Settings' too, if you need to change controls or increase performance!",0));
        d.items.add(new DialogEntry("And there's more! But that's up to you to discover... ;) I want to move! I'm pumped! Let's do this!",2));
        return d;
    }

    /**
     * The order in which levels are added here fixes their global indices. Fields not set on a
     * level keep whatever GameLevel starts them with. The leaderboard ids are read through
     * App.getAppContext(), so the application context must exist when this first runs.
     */
    public List<GameLevelPack> getDefaultLevels() {
        if (packs == null) {
            packs = new ArrayList<GameLevelPack>();
            // First level pack!
            GameLevelPack pack = new GameLevelPack();
            pack.title = "A Tale of Missing Bro";
            pack.description = "It's not an easy life for a small piglet in a hostile environment. Run Pig Run!";
            pack.id = 1;
            pack.levels = new ArrayList<>();

            // Dialog shown before the first level through its startDialog field.
            PigDialog d = new PigDialog();
            d.dialogID = "1_missing_bro";
            d.items.add(new DialogEntry("My little bro didn't came back for the dinner... And it was his favorite beet soup!",1));
            d.items.add(new DialogEntry("I should run around and see if I can find him!",0));

            GameLevel l = new GameLevel();
            l.id = "l_tutorial1";
            l.title = "Warm Up Your Hooves";
            l.description = "A casual stroll near the forest.";
            l.repeat = 0;
            l.canGetHcBadge = false;
            l.startDialog = d;
            l.levelResID = R.raw.level2_tutorial;
            pack.levels.add(l);

            // This dialog object is shared: it is assigned as startDialog to both the second and
            // third story levels.
            PigDialog d1 = new PigDialog();
            d1.dialogID = "2_fart_spirit";
            d1.items.add(new DialogEntry("Well, hello, Crisp!",4));
            d1.items.add(new DialogEntry("Who..? What are you? What's that smell?",1));
            d1.items.add(new DialogEntry("I'm the Fart Spirit, silly! You've summoned me last after that burrito incident. You truly are The One!",4));
            d1.items.add(new DialogEntry("That was intense! Where have you been all this time?",2));
            d1.items.add(new DialogEntry("Oh, around. Taking breaths of fresh air... Smelling flowers. It's nice for a change.",4));
            d1.items.add(new DialogEntry("Do you know where my brother is?",2));
            d1.items.add(new DialogEntry("I'm not a wizard, silly! But I'm here to bless you with the Great Powers of The Fart! Use them wisely and you're find what you're looking for! ",4));
            d1.items.add(new DialogEntry("Sweet!",2));
            GameLevel l1 = new GameLevel();
            l1.id = "l_tutorial2";
            l1.title = "What's that smell?";
            l1.description = "Working on a nicer name and description.";
            l1.repeat = 0;
            l1.canGetHcBadge = false;
            l1.startDialog = d1;
            l1.levelResID = R.raw.level1_tutorial;
            pack.levels.add(l1);

            GameLevel l2 = new GameLevel();
            l2.id = "l_tutorial3";
            l2.title = "Fart Up Your Life";
            l2.description = "Working on a nicer name and description.";
            l2.repeat = 0;
            l2.startDialog = d1;
            l2.canGetHcBadge = false;
            l2.levelResID = R.raw.level3_tutorial;
            pack.levels.add(l2);

            PigDialog d2 = new PigDialog();
            d2.dialogID = "bees_first";
            d2.items.add(new DialogEntry("It might be my tinnitus, but I think there's a buzzing coming from the bushes. Have to investigate!", 0));
            d2.items.add(new DialogEntry("Oh.. A bunch of friendly bees! Hi, bees!",2));
            d2.items.add(new DialogEntry("Bzzz...",5));
            d2.items.add(new DialogEntry("Bees, I'm friendly! Friendly! BEES! Nooo!!!",1));
            d2.items.add(new DialogEntry("BZZZZZZZ!!!",5));
            GameLevel l3 = new GameLevel();
            l3.id = "l_4";
            l3.title = "Bee Welcome";
            l3.description = "They sting.";
            l3.repeat = 0;
            l3.canGetHcBadge = false;
            l3.startDialog = d2;
            l3.levelResID = R.raw.level4_somebees;

            pack.levels.add(l3);

            PigDialog d3 = new PigDialog();
            d3.dialogID = "meet_the_mob";
            d3.items.add(new DialogEntry("Stop right there, bacon scum! You think you can just stroll around trampling grass of OUR forest and collecting OUR acorns? Explain yourself!",3));
            d3.items.add(new DialogEntry("I.. I don't... My brother... Beet soup... Looking...",1));
            d3.items.add(new DialogEntry("Wow! Such lost! You pigs and your hooves! Destroying our ecosystem! I've seen another snoutfaced ball of destruction rolling around.",3));
            d3.items.add(new DialogEntry("Could you tell me which way he went..?",0));
            d3.items.add(new DialogEntry("No. But I tell you this, porkster. Family is important. So we'll allow your disturbance for an acorn fee! Go and get me some or you won't be able to run around any further!",3));
            d3.items.add(new DialogEntry("Sounds like a deal!",2));

            // From here on, levels set unlockPrice and most set leaderboardID, unlike the tutorial
            // levels above.
            GameLevel l4 = new GameLevel();
            l4.id = "l_go_deeper";
            l4.title = "You Have To Go Deeper";
            l4.repeat = 0;
            l4.unlockPrice = 0;
            l4.startDialog = d3;
            l4.levelResID = R.raw.level_6_normal;
            // The leaderboard id is resolved from string resources once, at build time, and stored
            // as plain text.
            l4.leaderboardID = App.getAppContext().getString(R.string.leaderboard_you_have_to_go_deeper);
            pack.levels.add(l4);

            GameLevel l5 = new GameLevel();
            l5.id = "l_jumpy_jumpy";
            l5.title = "Jumpy Jumpy";
            l5.repeat = 0;
            l5.unlockPrice = 20;
            l5.levelResID = R.raw.level5_normal_run_finally;
            l5.leaderboardID = App.getAppContext().getString(R.string.leaderboard_jumpy_jumpy);
            pack.levels.add(l5);

            GameLevel l6 = new GameLevel();
            l6.id = "l_indiana_pork";
            l6.title = "Indiana Pork";
            l6.unlockPrice = 30;
            l6.repeat = 0;
            l6.leaderboardID = App.getAppContext().getString(R.string.leaderboard_indiana_pork);
            l6.startDialog = null;
            l6.levelResID = R.raw.indianapork;
            pack.levels.add(l6);

            GameLevel l7 = new GameLevel();
            l7.id = "l_5";
            l7.title = "Messy demo level";
            l7.description = "Many thanks for testing this. Please, send some feedback!";
            l7.repeat = 0;
            l7.unlockPrice = 10;
            l7.levelResID = R.raw.untitled;
            pack.levels.add(l7);

            GameLevel l8 = new GameLevel();
            l8.id = "l_6";
            l8.title = "Another messy level";
            l8.description = "";
            l8.repeat = 0;
            l8.unlockPrice = 10;
            l8.levelResID = R.raw.alpha_collect;
            pack.levels.add(l8);

            GameLevel l9 = new GameLevel();
            l9.id = "l_TEST_REMOVEx";
            l9.title = "REMOVE";
            l9.description = "Testing of a chase mechanic. UNFINISHED.";
            l9.repeat = 0;
            l9.unlockPrice = 0;
            l9.levelResID = R.raw.demorun;
            pack.levels.add(l9);

            GameLevel l10 = new GameLevel();
            l10.id = "l_7";
            l10.title = "To be continued";
            l10.description = "Testing of a chase mechanic. UNFINISHED.";
            l10.repeat = 0;
            l10.unlockPrice = 10;
            l10.levelResID = R.raw.chasetest;
            pack.levels.add(l10);

            packs.add(pack);
            // another pack, specially for challenges!
            GameLevelPack pack1 = new GameLevelPack();
            pack1.id = 9;
            pack1.title = "Challenges";
            pack1.description = "Various challenges for harcore piglets";

            // Challenge levels turn on collectLevel and customDifficulty and supply their own
            // GameDifficulty instead of leaving those fields unset.
            GameLevel l11 = new GameLevel();
            l11.id = LEVEL_FLAP_PIG_FLAP;
            l11.title = "Flap Pig Flap";
            l11.description = "Tribute to most cloned game in the world.";
            l11.repeat = 0;
            l11.unlockPrice = 20;
            l11.addFirstObstacles = false;
            l11.lapSpeedIncrease = false;
            l11.levelResID = R.raw.flappy; // flappy flap flap!
            l11.collectLevel = true;
            // Collect levels carry collectLeaderboardID; Bee Diving sets neither this nor
            // leaderboardID.
            l11.collectLeaderboardID = App.getAppContext().getString(R.string.leaderboard_flappy_acorns);
            l11.timedLevel = false;
            l11.customDifficulty = true;
            l11.difficulty = new GameDifficulty(4);
            pack1.levels.add(l11);

            GameLevel l12 = new GameLevel();
            l12.id = "c_fire_challenge1";
            l12.title = "Jetbutt Soreride";
            l12.repeat = 0;
            l12.unlockPrice = 20;
            l12.addFirstObstacles = true;
            l12.lapSpeedIncrease = false;
            l12.collectLevel = true;
            l12.timedLevel = false;
            l12.collectLeaderboardID = App.getAppContext().getString(R.string.leaderboard_jetbutt_acorns);
            l12.levelResID = R.raw.firechallenge;
            l12.customDifficulty = true;
            l12.difficulty = new GameDifficulty(3);
            pack1.levels.add(l12);

            GameLevel l13 = new GameLevel();
            l13.id = "c_bee_diving";
            l13.title = "Bee Diving";
            l13.description = "A new olympic competition.";
            l13.repeat = 0;
            l13.unlockPrice = 20;
            l13.addFirstObstacles = true;
            l13.lapSpeedIncrease = false;
            l13.levelResID = R.raw.beediving;
            l13.customDifficulty = true;
            l13.difficulty = new GameDifficulty(3);
            pack1.levels.add(l13);

            packs.add(pack1);

            // another pack, special for players to load files
            GameLevelPack pack2 = new GameLevelPack();
            pack2.id = 0;
            pack2.title = "Developer Levels";
            pack2.description = "Play levels created by you, your friends or other fans of Run Pig Run!";
            // let's read the directory
            List<File> jsonLevels = DirectoryManager.ReadLevelsFromDir();
            int inc = 1;
            for (File f : jsonLevels) {
                GameLevel l14 = new GameLevel();
                // Ids follow the directory list's order starting at 1, so the third file becomes
                // "dl_3"; they depend on that order, not on the file name.
                l14.id = "dl_" + inc;
                l14.title = "File: " + f.getName();
                l14.description = f.getAbsolutePath();
                // A zero resource id is what makes loadLevelData fall through to the file branch
                // for these levels.
                l14.levelResID = 0;
                l14.file = f;
                pack2.levels.add(l14);
                inc = inc + 1;
            }

            packs.add(pack2);

            return packs;
        } else {
            return packs;
        }
    }

    // Parses the level's JSON from its raw resource or file and fills in its layers and object map;
    // null when the level can't be read
    public GameLevel loadLevelData(GameLevel l, Context c) {

        // A non-zero levelResID takes priority; the file is only consulted when there is no
        // resource.
        JParser.JsonLevel jl = null;
        Log.v("mano","load level data") ;
        if (l.levelResID != 0) {
            // first, read the json...
            Resources res = c.getResources();
            InputStream is = res.openRawResource(l.levelResID);
            jl = JParser.jsonGetAppList(is);
        } else if (l.file != null) {

            FileInputStream stream = null;
            Log.v("mano","reading stream from file") ;
            try {
                // If the file cannot be opened the error is logged, stream stays null, jl stays
                // null, and the method returns null below.
                stream = new FileInputStream(l.file);
            } catch (Exception e) {
                Log.e("mano","failed to read input stream", e) ;
            }

            if (stream != null) {
                jl = JParser.jsonGetAppList(stream);
                Log.v("mano","got parsed level: "+jl.height+" "+jl.width );
            }
        }
        // Reached with null when the level has neither a resource nor a file, or when opening the
        // file failed.
        if (jl == null) {
            return null;
        }

        l.height = jl.height;
        // The JSON width becomes the level length, and objectMap is indexed column first as
        // [x][y], matching the bounds check further down.
        l.length = jl.width;
        l.objectMap = new JParser.MapObject[jl.width][jl.height];
        for (JParser.MapObject[] row: l.objectMap) // clear the object map
            Arrays.fill(row, null);

        // iterate the map layers
        for (JParser.MapLayer ml : jl.layers) {
            if (ml.name.equalsIgnoreCase("obstacles")) {
                l.obstacles = ml.data;
            }
            if (ml.name.equalsIgnoreCase("items")) {
                l.valuables = ml.data; // acorns, etc.
            }
            if (ml.name.equalsIgnoreCase("liquids")) {
                l.liquids = ml.data; // water.. or lava?
            }
            // place objects on the 32px tile grid
            if (ml.objects != null) {
                for (JParser.MapObject mo : ml.objects) {
                    // The pixel position is divided by 32 and truncated toward zero, and y is
                    // shifted up one row: mo.x 96, mo.y 64 gives cell (3, 1). A y below 32 yields
                    // -1 and is rejected, while an x between -32 and 0 truncates to 0 and is
                    // accepted.
                    int x = (int) (mo.x / 32.0F);
                    int y = (int) (mo.y / 32.0F) - 1;
                    if (x >= 0 && y >= 0 && x < l.length && y < l.height) {
                        l.objectMap[x][y] = mo;
                    } else {
                        // Out-of-range objects are dropped after logging, and loading continues
                        // with the rest.
                        Log.e("mano","ERROR: OBJECT IS OUT OF RANGE");
                    }
                }
            }
        }
        // now create you shifting maps to display on the screen!
        l.createMaps();
        // The same GameLevel passed in is returned, now mutated, so callers may keep using either
        // reference.
        return l;
    }

}
