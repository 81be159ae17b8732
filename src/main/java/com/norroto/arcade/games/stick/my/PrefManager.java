package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.norroto.arcade.games.stick.Game.MyInfo;

import java.util.HashMap;

public class PrefManager {

	private static int DEFAULT_HINT=10;

	/**
	 * Name of the libGDX Preferences store, used only by the four methods that call
	 * Gdx.app.getPreferences.
	 */
	private static String prefString="wordv2";
	
	public static void SetStringToPref(String What,String Value)
	{
		
		Preferences prefs = Gdx.app.getPreferences(prefString);
		// Calling flush after each put persists the change at once rather than waiting for a later
		// flush.
		prefs.putString(Misc.encodeString(What),Value).flush();
	}
	
	public static String GetStringFromPref(String What, String Default)
	{
		Preferences prefs = Gdx.app.getPreferences(prefString);
		return prefs.getString(Misc.encodeString(What),Default);
	}
	
	public static void SetIntToPref(String What,int Value)
	{
		Preferences prefs = Gdx.app.getPreferences(prefString);
		prefs.putInteger(Misc.encodeString(What),Value).flush();
	}
	
	public static int GetIntFromPref(String What, int Default)
	{
		Preferences prefs = Gdx.app.getPreferences(prefString);
		return prefs.getInteger(Misc.encodeString(What),Default);
	}

	//pref/zz.txt
							
	static private String readPref(String What,String Default)
	{
		String myHashCode=Misc.encodeString(What);
		// The file is picked by the first two characters of the encoded key, so keys sharing those
		// characters share a file. The key "name" always uses name.txt. encodeString must
		// therefore return at least two characters, or charAt throws.
		String file;	if(What.equals("name")){file="name.txt";} else {file=String.valueOf(myHashCode.charAt(0))+String.valueOf(myHashCode.charAt(1))+".txt";}
		FileHandle webArtfile = Gdx.files.local("pref/"+file);
		// Returns Default unchanged when the file is missing or when no entry matches the key.
		if(webArtfile.exists())
		{
			String Data=webArtfile.readString();
			// Entries are stored as encoded-key//value and separated by --. A segment that does
			// not split into exactly two parts is skipped, so a value containing either separator
			// cannot be read back.
			String[] datas=Data.split("--");
			for(int k=0;k<datas.length;k++)
			{
				String[] params=datas[k].split("//");
				if(params.length==2)
					if(params[0].equals(myHashCode))
					{
						Default=params[1];
						break;
					}
			}
			return Default;
		}
		else
		{
			return Default;
		}
	}
	//pref/zz.txt	
	
	static private void writePref(String What,String Value)
	{
		// Rebuilds the whole file text: well-formed entries are copied, the matching one gets the
		// new value, and the pair is appended if none matched. Example: "K1//x--K2//y" written
		// with K2 and z becomes "K1//x--K2//z"; written with K3 and z it becomes
		// "K1//x--K2//y--K3//z".
		String ready="";
		String myHashCode=Misc.encodeString(What);
		String file;	if(What.equals("name")){file="name.txt";} else {file=String.valueOf(myHashCode.charAt(0))+String.valueOf(myHashCode.charAt(1))+".txt";}
		FileHandle webArtfile = Gdx.files.local("pref/"+file);
		boolean flag=false;
		if(webArtfile.exists())
		{
			String Data=webArtfile.readString();
			String[] datas=Data.split("--");
			for(int k=0;k<datas.length;k++)
			{
				String[] params=datas[k].split("//");
				if(params.length==2)
				{
					if(params[0].equals(myHashCode))
					{
						params[1]=Value;
						flag=true;
					}
					ready+=params[0]+"//"+params[1];
				}
				
				if(k<datas.length-1) ready+="--";
			}
			
			if(!flag)
			{
				ready+="--"+myHashCode+"//"+Value;
			}
		}
		else
		{
			ready+=myHashCode+"//"+Value;
		}
		
		// Passing false overwrites the file with the rebuilt text instead of appending to it.
		webArtfile.writeString(ready, false);
	}
	
