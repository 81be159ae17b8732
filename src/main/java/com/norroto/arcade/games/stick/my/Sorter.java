/*
 * Builds a random order of 0..number-1 as a dash-separated string, for example "2-0-1" for 3, or
 * "" when number is 0 or less.
 */
package com.norroto.arcade.games.stick.my;

import java.util.ArrayList;

public class Sorter
{

    public static String sortIndexes(int number)
    {
        ArrayList indexes=new ArrayList();

        String ret="";

        for(int k=0;k<number;k++)
        {
            int pos=Misc.getRandomBetween(0,k);
            // Inserting k at pos shifts later elements right, so pos must lie between 0 and k.
            indexes.add(pos,k);
        }

        for(int k=0;k<number;k++)
        {
            ret+=String.valueOf(indexes.get(k));
            if(k<number-1)
                ret+="-";
        }

        return ret;
    }

}
