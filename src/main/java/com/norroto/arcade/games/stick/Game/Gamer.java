/*
 * Runs one play session on a scene2d Group: init builds the HUD, hero, platforms, stick, gift
 * layer, dialogs and a full-screen touch layer once, and restartGame or gameStarted resets the
 * per-run state. A press starts the stick and a long enough release hands checkStick to the
 * sticker; checkStick settles the red-dot streak and calls startHeroMove. The hero's move
 * callbacks then either advance (spawning gifts through addGift and chaining automatic jetpack
 * moves) or fail into the SaveMe dialog or saveMeNotSaved, which settles the run and leads on to
 * box opening and the score screen. The x2, immortal, magnet, jetpack and superhero power-ups are
 * Timer tasks that count a percentage or tick counter down, and all of them honour the shared
 * powerUpCountDown flag, which pause and the continue dialog clear to freeze them. While the hero
 * moves, the live score is recomputed every 0.1 s from hero.heroMoveTime and the product of all
 * multipliers, on top of startScore captured when the move began.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.BannerManager;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.NetManager;
import com.norroto.arcade.games.stick.my.Actioner;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelWithBackGround;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyInt;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Percentage;
import com.norroto.arcade.games.stick.my.PercentageImage;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Shaker;

/**
 * All fields are read and written from touch listeners, scene2d actions and libGDX Timer tasks;
 * Timer posts its tasks to the application thread, so they all run on the same thread as rendering
 * and input.
 */
public class Gamer {
    public Hero hero;
    public Sticker sticker;
    public Platform platform;

    /**
     * Per-run cap on jumps, set to 20 by restartGame and decremented by jumpHero; it is separate
     * from the owned jump count kept by PrefManager.getJump, and both must allow a jump.
     */
    public MyInt availableJumpCounter = new MyInt();
    /**
     * Per-run cap on paid immortals, set to 20 by restartGame and decremented only by
     * startImmortal(false); free immortals from pickups or the KNIGHT hero do not touch it.
     */
    public MyInt availableImmortalCounter = new MyInt();
    /**
     * Time of the previous short tap, used for double-tap detection in touchUp; 0 means no tap is
     * waiting for a partner.
     */
    private long lastTouchUpTime = 0;
    /**
     * True while an immortal countdown task is running; startImmortal checks it so that a second
     * pickup refills the bar instead of scheduling a second task.
     */
    private boolean immortalStarted = false;
    public MyInt score = new MyInt(0);
    public MyInt multiplier = new MyInt(0);
    /**
     * Red-dot streak factor used in calculateScore: 1 with no streak, then 2, 4, 8 and 16 as set
     * by checkStick; jumpHero resets it to 1.
     */
    public MyInt x2Multiplier = new MyInt(0);
    private float superHeroHeight = 70;
    private float superHeroWidth = superHeroHeight * Positioner.getScaledYX();
    /**
     * Keeps the right edge of the superhero, immortal and jump icons at x 980 whatever width the
     * scaling gives them.
     */
    private float superHeroLeft = 980 - superHeroWidth;
    private int superHeroStartTime;
    private Shaker shaker;
    /**
     * One label per decimal digit of the score, index 0 holding the most significant digit; gold
     * uses four labels the same way.
     */
    public MyLabel[] scoreLabels = new MyLabel[7];
    public MyLabel[] goldLabels = new MyLabel[4];

    public MyInt goldCollected = new MyInt(0);
    public MyInt boxCollected = new MyInt(0);
    private MyLabel firstHelpText;
    /**
     * Added to each normal gold batch in addGift; checkHeroBoosts sets it to 1 for the ARAP hero
     * and 0 otherwise.
     */
    private int extraGoldOffset;
    private long touchDownTime;
    private float touchStartY;
    private Timer.Task scoreTimer;
    /**
     * Target-platform factor for the live score, set by startScoreTimer as 0.5 divided by the
     * target platform's percentage.
     */
    private float platformMultiplier;
    public MyImage backgroundImage;
    private Texture backTexture;
    private Texture backMoveTexture;
    public MyImage moveImage;
    public MyImage moveBottomImage;
    private Texture backBottomTexture;
    private float moveSize;
    /**
     * moveSize is half the scrolling image's width and moveStep a twentieth of that, so the 20
     * steps of moveBackImage shift the image by exactly moveSize before it snaps back.
     */
    private float moveStep;
    /**
     * Index of the loaded background set; -1 means no background textures are held, so
     * updateBackGround loads without disposing first.
     */
    private int lastBack = -1;
    public boolean pressing;
    private int moveCount;
    /**
     * Score at the start of the current move or jump; calculateScore adds to it, and a failed move
     * restores it.
     */
    private int startScore;
    private SaveMe saveMe;
    public MyLabel multiplierLabel;
    private MyImage superHeroImage;
    public boolean canFlip;
    /**
     * Extra superhero time in the same 0.1 s ticks as superHeroRemainingTime; 30 for SUPER BOY,
     * adding 3 seconds.
     */
    private int superHeroDurationOffset;
    public boolean canStick;
    public boolean canJump;
    public GameScore gameScore;
    public Gifter gifter;
    private float jetPackDurationOffset;
    public MyImage targetForStickImage;
    public float targetForStickHeight;
    public float targetForStickWidth;
    private float immortalDurationOffset;
    private float x2DurationOffset;
    private float magnetDurationOffset;
    private Percentage superHeroRemainingPercentage;
    /**
     * While true the immortal bar is not decremented, so the KNIGHT hero's starting immortal lasts
     * until the first fall, where startHeroMove clears it and empties the bar.
     */
    private boolean firstImmortalFree;
    private boolean firstJumpFree;
    private Timer.Task flashTask;
    private boolean playing;
    private Group noSuperHeroGroup;
    private Texture platformTexture;
    private float heroScoreMultiplier;
    private LabelWithBackGround jumpRemainingText;
    private MyImage jumpImage;
    private LabelWithBackGround superHeroRemainingText;
    /**
     * Shared pause flag: every boost countdown task and the superhero tick check it and skip their
     * decrement while it is false (pause menu, continue dialog).
     */
    public boolean powerUpCountDown;
    private float flashColorR;
    private float flashColorG;
    private float flashColorB;
    private MyLabel noSuperHeroText;
    private AnimatedImage noSuperHeroAnimation;
    /**
     * Superhero time in ticks of the 0.1 s superHeroIconInit timer; positive while the superhero
     * runs, and it keeps falling below 0 while idle so the icon can be shaken every 300 ticks.
     */
    private int superHeroRemainingTime;
    private Timer.Task superHeroIconTimer;
    private LabelWithBackGround targetRemainingText;
    private MyImage targetImage;
    /**
     * Number of continues bought with a video this run; SaveMe offers the video button only while
     * it is at most 4, so at most five video continues happen per run.
     */
    private MyInt videoSaveCounter = new MyInt(0);
    private Timer.Task immortalFinishedTask;
    private Group immortalFinishedGroup;
    private MyImage immortalFinishedImage;
    private LabelWithBackGround immortalRemainingText;
    private int immortalFinishedLocation;
    private Timer.Task jumpFinishedTask;
    private Group jumpFinishedGroup;
    private MyImage jumpFinishedImage;
    private int jumpFinishedLocation;
    private Group immortalGroup;
    PercentageImage immortalPercentage;
    private Group x2Group;
    private Group jetpackGroup;
    private Group magnetGroup;
    PercentageImage x2Percentage;
    PercentageImage magnetPercentage;
    PercentageImage jetpackPercentage;

    /**
     * Counted by an actor added only on iOS and turned into a per-second rate once a second by
     * checkActionCounter, which also resets it.
     */
    private int actionCounter = 0;
    private long actionCheckTime = 0;

    /**
     * Loads the four textures of background set back and hands the ground texture to platform, so
     * it needs the images and platform created in init. The textures stay owned by this class
     * until disposeBackGroundTextures releases them.
     */
    public void loadBackGround(int back) {
        lastBack = back;
        backTexture = new Texture("back/background" + back + ".png");
        backBottomTexture = new Texture("back/back" + back + "bottom.png");
        backMoveTexture = new Texture("back/back" + back + "move.png");
        platformTexture = new Texture("back/ground" + back + ".png");
        platform.setPlatformTexture(platformTexture);

        backgroundImage.setImage(backTexture);
        moveBottomImage.setImage(backBottomTexture);
        moveImage.setImage(backMoveTexture);

        float heightback = 400;
        // The scrolling strip keeps its texture's aspect at a height of 400; for example a scaled
        // ratio of 1 and a texture twice as wide as high give widthback 800, moveSize 400 and
        // moveStep 20.
        float widthback = heightback * Positioner.getScaledYX() * Misc.getTextureRatio(backMoveTexture);

        moveImage.image.setWidth(Positioner.getScaledX(widthback));
        moveImage.image.setHeight(Positioner.getScaledY(heightback));

        moveSize = widthback / 2;
        moveStep = moveSize / 20;
        moveCount = 0;
        moveImage.setX(0);
    }

    /**
     * Releases the four textures of the current set; resetting lastBack to -1 stops
     * updateBackGround from disposing them a second time.
     */
    public void disposeBackGroundTextures() {
        backTexture.dispose();
        backBottomTexture.dispose();
        backMoveTexture.dispose();
        platformTexture.dispose();
        lastBack = -1;
    }

    private long lastChangeSecond = 0;

    /**
     * Picks a random set from 2 to 6 when more than 180 seconds have passed since the last change
     * or when forced.
     */
    public void updateBackGround(boolean forced) {
        if (Misc.GetCurrentSecond() > lastChangeSecond + 180 || forced) {
            int back = Misc.getRandomBetween(2, 6);
            // Drawing the same set changes nothing and leaves lastChangeSecond as it was, so the
            // next call tries again instead of waiting another 180 seconds.
            if (lastBack != back) {
                lastChangeSecond = Misc.GetCurrentSecond();
                if (lastBack != -1)
                    disposeBackGroundTextures();
                loadBackGround(back);
            }
        }
    }

