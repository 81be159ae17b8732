/*
 * Keeps a stack of named back actions up to 20 deep, and runs the Runnable registered under the
 * top name when back is handled while enabled. All state is static and shared. init must run
 * first, because it creates the map and array that register, putBack and handleBack use.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;

public class Back {

    private static HashMap<String, Runnable> actions;
    private static String[] backActions;
    private static int currentBackIndex;
    private static boolean backEnabled;
    private static Timer.Task enableTimer;

    public static void init()
    {
        actions = new HashMap<String, Runnable>();
        backActions = new String[20];
        currentBackIndex = 0;
        backEnabled = true;
    }

    public static int getCurrentBackIndex(){ return currentBackIndex;}
    /**
     * Disables back at once and re-enables it after the given seconds. Any pending re-enable task
     * is cancelled first, so only the latest delay counts.
     */
    public static void enableBackAfter(float seconds)
    {
        backEnabled = false;
        if (enableTimer != null)
            enableTimer.cancel();
        enableTimer = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                backEnabled = true;
            }
        }, seconds);
    }

    public static void cancelEnableTimerAfter()
    {
        enableTimer.cancel();
    }
    public static void enableBack(boolean newEnabled) {backEnabled = newEnabled;}
    public static boolean isBackEnabled() { return backEnabled; }
    public static void register(String name, Runnable method)
    {
        actions.put(name, method);
    }



    public static void putBack(String name)
    {
        // Pushes beyond 20 entries are dropped without notice.
        if(currentBackIndex < backActions.length)
        {
            backActions[currentBackIndex] = name;
            currentBackIndex++;
        }
    }

    public static void handleBack()
    {
        if (backEnabled) {
            if (currentBackIndex > 0) {
                currentBackIndex--;
                String actionName = backActions[currentBackIndex];
                Runnable method = actions.get(actionName);
                if (method != null)
                    method.run();
            }
        }
    }


    public static void backHandled(String name)
    {
        // Pops without running anything, and only when the top entry equals name.
        if((currentBackIndex > 0) && backActions[currentBackIndex - 1].equals(name))
            currentBackIndex--;
    }




}
