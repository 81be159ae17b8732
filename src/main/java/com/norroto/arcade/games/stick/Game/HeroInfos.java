/*
 * Holds static, index-aligned tables for the 15 heroes and 12 sticks: pixel values, purchase kind
 * and price, display names and descriptions, all looked up by position. The info getters pick the
 * Turkish or English array from the LanguageManager "language" string. The index lookups map an
 * English upper-case name back to its position. Every array of one kind must keep the same order
 * and length, because an index found in one array is used to read the others.
 */
package com.norroto.arcade.games.stick.Game;

import com.norroto.arcade.games.stick.my.LanguageManager;

public class HeroInfos {
    /**
     * Purchase kind codes stored in heroToBuy and stickToBuy. They are plain non-final ints, and
     * the arrays copy their values when the class is initialised, so reassigning one later does
     * not change the tables.
     */
    public static int GOLD = 10;
    public static int LEAF = 11;

    public static int ITEM1 = 0;
    public static int ITEM2 = 1;
    public static int ITEM3 = 2;
    public static int RACE_ITEM = 5;

    /**
     * Per-hero values indexed like heroNames_en. Entry 4 (ORCO) differs in all three tables: 22
     * here, 13 in superHeroOffsets and width 50 instead of 40.
     */
    public static int[] heroOffsets= new int[] {33,35,33,33,22,33,33,33,33,33,33,33,33,33,33};
    public static int[] superHeroOffsets= new int[] {33,35,33,33,13,33,33,33,33,23,30,33,33,33,33};
    public static int[] heroWidths= new int[] {40,40,40,40,50,40,40,40,40,40,40,40,40,40,40};


    /**
     * heroToBuy gives each hero's purchase kind, and heroToBuyValue gives the amount at the same
     * index. For example, hero 1 (ROBOT) takes 50 of ITEM2, hero 4 (ORCO) takes 100000 GOLD, and
     * hero 10 (NINJA) has a GOLD value of 0.
     */
    public static int[] heroToBuy = new int[] {GOLD,ITEM2,RACE_ITEM,ITEM1,GOLD,GOLD,GOLD,GOLD,GOLD,GOLD,GOLD,RACE_ITEM,LEAF,ITEM3,LEAF};
    public static int[] heroToBuyValue = new int[] {10000,50,3,3,100000,5000,20000,3000,40000,75000,0,17,100,250,200};

    public static String[] heroNames_race = new String[] {"Commando","Robot","Super Boy","Fire Boy","Orco","Skeleton",
            "Hacker","Candy Girl","Witch","Ice Man","Ninja","Runner","Zombie","Football Player","Knight"};
    public static String[] heroNames_en = new String[] {"COMMANDO","ROBOT","SUPER BOY","FIRE BOY","ORCO","SKELETON",
            "HACKER","CANDY GIRL","WITCH","ICE MAN","NINJA","RUNNER","ZOMBIE","FOOTBALL PLAYER","KNIGHT"};

    /**
     * Turkish descriptions in the same hero order as heroInfos_en. Adding a hero means appending
     * to both arrays, or getHeroInfo fails for that index in one language.
     */
    public static String[] heroInfos_tr = new String[] {"Karanlık bir savaşçı","Jet paketi süresini arttırır",
            "Süper kahraman süresini arttırır","Çok sıcak",
            "Orco uçuyor\n\nBirinci zıplama bedava","Mıknatıs süresini arttırır","Oyunu hackler ve skoru arttırır"
            ,"Tatlı şeker bir kız"
            ,"x2 süresini arttırır","Dondurma süresini arttırır"
            ,"Kılıcına dikkat edin","Yarışta daha hızlı koşar"
            ,"Ölümsüzlük süresini arttırır"
            ,"Sıkı bir oyuncu"
            , "Oyuna ölümsüz başlar ve düşünceye kadar ölümsüzlüğü bitmez"
    };

    public static String[] heroInfos_en = new String[]{"A dark warrior", "Increases jet pack duration",
            "Increases super hero duration", "He is very hot",
            "Orco is flying\n\nFirst jump is free", "Increases the magnet duration", "Hacks the game and gets more score"
            , "Cute Candy Girl"
            , "Increases x2 duration", "Increases freeze duration"
            , "Take care of his sword", "Runs faster in race"
            , "Increases immortality duration"
            , "Tough player"
            , "He starts game immortal and never ends till he falls down"
    };


    /**
     * Stick purchases, parallel to stickNames_en. Every stick is priced in GOLD, for example index
     * 0 (BAMBOO) at 500 and index 4 (GOLD) at 5000.
     */
    public static int[] stickToBuy = new int[]{GOLD, GOLD, GOLD, GOLD, GOLD, GOLD, GOLD, GOLD, GOLD, GOLD, GOLD, GOLD};
    public static int[] stickToBuyValue = new int[]{500,1500,1500,2000,5000,5000,2000,5000,2000,4000,4000,2500};

    public static String[] stickNames_en = new String[]{"BAMBOO", "CANDY", "FIRE", "FLAG", "GOLD",
            "GREEN LASER", "ICE", "MAGMA", "NATURE", "PURPLE LASER", "RACE FLAG", "STONE"};

    public static String[] stickInfos_tr = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};

    public static String[] stickInfos_en = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};

    public static String getHeroName(int which) {
        if (LanguageManager.getInstance().getString("language").equals("tr")) {
            return heroNames_en[which];
        } else {
            return heroNames_en[which];
        }
    }


    /**
     * Returns the Turkish description only when the language string is exactly "tr"; any other
     * value falls back to English. An index outside 0..14 throws ArrayIndexOutOfBoundsException.
     */
    public static String getHeroInfo(int which) {
        if (LanguageManager.getInstance().getString("language").equals("tr")) {
            return heroInfos_tr[which];
        } else {
            return heroInfos_en[which];
        }
    }

    public static String getStickName(int which) {
        if (LanguageManager.getInstance().getString("language").equals("tr")) {
            return stickNames_en[which];
        } else {
            return stickNames_en[which];
        }
    }

    public static String getStickInfo(int which) {
        if (LanguageManager.getInstance().getString("language").equals("tr")) {
            return stickInfos_tr[which];
        } else {
            return stickInfos_en[which];
        }
    }

    /**
     * Linear, case-sensitive search of the upper-case English names. "COMMANDO" gives 0, but the
     * mixed-case "Commando" from heroNames_race, or a null, gives -1.
     */
    public static int getHeroIndex(String name) {
        for (int i=0;i<heroNames_en.length;i++) {
            if (heroNames_en[i].equals(name)) return i;
        }
        return -1;
    }

    /**
     * Same search over stickNames_en, returning -1 when nothing matches; for example "ICE" gives
     * 6.
     */
    public static int getStickIndex(String name) {
        for (int i=0;i<stickNames_en.length;i++) {
            if (stickNames_en[i].equals(name)) return i;
        }
        return -1;
    }
}
