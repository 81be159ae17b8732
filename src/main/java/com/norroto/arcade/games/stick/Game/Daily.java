/*
 * Runs the daily letter challenge: each period of DAILY_PERIOD minutes assigns one five-letter
 * word from dailyTexts, and the player collects its letters in order. Progress lives in
 * preferences (currentDailyText, currentDailyLetter, dailyCompleteCount, dailyTextCount). The word
 * order is a shuffled list kept in pref/texts.txt and used one entry per period. isLetterAvailable
 * rolls over to a new period and word; letterPickedUp advances the letter and counts completed
 * days up to 5. getLetterTexture cuts letter images from 150-pixel grid textures.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Sorter;
import com.norroto.arcade.games.stick.my.TimeManager;

public class Daily {

    /**
     * Loaded lazily by the first getLetterTexture call.
     */
    private static Texture alphabet, alphabetGray;


    private static String []dailyTexts={"TRAIN","CLOUD","HOUSE","TABLE","CHAIR","BRAIN","PILOT","ALBUM","BOARD","CHILD","DREAM","EMPTY","FLASH","GROUP","HOTEL","INDEX","JUDGE","KNOWN","LASER","MAGIC","NORTH","OCEAN","PARTY","ROMAN","STICK","TRACK","UNDER","VIDEO","WATER","YOUNG" };

	/**
	 * In minutes: 1440.
	 */
	public static int DAILY_PERIOD=24*60;

    public static boolean dailyLetterCompleted=false;

	/**
	 * Expects 'A' to 'Z'. The letter index gives row index/5 and column index%5, e.g. 'H' (7) is
	 * row 1, column 2, the region at x 300, y 150. 'Z' is placed at row 5, column 2 instead of the
	 * column 0 the formula gives.
	 */
	public static TextureRegion getLetterTexture(char a,boolean gray){

        if (alphabet == null) {
            //Textures that holds data for daily letter challange gui item
            alphabet = new Texture("alphabet.png");
            alphabetGray = new Texture("alphabetgray.png");
        }

        int row,col;

        if(a=='Z'){
            row=5;
            col=2;
        }else{

            row=(a-'A')/5;
            col=(a-'A')%5;
        }

		return gray? new TextureRegion(alphabetGray,col *150,row *150,150,150):new TextureRegion(alphabet,col*150,row*150,150,150);
	}

	/**
	 * Returns whether letters remain for the current word, starting a new period first when a full
	 * one has passed.
	 */
	public static boolean isLetterAvailable(){

		int diffTime=TimeManager.getDiffTime("dailystart");
		// A negative difference restarts the period from now, with the word and its letters kept.
		if(diffTime<0){
			TimeManager.setTime("dailystart");
            MissionsPage.updateLetters();
            return (PrefManager.GetPrefInt("currentDailyLetter", 0)<5);
		}else{

			// Scales the difference into the same minutes unit as DAILY_PERIOD before comparing.
			diffTime/=60;

			// The start is moved back by the leftover part of a period, keeping periods aligned,
			// e.g. a difference of 1500 minutes sets the start 60 minutes back. The streak resets
			// if the old word was unfinished or a whole period was skipped. The method returns
			// true after this rollover.
			if(diffTime>=DAILY_PERIOD){

			    //subtract the diff from now time
				TimeManager.setTime("dailystart",-(diffTime%DAILY_PERIOD)*60);


				PrefManager.SetPrefInt("currentDailyText",getNextIndex());

				if(PrefManager.GetPrefInt("currentDailyLetter",0)<5 || diffTime>=DAILY_PERIOD*2){
					PrefManager.SetPrefInt("dailyCompleteCount",0);
				}

				PrefManager.SetPrefInt("currentDailyLetter", 0);

                MissionsPage.updateLetters();
			}else{
                return (PrefManager.GetPrefInt("currentDailyLetter", 0)<5);
            }

		}
        return true;
	}

	/**
	 * Only valid while currentDailyLetter is below 5; at 5 charAt is past the word's end.
	 */
	public static char getCurrentLetter(){

        int dailyIndex=PrefManager.GetPrefInt("currentDailyText", 0);
        int dailyLetterIndex= PrefManager.GetPrefInt("currentDailyLetter", 0);

		return dailyTexts[dailyIndex].charAt(dailyLetterIndex);
	}

    public static String getCurrentText(){
        return dailyTexts[PrefManager.GetPrefInt("currentDailyText", 0)];
    }

    public static void letterPickedUp(){

        int dailyIndex=PrefManager.GetPrefInt("currentDailyText", 0);

        int dailyLetterIndex= PrefManager.GetPrefInt("currentDailyLetter", 0)+1;

        PrefManager.SetPrefInt("currentDailyLetter", dailyLetterIndex);

        // Sends the new letter count and the word as a semicolon-separated message.
        MissionInfo.showInfo("CCC;"+String.valueOf(dailyLetterIndex)+";"+dailyTexts[dailyIndex]);

        if(dailyLetterIndex==5){
            dailyLetterCompleted=true;

            MissionInfo.showInfo(LanguageManager.getInstance().getString("dailychallangecompleted"));

			int count=PrefManager.GetPrefInt("dailyCompleteCount",0);

			// The count of completed days stops at 5.
			if(count<5)PrefManager.SetPrefInt("dailyCompleteCount",count+1);

			Missions.dailyChallengeCompleted();
        }

        MissionsPage.updateLetters();

    }

	/**
	 * Returns the next word index from the shuffled "-"-separated list in the file, creating the
	 * file if missing. dailyTextCount tracks the position, and once every entry is used a fresh
	 * shuffle is written and counting restarts, so 30 words give 30 periods per shuffle.
	 */
	public static int getNextIndex(){

        String[]indexes;

		FileHandle file=Gdx.files.local("pref/texts.txt");

		if(file.exists()){

            indexes=file.readString().split("-");
		}else{

            String indexString=Sorter.sortIndexes(dailyTexts.length);

            file.writeString(indexString, false);
            indexes=indexString.split("-");
		}

		int dailyTextCount=PrefManager.GetPrefInt("dailyTextCount",0);

		if(dailyTextCount>=indexes.length){
            String indexString=Sorter.sortIndexes(dailyTexts.length);
            file.writeString(indexString, false);
            indexes=indexString.split("-");
		    dailyTextCount=0;
		}

        PrefManager.SetPrefInt("dailyTextCount",dailyTextCount+1);

		return Misc.parseString(indexes[dailyTextCount]);

	}

	/**
	 * Only on first run does it write the shuffle and pick the first word; later runs keep the
	 * stored one.
	 */
	public static void init(){

		FileHandle file=Gdx.files.local("pref/texts.txt");

		if(!file.exists()){

            String indexString=Sorter.sortIndexes(dailyTexts.length);

            file.writeString(indexString, false);
			PrefManager.SetPrefInt("currentDailyText",getNextIndex());
		}
	}


	}
