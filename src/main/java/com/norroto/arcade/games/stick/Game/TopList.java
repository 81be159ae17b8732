/*
 * Builds and runs a full-screen leaderboard overlay with three sliding panels: a daily/weekly top
 * ten with reward columns, a 50-row score list and a 50-row platform list. openTopList builds
 * everything through init on its first call, then showTopList slides the overlay in from the
 * right. updateScores, updateScoreTopList and updatePlatformTopList post their work to the render
 * thread, split slash- or dash-separated records, sort them by score from high to low and write
 * them into label arrays created up front. All state is static: currentGroup picks the visible
 * panel, selectedTable picks today or week, and a one-second timer counts down the reset timers.
 * The topPlayers list is shared and reused by every parser.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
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
import com.norroto.arcade.games.stick.NetManager;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.ImageRegion;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TopList
{
	/**
	 * The three panels. Each ends up either visible at x = 0 or hidden off to one side after a
	 * slide, and currentGroup records which one is active.
	 */
	private static Group dailyWeeklyGroup;
	private static Group scoreGroup;
	private static Group platformGroup;
	/**
	 * 1 = daily/weekly, 2 = score, 3 = platform. The same numbers index animatedIcons and are
	 * passed to selectAnimatedIcon.
	 */
	private static int currentGroup;
	
	/**
	 * Index 0 is a looping animation placed at the back button's slot. Indices 1 to 3 are the tab
	 * icons for panels 1 to 3.
	 */
	private static AnimatedImage[] animatedIcons = new AnimatedImage[4];
	
	/**
	 * Row count of the score and platform lists. The update methods read exactly this many entries
	 * from the sorted topPlayers list.
	 */
	private static int NUMBER_OF_TOPLIST = 50;
	
	/**
	 * Ten rows each for the today and week tables. The rows are created by createDayTable and
	 * createWeekTable and refilled by updateScores.
	 */
	private static MyLabel[] todayOrders = new MyLabel[10];
	private static MyLabel[] todayNames = new MyLabel[10];
	private static MyLabel[] todayScores = new MyLabel[10];
	private static MyLabel[] weekOrders = new MyLabel[10];
	private static MyLabel[] weekNames = new MyLabel[10];
	private static MyLabel[] weekScores = new MyLabel[10];
	
	/**
	 * Rank, name and score labels for the 50-row score list, refilled by updateScoreTopList.
	 */
	private static MyLabel[] scoreOrders = new MyLabel[NUMBER_OF_TOPLIST];
	private static MyLabel[] scoreNames = new MyLabel[NUMBER_OF_TOPLIST];
	private static MyLabel[] scoreScores = new MyLabel[NUMBER_OF_TOPLIST];
	
	/**
	 * Rank, name and score labels for the 50-row platform list, refilled by updatePlatformTopList.
	 */
	private static MyLabel[] platformOrders = new MyLabel[NUMBER_OF_TOPLIST];
	private static MyLabel[] platformNames = new MyLabel[NUMBER_OF_TOPLIST];
	private static MyLabel[] platformScores = new MyLabel[NUMBER_OF_TOPLIST];
	
	private static Table toplistTodayTable;
	private static Table topListWeekTable;
	private static Table scoreListTable;
	private static Table platformListTable;
	/**
	 * 0 = today table shown, 1 = week table shown. updateRemainings reads it to decide which
	 * countdown label is visible.
	 */
	private static int selectedTable = 0;
	
	/**
	 * Scratch list reused by every parser and cleared at the start of each parse, so it only ever
	 * holds the most recently parsed list.
	 */
	public static ArrayList<GameScore.TopPlayerData> topPlayers = new ArrayList<GameScore.TopPlayerData>();
	/**
	 * Tab icon scales, indexed by icon index minus one. For example, icon 2 uses 0.50 when idle
	 * and 0.85 when selected.
	 */
	private static float[] notSelectedScale = {0.6f, 0.50f, 0.55f};
	private static float[] selectedScale = {1.0f, 0.85f, 0.88f};
	
	/**
	 * Vertical span of the content area below the header row, in 1000-unit virtual coordinates. It
	 * must be set in init before the panel builders run, because they centre their areas inside
	 * it.
	 */
	private static float topAreaTop;
	private static float topAreaHeight;
	
	/**
	 * Turned off for 60 seconds after each sendTopListScore call, so reopening the overlay within
	 * a minute sends nothing.
	 */
	private static boolean canUpdateTopList = true;
	
	private static MyLabel todayMyOrderLabel;
	private static MyLabel todayMyNameLabel;
	private static MyLabel todayMyScoreLabel;
	private static MyImage todayMyRewardImage;
	private static MyLabel todayMyRewardCount;
	
	private static MyLabel weekMyOrderLabel;
	private static MyLabel weekMyNameLabel;
	private static MyLabel weekMyScoreLabel;
	private static MyImage weekMyRewardImage;
	private static MyLabel weekMyRewardCount;
	
	private static MyImage selectTodayImage;
	private static MyImage selectWeekImage;
	
	private static MyLabel todayLabel;
	private static MyLabel thisWeekLabel;
	
	/**
	 * Seconds left until the day and week resets. updateScores sets them, and the init timer
	 * lowers each by one per second, stopping at 0.
	 */
	private static int dayRemaining, weekRemaining;
	
	private static MyLabel todayRemainingLabel;
	private static MyLabel thisWeekRemainingLabel;

	private static Texture[] todayRewardImages = new Texture[] {
		Generic.leafTexture,
		Generic.superHeroTexture,
		Generic.leafTexture,
		Generic.superHeroTexture,
		Generic.leafTexture,
		Generic.superHeroTexture,
		Generic.goldTexture,
		Generic.goldTexture,
		Generic.goldTexture,
		Generic.goldTexture,
		Generic.goldTexture
	};
	
	/**
	 * Reward shown for each today rank, with index 0 as first place. The week table shows three
	 * times these values, so first place shows 15000.
	 */
	public static int[] todayRewardCount = new int[] {
		5000,
		4500,
		4250,
		4000,
		3750,
		3500,
		3250,
		3000,
		2750,
		2500,
	};
	
	/**
	 * Default text colour for rows and for the selected tab. Orange marks the local player's row.
	 */
	private static Color blueColor = new Color(0f, 0.4f, 0.6f, 1f);
	
	/**
	 * Minute stamps of the last list requests. loadScoreTopList and loadPlatformTopList compare
	 * them with Misc.GetCurrentMinute to allow one request per five minutes.
	 */
	public static int lastScoreLoadMinute = 0;
	public static int lastPlatformLoadMinute = 0;
	
	/**
	 * Lays out the whole overlay inside parentGroup: background, four header buttons with animated
	 * icons, and all three panels. It also starts the countdown timer. Call it only once, because
	 * every call adds new actors and another repeating timer.
	 */
	public static void init(Group parentGroup)
	{
		float imageHeight = 1000;
		// Width the background would need at full height in virtual units. Up to 1000 the whole
		// texture is stretched. Wider than that, a centred strip is cropped.
		float imageWidth = imageHeight * Positioner.getScaledYX() * Misc.getTextureRatio(Generic.mainBackTexture);
		
		if (imageWidth <= 1000)
		{
			Positioner.Image(parentGroup, Generic.mainBackTexture, 1000, imageHeight, 0, 0, Scaling.stretch);
		}
		else
		{
			// Margin trimmed from each side of the source. For example, imageWidth 1250 gives
			// (250) * 500 / 1250 = 100, which leaves a central width of 800.
			float offset = (imageWidth - 1000) * 500f / imageWidth;

			ImageRegion backImage = new ImageRegion(Generic.mainBackTexture);
			backImage.setRegion(1000, imageHeight, 0, 0, 1000 - 2 * offset, imageHeight, offset, 0);
			parentGroup.addActor(backImage);
		}
		
		dailyWeeklyGroup = new Group();
		scoreGroup = new Group();
		platformGroup = new Group();
		
		parentGroup.addActor(dailyWeeklyGroup);
		parentGroup.addActor(scoreGroup);
		parentGroup.addActor(platformGroup);
		
		dailyWeeklyGroup.setVisible(true);
		scoreGroup.setVisible(false);
		platformGroup.setVisible(false);
		
		// The overlay starts hidden. showTopList makes it visible and slides it in.
		parentGroup.setVisible(false);
		
		// Matches the visibility set above: daily/weekly is the active panel.
		currentGroup = 1;
		
		// Buttons are 200 wide unless that makes them taller than 140. In that case the height is
		// capped and the width recomputed from it. For example, getScaledYX 1.0 gives height 200,
		// capped to 140 with width 140.
		imageWidth = 200;
		imageHeight = imageWidth / Positioner.getScaledYX();
		
		if (imageHeight > 120 + 20)
		{
			imageHeight = 120 + 20;
			imageWidth = imageHeight * Positioner.getScaledYX();
		}
		
		topAreaTop = 130;
		// With 140-high buttons this is 970 - 140 - 130 = 700.
		topAreaHeight = 970 - imageHeight - topAreaTop;
		
		// Five equal gaps around four buttons across 1000 units. Buttons 200 wide give a pad of
		// 40.
		float pad = (1000 - 4 * imageWidth) / 5;
		
		// back button
		MyImage img = Positioner.Image(parentGroup, Generic.buttonBackTexture, imageWidth, imageHeight, pad, 970 - imageHeight, Scaling.stretch);
		
		// Slides the whole overlay off to the right, then hides it. Wait.showEmpty here is paired
		// with Wait.hide in the closing action.
		img.image.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	SoundManager.playMenuEffect();
		    	Wait.showEmpty();
		    	Main.topListGroup.addAction(Actions.sequence(
    						Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut),
    						new Action()
    						{
    						    public boolean act(float delta)
    						    {
    						    	Wait.hide();
    						    	Main.topListGroup.setVisible(false);
    						    	return true;
    						    }
    						}
    					));
		    }
		});
		
		// today button
		img = Positioner.Image(parentGroup, Generic.buttonBackTexture, imageWidth, imageHeight, (pad * 2) + imageWidth, 970 - imageHeight, Scaling.stretch);
		
		img.image.addListener(new ClickListener() {
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	// Taps on the tab that is already active do nothing, so no duplicate slide starts.
		    	if (currentGroup != 1)
		    	{
		    		SoundManager.playMenuEffect();
		    		
		    		selectAnimatedIcon(1);
		    		
		    		// Today is the leftmost tab, so the outgoing panel leaves to the right and
		    		// daily/weekly enters from the left.
		    		if (currentGroup == 2)
		    		{
		    			Wait.showEmpty();
		    			// scores
		    			scoreGroup.addAction(Actions.sequence(
    							Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut),
    							new Action()
    							{
    							    public boolean act(float delta)
    							    {
    							    	Wait.hide();
    							    	scoreGroup.setVisible(false);
    							    	return true;
    							    }
    							}
    						));
		    		}
		    		else if (currentGroup == 3)
		    		{
		    			Wait.showEmpty();
		    			// platform
		    			platformGroup.addAction(Actions.sequence(
    							Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut),
    							new Action()
    							{
    							    public boolean act(float delta)
    							    {
    							    	Wait.hide();
    							    	platformGroup.setVisible(false);
    							    	return true;
    							    }
    							}
    						));
		    		}
		    		
		    		// The panel is placed off-screen to the left before it becomes visible, so the
		    		// move action slides it in rather than popping it.
		    		dailyWeeklyGroup.setPosition(Positioner.getScaledX(-1000), 0);
		    		dailyWeeklyGroup.setVisible(true);
		    		dailyWeeklyGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));
		    		
		    		currentGroup = 1;
		    	}
		    }
		});
		
		// score button
		img = Positioner.Image(parentGroup, Generic.buttonBackTexture, imageWidth, imageHeight, (pad * 3) + imageWidth * 2, 970 - imageHeight, Scaling.stretch);
		
		img.image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (currentGroup != 2)
				{
					SoundManager.playMenuEffect();
					
					// Asks for a fresh list, subject to the five-minute limit. The labels change
					// later, when updateScoreTopList runs.
					loadScoreTopList();
					
					selectAnimatedIcon(2);
					
					// Score is the middle tab. Coming from panel 1, daily/weekly leaves to the
					// left and score enters from the right. Coming from panel 3, platform leaves
					// to the right and score enters from the left.
					if (currentGroup == 1)
					{
						Wait.showEmpty();
						// daily/weekly
						dailyWeeklyGroup.addAction(Actions.sequence(
    							Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut),
    							new Action()
    							{
    							    public boolean act(float delta)
    							    {
    							    	Wait.hide();
    							    	dailyWeeklyGroup.setVisible(false);
    							    	return true;
    							    }
    							}
    						));
						scoreGroup.setPosition(Positioner.getScaledX(1000), 0);
			    		scoreGroup.setVisible(true);
			    		scoreGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));
					}
					else if (currentGroup == 3)
					{
						Wait.showEmpty();
						// platform
						platformGroup.addAction(Actions.sequence(
    							Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut),
    							new Action()
    							{
    							    public boolean act(float delta)
    							    {
    							    	Wait.hide();
    							    	platformGroup.setVisible(false);
    							    	return true;
    							    }
    							}
    						));
						
			    		scoreGroup.setPosition(Positioner.getScaledX(-1000), 0);
			    		scoreGroup.setVisible(true);
			    		scoreGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));
					}
			    		
					
					currentGroup = 2;
				}
			}
		});
		
		// platform button
		img = Positioner.Image(parentGroup, Generic.buttonBackTexture, imageWidth, imageHeight, (pad * 4) + imageWidth * 3, 970 - imageHeight, Scaling.stretch);

		img.image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (currentGroup != 3)
				{
					SoundManager.playMenuEffect();
					
					loadPlatformTopList();
					
					selectAnimatedIcon(3);
					
					// Platform is the rightmost tab, so the outgoing panel always leaves to the
					// left and platform always enters from the right.
					if (currentGroup == 1)
					{
						Wait.showEmpty();
						// daily/weekly
						dailyWeeklyGroup.addAction(Actions.sequence(
    							Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut),
    							new Action()
    							{
    							    public boolean act(float delta)
    							    {
    							    	Wait.hide();
    							    	dailyWeeklyGroup.setVisible(false);
    							    	return true;
    							    }
    							}
    						));
					}
					else if (currentGroup == 2)
					{
						Wait.showEmpty();
						// score
						scoreGroup.addAction(Actions.sequence(
    							Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut),
    							new Action()
    							{
    							    public boolean act(float delta)
    							    {
    							    	Wait.hide();
    							    	scoreGroup.setVisible(false);
    							    	return true;
    							    }
    							}
    						));
					}
					
					platformGroup.setPosition(Positioner.getScaledX(1000), 0);
		    		platformGroup.setVisible(true);
		    		platformGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));
					
					currentGroup = 3;
				}
			}
		});
		
		AnimatedImage animImage;
		Texture texture;
		
		// Builds one icon per header slot at the same x as the matching button. Icons 1 to 3 use
		// their own frame times and loop delays.
		for (int i = 0; i < animatedIcons.length; ++i)
		{
			if (i == 1)
			{
				texture = Main.textureManager.getTexture("anim/calender");
				animImage = new AnimatedImage(texture, imageWidth, imageHeight, pad * (i + 1) + imageWidth * i, 970 - imageHeight, 300, 300, 0.3f);
				animImage.setDelayInLastFrame(true);
				animImage.setDelayAfterLoop(1.5f);
			}
			else if (i == 2)
			{
				texture = Main.textureManager.getTexture("anim/score");
				animImage = new AnimatedImage(texture, imageWidth, imageHeight, pad * (i + 1) + imageWidth * i, 970 - imageHeight, 300, 300, 0.1f);
				animImage.setDelayAfterLoop(1.5f);
			}
			else if (i == 3)
			{
				texture = Main.textureManager.getTexture("anim/platform");
				animImage = new AnimatedImage(texture, imageWidth, imageHeight, pad * (i + 1) + imageWidth * i, 970 - imageHeight, 300, 300, 0.2f);
				animImage.setDelayInLastFrame(true);
				animImage.setDelayAfterLoop(1.0f);
			}
			else
			{
				texture = new Texture("backanim.png");
				animImage = new AnimatedImage(texture, imageWidth, imageHeight, pad * (i + 1) + imageWidth * i, 970 - imageHeight, 300, 300, 8, 8, 0.08f);
			}

			// The origin is centred so the scale actions in selectAnimatedIcon grow and shrink the
			// icon around its middle.
			animImage.setOrigin(animImage.getWidth() / 2, animImage.getHeight() / 2);
			// Icons are added after the buttons and sit on top of them. With touch disabled, taps
			// fall through to the button images underneath.
			animImage.setTouchable(Touchable.disabled);
			animImage.setScale(0.7f);
			
			animatedIcons[i] = animImage;
			parentGroup.addActor(animImage);
		}
		
		// Only icon 0 starts here and keeps running. selectAnimatedIcon loops from index 1, so it
		// never stops this icon.
		animatedIcons[0].setScale(0.7f);
		animatedIcons[0].start(true, null);
		animatedIcons[0].setFinishFrame(0);
		animatedIcons[0].setDelayAfterLoop(3.0f);
		
		initDailyWeeklyTopList();
		initScoreTopList();
		initPlatformTopList();
		
		// Gives icon 1 its selected scale and starts it, to match currentGroup = 1.
		selectAnimatedIcon(1);
		
		// Repeats every second for the life of the app. updateRemainings does nothing while the
		// overlay is hidden, so the counts still drop but the labels are not updated.
		Timer.schedule(new Timer.Task() {
		    @Override
		    public void run() {
		    	if (dayRemaining > 0)
		    	{
		    		dayRemaining--;
		    	}
		    	
		    	if (weekRemaining > 0)
		    	{
		    		weekRemaining--;
		    	}
		    	
		    	updateRemainings();
		    }
		}, 1, 1);
	}
	
	/**
	 * Puts icons 1 to 3 back to their idle scale, stops them and resets them to frame 0, then
	 * scales up and restarts the icon for type. clearActions runs first so an unfinished scale
	 * tween from an earlier tap is cancelled and cannot override the new target.
	 */
	private static void selectAnimatedIcon(int type)
	{
		for (int i = 1; i < animatedIcons.length; ++i)
		{
			animatedIcons[i].clearActions();
			animatedIcons[i].addAction(Actions.scaleTo(notSelectedScale[i - 1], notSelectedScale[i - 1], 0.15f));
			animatedIcons[i].stop();
			animatedIcons[i].setFrame(0);
			
			if (type == i)
			{
				animatedIcons[type].addAction(Actions.scaleTo(selectedScale[i - 1], selectedScale[type - 1], 0.15f));
				animatedIcons[type].start(true, null);
			}
		}
	}
	
	/**
	 * Entry point for the overlay. The first call builds the UI into Main.topListGroup and runs
	 * showTopList 0.1 s later. Later calls show it straight away.
	 */
	public static void openTopList()
	{
		if (dailyWeeklyGroup == null)
		{
			init(Main.topListGroup);
			
			Timer.schedule(new Timer.Task() {
			    @Override
			    public void run() {
			    	showTopList();
			    }
			}, 0.1f);
		}
		else
		{
			showTopList();
		}
	}
	
	/**
	 * Slides the overlay in from the right and removes the wait screen when the move ends. It also
	 * sends the score report at most once per minute and reloads the active list.
	 */
	private static void showTopList()
	{
		SoundManager.playMenuEffect();
		
		Wait.showEmpty();
		
		Main.topListGroup.setVisible(true);
		Main.topListGroup.setPosition(Positioner.getScaledX(1000), 0);
		Main.topListGroup.addAction(
				Actions.sequence(
						Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut),
						new Action()
						{
						    public boolean act(float delta)
						    {
						    	Wait.hide();
						    	return true;
						    }
						}
					));
		
		// The flag is cleared before the request and restored by a one-shot 60-second timer.
		// Repeat opens inside that window skip sendTopListScore.
		if (canUpdateTopList)
		{
			canUpdateTopList = false;
			
			NetManager.sendTopListScore(0);
			
			Timer.schedule(new Timer.Task() {
			    @Override
			    public void run() {
			    	canUpdateTopList = true;
			    }
			}, 60.0f);
		}
		
		// Only the visible list is reloaded. The other list loads when its tab is tapped.
		if (currentGroup == 2)
		{
			loadScoreTopList();
		}
		
		if (currentGroup == 3)
		{
			loadPlatformTopList();
		}
		
		// Must run after setVisible(true) above, because updateRemainings only writes labels while
		// the overlay is visible.
		updateRemainings();
	}
	
	/**
	 * Rebuilds the ten today rows. Each row has five cells: rank, name, score, reward count and a
	 * gold icon. The reward cells are not kept in fields, so their text is fixed from the moment
	 * they are built.
	 */
	private static void createDayTable()
	{
		toplistTodayTable.clear();
		
		float imageHeight = 30;
		// The icon width comes from its height through getScaledYX. The count cell takes the rest
		// of a 200-unit slot.
		float imageWidth = imageHeight * Positioner.getScaledYX();
		
		for (int i = 0; i < 10; ++i)
		{
			// order
			todayOrders[i] = Positioner.Label(null, Generic.font_bold, String.valueOf(i + 1) + ".", 50, 30, 0, 0, 15, Align.left, Color.WHITE);
			todayOrders[i].label.setColor(blueColor);
			
			toplistTodayTable.add(todayOrders[i].label).width(Positioner.getScaledX(50)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(10));
			
			// name
			todayNames[i] = Positioner.Label(null, Generic.font_bold, "------", 450, 30, 0, 0, 15, Align.left, Color.WHITE);
			// Name and score stay hidden until updateScores fills the row. Only the rank number
			// shows at first.
			todayNames[i].setVisible(false);
			todayNames[i].label.setColor(blueColor);
			
			toplistTodayTable.add(todayNames[i].label).width(Positioner.getScaledX(450)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));
			
			// score
			todayScores[i] = Positioner.Label(null, Generic.font_bold, "00000", 150, 30, 0, 0, 15, Align.right, Color.WHITE);
			todayScores[i].setVisible(false);
			todayScores[i].label.setColor(blueColor);
			
			toplistTodayTable.add(todayScores[i].label).width(Positioner.getScaledX(150)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));
			
			// reward count
			toplistTodayTable.add(Positioner.Label(null, Generic.font_bold, String.valueOf(todayRewardCount[i]), 200 - imageWidth, 30, 0, 0, 15, Align.right, blueColor).label).width(Positioner.getScaledX(200 - imageWidth)).height(Positioner.getScaledY(35));

			// reward image
			toplistTodayTable.add(Positioner.Image(null, Generic.goldTexture, imageWidth, imageHeight, 0, 0, Scaling.fit).image).width(Positioner.getScaledX(imageWidth)).height(Positioner.getScaledY(35));

			toplistTodayTable.row();
		}
	}
	
	/**
	 * Same layout as createDayTable, for the week rows. The reward column shows three times
	 * todayRewardCount.
	 */
	private static void createWeekTable()
	{
		topListWeekTable.clear();
		
		float imageHeight = 30;
		float imageWidth = imageHeight * Positioner.getScaledYX();
		
		for (int i = 0; i < 10; ++i)
		{
			// order
			weekOrders[i] = Positioner.Label(null, Generic.font_bold, String.valueOf(i + 1) + ".", 50, 30, 0, 0, 15, Align.left, Color.WHITE);
			weekOrders[i].label.setColor(blueColor);

			topListWeekTable.add(weekOrders[i].label).width(Positioner.getScaledX(50)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(10));
			
			// name
			weekNames[i] = Positioner.Label(null, Generic.font_bold, "----------", 450, 30, 0, 0, 15, Align.left, Color.WHITE);
			weekNames[i].setVisible(false);
			weekNames[i].label.setColor(blueColor);

			topListWeekTable.add(weekNames[i].label).width(Positioner.getScaledX(450)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));
			
			// score
			weekScores[i] = Positioner.Label(null, Generic.font_bold, "00000", 150, 30, 0, 0, 15, Align.right, Color.WHITE);
			weekScores[i].setVisible(false);
			weekScores[i].label.setColor(blueColor);

			topListWeekTable.add(weekScores[i].label).width(Positioner.getScaledX(150)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));
			
			// reward count
			topListWeekTable.add(Positioner.Label(null, Generic.font_bold, String.valueOf(todayRewardCount[i] * 3), 200 - imageWidth, 30, 0, 0, 15, Align.right, blueColor).label).width(Positioner.getScaledX(200 - imageWidth)).height(Positioner.getScaledY(35));

			// reward image
			topListWeekTable.add(Positioner.Image(null, Generic.goldTexture, imageWidth, imageHeight, 0, 0, Scaling.fit).image).width(Positioner.getScaledX(imageWidth)).height(Positioner.getScaledY(35));
			
			topListWeekTable.row();
		}
	}
	
	/**
	 * Builds the daily/weekly panel. Both tables, both highlight images and both countdown labels
	 * sit at the same position, and the two tab labels switch which of each is visible.
	 */
	private static void initDailyWeeklyTopList()
	{
		// top
		Positioner.Image(dailyWeeklyGroup, Generic.missionsTopTexture, 1000, 120, 0, 10, Scaling.stretch);
		
		// title
		MyLabel titleLabel = Positioner.Label(dailyWeeklyGroup, Generic.font_bold, "  ", 800, 120, 100, 10, 25, Align.center, Color.WHITE, false);
		titleLabel.label.setWrap(true);
		titleLabel.setText(LanguageManager.getInstance().getString("dailyweeklytoplist"));
		
		// top
		float areaHeight = 520;
		// The 520-high area is centred in the content span. With topAreaHeight 700 this gives top
		// = 130 + 90 = 220.
		float top = topAreaTop + (topAreaHeight - areaHeight) / 2;
		
		selectTodayImage = Positioner.Image(dailyWeeklyGroup, Main.textureManager.getTexture("texture/selecttoday"), 950, areaHeight, 25, top, Scaling.stretch);
		selectWeekImage = Positioner.Image(dailyWeeklyGroup, Main.textureManager.getTexture("texture/selectweek"), 950, areaHeight, 25, top, Scaling.stretch);
		
		selectWeekImage.setVisible(false);
		
		toplistTodayTable = Positioner.createTable(900, 400, 50, 135 + top);
		dailyWeeklyGroup.addActor(toplistTodayTable);
		createDayTable();
		toplistTodayTable.align(Align.top);
		
		topListWeekTable = Positioner.createTable(900, 400, 50, 135 + top);
		dailyWeeklyGroup.addActor(topListWeekTable);
		createWeekTable();
		topListWeekTable.align(Align.top);
		topListWeekTable.setVisible(false);
		
		todayLabel = Positioner.Label(dailyWeeklyGroup, Generic.font_bold, LanguageManager.getInstance().getString("today"), 350, 50, 50, top + 15, 25, Align.left, Color.WHITE);
		thisWeekLabel = Positioner.Label(dailyWeeklyGroup, Generic.font_bold, LanguageManager.getInstance().getString("thisweek"), 350, 50, 600, top + 15, 25, Align.right, Color.WHITE);
		todayLabel.label.setColor(blueColor);
		
		todayRemainingLabel = Positioner.Label(dailyWeeklyGroup, Generic.font_bold, "00:00", 300, 20, 350, top + 90, 20, Align.center, Color.ORANGE);
		thisWeekRemainingLabel = Positioner.Label(dailyWeeklyGroup, Generic.font_bold, "00:00:00", 300, 20, 350, top + 90, 20, Align.center, Color.ORANGE);
		
		todayRemainingLabel.setVisible(false);
		thisWeekRemainingLabel.setVisible(false);
		
		// Shows the today table and its countdown (only while dayRemaining > 0), highlights this
		// tab and sets selectedTable so the timer updates the right label.
		todayLabel.label.addListener(new ClickListener() {
	    @Override
	    public void clicked(InputEvent event, float x, float y) {
	    	toplistTodayTable.setVisible(true);
	    	topListWeekTable.setVisible(false);
	    	
	    	todayLabel.label.setColor(blueColor);
	    	thisWeekLabel.label.setColor(Color.WHITE);
	    	
	    	todayRemainingLabel.setVisible(dayRemaining > 0);
	    	thisWeekRemainingLabel.setVisible(false);
	    	
	    	selectedTable = 0;
	    	selectTodayImage.setVisible(true);
	    	selectWeekImage.setVisible(false);
	    }
		});
	
		// Mirror of the today handler: shows the week table, its highlight and its countdown while
		// weekRemaining > 0.
		thisWeekLabel.label.addListener(new ClickListener() {
	    @Override
	    public void clicked(InputEvent event, float x, float y) {
	    	toplistTodayTable.setVisible(false);
	    	topListWeekTable.setVisible(true);
	    	
	    	todayLabel.label.setColor(Color.WHITE);
	    	thisWeekLabel.label.setColor(blueColor);
	    	
	    	todayRemainingLabel.setVisible(false);
	    	thisWeekRemainingLabel.setVisible(weekRemaining > 0);
	    	
	    	selectedTable = 1;
	    	selectTodayImage.setVisible(false);
	    	selectWeekImage.setVisible(true);
	    }
		});
	}
	
	/**
	 * Formats both countdowns and shows only the one for the selected table. It does nothing while
	 * the overlay is hidden.
	 */
	private static void updateRemainings()
	{
		if (Main.topListGroup.isVisible())
		{
			int d;
			int h;
			int m;
			int s;
			
			// week: days, hours, minutes, seconds
			s = weekRemaining;
			// Worked example: 200000 s gives d = 2 (172800 taken), h = 7 (25200 taken), m = 33 and
			// s = 20, which displays as 02:07:33:20.
			d = s / 86400;
			s -= d * 86400;
			h = s / 3600;
			s -= h * 3600;
			m = s / 60;
			s -= m * 60;
			
			thisWeekRemainingLabel.setText(String.format("%02d:%02d:%02d:%02d", d, h, m, s));
			
			// today: hours, minutes, seconds
			s = dayRemaining;
			// Hours are not wrapped at 24. For example, 3725 s displays as 01:02:05.
			h = s / 3600;
			s -= h * 3600;
			m = s / 60;
			s -= m * 60;
			
			todayRemainingLabel.setText(String.format("%02d:%02d:%02d", h, m, s));
			
			thisWeekRemainingLabel.setVisible(selectedTable == 1 && weekRemaining > 0);
			todayRemainingLabel.setVisible(selectedTable == 0 && dayRemaining > 0);
		}
	}

	/**
	 * Applies a server reply on the render thread. results must have at least nine entries,
	 * because indices 3, 7 and 8 are read before any length check. The rank rows are only
	 * refreshed when there are 29 or more entries.
	 */
	public static void updateScores(final String[] results)
	{
		// 7 - remaining seconds to the next day
		// 8 - remaining seconds to the next week
		// last 20 entries - today's top 10, then this week's top 10
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run()
			{
				Misc.parseString(results[3]);
				PrefManager.getCurrentDayTopScore();
				PrefManager.getCurrentWeekTopScore();
				
				dayRemaining = Misc.parseString(results[7]);
				weekRemaining = Misc.parseString(results[8]);
				
				// Run before the rank parsing so the countdown shows the new values even when the
				// reply is too short to carry rankings.
				updateRemainings();
				
				if (results.length >= 29)
				{
					int myID = PrefManager.getUserID();
					
					GameScore.TopPlayerData data;
					
					topPlayers.clear();
					String[] players;
					// The first of the final 20 entries are today's records, each split as
					// name-userID-score. Records with fewer than three parts are skipped, so the
					// list can hold fewer than ten.
					for (int i = results.length - 20; i < results.length - 10; ++i)
					{
						players = results[i].split("-");
						
						if (players.length >= 3)
						{
							data = new GameScore.TopPlayerData();
							
							data.name = players[0];
							data.score = Misc.parseString(players[2]);
							data.userID = Misc.parseString(players[1]);
							
							topPlayers.add(data);
						}
					}
					
					Collections.sort(topPlayers, new Comparator<GameScore.TopPlayerData>() {
					    public int compare(GameScore.TopPlayerData data1, GameScore.TopPlayerData data2) {
					        // Sorts by score from high to low. This comparator never returns 0, so
					        // the order of equal scores is not defined.
					        return data1.score < data2.score ? 1 : -1;
					    }
					});
					
					// Only as many rows as were parsed are rewritten. Rows past that count keep
					// whatever they showed before.
					for (int i = 0; i < topPlayers.size(); ++i)
					{
						data = topPlayers.get(i);
						
						todayNames[i].setText(data.name);
						todayScores[i].setText(String.valueOf(data.score));
						
						todayNames[i].setVisible(true);
						todayScores[i].setVisible(true);
						
						// Colours are set in every branch because the label objects are reused
						// from one reply to the next. Without that, an old orange highlight would
						// stay on another player's row.
						if (data.userID == myID)
						{
							todayOrders[i].label.setColor(Color.ORANGE);
							todayNames[i].label.setColor(Color.ORANGE);
							todayScores[i].label.setColor(Color.ORANGE);
						}
						else if (data.userID == 0)
						{
							todayOrders[i].label.setColor(blueColor);
							
							todayNames[i].setVisible(false);
							todayScores[i].setVisible(false);
						}
						else
						{
							todayOrders[i].label.setColor(blueColor);
							todayNames[i].label.setColor(blueColor);
							todayScores[i].label.setColor(blueColor);
						}
					}
					
					// weekly
					GameScore.TopPlayerData weekData;
					
					topPlayers.clear();
					
					// The last ten entries are this week's records. They are parsed, sorted and
					// shown the same way as today's records.
					for (int i = results.length - 10; i < results.length; ++i)
					{
						players = results[i].split("-");
						
						if (players.length >= 3)
						{
							weekData = new GameScore.TopPlayerData();
							
							weekData.name = players[0];
							weekData.score = Misc.parseString(players[2]);
							weekData.userID = Misc.parseString(players[1]);
							
							topPlayers.add(weekData);
						}
					}
					
					Collections.sort(topPlayers, new Comparator<GameScore.TopPlayerData>() {
					    public int compare(GameScore.TopPlayerData data1, GameScore.TopPlayerData data2) {
					        return data1.score < data2.score ? 1 : -1;
					    }
					});
					
					for (int i = 0; i < topPlayers.size(); ++i)
					{
						weekData = topPlayers.get(i);
						
						weekNames[i].setText(weekData.name);
						weekScores[i].setText(String.valueOf(weekData.score));
						
						weekNames[i].setVisible(true);
						weekScores[i].setVisible(true);
						
						if (weekData.userID == myID)
						{
							weekOrders[i].label.setColor(Color.ORANGE);
							weekNames[i].label.setColor(Color.ORANGE);
							weekScores[i].label.setColor(Color.ORANGE);
						}
						else if (weekData.userID == 0)
						{
							weekOrders[i].label.setColor(blueColor);
							
							weekNames[i].setVisible(false);
							weekScores[i].setVisible(false);
						}
						else
						{
							weekOrders[i].label.setColor(blueColor);
							weekNames[i].label.setColor(blueColor);
							weekScores[i].label.setColor(blueColor);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Reward by overall daily position. Ranks up to 10 get 0, ranks 11 to 999 fall from 250 by
	 * integer steps, and 1000 and above get 50. Examples: 11 gives 250 (because 200 / 1000
	 * truncates to 0), 510 gives 150, 999 gives 53.
	 */
	public static int getTodayRewardCount(int pos)
	{
		int maxPos = 1000;
		int result = 50;
		int maxReward = 250;
		
		if (pos <= 10)
		{
			result = 0;
		}
		else if (pos < maxPos)
		{
			result = maxReward - (pos - 10) * 200 / maxPos;
		}
		
		return result;
	}

	/**
	 * Weekly version of getTodayRewardCount, with a range up to 5000 and a maximum of 1000.
	 * Examples: 11 gives 1000, 2510 gives 1000 - 475 = 525, 4999 gives 53, 5000 and above give 50.
	 */
	public static int getWeekRewardCount(int pos)
	{
		int maxPos = 5000;
		int result = 50;
		int maxReward = 1000;
		
		if (pos <= 10)
		{
			result = 0;
		}
		else if (pos < maxPos)
		{
			result = maxReward - (pos - 10) * 950 / maxPos;
		}
		
		return result;
	}
	
	/**
	 * Builds the score panel. The 50 rows go into scoreListTable, which sits in a ScrollPane that
	 * scrolls vertically only, and the pane is held by a fixed outer table sized to the area minus
	 * 40.
	 */
	private static void initScoreTopList()
	{
		// top
		Positioner.Image(scoreGroup, Generic.missionsTopTexture, 1000, 120, 0, 10, Scaling.stretch);
		
		// title
		MyLabel titleLabel = Positioner.Label(scoreGroup, Generic.font_bold, "   ", 800, 120, 100, 10, 25, Align.center, Color.WHITE, false);
		titleLabel.label.setWrap(true);
		titleLabel.setText(LanguageManager.getInstance().getString("scoretoplist"));
		
		// top
		float areaHeight = 580;
		// The 580-high area centred in a 700 span gives top = 130 + 60 = 190.
		float top = topAreaTop + (topAreaHeight - areaHeight) / 2;
		Positioner.Image(scoreGroup, Main.textureManager.getTexture("texture/toplisttable"), 950, areaHeight, 25, top, Scaling.stretch);
		
		scoreListTable = Positioner.createTable(900, areaHeight - 40, 50, 20 + top);
		Table mainST = Positioner.createTable(900, areaHeight - 40, 50, 20 + top);
		scoreListTable.align(Align.top);
		
		createScoreTable();
		
		ScrollPane sp = new ScrollPane(scoreListTable);
		sp.setScrollingDisabled(true, false);
		
		mainST.add(sp).row();
		
		scoreGroup.addActor(mainST);
	}
	
	/**
	 * Creates the 50 rank, name and score rows. Names start as dashes and scores as 0 until
	 * updateScoreTopList fills them.
	 */
	private static void createScoreTable()
	{
		scoreListTable.clear();
		
		// order name score
		for (int i = 0; i < NUMBER_OF_TOPLIST; ++i)
		{
			scoreOrders[i] = Positioner.Label(null, Generic.font_bold, String.valueOf(i + 1) + ".", 80, 30, 0, 0, 20, Align.left, Color.WHITE);
			scoreOrders[i].label.setColor(blueColor);
			
			scoreListTable.add(scoreOrders[i].label).width(Positioner.getScaledX(80)).height(Positioner.getScaledY(40)).padRight(Positioner.getScaledX(10));
			
			scoreNames[i] = Positioner.Label(null, Generic.font_bold, "-----", 600, 30, 0, 0, 20, Align.left, Color.WHITE);
			scoreNames[i].label.setColor(blueColor);
			
			scoreListTable.add(scoreNames[i].label).width(Positioner.getScaledX(600)).height(Positioner.getScaledY(40)).padRight(Positioner.getScaledX(20));
			
			scoreScores[i] = Positioner.Label(null, Generic.font_bold, "0", 210, 30, 0, 0, 20, Align.right, Color.WHITE);
			scoreScores[i].label.setColor(blueColor);
			
			scoreListTable.add(scoreScores[i].label).width(Positioner.getScaledX(190)).height(Positioner.getScaledY(40));
			
			
			// row
			scoreListTable.row();
		}
	}
	
	/**
	 * Requests a new score list only when at least five minutes have passed since the last
	 * request. For example, with a last request at minute 120, minute 124 is skipped and minute
	 * 125 sends a request and stores 125.
	 */
	private static void loadScoreTopList()
	{
		int currentMinute = Misc.GetCurrentMinute();
		
		if (currentMinute >= lastScoreLoadMinute + 5)
		{
			lastScoreLoadMinute = currentMinute;
			
			NetManager.getTopList(NetManager.TOP_SCORE);
		}
	}
	
	/**
	 * Parses a slash-separated reply of name-userID-score records on the render thread. Fewer than
	 * 70 records leave the labels as they were, but topPlayers is still cleared. Reading 50 rows
	 * also requires at least 50 records that split into three or more parts.
	 */
	public static void updateScoreTopList(final String result)
	{
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run()
			{
				int myID = PrefManager.getUserID();
				
				String[] results = result.split("/");
				
				GameScore.TopPlayerData data;
				
				topPlayers.clear();
				
				if (results.length >= 70)
				{
					String[] params;
					
					for (int i = 0; i < results.length; ++i)
					{
						params = results[i].split("-");
						
						if (params.length >= 3)
						{
							data = new GameScore.TopPlayerData();
							
							data.name = params[0];
							data.score = Misc.parseString(params[2]);
							data.userID = Misc.parseString(params[1]);
							
							topPlayers.add(data);
						}
					}
					
					Collections.sort(topPlayers, new Comparator<GameScore.TopPlayerData>() {
					    public int compare(GameScore.TopPlayerData data1, GameScore.TopPlayerData data2) {
					        // This comparator returns 0 for equal scores, and Collections.sort is
					        // stable, so tied records keep the order they had in the reply.
					        if (data1.score == data2.score)
					            return 0;
					        return data1.score < data2.score ? 1 : -1;
					    }
					});
					
					for (int i = 0; i < NUMBER_OF_TOPLIST; ++i)
					{
						data = topPlayers.get(i);
						
						scoreNames[i].setText(data.name);
						scoreScores[i].setText(String.valueOf(data.score));
						
						// Every branch sets all three colours, because a row that was orange for
						// the local player in an earlier list must go back to blue.
						if (data.userID == myID)
						{
							scoreOrders[i].label.setColor(Color.ORANGE);
							scoreNames[i].label.setColor(Color.ORANGE);
							scoreScores[i].label.setColor(Color.ORANGE);
						}
						else if (data.userID == 0)
						{
							scoreNames[i].setText("-----");
							scoreOrders[i].label.setColor(blueColor);
							scoreNames[i].label.setColor(blueColor);
							scoreScores[i].label.setColor(blueColor);
						}
						else
						{
							scoreOrders[i].label.setColor(blueColor);
							scoreNames[i].label.setColor(blueColor);
							scoreScores[i].label.setColor(blueColor);
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the platform panel, with the same scrolling layout and sizes as initScoreTopList.
	 */
	private static void initPlatformTopList()
	{
		// top
		Positioner.Image(platformGroup, Generic.missionsTopTexture, 1000, 120, 0, 10, Scaling.stretch);
		
		// title
		MyLabel titleLabel = Positioner.Label(platformGroup, Generic.font_bold, "   ", 800, 120, 100, 10, 25, Align.center, Color.WHITE, false);
		titleLabel.label.setWrap(true);
		titleLabel.setText(LanguageManager.getInstance().getString("platformtoplist"));
		
		// top
		float areaHeight = 580;
		float top = topAreaTop + (topAreaHeight - areaHeight) / 2;
		Positioner.Image(platformGroup, Main.textureManager.getTexture("texture/toplisttable"), 950, areaHeight, 25, top, Scaling.stretch);
		
		platformListTable = Positioner.createTable(900, areaHeight - 40, 50, 20 + top);
		Table mainST = Positioner.createTable(900, areaHeight - 40, 50, 20 + top);
		platformListTable.align(Align.top);
		
		createPlatformTable();
		
		ScrollPane sp = new ScrollPane(platformListTable);
		sp.setScrollingDisabled(true, false);
		
		mainST.add(sp).row();
		
		platformGroup.addActor(mainST);
	}
	
	/**
	 * Creates the 50 platform rows with the same cells and placeholders as createScoreTable.
	 */
	private static void createPlatformTable()
	{
		platformListTable.clear();
		
		// order name score
		for (int i = 0; i < NUMBER_OF_TOPLIST; ++i)
		{
			platformOrders[i] = Positioner.Label(null, Generic.font_bold, String.valueOf(i + 1) + ".", 80, 30, 0, 0, 20, Align.left, Color.WHITE);
			platformOrders[i].label.setColor(blueColor);
			
			platformListTable.add(platformOrders[i].label).width(Positioner.getScaledX(80)).height(Positioner.getScaledY(40)).padRight(Positioner.getScaledX(10));
			
			platformNames[i] = Positioner.Label(null, Generic.font_bold, "-----", 600, 30, 0, 0, 20, Align.left, Color.WHITE);
			platformNames[i].label.setColor(blueColor);
			
			platformListTable.add(platformNames[i].label).width(Positioner.getScaledX(600)).height(Positioner.getScaledY(40)).padRight(Positioner.getScaledX(20));
			
			platformScores[i] = Positioner.Label(null, Generic.font_bold, "0", 210, 30, 0, 0, 20, Align.right, Color.WHITE);
			platformScores[i].label.setColor(blueColor);
			
			platformListTable.add(platformScores[i].label).width(Positioner.getScaledX(190)).height(Positioner.getScaledY(40));
			
			
			// row
			platformListTable.row();
		}
	}
	
	/**
	 * Same five-minute limit as loadScoreTopList, using its own stamp, so the two lists are
	 * limited separately.
	 */
	private static void loadPlatformTopList()
	{
		int currentMinute = Misc.GetCurrentMinute();
		
		if (currentMinute >= lastPlatformLoadMinute + 5)
		{
			lastPlatformLoadMinute = currentMinute;
			
			NetManager.getTopList(NetManager.TOP_PLATFORM);
		}
	}
	
	/**
	 * Mirror of updateScoreTopList for the platform list. It has the same 70-record threshold, the
	 * same 50-record need and the same stable tie order.
	 */
	public static void updatePlatformTopList(final String result)
	{
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run()
			{
				int myID = PrefManager.getUserID();
				
				String[] results = result.split("/");
				
				GameScore.TopPlayerData data;
				
				topPlayers.clear();
				
				if (results.length >= 70)
				{
					String[] params;
					
					for (int i = 0; i < results.length; ++i)
					{
						params = results[i].split("-");
						
						if (params.length >= 3)
						{
							data = new GameScore.TopPlayerData();
							
							data.name = params[0];
							data.score = Misc.parseString(params[2]);
							data.userID = Misc.parseString(params[1]);
							
							topPlayers.add(data);
						}
					}
					
					Collections.sort(topPlayers, new Comparator<GameScore.TopPlayerData>() {
					    public int compare(GameScore.TopPlayerData data1, GameScore.TopPlayerData data2) {
					        if (data1.score == data2.score)
					            return 0;
					        return data1.score < data2.score ? 1 : -1;
					    }
					});
					
					for (int i = 0; i < NUMBER_OF_TOPLIST; ++i)
					{
						data = topPlayers.get(i);
						
						platformNames[i].setText(data.name);
						platformScores[i].setText(String.valueOf(data.score));
						
						// The local player's row is orange. Other rows are reset to blue because
						// the labels are reused.
						if (data.userID == myID)
						{
							platformOrders[i].label.setColor(Color.ORANGE);
							platformNames[i].label.setColor(Color.ORANGE);
							platformScores[i].label.setColor(Color.ORANGE);
						}
						else if (data.userID == 0)
						{
							platformNames[i].setText("-----");
							platformOrders[i].label.setColor(blueColor);
							platformNames[i].label.setColor(blueColor);
							platformScores[i].label.setColor(blueColor);
						}
						else
						{
							platformOrders[i].label.setColor(blueColor);
							platformNames[i].label.setColor(blueColor);
							platformScores[i].label.setColor(blueColor);
						}
					}
				}
			}
		});
	}
}