	/**
	 * Cache of values by encoded key, filled lazily on the first get or set of each key. Once a
	 * key is cached, reads never touch its file again for as long as the class stays loaded.
	 */
	private static HashMap<String, PrefValue> hashMap=new HashMap<String, PrefValue>();
	
	public static void SetPrefString(String What,String Value)
	{
		String myHashCode=Misc.encodeString(What);
		PrefValue value=hashMap.get(myHashCode);
		if(value==null)
		{
			value=new PrefValue();
			value.hashCode=myHashCode;
			value.stringValue=Value;
			hashMap.put(myHashCode,value);
		}
		else
		{
			value.stringValue=Value;
		}

		// Every set writes through to the file, even when the value did not change.
		writePref(What,value.stringValue);
	}
	
	public static String GetPrefString(String What, String DefaultValue)
	{
		
		String myHashCode=Misc.encodeString(What);
		PrefValue value=hashMap.get(myHashCode);
		
		
		if(value==null)
		{
			value=new PrefValue();
			// "NO" marks a missing entry, so a stored value equal to "NO" is read as absent and
			// replaced by DefaultValue.
			String test=readPref(What,"NO");
			if(test.equals("NO"))
			{
				value.hashCode=myHashCode;
				value.stringValue=DefaultValue;
				// The default is persisted on first read. After that, a call with a different
				// DefaultValue still gets the first one, in later runs as well.
				writePref(What,value.stringValue);
			}
			else
			{
				value.stringValue=test;
			}

			hashMap.put(myHashCode,value);
		}
		return value.stringValue;
	}
	

			
	
	public static void SetPrefInt(String What,int Value)
	{
		String myHashCode=Misc.encodeString(What);
		PrefValue value=hashMap.get(myHashCode);
		
		if(value==null)
		{
			value=new PrefValue();
			value.hashCode=Misc.encodeString(What);
			// Ints are cached and stored in the form produced by Misc.EncodeID and read back with
			// Misc.DecodeID.
			value.stringValue=Misc.EncodeID(Value);

			hashMap.put(myHashCode,value);
			writePref(What,value.stringValue);
		}
		else
		{
			int decoded=Misc.DecodeID(value.stringValue);
			// The file is rewritten only when the decoded cached value differs, so repeated sets
			// of the same number cost no disk write.
			if(decoded!=Value)
			{
				value.stringValue=Misc.EncodeID(Value);
				
				writePref(What,value.stringValue);
			}
		}
		
	}
	
	public static int GetPrefInt(String What, int DefaultValue)
	{
		String myHashCode=Misc.encodeString(What);
		PrefValue value=hashMap.get(myHashCode);
		
		int retValue=DefaultValue;
		if(value==null)
		{
			value=new PrefValue();
			value.hashCode=myHashCode;

			String test2=readPref(What,"NO");
			// Unlike GetPrefString, a missing int default is cached but not written to the file.
			if(test2.equals("NO"))
			{
				value.stringValue=Misc.EncodeID(DefaultValue);
			}
			else
			{
				retValue=Misc.DecodeID(test2);
				// A decoded -1 from the file is treated as unreadable, and the default is both
				// returned and cached in its place.
				if(retValue==-1)
				{
					value.stringValue=Misc.EncodeID(DefaultValue);
					retValue=DefaultValue;
				}
				else
					value.stringValue=Misc.EncodeID(retValue);
			}
			hashMap.put(myHashCode,value); 

		}
		else
		{
			retValue=Misc.DecodeID(value.stringValue);
		}
		
		return retValue;
	}




	public static void addPrefInt(String what,int value)
	{
		// Read-modify-write through the cache, with 0 as the starting value for a missing key. For
		// example, a stored 5 and value -2 leave 3.
		int prev=GetPrefInt(what,0);
		prev+=value;
		SetPrefInt(what,prev);
	}
	
	/////Валюта

	public static int getGold()
	{
		return GetPrefInt("goldCount",0);
	}

	public static void setGold(int value)
	{
		SetPrefInt("goldCount",value);
	}

	public static void addGold(int value)
	{
		setGold(getGold()+value);
	}



	public static int getKey()
	{
		// A missing keyCount entry reads as 2, while the boost counters below default to 1.
		return GetPrefInt("keyCount",2);
	}

	public static void setKey(int value)
	{
		SetPrefInt("keyCount",value);
	}

