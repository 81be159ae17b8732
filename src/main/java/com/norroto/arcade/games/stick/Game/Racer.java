/*
 * Runs one race of a stick-bridging game: init builds every actor once, touch gestures grow the
 * stick or trigger jump and freeze, and seven bots race the player's hero over the same platforms.
 * startCountDown(which) sets bot strengths, the enemy freeze schedule and bot super-hero boosts
 * for race `which`, while loadHeroes picks the heroes and posts the countdown that finally enables
 * canStick and starts the bots. Platform and bot callbacks feed updateMyPosition, which ranks the
 * player and fills the result table in the order finishes are seen. raceFinished shows that table
 * with a prize or home button, and leaveRace fades back to the menu and disposes textures. The
 * flags canStick, pressing, canJump and doubleTapped are shared by the input listeners and timer
 * tasks to decide which action a touch may start.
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
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.BannerManager;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelWithBackGround;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Percentage;
import com.norroto.arcade.games.stick.my.PercentageImage;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Shaker;
import com.norroto.arcade.games.stick.my.Wait;

public class Racer {

	/**
	 * Public and static, and handed to the RaceMap constructor in init as its platform count.
	 */
	public static int PLATFORM_COUNT = 21;

	private Texture backTexture, backMoveTexture, backBottomTexture;
	private Texture platformTexture;

	public RaceMap map;
	public Platform platform;
	public Sticker sticker;
	public Hero hero;
	public Bot[] bots;
	public MyImage backgroundImage, moveImage, moveBottomImage;
	/**
	 * canStick allows a touch to start a new stick and is cleared as soon as one starts. pressing
	 * marks a touch in progress, so a second touchDown is ignored until touchUp.
	 */
	public boolean canStick, pressing;
	private MyImage jumpImage;
	private LabelWithBackGround jumpRemainingTextWithBack;
	private MyImage freezeImage;
	private LabelWithBackGround freezeRemainingTextWithBack;
	private LabelWithBackGround superHeroRemainingText;
	private Percentage superHeroRemainingPercentage;
	private MyImage superHeroImage, iceFrameImage, iceFrameForMyHeroImage;
	private PercentageImage freezePercentage;
	private Group freezeGroup;
	public MyLabel countDownLabel;
	public int countDown;
	/**
	 * Time of the last short tap, used for double-tap detection; 0 means no first tap is pending.
	 */
	private long lastTouchUpTime = 0;
	/**
	 * Set true while the player's own freeze runs (startFreeze) and cleared when its bar empties,
	 * so taps cannot start a second freeze meanwhile.
	 */
	private boolean doubleTapped = false;
	private boolean superHeroStarted;
	private Group jumpFinishedGroup, freezeFinishedGroup;
	private LabelWithBackGround jumpRemainingText, freezeRemainingText, jumpRemainingInRaceText, freezeRemainingInRaceText;
	private MyImage jumpFinishedImage, freezeFinishedImage;
	private Group resultGroup;
	private MyImage resultYouGetBack;
	/**
	 * One row per racer (the player plus seven bots) in finishing order. Columns hold the place
	 * number, the name and the prize text.
	 */
	private MyLabel[][] resultTexts = new MyLabel[8][3];
	private Shaker shaker = new Shaker();

	/**
	 * Indexed by race number. startCountDown uses it as bot 0's strength, and the countdown uses
	 * it as the bot start delay of value/200 seconds; for race 0 that is 190/200 = 0.95 s.
	 */
	private static int[] bestBotStrength = new int[] {
		// 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25
			190, 170,140,120,125,110,105,100,95,90, 85, 80, 75, 70, 65, 63, 60, 55, 52, 50, 48,45,40 ,35 , 35 };

	/**
	 * Extra strength added per bot index in startCountDown. In race 3, bot 6 gets 120 + 4*6 = 144.
	 */
	private static int[] botStrengthStep = new int[] {
		// 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25
			5,5,5,4,4,4,4,3,3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 1,  1,  1, 1, 1, 1,   1};

	/**
	 * Platform thresholds at which the player's hero gets frozen; 100 marks a slot as unused. Both
	 * slots are checked in checkStick and jumpHero and reset by freezeMyHero as they are used.
	 */
	private int[] platformToFreezeMyHero = new int[2];
	/**
	 * Freeze length in seconds for the matching slot of platformToFreezeMyHero, passed straight to
	 * Timer.schedule.
	 */
	private float[] myHeroFreezeDuration = new float[2];

	/**
	 * Static race index used for prize lookups, star and unlock keys, and the result table.
	 */
	private static int currentRace = 0;

	private int freezeFinishedLocation, jumpFinishedLocation;
	private Timer.Task freezeFinishedTask, jumpFinishedTask;

	/**
	 * Boost uses left in this race. restartRace sets both to 1 and each use decrements them, so
	 * each boost fires at most once per race.
	 */
	private int freezeAvailableCount, jumpAvailableCount;

	/**
	 * 1-based rank written by updateMyPosition. freezeMyHero only acts while it is below 5.
	 */
	private int myHeroPosition;

	private int lastBack = -1;

	/**
	 * Bot index left unfrozen by the last enemy freeze so the next one picks a different bot; 100
	 * means no bot yet.
	 */
	private int lastHeroWhichFreezed;

	private MyImage homeButtonBack;

	private MyImage homeButton;

	private MyLabel getPrizeLabel;

	/**
	 * Start y and start time of the current press, compared on touchUp to tell a swipe, a hold and
	 * a short tap apart.
	 */
	private float touchStartY;

	private long touchDownTime;

	private long raceStartTime;

	/**
	 * Cleared while the hero moves after a stick and set again 0.2 s after the move ends, so a
	 * jump cannot start mid-move.
	 */
	public boolean canJump;

	/**
	 * Set by checkHeroBoosts. freezeDurationOffset lengthens each tick of the freeze bar, and
	 * moveSpeedOffset is added to the base hero speed of 500.
	 */
	private float freezeDurationOffset;

	private int moveSpeedOffset;
	
	private MyImage getPrizeButton;

	/**
	 * Passed to sticker.stopStick only after a hold of at least 150 ms. The first moveHero
	 * callback puts a hero that did not pass back on its platform, re-enables sticking and allows
	 * jumps 0.2 s later. The second callback scrolls the backdrop only when the hero passed.
	 */
	public Runnable checkStick = new Runnable() {
		@Override
		public void run() {
			// Once the hero reaches either freeze threshold, the enemy freeze fires after a random
			// delay; a draw of 350 ms gives 0.35 s. If freezeMyHero then skips because of its own
			// conditions, the slot stays set and the check repeats on the next stick.
			if (platform.currentPlatform.get() >= platformToFreezeMyHero[0] || platform.currentPlatform.get() >= platformToFreezeMyHero[1]) {
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						freezeMyHero();
					}
				}, Misc.getRandomBetween(200, 500) / 1000f);
			}
			canJump = false;
			hero.moveHero(new Runnable() {
				@Override
				public void run() {
					if (!hero.isHeroPassed) {
						hero.rePlatformHero();
					}
					updatePlatform();
					canStick = true;
					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							canJump = true;
						}
					}, 0.2f);
				}
			}, new Runnable() {
				@Override
				public void run() {
					if (hero.isHeroPassed) {
						moveBackImage();
					}
				}
			});
		}
	};

	/**
	 * Resets both offsets and then applies them by the selected hero's name. It must run before
	 * anything reads moveSpeedOffset: for RUNNER the speed becomes 75 + 500 = 575.
	 */
	private void checkHeroBoosts() {
		freezeDurationOffset = 0;
		moveSpeedOffset = 0;
		String heroName = HeroInfos.getHeroName(PrefManager.getSelectedHero());
		if (heroName.equals("ICE MAN")) {
			freezeDurationOffset = 0.01f;
		}
		if (heroName.equals("RUNNER")) {
			moveSpeedOffset = 75;
		}
	}

	/**
	 * Loads the four textures for backdrop index `back` and sizes the scrolling layer from its
	 * texture ratio. Each call creates new Texture objects over the fields, so the previous set is
	 * freed only if disposeBackGroundTextures ran first.
	 */
	public void updateBackGround(int back) {
		backTexture = new Texture("back/background" + back + ".png");
		backBottomTexture = new Texture("back/back" + back + "bottom.png");
		backMoveTexture = new Texture("back/back" + back + "move.png");
		platformTexture = new Texture("back/ground" + back + ".png");
		platform.setPlatformTexture(platformTexture);
		backgroundImage.setImage(backTexture);
		moveBottomImage.setImage(backBottomTexture);
		moveImage.setImage(backMoveTexture);
		float heightback = 400;

		float widthback = Positioner.getScaledYX() * heightback * Misc.getTextureRatio(backMoveTexture);
		moveImage.image.setWidth(Positioner.getScaledX(widthback));
		moveImage.image.setHeight(Positioner.getScaledY(heightback));
		// moveBackImage shifts by moveStep and snaps back after 20 steps, so one cycle covers
		// moveSize, half the scaled width. A widthback of 2000 gives moveSize 1000 and moveStep
		// 50.
		moveSize = widthback / 2;
		moveStep = moveSize / 20f;
		moveCount = 0;
		moveImage.setX(0);
	}

	/**
	 * Requires a prior updateBackGround, since the fields are only assigned there.
	 */
	public void disposeBackGroundTextures() {
		backTexture.dispose();
		backBottomTexture.dispose();
		backMoveTexture.dispose();
		platformTexture.dispose();

	}

	/**
	 * Builds all race actors in drawing order. In scene2d, later children draw on top and are hit
	 * first, so the full-screen touch catcher is added after the heroes, and the buttons and
	 * overlays added after it take their taps before it does.
	 */
	public void init(final Group group) {
		backgroundImage = Positioner.ImageMidPointAndHeight(group, Generic.emptyTexture, 1000, 500, 500, Scaling.fit);
		moveBottomImage = Positioner.Image(group, Generic.emptyTexture, 1000, 0, 0, 1000, Scaling.stretch);
		moveImage = Positioner.Image(group, Generic.emptyTexture, 1000, 400, 0, 600, Scaling.stretch);

		canStick = false;
		pressing = false;
		{
			// The platform reports the race end through raceFinished and each platform passed
			// through platformPassed; both react here.
			platform = new Platform() {
				@Override
				public void raceFinished() {
					canStick = false;

					updatePlatform();
					resultGroup.setVisible(true);
					superHeroRemainingPercentage.setPercentage(0);
					freezePercentage.setPercentage(0);
					// A positive prize for the player's place shows the claim button and label.
					// Otherwise only the home button shows, so the result screen always has
					// exactly one way out.
					if (RaceMenu.racePrizes[currentRace][hero.raceOrder] > 0) {
						getPrizeButton.setVisible(true);
						getPrizeLabel.setVisible(true);
						homeButton.setVisible(false);
						homeButtonBack.setVisible(false);
					} else {
						
						getPrizeButton.setVisible(false);
						getPrizeLabel.setVisible(false);
						homeButton.setVisible(true);
						homeButtonBack.setVisible(true);
					}
					checkRaceOrderForBotStrength();
					Awards.incrementAwardCounter(Awards.RACE_MONSTER, 1);
					if (hero.raceOrder == 0) {
						Awards.incrementAwardCounter(Awards.WINNER, 1);
					}
					Awards.store();
					PrefManager.addPrefInt("finishedrace", 1);
					BannerManager.loadInterstital();
				}

				@Override
				public void platformPassed() {
					updateMyPosition();
				}

			};
			platform.init(group);
			platform.setRedDotsVisible(false);
		}

		{
			sticker = new Sticker();
			// set bots
			bots = new Bot[7];
			// Bots start at strengths 80, 90 … 140, but startCountDown overwrites these with
			// setBotStrength before each race.
			int botStrength = 80;
			for (int count = 0; count < bots.length; count++) {
				bots[count] = new Bot() {
					@Override
					public void botPlatformPassed() {
						updateMyPosition();
					}
				};
				bots[count].init(group, botStrength, 150, 0);
				// Bots are drawn at 70% opacity.
				bots[count].hero.hero.getColor().a = 0.7f;
				botStrength += 10;
			}
		}
		{
			hero = new Hero() {
				@Override
				public void offsetUpdated(float offset) {
					// Forwards the player's view offset to every bot, so the bots shift together
					// with the player's hero.
					for (int count = 0; count < bots.length; count++) {
						bots[count].hero.updateHeroOffset(offset);
					}
				}

			};
			hero.setFrameSize(300, 300);
			hero.init(group, platform, sticker, true, true, 0, 200);
			hero.hero.setLoopFrames(0, 7);
		}
		sticker.init(group, platform);

		// Transparent full-screen image that receives all gameplay touches not taken by the
		// buttons added later.
		MyImage img = Positioner.Image(group, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
		img.image.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// Gesture double tap applies only while canStick is false, i.e. while a stick
				// grows or the hero moves. Without a freeze left, or while frozen, it calls
				// freezeFinished instead.
				if (!canStick && count == 2 && !doubleTapped) {
					if (freezeAvailableCount > 0 && !hero.isHeroFreezed()) {
						if (PrefManager.getFreeze() > 0) {
							startFreeze();
						} else {
							freezeInGame();
						}
					} else {
						freezeFinished();
					}
				}
			}
		});
		img.image.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// A press starts a stick only when sticking is allowed and no other press is
				// active. touchDown returns true so that touchUp is delivered for this pointer.
				if (!pressing && canStick) {
					pressing = true;
					canStick = false;
					sticker.startStick();
					touchStartY = y;
					touchDownTime = System.currentTimeMillis();
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pressing) {
					pressing = false;
					long timeDiff = System.currentTimeMillis() - touchDownTime;
					// A quick upward swipe: y rising by more than a tenth of the screen height
					// within 250 ms. On a 1920-pixel screen that is more than 192. The stick is
					// discarded and sticking re-enabled before the jump is tried.
					if (y - touchStartY > Gdx.graphics.getHeight() / 10 && timeDiff < 250) {
						sticker.stopStick(null);
						if (jumpAvailableCount > 0 && canJump) {
							canStick = true;
							if (PrefManager.getJump() > 0) {
								jumpHero();
							} else {
								jumpInGame();
							}
						} else {
							canStick = true;
							jumpFinished();
						}
					} else {
						// A press of at least 150 ms commits the stick, and checkStick then moves
						// the hero. Anything shorter is a tap: the stick is dropped and sticking
						// re-enabled.
						if (timeDiff >= 150) {
							sticker.stopStick(checkStick);
						} else {
							sticker.stopStick(null);
							canStick = true;
							long time = System.currentTimeMillis();
							if (!doubleTapped) {
								// Tap timing: the first tap records its time, and a second within
								// 200 ms triggers the freeze. Taps at 1000 and 1150 ms give 150,
								// which freezes. Taps at 1000 and 1300 ms give 300, which only
								// clears the pending tap. A gap of 500 ms or more starts a fresh
								// pair.
								if (lastTouchUpTime == 0 || time - lastTouchUpTime >= 500) {
									lastTouchUpTime = time;
								} else if (time - lastTouchUpTime <= 200) {
									lastTouchUpTime = 0;
									if (freezeAvailableCount > 0 && !hero.isHeroFreezed()) {
										if (PrefManager.getFreeze() > 0) {
											startFreeze();
										} else {
											freezeInGame();
										}
									} else {
										freezeFinished();
									}
								} else {
									lastTouchUpTime = 0;
								}
							}
						}
					}
				}
			}
		});

		// Pause icon drawn in the top-right corner. Its touch target is the larger transparent
		// image added after the map.
		float homeHeight = 50;
		float homeWidth = homeHeight * Positioner.getScaledYX();
		Positioner.Image(group, Generic.buttonBackTexture, homeWidth, homeHeight, 1000 - homeWidth, 0, Scaling.stretch);
		Positioner.Image(group, Main.textureManager.getTexture("texture/pause"), homeWidth, homeHeight * 0.8f, 1000 - homeWidth,
				homeHeight * 0.1f, Scaling.fit);
		{
			map = new RaceMap(Generic.groundTexture, 950, 150, 25, 10, PLATFORM_COUNT, 8);
			group.addActor(map);
		}
		Positioner.Image(group, Generic.emptyTexture, homeWidth * 2, homeHeight * 2, 1000 - 2 * homeWidth, 0, Scaling.stretch,
				new Runnable() {
					@Override
					public void run() {
						pauseRace();
					}
				});

		// Overlay shown during the player's freeze of the bots, drawn wider than the screen. Touch
		// is disabled so taps still reach the catcher below.
		iceFrameImage = Positioner.Image(group, Main.textureManager.getTexture("texture/iceme"), 1200, 1000, -100, 0, Scaling.stretch);
		iceFrameImage.setVisible(false);
		iceFrameImage.image.setTouchable(Touchable.disabled);
		iceFrameImage.image.getColor().a = 0.8f;
		// Separate overlay used by freezeMyHero while the player's hero is frozen.
		iceFrameForMyHeroImage = Positioner.Image(group, Main.textureManager.getTexture("texture/iceme"), 1000, 1000, 0, 0,
				Scaling.stretch);
		iceFrameForMyHeroImage.setVisible(false);
		iceFrameForMyHeroImage.image.setTouchable(Touchable.disabled);

		// The countdown task decrements countDown from 3 and restores it to 3 when the race
		// starts.
		countDown = 3;
		countDownLabel = Positioner.Label(group, Generic.font_bold, "3", 400, 100, 300, 350, 60, Align.center, Color.WHITE);

		// The bar group holds the freeze progress bar. Its visibility also serves as the "player
		// freeze active" flag read by pauseHeroAndBots and freezeMyHero.
		freezeGroup = new Group();
		freezeGroup.setVisible(false);
		Positioner.setPositionGroup(freezeGroup, 400, 50, 20, 20);
		Positioner.Image(freezeGroup, Generic.whiteBoxTexture, 300, 40, 100, 950 + 5, Scaling.stretch);
		float height = 100 / Positioner.getScaledYX();
		Positioner.Image(freezeGroup, Generic.iceIconTexture, 100, height, 0, 950 + 25 - height / 2, Scaling.fit);
		freezePercentage = new PercentageImage(300, 25, 100, 950 + 12);
		freezeGroup.addActor(freezePercentage);
		group.addActor(freezeGroup);

		{
			// The freeze and jump status groups share the same position, start hidden and never
			// take touches.
			freezeFinishedGroup = new Group();
			Positioner.setPositionGroup(freezeFinishedGroup, 100, height, 880, 180 + height + 20);
			freezeFinishedImage = Positioner.Image(freezeFinishedGroup, Generic.iceIconTexture, 100, height, 0, 1000 - height,
					Scaling.fit);
			freezeRemainingText = new LabelWithBackGround(freezeFinishedGroup, Generic.font_bold, "0", 80, 0.3f * height, 10, 1000 - 0.3f
					* height - 5, height * 0.25f, Align.right, Color.WHITE, true);
			freezeRemainingInRaceText = new LabelWithBackGround(freezeFinishedGroup, Generic.font_bold, "1/1", 80, 0.3f * height, 10, 1000
					- height + 5, height * 0.25f, Align.right, Color.WHITE, true);

			freezeFinishedGroup.setVisible(false);
			freezeFinishedGroup.setTouchable(Touchable.disabled);
			group.addActor(freezeFinishedGroup);
		}
		{
			jumpFinishedGroup = new Group();
			Positioner.setPositionGroup(jumpFinishedGroup, 100, height, 880, 180 + height + 20);
			jumpFinishedImage = Positioner.Image(jumpFinishedGroup, Generic.jumpIconTexture, 100, height, 0, 1000 - height, Scaling.fit);
			jumpRemainingText = new LabelWithBackGround(jumpFinishedGroup, Generic.font_bold, "0", 80, 0.3f * height, 10, 1000 - 0.3f
					* height - 5, height * 0.25f, Align.right, Color.WHITE, true);

			jumpRemainingInRaceText = new LabelWithBackGround(jumpFinishedGroup, Generic.font_bold, "1/1", 80, 0.3f * height, 10, 1000
					- height + 5, height * 0.25f, Align.right, Color.WHITE, true);

			jumpFinishedGroup.setVisible(false);
			jumpFinishedGroup.setTouchable(Touchable.disabled);
			group.addActor(jumpFinishedGroup);

		}

		// Boost buttons are stacked on the right. The freeze icon sits at y 180, jump at 180 + 70
		// + 20 = 270 and super hero at 180 + 2*70 + 40 = 360.
		float superHeroHeight = 70, superHeroYPos = 180 + 2 * superHeroHeight + 40;
		float superHeroWidth = superHeroHeight * Positioner.getScaledYX(), rightXGap = 20, xPos = 1000 - superHeroWidth - rightXGap;
		superHeroImage = Positioner.Image(group, Generic.superHeroTexture, superHeroWidth, superHeroHeight, xPos, superHeroYPos,
				Scaling.fit);

		{
			// The tap target is 1.5 times the icon. superHeroStarted allows one use per race, and
			// without a stored super hero a reward video grants one with free=true, so no stored
			// count is spent.
			Positioner.Image(group, Generic.emptyTexture, superHeroWidth * 1.5f, superHeroHeight * 1.5f, xPos - superHeroWidth * 0.5f,
					superHeroYPos, Scaling.stretch, new Runnable() {
						@Override
						public void run() {
							if (!superHeroStarted) {
								if (PrefManager.getSuperHero() > 0) {
									startSuperHero(false);
								} else {
									RewardManager.showVideo(new Runnable() {
										@Override
										public void run() {
											startSuperHero(true);
										}
									});
								}
							}
						}
					});
		}
		// Centres the origin so the countdown shake rotates the icon about its middle.
		superHeroImage.image.setOrigin(superHeroImage.image.getWidth() / 2, superHeroImage.image.getHeight() / 2);
		superHeroRemainingText = new LabelWithBackGround(group, Generic.font_bold, String.valueOf(PrefManager.getSuperHero()),
				superHeroWidth - 20, superHeroHeight * 0.3f, xPos + 10, superHeroYPos + 0.6f * superHeroHeight, superHeroHeight * 0.25f,
				Align.right, Color.WHITE, true);
		superHeroRemainingText.label.setTouchable(Touchable.disabled);
		superHeroRemainingText.backImage.image.setTouchable(Touchable.disabled);

		superHeroRemainingPercentage = new Percentage(superHeroWidth - 20, 0.25f * superHeroHeight, 10 + xPos, 0.65f * superHeroHeight
				+ superHeroYPos);
		superHeroRemainingPercentage.setBackColor(0.3f, 0.3f, 0.3f);
		superHeroRemainingPercentage.setFullColor(0, 1, 0);
		superHeroRemainingPercentage.setEmptyColor(1, 0, 0);
		superHeroRemainingPercentage.setVisible(false);
		superHeroRemainingPercentage.setColorChangeThreshold(10);
		group.addActor(superHeroRemainingPercentage);

		float iceUp = 180;
		float iceX = xPos;
		float iceW = superHeroWidth;
		float iceH = superHeroHeight;
		freezeImage = Positioner.Image(group, Generic.iceIconTexture, iceW, iceH, iceX, iceUp, Scaling.fit);
		{
			// Same freeze checks as the double tap, but with no freezeFinished fallback when none
			// is left.
			Positioner.Image(group, Generic.emptyTexture, superHeroWidth * 1.5f, superHeroHeight * 1.5f, xPos - superHeroWidth * 0.5f,
					iceUp - superHeroHeight * 0.5f, Scaling.stretch, new Runnable() {
						@Override
						public void run() {
							if (freezeAvailableCount > 0 && !hero.isHeroFreezed()) {
								if (PrefManager.getFreeze() > 0) {
									startFreeze();
								} else {
									freezeInGame();
								}
							}
						}

					});
		}

		freezeRemainingTextWithBack = new LabelWithBackGround(group, Generic.font_bold, String.valueOf(PrefManager.getFreeze()),
				superHeroWidth - 20, superHeroHeight * 0.3f, iceX + 10, iceUp + 0.6f * superHeroHeight, superHeroHeight * 0.25f,
				Align.right, Color.WHITE, true);
		freezeRemainingTextWithBack.backImage.image.setTouchable(Touchable.disabled);
		freezeRemainingTextWithBack.label.setTouchable(Touchable.disabled);

		float jumpUp = iceUp + superHeroHeight + 20;
		jumpImage = Positioner.Image(group, Generic.jumpIconTexture, iceW, iceH, iceX, jumpUp, Scaling.fit);
		{
			// The jump button also requires canStick, so it works only while no stick is growing
			// and the hero is idle.
			Positioner.Image(group, Generic.emptyTexture, superHeroWidth * 1.5f, superHeroHeight, xPos - superHeroWidth * 0.5f, jumpUp,
					Scaling.stretch, new Runnable() {
						@Override
						public void run() {

							if (jumpAvailableCount > 0 && canStick && canJump) {
								if (PrefManager.getJump() > 0) {
									jumpHero();
								} else {
									jumpInGame();
								}
							}
						}

					});
		}
		jumpRemainingTextWithBack = new LabelWithBackGround(group, Generic.font_bold, String.valueOf(PrefManager.getJump()),
				superHeroWidth - 20, superHeroHeight * 0.3f, iceX + 10, jumpUp + 0.6f * superHeroHeight, superHeroHeight * 0.25f,
				Align.right, Color.WHITE, true);
		jumpRemainingTextWithBack.backImage.image.setTouchable(Touchable.disabled);
		jumpRemainingTextWithBack.label.setTouchable(Touchable.disabled);

		// Dim overlay shown behind the reward dialog when the prize is claimed.
		resultYouGetBack = Positioner.Image(group, Generic.blackTexture, 1000, 1000, 0, 0, Scaling.stretch);
		resultYouGetBack.image.getColor().a = 0.3f;
		resultYouGetBack.setVisible(false);
		initResultGroup(group);

	}

	/**
	 * Used when no stored jump is left. It pauses everyone and opens the in-game shop entry 0,
	 * then jumps after closing only if the stored count became positive. It does nothing while the
	 * hero is frozen, which also covers an open pause.
	 */
	private void jumpInGame() {
		if(!hero.isHeroFreezed()){
		pauseHeroAndBots(true);
		InGameBuy.showInBuy(0, new Runnable() {
			@Override
			public void run() {
				pauseHeroAndBots(false);
				if (PrefManager.getJump() > 0) {
					jumpHero();
				}
			}
		});
		}

	}

	/**
	 * Freeze counterpart of jumpInGame, using shop entry 2 and starting the freeze only if a
	 * freeze was bought.
	 */
	private void freezeInGame() {
		if(!hero.isHeroFreezed()){
		pauseHeroAndBots(true);
		InGameBuy.showInBuy(2, new Runnable() {
			@Override
			public void run() {
				pauseHeroAndBots(false);
				if (PrefManager.getFreeze() > 0) {
					startFreeze();
				}
			}
		});
		}

	}

	/**
	 * Spends the race and stored jump counts and hides the jump button before the hero jumps. A
	 * reached freeze threshold freezes the hero at once, with no random delay as in checkStick.
	 * The first callback re-enables sticking and counts the award, and the second scrolls the
	 * backdrop.
	 */
	private void jumpHero() {
		canStick = false;
		jumpAvailableCount--;
		PrefManager.addJump(-1);
		cancelJumpFinished();
		setJumpVisible(false);
		SoundManager.playHeroJump();

		if (platform.currentPlatform.get() >= platformToFreezeMyHero[0] || platform.currentPlatform.get() >= platformToFreezeMyHero[1]) {
			freezeMyHero();
		}
		hero.jumpHero(new Runnable() {
			@Override
			public void run() {
				canStick = true;
				updatePlatform();
				Awards.incrementAwardCounter(Awards.JUMPER, 1);
				Awards.store();
			}
		}, new Runnable() {
			@Override
			public void run() {
				jumpFinished();
				moveBackImage();
			}
		});
	}

	/**
	 * Pausing reuses the freeze flag. Bots under the player's freeze (startFreeze) are left to it,
	 * so unpausing does not thaw them before its bar runs out.
	 */
	private void pauseHeroAndBots(boolean paused) {
		for (int count = 0; count < bots.length; count++) {
			if (!freezeGroup.isVisible())
				bots[count].hero.setHeroFreezed(paused);
		}
		hero.setHeroFreezed(paused);
	}

	/**
	 * Ignored while the hero is frozen, so a pause cannot stack on a freeze or on an open pause.
	 * The resume callback unpauses through the same freeze flag.
	 */
	private void pauseRace() {
		if(!hero.isHeroFreezed()){
		
			RacePause.openGamePause(new Runnable() {
				@Override
				public void run() {
					pauseHeroAndBots(false);

				}
			});
			pauseHeroAndBots(true);

		}
	}

	/**
	 * free=true adds 0 to the stored count. Speed rises to 700, and a repeating task lowers the
	 * bar by 1 every `timeout` seconds, about 100 ticks in all. Ticks are skipped while the hero
	 * is frozen, so freezes and pauses do not use up the boost. At 0 the speed returns to
	 * moveSpeedOffset + 500 and the task cancels itself.
	 */
	private void startSuperHero(boolean free) {
		superHeroStarted = true;
		PrefManager.addSuperHero(free ? 0 : -1);
		hero.setSuperHero(true);
		hero.setHeroMoveSpeed(700);
		Missions.superHeroUsed();
		Awards.incrementAwardCounter(Awards.SUPERHERO, 1);
		Awards.store();

		superHeroRemainingPercentage.setVisible(true);
		superHeroRemainingPercentage.setPercentage(100);

		// The stored boost level for slot 0 picks the tick length from
		// MyInfo.superHeroDecrementTime.
		float timeout = MyInfo.superHeroDecrementTime[PrefManager.getCurrentBoostLevel(0)];
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				if (superHeroRemainingPercentage.getPercentage() == 0) {
					setSuperHeroVisible(false);
					superHeroRemainingPercentage.setVisible(false);
					hero.setHeroMoveSpeed(moveSpeedOffset + 500);
					hero.setSuperHero(false);
					cancel();
				} else if (!hero.isHeroFreezed()) {
					superHeroRemainingPercentage.setPercentage(superHeroRemainingPercentage.getPercentage() - 1);
				}
			}
		}, timeout, timeout);
	}

	/**
	 * The UI steps run on the render thread via postRunnable: stop the hero, fade the race out
	 * over 0.3 s, then fade the menu in. Only after both fades are the bots reset and the hero and
	 * backdrop textures disposed. Each custom Action returns true, so it runs once.
	 */
	public void leaveRace() {
		RaceMenu.loadBackTextures(true);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				hero.hero.stop();
				canStick = false;

				superHeroRemainingPercentage.setPercentage(0);
				freezePercentage.setPercentage(0);

				resultYouGetBack.setVisible(false);
				Main.raceGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
					@Override
					public boolean act(float delta) {
						Main.raceGroup.setVisible(false);
						Main.raceMenuGroup.setVisible(true);
						Main.raceMenuGroup.getColor().a = 0;
						BannerManager.hideBanner();
						Main.raceMenuGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f), new Action() {
							@Override
							public boolean act(float delta) {
								RaceMenu.checkExperienceLevel();
								SoundManager.playMenuMusic();

								for (int count = 0; count < bots.length; count++) {
									bots[count].setCrazyBotLevel(1);
									bots[count].stopBot();
									bots[count].hero.disposeTexture();
									map.playerPlatforms[count + 1] = 0;
								}

								hero.disposeTexture();
								disposeBackGroundTextures();

								// The interstitial shows only when more than 1440 minutes have
								// passed since the stored "starttime".
								if (Misc.GetCurrentMinute() > PrefManager.GetPrefInt("starttime", 0) + 1440) {
									BannerManager.showInterstital();
								}
								return true;
							}
						}));
						return true;
					}
				}));
			}
		});

	}

	/**
	 * Builds the hidden result panel with eight rows at y = 270 + 45*count, so row 7 sits at 585.
	 * Home and prize buttons share y 700, and the prize button is four icon widths wide and
	 * centred at 500 - 2*width.
	 */
	private void initResultGroup(Group group) {
		resultGroup = new Group();
		Positioner.Image(resultGroup, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
		Positioner.Image(resultGroup, Main.textureManager.getTexture("texture/marketback"), 1000, 600, 0, 230, Scaling.stretch).image
				.getColor().a = 0.9f;
		for (int count = 0; count < resultTexts.length; count++) {
			resultTexts[count][0] = Positioner.Label(resultGroup, Generic.font_bold, (count + 1) + ".", 50, 20, 50, count * 45 + 270, 20,
					Align.left, Color.WHITE);
			resultTexts[count][1] = Positioner.Label(resultGroup, Generic.font_bold, "", 500, 20, 100, count * 45 + 270, 20, Align.left,
					Color.WHITE);
			resultTexts[count][2] = Positioner.Label(resultGroup, Generic.font_bold, "", 250, 20, 700, count * 45 + 270, 20, Align.right,
					Color.WHITE);
		}
		{
			float homeHeight = 100;
			float homeWidth = homeHeight * Positioner.getScaledYX();
			homeButtonBack = Positioner.Image(resultGroup, Generic.buttonBackTexture, homeWidth, homeHeight, 500 - homeWidth / 2, 700,
					Scaling.stretch, new Runnable() {
						@Override
						public void run() {
							leaveRace();
						}
					});
			
			homeButton = Positioner.Image(resultGroup, Main.textureManager.getTexture("texture/home"), homeWidth, homeHeight * 0.8f, 500
					- homeWidth / 2, 700 + homeHeight * 0.1f,
					Scaling.fit);
			homeButton.image.setTouchable(Touchable.disabled);
			getPrizeButton = Positioner.Image(resultGroup, Main.textureManager.getTexture("texture/doubleupback"),homeWidth * 4, homeHeight, 500 - 2* homeWidth , 700,
					Scaling.stretch, new Runnable() {
						@Override
						public void run() {
							

							// grant the race prize as experience, with an option to double it
							resultYouGetBack.setVisible(true);
							// The prize is read from the player's final place and added once right
							// away; the second YouGetMenu callback adds the same amount again when
							// the player doubles it.
							int howmany = RaceMenu.racePrizes[currentRace][hero.raceOrder];
							resultGroup.setVisible(false);
							
							RaceMenu.addExperience(howmany);
							RaceMenu.updateGoldKeyTexts();
							YouGetMenu.showYouGetWithDoubleUp(YouGetMenu.EXP, howmany, new Runnable() {
								@Override
								public void run() {
									leaveRace();
								}
							}, new Runnable() {
								@Override
								public void run() {
									RaceMenu.addExperience(howmany);
									RaceMenu.updateGoldKeyTexts();
								}
							});

						}
					});
			getPrizeLabel = Positioner.Label(resultGroup, Generic.font_bold,  LanguageManager.getInstance().getString("getxp"), homeWidth*3, homeHeight,500-homeWidth*1.5f,
					700 , homeHeight * 0.3f, Align.center, Color.YELLOW,true);
			getPrizeLabel.label.setTouchable(Touchable.disabled);
			
		}

		clearResults();
		resultGroup.setVisible(false);
		group.addActor(resultGroup);

	}

	/**
	 * Resets every row to an empty name, its prize text, hidden and white. A hidden name column
	 * marks a free place for getCurrentOrderForRace, so this must run before any racer can finish.
	 */
	private void clearResults() {
		for (int count = 0; count < resultTexts.length; count++) {
			resultTexts[count][1].setText("");
			resultTexts[count][2].setText(RaceMenu.racePrizes[currentRace][count] + " XP");
			setResultLineVisible(count, false);
			resultTexts[count][0].label.setColor(Color.WHITE);
			resultTexts[count][1].label.setColor(Color.WHITE);
			resultTexts[count][2].label.setColor(Color.WHITE);

		}
	}

	/**
	 * The loop covers only index 1, the name column, whose visibility getCurrentOrderForRace
	 * reads.
	 */
	private void setResultLineVisible(int which, boolean visible) {
		for (int count = 1; count < 2; count++) {
			resultTexts[which][count].setVisible(visible);
		}
	}

	/**
	 * Fills a row with the name and its prize and makes the name visible, which marks the place as
	 * taken.
	 */
	private void setResultLine(int which, String name, int time) {
		resultTexts[which][1].setText(name);
		resultTexts[which][2].setText(RaceMenu.racePrizes[currentRace][which] + " XP");
		setResultLineVisible(which, true);
	}

	public void freezeFinished() {
	}

	public void cancelFreezeFinished() {
	}

	public void jumpFinished() {
	}

	public void cancelJumpFinished() {
	}

	/**
	 * Spends one freeze and freezes every bot. The bar then drops 1 point every timeout seconds.
	 * At 0, the overlay fades over 0.3 s and the bots thaw only after that fade. The bar group is
	 * hidden at once and doubleTapped cleared, which allows later freezes and re-enables
	 * freezeMyHero.
	 */
	public void startFreeze() {
		PrefManager.addFreeze(-1);
		freezeAvailableCount--;
		cancelFreezeFinished();
		Awards.incrementAwardCounter(Awards.FREEZER, 1);
		Awards.store();

		for (int count = 0; count < bots.length; count++) {
			bots[count].hero.setHeroFreezed(true);
		}
		iceFrameImage.image.getColor().a = 0;
		iceFrameImage.setVisible(true);
		iceFrameImage.image.addAction(Actions.fadeIn(0.3f));
		doubleTapped = true;
		freezeGroup.setVisible(true);
		freezePercentage.setPercentage(100);

		setFreezeVisible(false);
		// Stored boost level 3 picks the tick from MyInfo.freezeDecrementTime, and ICE MAN adds
		// 0.01 s to each of the roughly 100 ticks.
		float timeout = MyInfo.freezeDecrementTime[PrefManager.getCurrentBoostLevel(3)] + freezeDurationOffset;
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				if (freezePercentage.getPercentage() == 0) {
					iceFrameImage.image.addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
						@Override
						public boolean act(float delta) {
							for (int count = 0; count < bots.length; count++) {
								bots[count].hero.setHeroFreezed(false);
							}
							iceFrameImage.setVisible(false);
							freezeFinished();
							return true;
						}
					}));
					freezeGroup.setVisible(false);
					cancel();
					doubleTapped = false;
				} else {
					freezePercentage.setPercentage(freezePercentage.getPercentage() - 1);
				}
			}
		}, timeout, timeout);
	}

	private void setSuperHeroVisible(boolean visible) {
		superHeroImage.setVisible(visible);
		superHeroRemainingText.setVisible(visible);
		superHeroRemainingText.setText(String.valueOf(PrefManager.getSuperHero()));
	}

	private void setFreezeVisible(boolean visible) {
		freezeImage.setVisible(visible);
		freezeRemainingTextWithBack.setVisible(visible);
		freezeRemainingTextWithBack.setText(String.valueOf(PrefManager.getFreeze()));
	}

	private void setJumpVisible(boolean visible) {
		jumpImage.setVisible(visible);
		jumpRemainingTextWithBack.setVisible(visible);
		jumpRemainingTextWithBack.setText(String.valueOf(PrefManager.getJump()));
	}

	/**
	 * Prepares race `which`: saves it as the last race, builds its platforms and sets each bot's
	 * strength. restartRace then clears per-race state, and both freeze slots reset to 100 before
	 * setBotBoosts fills them, since that method only writes the slots it uses.
	 */
	public void startCountDown(int which) {
		resultYouGetBack.setVisible(false);
		Wait.showEmpty();
		PrefManager.SetPrefInt("lastrace", which);
		currentRace = which;
		int userStrengthOffset = 0;
		int raceStrengthOffset = 0;
		platform.createRacePlatforms(which);
		for (int count = 0; count < bots.length; count++) {

			// Strength is bestBotStrength plus botStrengthStep times the bot index, floored at 10.
			// For race 10, bot 3 gets 90 + 3*3 = 99.
			int strength = bestBotStrength[which] + (botStrengthStep[which] * count) - userStrengthOffset - raceStrengthOffset;
			if (strength < 10) {
				strength = 10;
			}
			bots[count].createBotRacePlatforms(platform);
			bots[count].setBotStrength(strength);
			bots[count].hero.setHeroMoveSpeed(500);
			bots[count].hero.setSuperHero(false);
			bots[count].setHeroToSuperHeroAtPlatform(-1, 0);
		}

		restartRace();
		platformToFreezeMyHero[0] = 100;
		platformToFreezeMyHero[1] = 100;
		myHeroFreezeDuration[0] = 0;
		myHeroFreezeDuration[1] = 0;
		lastHeroWhichFreezed = 100;
		myHeroPosition = 0;
		setBotBoosts(which);
		map.reInit(platform.getNumberOfRacePlatforms());
		setSuperHeroVisible(true);
		setFreezeVisible(true);
		setJumpVisible(true);
	}

	/**
	 * Races 5 to 24 give some bots a super hero at a random platform from 5 to 12 and set a
	 * platform where the player's hero gets frozen. From race 20 a second freeze is added; for
	 * race 20 it comes at 3–12 for 5 s and then at 10–18 for 2 s. Other race numbers leave both
	 * slots at 100, so no enemy freeze happens.
	 */
	private void setBotBoosts(int which) {
		if (which >= 5 && which <= 9) {
			// one bot will get super hero
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 12f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 2;
		} else if (which == 10) {
			// one bot will get super hero
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 3;
		} else if (which == 11) {
			// two bots will get super hero
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 12f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 12f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 3;
		} else if (which == 12 || which == 13) {
			// two bots will get super hero
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 12f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 4;

		} else if (which == 14 || which == 15) {
			// two bots will get super hero
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 4;
		} else if (which == 16 || which == 17) {
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 5;
		} else if (which == 18) {
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			bots[2].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 6;
		} else if (which == 19) {
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[2].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 6;

		} else if (which == 20) {
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[2].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 5;
			platformToFreezeMyHero[1] = Misc.getRandomBetween(10, 18);
			myHeroFreezeDuration[1] = 2;

		} else if (which == 21) {
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[2].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			bots[3].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 5;
			platformToFreezeMyHero[1] = Misc.getRandomBetween(10, 18);
			myHeroFreezeDuration[1] = 3;

		} else if (which == 22) {
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[2].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[3].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 15f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 5;
			platformToFreezeMyHero[1] = Misc.getRandomBetween(11, 19);
			myHeroFreezeDuration[1] = 4;
		} else if (which == 23 || which == 24) {
			bots[0].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[1].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[2].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			bots[3].setHeroToSuperHeroAtPlatform(Misc.getRandomBetween(5, 12), 18f);
			platformToFreezeMyHero[0] = Misc.getRandomBetween(3, 12);
			myHeroFreezeDuration[0] = 5;
			platformToFreezeMyHero[1] = Misc.getRandomBetween(12, 20);
			myHeroFreezeDuration[1] = 5;
		}
	}

	private int getUserOffset(int which) {
		int offset = 0;
		for (int count = 0; count < RaceMenu.NUMBEROFRACES; count++) {
			offset += PrefManager.GetPrefInt("useroffset" + String.valueOf(count), 100) - 100;
		}
		return offset;
	}

	/**
	 * Stars are 3 minus the place and are stored only when better than before: 1st gives 3, 2nd
	 * gives 2, and 4th gives -1, which never beats a stored value. The next race unlocks for a
	 * top-3 place in races 0–6, a top-2 place in races 7–14 and only a win from 15 on. A win also
	 * makes the next race current.
	 */
	private void checkRaceOrderForBotStrength() {
		int howmanyStars = PrefManager.GetPrefInt("racestar" + String.valueOf(currentRace), 0);
		if (3 - hero.raceOrder > howmanyStars) {
			howmanyStars = 3 - hero.raceOrder;
			PrefManager.SetPrefInt("racestar" + String.valueOf(currentRace), howmanyStars);
			RaceMenu.updateStars(howmanyStars);

		}
		{
			int toBeOrder = 3;
			if (currentRace >= 7) {
				toBeOrder = 2;
			}
			if (currentRace >= 15) {
				toBeOrder = 1;
			}
			if (hero.raceOrder < toBeOrder) {
				if (hero.raceOrder == 0) {
					RaceMenu.setCurrentRace(currentRace + 1);
					PrefManager.SetPrefInt("lastrace", currentRace + 1);
					RaceMenu.updateStars(PrefManager.GetPrefInt("racestar" + String.valueOf(currentRace + 1), 0));
				}
				RaceMenu.unlockRace(currentRace + 1);
			}
		}
	}

	/**
	 * Rank is 1 plus the number of bots on a higher platform or on the same platform with an
	 * earlier pass time. A racer reaching the last platform with raceOrder -1 takes the first free
	 * result row, so places follow the order in which these callbacks see finishes. The player's
	 * row is coloured orange.
	 */
	private void updateMyPosition() {
		int position = 1;
		if (platform.currentPlatform.get() == platform.getNumberOfRacePlatforms() - 1 && hero.raceOrder == -1) {
			int order = getCurrentOrderForRace();
			if (order != -1) {
				hero.raceOrder = order;
				setResultLine(order, PrefManager.getUsername(), (int) (platform.platformPassTime - raceStartTime));
				resultTexts[order][0].label.setColor(Color.ORANGE);
				resultTexts[order][1].label.setColor(Color.ORANGE);
				resultTexts[order][2].label.setColor(Color.ORANGE);
			}
		}

		for (int count = 0; count < bots.length; count++) {
			if (bots[count].platform.currentPlatform.get() > platform.currentPlatform.get()) {
				position++;
			} else if (bots[count].platform.currentPlatform.get() == platform.currentPlatform.get()) {
				if (bots[count].platform.platformPassTime < platform.platformPassTime) {
					position++;
				}
			}
			map.playerPlatforms[count + 1] = bots[count].platform.currentPlatform.get();
			if (bots[count].platform.currentPlatform.get() == platform.getNumberOfRacePlatforms() - 1 && bots[count].hero.raceOrder == -1) {
				int order = getCurrentOrderForRace();
				if (order != -1) {
					bots[count].hero.raceOrder = order;
					setResultLine(order, HeroInfos.heroNames_race[botIDs[count]],
							(int) (bots[count].platform.platformPassTime - raceStartTime));
				}
			}
		}
		hero.heroOrder.setText(position + "");
		map.playerPlatforms[0] = platform.currentPlatform.get();
		// The better the player ranks, the lower the level given to bots 0–4: 0.25 when 1st, 0.45
		// when 2nd, 0.66 when 3rd and 1 otherwise.
		float crazyBotLevel = 1;
		if (position == 1) {
			crazyBotLevel = 0.25f;
		}
		if (position == 2) {
			crazyBotLevel = 0.45f;
		}
		if (position == 3) {
			crazyBotLevel = 0.66f;
		}
		for (int count = 0; count < 5; count++) {
			bots[count].setCrazyBotLevel(crazyBotLevel);
		}
		myHeroPosition = position;

	}

	/**
	 * Returns the first row whose name column is hidden, or -1 once all eight places are taken.
	 */
	private int getCurrentOrderForRace() {
		for (int count = 0; count < resultTexts.length; count++) {
			if (!resultTexts[count][1].label.isVisible()) {
				return count;
			}
		}
		return -1;
	}

	/**
	 * Skipped while the player's freeze bar runs or when the player ranks 5th or worse. It picks
	 * the bot on the highest platform other than the previous pick; ties keep the lower index, and
	 * with every bot on platform 0 bot 0 is picked. All other bots and the hero freeze, so only
	 * that bot keeps running.
	 */
	private void freezeMyHero() {
		if (!freezeGroup.isVisible() && myHeroPosition < 5) {
			iceFrameForMyHeroImage.image.getColor().a = 0;
			iceFrameForMyHeroImage.setVisible(true);
			iceFrameForMyHeroImage.image.addAction(Actions.fadeIn(0.3f));
			// find the bot furthest ahead, skipping the one picked last time

			int whichHeroCurrentPlatform = 0;
			int whichHero = 0;
			for (int count = 0; count < bots.length; count++) {
				if (count != lastHeroWhichFreezed) {
					int current = bots[count].platform.currentPlatform.get();
					if (current > whichHeroCurrentPlatform) {
						whichHeroCurrentPlatform = current;
						whichHero = count;
					}
				}
			}
			lastHeroWhichFreezed = whichHero;
			// Uses up the first set slot for its duration and falls back to 1 s. Once both slots
			// are back to 100, the checks in checkStick and jumpHero stop firing.
			float duration = 1;
			if (platformToFreezeMyHero[0] != 100) {
				platformToFreezeMyHero[0] = 100;
				duration = myHeroFreezeDuration[0];
			} else if (platformToFreezeMyHero[1] != 100) {
				platformToFreezeMyHero[1] = 100;
				duration = myHeroFreezeDuration[1];
			}

			for (int count = 0; count < bots.length; count++) {
				bots[count].hero.setHeroFreezed(count != whichHero);
			}
			hero.setHeroFreezed(true);
			// After the duration the overlay fades over 0.3 s, and only then do all bots and the
			// hero thaw, including any bot still under the player's freeze.
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					iceFrameForMyHeroImage.image.addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
						@Override
						public boolean act(float delta) {
							for (int count = 0; count < bots.length; count++) {
								bots[count].hero.setHeroFreezed(false);
							}
							iceFrameForMyHeroImage.setVisible(false);
							hero.setHeroFreezed(false);
							return true;
						}
					}));
				}
			}, duration);
		}
	}

	private float moveStep;
	private float moveSize;
	private int moveCount;

	/**
	 * Scrolls the backdrop by one step over 0.4 s, except on the last two platforms. After 20
	 * steps it snaps back to x 0 first, as set up in updateBackGround.
	 */
	private void moveBackImage() {
		if (platform.currentPlatform.get() < platform.getNumberOfRacePlatforms() - 2) {
			if (moveCount >= 20) {
				moveCount = 0;
				moveImage.setX(0);
			}
			moveCount++;
			moveImage.image.addAction(Actions.moveBy(-Positioner.getScaledX(moveStep), 0, 0.4f));
		}
	}

	private void updatePlatform() {
	}

	private String raceTimeToString(int time) {
		int ms = time % 1000;
		int sec = time / 1000;
		String minutes = String.format("%02d", sec / 60);
		String second = String.format("%02d", sec % 60);
		String ms2 = String.format("%03d", ms);

		return minutes + ":" + second + "." + ms2;
	}

	private int[] botIDs = new int[7];

	/**
	 * Draws random hero ids by rejection until each is unused by earlier bots and differs from the
	 * player's hero. The loop only ends if Generic.NUMBER_OF_HEROES is at least 8.
	 */
	private void reSelectBots() {
		int myHero = PrefManager.getSelectedHero();
		// pick distinct random heroes for the bots
		for (int count = 0; count < botIDs.length; count++) {
			botIDs[count] = -1;
			boolean okay;
			int which;
			do {
				okay = true;
				which = Misc.getRandomBetween(0, Generic.NUMBER_OF_HEROES - 1);
				// check which=myhero
				if (which == myHero) {
					okay = false;
				}
				// check in current count ones
				else {
					for (int count1 = 0; count1 < count; count1++) {
						if (which == botIDs[count1]) {
							okay = false;
						}
					}
				}

			} while (!okay);
			botIDs[count] = which;
		}
		for (int count = 0; count < botIDs.length; count++) {
			bots[count].hero.setHero(botIDs[count]);
		}
	}

	public void setHeroesVisible(boolean visible) {
		for (int count = 0; count < bots.length; count++) {
			bots[count].hero.hero.setVisible(visible);
		}
		hero.hero.setVisible(visible);
		hero.heroOrder.setVisible(visible);

	}

	/**
	 * Picks the bot and player heroes, shows them, and posts the countdown to run on the render
	 * thread at a later frame.
	 */
	public void loadHeroes(final int which) {
		reSelectBots();
		hero.setHero(PrefManager.getSelectedHero());
		setHeroesVisible(true);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				startCountDownAndStartRace(which);
			}
		});
	}

	/**
	 * The task fires after 1 s and then every second, counting 3, 2, 1 and then start. At zero it
	 * records the start time, allows sticking, restores countDown to 3 for the next race and
	 * cancels itself. Bots start after bestBotStrength[which]/200 s, 0.175 s in race 24, and the
	 * label hides 0.3 s later.
	 */
	private void startCountDownAndStartRace(final int which) {
		countDownLabel.setText("3");
		countDownLabel.setVisible(true);
		SoundManager.playCountDown(3);
		shaker.shakeRotateImage(superHeroImage, 10, 10, 0.05f, null);
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				if (--countDown == 0) {
					Wait.hide();
					raceStartTime = System.currentTimeMillis();
					countDownLabel.setText(LanguageManager.getInstance().getString("start"));
					SoundManager.playRaceMusic();
					cancel();
					canStick = true;
					countDown = 3;
					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							for (int count = 0; count < bots.length; count++) {
								bots[count].playBot();
							}
						}
					}, bestBotStrength[which] / 200f);

					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							countDownLabel.setVisible(false);
						}
					}, 0.3f);

				} else {
					countDownLabel.setText(countDown + "");
					SoundManager.playCountDown(countDown);
				}
			}
		}, 1, 1);
	}
	
	/**
	 * Clears all per-race state. checkHeroBoosts runs before the speed is set because the speed
	 * reads moveSpeedOffset. Boost counts go back to 1, the platform, hero, bots and map markers
	 * go back to the start, and the result table is emptied and hidden.
	 */
	public void restartRace() {
		canJump = true;
		BannerManager.showBanner();
		checkHeroBoosts();
		superHeroStarted = false;
		hero.setHeroMoveSpeed(moveSpeedOffset + 500);
		hero.setSuperHero(false);
		// remain jumps
		jumpAvailableCount = 1;
		freezeAvailableCount = 1;
		hero.heroOrder.setText("1");

		platform.currentPlatform.set(0);
		platform.refreshRacePlatforms();
		hero.resetHeroPosition();
		hero.resetHero();
		for (int count = 0; count < bots.length; count++) {
			bots[count].setCrazyBotLevel(1);
			bots[count].stopBot();
			map.playerPlatforms[count + 1] = 0;
		}
		map.playerPlatforms[0] = 0;
		clearResults();
		resultGroup.setVisible(false);
	}

}
