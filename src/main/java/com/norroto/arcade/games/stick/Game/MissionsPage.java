/*
 * Builds and runs a full-screen menu with three pages (missions, daily rewards, awards) and a row
 * of four icon buttons: back plus one per page. Every member is static, so init must run once with
 * the container group before openMissions. openMissions then refreshes the award rows, mission
 * rows, daily countdown and ticks, and slides Main.missionsPageGroup in. currentGroup records the
 * visible page (1 missions, 2 daily, 3 awards) and decides which way the outgoing and incoming
 * pages slide. Each slide is wrapped in Wait.showEmpty and a closing Wait.hide.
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
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.ImageRegion;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Percentage;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TimeManager;
import com.norroto.arcade.games.stick.my.Wait;

/**
 * Widgets live in static fields, so one set of actors is built and reused by every later call.
 */
public class MissionsPage {
    /**
     * Page layers shown one at a time; the tab buttons slide them in and out horizontally.
     */
    private static Group missionsGroup, dailyGroup, awardsGroup;
    /**
     * Both tables are created by initAwards and are cleared and refilled on every arrangeAwards
     * call.
     */
    private static Table mainTable, awardsTable;
    private static MyLabel currentLevel;
    private static AnimatedImage leafAnimation;
    /**
     * Per-mission widgets: slot i in each of these arrays belongs to mission index i (0 to 2) as
     * passed to Missions and MissionText.
     */
    private static MyLabel[] missionsTexts=new MyLabel[3];
    private static MyLabel[] completedCount=new MyLabel[3];
    private static MyLabel[] skipMissionsTexts=new MyLabel[3];
    private static MyLabel[] skipMissionsPriceTexts=new MyLabel[3];
    private static LabelImage[] skipMissions=new LabelImage[3];
    private static MyImage[] missionChecks=new MyImage[3];
    private static MyImage[] percentImage=new MyImage[3], skipImage=new MyImage[3], skipGoldImage=new MyImage[3];
    /**
     * Holds 1, 2 or 3, the same numbers as the tab icons' indices in animatedIcons, where index 0
     * is the back icon.
     */
    private static int currentGroup;
    /**
     * Replaced on every openMissions call and posted to the render loop once the back slide has
     * finished.
     */
    private static Runnable onClose;
    /**
     * Public so other code can show the badge over the awards tab; it starts hidden.
     */
    public static MyImage awardWarningImage;

    // daily
    private static MyLabel dailyRemainingText;
    /**
     * One slot per character of the current daily text; updateLetters reads characters 0 to 4.
     */
    private static MyImage[] letterImages=new MyImage[5];
    /**
     * Ticks 0 to 3 sit on the day 1 to 4 boxes, tick 4 on the day 5+ box.
     */
    private static MyImage[] tickImages=new MyImage[5];
    private static AnimatedImage clockAnimation;
    private static AnimatedImage[] animatedIcons=new AnimatedImage[4];

    /**
     * The award arrays are indexed by display row after Awards.sort, not by award id; a row's
     * award id is Awards.items[row].order.
     */
    private static Group[] tableGroups=new Group[Awards.AWARDS_COUNT];
    private static MyLabel[] awardHeaderLabel=new MyLabel[Awards.AWARDS_COUNT];
    private static MyLabel[] awardDetailLabel=new MyLabel[Awards.AWARDS_COUNT];
    private static MyLabel[] awardHowmanyLabel= new MyLabel[Awards.AWARDS_COUNT];
    private static MyLabel[] awardPercentageLabel=new MyLabel[Awards.AWARDS_COUNT];
    private static Percentage[] awardPercentage=new Percentage[Awards.AWARDS_COUNT];
    private static MyImage[][] awardStarImages=new MyImage[Awards.AWARDS_COUNT][3];
    private static MyImage[] awardLeafImages=new MyImage[Awards.AWARDS_COUNT];

    /**
     * Gold amounts written on the day 3 and day 4 boxes.
     */
    public static int DAILY_GOLD_AWARD_1=350;
    public static int DAILY_GOLD_AWARD_2=500;

    /**
     * Indexed by tab icon index minus one: entry 0 is missions, 1 daily, 2 awards.
     */
    private static float[] notSelectedScale={0.6f, 0.6f, 0.55f};
    private static float[] selectedScale={0.85f, 1f, 0.85f};