	public static void addKey(int value)
	{
		setKey(getKey()+value);
	}



	public static int getJump()
	{
		return GetPrefInt("jumpCount",1);
	}

	public static void setJump(int value)
	{
		SetPrefInt("jumpCount",value);
	}

	public static void addJump(int value)
	{
		setJump(getJump()+value);
	}



	public static int getImmortal()
	{
		return GetPrefInt("immortalCount",1);
	}

	public static void setImmortal(int value)
	{
		SetPrefInt("immortalCount",value);
	}

	public static void addImmortal(int value)
	{
		setImmortal(getImmortal()+value);
	}



	public static int getFreeze()
	{
		return GetPrefInt("freezeCount",1);
	}

	public static void setFreeze(int value)
	{
		SetPrefInt("freezeCount",value);
	}

	public static void addFreeze(int value)
	{
		setFreeze(getFreeze()+value);
	}



	public static int getSuperHero()
	{
		return GetPrefInt("superHeroCount",1);
	}

	public static void setSuperHero(int value)
	{
		SetPrefInt("superHeroCount",value);
	}

	public static void addSuperHero(int value)
	{
		setSuperHero(getSuperHero()+value);
	}



	public static int getTopScore()
	{
		return GetPrefInt("topScore",0);
	}

	public static void setTopScore(int value)
	{
		SetPrefInt("topScore",value);
	}

	public static int getTopPlatform()
	{
		return GetPrefInt("topPlatform",0);
	}

	public static void setTopPlatform(int value){SetPrefInt("topPlatform",value);}


	public static int getCurrentMultiplier()
	{
		return GetPrefInt("currentMultiplier",2);
	}

	public static void setCurrentMultiplier(int value){SetPrefInt("currentMultiplier",value);}
	public static void addCurrentMultiplier(int value){setCurrentMultiplier(getCurrentMultiplier()+value);}

	public static int getCurrentMultiplierCounter()
	{
		return GetPrefInt("currentMultiplierCounter",2);
	}


	// above 30 the counter cycles through 21..30
	public static int getCurrentMultiplierCounterByMod()
	{
		// Worked example: 31 gives 21, 40 gives 30, and 45 gives (14 % 10) + 21 = 25. Values up to
		// 30 pass through unchanged.
		int counter=getCurrentMultiplierCounter();

		if(counter>30)
		{
			counter-=31;
			counter=counter%10;
			counter+=21;
		}

		return counter;
	}

	public static void setCurrentMultiplierCounter(int value){SetPrefInt("currentMultiplierCounter",value);}
	public static void addCurrentMultiplierCounter(int value){setCurrentMultiplierCounter(getCurrentMultiplierCounter()+value);}



	public static int getCurrentBoostLevel(int number)
	{
		// Each boost number gets its own key by appending the number, for example
		// currentBoostLevel3 for number 3.
		return GetPrefInt("currentBoostLevel"+number,0);
	}

	public static void setCurrentBoostLevel(int number,int value)
	{
		SetPrefInt("currentBoostLevel"+number,value);
	}

	public static void increaseCurrentBoostLevel(int number)
	{

		setCurrentBoostLevel(number,getCurrentBoostLevel(number)+1);
	}





	public static int getCharIconCounter(int num)
	{
		return GetPrefInt("charItemCounter"+num,0);
	}

	public static void setCharIconCounter(int num,int value)
	{
		SetPrefInt("charItemCounter"+num,value);
	}

	public static void increaseCharIconCounter(int num,int howmany)
	{
		setCharIconCounter(num,getCharIconCounter(num)+howmany);
	}




	public static String getUsername()
	{
		return GetPrefString("nickname","");
	}

	public static void setUsername(String nick)
	{
		SetPrefString("nickname",nick);
	}


	public static String getConfirmString()
	{
		return GetPrefString("confirm","");
	}

	public static void setConfirmString(String str)
	{
		SetPrefString("confirm",str);
	}


	public static int getUserID()
	{
		return GetPrefInt("userid",0);
	}

	public static void setUserID(int value)
	{
		SetPrefInt("userid",value);
	}


	public static int getNameChangeState()
	{
		return GetPrefInt("namestate",0);
	}

