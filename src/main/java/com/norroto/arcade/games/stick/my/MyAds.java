/*
 * Decides when an interstitial ad may be shown from two counters kept in preferences: seconds of
 * counted time and show requests since the last display. init starts a repeating timer that, while
 * setCounting(true) is in effect, adds COUNTING_PERIOD seconds each period and runs the loader
 * from setLoadInst once the total is 30 seconds short of the minimum. isShowableNow answers a
 * request, and adsShowed zeroes both counters and allows the next load.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.utils.Timer;

public class MyAds {
    public static int MIN_TIME_TO_SHOW_INST = 180;
    public static int MAX_TIME_TO_SHOW_INST = 420;
    public static int MIN_SHOW_COUNT = 3;
    public static int COUNTING_PERIOD = 15;

    private static boolean counting;
    private static boolean loaded;
    private static Runnable loadInst = null;

    public static void init() {
        loaded = false;
        counting = false;

        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                if (counting) {
                    int passedTime = PrefManager.GetPrefInt("passed", 0);
                    passedTime += COUNTING_PERIOD;

                    PrefManager.SetPrefInt("passed", passedTime);

                    // start loading the interstitial shortly before it may be shown
                    if (passedTime >= (MIN_TIME_TO_SHOW_INST - 30) && !loaded) {
                        if (loadInst != null)
                            loadInst.run();
                        loaded = true;
                    }
                }
            }
        }, COUNTING_PERIOD, COUNTING_PERIOD);
    }
    public static void setLoadInst(Runnable load){
        loadInst = load;
    }
    public static void setCounting(boolean count) {
        counting = count;
    }

    public static boolean isShowableNow() {
        int passedTime = PrefManager.GetPrefInt("passed", 0);
        int showCount = PrefManager.GetPrefInt("showcount", 0);
        // Every call counts as a request, even one answered false; 200 seconds with a third
        // request gives true.
        showCount++;

        PrefManager.SetPrefInt("showcount", showCount);

        if ((passedTime >= MIN_TIME_TO_SHOW_INST && showCount >= MIN_SHOW_COUNT)
                || passedTime >= MAX_TIME_TO_SHOW_INST) {
            return true;
        }
        return false;
    }

    public static void adsShowed() {
        PrefManager.SetPrefInt("showcount", 0);
        PrefManager.SetPrefInt("passed", 0);
        loaded = false;
    }
}
