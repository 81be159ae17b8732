/*
 * Tracks progress toward twenty awards, each with a counter and a tier level from 0 to 3, loaded
 * from preferences by init and written back by store. The in-memory values in itemValues are the
 * working copy: incrementAwardCounter raises a counter but caps it at the current tier's
 * threshold, and incrementAwardLevel moves to the next tier. isAwardCompleted and
 * checkCompletedAwards compare counters with awardsThreshold to show or hide a pulsing warning
 * image on three screens. sort builds a ranking of awards by percentage toward their current tier.
 * init must run before any other call, because it creates the itemValues entries the other methods
 * read.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.my.MyInt;
import com.norroto.arcade.games.stick.my.PrefManager;

import java.util.Arrays;
import java.util.Comparator;

public class Awards {


	/**
	 * Created on the first sort call and reordered in place by each later one; after sorting, slot
	 * 0 holds the award closest to its next tier.
	 */
	public static AwardItem []items;

    /**
     * Award indexes, used both as the row in awardsThreshold and as the suffix of the preference
     * keys.
     */
    public static int SCORE_MONSTER=0;
    public static int GOLD_MONSTER=1;
    public static int PLATFORM_MONSTER=2;
    public static int RACE_MONSTER=3;
    public static int WINNER=4;
    public static int REDDOT_HUNTER=5;
    public static int UNDER_WALKER=6;
    public static int BOX_COLLECTOR=7;
    public static int VIDEO_SAVER=8;
    public static int LEAF_MONSTER=9;
    public static int SPEND_MONSTER=10;
    public static int JUMPER=11;
    public static int IMMORTAL=12;
    public static int FREEZER=13;
    public static int SUPERHERO=14;
    public static int MISSION_MONSTER=15;
    public static int LEAF_COLLECTOR=16;
    public static int CHARACTER=17;
	public static int STICK = 18;
 	public static int JETPACK_COLLECTOR = 19;

    public static int AWARDS_COUNT=20;

	/**
	 * Indexed by the award constants above, so entry order must match them.
	 */
	public static String [] awardsHeader={
		"awardsscore","awardsgold","awardsplatform","awardsrace","awardswinner","awardsreddot","awardsunderstick","awardsbox","awardsvideosaver",
			"awardsleafspend","awardsspend","awardsjumper","awardsimmortal","awardsfreezer","awardssuperhero","awardsmission","awardsleafcollector",
			"awardscharacter", "awardsstick", "awardsjetpack"};
	public static String [] awardsDetail = {
		"awardsscoreinfo","awardsgoldinfo","awardsplatforminfo","awardsraceinfo","awardswinnerinfo","awardsreddotinfo","awardsunderstickinfo","awardsboxinfo","awardsvideosaverinfo",
			"awardsleafspendinfo","awardsspendinfo","awardsjumperinfo","awardsimmortalinfo","awardsfreezerinfo","awardssuperheroinfo","awardsmissioninfo","awardsleafcollectorinfo",
			"awardscharacterinfo","awardsstickinfo", "awardsjetpackinfo"};

    /**
     * One row per award and one column per tier; the counter is compared with
     * awardsThreshold[which][level] for level 0 to 2, e.g. SCORE_MONSTER at level 1 needs 1000000.
     */
    public static int [][]awardsThreshold={
        {250000,1000000,10000000    },
        {2500,10000,50000           },
        {250,1000,5000              },
        {20,100,250                 },
        {10,25,50                   },
        {100,500,1000                },
        {250,1000,2500              },
        {30,100,250                 },
        {10,50,100                  },
        {50,200,500                  },
        {5000,20000,50000           },
        {30,100,250                 },
        {30,100,250                 },
        {20,50,100                   },
        {10,50,100                  },
        {20,30,50                  },
        {20,50,100                  },
        {2,3,4                      },
        {2,3,4                      },
        {10, 50, 100                  }
    };

    public static int [] levelAwards={3,6,9};



    /**
     * The previous fields mirror what was last read from or written to preferences, so store can
     * skip unchanged awards.
     */
    public static class ItemValue{
        public MyInt value=new MyInt();
        public MyInt previousValue=new MyInt();
        public MyInt level=new MyInt();
        public MyInt previousLevel=new MyInt();
    }

    public static class AwardItem{
        public int order;
        public MyInt percentage=new MyInt();
    }

	/**
	 * Entries stay null until init runs.
	 */
	private static ItemValue []itemValues =new ItemValue[AWARDS_COUNT];

	/**
	 * Remembers the last any-completed result, so the warning images are changed only when it
	 * flips; re-adding the forever action on every check would stack pulses.
	 */
	private static boolean lastCompleteStatus=false;

	public static void init(){

        for(int count=0;count<AWARDS_COUNT;count++){

            itemValues[count]=new ItemValue();

            int level = getAwardLevelPref(count);
            setAwardLevel(count,level);

            int counter=getAwardCounterPref(count);
            setAwardCounter(count,counter);

            // Matching the loaded values means a store right after init writes nothing.
            itemValues[count].previousValue.set(counter);
            itemValues[count].previousLevel.set(level);
        }
	}

    /**
     * Changes only the in-memory values; the next store writes the zeros to preferences wherever
     * the stored value differs.
     */
    public static void resetAll(){
        for(int count=0;count<AWARDS_COUNT;count++){
            setAwardLevel(count, 0);
            setAwardCounter(count,0);
        }
    }

	public static void store(){

        for(int count=0;count<AWARDS_COUNT;count++){

            if(itemValues[count].previousValue.get()!=itemValues[count].value.get()){
                setAwardCounterPref(count,itemValues[count].value.get());
                itemValues[count].previousValue.set(itemValues[count].value.get());
            }

            if(itemValues[count].previousLevel.get()!=itemValues[count].level.get()){
                setAwardLevelPref(count,itemValues[count].level.get());
                itemValues[count].previousLevel.set(itemValues[count].level.get());
            }

        }
	}

	public static void sort(){

		if(items==null){
			items= new AwardItem[AWARDS_COUNT];
	        for(int count=0;count<AWARDS_COUNT;count++) {
				items[count]=new AwardItem();
				items[count].order=count;
			}
		}

        for(int count=0;count<AWARDS_COUNT;count++){

			int level = getAwardLevel(count);

			// Level 3 means every tier is done; -1 puts it after all in-progress awards. Otherwise
			// it is integer percent, e.g. counter 600 of threshold 1000 gives 60.
			if(level==3)items[count].percentage.set(-1);
			else items[count].percentage.set((getAwardCounter(count)*100)/awardsThreshold[count][level]);

			// Earlier sorts left the objects in any order, so the slot at count is reassigned to
			// award count before sorting again.
			items[count].order=count;
		}

		// Actual sort occurs here:
		Arrays.sort(items, new Comparator<AwardItem>() {
			@Override
			public int compare(AwardItem a1, AwardItem a2) {
				// Higher percentage first, so the descending order puts the nearest awards at the
				// front.
				return a1.percentage.get() > a2.percentage.get() ? -1 : 1;
			}
		});

    }

	/**
	 * Key is the prefix plus the index, e.g. "awardcounter3" for RACE_MONSTER.
	 */
	public static void setAwardCounterPref(int which,int count){
        PrefManager.SetPrefInt("awardcounter"+String.valueOf(which), count);
	}

	public static int getAwardCounterPref(int which){
        return PrefManager.GetPrefInt("awardcounter"+String.valueOf(which),0);
	}

	public static void setAwardCounter(int which,int count) {
		itemValues[which].value.set(count);
	}

	public static int getAwardCounter(int which) {
		return itemValues[which].value.get();
	}

	/**
	 * Adds count but clamps at the current tier's threshold and does nothing at level 3, e.g.
	 * REDDOT_HUNTER at level 0 with 90 plus 20 stores 100, not 110. It never raises the level
	 * itself.
	 */
	public static void incrementAwardCounter(int which,int count){
        int level = getAwardLevel(which);

        if(level<3){

            int newCount = getAwardCounter(which) + count;
            if (newCount > awardsThreshold[which][level]) {
                newCount = awardsThreshold[which][level];
            }
            setAwardCounter(which, newCount);
        }
	}

	/**
	 * True only while below level 3 and the counter has reached that tier's threshold.
	 */
	public static boolean isAwardCompleted(int which){
        int level = getAwardLevel(which);
		return (level<3 && getAwardCounter(which)>=awardsThreshold[which][level]);
	}

	public static boolean isAnyAwardCompleted(){
        for(int count=0;count<AWARDS_COUNT;count++){
            if(isAwardCompleted(count))return true;
        }
		return false;
	}

    /**
     * Needs the warning images in Main.gamer.gameScore, MissionsPage and MainMenu to exist
     * already.
     */
    public static void checkCompletedAwards(){

        boolean status=isAnyAwardCompleted();

        if(status!=lastCompleteStatus) {
            if (status) {

                Main.gamer.gameScore.awardWarningImage.setVisible(true);
                MissionsPage.awardWarningImage.setVisible(true);
                MainMenu.awardWarningImage.setVisible(true);

                // Pulses the image between 1.1 and 0.9 scale, half a second each way, until
                // actions are cleared.
                Main.gamer.gameScore.awardWarningImage.image.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f, Interpolation.sineOut), Actions.scaleTo(0.9f, 0.9f, 0.5f, Interpolation.sineOut))));
                MainMenu.awardWarningImage.image.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.5f,Interpolation.sineOut),Actions.scaleTo(0.9f,0.9f,0.5f,Interpolation.sineOut))));
                MissionsPage.awardWarningImage.image.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.5f,Interpolation.sineOut),Actions.scaleTo(0.9f,0.9f,0.5f,Interpolation.sineOut))));
            } else {

                Main.gamer.gameScore.awardWarningImage.setVisible(false);
                MissionsPage.awardWarningImage.setVisible(false);
                MainMenu.awardWarningImage.setVisible(false);

                Main.gamer.gameScore.awardWarningImage.clearActions();
                MissionsPage.awardWarningImage.clearActions();
                MainMenu.awardWarningImage.clearActions();

            }
        }

        lastCompleteStatus=status;
    }

	public static void setAwardLevel(int which,int count){
		itemValues[which].level.set(count) ;
	}

	public static int getAwardLevel(int which){
        return itemValues[which].level.get();
	}

    public static void setAwardLevelPref(int which,int count){
        PrefManager.SetPrefInt("awardlevel"+String.valueOf(which), count);
    }

    public static int getAwardLevelPref(int which){
        return PrefManager.GetPrefInt("awardlevel" + String.valueOf(which), 0);
    }

    /**
     * Adds count to the tier level; the counter is left as it is.
     */
    public static void incrementAwardLevel(int which,int count){
        setAwardLevel(which,getAwardLevel(which)+count);
    }


}