	public static void setNameChangeState(int value){SetPrefInt("namestate",value);}


	public static int getx2BoostLevel()
	{
		return GetPrefInt("x2BoostLevel",0);
	}

	public static void setx2BoostLevel(int value){SetPrefInt("x2BoostLevel",value);}


	////// TOP SCOREZ
	////////////////
	public static int getCurrentDay(){return GetPrefInt("currentday",0);}
	public static void setCurrentDay(int value){SetPrefInt("currentday",value);}

	public static int getCurrentWeek(){return GetPrefInt("currentweek",0);}
	public static void setCurrentWeek(int value){SetPrefInt("currentweek",value);}

	public static int getCurrentDayTopScore(){return GetPrefInt("currentdaytop",0);}
	public static void setCurrentDayTopScore(int value){SetPrefInt("currentdaytop",value);}

	public static int getCurrentWeekTopScore(){return GetPrefInt("currentweektop",0);}
	public static void setCurrentWeekTopScore(int value){SetPrefInt("currentweektop",value);}
		
	/**
	 * Both the empty default of getUsername and "__" count as having no name.
	 */
	public static boolean isUserEmpty(){String name=getUsername();return ((name.equals(""))||(name.equals("__")));}
	
	
	/**
	 * A stored 0 means on, so a missing entry leaves sound enabled. setSound stores 0 for true and
	 * 1 for false.
	 */
	public static boolean getSound(){return (GetPrefInt("soundsetting",0)==0);}
	public static void setSound(boolean value){SetPrefInt("soundsetting",(value)?0:1);};
	public static int getSoundLevel(){return GetPrefInt("soundlevel",6);}
	public static void setSoundLevel(int value){SetPrefInt("soundlevel",value);};
	
	public static boolean toggleSound()
	{
		boolean value=!getSound();
		setSound(value);
		return value;
	}
	
	/**
	 * Music uses the same inverted encoding: 0 for on, 1 for off.
	 */
	public static boolean getMusic(){return (GetPrefInt("musicsetting",0)==0);}
	public static void setMusic(boolean value){SetPrefInt("musicsetting",(value)?0:1);};
	public static boolean toggleMusic()
	{
		boolean value=!getMusic();
		setMusic(value);
		return value;
	}
	
	public static int getMusicLevel(){return GetPrefInt("musiclevel",6);}
	public static void setMusicLevel(int value){SetPrefInt("musiclevel",(value));};
	
	
	/**
	 * A stored 1 means ads were removed; the default 0 keeps isAdsPresent true.
	 */
	public static boolean isAdsPresent(){return (GetPrefInt("noadspresent",0)==0);}
	public static void removeAds(boolean remove){SetPrefInt("noadspresent",remove?1:0);};
	
	
	/**
	 * Defaults to the middle hero, NUMBER_OF_HEROS/2. A stored index at or above NUMBER_OF_HEROS
	 * falls back to 0.
	 */
	public static int getSelectedHero(){int ret=GetPrefInt("selectedhero",MyInfo.NUMBER_OF_HEROS/2);if(ret>=MyInfo.NUMBER_OF_HEROS){ret=0;}return ret;}
	public static void setSelectedHero(int value){SetPrefInt("selectedhero",(value));};
	
	
	/**
	 * Unlike getSelectedHero, the stored stick index is returned without a range check.
	 */
	public static int getSelectedStick(){return GetPrefInt("selectedstick",MyInfo.NUMBER_OF_STICKS/2);  }
	public static void setSelectedStick(int value){SetPrefInt("selectedstick",(value));};



	public static int getLastVideoWatchTime(){return GetPrefInt("lastwatchtime",0);  }

	public static void setLastVideoWatchTime(int value)
	{

			SetPrefInt("lastwatchtime",value);

	}



	public static void setVideoGiftState(int value)
	{
		SetPrefInt("videogiftstate",(value));
	};

	public static int getVideoGiftState(){return GetPrefInt("videogiftstate",0);  }


	/**
	 * Cache entry for the cached path. Only stringValue is read back, and it holds the raw string
	 * or the EncodeID form of an int.
	 */
	static class PrefValue
	{
		public String hashCode;
		public String stringValue;
	
	}

}
