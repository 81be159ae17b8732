/*
 * Builds and drives the end-of-run score screen, which counts up the run's gold and score, offers
 * a video reward that multiplies the gold, and shows today's and this week's top-ten lists with
 * countdowns to their reset. init builds every actor once and must run before showScore, hideScore
 * or updateScores, since all of them use the fields it fills. showScore starts a fast timer that
 * animates the counters, while a one-second timer started in init counts both reset countdowns
 * down. updateScores takes a server result array, fills the two ten-row tables, and highlights the
 * local player's row.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.BannerManager;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelWithBackGround;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TimeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameScore
{
	/**
	 * Scratch list shared by the whole class: updateScores clears and refills it first with
	 * today's entries, then with this week's, so after an update it holds the weekly list.
	 */
	public static ArrayList<TopPlayerData> topPlayers = new ArrayList<>();
	private static Color blueColor = new Color(0, 0.4f, 0.6f, 1);


	/**
	 * One parsed leaderboard entry; a userID of 0 marks an empty slot whose name and score are
	 * hidden.
	 */
	public static class TopPlayerData
	{
		public String name;
		public int userID;
		public int score;
	}

	/**
	 * Count-up progress from 60 / toGold up to 60; the shown gold is goldCounter * toGold / 60, so
	 * reaching 60 shows the full amount.
	 */
	private int goldCounter;
	private int toGold;
	private int collectedGold;
	private MyLabel topText;
	private LabelWithBackGround topScoreText;
	private Group topGroup;
	private MyLabel scoreText, goldText, platformText;
	private Group scoreGroup;
	private int goldMultiplier;
	private Timer.Task scoreTimer;
	private MyImage selectTodayImage;
	private MyImage selectWeekImage;
	private Table toplistTodayTable;
	private Table topListWeekTable;
	private MyLabel todayMyNameLabel;
	private MyLabel todayMyOrderLabel;
	private MyLabel weekMyNameLabel;
	private MyLabel weekMyOrderLabel;
	private MyLabel todayLabel, thisWeekLabel;
	private MyLabel todayMyScoreLabel;
	private MyLabel todayMyRewardCount;
	private MyLabel weekMyScoreLabel;
	private MyLabel weekMyRewardCount;
	private MyLabel todayRemainingLabel;
	private MyLabel thisWeekRemainingLabel;
	private MyLabel[] todayOrders = new MyLabel[10];
	private MyLabel[] todayNames = new MyLabel[10];
	private MyLabel[] todayScores = new MyLabel[10];

	private AnimatedImage videoAnimation;
	private AnimatedImage x2Animation;

	private MyLabel[] weekOrders = new MyLabel[10];
	private MyLabel[] weekNames = new MyLabel[10];
	private MyLabel[] weekScores = new MyLabel[10];
	public MyImage doubleUpBackImage;
	public MyImage doubleUpXImage;
	private MyLabel doubleUpLabel;
	private int selectedTable = 0; // 0-today 1-week
	/**
	 * Starts at -1 so that the first visible showDoubleUp always loads a multiplier texture,
	 * whatever goldMultiplier is.
	 */
	private int oldGoldMultiplier = -1;
	private static MyImage todayMyRewardImage;
	private static MyImage weekMyRewardImage;
	public MyImage awardWarningImage;

	private Texture[] todayRewardImages = new Texture[]
	{ Generic.leafTexture, Generic.superHeroTexture, Generic.leafTexture, Generic.superHeroTexture, Generic.leafTexture, Generic.superHeroTexture, Generic.goldTexture, Generic.goldTexture, Generic.goldTexture, Generic.goldTexture, Generic.goldTexture };
	/**
	 * Seconds left until the daily list resets, set by updateScores and lowered by one each
	 * second, stopping at zero.
	 */
	private int dayRemaining;
	/**
	 * Seconds left until the weekly list resets, handled the same way as dayRemaining.
	 */
	private int weekRemaining;
	/**
	 * Score passed to showScore; the count-up adds its bonus to this base on every tick.
	 */
	private int startScore;

	/**
	 * Empty hook run after hideScore when the play button is pressed; a subclass can override it
	 * to resume play.
	 */
	public void onContinue()
	{}

	/**
	 * Empty hook run after hideScore when the home button is pressed.
	 */
	public void onBackHome()
	{}

	/**
	 * Undoes showScore: stops the gold count-up if it is still running, stops both animations and
	 * shows the gamer images that showScore hid. The one-second countdown timer keeps running.
	 */
	public void hideScore()
	{
		if(scoreTimer != null)
		{
			scoreTimer.cancel();
		}

		videoAnimation.stop();
		x2Animation.stop();
		scoreGroup.setVisible(false);
		Main.gamer.moveImage.setVisible(true);
		Main.gamer.backgroundImage.setVisible(true);
	}

	/**
	 * Shows or hides the whole double-up strip together. The multiplier texture is reloaded only
	 * when goldMultiplier has changed since the last load; for example, a multiplier of 4 loads
	 * "texture/x5".
	 */
	private void showDoubleUp(boolean visible)
	{
		doubleUpBackImage.setVisible(visible);
		doubleUpXImage.setVisible(visible);
		doubleUpLabel.setVisible(visible);

		videoAnimation.setVisible(visible);
		x2Animation.setVisible(visible);

		if(visible && goldMultiplier != oldGoldMultiplier)
		{
			oldGoldMultiplier = goldMultiplier;
			doubleUpXImage.setImage(Main.textureManager.getTexture("texture/x" + (goldMultiplier + 1)));
		}

	}

	/**
	 * Builds the score screen in the 1000-unit layout used by the Positioner calls, adds it hidden
	 * to parentGroup, starts the countdown timer and builds the top-score group. It is meant to
	 * run once, since each call adds new actors and another repeating timer.
	 */
	public void init(Group parentGroup)
	{
		scoreGroup = new Group();
		Positioner.Image(scoreGroup, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
		Positioner.Image(scoreGroup, Main.textureManager.getTexture("box/giftback"), 1000, 1000, 0, 0, Scaling.stretch);

		Positioner.Label(scoreGroup, Generic.font_bold, LanguageManager.getInstance().getString("scoreuppercase"), 500, 50, 100, 30, 30, Align.left, Color.WHITE);
		Positioner.Label(scoreGroup, Generic.font_bold, LanguageManager.getInstance().getString("golduppercase"), 500, 50, 100, 90, 30, Align.left, Color.WHITE);
		Positioner.Label(scoreGroup, Generic.font_bold, LanguageManager.getInstance().getString("platformuppercase"), 500, 50, 100, 150, 30, Align.left, Color.WHITE);

		scoreText = Positioner.Label(scoreGroup, Generic.font_bold, "", 300, 50, 600, 30, 30, Align.right, Color.WHITE);
		goldText = Positioner.Label(scoreGroup, Generic.font_bold, "", 300, 50, 600, 90, 30, Align.right, Color.WHITE);
		platformText = Positioner.Label(scoreGroup, Generic.font_bold, "", 300, 50, 600, 150, 30, Align.right, Color.WHITE);

		float videoAnimHeight = 80;
		float videoAnimWidth = videoAnimHeight * Positioner.getScaledYX();
		doubleUpBackImage = Positioner.Image(scoreGroup, Main.textureManager.getTexture("texture/doubleupback"), 950, videoAnimHeight, 25, 210, Scaling.stretch, new Runnable()
		{
			@Override
			public void run()
			{
				// The reward runs only through RewardManager's callback, but the strip is hidden
				// at once so it cannot be pressed twice while the video is playing.
				RewardManager.showVideo(new Runnable()
				{
					@Override
					public void run()
					{
						// Grants collectedGold * goldMultiplier more gold on top of what the run
						// already earned; for example, 200 gold with a multiplier of 4 adds 800.
						PrefManager.addGold(collectedGold * goldMultiplier);
						YouGetMenu.setGift(YouGetMenu.GOLD, collectedGold * goldMultiplier);
						YouGetMenu.showYouGet();

						// Only a boosted multiplier stamps "gamescorex2"; showScore compares the
						// time since this stamp with 60 * 60 before it offers another boost.
						if(goldMultiplier > 1)
						{
							TimeManager.setTime("gamescorex2");
						}
						PrefManager.addPrefInt("gamescoredouble", 1);

					}
				});
				showDoubleUp(false);
			}
		});

		videoAnimation = new AnimatedImage(Main.textureManager.getTexture("anim/video"), videoAnimWidth, videoAnimHeight, 920 - videoAnimWidth, 210, 300, 300, 6, 18, 0.1f);
		scoreGroup.addActor(videoAnimation);
		// The animation and the multiplier image sit above the back image, so they are made
		// untouchable to let clicks reach its listener.
		videoAnimation.setTouchable(Touchable.disabled);
		doubleUpXImage = Positioner.Image(scoreGroup, Main.textureManager.getTexture("texture/x2"), videoAnimWidth, videoAnimHeight, 80, 210, Scaling.stretch);
		doubleUpXImage.image.setTouchable(Touchable.disabled);

		x2Animation = new AnimatedImage(Main.textureManager.getTexture("anim/shine"), videoAnimWidth, videoAnimHeight, 80, 210, 300, 300, 3, 9, 0.1f);
		scoreGroup.addActor(x2Animation);
		x2Animation.setTouchable(Touchable.disabled);

		// Fills the space between the multiplier image on the left and the video animation on the
		// right: it starts at 80 + videoAnimWidth and is 840 - 2 * videoAnimWidth wide.
		doubleUpLabel = Positioner.Label(scoreGroup, Generic.font_bold, "   ", 840 - 2 * videoAnimWidth, 80, 80 + videoAnimWidth, 210, 20, Align.center, Color.YELLOW);
		doubleUpLabel.label.setTouchable(Touchable.disabled);

		// Two overlapping highlight images for the selected tab; the tab listeners toggle which
		// one is visible.
		selectTodayImage = Positioner.Image(scoreGroup, Main.textureManager.getTexture("texture/selecttoday"), 950, 520, 25, 300, Scaling.stretch);
		selectWeekImage = Positioner.Image(scoreGroup, Main.textureManager.getTexture("texture/selectweek"), 950, 520, 25, 300, Scaling.stretch);
		selectWeekImage.setVisible(false);

		toplistTodayTable = Positioner.createTable(900, 400, 50, 435);
		scoreGroup.addActor(toplistTodayTable);
		createDayTable();
		toplistTodayTable.align(Align.top);

		topListWeekTable = Positioner.createTable(900, 400, 50, 435);
		scoreGroup.addActor(topListWeekTable);
		createWeekTable();
		topListWeekTable.align(Align.top);
		// The today table is shown first, which matches selectedTable starting at 0 and todayLabel
		// starting blue.
		topListWeekTable.setVisible(false);

		todayLabel = Positioner.Label(scoreGroup, Generic.font_bold, LanguageManager.getInstance().getString("today"), 350, 50, 50, 315, 25, Align.left, Color.WHITE);
		thisWeekLabel = Positioner.Label(scoreGroup, Generic.font_bold, LanguageManager.getInstance().getString("thisweek"), 350, 50, 600, 315, 25, Align.right, Color.WHITE);
		todayLabel.label.setColor(blueColor);

		todayRemainingLabel = Positioner.Label(scoreGroup, Generic.font_bold, "00:00:00", 300, 20, 350, 390, 20, Align.center, Color.ORANGE);
		thisWeekRemainingLabel = Positioner.Label(scoreGroup, Generic.font_bold, "00:00:00:00", 300, 20, 350, 390, 20, Align.center, Color.ORANGE);

		// Both countdowns stay hidden until updateRemainings finds a positive remaining time for
		// the selected tab.
		todayRemainingLabel.setVisible(false);
		thisWeekRemainingLabel.setVisible(false);

		// Switches to the daily tab and keeps the tables, label colours, highlight and countdown
		// consistent with selectedTable, which updateRemainings reads every second.
		todayLabel.label.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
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

		thisWeekLabel.label.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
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

		// Sizes the five bottom-button slots: height follows width through getScaledYX and is
		// capped at 140. Example: with getScaledYX = 1, height 180 is capped to 140, width becomes
		// 140 and gap = (1000 - 700) / 5 = 60.
		float width = 180;
		float height = width / Positioner.getScaledYX();
		if(height > 140)
		{
			height = 140;
			width = height * Positioner.getScaledYX();
		}

		// Four gaps and five widths fill 1000 - gap, so a gap is also left on the right. With
		// width 180, gap is 20, the buttons start at 20, 220 and 420, and the double-width play
		// button spans 620 to 980.
		float gap = (1000 - 5 * width) / 5;

		Positioner.Image(scoreGroup, Generic.buttonBackTexture, width, height, gap, 970 - height, Scaling.stretch, new Runnable()
		{
			@Override
			public void run()
			{
				hideScore();
				onBackHome();
			}
		});

		// Each icon is drawn over its button back and made untouchable, so the press reaches the
		// button below it.
		Positioner.Image(scoreGroup, Main.textureManager.getTexture("texture/home"), width, height * 0.7f, gap, 970 - height * 0.85f, Scaling.fit).image.setTouchable(Touchable.disabled);

		Positioner.Image(scoreGroup, Generic.buttonBackTexture, width, height, 2 * gap + width, 970 - height, Scaling.stretch, new Runnable()
		{
			@Override
			public void run()
			{
				MyInfo.openMyInfo();
			}
		});

		Positioner.Image(scoreGroup, Main.textureManager.getTexture("new/hero"), width, height * 0.8f, 2 * gap + width, 970 - height * 0.9f, Scaling.fit).image.setTouchable(Touchable.disabled);

		Positioner.Image(scoreGroup, Generic.buttonBackTexture, width, height, 3 * gap + 2 * width, 970 - height, Scaling.stretch, new Runnable()
		{
			@Override
			public void run()
			{
				MissionsPage.openMissions(null);
			}
		});

		Positioner.Image(scoreGroup, Generic.missionsTexture, width, height * 0.8f, 3 * gap + 2 * width, 970 - height * 0.9f, Scaling.fit).image.setTouchable(Touchable.disabled);


		// Small warning badge on the missions button, placed at 0.6 of its width; it starts hidden
		// and is centred on its origin so it scales around its middle.
		awardWarningImage = Positioner.Image(scoreGroup, Generic.warningTexture, width*0.3f, height*0.3f, 3 * gap + 2 * width+0.6f*width, 970 - height * 0.9f, Scaling.fit);
		awardWarningImage.image.setTouchable(Touchable.disabled);
		awardWarningImage.setVisible(false);
		awardWarningImage.image.setOrigin(Align.center);


		Positioner.Image(scoreGroup, Main.textureManager.getTexture("texture/buttonbackx2"), width * 2, height, 4 * gap + 3 * width, 970 - height, Scaling.stretch, new Runnable()
		{
			@Override
			public void run()
			{
				hideScore();
				onContinue();
			}
		});

		Positioner.Image(scoreGroup, Main.textureManager.getTexture("new/play"), width * 2, height * 0.8f, 4 * gap + 3 * width, 970 - height * 0.9f, Scaling.fit).image.setTouchable(Touchable.disabled);

		scoreGroup.setVisible(false);
		parentGroup.addActor(scoreGroup);

		// Starts after one second and repeats every second, for as long as the app runs, even
		// while the screen is hidden; updateRemainings skips the labels unless the score group is
		// visible.
		Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				if(dayRemaining > 0)
				{
					dayRemaining--;
				}
				if(weekRemaining > 0)
				{
					weekRemaining--;
				}

				updateRemainings();
			}
		}, 1, 1);

		initTop(parentGroup);
	}

	/**
	 * Builds a separate hidden group with a "TOP SCORE" banner. Its height is worked out from the
	 * texture's aspect ratio and getScaledYX, so the banner keeps its shape at a width of 800.
	 */
	private void initTop(Group parentGroup)
	{
		topGroup = new Group();
		Positioner.Image(topGroup, Generic.mainBackTexture, 1000, 1000, 0, 0, Scaling.stretch);

		float width = 800;
		float height = width / (Positioner.getScaledYX() * Misc.getTextureRatio(Main.textureManager.getTexture("texture/top")));
		float top = 1000 * 0.25f;

		Positioner.Image(topGroup, Main.textureManager.getTexture("texture/top"), width, height, 500 - width / 2f, top, Scaling.stretch);
		topText = Positioner.Label(topGroup, Generic.font_bold, "TOP SCORE", width * 0.46f, height * 0.35f, 500 - width / 2f + 0.29f * width, top + height * 0.2f, 50, Align.center, Color.WHITE);

		topScoreText = new LabelWithBackGround(topGroup, Generic.font_bold, "2545", 800, 100, 100, top + height + 100, 50, Align.center, Color.WHITE, true);
		topScoreText.backImage.image.getColor().a = 0.3f;

		parentGroup.addActor(topGroup);
		topGroup.setVisible(false);
	}

	/**
	 * Rebuilds the ten daily rows, each holding rank, name, score, reward amount and gold icon.
	 * Labels are made with a null parent so that the table holds them. Names and scores stay
	 * hidden until updateScores fills them.
	 */
	private void createDayTable()
	{
		toplistTodayTable.clear();
		float imageHeight = 30;
		float imageWidth = imageHeight * Positioner.getScaledYX();

		for(int count = 0; count < 10; count++)
		{
			todayOrders[count] = Positioner.Label(null, Generic.font_bold, (count + 1) + ".", 50, 30, 0, 0, 15, Align.left, Color.WHITE);
			todayOrders[count].label.setColor(blueColor);
			toplistTodayTable.add(todayOrders[count].label).width(Positioner.getScaledX(50)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(10));
			todayNames[count] = Positioner.Label(null, Generic.font_bold, "------", 450, 30, 0, 0, 15, Align.left, Color.WHITE);
			todayNames[count].setVisible(false);
			todayNames[count].label.setColor(blueColor);
			toplistTodayTable.add(todayNames[count].label).width(Positioner.getScaledX(450)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));
			todayScores[count] = Positioner.Label(null, Generic.font_bold, "00000", 150, 30, 0, 0, 15, Align.right, Color.WHITE);
			todayScores[count].setVisible(false);
			todayScores[count].label.setColor(blueColor);
			toplistTodayTable.add(todayScores[count].label).width(Positioner.getScaledX(150)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));

			// The reward column is fixed when the table is built from TopList.todayRewardCount;
			// updateScores never changes it.
			toplistTodayTable.add(Positioner.Label(null, Generic.font_bold, String.valueOf(TopList.todayRewardCount[count]), 200 - imageWidth, 30, 0, 0, 15, Align.right, blueColor).label).width(Positioner.getScaledX(200 - imageWidth)).height(Positioner.getScaledY(35));
			toplistTodayTable.add(Positioner.Image(null, Generic.goldTexture, imageWidth, imageHeight, 0, 0, Scaling.fit).image).width(Positioner.getScaledX(imageWidth)).height(Positioner.getScaledY(35));

			toplistTodayTable.row();
		}
	}

	/**
	 * Same layout as createDayTable but for the weekly list, with the arrays that updateScores
	 * fills for this week.
	 */
	private void createWeekTable()
	{
		topListWeekTable.clear();
		float imageHeight = 30;
		float imageWidth = imageHeight * Positioner.getScaledYX();

		for(int count = 0; count < 10; count++)
		{
			weekOrders[count] = Positioner.Label(null, Generic.font_bold, (count + 1) + ".", 50, 30, 0, 0, 15, Align.left, Color.WHITE);
			weekOrders[count].label.setColor(blueColor);
			topListWeekTable.add(weekOrders[count].label).width(Positioner.getScaledX(50)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(10));
			weekNames[count] = Positioner.Label(null, Generic.font_bold, "----------", 450, 30, 0, 0, 15, Align.left, Color.WHITE);
			weekNames[count].setVisible(false);
			weekNames[count].label.setColor(blueColor);
			topListWeekTable.add(weekNames[count].label).width(Positioner.getScaledX(450)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));
			weekScores[count] = Positioner.Label(null, Generic.font_bold, "00000", 150, 30, 0, 0, 15, Align.right, Color.WHITE);
			weekScores[count].setVisible(false);
			weekScores[count].label.setColor(blueColor);
			topListWeekTable.add(weekScores[count].label).width(Positioner.getScaledX(150)).height(Positioner.getScaledY(35)).padRight(Positioner.getScaledX(20));

			// Weekly rewards are shown as three times the daily amount for the same rank.
			topListWeekTable.add(Positioner.Label(null, Generic.font_bold, String.valueOf(TopList.todayRewardCount[count] * 3), 200 - imageWidth, 30, 0, 0, 15, Align.right, blueColor).label).width(Positioner.getScaledX(200 - imageWidth)).height(Positioner.getScaledY(35));
			topListWeekTable.add(Positioner.Image(null, Generic.goldTexture, imageWidth, imageHeight, 0, 0, Scaling.fit).image).width(Positioner.getScaledX(imageWidth)).height(Positioner.getScaledY(35));

			topListWeekTable.row();
		}
	}

	/**
	 * Records the run's gold and passed platforms, hides the gamer images, shows the screen,
	 * chooses a gold multiplier and starts the count-up. hideScore reverses the visibility
	 * changes.
	 */
	public void showScore(int score, int gold, int platform)
	{
		BannerManager.loadInterstital();

		PrefManager.addPrefInt("collectedgold", gold);
		PrefManager.addPrefInt("passedplatform", platform);

		Main.gamer.moveImage.setVisible(false);
		Main.gamer.backgroundImage.setVisible(false);

		scoreText.setText(String.valueOf(score));
		goldText.setText("0");
		platformText.setText(String.valueOf(platform));

		scoreGroup.setVisible(true);

		toGold = gold;
		collectedGold = gold;

		// Seconds since the last boosted multiplier, or -1 when none was recorded; the boost check
		// below treats -1 like more than an hour.
		int diff = TimeManager.getDiffTime("gamescorex2");

		goldMultiplier = 1;
		// A boost needs more than 50 gold and a 20 percent roll. It is set to 800 / collectedGold
		// and clamped to 1..5: 200 gold gives 4, 60 gives 13 which becomes 5, and 900 gives 0
		// which becomes 1.
		if((diff > 60 * 60 || diff == -1) && collectedGold > 50 && Misc.getRandomBetween(0, 99) < 20)
		{
			goldMultiplier = 800 / collectedGold;
			if(goldMultiplier > 5)
			{
				goldMultiplier = 5;
			}

			if(goldMultiplier < 1)
			{
				goldMultiplier = 1;
			}
		}

		startScore = score;
		Awards.checkCompletedAwards();

		// Both animations are reset to frame 0 here and started only when the count-up ends.
		videoAnimation.setDelayAfterLoop(5);
		x2Animation.setDelayAfterLoop(5.9f);
		x2Animation.setFrame(0);
		videoAnimation.setFrame(0);

		doubleUpLabel.setText("");


		// With no gold there is nothing to count or multiply, so no timer is scheduled and
		// scoreText keeps the plain score.
		if(toGold > 0)
		{
			showDoubleUp(Main.platformController.hasVideoReward());

			// Starts the counter one gold step in, so the first tick already shows gold. When
			// toGold exceeds 60 this is 0 and the count starts from nothing.
			goldCounter = 60 / toGold;
			// Runs every 0.016 seconds after a 0.3-second delay, about one tick per frame, and is
			// stored so hideScore can cancel it early.
			scoreTimer = Timer.schedule(new Timer.Task()
			{
				@Override
				public void run()
				{
					if(goldCounter < 60)
					{
						goldCounter++;
					}
					else
					{
						// The tick that finds the counter at 60 cancels the task and starts the
						// animations, then falls through to draw the final values.
						cancel();
						videoAnimation.start(true, null);
						x2Animation.start(true, null);
					}
					// Adds ten score points per gold over the count: with score 100 and 20 gold,
					// the counter runs from 3 to 60 and the final score reads 100 + 60 * 20 / 6 =
					// 300.
					int newScore = startScore + goldCounter * toGold / 6;

					scoreText.setText(String.valueOf(newScore));
					// Multiplication comes first, so with 20 gold and a counter of 45 this shows
					// 45 * 20 / 60 = 15 rather than rounding the fraction to zero.
					int countingGold = goldCounter * toGold / 60;
					doubleUpLabel.setText(String.format(LanguageManager.getInstance().getString("getmoregolds"), goldMultiplier * countingGold));
					goldText.setText(String.valueOf(countingGold));
				}
			}, 0.3f, 0.016f);
		}
		else
		{
			showDoubleUp(false);
		}

		updateRemainings();
	}

	/**
	 * Formats both countdowns from seconds and shows only the selected tab's one, and only while
	 * its time is positive. It does nothing while the score screen is hidden.
	 */
	private void updateRemainings()
	{
		if(scoreGroup.isVisible())
		{
			int tempRemaining = weekRemaining;

			// Splits weekRemaining into days, hours, minutes and seconds: 90061 becomes 1 day, 1
			// hour, 1 minute and 1 second, shown as "01:01:01:01".
			int day = tempRemaining / (24 * 60 * 60);
			tempRemaining -= day * 24 * 60 * 60;
			int hour = tempRemaining / (60 * 60);
			tempRemaining -= hour * 60 * 60;
			int minute = tempRemaining / 60;
			tempRemaining -= minute * 60;

			thisWeekRemainingLabel.setText(String.format("%02d:%02d:%02d:%02d", day, hour, minute, tempRemaining));

			// The daily countdown has no day field, so its hours are not limited to 24; 3725
			// seconds shows "01:02:05".
			tempRemaining = dayRemaining;
			hour = tempRemaining / (60 * 60);
			tempRemaining -= hour * 60 * 60;
			minute = tempRemaining / 60;
			tempRemaining -= minute * 60;

			todayRemainingLabel.setText(String.format("%02d:%02d:%02d", hour, minute, tempRemaining));

			thisWeekRemainingLabel.setVisible(selectedTable == 1 && weekRemaining > 0);
			todayRemainingLabel.setVisible(selectedTable == 0 && dayRemaining > 0);
		}
	}

	/**
	 * Can be called from any thread; postRunnable moves the work onto the libGDX render thread,
	 * where the actors may be changed. Indexes 7 and 8 carry the day and week seconds left.
	 */
	public void updateScores(final String[] results)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				dayRemaining = Misc.parseString(results[7]);
				weekRemaining = Misc.parseString(results[8]);

				updateRemainings();

				// the last 20 entries are "name-userID-score": today's list, then this week's
				if(results.length >= 29)
				{
					// With exactly 29 entries, indexes 9 to 18 hold today's list and 19 to 28 this
					// week's.
					int myID = PrefManager.getUserID();

					topPlayers.clear();
					int count;
					for(count = results.length - 20; count < results.length - 10; count++)
					{
						String[] list = results[count].split("-");
						// Entries with fewer than three dash-separated parts are skipped, so the
						// list may hold fewer than ten players.
						if(list.length >= 3)
						{
							TopPlayerData top = new TopPlayerData();
							top.name = list[0];
							top.score = Misc.parseString(list[2]);
							top.userID = Misc.parseString(list[1]);
							topPlayers.add(top);
						}
					}

					// Sorts by score from highest to lowest, so the row index becomes the rank
					// shown by the order labels.
					Collections.sort(topPlayers, new Comparator<GameScore.TopPlayerData>()
					{
						@Override
						public int compare(TopPlayerData o1, TopPlayerData o2)
						{
							return o1.score < o2.score ? 1 : -1;
						}
					});

					// Only the first topPlayers.size() rows are rewritten; any rows after them
					// keep their earlier text and visibility.
					for(count = 0; count < topPlayers.size(); count++)
					{
						TopPlayerData top = topPlayers.get(count);

						todayNames[count].setText(top.name);
						todayScores[count].setText(String.valueOf(top.score));

						todayNames[count].setVisible(true);
						todayScores[count].setVisible(true);

						// The local player's row is painted orange. userID 0 rows keep the rank
						// but hide name and score. Other rows go back to blue, so a highlight from
						// an earlier update does not stay.
						if(top.userID == myID)
						{
							todayOrders[count].label.setColor(Color.ORANGE);
							todayNames[count].label.setColor(Color.ORANGE);
							todayScores[count].label.setColor(Color.ORANGE);
						}
						else if(top.userID == 0)
						{
							todayOrders[count].label.setColor(blueColor);
							todayNames[count].setVisible(false);
							todayScores[count].setVisible(false);
						}
						else
						{
							todayOrders[count].label.setColor(blueColor);
							todayNames[count].label.setColor(blueColor);
							todayScores[count].label.setColor(blueColor);
						}
					}


					// The shared list is reused for the weekly entries, which are parsed, sorted
					// and shown the same way.
					topPlayers.clear();
					for(count = results.length - 10; count < results.length; count++)
					{
						String[] list = results[count].split("-");
						if(list.length >= 3)
						{
							TopPlayerData top = new TopPlayerData();
							top.name = list[0];
							top.score = Misc.parseString(list[2]);
							top.userID = Misc.parseString(list[1]);
							topPlayers.add(top);
						}
					}

					Collections.sort(topPlayers, new Comparator<GameScore.TopPlayerData>()
					{
						@Override
						public int compare(TopPlayerData o1, TopPlayerData o2)
						{
							return o1.score < o2.score ? 1 : -1;
						}
					});

					for(count = 0; count < topPlayers.size(); count++)
					{
						TopPlayerData top = topPlayers.get(count);

						weekNames[count].setText(top.name);
						weekScores[count].setText(String.valueOf(top.score));

						weekNames[count].setVisible(true);
						weekScores[count].setVisible(true);

						if(top.userID == myID)
						{
							weekOrders[count].label.setColor(Color.ORANGE);
							weekNames[count].label.setColor(Color.ORANGE);
							weekScores[count].label.setColor(Color.ORANGE);
						}
						else if(top.userID == 0)
						{
							weekOrders[count].label.setColor(blueColor);
							weekNames[count].setVisible(false);
							weekScores[count].setVisible(false);
						}
						else
						{
							weekOrders[count].label.setColor(blueColor);
							weekNames[count].label.setColor(blueColor);
							weekScores[count].label.setColor(blueColor);
						}
					}
				}
			}
		});

	}
}
