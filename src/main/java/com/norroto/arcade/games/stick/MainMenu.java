/*
 * Builds the main menu screen inside the given group. The screen has a top bar with the hero
 * portrait, username, best score and platform, gold and key counts, a row of four page buttons,
 * settings and free buttons, and a central play button that reveals sliding single and race
 * choices. init must run first because every other method uses the static actors it creates.
 * showMain then fades the buttons in, drops the play button into place and polls until dayOrder
 * and weekOrder have been set, to grant placement gold or check the version. The flags
 * menuSelected, subMenuOpened and openingSingle are shared across these calls to keep repeated
 * taps from launching twice.
 */
package com.norroto.arcade.games.stick;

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
import com.norroto.arcade.games.stick.Game.Awards;
import com.norroto.arcade.games.stick.Game.FirstTime;
import com.norroto.arcade.games.stick.Game.FreeMenu;
import com.norroto.arcade.games.stick.Game.Market;
import com.norroto.arcade.games.stick.Game.Missions;
import com.norroto.arcade.games.stick.Game.MissionsPage;
import com.norroto.arcade.games.stick.Game.MyInfo;
import com.norroto.arcade.games.stick.Game.RaceMenu;
import com.norroto.arcade.games.stick.Game.Settings;
import com.norroto.arcade.games.stick.Game.SoundManager;
import com.norroto.arcade.games.stick.Game.TopList;
import com.norroto.arcade.games.stick.Game.YouGetMenu;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MessageDialog;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

public class MainMenu {
    /**
     * 100 means the placement is not known yet, and the poll in startCheckingForDayWeekOrderGifts
     * waits while either value is 100. -1 means there is no gift. Any other value indexes
     * TopList.todayRewardCount and is shown to the player as a 1-based place.
     */
    public static int dayOrder = 100;
    public static int weekOrder = 100;

    private static MyLabel topScoreText,topPlatformText, topScoreValueText,topPlatformValueText;
    private static Group mainButtonsGroup,menuButtonGroup;
    public static MyLabel userNameLabel;
    private static MyImage heroPortraitImage;
    private static MyLabel goldText,leafText;
    private static MyImage goldImage,leafImage;
    private static Texture heroPortraitTexture;
    /**
     * goldRightX is the right edge, in virtual units, that the gold and key row is laid out
     * leftward from; topBarWidth keeps the score-table width so updateGoldLeaf can offset the key
     * text by a tenth of it.
     */
    private static float goldRightX,topBarWidth;
    private static MyImage singleImage,raceImage,playImage;
    /**
     * Guards the single and race buttons: it stays true until openSubMenu's fade has finished, and
     * the first tap sets it back to true so a second tap cannot start another transition.
     */
    private static boolean menuSelected;
    private static float smallWidth,buttonAreaSize,smallHeight;
    public static AnimatedImage menuplayImage;
    public static AnimatedImage freeImage;
    private static boolean subMenuOpened;
    public static MyImage awardWarningImage;
    /**
     * Read only by checkVersion, where a value of 0 or less skips the check entirely.
     */
    public static int version;
    /**
     * Reads the stored best values into the labels created in init, so it must not be called
     * before init.
     */
    public static void updateTopScore(){
        topScoreValueText.setText(String.valueOf(PrefManager.getTopScore()));
        topPlatformValueText.setText(String.valueOf(PrefManager.getTopPlatform()));
    }
    /**
     * Lays the row out from right to left. Each text is set before its realWidth is read, so
     * positions follow the new digits. Example with getScaledYX 1 and a gold text 60 wide: the
     * gold icon goes at 955-60-20=875, then realX becomes 860 and the key text sits at 860 minus a
     * tenth of topBarWidth.
     */
    public static void updateGoldLeaf(){
        goldText.setText(String.valueOf(PrefManager.getGold()));
        float realX = goldRightX - goldText.realWidth - (20f * Positioner.getScaledYX());
        goldImage.setXScaled(realX);
        // This 15-unit step is fixed and, unlike the 20-unit gaps, is not multiplied by
        // getScaledYX.
        realX -=15;
        leafText.setText(String.valueOf(PrefManager.getKey()));
        leafText.setXScaled(realX - topBarWidth *0.1f);
        realX -= leafText.realWidth + (20f * Positioner.getScaledYX());
        leafImage.setXScaled(realX);
    }
    /**
     * The previous portrait texture is disposed before the new one is loaded, so switching heroes
     * does not leak GPU memory. The file name is built from the hero index, for example hero 3
     * gives "hero/heroportrait3.png". Settings.heroPortrait must already exist, because it is
     * given the same texture.
     */
    public static void updateHeroPortrait(){
        if(heroPortraitTexture != null)
            heroPortraitTexture.dispose();

        heroPortraitTexture = new Texture("hero/heroportrait" + String.valueOf(PrefManager.getSelectedHero()) + ".png");
        heroPortraitImage.setImage(heroPortraitTexture);
        Settings.heroPortrait.setImage(heroPortraitTexture);
    }

