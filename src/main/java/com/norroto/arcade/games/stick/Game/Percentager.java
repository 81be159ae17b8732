/*
 * Precomputes 1000 platform sizes and a parallel table of style markers, then hands the sizes out
 * one per call in order. reset fills the sizes in bands that shrink as the index grows. It then
 * scatters style 1 over random slots and overwrites some unstyled slots with narrower sizes.
 * getPercentage then reads the sizes from index 3 onward.
 */
package com.norroto.arcade.games.stick.Game;

import com.norroto.arcade.games.stick.my.Misc;

public class Percentager {

    /**
     * Set by getValues from the howmanys row at currentIndex. currentIndex is also the read
     * position into sizes for getPercentage.
     */
    private int currentMin;
    private int currentMax;
    private int currentCount;
    private int currentIndex;

    // (minCount, maxCount, minSize, maxSize)

    private int howmanys [][] = {
            {4, 8, 50, 55},
            {1, 3, 40, 45},
            {1, 1, 25, 30},
            {4, 8, 45, 50},
            {1, 3, 30, 35},
            {4, 8, 40, 45},
            {1, 1, 20, 25},
            {1, 3, 30, 45},
            {1, 1, 30, 35},
            {2, 4, 23, 27},
            {1, 1, 23, 25},
            {1, 1, 30, 30},
            {1, 1, 25, 30}
    };

    // size value per platform index
    public int [] sizes = new int[1000];

    // style per index of the sizes array, 0 means no style assigned
    public int [] styles = new int[1000];

    public Percentager()
    {
        reset();
    }

    private void addStyle(int start, int end, int howmany, int styleType)
    {
        for(int counter=0; counter<howmany; counter++)
        {
            int index; // choose a random between start&end, but not the choosen before
            // howmany must not exceed the free slots between start and end, or this loop keeps
            // drawing forever; each pass marks a distinct slot.
            do { index = Misc.getRandomBetween(start, end); } while(styles[index]!=0);
            styles[index] = styleType;
        }
    }

    private void addSize(int start, int end, int howmany, int minsize, int maxsize)
    {
        for(int counter=0; counter<howmany; counter++)
        {
            int index; // choose a random between start&end that has no style
            // Slots are not marked here, so the same slot can be drawn twice and fewer than
            // howmany slots may change.
            do { index = Misc.getRandomBetween(start, end); } while(styles[index]!=0);
            sizes[index] = Misc.getRandomBetween(minsize, maxsize);
        }
    }

    private void fillSize(int start, int end, int minsize, int maxsize)
    {
        for(int counter=start; counter<=end; counter++)
            sizes[counter] = Misc.getRandomBetween(minsize, maxsize);
    }

    public void reset()
    {
        // Reading starts at index 3, so getPercentage never returns the first three sizes; the
        // same value also selects howmanys row 3 in getValues.
        currentIndex = 3;

        getValues();

        // Later bands get narrower sizes, e.g. indices 0 to 10 draw from 50 to 65, while 200 to
        // 999 draw from 20 to 24. Where two bands share an index, the later call wins.
        fillSize(0, 10, 50, 65);
        fillSize(11, 15, 40, 55);
        fillSize(15, 19, 40, 45);
        fillSize(20, 29, 35, 40);
        fillSize(30, 99, 30, 40);
        fillSize(100, 149, 25, 31);
        fillSize(150, 199, 20, 30);
        fillSize(200, 999, 20, 24);

        // Styles are cleared before new ones are placed, because addStyle and addSize both skip
        // slots that are already non-zero.
        for(int counter=0; counter<styles.length; counter++)
            styles[counter] = 0;

        addStyle(15, 24, 1, 1);
        addStyle(25, 34, 2, 1);
        addStyle(35, 44, 3, 1);
        addStyle(45, 54, 3, 1);

        // For counter 5 to 98, this marks 3 slots in each ten-slot window, from 55 to 64 up to 985
        // to 994.
        for(int counter=5; counter<99; counter++)
            addStyle((counter*10)+5, (counter*10)+14, 3, 1);

        addSize(8, 10, 1, 45, 50);
        addSize(20, 35, 3, 25, 30);

        // Two unstyled slots in each window, from 36 to 45 up to 926 to 935, get sizes from 24 to
        // 28.
        for(int counter=0; counter<90; counter++)
            addSize((counter*10)+36, (counter*10)+45, 2, 24, 28);
    }

    private void getValues()
    {
        currentMin = howmanys[currentIndex][2];
        currentMax = howmanys[currentIndex][3];
        currentCount = Misc.getRandomBetween(howmanys[currentIndex][0], howmanys[currentIndex][1]);
    }

    public int getPercentage()
    {
        // past the last size, the last one is used again
        int value = sizes[Math.min(currentIndex, sizes.length - 1)];

        currentIndex++;

        return value;
    }

    private void nextIndex()
    {
        if(currentIndex < howmanys.length - 1) currentIndex++; else currentIndex-=4;
        getValues();
    }

}