	/**
	 * Lays out the background, tab buttons and tab icons on g, then builds the three pages and
	 * marks the missions tab as selected.
	 */
	public static void init(Group g) {
        float width, height;
        width=1000;
        // Background height in layout units: 1000 wide times the screen aspect factor times the
        // texture's own ratio.
        height=width*Positioner.getScaledYX()*Misc.getTextureRatio(Generic.mainBackTexture);
        if (height>1000) {
            // The excess height sets a side trim: a height of 1250 gives y = 250*500/1250 = 100,
            // so the region below gets 1000-2*100 = 800 and offset 100.
            float y=(height-1000)*500/height;
            ImageRegion back=new ImageRegion(Generic.mainBackTexture);
            back.setRegion(1000,1000,0,0,1000-2*y,1000,y,0);
            g.addActor(back);
        } else {
            // When the texture is not taller than the area it is simply stretched over all 1000 by
            // 1000 units.
            Positioner.Image(g, Generic.mainBackTexture, 1000, 1000, 0, 0, Scaling.stretch);
        }
        missionsGroup=new Group();
        dailyGroup=new Group();
        awardsGroup=new Group();
        g.addActor(missionsGroup);
        g.addActor(dailyGroup);
        g.addActor(awardsGroup);
        // The missions page is the first one shown, while the whole container stays hidden until
        // showMissions slides it in.
        missionsGroup.setVisible(true);
        dailyGroup.setVisible(false);
        awardsGroup.setVisible(false);
        g.setVisible(false);
        // Must agree with the selectAnimatedIcon(1) call at the end of init.
        currentGroup=1;

        // A button is 200 units wide with its height chosen to look square on screen, capped at
        // 140, in which case the width shrinks to keep the shape.
        width=200;
        height=width/Positioner.getScaledYX();
        if (height>140) {
            height=140;
            width=height*Positioner.getScaledYX();
        }
        // Four buttons share five equal gaps: with width 200, step = (1000-800)/5 = 40.
        float step=(1000-width*4)/5f;
        // Puts the row 30 units in from the 1000 edge of the layout.
        float y=970-height;
        MyImage img;

        // back
        img=Positioner.Image(g, Generic.buttonBackTexture, width, height, step, y, Scaling.stretch);
        // Back button: slides the whole container out to x = 1000, then hides it and hands control
        // back through onClose.
        img.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playMenuEffect();
                Wait.showEmpty();
                MainMenu.updateGoldLeaf();
                // The anonymous Action runs only after moveTo ends because it sits in a sequence;
                // returning true makes it finish after one call.
                Main.missionsPageGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                    @Override
                    public boolean act(float delta) {
                        Wait.hide();
                        Main.missionsPageGroup.setVisible(false);
                        // Posting defers onClose to a later frame, so it never runs inside this
                        // action's update.
                        if (MissionsPage.onClose!=null) {
                            Gdx.app.postRunnable(MissionsPage.onClose);
                        }
                        return true;
                    }
                }));
            }
        });

        // missions
        img=Positioner.Image(g, Generic.buttonBackTexture, width, height, step*2+width, y, Scaling.stretch);
        // Missions is the leftmost page, so the outgoing page always leaves to the right and
        // missions enters from x = -1000.
        img.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A tap on the tab that is already open does nothing, not even the sound.
                if (currentGroup==1) return;
                SoundManager.playMenuEffect();
                selectAnimatedIcon(1);
                if (currentGroup==2) {
                    Wait.showEmpty();
                    dailyGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            Wait.hide();
                            dailyGroup.setVisible(false);
                            return true;
                        }
                    }));
                } else if (currentGroup==3) {
                    Wait.showEmpty();
                    awardsGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            Wait.hide();
                            awardsGroup.setVisible(false);
                            return true;
                        }
                    }));
                }
                // Position is set before the group becomes visible, so it is never drawn at its
                // old place for a frame.
                missionsGroup.setPosition(Positioner.getScaledX(-1000), 0);
                missionsGroup.setVisible(true);
                missionsGroup.addAction(Actions.moveTo(0,0,0.5f, Interpolation.sineOut));
                currentGroup=1;
            }
        });

        // daily
        img=Positioner.Image(g, Generic.buttonBackTexture, width, height, step*3+width*2, y, Scaling.stretch);
        // Daily is the middle page: coming from missions, missions leaves left and daily enters
        // from the right; coming from awards, awards leaves right and daily enters from the left.
        img.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (currentGroup==2) return;
                SoundManager.playMenuEffect();
                selectAnimatedIcon(2);
                if (currentGroup==1) {
                    Wait.showEmpty();
                    missionsGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            Wait.hide();
                            missionsGroup.setVisible(false);
                            return true;
                        }
                    }));
                    dailyGroup.setPosition(Positioner.getScaledX(1000), 0);
                    dailyGroup.setVisible(true);
                    dailyGroup.addAction(Actions.moveTo(0,0,0.5f, Interpolation.sineOut));
                } else if (currentGroup==3) {
                    Wait.showEmpty();
                    awardsGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            Wait.hide();
                            awardsGroup.setVisible(false);
                            return true;
                        }
                    }));
                    dailyGroup.setPosition(Positioner.getScaledX(-1000), 0);
                    dailyGroup.setVisible(true);
                    dailyGroup.addAction(Actions.moveTo(0,0,0.5f, Interpolation.sineOut));
                }
                currentGroup=2;
            }
        });

        // awards
        img=Positioner.Image(g, Generic.buttonBackTexture, width, height, step*4+width*3, y, Scaling.stretch);
        // Awards is the rightmost page, so the outgoing page always leaves to the left and awards
        // enters from x = 1000.
        img.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (currentGroup==3) return;
                SoundManager.playMenuEffect();
                selectAnimatedIcon(3);
                if (currentGroup==1) {
                    Wait.showEmpty();
                    missionsGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            Wait.hide();
                            missionsGroup.setVisible(false);
                            return true;
                        }
                    }));
                } else if (currentGroup==2) {
                    Wait.showEmpty();
                    dailyGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            Wait.hide();
                            dailyGroup.setVisible(false);
                            return true;
                        }
                    }));
                }
                awardsGroup.setPosition(Positioner.getScaledX(1000), 0);
                awardsGroup.setVisible(true);
                awardsGroup.addAction(Actions.moveTo(0,0,0.5f, Interpolation.sineOut));
                currentGroup=3;
            }
        });

        // Each icon gets the x of the button with the same index (step*(i+1)+width*i), so icon 0
        // covers back, 1 missions, 2 daily and 3 awards.
        for(int i=0; i<animatedIcons.length; i++) {
            if (i==1) { // missions
                animatedIcons[i]=new AnimatedImage(new Texture("questanim.png"), width, height, step*(i+1)+width*i, y, 300, 300, 5, 5, 0.3f);
                animatedIcons[i].setLoopFrames(1,4);
                animatedIcons[i].setDelayAfterLoop(1.5f);
            } else if (i==2) {
                animatedIcons[i]=new AnimatedImage(new Texture("dailyicon.png"), width, height, step*(i+1)+width*i, y, 300, 300, 7, 7, 0.2f);
                animatedIcons[i].setLoopFrames(1,5);
                animatedIcons[i].setDelayAfterLoop(2);
            } else if (i==3) {
                animatedIcons[i]=new AnimatedImage(new Texture("awardsicon.png"), width, height, step*(i+1)+width*i, y, 300, 300, 6, 6, 0.2f);
                animatedIcons[i].setLoopFrames(1,5);
                animatedIcons[i].setDelayAfterLoop(2);
            } else {
                animatedIcons[i]=new AnimatedImage(new Texture("backanim.png"), width, height, step*(i+1)+width*i, y, 300, 300, 8, 8, 0.08f);
            }
            // A centered origin makes the scale actions grow and shrink the icon around its
            // middle.
            animatedIcons[i].setOrigin(animatedIcons[i].getWidth()/2,animatedIcons[i].getHeight()/2);
            // Icons ignore touches, so taps fall through to the button images underneath.
            animatedIcons[i].setTouchable(Touchable.disabled);
            animatedIcons[i].setScale(0.7f);
            g.addActor(animatedIcons[i]);
        }

        // The badge sits near the corner of the awards button, scaled to 30 percent of the button
        // size.
        awardWarningImage=Positioner.Image(g, Generic.warningTexture, width*0.3f, height*0.3f, step*4+width*3+width*0.6f, 970-height*0.9f, Scaling.stretch);
        awardWarningImage.image.setTouchable(Touchable.disabled);
        awardWarningImage.setVisible(false);
        // Any later scaling of the badge happens around its middle.
        awardWarningImage.image.setOrigin(Align.center);

        // The back icon is never touched by selectAnimatedIcon (its loop starts at 1), so it is
        // started here and keeps looping.
        animatedIcons[0].setScale(0.7f);
        animatedIcons[0].start(true, null);
        animatedIcons[0].setFinishFrame(0);
        animatedIcons[0].setDelayAfterLoop(3);

        // The pages are built after the tab row; initAwards must come before any arrangeAwards
        // call because it creates the tables that call fills.
        initMissions();
        initDaily();
        initAwards();

        selectAnimatedIcon(1);
	}

    /**
     * Resets tab icons 1 to 3 to their unselected scale, stopped on frame 0, then enlarges and
     * animates the chosen one. For num = 2 the daily icon scales to 1 while missions goes to 0.6
     * and awards to 0.55. clearActions first cancels any scale still running from a quick earlier
     * tap.
     */
    private static void selectAnimatedIcon(int num) {
        for(int j=1; j<animatedIcons.length;j++) {
            animatedIcons[j].clearActions();
            animatedIcons[j].addAction(Actions.scaleTo(notSelectedScale[j-1], notSelectedScale[j-1], 0.15f));
            animatedIcons[j].stop();
            animatedIcons[j].setFrame(0);
            if (num==j) {
                animatedIcons[num].addAction(Actions.scaleTo(selectedScale[j-1], selectedScale[num-1], 0.15f));
                animatedIcons[num].start(true, null);
            }
        }
    }

    /**
     * Refreshes the page's content and then shows it; showMissions is posted, so the slide begins
     * on a later frame after these updates.
     */
    public static void openMissions(Runnable onClose) {
        if (missionsGroup==null) {
            arrangeAwards();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    showMissions();
                }
            });
        } else {
            // Award rows are rebuilt on every open so their levels and progress reflect the latest
            // stored state.
            arrangeAwards();
            updateMissions();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    showMissions();
                }
            });
        }
        // Daily.isLetterAvailable runs before the countdown and ticks are redrawn, so they reflect
        // whatever that call updates.
        Daily.isLetterAvailable();
        updateDailyRemainingTime();
        updateTicks();

        MissionsPage.onClose=onClose;
    }

    /**
     * Places the container just off the right edge and slides it to x = 0 over 0.5 seconds; the
     * wait shown here is hidden when the slide ends.
     */
    private static void showMissions() {
        SoundManager.playMenuEffect();
        Wait.showEmpty();
        Main.missionsPageGroup.setVisible(true);
        Main.missionsPageGroup.setPosition(Positioner.getScaledX(1000), 0);
        Main.missionsPageGroup.addAction(Actions.sequence(Actions.moveTo(0,0,0.5f, Interpolation.sineOut), new Action() {
            @Override
            public boolean act(float delta) {
                Wait.hide();
                return true;
            }
        }));
    }


    private static void checkFling(float velocityX) {
	}

	/**
	 * Builds the mission header and three mission rows spaced 220 units apart (y = 160, 380, 600),
	 * then fills them once.
	 */
	private static void initMissions() {
        // Flings on the page pass their horizontal speed to checkFling.
        missionsGroup.addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                checkFling(velocityX);
            }
        });
        Positioner.Image(missionsGroup, Generic.missionsTopTexture, 1000, 120, 0, 10, Scaling.stretch);
        // Filled by updateMissions with the current multiplier, shown as for example x3.
        currentLevel=Positioner.Label(missionsGroup, Generic.font_bold, "", 200, 50, 700, 40, 40, Align.right, Color.WHITE);
        Positioner.Label(missionsGroup, Generic.font_bold, LanguageManager.getInstance().getString("missions"), 400, 50, 100, 40, 25, Align.left, Color.WHITE);

        int step=220;
        for(int i=0; i<3; i++) {
            Positioner.Image(missionsGroup, Generic.missionsItemTexture, 900, 200, 50, i*step+160, Scaling.stretch);
            missionsTexts[i]=Positioner.Label(missionsGroup, Generic.font_bold, "", 600, 100, 70, i*step+160, 15, Align.left, Color.WHITE, false);
            missionsTexts[i].label.setWrap(true);
            skipMissionsTexts[i]=Positioner.Label(missionsGroup, Generic.font_bold, LanguageManager.getInstance().getString("skipthismission"), 300, 30, 70, i*step+290, 15, Align.left, Color.WHITE);
            // Copied into a final local so each row's skip callback refers to its own mission.
            final int which=i;
            skipImage[i]=Positioner.Image(missionsGroup, Main.textureManager.getTexture("new/buybutton"), 240, 70, 680, i*step+270, Scaling.stretch, new Runnable() {
                @Override
                public void run() {
                    // The skip price is multiplier*20+260, so multiplier 2 costs 300; with too
                    // little gold the tap does nothing. The same formula appears in updateMissions
                    // and skipMission and the three must stay equal.
                    if(PrefManager.getGold()>=PrefManager.getCurrentMultiplier()*20+260) {
                        skipMission(which);
                        PrefManager.addGold((PrefManager.getCurrentMultiplier()*20+260)*-1);
                        SoundManager.playBuyEffect();
                    }
                }
            });
            // Price label with a gold icon; updateMissions overwrites its text with the computed
            // price for every unfinished mission.
            skipMissions[i]=new LabelImage(missionsGroup, 200, 50, 700, i*step+280, Generic.font_bold, 20, Color.WHITE,
                    Generic.goldTexture, 30*Positioner.getScaledYX(), 30, Scaling.stretch, Align.center, false);
            skipMissions[i].setText("300");
            // Not touchable, so taps over the price still reach the buy button beneath it.
            skipMissions[i].setTouchable(Touchable.disabled);
            percentImage[i]=Positioner.Image(missionsGroup, Generic.missionsPercentageTexture, 200, 40, 700, i*step+190, Scaling.stretch);
            completedCount[i]=Positioner.Label(missionsGroup, Generic.font_bold, "", 180,40, 710, i*step+190, 20, Align.center, Color.WHITE);
            // The tick spans the whole row and is only shown when the mission is completed.
            missionChecks[i]=Positioner.Image(missionsGroup, Generic.missionTickTexture, 900, 60, 50, i*step+280, Scaling.fit);
        }
        updateMissions();
	}

    /**
     * Sets the multiplier text and each row's mission text and count; a completed row shows only
     * the tick, an unfinished one shows the skip controls, the progress box and the current price.
     */
    private static void updateMissions() {
        currentLevel.setText("x"+String.valueOf(PrefManager.getCurrentMultiplier()));
        for(int i=0;i<3;i++) {
            missionsTexts[i].setText(MissionText.getMissionText(i));
            completedCount[i].setText(String.valueOf(Missions.missionCompleteCount(i)));
            if (Missions.isMissionCompleted(i)) {
                missionChecks[i].setVisible(true);
                skipImage[i].setVisible(false);
                skipMissionsTexts[i].setVisible(false);
                skipMissions[i].setVisible(false);
                percentImage[i].setVisible(false);
                completedCount[i].setVisible(false);
            } else {
                missionChecks[i].setVisible(false);
                skipImage[i].setVisible(true);
                skipMissionsTexts[i].setVisible(true);
                skipMissions[i].setVisible(true);
                percentImage[i].setVisible(true);
                completedCount[i].setVisible(true);
                skipMissions[i].setText(String.valueOf(PrefManager.getCurrentMultiplier()*20+260));
            }
        }
    }

	/**
	 * Marks a mission done without playing it: shows the completion info, records the price
	 * through Missions.spent, re-checks the mission set, redraws the rows and rebuilds the award
	 * rows before Awards.checkCompletedAwards. It takes no gold itself; the skip button's callback
	 * deducts it after this returns.
	 */
	public static void skipMission(int which) {
        MissionInfo.showInfo(MissionText.getMissionCompletedText(which));
        Missions.setMissionCompleted(which, true);
        Missions.spent(PrefManager.getCurrentMultiplier()*20+260);
        Missions.checkMissionsComplete();
        updateMissions();
        arrangeAwards();
        Awards.checkCompletedAwards();
	}

	/**
	 * Builds the daily page: countdown box with clock, five letter slots, four day boxes, a larger
	 * day 5+ box, and a repeating countdown refresh.
	 */
	private static void initDaily(){
        dailyGroup.addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                checkFling(velocityX);
            }
        });
        Positioner.Image(dailyGroup, Generic.missionsPercentageTexture, 250, 50, 50, 50, Scaling.stretch);
        dailyRemainingText=Positioner.Label(dailyGroup, Generic.font_bold, "00h 00m", 150, 30, 130, 60, 20, Align.right, Color.WHITE);
        // Refreshes the countdown 1 second after setup and then every 30 seconds.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                updateDailyRemainingTime();
            }
        }, 1, 30);

        float localheight=30;
        // Width equals height times the aspect factor, so the clock looks square on screen.
        float localwidth=localheight*Positioner.getScaledYX();
        clockAnimation=new AnimatedImage(Generic.clockAnimationTexture, localwidth, localheight, 70, 75-localheight/2, 300, 300, 1f);
        clockAnimation.setFinishFrame(0);
        clockAnimation.setDelayAfterLoop(1);
        clockAnimation.start(true, null);
        dailyGroup.addActor(clockAnimation);

        int i;

        localheight=100;
        localwidth=localheight*Positioner.getScaledYX()*2;
        Positioner.Image(dailyGroup, Generic.missionsTopTexture, 1000, 150, 0, 150, Scaling.stretch);
        // Five 150-unit slots starting at 125 end at 875, leaving equal 125-unit margins.
        int n=125;
        for(i=0;i<letterImages.length;i++) {
            letterImages[i]=Positioner.Image(dailyGroup, Generic.emptyTexture, 150,150, n+150*i, 150, Scaling.fit);
        }
        // Gives the letter slots their first textures as soon as they exist.
        updateLetters();

        // The leaf animation appears twice as wide as it is tall, with its right edge at 950.
        leafAnimation=new AnimatedImage(Generic.leafAnimationTexture, localwidth, localheight, 950-localwidth, 20, 400, 200, 0.1f);
        dailyGroup.addActor(leafAnimation);
        leafAnimation.setFinishFrame(0);
        leafAnimation.setDelayAfterLoop(4);
        leafAnimation.start(true, null);

        float step=30;
        float width=200;
        // Box height follows from the 200 width, the box texture's ratio and the screen aspect
        // factor.
        float height=width/(Positioner.getScaledYX()*Misc.getTextureRatio(Generic.dailySmallBoxTexture));
        // Centers four boxes and three gaps: 4*200+3*30 = 890, so left = 500-445 = 55.
        float left=500-(width*4+step*3)/2;
        float top=320;

        localwidth=150;
        localheight=localwidth/Positioner.getScaledYX();
        // Boxes 0 and 1 show a gift with the mystery label, box 2 a small gold bag with
        // DAILY_GOLD_AWARD_1, box 3 a large bag with DAILY_GOLD_AWARD_2; each is labeled day 1 to
        // day 4.
        for(i=0;i<4;i++) {
            Positioner.Image(dailyGroup, Generic.dailySmallBoxTexture, width, height, left+i*(width+step), top, Scaling.stretch);
            if (i<2) {
                Positioner.Image(dailyGroup, Main.textureManager.getTexture("box/giftblue"), localwidth, localheight, left+i*(width+step)+(width-localwidth)/2, top+height-localheight-30, Scaling.stretch);
                Positioner.Label(dailyGroup, Generic.font_bold, LanguageManager.getInstance().getString("mystery"), width, 20, left+i*(width+step), top+height-30, 15, Align.center, Color.WHITE);
            } else if (i==2) {
                Positioner.Image(dailyGroup, Generic.goldBagTexture, localwidth, localheight, left+i*(width+step)+(width-localwidth)/2, top+height-localheight-30, Scaling.stretch);
                LabelImage lI=new LabelImage(dailyGroup, width, 20, left+i*(width+step), top+height-30, Generic.font_bold,
                        15, Color.WHITE, Generic.goldTexture, 20*Positioner.getScaledYX(), 20, Scaling.stretch, Align.center, false);
                lI.setText(String.valueOf(DAILY_GOLD_AWARD_1));
            } else if (i==3) {
                // The larger bag uses 180 instead of 150; box 3 is the last one in the loop, so
                // the changed size is used by no other box.
                localwidth=180;
                localheight=localwidth/Positioner.getScaledYX();
                Positioner.Image(dailyGroup, Generic.goldBagBigTexture, localwidth, localheight, left+i*(width+step)+(width-localwidth)/2, top+height-localheight-25, Scaling.stretch);
                LabelImage lI=new LabelImage(dailyGroup, width, 20, left+i*(width+step), top+height-30, Generic.font_bold,
                        15, Color.WHITE, Generic.goldTexture, 20*Positioner.getScaledYX(), 20, Scaling.stretch, Align.center, false);
                lI.setText(String.valueOf(DAILY_GOLD_AWARD_2));
            }
            Positioner.Label(dailyGroup, Generic.font_bold, LanguageManager.getInstance().getString("day")+" "+String.valueOf(i+1), width, 20, left+i*(width+step), top+10, 15, Align.center, Color.WHITE);
            // Each day tick covers the middle 60 percent of its box's width and half its height,
            // offset a quarter down.
            tickImages[i]=Positioner.Image(dailyGroup, Generic.missionTickTexture, width*0.6f, height/2, left+i*(width+step)+width*0.2f, top+height/4, Scaling.fit);
            tickImages[i].setVisible(false);
        }

        // Keeps the small-box tick size before width and height are reused for the big box, so the
        // day 5+ tick has the same size.
        float tickWidth=width;
        float tickHeight=height/2;
        // The big box starts 20 units below the small ones, reaches down to 800 and spans all four
        // columns.
        top=top+height+20;
        height=800-top;
        width=width*4+step*3;
        localheight=height/2;
        localwidth=localheight*Positioner.getScaledYX();
        Positioner.Image(dailyGroup, Generic.dailyBigBoxTexture, width, height, left, top, Scaling.stretch);
        Positioner.Label(dailyGroup, Generic.font_bold, LanguageManager.getInstance().getString("day")+" 5+", width, 20, left, top+15, 20, Align.center, Color.WHITE);
        Positioner.Image(dailyGroup, Main.textureManager.getTexture("box/giftred"), localwidth, localheight, left+(width-localwidth)/2, top+(height-localheight)/2, Scaling.stretch);
        // The gift is centered in the box, so (height+localheight)/2 is its far edge and the label
        // sits 10 units past it.
        Positioner.Label(dailyGroup, Generic.font_bold, LanguageManager.getInstance().getString("supermystery"), width, 20, left, (height+localheight)/2+top+10, 15, Align.center, Color.WHITE);
        tickImages[4]=Positioner.Image(dailyGroup, Generic.missionTickTexture, tickWidth, tickHeight, left+(width-tickWidth)/2, top+(height-tickHeight)/2, Scaling.fit);
        tickImages[4].setVisible(false);
    }

    /**
     * Draws the first currentDailyLetter slots with the false variant of Daily.getLetterTexture
     * and the rest with true. A count of 2 gives slots 0 and 1 false and slots 2 to 4 true. It
     * returns at once when called before initDaily has filled the slots.
     */
    public static void updateLetters() {
        if (letterImages[0]==null) return;
        int howmanyChecked=PrefManager.GetPrefInt("currentDailyLetter", 0);
        String text=Daily.getCurrentText();
        int i;
        for(i=0;i<howmanyChecked; i++) {
            letterImages[i].setImage(Daily.getLetterTexture(text.charAt(i), false));
        }
        for(i=howmanyChecked;i<letterImages.length; i++) {
            letterImages[i].setImage(Daily.getLetterTexture(text.charAt(i), true));
        }
    }

    /**
     * Shows ticks for the first dailyCompleteCount days: a count of 3 ticks days 1 to 3, and 5 or
     * more ticks every box including day 5+.
     */
    public static void updateTicks() {
        int howmany=PrefManager.GetPrefInt("dailyCompleteCount", 0);
        for(int i=0;i<tickImages.length;i++) {
            tickImages[i].setVisible(i<howmany);
        }
    }

    /**
     * Turns the time since dailystart into an hours and minutes countdown against
     * Daily.DAILY_PERIOD. A negative difference resets the stored start and counts from zero.
     */
    public static void updateDailyRemainingTime() {
        int diff = TimeManager.getDiffTime("dailystart");
        if (diff<0) {
            TimeManager.setTime("dailystart");
            diff=0;
        }
        // diff/60 drops the partial minute and the extra minus one rounds the remainder down; with
        // a period value of 1440 and diff 3600, left = 1440-60-1 = 1379, shown as 22h 59m.
        int left = Daily.DAILY_PERIOD-diff/60-1;
        if (left<0) left=0;
        dailyRemainingText.setText(String.format("%02dh %02dm",left/60, left%60));
        // At zero, Daily.isLetterAvailable runs and the letters are redrawn; the difference is
        // read again so a start moved by that call shows as the new period.
        if (left==0) { // check if time completed again
            Daily.isLetterAvailable();
            updateLetters();
            diff = TimeManager.getDiffTime("dailystart");
            left = Daily.DAILY_PERIOD-diff/60-1;
            dailyRemainingText.setText(String.format("%02dh %02dm",left/60, left%60));
        }
    }

    /**
     * Builds the awards header and creates the two 900 by 680 tables at (50, 150); the rows are
     * filled later by arrangeAwards.
     */
    private static void initAwards() {
        Positioner.Image(awardsGroup, Generic.missionsTopTexture, 1000, 120, 0, 10, Scaling.stretch);
        Positioner.Label(awardsGroup, Generic.font_bold, LanguageManager.getInstance().getString("awards"), 1000, 120, 0, 10, 30, Align.center, Color.WHITE);

        awardsTable=Positioner.createTable(900,680,50,150);
        mainTable=Positioner.createTable(900,680,50,150);
    }

    /**
     * Rebuilds every award row from scratch: clears both tables, sorts the awards, creates a new
     * group per row and wraps awardsTable in a new vertical ScrollPane inside mainTable. Reading
     * the stored levels each time keeps the rows current after a claim, a skip or an open.
     */
    private static void arrangeAwards() {
        awardsTable.clear();
        mainTable.clear();
        Awards.sort();
        float height=100, width;
        for(int i=0; i<Awards.AWARDS_COUNT;i++) {
            // which is the award id used for all Awards lookups; i is only the display row.
            final int which=Awards.items[i].order;
            final int level=Awards.getAwardLevel(which);
            height=100;
            width=height*Positioner.getScaledYX();
            tableGroups[i]=new Group();
            // Each row is drawn at y 800 to 1000 of its own group, a 200-wide left panel for the
            // leaves and a 680-wide right panel for the text.
            Positioner.Image(tableGroups[i], Generic.awardLeftTexture, 200, 200, 0, 800, Scaling.stretch);
            Positioner.Image(tableGroups[i], Generic.awardRightTexture, 680, 200, 220, 800, Scaling.stretch);
            awardLeafImages[i]=Positioner.Image(tableGroups[i], Generic.leafOrderImages[level], width, height, 100-width/2, 810, Scaling.stretch);
            awardHeaderLabel[i]=Positioner.Label(tableGroups[i], Generic.font_bold, LanguageManager.getInstance().getString(Awards.awardsHeader[which]), 600, 50, 240, 810, 20,
                    Align.topLeft, Color.WHITE);
            awardDetailLabel[i]=Positioner.Label(tableGroups[i], Generic.font_bold, "", 600, 60, 240, 860, 15,
                    Align.topLeft, Color.WHITE, false);
            awardDetailLabel[i].label.setWrap(true);
            // Below level 3 there is a next level, so the detail text, claim button or progress
            // bar and reward count are shown; at level 3 only the header and leaves remain.
            if (level<3) {
                // The detail string is a format string filled with the threshold for the next
                // level.
                awardDetailLabel[i].setText(String.format(LanguageManager.getInstance().getString(Awards.awardsDetail[which]),
                        Awards.awardsThreshold[which][level]));
                // A completed award gets a claim button in place of the progress bar.
                if (Awards.isAwardCompleted(which)) {
                    final int awardWhich=which;
                    MyImage img=Positioner.Image(tableGroups[i], Main.textureManager.getTexture("texture/doubleupback"), 500, 50, 240, 937, Scaling.stretch);
                    Positioner.Label(tableGroups[i], Generic.font_bold, LanguageManager.getInstance().getString("getaward"), 400, 50, 290, 937,
                            20, Align.center, Color.YELLOW, true).label.setTouchable(Touchable.disabled);
                    img.image.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // The level is read again at tap time. A claim adds levelAwards[level]
                            // keys, raises the level by one, zeroes the counter, stores, rebuilds
                            // the rows and then shows the gift screen with the same amount.
                            int i=Awards.getAwardLevel(awardWhich);
                            int howmany=Awards.levelAwards[i];
                            PrefManager.addKey(howmany);
                            Awards.incrementAwardLevel(awardWhich, 1);
                            Awards.setAwardCounter(awardWhich, 0);
                            Awards.store();
                            arrangeAwards();
                            Awards.checkCompletedAwards();
                            YouGetMenu.setGift(YouGetMenu.LEAF,howmany);
                            YouGetMenu.showYouGet();
                        }
                    });
                } else {
                    // Progress comes from the sorted item in this row. Full and empty parts share
                    // one green over a grey back, and the label shows the value as for example
                    // %40.
                    int percentage=Awards.items[i].percentage.get();
                    awardPercentage[i]=new Percentage(500, 40, 240, 940);
                    awardPercentage[i].setBackColor(0.453125f, 0.453125f, 0.453125f);
                    awardPercentage[i].setFullColor(0.14453125f, 0.578125f, 0.2734375f);
                    awardPercentage[i].setEmptyColor(0.14453125f, 0.578125f, 0.2734375f);
                    awardPercentage[i].setPercentage(percentage);
                    tableGroups[i].addActor(awardPercentage[i]);
                    awardPercentageLabel[i]=Positioner.Label(tableGroups[i], Generic.font_bold, "%"+String.valueOf(percentage), 500, 40, 240, 940, 15,
                            Align.center, Color.WHITE);
                }

                // Number of keys the next level gives, followed by the key icon.
                awardHowmanyLabel[i]=Positioner.Label(tableGroups[i], Generic.font_bold, String.valueOf(Awards.levelAwards[level]), 50, 40, 780, 940, 20,
                        Align.center, Color.WHITE);
                Positioner.Image(tableGroups[i], Generic.keyTexture, 30*Positioner.getScaledYX(), 30, 830, 945, Scaling.stretch);
            }
            // Three 50-wide leaf slots with 10-unit gaps centered in the 200 column: left =
            // (200-150-20)/2 = 15, so slots at 15, 75 and 135.
            width=50;
            height=width/Positioner.getScaledYX();
            float left=(200-width*3-20)/2;
            for(int j=0;j<3;j++) {
                // Slots below the current level are filled: level 2 fills the first two and leaves
                // the third empty.
                awardStarImages[i][j]=Positioner.Image(tableGroups[i], j<level?Generic.leafTexture:Generic.leafEmptyTexture, width, height, left+j*(width+10), 960-height/2, Scaling.stretch);
            }
            // Rows are 900 by 200 in screen units, with a 20-unit spacer row between rows and none
            // after the last.
            awardsTable.add(tableGroups[i]).width(Positioner.getScaledX(900)).height(Positioner.getScaledY(200)).row();
            if (i<Awards.AWARDS_COUNT-1) awardsTable.add().height(Positioner.getScaledY(20)).row();
        }
        ScrollPane scrollPane=new ScrollPane(awardsTable);
        // Disables horizontal scrolling only, so the list moves vertically while flings still
        // reach checkFling.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                checkFling(velocityX);
            }
        });
        mainTable.add(scrollPane).row();
        // scene2d's addActor first detaches an actor from its current parent, so repeated calls
        // leave mainTable as a single child of awardsGroup.
        awardsGroup.addActor(mainTable);
    }

}
