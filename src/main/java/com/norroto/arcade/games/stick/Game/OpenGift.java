/*
 * Runs the gift-box reward screen. init builds a layered scene2d screen once. showOpenGift loads
 * the box textures for the chosen box type and queues show. show resets the layer, rolls and
 * grants a reward through detectGift, and starts the box bobbing. Tapping the box (giftBoxClicked)
 * lifts the lid, spins the lights and raises the gift with its count; only then does the screen
 * become closable and may offer a video double-up. The full-screen continue image counts down
 * howmanyBoxes. It re-shows the screen for each remaining box, and at zero it disposes the loaded
 * textures and runs the afterOpen callback.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

public class OpenGift {
	/**
	 * Box kinds passed as `which`. VIDEO_BOX uses the blue textures and the blue reward table, but
	 * its first reveal is shown without the double-up offer.
	 */
	public static int BLUE_BOX = 0, RED_BOX = 1, VIDEO_BOX = 2;
	private static MyImage boxFrontImage, boxImage, boxWOHeadImage, boxHeadImage, giftImage, lightsImage, continueImage;
	private static LabelImage howmanyLabel;
	/**
	 * False from show until the gift count has faded in. It gates the continue tap and also stops
	 * a running double-up count-up.
	 */
	private static boolean closable;
	/**
	 * currentGift holds one of the GIFT_* codes, and howmanyGifts the amount already granted.
	 * toHowmanyGifts is the extra amount that doubleUp animates onto the label.
	 */
	private static int currentGift, howmanyGifts, toHowmanyGifts;
	// character icon gifts are GIFT_CHARICON plus the hero item index
	private static int GIFT_GOLD = 0, GIFT_KEY = 1, GIFT_JUMP = 2, GIFT_IMMORTAL = 3, GIFT_FREEZE = 4, GIFT_SUPERHERO = 5, GIFT_CHARICON = 6;

	/**
	 * Selects the reward table in detectGift; set by showOpenGift.
	 */
	private static int lastOpenedBox;
	/**
	 * The box and lights textures are created anew by each showOpenGift call and disposed when the
	 * last box of the sequence is closed.
	 */
	private static Texture boxFrontImageTexture;
	private static Texture boxImageTexture;
	private static Texture boxWOHeadImageTexture;
	private static Texture boxHeadImageTexture;

	private static Runnable afterOpen;
	/**
	 * Boxes still to reveal in the current sequence; decremented on each accepted continue tap.
	 */
	private static int howmanyBoxes;
	/**
	 * Counts the 20 ticks of the double-up count-up animation.
	 */
	private static int doubleUpCounter;
	private static boolean doubleUpEnabled;
	private static AnimatedImage videoAnimation;
	private static AnimatedImage x2Animation;
	private static Group doubleUpGroup;
	/**
	 * When nonzero, the next detectGift grants exactly this much gold instead of rolling, then
	 * resets it to 0.
	 */
	private static int preDefinedGold = 0;
	private static Texture lightsImageTexture;

	/**
	 * Positions are in a 1000x1000 layout space handled by Positioner. Each box layer is size wide
	 * times getScaledYX, with x at 500 minus half that width, so every layer centres on the same
	 * spot. Children are created in stacking order: back, lights, box, headless box, gift, count
	 * label, box front, lid, continue overlay, double-up group. This lets the gift rise between
	 * the open box and its front.
	 */
	public static void init(Group g) {
		lastOpenedBox = BLUE_BOX;
		doubleUpEnabled = true;
		Positioner.Image(g, Main.textureManager.getTexture("box/giftbackbox"), 1000, 1000, 0, 0, Scaling.stretch);
		float size = 500;
		float smallerSide = size * Positioner.getScaledYX();
		lightsImage = Positioner.Image(g, Generic.emptyTexture, smallerSide, size, 500 - smallerSide / 2, 300, Scaling.stretch);
		lightsImage.image.setOrigin(Align.center);
		boxImage = Positioner.Image(g, Generic.emptyTexture, smallerSide, size, 500 - smallerSide / 2, 300, Scaling.stretch);
		boxWOHeadImage = Positioner.Image(g, Generic.emptyTexture, smallerSide, size, 500 - smallerSide / 2, 300, Scaling.stretch);
		boxWOHeadImage.setVisible(false);
		// Tapping the bobbing box is what starts the opening animation.
		boxImage.image.addListener(new ClickListener () {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                giftBoxClicked();
            }
        });
		boxImage.image.setOrigin(Align.center);
		// The gift starts at an eighth of the box size and is placed and scaled in giftBoxClicked.
		// Touch is disabled so taps reach the continue overlay.
		giftImage = Positioner.Image(g, Generic.emptyTexture, smallerSide / 8, size / 8, 500 - smallerSide / 16, 0, Scaling.fit);
		giftImage.setVisible(false);
		giftImage.image.setTouchable(Touchable.disabled);
		giftImage.image.setOrigin(Align.center);
		howmanyLabel = new LabelImage(g, smallerSide / 2, 50, 500 - smallerSide / 4, 0, Generic.font_bold, 30, Color.WHITE, Generic.goldTexture, 40 * Positioner.getScaledYX(), 40, Scaling.fit, Align.center,
				false);
		howmanyLabel.setTouchable(Touchable.disabled);
		howmanyLabel.setVisible(false);
		boxFrontImage = Positioner.Image(g, Generic.emptyTexture, smallerSide, size, 500 - smallerSide / 2, 300, Scaling.stretch);
		boxFrontImage.setVisible(false);
		boxHeadImage = Positioner.Image(g, Generic.emptyTexture, smallerSide, size, 500 - smallerSide / 2, 300, Scaling.stretch);
		boxHeadImage.setVisible(false);
		// The full-screen continue overlay ignores taps until closable is set, so taps during the
		// animation do nothing.
		continueImage = Positioner.Image(g, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch, new Runnable() {
			@Override
			public void run() {
				if (closable) {
					lightsImage.clearActions();
					howmanyBoxes--;
					// The last box disposes the per-sequence textures and restores the game view.
					// Any earlier box re-shows with a new roll and double-up enabled, whatever the
					// box type.
					if (howmanyBoxes == 0) {
						boxImageTexture.dispose();
						boxFrontImageTexture.dispose();
						boxHeadImageTexture.dispose();
						boxWOHeadImageTexture.dispose();
						lightsImageTexture.dispose();

						Main.openGiftGroup.setVisible(false);
						Main.gamer.moveImage.setVisible(true);
						Main.gamer.backgroundImage.setVisible(true);
						if (afterOpen != null)
							afterOpen.run();
					} else {
						show(true, true);
					}
				}
			}
		});
		continueImage.setVisible(false);
		doubleUpGroup = new Group();
		g.addActor(doubleUpGroup);
		float s = 80;
		float sSmall = s * Positioner.getScaledYX();
		// Tapping the banner plays a rewarded video; its completion callback counts the double-up
		// in prefs and calls doubleUp.
		Positioner.Image(doubleUpGroup, Main.textureManager.getTexture("texture/doubleupback"), 950, 100, 25, 900, Scaling.stretch, new Runnable() {
			@Override
			public void run() {
				RewardManager.showVideo(new Runnable() {
					@Override
					public void run() {
						PrefManager.addPrefInt("openboxdouble", 1);
						doubleUp();
					}
				});
			}
		});

		videoAnimation = new AnimatedImage(Main.textureManager.getTexture("anim/video"), sSmall, s, 960 - sSmall, 910, 300, 300, 6, 18, 0.1f);
		doubleUpGroup.addActor(videoAnimation);
		videoAnimation.setTouchable(Touchable.disabled);
		videoAnimation.setDelayAfterLoop(2);
		Positioner.Image(doubleUpGroup, Main.textureManager.getTexture("texture/x2"), sSmall, s, 40, 910, Scaling.stretch);
		x2Animation = new AnimatedImage(Main.textureManager.getTexture("anim/shine"), sSmall, s, 40, 910, 300, 300, 3, 9, 0.1f);
		doubleUpGroup.addActor(x2Animation);
		x2Animation.setTouchable(Touchable.disabled);
		x2Animation.setDelayAfterLoop(2.9f);
		Positioner.Label(doubleUpGroup, Generic.font_bold, LanguageManager.getInstance().getString("doubleupnow"), 920 - sSmall * 2, 100, 40 + sSmall, 900, 25, Align.center, Color.YELLOW).label
				.setTouchable(Touchable.disabled);
		doubleUpGroup.setVisible(false);
	}

	/**
	 * Grants the current gift a second time in the same category and animates the label from
	 * howmanyGifts up to twice that over 20 ticks of 0.05 s. For example, with 300 gold, tick 1
	 * shows 300 + 300*1/20 = 315 and tick 20 shows 600. Multiplying before dividing keeps the
	 * integer steps even.
	 */
	private static void doubleUp(){
		toHowmanyGifts = howmanyGifts;
		doubleUpCounter = 0;
		// Hiding the banner prevents a second double-up on the same box.
		doubleUpGroup.setVisible(false);
		Timer.schedule(new Timer.Task() {
			
			@Override
			public void run() {
				// once the next box is shown, the count-up of this one stops
				if (!closable) {
					cancel();
					return;
				}
				doubleUpCounter++;
				// The tick that reaches 20 cancels but still writes the final value below.
				if(doubleUpCounter >= 20)
					cancel();
				int t = howmanyGifts + toHowmanyGifts * doubleUpCounter / 20;
				howmanyLabel.setText(String.valueOf(t));
			}
		}, 0.05f, 0.05f);
		// For character icons, subtracting GIFT_CHARICON recovers the hero item index.
		if (currentGift == GIFT_GOLD)
			PrefManager.addGold(howmanyGifts);
		else if (currentGift == GIFT_KEY)
			PrefManager.addKey(howmanyGifts);
		else if (currentGift == GIFT_SUPERHERO)
			PrefManager.addSuperHero(howmanyGifts);
		else if (currentGift == GIFT_JUMP)
			PrefManager.addJump(howmanyGifts);
		else if (currentGift == GIFT_IMMORTAL)
			PrefManager.addImmortal(howmanyGifts);
		else if (currentGift == GIFT_FREEZE)
			PrefManager.addFreeze(howmanyGifts);
		else if(currentGift >= GIFT_CHARICON)
			PrefManager.increaseCharIconCounter(currentGift - GIFT_CHARICON, howmanyGifts);
	}

	/**
	 * Swaps the bobbing box for the headless box, the front and the lid, all at the box's current
	 * y, so the swap is seamless mid-bob. The lid arcs up 300 and off to the right over 1 s, while
	 * the lights spin once every 3 s and grow from 0.3 to 1.7 over 2 s. After 1.2 s the gift rises
	 * 410 from 90 above the box and scales to 2.5. The count fades in 0.8 s later, and only then
	 * is the screen made closable.
	 */
	private static void giftBoxClicked() {
		float size = 500;
		float smallerSize = size * Positioner.getScaledYX();
		Wait.showEmpty();
		SoundManager.playBoxOpen(false);
		SoundManager.playBoxOpen(true);
		boxImage.clearActions();
		boxImage.setVisible(false);
		boxWOHeadImage.setVisible(true);
		// The box may be anywhere in its bob cycle, so each layer copies its current y.
		boxWOHeadImage.image.setY(boxImage.image.getY());
		boxHeadImage.setVisible(true);
		boxHeadImage.image.setX(Positioner.getScaledX(500 - smallerSize / 2));
		boxHeadImage.image.setY(boxImage.image.getY());
		boxFrontImage.image.setY(boxImage.image.getY());
		boxFrontImage.setVisible(true);
		boxHeadImage.image.addAction(Actions.parallel(Actions.moveBy(0, Positioner.getScaledY(300), 1, Interpolation.sineOut),
				Actions.moveBy(Positioner.getScaledX(1000), 0, 1, Interpolation.exp10In)));
		lightsImage.image.setY(boxImage.image.getY());
		lightsImage.setVisible(true);
		lightsImage.image.addAction(Actions.forever(Actions.rotateBy(360, 3)));
		lightsImage.image.setScale(0.3f);
		lightsImage.image.addAction(Actions.scaleTo(1.7f, 1.7f, 2));
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				giftImage.image.setY(boxImage.image.getY() + Positioner.getScaledY(90));
				giftImage.setVisible(true);
				giftImage.image.addAction(Actions.parallel(Actions.moveBy(0, Positioner.getScaledY(410), 1, Interpolation.sineOut), Actions.scaleTo(2.5f, 2.5f, 1, Interpolation.sineOut)));
				howmanyLabel.setVisible(true);
				howmanyLabel.label.label.getColor().a = 0;
				howmanyLabel.image.image.getColor().a = 0;
				// Converts the box's pixel y back to layout units so the label is placed relative
				// to the box's current height.
				howmanyLabel.setY(1000 - Positioner.getPixelToY(boxImage.image.getY()) - 450);
				// This Action returns true on its first act, so its body runs once, right after
				// the fade-in.
				howmanyLabel.label.label.addAction(Actions.sequence(Actions.delay(0.8f), Actions.fadeIn(0.2f), new Action() {
					@Override
					public boolean act(float delta) {
						Wait.hide();
						closable = true;
						continueImage.setVisible(true);
						// Double-up is offered only when enabled for this box and the platform
						// reports a video reward.
						if(doubleUpEnabled && Main.platformController.hasVideoReward()){
							videoAnimation.start(true,  null);
							x2Animation.start(true,  null);
							doubleUpGroup.setVisible(true);
							doubleUpGroup.setY(boxImage.image.getY() - Positioner.getScaledY(100) + boxImage.image.getHeight() / 13);
						}
						// Missions are credited at reveal time, although the gold was granted
						// earlier in detectGift.
						checkGiftForMission();
						return true;
					}
				}));
				howmanyLabel.image.image.addAction(Actions.sequence(Actions.delay(0.8f), Actions.fadeIn(0.2f)));
			}
		}, 1.2f);
	}

	/**
	 * Only gold gifts count towards missions.
	 */
	private static void checkGiftForMission() {
		if(currentGift == GIFT_GOLD){
			Missions.goldCollectedFromBox(howmanyGifts);
			Missions.checkMissionsComplete();
		}
	}

	/**
	 * Visual only; the caller grants the reward and sets currentGift.
	 */
	public static void setGift(Texture texture, int howmany) {
		giftImage.setImage(texture);
		howmanyLabel.setText(String.valueOf(howmany));
	}

	/**
	 * howmany is the number of boxes revealed in a row with these textures. For example, 3 gives
	 * three rolls and disposes the textures after the third continue tap. init runs lazily on the
	 * first call.
	 */
	public static void showOpenGift(Runnable afterOpen, int howmany, int which) {
		boolean doubleUp = true;
		if (boxImage == null)
			init(Main.openGiftGroup);
		if (which == RED_BOX) {
			 boxFrontImageTexture = new Texture("boxopen/boxredfront.png");
			 boxImageTexture = new Texture("boxopen/boxred.png");
			 boxWOHeadImageTexture = new Texture("boxopen/boxredwohead.png");
			 boxHeadImageTexture = new Texture("boxopen/boxredhead.png");
			 boxFrontImage.setImage(boxFrontImageTexture);
			 boxImage.setImage(boxImageTexture);
			 boxWOHeadImage.setImage(boxWOHeadImageTexture);
			 boxHeadImage.setImage(boxHeadImageTexture);
		}
		else {
			 boxFrontImageTexture = new Texture("boxopen/boxbluefront.png");
			 boxImageTexture = new Texture("boxopen/boxblue.png");
			 boxWOHeadImageTexture = new Texture("boxopen/boxbluewohead.png");
			 boxHeadImageTexture = new Texture("boxopen/boxbluehead.png");
			 boxFrontImage.setImage(boxFrontImageTexture);
			 boxImage.setImage(boxImageTexture);
			 boxWOHeadImage.setImage(boxWOHeadImageTexture);
			 boxHeadImage.setImage(boxHeadImageTexture);
		}
		lightsImageTexture = new Texture("boxopen/lights.png");
		lightsImage.setImage(lightsImageTexture);
		if (which == VIDEO_BOX)
			doubleUp = false;
		OpenGift.afterOpen = afterOpen;
		lastOpenedBox = which;
		howmanyBoxes = howmany;
		final boolean toDoubleUp = doubleUp;
		// show runs on the next frame through the render thread's runnable queue.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				show(true, toDoubleUp);
			}
		});
	}

	/**
	 * Counts the opening in prefs, hides the game's move and background images, and clears every
	 * actor state left by a previous reveal. With newGift it rolls and grants the reward at once,
	 * before the player taps. The bob rises 30, then loops down 30, down 30, up 30, up 30,
	 * swinging between +30 and -30 around y 200.
	 */
	private static void show(boolean newGift, boolean doubleUp) {
		PrefManager.addPrefInt("openboxcounter", 1);
		Main.gamer.moveImage.setVisible(false);
		Main.gamer.backgroundImage.setVisible(false);
		closable = false;
		if (newGift)
			detectGift();
		doubleUpEnabled = doubleUp;
		Main.openGiftGroup.setVisible(true);
		howmanyLabel.setVisible(false);
		howmanyLabel.label.label.clearActions();
		howmanyLabel.image.image.clearActions();
		giftImage.setVisible(false);
		giftImage.clearActions();
		giftImage.image.setScale(1);
		boxFrontImage.setVisible(false);
		continueImage.setVisible(false);
		doubleUpGroup.setVisible(false);
		videoAnimation.stop();
		x2Animation.stop();
		boxImage.setY(Positioner.getScaledY(200));
		boxImage.clearActions();
		boxImage.setVisible(true);
		boxWOHeadImage.setVisible(false);
		lightsImage.clearActions();
		lightsImage.setVisible(false);
		boxImage.image.addAction(Actions.sequence(Actions.moveBy(0, Positioner.getScaledY(30), 0.5f, Interpolation.sineOut), Actions.forever(Actions.sequence(Actions.moveBy(0, Positioner.getScaledY(-30), 0.5f, Interpolation.sineIn),
				Actions.moveBy(0, Positioner.getScaledY(-30), 0.5f, Interpolation.sineOut), Actions.moveBy(0, Positioner.getScaledY(30), 0.5f, Interpolation.sineIn),
				Actions.moveBy(0, Positioner.getScaledY(30), 0.5f, Interpolation.sineOut)))));
	}
	
	// picks a random hero item whose icon count is still below its price, or -1 if none is left
	private static int findHeroItemForGift(){
		// Only entries of heroToBuy with an index up to ITEM3 are considered; unlisted indices
		// stay false. An item is available while its icon count is below its heroToBuyValue.
		boolean isThereAnyItemAvailableToGive = false;
		boolean availableItems[] = new boolean[HeroInfos.ITEM3 + 1];
		for(int t = 0; t < HeroInfos.heroToBuy.length; t++)
			if(HeroInfos.heroToBuy[t] <= HeroInfos.ITEM3){
				int howmany = PrefManager.getCharIconCounter(HeroInfos.heroToBuy[t]);
				if(howmany < HeroInfos.heroToBuyValue[t]){
					isThereAnyItemAvailableToGive = true;
					availableItems[HeroInfos.heroToBuy[t]] = true;
				}
				else
					availableItems[HeroInfos.heroToBuy[t]] = false;
			}
		if(!isThereAnyItemAvailableToGive)
			return -1;
		int which;
		// Draws indices until one marked available comes up; this is reached only when at least
		// one is marked.
		while(true){
			which = Misc.getRandomBetween(0, HeroInfos.ITEM3);
			if(availableItems[which])
				return which;
		}
	}
	

	/**
	 * Rolls the next reward, grants it to prefs immediately, sets the label icon size (gold shows
	 * the coin icon, other gifts 0x0) and records currentGift and howmanyGifts.
	 */
	public static void detectGift() {
		int r;
		if (preDefinedGold == 0) {
			if (lastOpenedBox == BLUE_BOX || lastOpenedBox == VIDEO_BOX) {
				int h = PrefManager.GetPrefInt("totalBoxOpened", 0);
				PrefManager.SetPrefInt("totalBoxOpened", h + 1);
				// The first four blue or video openings are scripted by totalBoxOpened: gold
				// 250-300, one jump, ITEM1 icons, then gold 300-350.
				if(h == 0){ //250-300
					howmanyLabel.setImageSize(Positioner.getScaledYX() * 40, 40);
					int g = Misc.getRandomBetween(50, 60);
					g *= 5;
					setGift(Generic.goldBagTexture, g);
					PrefManager.addGold(g);
					currentGift = GIFT_GOLD;
					howmanyGifts = g;
				}
				else if(h == 1){
					howmanyLabel.setImageSize(0, 0);
					setGift(Generic.jumpIconTexture, 1);
					PrefManager.addJump(1);
					currentGift = GIFT_JUMP;
					howmanyGifts = 1;
				}
				else if(h == 2){
					howmanyLabel.setImageSize(0, 0);
					// h is 2 here, so two ITEM1 icons are given.
					PrefManager.increaseCharIconCounter(HeroInfos.ITEM1, h);
					setGift(Main.textureManager.getTexture("charicon/icon" + HeroInfos.ITEM1), h);
					currentGift = GIFT_CHARICON + HeroInfos.ITEM1;
					howmanyGifts = h;
				}
				else if(h == 3){ //300-350
					howmanyLabel.setImageSize(Positioner.getScaledYX() * 40, 40);
					int g = Misc.getRandomBetween(60, 70);
					g *= 5;
					setGift(Generic.goldBagTexture, g);
					PrefManager.addGold(g);
					currentGift = GIFT_GOLD;
					howmanyGifts = g;
				}
				else{
					int itemIndex = findHeroItemForGift();
					// Every random opening raises all four counters, and a category resets only
					// its own counter when it fires. Categories are tried in order (key, boost,
					// mid gold, big gold, hero item, fallback gold), and the first that passes
					// wins. For example, the key counter first reaches 10 on the tenth random
					// opening (h = 13); from then on each opening has a 10% key chance until one
					// is given.
					PrefManager.SetPrefInt("boxKeyCount", PrefManager.GetPrefInt("boxKeyCount", 0) + 1);
					PrefManager.SetPrefInt("boxBoostCount", PrefManager.GetPrefInt("boxBoostCount", 0) + 1);
					PrefManager.SetPrefInt("boxMidGoldCount", PrefManager.GetPrefInt("boxMidGoldCount", 0) + 1);
					PrefManager.SetPrefInt("boxBigGoldCount", PrefManager.GetPrefInt("boxBigGoldCount", 0) + 1);
					int boostPercentage = 10;
					// With no hero item left to give, the boost chance doubles to 20%.
					if(itemIndex == -1)
						boostPercentage = 20;
					if(PrefManager.GetPrefInt("boxKeyCount", 0) >= 10 && Misc.getRandomBetween(0, 99) < 10){ //key
						howmanyLabel.setImageSize(0, 0);
						PrefManager.SetPrefInt("boxKeyCount", 0);
						setGift(Generic.keyTexture, 1);
						PrefManager.addKey(1);
						currentGift = GIFT_KEY;
						howmanyGifts = 1;
					}
					else if(PrefManager.GetPrefInt("boxBoostCount", 0) >= 3 && Misc.getRandomBetween(0, 99) < boostPercentage){ //boosts
						howmanyLabel.setImageSize(0, 0);
						PrefManager.SetPrefInt("boxBoostCount", 0);
						// 0, 1 and 2 pick jump, immortal and freeze.
						r = Misc.getRandomBetween(0, 2);
						if(r == 0){ //jump
							setGift(Generic.jumpIconTexture, 1);
							PrefManager.addJump(1);
							currentGift = GIFT_JUMP;
							howmanyGifts = 1;
						}
						else if(r == 1){
							setGift(Generic.immortalIconTexture, 1);
							PrefManager.addImmortal(1);
							currentGift = GIFT_IMMORTAL;
							howmanyGifts = 1;
						}
						else if(r == 2){
							setGift(Generic.iceIconTexture, 1);
							PrefManager.addFreeze(1);
							currentGift = GIFT_FREEZE;
							howmanyGifts = 1;
						}
					}
					else if(PrefManager.GetPrefInt("boxMidGoldCount", 0) >= 8  && Misc.getRandomBetween(0, 99) < 20){//300-650
						howmanyLabel.setImageSize(Positioner.getScaledYX() * 40, 40);
						PrefManager.SetPrefInt("boxMidGoldCount", 0);
						// 30-65 times 10 gives 300-650 gold.
						int g = Misc.getRandomBetween(30, 65);
						g *= 10;
						setGift(Generic.goldBagTexture, g);
						PrefManager.addGold(g);
						currentGift = GIFT_GOLD;
						howmanyGifts = g;
					}
					else if(PrefManager.GetPrefInt("boxBigGoldCount", 0) >= 12  && Misc.getRandomBetween(0, 99) < 20){ //650-1000
						howmanyLabel.setImageSize(Positioner.getScaledYX() * 40, 40);
						PrefManager.SetPrefInt("boxBigGoldCount", 0);
						int g = Misc.getRandomBetween(65, 100);
						g *= 10;
						setGift(Generic.goldBagTexture, g);
						PrefManager.addGold(g);
						currentGift = GIFT_GOLD;
						howmanyGifts = g;
					}
					else if(Misc.getRandomBetween(0, 99) < 70 && itemIndex >= 0){ //hero item
						howmanyLabel.setImageSize(0, 0);
						h = Misc.getRandomBetween(1, 3);
						if(itemIndex == 0)
							h = 1;
						PrefManager.increaseCharIconCounter(itemIndex, h);
						setGift(Main.textureManager.getTexture("charicon/icon" + itemIndex), h);
						currentGift = GIFT_CHARICON + itemIndex;
						howmanyGifts = h;
					}
					else{//100-200
						howmanyLabel.setImageSize(Positioner.getScaledYX() * 40, 40);
						// 20-40 times 5 gives 100-200 gold.
						int g = Misc.getRandomBetween(20, 40);
						g *= 5;
						setGift(Generic.goldBagTexture, g);
						PrefManager.addGold(g);
						currentGift = GIFT_GOLD;
						howmanyGifts = g;
					}
				}
			} 
			// red box
			else {
				// Red box split over 0-99: under 25 a key, 25-49 a superhero, 50-69 two of one
				// boost, 70-99 gold 500-990. This path never touches totalBoxOpened or the pity
				// counters.
				r = Misc.getRandomBetween(0, 99);
				if (r < 25) {
					howmanyLabel.setImageSize(0, 0);
					setGift(Generic.keyTexture, 1);
					PrefManager.addKey(1);
					currentGift = GIFT_KEY;
					howmanyGifts = 1;
				}
				else if (r < 50) {
					howmanyLabel.setImageSize(0, 0);
					setGift(Generic.superHeroTexture, 1);
					PrefManager.addSuperHero(1);
					currentGift = GIFT_SUPERHERO;
					howmanyGifts = 1;
				}
				else if (r < 70) {
					howmanyLabel.setImageSize(0, 0);
					int boost = Misc.getRandomBetween(0, 2);
					if (boost == 0) {
						setGift(Generic.jumpIconTexture, 2);
						PrefManager.addJump(2);
						currentGift = GIFT_JUMP;
						howmanyGifts = 2;
					} else if (boost == 1) {
						setGift(Generic.immortalIconTexture, 2);
						PrefManager.addImmortal(2);
						currentGift = GIFT_IMMORTAL;
						howmanyGifts = 2;
					} else if (boost == 2) {
						setGift(Generic.iceIconTexture, 2);
						PrefManager.addFreeze(2);
						currentGift = GIFT_FREEZE;
						howmanyGifts = 2;
					}
				}
				else { //500-990
					howmanyLabel.setImageSize(Positioner.getScaledYX() * 40, 40);
					int g = Misc.getRandomBetween(50, 99);
					g *= 10;
					setGift(Generic.goldBagTexture, g);
					PrefManager.addGold(g);
					currentGift = GIFT_GOLD;
					howmanyGifts = g;
				}
			}
		} else {
			// A preset amount overrides the box type and is cleared, so it applies to a single
			// reveal.
			howmanyLabel.setImageSize(Positioner.getScaledYX() * 40, 40);
			setGift(Generic.goldBagTexture, preDefinedGold);
			PrefManager.addGold(preDefinedGold);
			currentGift = GIFT_GOLD;
			howmanyGifts = preDefinedGold;
			preDefinedGold = 0;
		}
	}

	/**
	 * Takes effect only if set before detectGift next runs; 0 means no preset.
	 */
	public static void setPreDefinedGold(int gold) {
		preDefinedGold = gold;
	}
}