    /**
     * Builds the whole game screen once into group. The order matters: platform exists before
     * hero.init and sticker.init receive it, gifter before hero.setGifter, and scene2d draws and
     * hit-tests children in the order they are added, so the full-screen touch layer sits above
     * the hero and platforms while every button added after it still gets its own touches.
     */
    public void init(Group group) {
        videoSaveCounter.set(0);
        playing = false;
        walkedUnder = false;
        shaker = new Shaker();
        superHeroRemainingTime = 0;
        superHeroMultiplier.set(0);
        powerUpCountDown = true;
        // Starting at 1 marks x2 as inactive, so the first x2 pickup takes the branch in
        // startx2Multiplier that schedules the countdown.
        x2GiftMultiplier.set(1);
        goldCollected.set(0);
        boxCollected.set(0);

        backgroundImage = Positioner.ImageMidPointAndHeight(group, Generic.emptyTexture, 1000, 500, 500, Scaling.fit);
        moveBottomImage = Positioner.Image(group, Generic.emptyTexture, 1000, 0, 0, 1000, Scaling.stretch);
        moveImage = Positioner.Image(group, Generic.emptyTexture, 1000, 400, 0, 600, Scaling.stretch);


        canStick = true;
        canJump = true;
        pressing = false;
        canFlip = false;

        // Translucent backdrops behind the score row (x 740), the multiplier (x 610) and the gold
        // row (y 80).
        Positioner.Image(group, Generic.blackBox2Texture, 250, 50, 740, 20, Scaling.stretch).image.getColor().a = 0.3f;
        Positioner.Image(group, Generic.blackBox1Texture, 120, 50, 610, 20, Scaling.stretch).image.getColor().a = 0.3f;
        Positioner.Image(group, Generic.blackBox2Texture, 250, 50, 740, 80, Scaling.stretch).image.getColor().a = 0.3f;

        multiplier.set(PrefManager.getCurrentMultiplier());
        // Seven digit labels 30 wide at x 760, 790 up to 940, filling the 250-wide score box from
        // 740 to 970 after a 20 margin.
        for (int count = 0; count < scoreLabels.length; count++) {
            scoreLabels[count] = Positioner.Label(group, Generic.font_bold, "0", 30, 50, 760 + (count * 30), 20, 30, Align.center, Color.WHITE);
            scoreLabels[count].fitWidth = false;
        }

        multiplierLabel = Positioner.Label(group, Generic.font_bold, "x00", 120, 50, 610, 20, 30, Align.center, Color.WHITE);
        multiplierLabel.label.setColor(Color.YELLOW);
        multiplierLabel.fitWidth = false;
        multiplierLabel.setText("x" + String.valueOf(multiplier.get() + superHeroMultiplier.get()));

        float goldHeight = 40;
        float goldWidth = goldHeight * Positioner.getScaledYX();
        // Centres the gold icon plus the 140 taken by the four digit labels and their 20 spacing
        // in the 250-wide box; with a scaled ratio of 1, goldWidth is 40 and gap is (250 - 180) /
        // 2 = 35.
        float gap = (250 - (140 + goldWidth)) / 2;

        Positioner.Image(group, Generic.goldTexture, goldWidth, goldHeight, 740 + gap, (50 - goldHeight) / 2 + 80, Scaling.stretch);
        for (int count = 0; count < goldLabels.length; count++) {
            goldLabels[count] = Positioner.Label(group, Generic.font_bold, "0", 30, 50, 740 + gap + goldWidth + 20 + (count * 30), 80, 30, Align.center, Color.WHITE);
            goldLabels[count].fitWidth = false;
        }

        // Pickup codes used throughout: 0 gold, 1 x2, 2 immortal, 3 box, 4 leaf key, 5 daily
        // letter, 6 magnet, 7 jetpack.
        gifter = new Gifter(){
            @Override
            public void giftCollected(int which) {
                int howmany = 1;
                if( which == 0) {
                    // Gold counts double while a superhero runs or the x2 bar is showing.
                    if( superHeroRemainingTime > 0 || x2Group.isVisible())
                        howmany = 2;
                    goldCollected.add(howmany);
                    // Each pickup credits one gold mission only; an active magnet takes precedence
                    // over an active jetpack.
                    if(magnetGroup.isVisible())
                        Missions.goldCollectedWithMagnet(howmany);
                    else if(jetpackGroup.isVisible())
                        Missions.goldCollectedWithJetPack(howmany);
                    else
                        Missions.goldCollected(howmany);
                    Awards.incrementAwardCounter(Awards.GOLD_MONSTER,howmany);
                    updateGold();
                    SoundManager.playGoldCollect();
                } else if (which == 1) {
                    startx2Multiplier();
                    SoundManager.playBoostCollect();
                    Missions.x2Collected();
                } else if (which == 2) {
                    startImmortal(true);
                    SoundManager.playBoostCollect();
                } else if (which == 3) {
                    boxCollected.add(1);
                    Awards.incrementAwardCounter(Awards.BOX_COLLECTOR,1);
                    Missions.boxCollected();
                    SoundManager.playBoostCollect();
                } else if (which == 4) {
                    PrefManager.addKey(1);
                    SoundManager.playBoostCollect();
                    Missions.leafCollected();
                    Awards.incrementAwardCounter(Awards.LEAF_COLLECTOR,1);

                } else if (which == 5) {
                    Daily.letterPickedUp();
                    SoundManager.playLetterCollect();

                } else if (which == 6) {
                    startMagnet();
                    SoundManager.playBoostCollect();
                    Missions.magnetCollected();
                } else if (which == 7) {
                    startJetPack();
                    SoundManager.playBoostCollect();
                    Missions.jetPackCollected();
                    Awards.incrementAwardCounter(Awards.JETPACK_COLLECTOR,1);
                }

                // A pickup made while the hero's jump size is above zero also counts toward the
                // jump-collect mission, whatever its code.
                if ( hero.getHeroJumpSize()>0f){
                    Missions.giftCollectedByJump();
                }
            }
        };
        gifter.init(group);
        targetForStickHeight = 100;
        targetForStickWidth = targetForStickHeight * Positioner.getScaledYX();
        targetForStickImage = Positioner.Image(group, Main.textureManager.getTexture("texture/magnet"), targetForStickWidth, targetForStickHeight, 100, 300, Scaling.stretch);
        targetForStickImage.image.setOrigin(Align.center);
        // Pulses forever between 1.1 and 0.9 scale, one second each way, around the centre origin
        // set just before.
        targetForStickImage.image.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(1.1f, 1.1f, 1),
                                Actions.scaleTo(0.9f, 0.9f, 1))));

        targetForStickImage.setVisible(false);

        platform = new Platform();
        platform.init(group);

        sticker = new Sticker();

        // Raises every red dot's z-index to 100 so they draw above actors added later, such as the
        // hero.
        for (int count = 0; count < platform.redDots.length; count++) {
            platform.redDots[count].image.setZIndex(100);
        }

        hero = new Hero(){
            @Override
            public void offsetUpdated(float offset) {

            }
        };
        hero.setFrameSize(300,300);
        hero.init(group, platform, sticker, true, false, PrefManager.getSelectedHero(), 200);
        hero.hero.setLoopFrames(0, 7);
        hero.setGifter(gifter);

        sticker.init(group, platform);
        sticker.setAdaptiveStick(true);

        x2Image = Positioner.Image(group, Generic.x2Texture, x2ImageWidth, x2ImageHeight, 0, 0, Scaling.fit);
        x2Image.setVisible(false);

        // Transparent full-screen hit layer that carries the main touch listener for flipping,
        // sticking, jumping and double taps.
        MyImage img = Positioner.Image(group, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);

        img.image.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // While a flip is possible a touch flips the hero between walking above and under
                // the stick; otherwise it can start a new stick.
                if (canFlip && hero.isFlipAvailable) {

                    if( hero.isFlipped())
                        SoundManager.playToStickAbove();
                    else
                        SoundManager.playToStickUnder();
                    hero.toggleFlip();

                    if (!walkedUnder) {
                        walkedUnder = true;
                        Missions.walkedUnder();
                        Awards.incrementAwardCounter(Awards.UNDER_WALKER,1);
                    }

                    // Flip help sequence: the first flip freezes the hero and asks for another
                    // tap, and the second unfreezes it and moves helpindex from 1 to 2.
                    if (checkFlipMoveForHelp) {
                        if( ! hero.isHeroFreezed()) {
                            firstHelpText.setText(LanguageManager.getInstance().getString("clickagain"));
                            // update takes time
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    hero.setHeroFreezed(true);
                                }
                            });
                        } else {
                            firstHelpText.label.addAction(Actions.fadeOut(0.2f));
                            checkFlipMoveForHelp = false;
                            PrefManager.SetPrefInt("helpindex", 2 );
                            hero.setHeroFreezed(false);
                        }
                    }

                    if (checkForJetPackHelp) {
                            firstHelpText.label.addAction(Actions.fadeOut(0.2f));
                            checkForJetPackHelp = false;
                            hero.setHeroFreezed(false);

                    }

                } else {
                    // A stick starts only when no press is active, sticking is allowed and a run
                    // is playing; the start time and y feed the swipe and hold checks in touchUp.
                    if (!pressing && canStick && playing) {
                        pressing = true;
                        canStick = false;
                        sticker.startStick();
                        touchStartY = y;
                        touchDownTime = System.currentTimeMillis();
                    }
                }
                // Returning true claims the touch so scene2d delivers the matching touchUp to this
                // listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pressing) {
                    pressing = false;

                    long timeDiff = System.currentTimeMillis() - touchDownTime;
                    // A swipe is a release more than a tenth of the screen height above the press
                    // within 250 ms; scene2d y grows upward, and on a 1920-pixel screen the
                    // threshold is 192.
                    if ((((y - touchStartY) > (Gdx.graphics.getHeight() / 10)) &&
                            timeDiff < 250)) {
                        sticker.stopStick(null);
                        // A swipe cancels the stick; it jumps only with a jump left this run and
                        // either an owned jump or the free first jump, otherwise it opens the
                        // purchase dialog, which jumps only if a jump was actually bought.
                        if (availableJumpCounter.get() > 0) {
                            canStick = true;
                            if (PrefManager.getJump() > 0 || firstJumpFree)
                                jumpHero();
                            else{
                                InGameBuy.showInBuy(0, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PrefManager.getJump() > 0)
                                            jumpHero();
                                    }
                                });
                            }
                        } else{
                            canStick = true;
                            jumpFinished();
                        }

                    } else {
                        // A hold of 150 ms or more keeps the stick: the target platform stops
                        // moving and flashing, and checkStick is passed to the sticker, which
                        // leads on to the hero move.
                        if (timeDiff >= 150) {
                            if (!checkFlipMoveForHelp)
                                firstHelpText.label.addAction(Actions.fadeOut(0.2f));
                            platform.setPlatformMoveState(false);
                            platform.setPlatformFlashState(false);
                            sticker.stopStick(checkStick);
                            gifter.setHeroHasMagnet(magnetGroup.isVisible());
                            updateGold();
                        }
                        else {
                            // A tap shorter than 150 ms discards the stick and only counts toward
                            // a double tap that starts a paid immortal.
                            sticker.stopStick(null);
                            canStick = true;
                            long time = System.currentTimeMillis();

                            if( !immortalStarted){
                                // Double-tap trace: a tap at 1000 records it; a second at 1150 is
                                // within 200 ms and starts immortal; a second at 1300 is under 500
                                // but over 200 and clears the record; a second at 1700 is 500 or
                                // more late and becomes the new first tap.
                                if (lastTouchUpTime != 0 && (time - lastTouchUpTime) < 500 ) {
                                    if( (time - lastTouchUpTime) <= 200 ){
                                        lastTouchUpTime = 0;

                                        if( !immortalStarted) {
                                            if (availableImmortalCounter.get() > 0) {
                                                if (PrefManager.getImmortal() > 0) {
                                                    startImmortal(false);
                                                } else {
                                                    InGameBuy.showInBuy(1, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (PrefManager.getImmortal() > 0)
                                                                startImmortal(false);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    } else {
                                        lastTouchUpTime = 0;
                                    }

                                } else
                                    lastTouchUpTime = time;
                            }
                        }
                    }
                }
            }
        });

        float pauseButtonHeight = 50;
        float pauseButtonWidth = pauseButtonHeight * Positioner.getScaledYX();
        // Pause button; the transparent hit area added after it is twice its size in each
        // direction so it is easier to hit.
        Positioner.Image(group, Generic.buttonBackTexture, pauseButtonWidth, pauseButtonHeight, 20, 20, Scaling.stretch);
        Positioner.Image(group, Main.textureManager.getTexture("texture/pause"), pauseButtonWidth, pauseButtonHeight*0.7f, 20, 20 + (0.15f * pauseButtonHeight), Scaling.fit);
        Positioner.Image(group, Generic.emptyTexture, pauseButtonWidth*2, pauseButtonHeight*2, 0, 0, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                // Freezes every boost countdown while the pause menu is open; closing the menu
                // runs the callback that lets them run again.
                powerUpCountDown = false;
                GamePause.openGamePause(new Runnable() {
                    @Override
                    public void run() {
                        powerUpCountDown = true;
                    }
                });
            }
        });

        float height;

        // The four boost bars are built identically at one position; the start methods place each
        // one at x 20 or 380, two 340-wide slots with a 20 gap, so immortal and one other boost
        // can show side by side.
        immortalGroup = new Group();
        immortalGroup.setVisible(false);
        Positioner.setPositionGroup(immortalGroup, 340, 50, 20, 105);

        Positioner.Image(immortalGroup, Generic.whiteBoxTexture, 240, 40, 100, 955, Scaling.stretch);
        // Icon height is divided by the scaled ratio so the 100-wide icon keeps its proportions on
        // screen.
        height = 100 / Positioner.getScaledYX();
        Positioner.Image(immortalGroup, Generic.immortalIconTexture, 100, height, 0, 975 - height / 2, Scaling.fit);
        immortalPercentage = new PercentageImage(240, 25, 100, 962);
        immortalGroup.addActor(immortalPercentage);
        group.addActor(immortalGroup);

        x2Group = new Group();
        x2Group.setVisible(false);
        Positioner.setPositionGroup(x2Group, 340, 50, 20, 105);
        Positioner.Image(x2Group, Generic.whiteBoxTexture, 240, 40, 100, 955, Scaling.stretch);
        Positioner.Image(x2Group, Generic.x2Texture, 100, height, 0, 975 - height / 2, Scaling.fit);
        x2Percentage = new PercentageImage(240, 25, 100, 962);
        x2Group.addActor(x2Percentage);
        group.addActor(x2Group);

        magnetGroup = new Group();
        magnetGroup.setVisible(false);
        Positioner.setPositionGroup(magnetGroup, 340, 50, 20, 105);
        Positioner.Image(magnetGroup, Generic.whiteBoxTexture, 240, 40, 100, 955, Scaling.stretch);
        Positioner.Image(magnetGroup, Main.textureManager.getTexture("texture/magneticon"), 100, height, 0, 975 - height / 2, Scaling.fit);
        magnetPercentage = new PercentageImage(240, 25, 100, 962);
        magnetGroup.addActor(magnetPercentage);
        group.addActor(magnetGroup);

        jetpackGroup = new Group();
        jetpackGroup.setVisible(false);
        Positioner.setPositionGroup(jetpackGroup, 340, 50, 20, 105);
        Positioner.Image(jetpackGroup, Generic.whiteBoxTexture, 240, 40, 100, 955, Scaling.stretch);
        Positioner.Image(jetpackGroup, Main.textureManager.getTexture("texture/jetpack"), 100, height, 0, 975 - height / 2, Scaling.fit);
        jetpackPercentage = new PercentageImage(240, 25, 100, 962);
        jetpackGroup.addActor(jetpackPercentage);
        group.addActor(jetpackGroup);

        // Immortal-finished and jump-finished icons start hidden and ignore touches so they never
        // block the touch layer beneath.
        immortalFinishedGroup = new Group();
        Positioner.setPositionGroup(immortalFinishedGroup, 100, height, 880, 180 + superHeroHeight + 20);

        immortalFinishedImage = Positioner.Image(immortalFinishedGroup, Generic.immortalIconTexture, 100, height, 0, 1000-height, Scaling.fit);

        immortalRemainingText = new LabelWithBackGround(immortalFinishedGroup, Generic.font_bold, "0" , 80, superHeroHeight * 0.3f, 10, 1000 - (superHeroHeight * 0.3f) - 10, superHeroHeight * 0.25f, Align.right, Color.WHITE, true);
        immortalFinishedGroup.setVisible(false);
        immortalFinishedGroup.setTouchable(Touchable.disabled);
        group.addActor(immortalFinishedGroup);

        jumpFinishedGroup = new Group();
        Positioner.setPositionGroup(jumpFinishedGroup, 100, height, 880, 180 + superHeroHeight + 20);

        jumpFinishedImage = Positioner.Image(jumpFinishedGroup, Generic.jumpIconTexture, 100, height, 0, 1000-height, Scaling.fit);

        jumpFinishedGroup.setVisible(false);
        jumpFinishedGroup.setTouchable(Touchable.disabled);
        group.addActor(jumpFinishedGroup);

        // superhero images etc.
        float top =  140 + superHeroHeight * 2 + 40;
        superHeroImage = Positioner.Image(group, Generic.superHeroTexture, superHeroWidth, superHeroHeight, 980-superHeroWidth, top, Scaling.fit);

        // Superhero button with a hit area 1.5 times the icon; it works only when no superhero is
        // running and sticking is allowed, using an owned superhero first and otherwise a reward
        // video.
        Positioner.Image(group, Generic.emptyTexture, superHeroWidth*1.5f, superHeroHeight*1.5f, 980-(superHeroWidth*1.5f), top, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                    if( superHeroRemainingTime <= 0 && canStick) {
                        if (PrefManager.getSuperHero() > 0) {
                            PrefManager.addSuperHero(-1);
                            startSuperHero();
                        } else {
                            RewardManager.showVideo(new Runnable() {
                                @Override
                                public void run() {
                                    PrefManager.addPrefInt("superheroingame",1);
                                    startSuperHero();
                                }
                            });
                        }
                    }

            }
        });

        superHeroImage.image.setOrigin(superHeroImage.image.getWidth() / 2, superHeroImage.image.getHeight() / 2);

        superHeroRemainingText = new LabelWithBackGround(group, Generic.font_bold, "0", superHeroWidth - 20, superHeroHeight * 0.3f, superHeroLeft + 10, top + (superHeroHeight * 0.6f), superHeroHeight * 0.25f, Align.right, Color.WHITE, true);
        superHeroRemainingText.label.setTouchable(Touchable.disabled);
        superHeroRemainingText.backImage.image.setTouchable(Touchable.disabled);

        // Progress bar drawn over the superhero icon while one runs; setColorChangeThreshold(10)
        // is passed 10, matching the percent scale fed by updateSuperHeroTime.
        superHeroRemainingPercentage = new Percentage(superHeroWidth - 20, superHeroHeight*0.25f, 980-superHeroWidth + 10, superHeroHeight*0.65f+top);
        superHeroRemainingPercentage.setBackColor(0.3f,0.3f,0.3f);
        superHeroRemainingPercentage.setFullColor(0f,1f,0f);
        superHeroRemainingPercentage.setEmptyColor(1f,0f,0f);
        superHeroRemainingPercentage.setVisible(false);
        superHeroRemainingPercentage.setColorChangeThreshold(10);
        group.addActor(superHeroRemainingPercentage);

        top = 140;
        targetImage = Positioner.Image(group, Generic.immortalIconTexture, superHeroWidth, superHeroHeight, 980-superHeroWidth, top, Scaling.fit);

        // Paid immortal button: needs no immortal running, sticking allowed and a use left this
        // run; without owned immortals it opens the purchase dialog and starts only after a
        // successful buy.
        Positioner.Image(group, Generic.emptyTexture, superHeroWidth*1.5f, superHeroHeight*1.5f, 980-(superHeroWidth*1.5f), top - (superHeroHeight * 0.5f), Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                if (!immortalStarted && canStick && availableImmortalCounter.get() > 0) {
                    if (PrefManager.getImmortal() > 0){
                        startImmortal(false);
                    } else {
                        InGameBuy.showInBuy(1, new Runnable() {
                            @Override
                            public void run() {
                                if (PrefManager.getImmortal() > 0)
                                    startImmortal(false);
                            }
                        });
                    }
                }
            }
        });

        targetImage.image.setOrigin(targetImage.image.getWidth() / 2, targetImage.image.getHeight() / 2);

        targetRemainingText = new LabelWithBackGround(group, Generic.font_bold, String.valueOf(PrefManager.getImmortal()), superHeroWidth - 20, superHeroHeight * 0.3f, 980-superHeroWidth + 10, top + (superHeroHeight * 0.6f), superHeroHeight * 0.25f, Align.right, Color.WHITE, true);
        targetRemainingText.label.setTouchable(Touchable.disabled);
        targetRemainingText.backImage.image.setTouchable(Touchable.disabled);

        top += superHeroHeight + 20;
        jumpImage = Positioner.Image(group, Generic.jumpIconTexture, superHeroWidth, superHeroHeight, 980-superHeroWidth, top, Scaling.fit);

        // Jump button, with the same ownership rules as the swipe jump plus canJump, which stays
        // false for 0.2 s after a landing.
        Positioner.Image(group, Generic.emptyTexture, superHeroWidth*1.5f, superHeroHeight, 980-(superHeroWidth*1.5f), top, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                if( canJump && canStick && availableJumpCounter.get() > 0) {
                    if (PrefManager.getJump() > 0 || firstJumpFree)
                        jumpHero();
                    else{
                        InGameBuy.showInBuy(0, new Runnable() {
                            @Override
                            public void run() {
                                if (PrefManager.getJump() > 0)
                                    jumpHero();
                            }
                        });
                    }
                }
            }
        });

        jumpImage.image.setOrigin(jumpImage.image.getWidth() / 2, jumpImage.image.getHeight() / 2);

        jumpRemainingText = new LabelWithBackGround(group, Generic.font_bold, String.valueOf(PrefManager.getJump()), superHeroWidth - 20, superHeroHeight * 0.3f, 980-superHeroWidth + 10, top + (superHeroHeight * 0.6f), superHeroHeight * 0.25f, Align.right, Color.WHITE, true);
        jumpRemainingText.label.setTouchable(Touchable.disabled);
        jumpRemainingText.backImage.image.setTouchable(Touchable.disabled);

        // Continue dialog shown when a fall is not covered by immortal; both ways of continuing
        // restore playing, canStick, canJump and the moving, flashing target platform and put the
        // hero back on a platform.
        saveMe = new SaveMe() {
            @Override
            public void onClose(boolean saved) {
                // Paying with leaf keys deducts the current continue price from the dialog's key
                // count and records it for missions and stats.
                if (saved) {
                    canStick = true;
                    canJump = true;
                    playing = true;
                    hero.rePlatformHero();
                    setKeyAvailable(getKeyAvailable() - getKeyToContinue());
                    Missions.leafSpent(getKeyToContinue());
                    platform.setPlatformFlashState(true);
                    platform.setPlatformMoveState(true);
                    PrefManager.addPrefInt("leaftocontinue", getKeyToContinue());
                } else {
                    // Declining ends the run through saveMeNotSaved.
                    saveMeNotSaved();
                }
                // Restores the target red dot's alpha, which a missed stick faded out, and resumes
                // the boost countdowns in both cases.
                platform.redDots[platform.targetPlatformIndex].image.getColor().a = 1;
                powerUpCountDown = true;
                super.onClose(saved);
            }

            @Override
            public void onVideo() {
                    PrefManager.addPrefInt("continuebyvideo",1);
                    platform.setPlatformFlashState(true);
                    platform.setPlatformMoveState(true);
                    playing = true;
                    canStick = true;
                    canJump = true;
                    hero.rePlatformHero();
                    platform.redDots[platform.targetPlatformIndex].image.getColor().a = 1;
                    powerUpCountDown = true;
                    // Counts video continues; the video button stays available only while this
                    // count is at most 4.
                    videoSaveCounter.add(1);
                    super.onVideo();
            }
        };

        saveMe.init(group);
        saveMe.setKeyAvailable(PrefManager.getKey());

        // Shared help label for the tutorial steps; helpindex 0 means first play, so it shows the
        // hold-finger hint and moves to step 1.
        firstHelpText = Positioner.Label(group, Generic.font_bold, "", 700, 150, 150, 250, 20, Align.center, Color.BLACK, false);
        firstHelpText.label.setWrap(true);
        firstHelpText.label.setTouchable(Touchable.disabled);

        if( PrefManager.GetPrefInt("helpindex", 0) == 0){
            PrefManager.SetPrefInt("helpindex", 1 );
            firstHelpText.setText(LanguageManager.getInstance().getString("holdfinger"));
        }

        // Score screen: continue starts a new run in place and brings back the banner, home
        // returns to the main menu.
        gameScore = new GameScore() {
            @Override
            public void onContinue() {
                restartGame();
                BannerManager.showBanner();
            }

            @Override
            public void onBackHome() {
                goHome();
            }
        };
        gameScore.init(group);

        // Full-screen overlay: tapping anywhere closes it, and the central button plays a reward
        // video that grants a superhero.
        noSuperHeroGroup = new Group();
        Positioner.Image(noSuperHeroGroup, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                closeNoSuperHero();
            }
        });

        height = 250 ;
        float width = Positioner.getScaledYX() * height * 1.8f;

        Positioner.Image(noSuperHeroGroup, Main.textureManager.getTexture("texture/buttonbackx2"), width, height, 500-(width/2), 500-(height/2), Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                RewardManager.showVideo(new Runnable() {
                    @Override
                    public void run() {
                        closeNoSuperHero();
                        startSuperHero();
                        PrefManager.addPrefInt("superheroingame", 1);
                    }
                });
            }
        });

        noSuperHeroText = Positioner.Label(noSuperHeroGroup, Generic.font_bold, "", width-100, 100, 500-(width/2) + 50, 400, 20, Align.center, Color.WHITE,false);
        noSuperHeroText.setFitHeight(true);
        noSuperHeroText.label.setWrap(true);
        noSuperHeroText.setText(LanguageManager.getInstance().getString("nosuperhero"));

        height = 100;
        width = height * Positioner.getScaledYX();
        noSuperHeroAnimation = new AnimatedImage(Main.textureManager.getTexture("anim/video"), width, height, 500-(width/2), 600-height, 300, 300, 6, 18, 0.1f);
        noSuperHeroAnimation.setTouchable(Touchable.disabled);
        noSuperHeroAnimation.setDelayAfterLoop(2);
        noSuperHeroGroup.addActor(noSuperHeroAnimation);

        group.addActor(noSuperHeroGroup);
        noSuperHeroGroup.setVisible(false);

        // Only on iOS: an actor increments actionCounter from its action callback and a one-second
        // Timer turns the count into a rate.
        if( Gdx.app.getType() == Application.ApplicationType.iOS) {

            Actioner actioner = new Actioner(){
                @Override
                public void action(float delta) {
                    actionCounter++;
                }
            };

            group.addActor(actioner);
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    checkActionCounter();
                }
            }, 1, 1);
        }
    }

    /**
     * The first call only records the time. Later calls compute the per-second rate as calls times
     * 1000 divided by elapsed milliseconds, for example 45 calls in 1000 ms gives 45, below 50,
     * which flashes the banner. The counter is reset on every call.
     */
    private void checkActionCounter() {
        if(actionCheckTime == 0) {
            actionCheckTime = System.currentTimeMillis();
        } else {
            long current = System.currentTimeMillis();
            int diff = (int)(current - actionCheckTime);
            actionCheckTime = current;
            int fps = (actionCounter * 1000) / diff;
            System.out.println("fps : " + fps);
            if( fps < 50 ){
                BannerManager.flashBanner();
            }
        }

        actionCounter = 0;
    }

    /**
     * Ends a run without continuing: stops the target platform, closes the banner, opens any
     * daily-letter or box rewards before the score screen, and stores the results.
     */
    private void  saveMeNotSaved(){
        platform.stopTargetPlatformMove();
        platform.stopTargetPlatformFlashing();
        videoSaveCounter.set(0);

        BannerManager.hideBanner();

        if( Daily.dailyLetterCompleted) {
            dailyLetterCompletedAction();
        } else
            checkCollectedBoxes();

        // Gold is worth 10 points each in the final score; 1500 points and 12 gold give 1620,
        // which is the value sent and compared with the top score.
        int lastScore = score.get() + (goldCollected.get() * 10);
        NetManager.sendTopListScore(lastScore);

        if( PrefManager.getTopScore() < lastScore){
            PrefManager.setTopScore(lastScore);
            Missions.topScoreBeated();
            NetManager.setNeedToSendToServer(NetManager.TOP_SCORE, true);
        }

        if( PrefManager.getTopPlatform() < platform.currentPlatform.get()){
            PrefManager.setTopPlatform(platform.currentPlatform.get());
            NetManager.setNeedToSendToServer(NetManager.TOP_PLATFORM, true);
        }

        NetManager.checkForTopToServers();

        PrefManager.addGold(goldCollected.get());
        Missions.scoreCollected(goldCollected.get()*10);
        Awards.incrementAwardCounter(Awards.SCORE_MONSTER,goldCollected.get()*10);
        Missions.gameFinished();
        Missions.store();

        // Stores the gift spawn counters so the guaranteed-spawn thresholds in addGift and
        // checkForTopGift carry over between runs.
        PrefManager.SetPrefInt("giftx2Count", giftx2Count.get());
        PrefManager.SetPrefInt("giftImmCount", giftImmCount.get());
        PrefManager.SetPrefInt("giftKeyCount", giftKeyCount.get());
        PrefManager.SetPrefInt("giftKeyOnTopCount", giftKeyOnTopCount.get());
        PrefManager.SetPrefInt("giftBoxCount", giftBoxCount.get());
        PrefManager.SetPrefInt("giftMagnet", giftMagnetCount.get());
        PrefManager.SetPrefInt("giftJetCount", giftJetpackCount.get());
    }

    /**
     * Clears every hero bonus and then applies the one matching the selected hero's name. It must
     * run after clearValues, as restartGame does, because clearValues empties the immortal bar the
     * KNIGHT gets here.
     */
    private void checkHeroBoosts() {
        firstImmortalFree = false;
        firstJumpFree = false;
        x2DurationOffset = 0;
        jetPackDurationOffset = 0;
        immortalDurationOffset = 0;
        magnetDurationOffset = 0;
        extraGoldOffset = 0;
        superHeroDurationOffset = 0;
        heroScoreMultiplier = 1;
        String heroName = HeroInfos.getHeroName(PrefManager.getSelectedHero());

        if (heroName.equals("ORCO")) {
            firstJumpFree = true;
        }

        if (heroName.equals("ZOMBIE")) {
            // Each immortal countdown step lasts 0.15 s longer, so over 100 steps the bar lasts 15
            // seconds more.
            immortalDurationOffset = 0.15f;
        }

        if(heroName.equals("ROBOT")) {
            jetPackDurationOffset = 0.02f;
        }

        if(heroName.equals("WITCH")) {
            x2DurationOffset = 0.15f;
        }

        if(heroName.equals("KNIGHT")) {
            firstImmortalFree = true;
            startImmortal(true);
        }

        if(heroName.equals("SKELETON")) {
            magnetDurationOffset = 0.2f;
        }

        if(heroName.equals("SUPER BOY")) {
            superHeroDurationOffset = 30;
        }

        if(heroName.equals("ARAP")) {
            extraGoldOffset = 1;
        }

        if(heroName.equals("HACKER")) {
            // A random score factor between 1.05 and 1.15, drawn once per run.
            heroScoreMultiplier = Misc.getRandomBetween(105,115) / 100f;
        }
    }

    /**
     * Starts a superhero. updateSuperHeroTime sets the superhero multiplier to 10 before
     * updateMultiplierText, so the label shows the raised value at once; the current flashing
     * state is passed so an x2 flash continues.
     */
    private void startSuperHero() {
        gifter.setGoldGiftAnim(true);
        updateSuperHeroRemaining();
        // Duration comes from the superhero boost level plus the hero bonus, in 0.1 s ticks.
        superHeroRemainingTime = MyInfo.superHeroTime[PrefManager.getCurrentBoostLevel(0)] + superHeroDurationOffset;
        superHeroStartTime = superHeroRemainingTime;
        updateSuperHeroTime();
        updateMultiplierText(flashing);
        hero.setSuperHero(true);
        Missions.superHeroUsed();
        Missions.checkMissionsComplete();
        Awards.incrementAwardCounter(Awards.SUPERHERO,1);
        Awards.store();
    }

    private void closeNoSuperHero() {
        noSuperHeroGroup.setVisible(false);
        noSuperHeroAnimation.stop();
    }

    private void openNoSuperHero(){
        noSuperHeroAnimation.start(true,null);
        noSuperHeroGroup.setVisible(true);
    }

    private boolean walkedUnder;

    /**
     * Jumps over the next gap without a stick. It consumes a run jump and, unless the free first
     * jump applies, an owned one. Sticking and jumping stay blocked until the hero lands.
     */
    private void jumpHero() {
        availableJumpCounter.add(-1);
        firstHelpText.label.addAction(Actions.fadeOut(0.2f));
        canJump = false;
        canStick = false;
        if (!firstJumpFree) {
            PrefManager.addJump(-1);
        }

        firstJumpFree = false;
        cancelJumpFinished();
        // Jump scores carry no red-dot bonus; the factor must be set before startScoreTimer starts
        // recalculating.
        x2Multiplier.set(1);
        platform.setPlatformMoveState(false);
        platform.setPlatformFlashState(false);

        startScoreTimer();
        gifter.setHeroHasMagnet(false);
        updatejumpRemaining();

        SoundManager.playHeroJump();

        // The first callback re-enables sticking at once and jumping 0.2 s later, spawns gifts and
        // credits the platform; the second stops the score timer, credits the gained points,
        // scrolls the background and clears remaining gifts.
        hero.jumpHero(new Runnable() {
            @Override
            public void run() {
                canStick = true;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        canJump = true;
                    }
                },0.2f);

                addGift();
                Missions.jumped();
                Missions.platformPassed();
                Awards.incrementAwardCounter(Awards.JUMPER,1);
                Awards.incrementAwardCounter(Awards.PLATFORM_MONSTER,1);
                Missions.checkMissionsComplete();
                checkJetpackMove(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                stopScoreTimer();
                calculateScore();

                Missions.scoreCollected(score.get()- startScore);
                Awards.incrementAwardCounter(Awards.SCORE_MONSTER,score.get()- startScore);

                jumpFinished();
                moveBackImage();
                gifter.removeGifts();

            }
        });
    }

    public void jumpFinished() {
    }

    public void cancelJumpFinished() {
    }

    /**
     * While a jetpack is active, sticking stays disabled and the stick is placed or shown
     * automatically, then the next hero move starts after 0.6 s for the first jetpack move and 0.1
     * s afterwards, so moves chain until the jetpack ends. Otherwise sticking is re-enabled and
     * the jetpack flag on the platform is cleared after 0.5 s.
     */
    private void checkJetpackMove(boolean newStick) {
       if( jetpackGroup.isVisible()){
           canStick = false;
           if( newStick)
            sticker.putStickBetweenPlatforms(0.2f);
           else
               sticker.stick[sticker.stickIndex].setVisible(true);
           Timer.schedule(new Timer.Task() {
               @Override
               public void run() {
                   waitingForFirstJetPack = false;
                   startHeroMove();
               }
           }, waitingForFirstJetPack ? 0.6f : 0.1f );
       } else {
           canStick = true;
           Timer.schedule(new Timer.Task() {
               @Override
               public void run() {
                   platform.setJetPackAvailable(false);
               }
           }, 0.5f);

           Timer.schedule(new Timer.Task() {
               @Override
               public void run() {
                   canJump = true;
               }
           }, 0.2f);

       }
    }

    public boolean redBoxCollected = false;

    /**
     * Leaves the game for the main menu: hides the boost bars, stops play and fades the game group
     * out, then swaps groups, releases textures and resets counters.
     */
    public void goHome() {
        immortalPercentage.setPercentage(0);
        x2Percentage.setPercentage(0);
        magnetPercentage.setPercentage(0);
        jetpackPercentage.setPercentage(0);
        immortalGroup.setVisible(false);
        x2Group.setVisible(false);
        magnetGroup.setVisible(false);
        playing = false;
        MainMenu.updateGoldLeaf();
        MainMenu.updateTopScore();
        BannerManager.hideBanner();
        Main.gameGroup.addAction(Actions.sequence(
                Actions.fadeOut(0.3f),
                new Action() {
                    @Override
                    public boolean act(float v) {
                        Main.gameGroup.setVisible(false);
                        Main.mainGroup.setVisible(true);
                        Main.mainGroup.getColor().a = 0;
                        Main.mainGroup.addAction(Actions.fadeIn(0.3f));
                        hero.disposeTexture();
                        disposeBackGroundTextures();
                        clearValues();
                        SoundManager.playMenuMusic();
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                // The interstitial is shown only when GetCurrentMinute is more
                                // than 24 * 60 = 1440 past the stored "starttime".
                                if( Misc.GetCurrentMinute() > PrefManager.GetPrefInt("starttime", 0)+(24*60) )
                                    BannerManager.showInterstital();
                            }
                        },0.3f);
                        return true;
                    }
                }
        ));
        platform.stopTargetPlatformMove();
        platform.stopTargetPlatformFlashing();

    }

    /**
     * First start of a session: restartGame, then the superhero tick timer, which
     * superHeroIconInit schedules only once.
     */
    public void gameStarted() {
        restartGame();
        superHeroIconInit();
    }

    private boolean newBoxAvailable = true;

    /**
     * Shows pending rewards before the score screen: a red box first, calling itself again when it
     * closes, then all blue boxes in one dialog, and finally the score screen.
     */
    public void checkCollectedBoxes() {
        if( redBoxCollected){
            redBoxCollected = false;
            OpenGift.showOpenGift(new Runnable() {
                @Override
                public void run() {
                    checkCollectedBoxes();
                }
            },1, OpenGift.RED_BOX);
            return;
        }

        if(boxCollected.get() > 0) {
            OpenGift.showOpenGift(new Runnable() {
                @Override
                public void run() {
                    gameScore.showScore(score.get(), goldCollected.get(), platform.currentPlatform.get());
                }
            }, boxCollected.get(), OpenGift.BLUE_BOX
            );
        } else {
            gameScore.showScore(score.get(), goldCollected.get(), platform.currentPlatform.get());
        }
    }

    /**
     * Daily-letter reward chosen by the stored completion count: 1 or 2 adds a blue box, 5 opens a
     * red box, and any other count adds a blue box with preset gold, the first award for 3 and the
     * second otherwise.
     */
    public void dailyLetterCompletedAction(){
        Daily.dailyLetterCompleted = false;
        int howmany = PrefManager.GetPrefInt("dailyCompleteCount", 0);
        if( howmany <= 2 && howmany > 0 ){
            boxCollected.add(1);
            checkCollectedBoxes();

        } else if( howmany == 5){

            OpenGift.showOpenGift(new Runnable() {
                @Override
                public void run() {
                    checkCollectedBoxes();
                }
            },1, OpenGift.RED_BOX);


        } else {
            boxCollected.add(1);
            if( howmany == 3)
                OpenGift.setPreDefinedGold(MissionsPage.DAILY_GOLD_AWARD_1);
            else
                OpenGift.setPreDefinedGold(MissionsPage.DAILY_GOLD_AWARD_2);
            checkCollectedBoxes();
        }
    }

    /**
     * Schedules the 0.1 s superhero tick once; it keeps running between runs and does nothing
     * unless playing and powerUpCountDown are both true.
     */
    public void superHeroIconInit() {
        if( superHeroRemainingTime <= 0)
            superHeroRemainingTime = 0;
        if( superHeroIconTimer == null) {
            superHeroIconTimer = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if( playing && powerUpCountDown ) {
                        // The test uses the value before the decrement: a run ending at 1 reaches
                        // 0 with no shake; while idle, old 0 gives -1 and a strong shake of 8,
                        // then old -300, -600 and so on give lighter shakes of 5, once every 30
                        // seconds.
                        if (superHeroRemainingTime-- % 300 == 0) {
                            if (superHeroRemainingTime <= 0) {
                                int i = superHeroRemainingTime == -1 ? 8 : 5;
                                shaker.shakeRotateImage(superHeroImage, 10, i, 0.05f, null);
                            }
                        }

                        // Refreshes the bar or the count once a second, every 10 ticks.
                        if (superHeroRemainingTime % 10 == 0)
                            updateSuperHeroTime();

                        // Reaching exactly 0 ends the superhero; the gold animation stays on if an
                        // x2 is still running.
                        if (superHeroRemainingTime == 0) {
                            updateMultiplierText(flashing);
                            hero.setSuperHero(false);
                            if( ! x2Group.isVisible()) {
                                gifter.setGoldGiftAnim(false);
                            }
                        }
                    }
                }
            }, 0.1f, 0.1f);
        }
    }

    /**
     * Shows the bar while running, for example 150 ticks left of 600 gives 25 percent, and the
     * owned count otherwise; the superhero multiplier is 10 while running and 0 otherwise.
     */
    private void updateSuperHeroTime() {
        if (superHeroRemainingTime > 0) {
            superHeroRemainingText.setVisible(false);
            superHeroRemainingPercentage.setVisible(true);
            superHeroRemainingPercentage.setPercentage((superHeroRemainingTime * 100) / superHeroStartTime);
            superHeroMultiplier.set(10);
        } else {
            superHeroRemainingText.setVisible(true);
            superHeroRemainingPercentage.setVisible(false);
            superHeroMultiplier.set(0);
        }
    }

    /**
     * Slides the x2, jetpack and magnet bars back to the left slot at x 20 once the immortal bar
     * is gone.
     */
    public void immortalFinished() {
        x2Group.addAction(Actions.moveTo(Positioner.getScaledX(20), x2Group.getY(), 0.2f));
        jetpackGroup.addAction(Actions.moveTo(Positioner.getScaledX(20), x2Group.getY(), 0.2f));
        magnetGroup.addAction(Actions.moveTo(Positioner.getScaledX(20), magnetGroup.getY(), 0.2f));
    }

    public void cancelImmortalFinished() {
    }

    /**
     * Spawn counters restored from preferences; addGift and checkForTopGift raise them per
     * platform and reset one when its gift is placed.
     */
    private MyInt giftx2Count = new MyInt(PrefManager.GetPrefInt("giftx2Count", 0));
    private MyInt giftImmCount = new MyInt(PrefManager.GetPrefInt("giftImmCount", 0));
    private MyInt giftKeyCount = new MyInt(PrefManager.GetPrefInt("giftKeyCount", 0));
    private MyInt giftKeyOnTopCount = new MyInt(PrefManager.GetPrefInt("giftKeyOnTopCount", 0));
    private MyInt giftMagnetCount = new MyInt(PrefManager.GetPrefInt("giftMagnet", 0));
    private MyInt giftBoxCount = new MyInt(PrefManager.GetPrefInt("giftBoxCount", 0));
    private MyInt giftJetpackCount = new MyInt(PrefManager.GetPrefInt("giftJetCount", 0));
    private MyInt giftLetterCount = new MyInt();
    private boolean topGiftAdded = false;

    /**
     * Starts or refills immortal. A paid start spends a run use and an owned immortal; a free one
     * spends nothing. Only the first start schedules the countdown, and later calls just refill
     * the bar to 100.
     */
    public void startImmortal(boolean free) {
        if( ! free ) {
            availableImmortalCounter.add(-1);
            Missions.immortal();
            Missions.checkMissionsComplete();
            Awards.incrementAwardCounter(Awards.IMMORTAL,1);
            Awards.store();
        }

        PrefManager.addImmortal(free ? 0 : -1);
        updateTargetRemaining();
        immortalPercentage.setPercentage(100);
        if (!immortalStarted) {
            float f = 20;
            // Takes the right slot at 380 when an x2 or magnet bar already holds the left one.
            if ((x2Group.isVisible()) || magnetGroup.isVisible()) {
                f = 380;
            }

            immortalGroup.setX(Positioner.getScaledX(f));
            cancelImmortalFinished();
            immortalStarted = true;
            immortalGroup.setVisible(true);
            // The bar drops one percent per timeout seconds, so it lasts 100 times the timeout;
            // 0.1 s per step gives 10 seconds.
            float timeout = MyInfo.immortalDecrementTime[PrefManager.getCurrentBoostLevel(2)] + immortalDurationOffset;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // At 0 the bar hides, the other bars slide left and the task cancels itself,
                    // clearing immortalStarted so a later pickup schedules a fresh task.
                    if (immortalPercentage.getPercentage() == 0) {
                        immortalGroup.setVisible(false);
                        immortalFinished();
                        cancel();
                        immortalStarted = false;
                    } else if (powerUpCountDown && !firstImmortalFree) {
                        immortalPercentage.setPercentage(immortalPercentage.getPercentage() - 1);
                    }
                }
            }, timeout, timeout);
        }
    }

    /**
     * Gift score factor: 1 while no x2 pickup runs and 2 while one does; it multiplies both the
     * score and the multiplier label.
     */
    private MyInt x2GiftMultiplier = new MyInt(0);
    private MyInt superHeroMultiplier = new MyInt(0);
    private static float x2ImageWidth = 50;
    private static float x2ImageHeight = x2ImageWidth / Positioner.getScaledYX();
    private MyImage x2Image;
    /**
     * Starts or refills the x2 pickup: the bar refills to 100 every time, but a countdown is
     * scheduled only when none is running, detected by the factor still being 1.
     */
    public void startx2Multiplier() {
        x2Group.setVisible(true);
        x2Percentage.setPercentage(100);
        gifter.setGoldGiftAnim(true);
        if (x2GiftMultiplier.get() == 1) {
            float f = 20;
            if (immortalGroup.isVisible()) {
                f = 380;
            }
            x2Group.setX(Positioner.getScaledX(f));
            float timeout = MyInfo.x2DecrementTime[PrefManager.getCurrentBoostLevel(1)] + x2DurationOffset;
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // On expiry the factor returns to 1, the label stops flashing and the gold
                    // animation stops unless a superhero still runs.
                    if (x2Percentage.getPercentage() == 0) {
                        immortalGroup.addAction(Actions.moveTo(Positioner.getScaledX(20), immortalGroup.getY(), 0.2f));
                        x2Group.setVisible(false);
                        cancel();
                        x2GiftMultiplier.set(1);
                        updateMultiplierText(false);
                        if( ! hero.getSuperHero())
                            gifter.setGoldGiftAnim(false);
                    } else if (powerUpCountDown) {
                        x2Percentage.setPercentage(x2Percentage.getPercentage() - 1);
                    }
                }
            }, timeout, timeout);
        }

        x2GiftMultiplier.set(2);
        updateMultiplierText(true);
    }

    /**
     * Starts the magnet bar at 100 in the right slot if immortal holds the left, counting down one
     * percent per timeout seconds while not paused.
     */
    public void startMagnet() {
        magnetGroup.setVisible(true);
        magnetPercentage.setPercentage(100);
        float f = 20;
        if( immortalGroup.isVisible()){
            f = 380;
        }
        magnetGroup.setX(Positioner.getScaledX(f));
        float timeout = MyInfo.magnetDecrementTime[PrefManager.getCurrentBoostLevel(4)] + magnetDurationOffset;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if( magnetPercentage.getPercentage() == 0){
                    immortalGroup.addAction(Actions.moveTo(Positioner.getScaledX(20), immortalGroup.getY(), 0.2f));
                    magnetGroup.setVisible(false);
                    cancel();
                } else if( powerUpCountDown) {
                    magnetPercentage.setPercentage(magnetPercentage.getPercentage() - 1);
                }
            }
        }, timeout, timeout );
    }

    private boolean waitingForFirstJetPack = false;
    private boolean checkForJetPackHelp = false;

    /**
     * Starts the jetpack. On first use it shows the help text, freezes the hero and enables the
     * flip only after one second, so the help cannot be dismissed instantly.
     */
    public void startJetPack() {

        if(PrefManager.GetPrefInt("jetpackhelp", 0) == 0) {
            PrefManager.SetPrefInt("jetpackhelp", 1 );
            checkForJetPackHelp = true;
            firstHelpText.label.getColor().a = 1;
            firstHelpText.setVisible(true);
            firstHelpText.setText(LanguageManager.getInstance().getString("jetpackhelp"));
            hero.setHeroFreezed(true);
            canFlip = false;

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    canFlip = true;
                }
            }, 1);
        }

        platform.setJetPackAvailable(true);
        jetpackGroup.setVisible(true);
        jetpackPercentage.setPercentage(100);
        float f = 20;
        if( immortalGroup.isVisible()){
            f = 380;
        }
        jetpackGroup.setX(Positioner.getScaledX(f));
        float timeout = MyInfo.jetpackDecrementTime[PrefManager.getCurrentBoostLevel(5)] + jetPackDurationOffset;

        // Holds the jetpack countdown until checkJetpackMove starts the first automatic move.
        waitingForFirstJetPack = true;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if( jetpackPercentage.getPercentage() == 0){
                    immortalGroup.addAction(Actions.moveTo(Positioner.getScaledX(20), immortalGroup.getY(), 0.2f));
                    jetpackGroup.setVisible(false);
                    cancel();
                } else if( powerUpCountDown && ! waitingForFirstJetPack) {
                    jetpackPercentage.setPercentage(jetpackPercentage.getPercentage()-1);
                }
            }
        }, timeout, timeout );
    }

    /**
     * Starts a hero move across the stick with the live score running. Flipping is allowed only
     * during the move and jumping is blocked until it is settled.
     */
    private void startHeroMove() {
        startScoreTimer();

        canFlip = true;
        canJump = false;

        hero.moveHero(new Runnable() {
            @Override
            public void run() {
                 if (!hero.isHeroPassed) {
                     if (!immortalStarted) {
                         // stop hero and game, ask if he wants to continue

                         powerUpCountDown = false;
                         playing = false;

                         // The video continue is offered only with at most 4 video continues used,
                         // a key price under 32 and video rewards available on the platform.
                         saveMe.setVideoButtonVisible(videoSaveCounter.get() <= 4 && saveMe.getKeyToContinue() < 32 && Main.platformController.hasVideoReward());

                         // From platform 5 on the player is offered a continue; earlier falls end
                         // the run at once.
                         if( platform.currentPlatform.get() >= 5)
                             saveMe.showSaveMe();
                         else {
                             saveMeNotSaved();
                             platform.redDots[platform.targetPlatformIndex].image.getColor().a = 1;
                             powerUpCountDown = true;
                         }

                         Awards.store();
                         Missions.store();

                     } else {
                         // Immortal absorbs the fall: the hero returns to the platform and the bar
                         // is emptied, so the running task ends immortal on its next step.
                         hero.rePlatformHero();
                         platform.redDots[platform.targetPlatformIndex].image.getColor().a = 1;
                         platform.redDots[platform.targetPlatformIndex].setVisible(true);
                         immortalPercentage.setPercentage(0);
                         platform.setPlatformFlashState(true);
                         platform.setPlatformMoveState(true);
                         firstImmortalFree = false;
                         canStick = true;
                         canJump = true;
                     }

                     // Any fall empties the jetpack bar, so its task hides it on its next step.
                     jetpackPercentage.setPercentage(0);

                 } else {

                     if( x2Group.isVisible())
                         Missions.platformPassedWhileX2();
                     else
                         Missions.platformPassed();

                     Awards.incrementAwardCounter(Awards.PLATFORM_MONSTER,1);
                     addGift();
                     // A passed platform spawns gifts and either chains the next jetpack move or
                     // re-enables sticking.
                     checkJetpackMove(true);
                 }

                canFlip = false;
                walkedUnder = false;
                Missions.checkMissionsComplete();
             }
        }, new Runnable() {
            @Override
            public void run() {
                gifter.removeGifts();
                stopScoreTimer();
                platform.setGiftOnTop(false);

                if( sticker.stickStatus == Sticker.STICK_ON_PLATFORM) {
                    if(!hero.isHeroCrashed) {
                        // Top-of-platform gifts are not tried during a jetpack.
                        if( ! jetpackGroup.isVisible())
                    checkForTopGift();
                        float f = 0;
                        // Waits 0.3 s before scrolling when a gift sits on top of the platform.
                        if( platform.isThereAGiftOnTop())
                            f = 0.3f;

                                Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        moveBackImage();
                                    }
                                }, f);
                        calculateScore();
                        Missions.scoreCollected(score.get() - startScore);
                        Awards.incrementAwardCounter(Awards.SCORE_MONSTER, score.get() - startScore);

                    } else {
                        score.set(startScore);
                        updateScore();
                    }
                } else {
                    score.set(startScore);
                    updateScore();
                }
            }
        });
    }

    /**
     * Scrolls the background strip left by one step over 0.4 s, and shows the flip help while
     * helpindex is 1.
     */
    private void moveBackImage() {
        if( PrefManager.GetPrefInt("helpindex", 0) == 1) {
            firstHelpText.label.addAction(Actions.fadeIn(0.2f));
            firstHelpText.setText(LanguageManager.getInstance().getString("whilepassing"));
            checkFlipMoveForHelp = true;
        }

        // After 20 steps the strip has moved moveSize and snaps back to x 0 before the next step.
        if(moveCount >= 20) {
            moveCount = 0;
            moveImage.setX(0);
        }

        moveCount++;
        moveImage.image.addAction(Actions.moveBy(-Positioner.getScaledX(moveStep),0,0.4f));
    }

    /**
     * Resets everything for a new run in place: run caps of 20 jumps and 20 immortals, score,
     * platforms and labels 0, 1 and 2, hero position and counters, then applies hero bonuses last.
     */
    public void restartGame(){

        availableJumpCounter.set(20);
        availableImmortalCounter.set(20);

        canStick = true;
        canJump = true;
        newBoxAvailable = true;

        updateBackGround(false);
        hero.setHero(PrefManager.getSelectedHero());


        playing = true;
        score.set(0);
        saveMe.resetKeyToContinue();
        platform.currentPlatform.set(0);
        platform.refreshPlatforms();

        platform.platformLabels[platform.standingPlatformIndex].setText("0");
        platform.platformLabels[platform.targetPlatformIndex].setText("1");
        platform.platformLabels[platform.newPlatformIndex].setText("2");

        platform.percentager.reset();

        hero.resetHeroPosition();
        hero.rePlatformHero();

        clearValues();

        // An idle superhero counter is set to -300, a multiple of 300, so the first tick of the
        // new run shakes the icon.
        if( superHeroRemainingTime < 0)
            superHeroRemainingTime = - 300;

        updateScore();
        updateGold();
        Missions.gameStarted();
        updateSuperHeroRemaining();
        updateTargetRemaining();
        updatejumpRemaining();

        checkHeroBoosts();

    }

    /**
     * Clears the per-run pickups and counters and empties every boost bar, so each running
     * countdown hides its bar on its next step.
     */
    private void clearValues() {
        goldCollected.set(0);
        boxCollected.set(0);
        videoSaveCounter.set(0);
        hitRedDotCounter.set(0);

        gifter.removeGifts();

        x2Percentage.setPercentage(0);
        magnetPercentage.setPercentage(0);
        jetpackPercentage.setPercentage(0);
        immortalPercentage.setPercentage(0);


    }

    private void updateImmortalRemaining() {
        targetRemainingText.setText(String.valueOf(PrefManager.getImmortal()));
    }

    private void updateSuperHeroRemaining() {
        superHeroRemainingText.setText(String.valueOf(PrefManager.getSuperHero()));
    }

    private void updateTargetRemaining() {
        targetRemainingText.setText(String.valueOf(PrefManager.getImmortal()));
    }

    private void updatejumpRemaining() {
        jumpRemainingText.setText(String.valueOf(PrefManager.getJump()));
    }

    private MyInt hitRedDotCounter = new MyInt();
    /**
     * Runs after a held stick is released. A stick on the red dot hides the dot, raises the streak
     * and its factor, 1 hit giving 2, 2 giving 4, 3 giving 8 and 4 or more 16; a miss resets the
     * streak to 1 and fades the dot. Either way the hero move starts.
     */
    public Runnable checkStick = new Runnable() {
        @Override
        public void run() {
            if (sticker.isStickOnRedDot) {
                platform.redDots[platform.targetPlatformIndex].setVisible(false);

                hitRedDotCounter.add(1);
                int currentRedDotCounter = hitRedDotCounter.get();
                startX2Animation(currentRedDotCounter);

                if ( currentRedDotCounter == 1) {
                    x2Multiplier.set(2);
                } else if ( currentRedDotCounter ==2 ) {
                    x2Multiplier.set(4);
                } else if( currentRedDotCounter == 3) {
                    x2Multiplier.set(8);
                } else {
                    x2Multiplier.set(16);
                }

                Missions.midPointHit(true);
                Awards.incrementAwardCounter(Awards.REDDOT_HUNTER,1);

            } else {
                hitRedDotCounter.set(0);
                platform.redDots[platform.targetPlatformIndex].image.addAction(Actions.fadeOut(0.3f));
                x2Multiplier.set(1);
                Missions.midPointHit(false);
            }

            startHeroMove();
        }
    };

    private boolean checkFlipMoveForHelp = false;

    /**
     * May place one boost above the gap between the target and the next platform, raising a
     * counter each platform: it triggers with a 20 percent chance from 30 and always at 70.
     */
    private void checkForTopGift() {
        // Positions are shifted by move, the target's left edge minus 50; target left 300, right
        // 400, next left 700 and gift width 40 give move 250, giftStart 180 and giftEnd 380.
        int move = (int) platform.platformInfos[platform.targetPlatformIndex].left - 50;
        int giftStart = (int) platform.platformInfos[platform.targetPlatformIndex].right + 30 - move;
        int giftEnd = (int) platform.platformInfos[platform.newPlatformIndex].left - 30 - move - (int) gifter.giftWidth;

        giftKeyOnTopCount.add(1);
        topGiftAdded = false;
        if(
                (giftKeyOnTopCount.get() >= 30 && Misc.getRandomBetween(0,99) < 20 ) ||
                        giftKeyOnTopCount.get() >= 70
                ) {

            // The gap must leave more than 200 between giftStart and giftEnd; otherwise nothing is
            // placed and the counter keeps rising.
            if( ( giftStart + 200 ) < giftEnd) {
                PrefManager.SetPrefInt("giftKeyOnTopCount", 0);
                giftKeyOnTopCount.set(0);
                int giftHeight = (int ) (platform.platformInfos[platform.newPlatformIndex].left - platform.platformInfos[platform.targetPlatformIndex].right) / 4;
                int highGiftStart =  (int) (platform.platformInfos[platform.targetPlatformIndex].right - move);

                int percentage = Misc.getRandomBetween(0,99);
                int total = PrefManager.GetPrefInt("topGiftCounter", 0);
                PrefManager.SetPrefInt("topGiftCounter", total + 1);

                // The very first top gift ever is forced to a leaf key.
                if( total == 0)
                    percentage = 0;

                int gift;

                // Of the 100 draws, under 15 gives a leaf key, under 35 a magnet, under 55 an x2
                // and under 85 a jetpack once its help was seen; a boost branch is skipped while
                // any of x2, magnet or jetpack is active, so a draw of 40 with a magnet running
                // gives a box.
                if( percentage < 15){
                    gift = 4;
                    PrefManager.SetPrefInt("giftKeyCount", 0);
                    giftKeyCount.set(0);
                } else if( percentage < 35 && !magnetGroup.isVisible() && !x2Group.isVisible() && !jetpackGroup.isVisible()){
                    gift = 6;
                    PrefManager.SetPrefInt("giftMagnet", 0);
                    giftMagnetCount.set(0);
                } else if( percentage < 55 && !magnetGroup.isVisible() && !x2Group.isVisible() && !jetpackGroup.isVisible()){
                    gift = 1;
                    PrefManager.SetPrefInt("giftx2Count", 0);
                    giftx2Count.set(0);
                } else if( percentage < 85 && !magnetGroup.isVisible() && !x2Group.isVisible() && !jetpackGroup.isVisible() && PrefManager.GetPrefInt("jetpackhelp", 0) == 1){
                    gift = 7;
                    PrefManager.SetPrefInt("giftJetCount", 0);
                    giftJetpackCount.set(0);
                } else {
                    gift = 3;
                    PrefManager.SetPrefInt("giftBoxCount", 0);
                    giftBoxCount.set(0);
                }

                // With the example numbers giftHeight is (700 - 400) / 4 = 75 and highGiftStart
                // 150, so the gift goes at x 300.
                gifter.addGift(gift, (giftHeight * 2) + highGiftStart, 1000 - Platform.platformHeight - giftHeight - hero.heroHeight, false);
                topGiftAdded = true;
                platform.setGiftOnTop(true);

                // Tutorial step 2 to 3: shows the jump hint and shakes the jump button.
                if( PrefManager.GetPrefInt("helpindex", 0) == 2) {
                    firstHelpText.setText(LanguageManager.getInstance().getString("jumphelp"));
                    firstHelpText.label.addAction(Actions.fadeIn(0.2f));
                    PrefManager.SetPrefInt("helpindex", 3 );
                    Shaker jumpShaker = new Shaker();
                    jumpShaker.shakeRotateImage(jumpImage, 10, 15, 0.05f, null);
                }
            }

        }

    }

    /**
     * Chooses what appears in the next gap after a platform is passed. Spawn counters rise per
     * platform except during a jetpack, and the branches are tried in a fixed priority; each
     * triggers by chance past a threshold or surely at a higher one, resets its counter and places
     * one gift.
     */
    private void addGift() {
        int move = (int) platform.platformInfos[platform.targetPlatformIndex].left - 50;
        int giftStart = (int) platform.platformInfos[platform.targetPlatformIndex].right + 30 - move;
        int giftEnd = (int) platform.platformInfos[platform.newPlatformIndex].left - 30 - move - (int) gifter.giftWidth;

        if( ! jetpackGroup.isVisible() ) {
            giftx2Count.add(1);
            giftImmCount.add(1);
            giftKeyCount.add(1);
            giftBoxCount.add(1);
            giftMagnetCount.add(1);
            giftJetpackCount.add(1);

            if (Daily.isLetterAvailable())
                giftLetterCount.add(1);
        }


        // Until four boxes have been opened, boxes come from 20 platforms on and only once per
        // run; after that newBoxAvailable is set again on every call, so only the counter limits
        // them.
        int boxPlatformCount = 60;

        if( PrefManager.GetPrefInt("totalBoxOpened", 0) < 4)
        {
            boxPlatformCount = 20;
        } else {
            newBoxAvailable = true;
        }

        // A top gift placed for this gap takes the place of the normal spawn, and a jetpack gap
        // always gets 10 gold.
        if( topGiftAdded) {
            topGiftAdded = false;
        } else if( jetpackGroup.isVisible()) {
            addGoldGifts(giftStart, giftEnd,10);
        } else if ((giftx2Count.get() >= 30 && Misc.getRandomBetween(0,99) < 5 || giftx2Count.get() >= 60 )
                && ! magnetGroup.isVisible() && !jetpackGroup.isVisible() && ! x2Group.isVisible()) {
                PrefManager.SetPrefInt("giftx2Count", 0);
                giftx2Count.set(0);
                gifter.addGift(1, Misc.getRandomBetween(giftStart, giftEnd), 1000 - Platform.platformHeight + 20 );
        } else if( ((giftMagnetCount.get() >= 30 && Misc.getRandomBetween(0,99) < 5 ) || giftMagnetCount.get() >= 60 )
                && ! x2Group.isVisible() && ! magnetGroup.isVisible() && !jetpackGroup.isVisible()) {
                PrefManager.SetPrefInt("giftMagnet", 0);
                giftMagnetCount.set(0);
                gifter.addGift(6, Misc.getRandomBetween(giftStart, giftEnd), 1000 - Platform.platformHeight + 20);
        }  else if( ((giftJetpackCount.get() >= 40 && Misc.getRandomBetween(0,99) < 5 ) || giftJetpackCount.get() >= 60 )
                && ! x2Group.isVisible() && ! magnetGroup.isVisible() && !jetpackGroup.isVisible() && platform.currentPlatform.get() >= 10) {
                PrefManager.SetPrefInt("giftJetCount", 0);
                giftJetpackCount.set(0);
                gifter.addGift(7, Misc.getRandomBetween(giftStart, giftEnd), 1000 - Platform.platformHeight + 20);
        }  else if( (giftLetterCount.get() >= 5 && Misc.getRandomBetween(0,99) < 50 )) {

                PrefManager.SetPrefInt("giftLetterCount", 0);
                giftLetterCount.set(0);
                gifter.addGift(5, Misc.getRandomBetween(giftStart, giftEnd), 1000 - Platform.platformHeight + 20);

        } else if ((giftBoxCount.get() >= boxPlatformCount && Misc.getRandomBetween(0,99) < 10 || giftBoxCount.get() >= 90) && newBoxAvailable) {
                PrefManager.SetPrefInt("giftBoxCount", 0);
                giftBoxCount.set(0);
                gifter.addGift(3, Misc.getRandomBetween(giftStart, giftEnd), 1000 - Platform.platformHeight + 20);
                newBoxAvailable = false;
        } else if (( giftImmCount.get() >= 50 && Misc.getRandomBetween(0,99) < 3 ) || giftImmCount.get() >= 80) {
                PrefManager.SetPrefInt("giftImmCount", 0);
                giftImmCount.set(0);
                gifter.addGift(2, Misc.getRandomBetween(giftStart, giftEnd), 1000 - Platform.platformHeight + 20);
        } else if (( giftKeyCount.get() >= 90 && Misc.getRandomBetween(0,99) < 3 ) || giftKeyCount.get() >= 120) {
                PrefManager.SetPrefInt("giftKeyCount", 0);
                giftKeyCount.set(0);
                gifter.addGift(4, Misc.getRandomBetween(giftStart, giftEnd), 1000 - Platform.platformHeight +20);
        } else {
                // Otherwise gold: 3 to 4 pieces, rising with the platform number to 4 to 5 after
                // 5, 4 to 6 after 10, 5 to 7 after 20 and 5 to 8 after 40, plus the hero bonus.
                int howmany = Misc.getRandomBetween(3, 4);

                if (platform.currentPlatform.get() > 40)
                    howmany = Misc.getRandomBetween(5, 8);
                else if (platform.currentPlatform.get() > 30)
                    howmany = Misc.getRandomBetween(5, 7);
                else if (platform.currentPlatform.get() > 20)
                    howmany = Misc.getRandomBetween(5, 7);
                else if (platform.currentPlatform.get() > 10)
                    howmany = Misc.getRandomBetween(4, 6);
                else if (platform.currentPlatform.get() > 5)
                    howmany = Misc.getRandomBetween(4, 5);

                howmany = howmany + extraGoldOffset;
                addGoldGifts(giftStart, giftEnd, howmany);
        }
    }

    /**
     * Places howmany gold gifts, each on one of two rows, above or below the platform line,
     * keeping gifts in the same row at least 50 apart.
     */
    private void addGoldGifts(int giftStart, int giftEnd, int howmany) {
        float posX, posY;

        int tryCounter;

        do {
            boolean posOK;
            // The 1000 attempts are shared by all gifts of one layout, not per gift; when they run
            // out the layout is cleared and redone with one gift fewer, and a count of 0 places
            // nothing and ends the loop.
            tryCounter = 1000;
            gifter.removeGifts();
            for (int count = 0; count < howmany; count++) {
                do {
                    posOK = true;
                    posX = Misc.getRandomBetween(giftStart, giftEnd);
                    if (Misc.getRandomBetween(0, 100) > 50)
                        posY = 1000 - Platform.platformHeight - 20 - gifter.giftHeight;
                    else
                        posY = 1000 - Platform.platformHeight + 20;

                    for (int count2 = 0; count2 < count; count2++)
                        if (Math.abs(posX - gifter.giftXs[count2]) < 50 && (posY == gifter.giftYs[count2]))
                            posOK = false;

                } while (!posOK && --tryCounter > 0);
                gifter.addGift(0, posX, posY);
            }

            if( tryCounter <= 0)
                howmany--;

        } while (tryCounter <= 0);

    }

    /**
     * Captures the target platform factor and startScore, then recalculates the score every 0.1 s
     * until stopScoreTimer; x2Multiplier must already be set for this move.
     */
    private void startScoreTimer() {
        // A target percentage of 0.5 gives factor 1 and 0.25 gives 2.
        platformMultiplier = 0.5f / platform.platformInfos[platform.targetPlatformIndex].percentage;
        startScore = score.get();
        scoreTimer = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                calculateScore();
            }
        }, 0.1f,0.1f);
    }

    /**
     * Score grows with the square of hero.heroMoveTime; 1000 with multiplier 1, no superhero and
     * every other factor 1 adds 1000 * 1000 / 50000 = 20.
     */
    private void calculateScore() {
        long diff = hero.heroMoveTime;
        score.set(startScore + (int)(diff * diff * (multiplier.get() + superHeroMultiplier.get()) * platformMultiplier * x2Multiplier.get() * x2GiftMultiplier.get() * heroScoreMultiplier) / 50000);
        updateScore();
    }

    /**
     * Needs startScoreTimer to have run first, since it cancels the task that call created.
     */
    private void stopScoreTimer() {
        scoreTimer.cancel();
    }

    /**
     * Writes the score one digit per label from the right; 1234 shows as 0001234, and anything
     * above 9999999 shows only its last seven digits.
     */
    private void updateScore() {
        int score = this.score.get();
        for (int count = scoreLabels.length - 1; count >= 0; count--) {
            scoreLabels[count].setText(String.valueOf(score % 10));
            score = score / 10;
        }
    }

    /**
     * Same digit split for gold over four labels; 12 shows as 0012.
     */
    private void updateGold() {
        int gold = goldCollected.get();
        for (int count = goldLabels.length - 1; count >= 0; count--) {
            goldLabels[count].setText(String.valueOf(gold % 10));
            gold = gold / 10;
        }
    }

    private int oldHitRedDotCounter = 0;

    /**
     * Shows the streak factor image at the target platform's middle; the texture is swapped only
     * when the streak count changes.
     */
    private void startX2Animation(int howmany) {
        if( oldHitRedDotCounter != howmany) {
            oldHitRedDotCounter = howmany;
            if( howmany == 1)
                x2Image.setImage(Main.textureManager.getTexture("new/x2"));
            else if (howmany == 2)
                x2Image.setImage(Main.textureManager.getTexture("new/x4"));
            else if (howmany == 3)
                x2Image.setImage(Main.textureManager.getTexture("new/x8"));
            else
                x2Image.setImage(Main.textureManager.getTexture("new/x16"));
        }

        SoundManager.playHitRedDot(howmany);

        x2Image.image.setPosition(Positioner.getScaledX(platform.platformInfos[platform.targetPlatformIndex].mid - (x2ImageWidth/2)), Positioner.getScaledY(Platform.platformHeight));
        x2Image.setVisible(true);
        x2Image.image.getColor().a = 1f;
        x2Image.image.setScale(1);

        float duration = 1;

        // center origin of the multiplier image
        x2Image.image.setOrigin(Positioner.getScaledX(x2ImageWidth /2), Positioner.getScaledY(x2ImageHeight /2));

        // Over one second the image rises 100, grows to 1.9 times around its centre and fades out.
        x2Image.image.addAction(Actions.parallel(
                Actions.moveBy(0,Positioner.getScaledY(100),duration),
                Actions.scaleTo(1.9f,1.9f,duration),
                Actions.fadeOut(duration)
        ));
    }

    private boolean flashing = false;

    /**
     * Reloads the base multiplier from preferences and redraws the label without changing the
     * flash state.
     */
    public void updateMultiplier() {
        multiplier.set(PrefManager.getCurrentMultiplier());
        updateMultiplierText(flashing);
    }

    /**
     * Label value is (base + superhero) times the x2 factor; base 3, superhero 10 and x2 active
     * show x26. Passing true starts the colour cycle once; passing false stops it on the next
     * tick.
     */
    private void updateMultiplierText(boolean flash) {
        multiplierLabel.setText("x" + String.valueOf( ( multiplier.get() + superHeroMultiplier.get() ) * x2GiftMultiplier.get()));

        if( flash) {
            if( ! flashing) {
                flashing = true;
                flashColorR = 0.5f;
                flashColorG = 0.7f;
                flashColorB = 0.9f;
                flashTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (flashing) {
                            // Every 0.08 s the colour brightens; red reaches 1 after about ten
                            // steps and the cycle restarts from 0.5, 0.7, 0.9.
                            flashColorR = flashColorR + 0.05f;
                            flashColorG = flashColorG + 0.03f;
                            flashColorB = flashColorB + 0.01f;
                            if (flashColorR >= 1 || flashColorG >= 1 || flashColorB >= 1) {
                                flashColorR = 0.5f;
                                flashColorG = 0.7f;
                                flashColorB = 0.9f;
                            }

                            multiplierLabel.label.setColor(flashColorR, flashColorG, flashColorB, 1);
                        } else  {
                            // Once flashing is cleared the task restores yellow and cancels
                            // itself.
                            multiplierLabel.label.setColor(1, 1, 0, 1);
                            cancel();
                        }
                    }

                }, 0.08f, 0.08f);
            }
        } else {
            flashing = false;
        }
    }
}
