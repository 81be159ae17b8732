/*
 * Builds the localized mission descriptions and completion messages for the current mission level,
 * and returns each mission's target number. Three parallel tables share one layout. The row is the
 * level, and the column (0 to 2) is one of the three missions at that level. thresholds[r][c] is
 * the number formatted into both missionTexts_en[r][c] and missionCompleted_en[r][c]. Every public
 * method reads the level afresh from PrefManager, so the three methods agree as long as that
 * stored counter does not change between calls.
 */
package com.norroto.arcade.games.stick.Game;

import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.PrefManager;

public class MissionText {

    /**
     * Target counts by level row and mission column. The same cell fills the placeholder of the
     * mission text and of its completion text, and getMissionThreshold returns it as the goal, so
     * changing a value changes both the wording and the goal. This table has 29 rows, so all three
     * methods can use only levels 0 to 28; any other level throws ArrayIndexOutOfBoundsException
     * here.
     */
    private final static int [][] thresholds = {
            {10, 5, 500}, {100, 50, 5000}, {5, 20, 15000}, {1, 15, 2},{1,2,1},
            {1, 2, 30000}, {20, 2, 5}, {20, 100, 1}, {2, 1000, 200},{3,2,3},
            {20, 2500, 1500}, {3, 3, 5}, {100, 50000, 1}, {80, 2, 5}, {30, 200, 40},
            {4, 10, 100000}, {1500, 15, 30}, {5, 3000, 3}, {3, 5, 1}, {30, 250, 100000},
            {150, 3, 5000}, {500, 10, 5}, {150, 50, 5}, {3, 5000, 40}, {4, 5, 10},
            {10, 3, 40},{20, 3,1}, {100, 1000, 5}, {10, 8, 2000000}
    };

    /**
     * These are localization keys, not display text; each one is looked up through LanguageManager
     * before formatting. One key can appear in several rows with different targets: missionsjump
     * has target 1 in row 3, 3 in row 9 and 10 in row 28.
     */
    private final static String[][] missionTexts_en = {
            {"missiongoldinonerun", "missionplatforminonerun", "missionscoreinonerun"},
            {"missionsgold", "missionsplatform", "missionsscore"},
            {"missionsreddot", "missionsunderstick", "missionsscore"},
            {"missionsjump", "missionplatforminonerun", "missionsbox"},
            {"missionsimmortal", "missionsreddotinonerun", "missionsx2"},

            {"missionsleaf", "missionsjetpack", "missionscoreinonerun"},
            {"missionsexactgold", "missionsreddotinarow", "missionsbox"},
            {"missionsexactplatform", "missionsgoldwithjetpack", "missionsdaily"},
            {"missionssuperhero", "missionsgoldfrombox", "missionsplatform"},
            {"missionsjump", "missionsleaf", "missionsmagnet"},

            {"missionsreddot", "missionsspend", "missionsgold"},
            {"missionsx2", "missionsimmortal", "missionsreddotinonerun"},
            {"missionsunderstick", "missionscoreinonerun", "missionscharacter"},
            {"missionsexactgold", "missionsdaily", "missionssuperhero"},
            {"missionsexactplatform", "missionsgoldwithmagnet", "missionplatforminonerun"},

            {"missionsreddotinarow", "missionsboxbuy", "missionsscore"},
            {"missionsgoldwithjetpack", "missionsplatformwhilex2", "missionsunderstickinonerun"},
            {"missionsleafspend", "missionsgold", "missionsgiftbyjump"},
            {"missionsimmortalinonerun", "missionsmagnet", "missionsstick"},
            {"missionsreddot", "missionsplatform", "missionscoreinonerun"},

            {"missionsunderstick", "missionsdaily", "missionsspend"},
            {"missiongoldinonerun", "missionsbox", "missionssuperhero"},
            {"missionsgoldwithmagnet", "missionplatforminonerun", "missionsimmortal"},
            {"missionsjumpinonerun", "missionsgold", "missionsexactplatform"},
            {"missionsreddotinarow", "missionsleaf", "missionsboxbuy"},

            {"missionsleafspend", "missionsgiftbyjump", "missionsunderstickinonerun"},
            { "missionsplatformwhilex2", "missionsimmortalinonerun", "missionsbeattopscore"},
            { "missionsexactgold", "missionsgoldfrombox", "missionsx2"},
            {"missionsjump", "missionsreddotinonerun", "missionsscore"},
            {"", "", ""}
    };