    /**
     * The start minute is written only when the stored value is still 0, so later launches keep
     * the first one. menuSelected starts true so the single and race images ignore taps until the
     * submenu has opened.
     */
    public static void init(Group group) {
        if(PrefManager.GetPrefInt("starttime", 0) == 0)
            PrefManager.SetPrefInt("starttime", Misc.GetCurrentMinute());

        menuSelected = true;
        Positioner.ImageMidPointAndHeight(group, Generic.mainBackTexture, 1000, 500, 500, Scaling.fit);

        subMenuOpened = false;
        Texture menuTexture = Main.textureManager.getTexture("texture/menu");
        Texture singleTexture = Main.textureManager.getTexture("texture/single");
        Texture raceTexture = Main.textureManager.getTexture("texture/race");

        //start of main buttons
        float portraitHeight = 120;
        // Width is the height multiplied by getScaledYX, the same conversion used below to turn a
        // height into a matching width.
        float portraitWidth = portraitHeight * Positioner.getScaledYX();
        mainButtonsGroup = new Group();

        Positioner.Image(mainButtonsGroup, Main.textureManager.getTexture("texture/topbar"), 960, 110, 20, 20, Scaling.stretch);
        Positioner.Image(mainButtonsGroup, Main.textureManager.getTexture("texture/portraitbox"), portraitWidth, portraitHeight, 20, 10, Scaling.stretch);
        // A blank image placed over the portrait box is the tap target that opens hero selection;
        // updateHeroPortrait then puts the real texture on it.
        heroPortraitImage = Positioner.Image(mainButtonsGroup, Generic.emptyTexture, portraitWidth, portraitHeight, 20, 10, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                MyInfo.openHeroSelection();
            }
        });
        updateHeroPortrait();

        goldRightX = 955;
        // With getScaledYX 1 the portrait is 120 wide, so the score area starts at 150 and spans
        // 955-150=805 units up to goldRightX.
        float scoreTableX = 30+ portraitWidth;
        float scoreTableWidth = goldRightX -scoreTableX;
        topBarWidth = scoreTableWidth;
        // Two score backgrounds, each 49% of that width, one starting at the left edge of the area
        // and one ending at goldRightX.
        Positioner.Image(mainButtonsGroup, Main.textureManager.getTexture("texture/scoretable"), scoreTableWidth * 0.49f, 45, scoreTableX, 70, Scaling.stretch);
        Positioner.Image(mainButtonsGroup, Main.textureManager.getTexture("texture/scoretable"), scoreTableWidth * 0.49f, 45, goldRightX - scoreTableWidth * 0.49f, 70, Scaling.stretch);
        userNameLabel = Positioner.Label(mainButtonsGroup,Generic.font_bold,PrefManager.getUsername(),scoreTableWidth*0.55f, 40f, scoreTableX, 30, 20, Align.left,Color.WHITE);
        topScoreText = Positioner.Label(mainButtonsGroup, Generic.font_bold,LanguageManager.getInstance().getString("score"),scoreTableWidth*0.2f,45f,scoreTableX+scoreTableWidth * 0.04f,70,15, Align.left, Color.WHITE);
        topPlatformText = Positioner.Label(mainButtonsGroup, Generic.font_bold,LanguageManager.getInstance().getString("platform"),scoreTableWidth*0.3f,45f,goldRightX-scoreTableWidth * 0.45f,70,15, Align.left, Color.WHITE);
        topScoreValueText = Positioner.Label(mainButtonsGroup, Generic.font_bold,"",scoreTableWidth*0.2f,45f,scoreTableX+scoreTableWidth * 0.26f,70,15, Align.right, Color.WHITE);
        topPlatformValueText = Positioner.Label(mainButtonsGroup, Generic.font_bold,"",scoreTableWidth*0.1f,45f,goldRightX-scoreTableWidth * 0.13f,70,15, Align.right, Color.WHITE);

        updateTopScore();

        // An invisible tap area over the left half of the bar. FirstTime is initialised here, and
        // opening it is posted to a later pass of the application loop instead of running inside
        // this click.
        Positioner.Image(mainButtonsGroup, Generic.emptyTexture, scoreTableWidth * 0.5f, 80, scoreTableX, 10, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                Wait.showEmpty();
                FirstTime.init(Main.firstTimeGroup);

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        FirstTime.openFirstTime();
                    }
                });
            }
        });

        // The labels and icons start at placeholder x positions; updateGoldLeaf right after moves
        // them into their real places from the current values.
        goldText = Positioner.Label(mainButtonsGroup,Generic.font_bold,"0",scoreTableWidth*0.2f, 40f, goldRightX - scoreTableWidth*0.2f, 30, 15, Align.right,Color.WHITE);
        leafText = Positioner.Label(mainButtonsGroup,Generic.font_bold,"0",scoreTableWidth*0.1f, 40f, goldRightX - scoreTableWidth*0.1f, 30, 15, Align.right,Color.WHITE);
        goldImage = Positioner.Image(mainButtonsGroup,Generic.goldTexture,20 * Positioner.getScaledYX(), 20, 0, 40, Scaling.stretch);
        leafImage = Positioner.Image(mainButtonsGroup,Generic.keyTexture,20 * Positioner.getScaledYX(), 20, 0, 40, Scaling.stretch);
        updateGoldLeaf();

        float buttonWidth = 200;
        float buttonHeight = buttonWidth / Positioner.getScaledYX();
        // Four 200-wide buttons with equal gaps: (1000-800)/5 = 40, so the buttons start at x 40,
        // 280, 520 and 760, and the last one ends at 960.
        float buttonXPadding = (1000f - (4 * buttonWidth)) /5f;
        Positioner.Image(mainButtonsGroup,Generic.buttonBackTexture,buttonWidth,buttonHeight,buttonXPadding,970-buttonHeight,Scaling.stretch,new Runnable(){
            @Override
            public void run(){
                MyInfo.openMyInfo();
            }
        });
        // Icons drawn over a button background are made untouchable so taps fall through to the
        // background's runnable.
        Positioner.Image(mainButtonsGroup,Main.textureManager.getTexture("new/hero"),buttonWidth,buttonHeight*0.9f,buttonXPadding,970-buttonHeight*0.95f,Scaling.fit).image.setTouchable(Touchable.disabled);

        Positioner.Image(mainButtonsGroup,Generic.buttonBackTexture,buttonWidth,buttonHeight,(2*buttonXPadding)+buttonWidth,970-buttonHeight,Scaling.stretch,new Runnable(){
            @Override
            public void run(){
                MissionsPage.openMissions(null);
            }
        });
        Positioner.Image(mainButtonsGroup,Generic.missionsTexture,buttonWidth,buttonHeight*0.8f,(2*buttonXPadding)+buttonWidth,970-buttonHeight*0.9f,Scaling.fit).image.setTouchable(Touchable.disabled);

        // A warning badge on the corner of the missions button. It starts hidden, and its origin
        // is centred so any scale or rotate action pivots around its middle.
        awardWarningImage = Positioner.Image(mainButtonsGroup,Generic.warningTexture,buttonWidth*0.3f,buttonHeight*0.3f,(2*buttonXPadding)+buttonWidth + (buttonWidth*0.6f),970-buttonHeight*0.9f,Scaling.fit);
        awardWarningImage.image.setTouchable(Touchable.disabled);
        awardWarningImage.setVisible(false);
        awardWarningImage.image.setOrigin(Align.center);

        Positioner.Image(mainButtonsGroup,Generic.buttonBackTexture,buttonWidth,buttonHeight,(3*buttonXPadding)+(2*buttonWidth),970-buttonHeight,Scaling.stretch,new Runnable(){
            @Override
            public void run(){
                Market.openMarket();
            }
        });
        Positioner.Image(mainButtonsGroup,Main.textureManager.getTexture("new/market"),buttonWidth,buttonHeight,(3*buttonXPadding)+(2*buttonWidth),970-buttonHeight,Scaling.fit).image.setTouchable(Touchable.disabled);

        Positioner.Image(mainButtonsGroup,Generic.buttonBackTexture,buttonWidth,buttonHeight,(4*buttonXPadding)+(3*buttonWidth),970-buttonHeight,Scaling.stretch,new Runnable(){
            @Override
            public void run(){
                TopList.openTopList();
            }
        });
        Positioner.Image(mainButtonsGroup,Main.textureManager.getTexture("texture/toplisticon"),buttonWidth,buttonHeight*0.8f,(4*buttonXPadding)+(3*buttonWidth),970-buttonHeight*0.9f,Scaling.fit).image.setTouchable(Touchable.disabled);

        // The settings icon is drawn small, while the larger blank image below is the actual touch
        // area.
        Positioner.Image(mainButtonsGroup,Main.textureManager.getTexture("new/settings"),buttonWidth * 0.4f,buttonHeight * 0.4f,980 - buttonWidth * 0.4f,150 + buttonHeight * 0.1f,Scaling.stretch);
        Positioner.Image(mainButtonsGroup,Generic.emptyTexture,buttonWidth,buttonHeight,980 - buttonWidth,150 - buttonHeight * 0.2f,Scaling.stretch,new Runnable(){
            @Override
            public void run(){
                Settings.openSettings();
            }
        });


        Positioner.Image(mainButtonsGroup,Main.textureManager.getTexture("new/buttonx2back"),buttonWidth*1.5f,buttonHeight*0.6f,500 - buttonWidth * 0.75f,150,Scaling.stretch,new Runnable(){
            @Override
            public void run(){
                FreeMenu.openFreeMenu();
            }
        });
        // The free animation covers the free button and is not started here; showMain starts it
        // five seconds after being called.
        freeImage = new AnimatedImage(Main.textureManager.getTexture("anim/free"),buttonWidth*1.5f,buttonHeight*0.6f,500 - buttonWidth * 0.75f,150,300,120,6,18,0.1f);
        freeImage.setDelayAfterLoop(5);
        mainButtonsGroup.addActor(freeImage);
        freeImage.setMirrorLoop(true);
        freeImage.setTouchable(Touchable.disabled);

        //end of main buttons
        float buttonStartPointY = 150 + (buttonHeight * 0.6f);
        // The play area lies between the top of the free button (150+0.6*buttonHeight) and the top
        // of the button row. With buttonHeight 200 that is 270 to 770, a size of 500 and a
        // midpoint of 520.
        float buttonEndPointY = 970 - buttonHeight;
        buttonAreaSize = buttonEndPointY - buttonStartPointY;
        float buttonAreaYMidPoint = buttonStartPointY + buttonAreaSize/2f;
        smallWidth = 700;
        // Height follows from the single texture's aspect ratio. If it exceeds 200, it is capped
        // and the width is recomputed so the ratio holds. For example, a ratio giving 233 high
        // becomes 200 high and proportionally narrower.
        smallHeight = smallWidth /(Positioner.getScaledYX() * Misc.getTextureRatio(singleTexture));
        if(smallHeight > 200){
            smallHeight = 200;
            smallWidth = smallHeight * Positioner.getScaledYX() * Misc.getTextureRatio(singleTexture);
        }

        // Race starts just off the right edge and single just off the left, placed above and below
        // the midpoint with a 5% gap on each side; openSubMenu slides both to the centre.
        raceImage = Positioner.Image(group,raceTexture,smallWidth, smallHeight,1000,buttonAreaYMidPoint + buttonAreaSize * 0.05f, Scaling.stretch);
        singleImage = Positioner.Image(group,singleTexture,smallWidth, smallHeight,-smallWidth,buttonAreaYMidPoint - smallHeight - buttonAreaSize*0.05f, Scaling.stretch);
        raceImage.setVisible(false);
        singleImage.setVisible(false);
        singleImage.image.setOrigin(Align.center);
        raceImage.image.setOrigin(Align.center);

        // touchDown returns true so that touchUp is delivered to this listener; the 0.9 scale is
        // press feedback and is undone on release.
        singleImage.image.addListener(new ClickListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                singleImage.image.setScale(0.9f);
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                singleImage.image.setScale(1);
                // Acts only once the submenu is fully shown and nothing has been chosen yet.
                if(!menuSelected)
                {
                    menuSelected = true;
                    openSingle();
                }
            }
        });

        raceImage.image.addListener(new ClickListener() {

            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                raceImage.image.setScale(0.9f);
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                raceImage.image.setScale(1);
                if(!menuSelected)
                {
                    menuSelected = true;
                    // Same timing as openSingle: a 0.1 s wait, a 0.3 s slide of both choices off
                    // screen, then after 0.33 s the race background textures are loaded before the
                    // fade is posted.
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            singleImage.image.addAction(Actions.moveTo(Positioner.getScaledX(1000), singleImage.image.getY(), 0.3f, Interpolation.sineOut));
                            raceImage.image.addAction(Actions.moveTo(Positioner.getScaledX(-smallWidth), raceImage.image.getY(), 0.3f, Interpolation.sineOut));
                                Timer.schedule(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        RaceMenu.loadBackTextures(true);
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The custom Action runs once after the fade,
                                                // because returning true ends it. It swaps the
                                                // visible groups and resets the submenu for the next
                                                // return to this screen.
                                                Main.mainGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
                                                    @Override
                                                    public boolean act(float delta) {
                                                        Main.mainGroup.setVisible(false);
                                                        Main.raceMenuGroup.setVisible(true);
                                                        // Alpha is forced to 0 before fadeIn so the race
                                                        // menu does not flash at full opacity for a frame.
                                                        Main.raceMenuGroup.getColor().a = 0;
                                                        Main.raceMenuGroup.addAction(Actions.fadeIn(0.3f));
                                                        RaceMenu.updateGoldKeyTexts();
                                                        closeSubMenu();
                                                        return true;
                                                    }
                                                }));
                                            }
                                        });

                                    }
                                }, 0.33f);

                        }
                    }, 0.1f);
                }
            }
        });

        menuButtonGroup = new Group();
        // The origin is set at the centre of the play area, so the 0.9 press scale shrinks the
        // play button around its own middle.
        menuButtonGroup.setOrigin(Positioner.getScaledX(500), Positioner.getScaledY(1000 - buttonAreaYMidPoint));
        group.addActor(menuButtonGroup);
        float playWidth = 800;
        float playHeight = playWidth / (Positioner.getScaledYX() * Misc.getTextureRatio(menuTexture));
        playImage = Positioner.Image(menuButtonGroup,menuTexture,playWidth, playHeight,500-playWidth/2f,buttonAreaYMidPoint - (playHeight/2f), Scaling.stretch);

        playImage.image.addListener(new ClickListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                menuButtonGroup.setScale(0.9f);
                return true;
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                menuButtonGroup.setScale(1);

                // On the very first play the submenu is skipped and a single game starts at once.
                // openingSingle blocks further taps, and the firstplay flag is stored two seconds
                // later; once it is stored, taps open the submenu instead.
                if(PrefManager.GetPrefInt("firstplay",0) == 0)
                {
                    if(!openingSingle){
                        openSingle();
                        openingSingle = true;
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                PrefManager.SetPrefInt("firstplay",1);
                            }
                        },2);
                    }
                }
                else
                    openSubMenu();
            }
        });
        float playAnimWidth = 200;
        float playAnimHeight = playAnimWidth / Positioner.getScaledYX();
        menuplayImage = new AnimatedImage(Main.textureManager.getTexture("anim/menuplay"),playAnimWidth,playAnimHeight,500-playAnimWidth/2f,buttonAreaYMidPoint - (playAnimHeight/2f),300,300,4,8,0.1f);
        menuButtonGroup.addActor(menuplayImage);
        menuplayImage.setDelayAfterLoop(1);
        menuplayImage.start(true,null);
        menuplayImage.setTouchable(Touchable.disabled);

        // Pushes the play group off its final place by 1000 virtual units; showMain later moves it
        // back to 0,0 with a bounce.
        menuButtonGroup.setY(Positioner.getScaledY(1000));
        Missions.gameStarted();

        // The page buttons stay hidden until showMain fades them in. They are added last so they
        // draw above the play group and the choice images.
        mainButtonsGroup.setVisible(false);
        group.addActor(mainButtonsGroup);
    }
    private static boolean openingSingle = false;
    /**
     * Waits 0.1 s, slides both choices off over 0.3 s, then after 0.33 s refreshes the background
     * and selected hero. The fade is posted to the application loop. When the fade ends, this
     * starts the single music, swaps in gameGroup, starts the game, resets the submenu and shows
     * the banner.
     */
    private static void openSingle(){
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                singleImage.image.addAction(Actions.moveTo(Positioner.getScaledX(1000), singleImage.image.getY(), 0.3f, Interpolation.sineOut));
                raceImage.image.addAction(Actions.moveTo(Positioner.getScaledX(-smallWidth), raceImage.image.getY(), 0.3f, Interpolation.sineOut));

                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        Main.gamer.updateBackGround(true);
                        Main.gamer.hero.setHero(PrefManager.getSelectedHero());
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Main.mainGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        SoundManager.playSingleMusic();
                                        Main.mainGroup.setVisible(false);
                                        Main.gameGroup.setVisible(true);
                                        Main.gameGroup.getColor().a = 0;
                                        Main.gameGroup.addAction(Actions.fadeIn(0.3f));
                                        Main.gamer.gameStarted();
                                        closeSubMenu();
                                        BannerManager.showBanner();
                                        return true;
                                    }
                                }));
                            }
                        });

                    }
                }, 0.33f);

            }
        }, 0.1f);
    }
    /**
     * Two timers run from the moment this is called: the free animation starts after 5 s. After
     * 0.3 s the page buttons fade in over 0.5 s, and only then are awards checked, the play group
     * dropped in and the gift polling begun.
     */
    public static void showMain(){

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

                freeImage.start(true,null);
            }
        },5);
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

                mainButtonsGroup.setVisible(true);
                // Alpha is set to 0 before fading in, so the buttons do not appear at full opacity
                // for one frame.
                mainButtonsGroup.getColor().a = 0;
                mainButtonsGroup.addAction(Actions.sequence(Actions.fadeIn(0.5f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        Awards.checkCompletedAwards();
                        menuButtonGroup.addAction(Actions.moveTo(0,0,0.5f, Interpolation.bounceOut));
                        startCheckingForDayWeekOrderGifts();
                        return true;
                    }
                }));
            }
        },0.3f);
    }
    /**
     * A stored banned flag replaces all gift handling with the ban message.
     */
    private static void startCheckingForDayWeekOrderGifts(){
        if(PrefManager.GetPrefInt("banned", 0) != 0) {
            MessageDialog.buttonShowDelay(1000000);
            MessageDialog.showMessage(LanguageManager.getInstance().getString("banmessage"));
        }
        else {
            // Polls every second, starting after one second, and cancels itself once neither
            // placement is 100. The week gift goes first and chains the day gift through its close
            // callback. checkVersion runs only when both placements are -1. For example, weekOrder
            // 2 and dayOrder -1 gives only the week gift.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (weekOrder == 100 || dayOrder == 100)
                        return;
                    else {
                        cancel();
                        if(weekOrder != -1)
                            giveGiftForWeekOrder(new Runnable() {
                                @Override
                                public void run() {
                                    if(dayOrder != -1)
                                        giveGiftForDayOrder();
                                }
                            });
                        else if(dayOrder != -1)
                            giveGiftForDayOrder();
                        else
                            checkVersion();
                    }
                }
            }, 1, 1);
        }
    }
    /**
     * A version other than 1 shows the message once, remembered through versionmessage=1. When the
     * version is 1 the flag is cleared, so a later mismatch shows the message again.
     */
    private static void checkVersion(){
        if(version > 0){
            if(version != 1){
                if(PrefManager.GetPrefInt("versionmessage", 0) == 0){
                    PrefManager.SetPrefInt("versionmessage", 1);
                    MessageDialog.showMessage(LanguageManager.getInstance().getString("versionmessage"));
                }
            }
            else
                PrefManager.SetPrefInt("versionmessage", 0);
        }
    }
    /**
     * Gold is added at once, before the dialog, at three times the daily amount. For example,
     * weekOrder 0 with todayRewardCount[0]=100 grants 300 and shows place 1. After the dialog and
     * the reward screen close, onClose is posted, which lets the day gift follow.
     */
    private static void giveGiftForWeekOrder(final Runnable onClose){
        PrefManager.addGold(TopList.todayRewardCount[weekOrder]*3);
        MessageDialog.showMessage(String.format(LanguageManager.getInstance().getString("weekordermessage"), weekOrder+1), new Runnable() {
            @Override
            public void run() {
                YouGetMenu.showYouGet(YouGetMenu.GOLD, TopList.todayRewardCount[weekOrder] * 3, new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(onClose);
                    }
                });
                updateGoldLeaf();
            }
        });
    }
    /**
     * Same flow as the week gift but at the plain daily amount and with nothing chained after the
     * reward screen.
     */
    private static void giveGiftForDayOrder(){
        PrefManager.addGold(TopList.todayRewardCount[dayOrder]);
        MessageDialog.showMessage(String.format(LanguageManager.getInstance().getString("dayordermessage"), dayOrder + 1), new Runnable() {
            @Override
            public void run() {
                YouGetMenu.showYouGet(YouGetMenu.GOLD, TopList.todayRewardCount[dayOrder], null);
                updateGoldLeaf();
            }
        });
    }
    /**
     * Does nothing unless the submenu is open. It puts both choices back off screen and restores
     * the play group to fully visible and opaque, undoing openSubMenu's fade.
     */
    private static void closeSubMenu(){
        if(subMenuOpened) {
            raceImage.setXScaled(1000);
            singleImage.setXScaled(-smallWidth);
            raceImage.setVisible(false);
            singleImage.setVisible(false);

            menuButtonGroup.setVisible(true);
            menuButtonGroup.getColor().a = 1;
            subMenuOpened = false;
        }
    }
    /**
     * subMenuOpened is set at once so repeat taps do nothing. menuSelected is cleared only after
     * the fade finishes, so taps on the choices during the fade are ignored. Both choices then
     * bounce to x = 500 - smallWidth/2, which centres them.
     */
    public static void openSubMenu(){
        if(!subMenuOpened) {
            subMenuOpened = true;
            singleImage.setVisible(true);
            raceImage.setVisible(true);

            menuButtonGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
                @Override
                public boolean act(float delta) {
                    menuSelected = false;
                    menuButtonGroup.setVisible(false);
                    SoundManager.playMenuEffect();
                    singleImage.image.addAction(Actions.moveTo(Positioner.getScaledX(500 - smallWidth / 2f), singleImage.image.getY(), 0.5f, Interpolation.bounceOut));
                    raceImage.image.addAction(Actions.moveTo(Positioner.getScaledX(500 - smallWidth / 2f), raceImage.image.getY(), 0.5f, Interpolation.bounceOut));
                    return true;
                }
            }));
        }
    }
}
