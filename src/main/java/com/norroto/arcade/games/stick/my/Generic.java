/*
 * Holds the game's shared fonts and textures in static fields, and builds a statistics string from
 * stored counters. load and loadHeros fill the texture fields and must run before other code reads
 * them. Creating a Texture needs the OpenGL context, so they belong on the rendering thread.
 * getStatistics reads each key in prefs through PrefManager and joins the values in array order.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Generic {

    public static BitmapFont font_1_20;
    public static BitmapFont font_prize;
    public static BitmapFont font_bold;

    public static Texture emptyTexture;
    public static Texture emptyRedTexture;
    public static Texture blackTexture;
    public static Texture redTexture;
    public static Texture missionsTexture;
    public static Texture missionsTopTexture;
    public static Texture missionsItemTexture;
    public static Texture missionsPercentageTexture;
    public static Texture missionsSkipTexture;
    public static Texture awardLeftTexture;
    public static Texture awardRightTexture;


    public static Texture missionTickTexture;
    public static Texture mainBackTexture;
    public static Texture buttonBackTexture;
    public static Texture cancelTexture;
    public static Texture dailySmallBoxTexture;
    public static Texture dailyBigBoxTexture;
    public static Texture tickTexture;

    public static Texture leafTexture;
    public static Texture[] leafOrderImages = new Texture[4];
    public static Texture leafEmptyTexture;
    public static Texture leafAnimationTexture;
    public static Texture clockAnimationTexture;

    public static Texture groundTexture;
    public static Texture colorBallTexture;
    public static Texture redDotTexture;
    public static Texture blackBox1Texture;
    public static Texture blackBox2Texture;
    public static Texture whiteBoxTexture;
    public static Texture saveMeBoxTexture;
    public static Texture x2Texture;
    public static Texture keyTexture;
    public static Texture goldTexture;
    public static Texture splashScreenTexture;
    public static Texture finishTexture;
    public static Texture warningTexture;

    public static Texture goldBagBigTexture;
    public static Texture goldBagTexture;
    public static Texture homeTexture;
    public static Texture iceIconTexture;
    public static Texture immortalIconTexture;
    public static Texture jumpIconTexture;
    public static Texture superHeroTexture;

    public static Texture animatedGoldTexture;

    public static Texture iceFrameTexture;

    /**
     * The array below is sized once when the class initialises. Changing this non-final count
     * later does not resize it, and a larger value would make loadHeros write past the end.
     */
    public static int NUMBER_OF_HEROES = 15;
    public static Texture[] heroSelectTextures = new Texture[NUMBER_OF_HEROES];

    /**
     * Both stick arrays take their size from this count at class initialisation.
     */
    public static int NUMBER_OF_STICKS = 12;
    public static Texture[] stickTextures = new Texture[NUMBER_OF_STICKS];
    public static Texture[] stickSelectTextures = new Texture[NUMBER_OF_STICKS];
    public static int NUMBER_OF_BACKGROUNDS = 1;
    public static Texture[] backTextures = new Texture[NUMBER_OF_BACKGROUNDS];

    public static Texture stickTexture;

    public static final String webSite = "http://stats.example/word/word.aspx";

    public static final int CURRENT_VERSION = 1;

    /**
     * Keys read by getStatistics. Their order fixes where each value appears in the output, so
     * moving or inserting a key shifts every later value.
     */
    private static String[] prefs = {
            "gamescoredouble",
            "collectedgold",
            "passedplatform",
            "openboxdouble",
            "openboxcounter",
            "leaftocontinue",
            "continuebyvideo",
            "superheroingame",
            "superherovideo",
            "marketpurchase",
            "finishedrace",
            "yougetdouble",
            "special4video",
            "special5video",
            "special6video",
            "special7video",
            "special8video",
            "freevideo0",
            "freevideo1",
            "freevideo2",
            "freevideo3",
            "freevideo4",
            "freevideo5",
            "freevideo6",
            "freevideo7",
            "freevideo8",
            "jumpingame",
            "immortalingame",
            "freezeingame",
    };


    /**
     * Loads from internal assets with mipmaps generated. The MipMap minification filter picks a
     * filtered mip level when drawn smaller, and Linear smooths the texture when drawn larger.
     */
    public static Texture getTexture(String filePathAndName)
    {
        Texture tex = new Texture(Gdx.files.internal(filePathAndName), true);
        tex.setFilter(Texture.TextureFilter.MipMap, Texture.TextureFilter.Linear);
        return tex;
    }

    /**
     * Reads from the app's local storage instead of internal assets. Mipmaps are generated, but
     * the default filters are left as they are.
     */
    public static Texture getTextureLocal(String filePathAndName)
    {
        return new Texture(Gdx.files.local(filePathAndName) ,true);
    }


    public static void load()
    {
        // The single-argument Texture constructor resolves the path as an internal file and builds
        // no mipmaps. Of these textures, only warningTexture goes through getTexture.
        emptyTexture = new Texture("common/empty.png");
        blackTexture = new Texture("common/black.png");
        redTexture = new Texture("common/redbutton.png");

        groundTexture = new Texture("ground12.png");
        colorBallTexture = new Texture("colorball.png");
        finishTexture = new Texture("finish.png");
        redDotTexture = new Texture("red.png");
        x2Texture = new Texture("x2.png");
        blackBox1Texture = new Texture("blackbox1.png");
        blackBox2Texture = new Texture("blackbox2.png");
        whiteBoxTexture = new Texture("whitebox.png");
        saveMeBoxTexture = new Texture("savemebox.png");
        iceIconTexture = new Texture("iceicon.png");
        immortalIconTexture = new Texture("immortal.png");
        jumpIconTexture = new Texture("jumpicon.png");
        keyTexture = new Texture("key.png");
        superHeroTexture = new Texture("superhero.png");

        goldTexture = new Texture("gold0.png");
        emptyRedTexture = new Texture("emptyred.png");
        missionTickTexture = new Texture("tick.png");
        mainBackTexture = new Texture("mainback.png");
        buttonBackTexture = new Texture("buttonback.png");
        missionsTexture = new Texture("missions.png");
        missionsTopTexture = new Texture("missionstop.png");
        missionsItemTexture = new Texture("missionsitem.png");
        missionsPercentageTexture = new Texture("missionspercentage.png");
        missionsSkipTexture = new Texture("missionsskip.png");

        dailySmallBoxTexture = new Texture("daily/smallbox.png");
        dailyBigBoxTexture = new Texture("daily/bigbox.png");
        leafAnimationTexture = new Texture("daily/leafanim.png");
        clockAnimationTexture = new Texture("daily/clockanim.png");

        goldBagBigTexture = new Texture("goldbagbig.png");
        goldBagTexture = new Texture("goldbag.png");
        homeTexture = new Texture("home.png");
        awardRightTexture = new Texture("awardright.png");
        awardLeftTexture = new Texture("awardleft.png");

        leafEmptyTexture = new Texture("leafempty.png");
        leafTexture = new Texture("leaf.png");
        // The four slots are filled from leaf0.png to leaf3.png by index.
        leafOrderImages[0] = new Texture("leaf0.png");
        leafOrderImages[1] = new Texture("leaf1.png");
        leafOrderImages[2] = new Texture("leaf2.png");
        leafOrderImages[3] = new Texture("leaf3.png");

        warningTexture = getTexture("warning.png");



    }
    public static void loadHeros()
    {
        // File names come from the index: i = 3 gives hero/heroselect3.png, sticks/stick3.png and
        // sticks/stickselect3.png. Assets must be numbered from 0 to the count minus one.
        for(int i=0;i<NUMBER_OF_HEROES;i++)
            heroSelectTextures[i] = new Texture("hero/heroselect" + String.valueOf(i) + ".png");

        for(int i=0;i<NUMBER_OF_STICKS;i++) {
            stickTextures[i] = new Texture("sticks/stick" + String.valueOf(i) + ".png");
            stickSelectTextures[i] = new Texture("sticks/stickselect" + String.valueOf(i) + ".png");
        }
    }

    public static String getStatistics()
    {
        String result = "";

        for(int count = 0; count < prefs.length; count++){
            // The second argument passed to GetPrefInt for every key is 0.
            result += String.valueOf(PrefManager.GetPrefInt(prefs[count], 0)) + ";";
        }
        // Every value ends with a semicolon, the last one included: values 5, 0 and 2 give
        // "5;0;2;". An empty prefs array would give an empty string.
        return result;

    }





}
