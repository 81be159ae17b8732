/*
 * Builds and runs a race-selection screen: a horizontal carousel of race cards moved by dragging a
 * transparent touch area, a player experience bar, a scrolling strip of level-up prizes, a star
 * row and a button to unlock races with gold. All state is static, so init must run once before
 * any method that touches the widgets, such as updateGoldKeyTexts, setCurrentRace, unlockRace or
 * checkExperienceLevel. The carousel position is the single float offset. Drags change it, and
 * updateRaces turns it into a group translation plus a zoom on the nearest card. On release a
 * timer eases it to the nearest card and calls selectionDone, which shows either the stars or the
 * unlock offer. Progress lives in PrefManager under keys such as raceunlocked<n>, racestar<n>,
 * explevel and experience.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MessageDialog;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Percentage;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

public class RaceMenu 
{
	/**
	 * Race count; the per-race arrays below are sized from it when the class loads, and raceBacks
	 * and racePrizes each hold exactly 25 entries to match.
	 */
	public static int NUMBEROFRACES = 25;
	/**
	 * Prize codes used by whichPrizes and getGiftTexture. EXP has the same value as ITEM3, so
	 * getGiftTexture returns the exp texture for both, while ITEM1 and ITEM2 have no case there
	 * and fall to the gold icon.
	 */
	public static final int LEAF = 0;
	public static final int SUPERHERO = 1;
	public static final int GOLD = 2;
	public static final int JUMP = 3;
	public static final int IMMORTAL = 4;
	public static final int ICE = 5;
	public static final int BOX = 6;
	public static final int ITEM1 = 7;
	public static final int ITEM2 = 8;
	public static final int ITEM3 = 9;
	public static final int EXP = 9;
	public static final int HERO_1 = 10;
	public static final int HERO_2 = 11;

	/**
	 * Holds every race card; moving it left by offset scrolls the carousel.
	 */
	private static Group mainGroup;
	private static Group[] raceGroups = new Group[NUMBEROFRACES];
	/**
	 * Card width in the 1000-unit layout space, which init may shrink. The gap is a quarter of the
	 * width, so the default pitch between card origins is 600 + 150 = 750.
	 */
	private static float raceBoxWidth = 600;
	private static float raceGap = raceBoxWidth / 4;
	private static float raceBoxWidthWithGap = raceBoxWidth + raceGap;
	/**
	 * Carousel scroll position in layout units, kept between 0 and (NUMBEROFRACES - 1) *
	 * raceBoxWidthWithGap; race i is centred when offset equals i times the pitch.
	 */
	private static float offset;
	/**
	 * Pixel x of the previous drag event; each touchDragged moves offset by the difference and
	 * then resets it.
	 */
	private static float offsetStartX;
	private static Group starGroup;
	private static MyImage[] starImages = new MyImage[3];
	/**
	 * Only races that were locked when init ran get an entry, so unlockRace can swap it to the
	 * play image; other slots stay null.
	 */
	private static MyImage[] playOrLockImage = new MyImage[NUMBEROFRACES];
	private static MyImage bigImage;
	/**
	 * Start time and start x of the current touch, used by touchUp to tell a tap from a drag.
	 */
	private static long touchStartTime;
	private static float touchStartX;
	private static LabelImage[] itemCounter = new LabelImage[3];
	private static Group unlockGroup;
	private static AnimatedImage unlockAnimation;
	private static LabelImage unlockPrice;
	private static MyLabel unlockOrderText;
	/**
	 * One row per race index, with more rows than races; this file reads only column 7, the gold
	 * price charged when the unlock button is pressed for that race.
	 */
	public static int[][] feeAndAward = {
						{0,3,2,1,ITEM1,ITEM1,ITEM1,100},
						{0,4,2,1,ITEM1,ITEM1,ITEM1,200},
						{10,4,3,2,ITEM1,ITEM1,ITEM1,200},
						{20,5,3,2,ITEM1,ITEM1,ITEM1,300},
						{20,5,4,3,ITEM1,ITEM1,ITEM1,300},
						{40,1,4,3,ITEM2,ITEM1,ITEM1,300},
						{40,2,1,4,ITEM2,ITEM2,ITEM1,400},
						{50,6,5,4,ITEM1,ITEM1,ITEM1,400},
						{60,3,2,1,ITEM2,ITEM2,ITEM2,500},
						{70,7,6,5,ITEM1,ITEM1,ITEM1,500},
						{80,4,3,2,ITEM2,ITEM2,ITEM2,500},
						{90,8,7,6,ITEM1,ITEM1,ITEM1,500},
						{100,1,8,4,ITEM3,ITEM1,ITEM2,750},
						{120,5,3,2,ITEM2,ITEM2,ITEM2,750},
						{130,10,9,8,ITEM1,ITEM1,ITEM1,750},
						{140,2,1,4,ITEM3,ITEM3,ITEM2,1000},
						{160,5,4,3,ITEM2,ITEM2,ITEM2,1000},
						{180,6,5,4,ITEM2,ITEM2,ITEM2,1000},
						
						{200,3,2,1,ITEM3,ITEM3,ITEM3,1250},
						{200,8,7,6,ITEM2,ITEM2,ITEM2,1250},
						{200,15,12,10,ITEM1,ITEM1,ITEM1,1250},
						{200,4,3,2,ITEM3,ITEM3,ITEM3,1500},
						{200,10,9,8,ITEM2,ITEM2,ITEM2,1500},
						{200,5,4,3,ITEM3,ITEM3,ITEM3,1500},
						{200,18,15,12,ITEM1,ITEM1,ITEM1,1500},
						{200,6,5,4,ITEM3,ITEM3,ITEM3,2000},
						{200,15,12,10,ITEM2,ITEM2,ITEM2,2000},
						{200,8,7,6,ITEM3,ITEM3,ITEM3,2000},
						{200,20,18,15,ITEM1,ITEM1,ITEM1,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
						{200,10,9,8,ITEM3,ITEM3,ITEM3,2000},
	};
	/**
	 * Offset the release timer is easing towards, always a whole multiple of the pitch.
	 */
	private static float toRacesOffset;
	private static Timer.Task releaseTimer;
	/**
	 * Background texture number per race, 2 to 6, used as an index into backTextures.
	 */
	public static int[] raceBacks = { 2,3,4,5,6,4,3,2,6,5,2,6,4,3,5,6,5,4,3,2,5,6,3,2,4 };
	/**
	 * Experience needed to leave each level, indexed by the stored level; getLevelThreshold
	 * extends it past the last of its 24 entries.
	 */
	private static int[] levelThresholds = {50,100,150,200,250,300,350,350,400,400,450,450,500,500,600,600,600,1000,1000,1200,1200,1500,2000,2500};
	/**
	 * Per-race rows of eight numbers; init shows columns 0 to 2 on each card's podium next to the
	 * exp icon.
	 */
	public static int[][] racePrizes = {
			{3,2,1,0,0,0,0,0},
			{4,3,2,1,0,0,0,0},
			{5,4,3,2,1,0,0,0},
			{6,5,4,3,2,1,0,0},
			{7,6,5,4,3,2,1,0},
			{8,7,6,5,4,3,2,1},
			{9,8,7,6,5,4,3,2},
			{10,9,8,7,5,4,3,2},
			{12,10,9,7,5,4,3,2},
			{15,12,10,9,6,4,3,2},
			{20,15,12,10,7,5,3,2},
			{25,18,14,11,8,5,3,2},
			{30,20,15,12,8,5,3,2},
			{40,25,16,12,9,6,4,3},
			{50,30,20,15,10,8,5,3},
			{70,35,25,18,15,10,6,4},
			{90,45,30,20,15,10,6,4},
			{100,50,35,25,18,12,8,6},
			{120,60,40,30,20,12,10,8},
			{140,70,45,35,30,20,15,10},
			{160,80,50,40,35,25,20,10},
			{180,90,60,50,40,30,25,15},
			{200,100,70,50,40,30,25,15},
			{250,125,75,50,40,30,25,15},
			{300,150,100,50,40,30,25,15},
	};
	private static MyImage[] backImages = new MyImage[NUMBEROFRACES];
	private static MyLabel currentLevelText;
	private static Percentage levelPercentage;
	private static MyLabel levelThresholdText;
	/**
	 * Amount of the prize given on leaving each level, paired by index with whichPrizes; both hold
	 * 24 entries, and getHowmanyPrize and getPrizes cycle the last three beyond that.
	 */
	public static int[] howmanyPrizes = { 
		3,//0
		1000,
		1,
		10,
		15,
		4,
		2000,
		6,
		5,
		15,
		3000,//10
		9,
		5000,
		6,
		12,
		10000,
		1,
		10,
		15,
		30,
		20000,
		12,
		20,
		30000,
	};
	/**
	 * Prize code awarded on leaving each level, e.g. leaving level 0 gives 3 of LEAF and leaving
	 * level 1 gives 1000 of GOLD.
	 */
	public static int[] whichPrizes = { 
		LEAF,//0
		GOLD,
		HERO_1,
		ICE,
		JUMP,
		SUPERHERO,
		GOLD,
		LEAF,
		SUPERHERO,
		ICE,
		GOLD,//10
		LEAF,
		GOLD,
		SUPERHERO,
		LEAF,
		GOLD,
		HERO_2,
		SUPERHERO,
		LEAF,
		JUMP,
		GOLD,
		SUPERHERO,
		LEAF,
		GOLD,
	};
	
	/**
	 * mainTable is the on-screen container; prizesTable is rebuilt by createPrizesTable and placed
	 * inside mainTable through a horizontal ScrollPane.
	 */
	private static Table mainTable,prizesTable;
	/**
	 * Read-modify-write of the stored level; it does not touch experience.
	 */
	public static void increaseLevel() {
		int level = PrefManager.GetPrefInt("explevel", 0);
		PrefManager.SetPrefInt("explevel", level + 1);
	}
	/**
	 * Only adds to the stored experience; checkExperienceLevel must be called to turn a filled bar
	 * into a level-up.
	 */
	public static void addExperience(int howmany) {
		int experience = PrefManager.GetPrefInt("experience", 0);
		PrefManager.SetPrefInt("experience",experience + howmany);
	}
	/**
	 * At most one level-up per call: if experience reaches the current level's threshold, the
	 * threshold is subtracted and the level raised. level still holds the old value, so the prize
	 * shown and granted is the one for the level just left. Example: level 0 with 130 experience
	 * leaves 80, moves to level 1 and gives 3 of LEAF; the callback then re-runs the check, and
	 * since 80 < 100 the chain stops. Needs init to have built the widgets.
	 */
	public static void checkExperienceLevel() {
		int experience = PrefManager.GetPrefInt("experience", 0);
		int level = PrefManager.GetPrefInt("explevel", 0);
		if ( experience >= getLevelThreshold(level)) {
			experience -= getLevelThreshold(level);
			PrefManager.SetPrefInt("experience", experience);
			increaseLevel();
			// Rebuilt after the level change so the strip starts at the new level.
			createPrizesTable();
			YouGetMenu.showYouGet(getPrizes(level),getHowmanyPrize(level), new Runnable() {
				@Override
				public void run() {
					checkExperienceLevel();
				}
			});
			// The gift is granted here, right after the dialog is requested, not from the dialog's
			// callback.
			YouGetMenu.giveGift(getPrizes(level),getHowmanyPrize(level));
			updateGoldKeyTexts();
			MainMenu.updateGoldLeaf();
		}
	}
	/**
	 * Past the table, each further level costs 1000 more than the one before: level 23 needs 2500,
	 * level 24 needs 2500 + 1 * 1000 = 3500, and level 25 needs 4500.
	 */
	private static int getLevelThreshold(int level) {
		if (level < levelThresholds.length) {
			return levelThresholds[level];
		} else {
			return levelThresholds[levelThresholds.length - 1] + (level - levelThresholds.length + 1) * 1000;
		}
	}
	
	/**
	 * Refreshes the level label (shown one-based), the bar and the experience/threshold text.
	 * Integer division truncates the bar value, e.g. 33 of 50 gives 66.
	 */
	public static void updateGoldKeyTexts() {
		int experience = PrefManager.GetPrefInt("experience", 0);
		int level = PrefManager.GetPrefInt("explevel", 0);
		currentLevelText.setText(LanguageManager.getInstance().getString("level") + " " + String.valueOf(level+1));
		int percentage = experience * 100 / getLevelThreshold(level);
		levelPercentage.setPercentage(percentage);
		levelThresholdText.setText(String.valueOf(experience) + "/" + String.valueOf(getLevelThreshold(level)));
	}
	
	
	
	/**
	 * Slots 0 and 1 stay null, because raceBacks only uses 2 to 6.
	 */
	private static Texture[] backTextures = new Texture[7];
	/**
	 * Creates a new Texture for each slot from 2 to 6 on every call. With loadImages true it
	 * re-points every card background at the new textures, which requires init to have created
	 * backImages; init itself passes false because the images do not exist yet.
	 */
	public static void loadBackTextures(boolean loadImages) {
		for (int count=2;count<=6;count++) {
			backTextures[count] = new Texture("race/backs/back" + count + ".png");
		}
		if (loadImages) {
			for (int count=0;count<NUMBEROFRACES;count++) {
				backImages[count].setImage(backTextures[raceBacks[count]]);
			}
		}
	}
	/**
	 * Disposes each loaded texture but leaves the entries non-null, so loadBackTextures must run
	 * again before these backgrounds are drawn.
	 */
	public static void disposeBackTextures() {
		for (int count=0;count<backTextures.length;count++) {
			if (backTextures[count] != null) {
				backTextures[count].dispose();
			}
		}
	}
	
	/**
	 * Builds the whole screen once into parentGroup and sizes the cards from the aspect ratio of
	 * background 2. It then positions the carousel at the last race played and ends by disposing
	 * the background textures.
	 */
	public static void init(Group parentGroup) {
		// Race 0 is forced unlocked on every init, which also makes it the base case for
		// selectionDone's check of the previous race.
		PrefManager.SetPrefInt("raceunlocked" + String.valueOf(0), 1);

		Positioner.ImageMidPointAndHeight(parentGroup,Generic.mainBackTexture, 1000, 500, 500, Scaling.fit);
		
		loadBackTextures(false);
		
		Texture backTexture = backTextures[2];
		// Card height that keeps the background's aspect ratio at the current card width.
		float boxHeight = raceBoxWidth / (Positioner.getScaledYX() * Misc.getTextureRatio(backTexture));
		
		// Capping the height at 500 narrows the card to keep the aspect ratio, and the gap and
		// pitch are recomputed so all later positions use the new pitch; e.g. a computed height of
		// 600 gives width 600 * 500 / 600 = 500, gap 125 and pitch 625.
		if (boxHeight > 500) {
			boxHeight = 500;
			raceBoxWidth = boxHeight * Positioner.getScaledYX() * Misc.getTextureRatio(backTexture);
			raceGap = raceBoxWidth / 4;
			raceBoxWidthWithGap = raceBoxWidth + raceGap;
		}
		
		mainGroup = new Group();
		float raceBoxPosX = 500 - raceBoxWidth/2;
		// Vertically centres the enlarged card (115% of boxHeight) plus an 80-unit row for the
		// stars or the unlock button within the 760 units starting at 70. It then adds half of the
		// 15% growth so the unscaled card sits in the middle of that enlarged footprint.
		float raceBoxPosY = 70 + (760 - (80 + 1.15f * boxHeight)) / 2 + 0.15f * boxHeight / 2;
		
		// The platform is 70% of the card width and centred, with its bottom edge at 45% of the
		// card height.
		float platformWidth = raceBoxWidth * 0.70f;
		float platformPosX = raceBoxPosX + (raceBoxWidth - platformWidth) / 2;
		float platformHeight = platformWidth / (Positioner.getScaledYX() * Misc.getTextureRatio(Main.textureManager.getTexture("race/platform")));
		float platformPosY = raceBoxPosY + 0.45f * boxHeight - platformHeight;
		
		// horizontal centers of the first, second and third places on the platform
		float number1Left = platformWidth * 0.5f;
		float number2Left = platformWidth * 0.19335938f;
		float number3Left = platformWidth * 0.8046875f;
		
		float awardWidth = platformWidth * 0.1953125f;
		float awardHeight = awardWidth / Positioner.getScaledYX();
		
		float labelWidth = platformWidth * 0.2734375f;
    	
		// Card i's group starts at i times the pitch; shifting mainGroup by -offset then brings
		// the chosen card to the centre.
		for (int count=0;count<NUMBEROFRACES;count++) {
			raceGroups[count] = new Group();
			raceGroups[count].setX(Positioner.getScaledX(raceBoxWidthWithGap * count));
			// The origin is the screen centre and the card's vertical middle, so the zoom in
			// updateRaces grows a centred card about its own centre.
			raceGroups[count].setOrigin(Positioner.getScaledX(500),Positioner.getScaledY(1000 - (raceBoxPosY + boxHeight/2)));
			if (count == 0) {
				// Matches updateRaces' maximum scale of 1.15 for the card centred at offset 0
				// before any drag.
				raceGroups[count].setScale(1.15f,1.15f);
			}
			
			backImages[count] = Positioner.Image(raceGroups[count],backTextures[raceBacks[count]], raceBoxWidth, boxHeight, raceBoxPosX, raceBoxPosY, Scaling.stretch);
			Positioner.Label(raceGroups[count], Generic.font_bold, LanguageManager.getInstance().getString("race") + " " + String.valueOf(count + 1), raceBoxWidth, 50, 500 - raceBoxWidth/2, raceBoxPosY, 25, Align.center, Color.WHITE);
			// Translucent panel at alpha 0.6 behind the platform area.
			Positioner.Image(raceGroups[count],Main.textureManager.getTexture("race/box"), raceBoxWidth * 0.8f, boxHeight * 0.35f, raceBoxPosX + raceBoxWidth * 0.1f, raceBoxPosY + 0.15f * boxHeight, Scaling.stretch).image.getColor().a = 0.6f;
			Positioner.Image(raceGroups[count],Main.textureManager.getTexture("race/platform"), platformWidth, platformHeight, platformPosX, platformPosY, Scaling.stretch);
			// Race 0 always gets the play image; locked races keep a reference so unlockRace can
			// replace it.
			if (count > 0 && PrefManager.GetPrefInt("raceunlocked" + String.valueOf(count),0) == 0) {
				playOrLockImage[count] = Positioner.Image(raceGroups[count],Main.textureManager.getTexture("race/locked"), raceBoxWidth, boxHeight * 0.2f, raceBoxPosX, raceBoxPosY + 0.63f * boxHeight, Scaling.fit);
			} else {
				Positioner.Image(raceGroups[count],Main.textureManager.getTexture("race/play"), raceBoxWidth, boxHeight * 0.2f, raceBoxPosX, raceBoxPosY + 0.63f * boxHeight, Scaling.fit);
			}
			
			
			// Column 0 goes on the platform centre, column 1 at the number3Left position and
			// column 2 at the number2Left position, the last two shifted vertically by 0.135 and
			// 0.305 of the platform height.
			String award = String.valueOf(racePrizes[count][0]);
			
			float awardCenterX = platformPosX + number1Left;
			Positioner.Label(raceGroups[count], Generic.font_bold, award, labelWidth, 25, awardCenterX - labelWidth/2, platformPosY - 25, 20, Align.bottom, Color.BLUE);
			
			Positioner.Image(raceGroups[count],getGiftTexture(EXP), awardWidth, awardHeight, awardCenterX - awardWidth/2, platformPosY - 30 - awardHeight, Scaling.stretch);
			
			award = String.valueOf(racePrizes[count][1]);
			
			awardCenterX = platformPosX + number3Left;
			Positioner.Label(raceGroups[count], Generic.font_bold, award, labelWidth, 25, awardCenterX - labelWidth/2, platformPosY - 25 + 0.13475177f * platformHeight, 20, Align.bottom, Color.BLUE);
			
			Positioner.Image(raceGroups[count],getGiftTexture(EXP), awardWidth, awardHeight, awardCenterX - awardWidth/2, platformPosY - 30 - awardHeight + 0.13475177f * platformHeight, Scaling.stretch);
			
			award = String.valueOf(racePrizes[count][2]);
			
			awardCenterX = platformPosX + number2Left;
			Positioner.Label(raceGroups[count], Generic.font_bold, award, labelWidth, 25, awardCenterX - labelWidth/2, platformPosY - 25 + 0.30496454f * platformHeight, 20, Align.bottom, Color.BLUE);
			
			Positioner.Image(raceGroups[count],getGiftTexture(EXP), awardWidth, awardHeight, awardCenterX - awardWidth/2, platformPosY - 30 - awardHeight + 0.30496454f * platformHeight, Scaling.stretch);
			
			mainGroup.addActor(raceGroups[count]);
		}
		
		parentGroup.addActor(mainGroup);

		// Transparent hit area spanning the full width and the enlarged card band; every carousel
		// gesture goes through its listener.
		bigImage = Positioner.Image(parentGroup, Generic.emptyTexture, 1000, boxHeight * 1.15f, 0, raceBoxPosY - 0.15f * boxHeight / 2, Scaling.stretch);
		bigImage.image.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// A new touch stops any snap in progress, so the finger takes over from the
				// current offset.
				if (releaseTimer != null) {
					releaseTimer.cancel();
				}
				
				// The stars and the unlock button fade out only if the touch lasts 0.2 s; a quick
				// tap cancels this in touchUp before it fires.
				fadeOutTimer = Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						starGroup.clearActions();
						unlockGroup.clearActions();
						starGroup.addAction(Actions.fadeOut(0.2f));
						unlockGroup.addAction(Actions.fadeOut(0.2f));
					}
				}, 0.2f);
				
				offsetStartX = x;
				touchStartX = x;
				touchStartTime = System.currentTimeMillis();
				// Returning true keeps this listener receiving the drag and touchUp events of this
				// touch.
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Movement since the last event in layout units; it is positive when the finger
				// moves left, which advances to later races.
				float step = Positioner.getPixelToX(offsetStartX - x);
				float newStep = step;
				
				// Beyond 5 units per event the excess counts double: 8 becomes 5 + 3 * 2 = 11 and
				// -8 becomes -11, while 3 stays 3.
				if (step > 5) {
					newStep = 5 + (step - 5) * 2;
				} if (step < -5) {
					newStep = -5 + (step + 5) * 2; 
				}
				offset += newStep;
				offsetStartX = x;
				// Clamps to the first and last card, e.g. 0 to 24 * 750 = 18000 with the default
				// pitch.
				if (offset < 0) {
					offset = 0;
				} if (offset > (NUMBEROFRACES - 1) * raceBoxWidthWithGap) {
					offset = (NUMBEROFRACES - 1) * raceBoxWidthWithGap;
				}
				updateRaces();
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// A tap is a touch shorter than 200 ms that moved under 100 units and began within
				// 100 units of the centre (400 to 600); anything else snaps to the nearest card.
				if (System.currentTimeMillis() < touchStartTime + 200) {
					float posX = Positioner.getPixelToX(x);
					float firstClickX = Positioner.getPixelToX(touchStartX); 
					fadeOutTimer.cancel();
					if (Math.abs(posX - firstClickX) < 100 && firstClickX > (500 - 100) && firstClickX < (500 + 100) ) {
						int whichRace = getCurrentSelectedRace();
						if (PrefManager.GetPrefInt("raceunlocked" + String.valueOf(whichRace), 0) == 1) {
							// From race index 5 on, the first start shows a one-time message,
							// recorded under botmessage, before the race begins.
							if (whichRace >= 5 && PrefManager.GetPrefInt("botmessage", 0) == 0) {
								PrefManager.SetPrefInt("botmessage", 1);
								MessageDialog.showMessage(LanguageManager.getInstance().getString("botswillfreeze"), 2, new Runnable() {
									@Override
									public void run() {
										startRace();
									}
								});
							} else {
								startRace();
							}
						} else {
							// A tap on a locked card only snaps, which shows the unlock offer
							// again through selectionDone.
							updateRacesAfterRelease();
						}
					} else {
						updateRacesAfterRelease();
					}
				} else {
					updateRacesAfterRelease();
				}
			}
		});
		
		float buttonBackHeight = 60;
		float buttonBackWidth = buttonBackHeight * Positioner.getScaledYX();
		
		Positioner.Image(parentGroup,Generic.buttonBackTexture, buttonBackWidth, buttonBackHeight, 30, 10, Scaling.stretch, new Runnable() {
			@Override
			public void run() {
				// Back button: fades the race menu out, then hides it, fades the main menu in from
				// alpha 0 and frees the backgrounds; the action returns true, so it runs once.
				Main.raceMenuGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f),new Action(){
					@Override
					public boolean act(float delta) {
						Main.raceMenuGroup.setVisible(false);
						Main.mainGroup.setVisible(true);
						Main.mainGroup.getColor().a = 0;
						Main.mainGroup.addAction(Actions.fadeIn(0.3f));
						disposeBackTextures();
						return true;
					}
				}));
				
			}
		});
		
		// Home icon drawn over the back button; it ignores touches so they reach the button
		// beneath.
		Positioner.Image(parentGroup,Main.textureManager.getTexture("texture/home"), buttonBackWidth, buttonBackHeight * 0.7f, 30, 10 + buttonBackHeight * 0.15f, Scaling.fit).image.setTouchable(Touchable.disabled);
		float levelBackWidth = 800;
		float levelBackPosX = 970 - levelBackWidth;
		Positioner.Image(parentGroup,Main.textureManager.getTexture("texture/levelback"), levelBackWidth, buttonBackHeight, levelBackPosX, 10, Scaling.stretch);
		// The text and the 50% set here are overwritten by updateGoldKeyTexts below.
		currentLevelText = Positioner.Label(parentGroup, Generic.font_bold, "SEVIYE 1", 200, buttonBackHeight, 30 + levelBackPosX, 10, 20, Align.left, Color.WHITE);
		levelPercentage = new Percentage(340, buttonBackHeight * 0.5f, 30 + levelBackPosX + 200 + 30, 10 + 0.25f * buttonBackHeight);
		levelPercentage.setBackColor(0.45312500f, 0.45312500f, 0.45312500f);
		levelPercentage.setFullColor(0.14453125f, 0.57812500f, 0.27343750f);
		levelPercentage.setEmptyColor(0.14453125f, 0.57812500f, 0.27343750f);
		levelPercentage.setPercentage(50);
		parentGroup.addActor(levelPercentage);
		levelThresholdText = Positioner.Label(parentGroup, Generic.font_bold, "", 120, buttonBackHeight, 30 + levelBackPosX + 800 - 250, 10, 15, Align.right, Color.WHITE);
		Positioner.Image(parentGroup,Main.textureManager.getTexture("texture/exp"), 50, buttonBackHeight, 30 + levelBackPosX + 800 - 250 + 120, 10, Scaling.fit);
		
		updateGoldKeyTexts();
		
		// Star row that starts where the enlarged card ends, with three slots at 20%, 50% and 80%
		// of the backing width; the middle one is placed at 0.1 of the height instead of 0.2.
		starGroup = new Group();
		float starHeight = 80;
		float starWidth = starHeight * Positioner.getScaledYX() * Misc.getTextureRatio(Main.textureManager.getTexture("race/starback"));
		float starPosX = 500 - starWidth/2;
		float starPosY = raceBoxPosY + boxHeight + 0.15f * boxHeight / 2;
		
		float starImageHeight = starHeight * 0.55f;
		float starImageWidth = starImageHeight * Positioner.getScaledYX(); 
		Positioner.Image(starGroup,Main.textureManager.getTexture("race/starback"), starWidth, starHeight, starPosX, starPosY, Scaling.stretch);
		starImages[0] = Positioner.Image(starGroup,Main.textureManager.getTexture("race/star"), starImageWidth, starImageHeight, starPosX + 0.2f * starWidth - starImageWidth/2, starPosY + 0.2f * starHeight, Scaling.stretch);
		starImages[1] = Positioner.Image(starGroup,Main.textureManager.getTexture("race/star"), starImageWidth, starImageHeight, starPosX + 0.5f * starWidth - starImageWidth/2, starPosY + 0.1f * starHeight, Scaling.stretch);
		starImages[2] = Positioner.Image(starGroup,Main.textureManager.getTexture("race/star"), starImageWidth, starImageHeight, starPosX + 0.8f * starWidth - starImageWidth/2, starPosY + 0.2f * starHeight, Scaling.stretch);
		
		parentGroup.addActor(starGroup);
		
		// Unlock offer occupying the same slot as the stars; selectionDone shows one or the other.
		unlockGroup = new Group();
		
		float animHeight = 60;
		float animWidth = animHeight * Positioner.getScaledYX();
		
		float unlockHeight = 80;
		float unlockWidth = 3.5f * animWidth;
		float unlockPosX = 500 - unlockWidth/2;
		float unlockPosY = raceBoxPosY + boxHeight + 0.15f * boxHeight / 2;
		Positioner.Image(unlockGroup,Main.textureManager.getTexture("new/buybutton"), unlockWidth, unlockHeight, unlockPosX, unlockPosY, Scaling.stretch).image.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Uses the same rounding as getCurrentSelectedRace. Gold is taken only when the
				// balance covers column 7 of that race's feeAndAward row; otherwise the click does
				// nothing.
				int which = (int) ((offset + raceBoxWidthWithGap/2) / raceBoxWidthWithGap);
				if (PrefManager.getGold() >= feeAndAward[which][7]) {
					unlockRace(which);
					PrefManager.addGold(-feeAndAward[which][7]);
					SoundManager.playBuyEffect();
					MainMenu.updateGoldLeaf();
				}
			}
		});
		
		unlockAnimation = new AnimatedImage(Main.textureManager.getTexture("anim/unlock"),animWidth,animHeight,unlockPosX + 0.2f * animWidth,unlockPosY+(unlockHeight-animHeight)/2, 300, 300, 0.1f);
		unlockAnimation.start(true, null);
		unlockAnimation.setDelayAfterLoop(0.5f);
		unlockAnimation.setDelayInLastFrame(true);
		// The animation and the price ignore touches so clicks fall through to the buy button.
		unlockAnimation.setTouchable(Touchable.disabled);
		unlockGroup.addActor(unlockAnimation);
		
		unlockPrice = new LabelImage(unlockGroup, animWidth * 2, animHeight, unlockPosX + unlockWidth - 0.2f * animWidth - (animWidth * 2), unlockPosY + (unlockHeight-animHeight)/2, Generic.font_bold, 25, Color.YELLOW, Generic.goldTexture, animWidth * 0.6f, animHeight * 0.6f, Scaling.stretch, Align.center, false);
		// selectionDone writes the price of the race being offered.
		unlockPrice.setText("250");
		unlockPrice.setTouchable(Touchable.disabled);
		unlockOrderText = Positioner.Label(unlockGroup, Generic.font_bold, "", 800, 50, 100, unlockPosY + unlockHeight, 15, Align.center, Color.CYAN, true);
		parentGroup.addActor(unlockGroup);
		// Hidden until selectionDone finds a locked race whose predecessor is unlocked.
		unlockGroup.setVisible(false);
		
		// Restores the carousel to the stored last race without animation.
		setCurrentRace(PrefManager.GetPrefInt("lastrace", 0));
		
		// Both tables share the same bounds; only mainTable is added here, and createPrizesTable
		// puts prizesTable inside it.
		mainTable = Positioner.createTable(1000, 150, 0, 830);
		
		prizesTable = Positioner.createTable(1000, 150, 0, 830);
		parentGroup.addActor(mainTable);
		createPrizesTable();
		disposeBackTextures();
	}
	
	/**
	 * Order matters. The racer background is set first, and the menu change is deferred to the
	 * render thread with postRunnable. After the 0.3 s fade the menu is hidden, the backgrounds
	 * are freed, the heroes are hidden and the countdown starts for the selected race. Heroes are
	 * loaded only after the race group has faded in.
	 */
	private static void startRace() {
		Wait.showEmpty();
		Main.racer.updateBackGround(raceBacks[getCurrentSelectedRace()]);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Main.raceMenuGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f),new Action(){
					@Override
					public boolean act(float delta) {
						Main.raceMenuGroup.setVisible(false);
						disposeBackTextures();
						Main.racer.setHeroesVisible(false);
						Main.racer.startCountDown(RaceMenu.getCurrentSelectedRace());
						Main.raceGroup.setVisible(true);
						Main.raceGroup.getColor().a = 0;
						Main.raceGroup.addAction(Actions.sequence(Actions.fadeIn(0.2f),new Action() {
							@Override
							public boolean act(float delta) {
								Main.racer.loadHeroes(getCurrentSelectedRace());
								return true;
							}
						}));
						SoundManager.stopMenuMusic();
						return true;
					}
				}));
			}
		});
	}
	
	/**
	 * Past the table the last three entries repeat in turn: level 24 uses index 21 (12), level 25
	 * index 22 (20), level 26 index 23 (30000), and level 27 index 21 again.
	 */
	public static int getHowmanyPrize(int level) {
		if (level < howmanyPrizes.length) {
			return howmanyPrizes[level];
		} else {
			return howmanyPrizes[howmanyPrizes.length - 3 + (level - howmanyPrizes.length) % 3];
		}
	}
	
	/**
	 * Uses the same cycling as getHowmanyPrize, so codes and amounts stay paired: level 24 gives
	 * SUPERHERO, 25 gives LEAF and 26 gives GOLD.
	 */
	public static int getPrizes(int level) {
		if (level < whichPrizes.length) {
			return whichPrizes[level];
		} else {
			return whichPrizes[whichPrizes.length - 3 + (level - whichPrizes.length) % 3];
		}
	}
	
	/**
	 * Rebuilds the prize strip from scratch with a new ScrollPane, one column per level from the
	 * current level onward.
	 */
	private static void createPrizesTable() {
		prizesTable.clear();
		mainTable.clear();
		
		float prizeTableHeight = 150;
		float prizeTableWidth = prizeTableHeight * Positioner.getScaledYX();
		
		
		int currentLevel = PrefManager.GetPrefInt("explevel", 0);
		// Columns run up to level 25, or 10 levels ahead once past level 15: level 3 gives 22
		// columns (3 to 24), and level 20 gives 10 columns (20 to 29).
		int maxLevel = 25;
		if (currentLevel > 15) {
			maxLevel = currentLevel + 10;
		}
		for (int count=currentLevel;count<maxLevel;count++) {
			Group prizeGroup = new Group();
			float prizeHeight = 60;
			Positioner.Image(prizeGroup, Main.textureManager.getTexture("texture/portraitbox"), prizeTableWidth, prizeTableHeight, 0, 1000 - prizeTableHeight, Scaling.stretch);
			Positioner.Label(prizeGroup, Generic.font_bold, LanguageManager.getInstance().getString("levellower") + " " + String.valueOf(count+1), prizeTableWidth, 30, 0, 1000 - prizeTableHeight + 10, 15, Align.center, Color.WHITE);
			// A column for a future level shows the prize earned on reaching it, which is the
			// prize for leaving count - 1. The current level's column shows a tick instead, and
			// level 0's column stays empty.
			if (count > currentLevel) {
				// Single items get a larger image with no count, amounts over 100 (in these tables
				// only gold amounts) show the bare number, and other amounts show a multiplier
				// such as 3X.
				if (getHowmanyPrize(count - 1) == 1) {
					Positioner.Image(prizeGroup,getGiftTexture(getPrizes(count - 1)), prizeTableWidth, prizeHeight + 30, 0, 1000 - prizeTableHeight + 40, Scaling.fit);
				} else if (getHowmanyPrize(count - 1) > 100) {
					Positioner.Image(prizeGroup,getGiftTexture(getPrizes(count - 1)), prizeTableWidth, prizeHeight, 0, 1000 - prizeTableHeight + 50, Scaling.fit);
					Positioner.Label(prizeGroup, Generic.font_bold, String.valueOf(getHowmanyPrize(count - 1)), prizeTableWidth, 30, 0, 1000 - prizeTableHeight + 50 + prizeHeight, 15, Align.top, Color.WHITE);
				} else {
					Positioner.Image(prizeGroup,getGiftTexture(getPrizes(count - 1)), prizeTableWidth, prizeHeight, 0, 1000 - prizeTableHeight + 50, Scaling.fit);
					Positioner.Label(prizeGroup, Generic.font_bold, String.valueOf(getHowmanyPrize(count - 1)) + "X", prizeTableWidth, 30, 0, 1000 - prizeTableHeight + 50 + prizeHeight, 15, Align.top, Color.WHITE);
				}
			} else if (count > 0) {
				Positioner.Image(prizeGroup, Generic.missionTickTexture, prizeTableWidth, prizeHeight + 10, 0, 1000 - prizeTableHeight + 50, Scaling.fit);
			}
			prizesTable.add(prizeGroup).width(Positioner.getScaledX(prizeTableWidth)).height(Positioner.getScaledY(prizeTableHeight));
			// 20-unit spacer after each column.
			prizesTable.add().width(Positioner.getScaledX(20));
		}
		prizesTable.row();
		ScrollPane prizeScrollPane = new ScrollPane(prizesTable);
		// Horizontal scrolling only; vertical scrolling is disabled.
		prizeScrollPane.setScrollingDisabled(false, true);
		mainTable.add(prizeScrollPane).row();
	}
	
	/**
	 * Jumps straight to a race with no snap animation; only the upper bound is clamped.
	 */
	public static void setCurrentRace(int which) {
		offset = which * raceBoxWidthWithGap;
		
		if (offset > (NUMBEROFRACES - 1) * raceBoxWidthWithGap) {
			offset = (NUMBEROFRACES - 1) * raceBoxWidthWithGap;
		}
		updateRaces();
		updateStars();
	}

	private static void updateStars() {
		updateStars(PrefManager.GetPrefInt("racestar" + String.valueOf(getCurrentSelectedRace()),0));
	}
	/**
	 * Fills the first howmany stars and empties the rest; 0 or less shows none, and 3 or more
	 * shows all.
	 */
	public static void updateStars(int howmany) {
		for (int count=0;count<3;count++) {
			starImages[count].setImage(count < howmany ? Main.textureManager.getTexture("race/star") : Main.textureManager.getTexture("race/starempty"));
		}
	}
	
	/**
	 * Rounds offset to the nearest card: with pitch 750, offset 1100 gives 1475 / 750 = 1.97, so
	 * race 1, and offset 1200 gives 2.1, so race 2.
	 */
	private static int getCurrentSelectedRace() {
		return (int) ((offset + raceBoxWidthWithGap/2) / raceBoxWidthWithGap);
	}
	
	/**
	 * The card nearest the centre scales from 1.15 when exactly centred down to 1.0 at half a
	 * pitch away, and the rest stay at 1. Example with pitch 750: 187.5 off centre gives 1 + (375
	 * - 187.5) / 375 * 0.15 = 1.075.
	 */
	private static void updateRaces() {
		mainGroup.setX(Positioner.getScaledX(-offset));
		
		int which = (int) ((offset + raceBoxWidthWithGap/2) / raceBoxWidthWithGap);
		float diff = Math.abs(-which * raceBoxWidthWithGap + offset);
		float scale = 1 + ((raceBoxWidthWithGap/2 - diff) / (raceBoxWidthWithGap/2) * 0.150f);
		
		for (int count=0;count<NUMBEROFRACES;count++) {
			if (count == which) {
				raceGroups[count].setScale(scale,scale);
			} else {
				raceGroups[count].setScale(1,1);
			}
		}
	}
	
	/**
	 * Pending fade of the star and unlock groups, started by touchDown.
	 */
	private static Timer.Task fadeOutTimer;
	/**
	 * Every 0.016 s moves offset 20 units towards toRacesOffset, clamps on arrival, cancels itself
	 * and calls selectionDone. Going from 1100 to 750 takes 18 ticks; an offset already on target
	 * finishes in one tick through the else branch.
	 */
	private static void startReleaseTimer() {
		if (releaseTimer != null) releaseTimer.cancel();
		releaseTimer = Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				if (offset < toRacesOffset) {
					offset += 20;
					if (offset >= toRacesOffset) {
						offset = toRacesOffset;
						cancel();
						selectionDone();
					}
				} else {
					offset -= 20;
					if (offset <= toRacesOffset) {
						offset = toRacesOffset;
						cancel();
						selectionDone();
					}
				}
				updateRaces();
			}
		}, 0.016f, 0.016f);
	}
	
	/**
	 * Targets the nearest card with the same half-pitch rounding as getCurrentSelectedRace, e.g.
	 * 1100 snaps to 750 and 1200 snaps to 1500 with the default pitch.
	 */
	private static void updateRacesAfterRelease() {
		float newOffset = offset + raceBoxWidthWithGap/2;
		toRacesOffset = (int) (newOffset / raceBoxWidthWithGap) * raceBoxWidthWithGap;
		startReleaseTimer();
	}
	
	/**
	 * Clears pending fades and hides both groups. It then fades in the stars if the race is
	 * unlocked, or shows the unlock offer only when the previous race is unlocked, so races are
	 * bought in order. Race 0 is unlocked by init, so which - 1 is not reached for it.
	 */
	private static void selectionDone() {
		updateStars();
		starGroup.clearActions();
		unlockGroup.clearActions();
		int which = (int) ((offset + raceBoxWidthWithGap/2) / raceBoxWidthWithGap);
		unlockGroup.setVisible(false);
		starGroup.setVisible(false);
		if (PrefManager.GetPrefInt("raceunlocked" + String.valueOf(which), 0) == 1) {
			starGroup.setVisible(true);
			starGroup.getColor().a = 0;
			starGroup.addAction(Actions.fadeIn(0.2f));
		} else {
			if (PrefManager.GetPrefInt("raceunlocked" + String.valueOf(which-1), 0) == 1) {
				unlockGroup.setVisible(true);
				unlockGroup.getColor().a = 1.0f;
				unlockPrice.setText(String.valueOf(feeAndAward[which][7]));
				unlockGroup.addAction(Actions.fadeIn(0.2f));
				// Race indexes below 8 show no extra text; indexes 8 to 15 and 16 upward use
				// different format strings, each given the race index.
				if (which < 8) {
					unlockOrderText.setText("");
				} else if (which < 16) {
					unlockOrderText.setText(String.format(LanguageManager.getInstance().getString("firstorsecondorder"),which));
				} else {
					unlockOrderText.setText(String.format(LanguageManager.getInstance().getString("firstorder"),which));
				}
			}
		}
		
	}
	
	/**
	 * Stores the unlock and swaps the lock image if init created one; the star row appears only on
	 * the next selectionDone.
	 */
	public static void unlockRace(int which) {
		PrefManager.SetPrefInt("raceunlocked" + String.valueOf(which), 1);
		if (which < playOrLockImage.length && playOrLockImage[which] != null) {
			playOrLockImage[which].setImage(Main.textureManager.getTexture("race/play"));
		}
		unlockGroup.setVisible(false);
	}
	
	/**
	 * Maps a prize code to its icon; HERO_1 and HERO_2 look up hero portraits by name through
	 * HeroInfos, and codes without a case get the gold icon.
	 */
	private static Texture getGiftTexture(int which) {
		switch(which) {
		case LEAF: return (Generic.keyTexture);
		case SUPERHERO: return (Generic.superHeroTexture);
		case GOLD: return (Generic.goldTexture);
		case JUMP: return (Generic.jumpIconTexture);
		case IMMORTAL: return (Generic.immortalIconTexture);
		case ICE: return (Generic.iceIconTexture);
		case EXP: return (Main.textureManager.getTexture("texture/exp"));
		case BOX: return (Main.textureManager.getTexture("box/giftblue"));
		case HERO_1: return (Generic.heroSelectTextures[HeroInfos.getHeroIndex("SUPER BOY")]);
		case HERO_2: return (Generic.heroSelectTextures[HeroInfos.getHeroIndex("RUNNER")]);
		default: return (Main.textureManager.getTexture("texture/goldicon"));
		}
	}
}
