/*
 * Rate-limits an action with counts stored in preferences under name plus index. In list mode, it
 * keeps the last itemCount action times and allows a new action while a slot is empty or the
 * oldest time is more than interval seconds old. In window mode, it keeps a window start and a
 * count and allows an action while the window has expired or the count is below itemCount. Call
 * action when the thing is done and isAvailable to check.
 */
package com.norroto.arcade.games.stick.my;

public class IntervalCounter
{
    private boolean handleAll;
    private String name;
    private int itemCount;
    private int interval;

    /**
     * List mode holds itemCount times, oldest first, with 0 for an empty slot. Window mode holds
     * the window start at index 0 and the count at index 1.
     */
    int[] times;

    public IntervalCounter(String name, int itemCount, int intervalInSeconds, boolean handleAll)
    {
        this.handleAll = handleAll;
        this.name = name;
        this.itemCount = itemCount;
        interval = intervalInSeconds;

        if (handleAll)
        {
            times = new int[itemCount];
            for (int count = 0; count < itemCount ; count++)
            {
                times[count] = PrefManager.GetPrefInt(name + count, 0);
            }
        }
        else
        {
            times = new int[2];
            for (int count = 0; count < 2 ; count++)
            {
                times[count] = PrefManager.GetPrefInt(name + count, 0);
            }
        }
    }

    /**
     * List mode fills the first empty slot or, when full, drops the oldest and appends. Window
     * mode restarts the window with count 1 once it has expired, or else adds one to the count.
     */
    public void action()
    {
        int currentSecond = (int)Misc.GetCurrentSecond();
        if (handleAll)
        {
            boolean isfull = true;
            int count;
            for (count = 0; count < itemCount; count++)
            {
                if (times[count] == 0)
                {
                    PrefManager.SetPrefInt(name + count, currentSecond);
                    times[count] = currentSecond;
                    isfull = false;
                    break;
                }
            }
            if (isfull)
            {
                for (count = 0; count < itemCount - 1; count++)
                {
                    times[count] = times[count + 1];
                }
                times[itemCount - 1] = currentSecond;
                for (count = 0; count < itemCount; count++)
                {
                    PrefManager.SetPrefInt(name + count, times[count]);
                }
            }
        }
        else
        {
            if (currentSecond > times[0] + interval) // new items
            {
                times[0] = currentSecond;
                times[1] = 1;
                for (int count = 0; count < 2 ; count++)
                {
                    PrefManager.SetPrefInt(name + count, times[count]);
                }
            }
            else
            {
                times[1]++;
                PrefManager.SetPrefInt(name + "1", times[1]);
            }
        }
    }

    /**
     * Example for list mode: itemCount 3, interval 3600, actions at 100, 200, 300; it is
     * unavailable until the time passes 3700.
     */
    public boolean isAvailable()
    {
        boolean result = true;

        int currentSecond = (int)Misc.GetCurrentSecond();

        if (handleAll)
        {
            for (int count = 0; count < itemCount; count++)
            {
                if (times[count] == 0)
                    return result;
            }

            if (currentSecond > times[0] + interval)
                result = true;
            else
                result = false;
        }
        else
        {
            if (currentSecond > times[0] + interval || times[1] < itemCount)
                result = true;
            else
                result = false;
        }

        return result;
    }
}