    /**
     * Completion-message keys in the same row and column order as missionTexts_en. Several
     * missions share one completion key: missiongoldinonerun in row 0 and missionsgold in row 1
     * both map to missionscompletedgold, and each is formatted with its own row's threshold.
     */
    private final static String[][] missionCompleted_en = {
            {"missionscompletedgold", "missionscompletedplatform", "missionscompletedscore"},
            {"missionscompletedgold", "missionscompletedplatform", "missionscompletedscore"},
            {"missionscompletedreddot", "missionscompletedunderstick", "missionscompletedscore"},
            {"missionscompletedjump", "missionscompletedplatform", "missionscompletedbox"},
            {"missionscompletedimmortal", "missionscompletedreddot", "missionscompletedx2"},

            {"missionscompletedleaf", "missionscompletedjetpack", "missionscompletedscore"},
            {"missionscompletedexactgold", "missionscompletedreddot", "missionscompletedbox"},
            {"missionscompletedexactplatform", "missionscompletedjetpack", "missionscompleteddaily"},
            { "missionscompletedsuperhero", "missionscompletedgoldfrombox", "missionscompletedplatform"},
            {"missionscompletedjump", "missionscompletedleaf", "missionscompletedmagnet"},

            {"missionscompletedreddot", "missionscompletedspend", "missionscompletedgold"},
            { "missionscompletedx2", "missionscompletedimmortal", "missionscompletedreddot"},
            {"missionscompletedunderstick", "missionscompletedscore", "missionscompletedcharacter"},
            {"missionscompletedexactgold", "missionscompleteddaily", "missionscompletedsuperhero"},
            {"missionscompletedexactplatform", "missionscompletedmagnet", "missionscompletedplatform"},

            {"missionscompletedreddot", "missionscompletedbox", "missionscompletedscore"},
            { "missionscompletedjetpack", "missionscompletedplatform", "missionscompletedunderstick"},
            {"missionscompletedleafspend", "missionscompletedgold", "missionscompletedgiftbyjump"},
            {"missionscompletedimmortal", "missionscompletedmagnet", "missionscompletedstick"},
            {"missionscompletedreddot", "missionscompletedplatform", "missionscompletedscore"},

            {"missionscompletedunderstick", "missionscompleteddaily", "missionscompletedspend"},
            { "missionscompletedgold", "missionscompletedbox", "missionscompletedsuperhero"},
            { "missionscompletedmagnet", "missionscompletedplatform", "missionscompletedimmortal"},
            {"missionscompletedjump", "missionscompletedgold", "missionscompletedexactplatform"},
            {"missionscompletedreddot", "missionscompletedleaf", "missionscompletedbox"},

            {"missionscompletedleafspend", "missionscompletedgiftbyjump", "missionscompletedunderstick"},
            {"missionscompletedplatform", "missionscompletedimmortal", "missionscompletedtopscore"},
            {"missionscompletedexactgold", "missionscompletedgoldfrombox", "missionscompletedx2"},
            {"missionscompletedjump", "missionscompletedreddot", "missionscompletedscore"},
            {"", "", ""}
    };

    /**
     * which must be 0, 1 or 2, since every row holds three entries. The level is the stored
     * counter minus 2, so a counter of 2 selects row 0.
     */
    public static String getMissionText(int which)
    {
        int level = PrefManager.getCurrentMultiplierCounterByMod()-2;
        String tx = LanguageManager.getInstance().getString(missionTexts_en[level][which]);
        // Singular wording for a target of one. This is a plain substring replace on the localized
        // text, so it changes only text that contains "times". Example: a counter of 5 gives level
        // 3, where column 0 (missionsjump) has threshold 1, so that text is made singular before
        // formatting.
        if(thresholds[level][which]==1)
            tx=  tx.replace("times", "time");
        // String.format ignores surplus arguments, so a localized text without a placeholder comes
        // out as written.
        return String.format(tx, thresholds[level][which]);
    }

    public static String getMissionCompletedText(int which)
    {
        int level = PrefManager.getCurrentMultiplierCounterByMod()-2;
        // Same row and column lookup as getMissionText, but with no "times" to "time" replacement,
        // so the completion text receives the table value exactly as stored.
        return String.format(LanguageManager.getInstance().getString(missionCompleted_en[level][which]), thresholds[level][which]);
    }

    public static int getMissionThreshold(int which)
    {
        int level = PrefManager.getCurrentMultiplierCounterByMod()-2;
        return thresholds[level][which];
    }
}
