/*
 * Builds and runs the player-info screen: three tabs (upgrades, heroes, sticks) that slide between
 * a boosts accordion, a hero carousel and a stick carousel, with a gold and key bar at the bottom.
 * init must run once first. It lays out the tab buttons and calls initBoosts, initHeros and
 * initSticks, which keep their widgets in static fields that later calls change. Purchases check
 * and update balances and ownership flags through PrefManager. They then refresh the screen
 * through updateGoldKeyTexts, updateBoosts or the selection-done methods. Each carousel keeps an
 * offset in layout units; touch listeners move it, and repeating 16 ms timer tasks glide it onto
 * the nearest slot.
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
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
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
import com.norroto.arcade.games.stick.my.ImageRegion;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

/**
 * All state is static, so the class holds a single shared screen. The public arrays and tables
 * (skillImages, barHeros, upgradeLeaves, cells, groups, mainTable, meTable, scrollPane and the
 * boost timing tables) can be reached from other classes.
 */
public class MyInfo {

    /**
     * Ten accordion rows, each an even header group followed by its odd body group, so row r owns
     * groups 2r and 2r + 1.
     */
    private static int NUMBER_OF_GROUPS = 20;

    private static Group herosGroup, sticksGroup, boostsGroup;
    /**
     * Index 0 is the back icon, which keeps looping on its own. Indexes 1 to 3 sit over the
     * upgrades, heroes and sticks tabs, and selectAnimatedIcon animates only the chosen one.
     */
    private static AnimatedImage heroImage, animatedIcons[] = new AnimatedImage[4];
    /**
     * One animation per accordion row, indexed by header index / 2; initBoosts fills all ten.
     */
    public static AnimatedImage skillImages[] = new AnimatedImage[NUMBER_OF_GROUPS / 2];
    /**
     * upgradeLeaves holds six leaves for each of the six upgradable boosts, in the boost index
     * order passed to PrefManager.getCurrentBoostLevel: 0 super hero, 1 x2, 2 immortal, 3 freeze,
     * 4 magnet, 5 jetpack.
     */
    public static MyImage barHeros[] = new MyImage[Generic.NUMBER_OF_HEROES], upgradeLeaves[][] = new MyImage[6][6];
    private static MyImage heroSelectButton, videoImage;
    private static MyLabel heroName, heroInfo, heroSelectText, raceItemText, stickName, stickInfo, stickSelectText;
    private static LabelImage heroPriceText, stickPriceText, itemToCollectText;
    private static MyImage keyImage, goldImage, barImage, stickSelectButton;
    private static MyLabel goldLabel, keyLabel;
    /**
     * Active tab: 1 upgrades, 2 heroes, 3 sticks. The tab click handlers read it to ignore taps on
     * the active tab and to pick slide directions.
     */
    private static int currentGroup;
    public static Table mainTable, meTable;
    /**
     * cells[i] is the meTable cell that holds groups[i]. A body is collapsed by setting its cell
     * height to zero, not by removing the cell.
     */
    public static Cell cells[] = new Cell[NUMBER_OF_GROUPS];
    public static Group groups[] = new Group[NUMBER_OF_GROUPS];
    public static ScrollPane scrollPane;
    /**
     * offsetStartX is the last touch x on the hero overlay and is reset after each drag event, so
     * each event adds only its own delta. touchOffset stores the bar offset at touch-down for both
     * carousels; touchUp uses it to tell a tap from a swipe.
     */
    private static float offsetStartX, touchOffset;
    /**
     * Touch-down time in milliseconds; a release within 200 ms of it can count as a tap.
     */
    private static long touchStartTime;
    /**
     * Repeating tasks that glide the hero and stick carousels toward their target offsets. They
     * are kept so that a new touch can cancel a glide that is still running.
     */
    private static Timer.Task releaseTimer, stickReleaseTimer;
    /**
     * Only the sheet of the hero being previewed is loaded; restartHeroAnimation disposes it
     * before loading another.
     */
    private static Texture heroAnimationTexture;
    private static ImageRegion stickAnimImage;

    /**
     * Carousel offsets in layout units. An offset of index × slot width puts that item's centre at
     * x = 500. The to-values are glide targets, and stickOffsetStartX plays the part of
     * offsetStartX for the stick bar.
     */
    private static float toHeroBarOffset, heroBarOffset, stickBarOffset, toStickBarOffset, stickOffsetStartX;
    /**
     * Start time of the current stick growth cycle, read by checkStickAnim to work out the current
     * length.
     */
    private static long stickAnimStartTime;
    /**
     * Set once the closing rotation of a growth cycle is queued, so checkStickAnim queues it only
     * once per cycle; restartStickAnimation clears it.
     */
    private static boolean stickRotating;
    private static MyImage barSticks[] = new MyImage[Generic.NUMBER_OF_STICKS];
    /**
     * Upgrade cost indexed by the boost's current level, 0 to 5; nothing more can be bought at
     * level 6. Taking one boost from 0 to 6 costs 500 + 1500 + 3000 + 5000 + 7500 + 10000 = 27500
     * gold.
     */
    private static int upgradeBoostPrices[] = {500, 1500, 3000, 5000, 7500, 10000};
    /**
     * Each of these public timing tables has seven entries, one for each level from 0 to 6 that an
     * upgrade can reach here.
     */
    public static float x2DecrementTime[] = {0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.45f};
    public static float immortalDecrementTime[] = {0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.45f};
    public static float magnetDecrementTime[] = {0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.45f};
    public static float freezeDecrementTime[] = {0.04f, 0.05f, 0.06f, 0.065f, 0.07f, 0.075f, 0.08f};
    public static float superHeroDecrementTime[] = {0.18f, 0.19f, 0.2f, 0.21f, 0.22f, 0.24f, 0.26f};
    public static float jetpackDecrementTime[] = {0.09f, 0.1f, 0.12f, 0.13f, 0.14f, 0.15f, 0.18f};
    /**
     * Also seven entries, rising by 300 per level from 1200 to 3000.
     */
    public static int superHeroTime[] = {1200, 1500, 1800, 2100, 2400, 2700, 3000};
    /**
     * Carousel slots are 200 layout units wide, and their height is that width divided by
     * Positioner.getScaledYX. With a factor of 1 each slot is 200 × 200, so the items next to the
     * centred one sit at x = 300 and 700.
     */
    private static float heroWidth = 200, heroHeight = heroWidth / Positioner.getScaledYX(), stickWidth = 200, stickHeight = stickWidth / Positioner.getScaledYX();
    /**
     * heroAnimSuperHero is 0 while the hero sheet loops frames 0–7 and 1 while it loops frames
     * 8–15. heroAnimCounter counts the 0.1 s ticks toward the next switch.
     */
    private static int selectedHero, heroAnimCounter, heroAnimSuperHero;
    private static int selectedStick;
    /**
     * Set by initSticks and read by checkStickAnim to place the growing stick and cap its length.
     */
    private static float topAreaTop, topAreaBottom, maxStickSize;
    private static MyLabel superHeroLabel, jumpLabel, immortalLabel, freezeLabel;
    /**
     * Starting values, matching the labels written in initBoosts. updateBoostPrices overwrites
     * them with 100, 100 and 150 each time updateBoosts runs, and the buy handlers charge whatever
     * these fields hold.
     */
    private static int jumpPrice = 50, immortalPrice = 50, freezePrice = 100;
    public static int NUMBER_OF_HEROS = Generic.NUMBER_OF_HEROES, NUMBER_OF_STICKS = Generic.NUMBER_OF_STICKS;
    /**
     * Indexed by accordion row: 1 jump, 2 immortal, 3 freeze, then 4 to 9 for the upgrades of
     * boosts 0 to 5, so upgrade label = boost index + 4. Row 0 shows videoImage instead of a
     * price, so slot 0 is never filled. priceLabels sit on the headers and buttonPriceLabels on
     * the buy buttons.
     */
    private static LabelImage priceLabels[] = new LabelImage[NUMBER_OF_GROUPS / 2], buttonPriceLabels[] = new LabelImage[NUMBER_OF_GROUPS / 2];
    // The price label of each row (header index / 2): the jetpack row, header 10, owns label 9.
    private static int rowPriceLabels[] = {0, 1, 2, 3, 4, 9, 5, 6, 7, 8};
    /**
     * Buy buttons for the upgrades, indexed by boost; updateUpgradeLeaves hides a button once its
     * boost reaches level 6.
     */
    private static MyImage upgradeButtons[] = new MyImage[6];
    /**
     * Scale of each tab icon when idle or chosen, indexed by icon − 1: upgrades, heroes, sticks.
     */
    private static float notSelectedScale[] = new float[]{0.6f, 0.6f, 0.55f}, selectedScale[] = new float[]{0.9f, 1, 0.9f};
    /**
     * -1 matches no hero index, so together with a null texture it makes the first
     * restartHeroAnimation load a sheet.
     */
    private static int lastSelectedHero = -1;
    private static Group giftGroup, giftGroup2;
    private static LabelImage giftValue, giftValue2;
    private static MyImage stickSelectImage;

    /**
     * Builds the whole screen inside staticsGroup. Textures are read through Generic and
     * Main.textureManager, so these must be ready before the call. Layout uses the 0–1000 units
     * that Positioner maps to the screen.
     */
    public static void init(Group staticsGroup) {

        int i;
        float width, height;
        MyImage image;

        height = 1000;
        // Width the background would need to keep its texture ratio. At 1000 or less, the image is
        // simply stretched over the full 1000 × 1000 area.
        width = height * Positioner.getScaledYX() * Misc.getTextureRatio(Generic.mainBackTexture);
        if (width <= 1000)
            Positioner.Image(staticsGroup, Generic.mainBackTexture, 1000, 1000, 0, 0, Scaling.stretch);
        else {
            // Otherwise equal strips are cut from both sides. For a needed width of 2000, scale =
            // 1000 × 500 / 2000 = 250, so the slice passed to setRegion is 500 wide and starts at
            // 250, which keeps the middle of the picture.
            float scale = (width - 1000) * 500 / width;
            ImageRegion backImage = new ImageRegion(Generic.mainBackTexture);
            backImage.setRegion(1000, 1000, 0, 0, 1000 - 2 * scale, 1000, scale, 0);
            staticsGroup.addActor(backImage);
        }

        herosGroup = new Group();
        sticksGroup = new Group();
        boostsGroup = new Group();

        staticsGroup.addActor(herosGroup);
        staticsGroup.addActor(sticksGroup);
        staticsGroup.addActor(boostsGroup);

        // Upgrades is the starting tab, matching currentGroup = 1 below.
        herosGroup.setVisible(false);
        sticksGroup.setVisible(false);
        boostsGroup.setVisible(true);

        staticsGroup.setVisible(false);

        currentGroup = 1;

        // return button
        width = 200;
        // Tab buttons are 200 wide unless that makes them taller than 140; then the height is
        // capped at 140 and the width follows. With a factor of 1 they are 140 × 140, gap = (1000
        // − 560) / 5 = 88, and the four buttons start at x = 88, 316, 544 and 772.
        height = width / Positioner.getScaledYX();
        if (height > 140) {
            height = 140;
            width = height * Positioner.getScaledYX();
        }
        float gap = (1000 - 4 * width) / 5;
        image = Positioner.Image(staticsGroup, Generic.buttonBackTexture, width, height, gap, 970 - height, Scaling.stretch);
        // Back button: slides the whole info panel off to the right over 0.5 s, then hides it.
        // Each Wait.showEmpty here is matched by a Wait.hide in the trailing action.
        image.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playMenuEffect();
                Wait.showEmpty();
                MainMenu.updateGoldLeaf();
                // The trailing Action returns true so that it runs only once, after the move ends.
                Main.infoGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                    @Override
                    public boolean act(float delta) {
                        Wait.hide();
                        Main.infoGroup.setVisible(false);
                        return true;
                    }
                }));
            }
        });

        // upgrades
        image = Positioner.Image(staticsGroup, Generic.buttonBackTexture, width, height, 2 * gap + width, 970 - height, Scaling.stretch);
        image.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tabs run upgrades, heroes, sticks from left to right, so the outgoing tab slides
                // off to the right and upgrades comes in from the left.
                if (currentGroup != 1) {
                    SoundManager.playMenuEffect();
                    selectAnimatedIcon(1);
                    if (currentGroup == 2) {
                        herosGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                            @Override
                            public boolean act(float delta) {
                                herosGroup.setVisible(false);
                                return true;
                            }
                        }));
                    } else if (currentGroup == 3) {
                        sticksGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                            @Override
                            public boolean act(float delta) {
                                sticksGroup.setVisible(false);
                                return true;
                            }
                        }));
                    }

                    // Here only the end of the incoming slide calls Wait.hide; the outgoing
                    // group's action just hides that group.
                    Wait.showEmpty();
                    boostsGroup.setPosition(Positioner.getScaledX(-1000), 0);
                    boostsGroup.setVisible(true);
                    boostsGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            Wait.hide();
                            return true;
                        }
                    }));

                    currentGroup = 1;
                }
            }
        });

        // heros
        image = Positioner.Image(staticsGroup, Generic.buttonBackTexture, width, height, 3 * gap + 2 * width, 970 - height, Scaling.stretch);
        image.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Heroes come in from the side where the previous tab lies: from the right when
                // leaving upgrades, from the left when leaving sticks. restartHeroAnimation runs
                // first so the preview starts from frame 0 as it slides in.
                if (currentGroup != 2) {
                    SoundManager.playMenuEffect();
                    restartHeroAnimation();
                    selectAnimatedIcon(2);
                    if (currentGroup == 1) {
                        Wait.showEmpty();
                        boostsGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                            @Override
                            public boolean act(float delta) {
                                Wait.hide();
                                boostsGroup.setVisible(false);
                                return true;
                            }
                        }));

                        herosGroup.setPosition(Positioner.getScaledX(1000), 0);
                        herosGroup.setVisible(true);
                        herosGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));
                    } else if (currentGroup == 3) {
                        Wait.showEmpty();
                        sticksGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                            @Override
                            public boolean act(float delta) {
                                Wait.hide();
                                sticksGroup.setVisible(false);
                                return true;
                            }
                        }));

                        herosGroup.setPosition(Positioner.getScaledX(-1000), 0);
                        herosGroup.setVisible(true);
                        herosGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));
                    }

                    currentGroup = 2;
                }
            }
        });

        // sticks
        image = Positioner.Image(staticsGroup, Generic.buttonBackTexture, width, height, 4 * gap + 3 * width, 970 - height, Scaling.stretch);
        image.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sticks is the rightmost tab, so it always comes in from the right while the
                // previous tab leaves to the left.
                if (currentGroup != 3) {
                    SoundManager.playMenuEffect();
                    restartStickAnimation();
                    selectAnimatedIcon(3);
                    if (currentGroup == 1) {
                        Wait.showEmpty();
                        boostsGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                            @Override
                            public boolean act(float delta) {
                                Wait.hide();
                                boostsGroup.setVisible(false);
                                return true;
                            }
                        }));
                    } else if (currentGroup == 2) {
                        Wait.showEmpty();
                        herosGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(-1000), 0, 0.5f, Interpolation.sineOut), new Action() {
                            @Override
                            public boolean act(float delta) {
                                Wait.hide();
                                herosGroup.setVisible(false);
                                return true;
                            }
                        }));
                    }

                    sticksGroup.setPosition(Positioner.getScaledX(1000), 0);
                    sticksGroup.setVisible(true);
                    sticksGroup.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));

                    currentGroup = 3;
                }
            }
        });


        // The icons are drawn over the four tab buttons at the same x positions, (i + 1) × gap + i
        // × width. They are made untouchable so that taps reach the buttons underneath.
        for (i = 0; i < animatedIcons.length; i++) {
            if (i == 1) {
                // The book and stick icons loop frames 1 to 6 with mirror looping and a one-second
                // pause after each loop; the hero icon plays its own sheet with the same pause.
                animatedIcons[i] = new AnimatedImage(Main.textureManager.getTexture("new/bookanim"), width, height, (i + 1) * gap + i * width, 970 - height, 300, 300, 7, 7, 0.2f);
                animatedIcons[i].setLoopFrames(1, 6);
                animatedIcons[i].setMirrorLoop(true);
                animatedIcons[i].setDelayAfterLoop(1);
            } else if (i == 2) {
                animatedIcons[i] = new AnimatedImage(Main.textureManager.getTexture("new/heroanim"), width, height, (i + 1) * gap + i * width, 970 - height, 300, 300, 0.15f);
                animatedIcons[i].setDelayAfterLoop(1);
            } else if (i == 3) {
                animatedIcons[i] = new AnimatedImage(Main.textureManager.getTexture("new/stickanim"), width, height, (i + 1) * gap + i * width, 970 - height, 300, 300, 7, 7, 0.2f);
                animatedIcons[i].setLoopFrames(1, 6);
                animatedIcons[i].setMirrorLoop(true);
                animatedIcons[i].setDelayAfterLoop(1);
            } else
                animatedIcons[i] = new AnimatedImage(new Texture("backanim.png"), width, height, (i + 1) * gap + i * width, 970 - height, 300, 300, 8, 8, 0.08f);
            // A centred origin keeps the scale tweens in selectAnimatedIcon centred on the button.
            animatedIcons[i].setOrigin(animatedIcons[i].getWidth() / 2, animatedIcons[i].getHeight() / 2);
            animatedIcons[i].setTouchable(Touchable.disabled);
            animatedIcons[i].setScale(0.7f);
            staticsGroup.addActor(animatedIcons[i]);
        }
        // The back icon starts here and keeps running. selectAnimatedIcon loops from index 1, so
        // it never stops this icon.
        animatedIcons[0].setScale(0.7f);
        animatedIcons[0].start(true, null);
        animatedIcons[0].setFinishFrame(0);
        animatedIcons[0].setDelayAfterLoop(3);
        // Marks the upgrades icon as chosen, matching the starting tab.
        selectAnimatedIcon(1);

        // infos
        height = 30;
        width = height * Positioner.getScaledYX();
        // Bottom balance bar; its x and width are set later by updateGoldKeyTexts, and tapping it
        // opens the market.
        barImage = Positioner.Image(staticsGroup, Main.textureManager.getTexture("texture/mebar"), width, height + 20, 0, 30, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                Market.openMarket();
            }
        });

        // Plus sign near the right end of the bar, at 950 − width − 20; it is untouchable so taps
        // reach the bar.
        image = Positioner.Image(staticsGroup, "plus.png", width, 20, 950 - width - 20, 45, Scaling.fit);
        image.image.setTouchable(Touchable.disabled);

        // The gold text is 300 wide and right-aligned at x = 620 − width, so it always ends at 920
        // − width. updateGoldKeyTexts places the other pieces leftward from that fixed end.
        goldLabel = Positioner.Label(staticsGroup, Generic.font_bold, "0", 300, height, 620 - width, 40, 20, Align.right, Color.WHITE);
        // Its x here is only a start value; updateGoldKeyTexts moves it to sit left of the gold
        // icon.
        keyLabel = Positioner.Label(staticsGroup, Generic.font_bold, "", 300, height, 650, 40, 20, Align.right, Color.WHITE);
        goldImage = Positioner.Image(staticsGroup, Generic.goldTexture, width, height, 0, 40, Scaling.stretch);
        keyImage = Positioner.Image(staticsGroup, Generic.keyTexture, width, height, 0, 40, Scaling.stretch);
        goldLabel.label.setTouchable(Touchable.disabled);
        keyLabel.label.setTouchable(Touchable.disabled);
        goldImage.image.setTouchable(Touchable.disabled);
        keyImage.image.setTouchable(Touchable.disabled);

        // Must come after the labels exist, because it reads their rendered widths to lay out the
        // bar.
        updateGoldKeyTexts();

        initBoosts();

        // Besides building their tabs, initHeros and initSticks give the player the default hero
        // and stick if these were never granted.
        initHeros();

        initSticks();
    }

    /**
     * Stops every tab icon, shows its frame 0 and shrinks it over 0.15 s, then grows and restarts
     * only the chosen icon. clearActions drops any scale tween still running from an earlier quick
     * tap. Passing 0 leaves all three icons idle.
     */
    private static void selectAnimatedIcon(int which) {
        int i;

        for (i = 1; i < animatedIcons.length; i++) {
            animatedIcons[i].clearActions();
            animatedIcons[i].addAction(Actions.scaleTo(notSelectedScale[i - 1], notSelectedScale[i - 1], 0.15f));
            animatedIcons[i].stop();
            animatedIcons[i].setFrame(0);
            if (which == i) {
                animatedIcons[which].addAction(Actions.scaleTo(selectedScale[i - 1], selectedScale[which - 1], 0.15f));
                animatedIcons[which].start(true, null);
            }
        }

    }

    /**
     * Builds the upgrades tab as a scrollable accordion. meTable holds a title row, then the ten
     * header and body pairs with a 20-unit spacer row after each body, and a second title after
     * body 7. The title splits the single-use boosts (rows 0–3) from the upgrades (rows 4–9).
     * mainTable only wraps the scroll pane.
     */
    public static void initBoosts() {
        int j;
        Texture texture;
        float width, height;
        String language = LanguageManager.getInstance().getString("language");

        meTable = Positioner.createTable(900, 720, 50, 110);
        mainTable = Positioner.createTable(900, 720, 50, 110);

        Texture topTexture = Main.textureManager.getTexture("new/metop");
        Texture bottomTexture = Main.textureManager.getTexture("new/mebottom");
        Group group;
        int i;
        MyLabel label;
        MyImage image;

        group = new Group();
        // Only "tr" gets the Turkish title image; any other language gets the English one.
        if (language.equals("tr"))
            texture = new Texture("boosts_tr.png");
        else
            texture = new Texture("boosts_en.png");
        Texture videoTexture = new Texture("video.png");
        height = 50;
        // The title is 50 high, and its width keeps the texture ratio.
        width = height * Positioner.getScaledYX() * Misc.getTextureRatio(texture);
        image = Positioner.Image(group, texture, width, height, 50, 1000 - height, Scaling.stretch);
        meTable.add(group).height(Positioner.getScaledY(50)).width(Positioner.getScaledX(900)).row();

        // Skill icons are 80 high and leaves 40 high; both widths are scaled by
        // Positioner.getScaledYX.
        height = 80;
        width = height * Positioner.getScaledYX();
        float leafWidth, leafHeight = 40;
        leafWidth = leafHeight * Positioner.getScaledYX();
        for (i = 0; i < NUMBER_OF_GROUPS; i++) {
            groups[i] = new Group();
            // Even i builds a header: a 120-high top strip whose tap toggles the body at i + 1, a
            // skill animation, a title, and either an owned-count label or a price.
            if (i % 2 == 0) {
                // add click listener to open accordion
                final int j2 = i;
                image = Positioner.Image(groups[i], topTexture, 900, 120, 0, 880, Scaling.stretch);
                image.image.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        toggleItem(j2 + 1);
                    }
                });

                // Row 0 is the super hero earned by watching videos. It shows the owned count and
                // a video icon instead of a price.
                if (i == 0) {
                    // super hero
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/superheroanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1);
                    skillImages[i / 2].setDelayInLastFrame(true);
                    skillImages[i / 2].setMirrorLoop(true);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("superhero"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    superHeroLabel = Positioner.Label(groups[i], Generic.font_bold, "", 500, 30, 50 + width, 950, 20, Align.left, Color.WHITE);
                    superHeroLabel.label.setTouchable(Touchable.disabled);
                    float videoWidth = 50 * Positioner.getScaledYX() * Misc.getTextureRatio(videoTexture);
                    videoImage = Positioner.Image(groups[i], videoTexture, videoWidth, 50, 850 - videoWidth, 915, Scaling.fit);
                    videoImage.image.setTouchable(Touchable.disabled);
                } else if (i == 2) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/jumpanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1);
                    skillImages[i / 2].setDelayInLastFrame(true);
                    // Frame 4 is also the resting frame collapseAllExcept gives row 1, so the jump
                    // icon looks the same before and after its row is opened.
                    skillImages[i / 2].setFrame(4);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("jump"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    jumpLabel = Positioner.Label(groups[i], Generic.font_bold, "", 500, 30, 50 + width, 950, 20, Align.left, Color.WHITE);
                    jumpLabel.label.setTouchable(Touchable.disabled);
                    // Header prices are right-aligned at x = 650. toggleItem hides a row's header
                    // price while its body is open.
                    priceLabels[1] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[1].setText(String.valueOf(jumpPrice));
                    priceLabels[1].setTouchable(Touchable.disabled);
                } else if (i == 4) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/immortalanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1);
                    skillImages[i / 2].setDelayInLastFrame(true);
                    skillImages[i / 2].setMirrorLoop(true);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("immortal"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    immortalLabel = Positioner.Label(groups[i], Generic.font_bold, "", 500, 30, 50 + width, 950, 20, Align.left, Color.WHITE);
                    immortalLabel.label.setTouchable(Touchable.disabled);
                    priceLabels[2] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[2].setText("50");
                    priceLabels[2].setTouchable(Touchable.disabled);
                } else if (i == 6) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/freezeanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1.5f);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("freeze"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    freezeLabel = Positioner.Label(groups[i], Generic.font_bold, "", 500, 30, 50 + width, 950, 20, Align.left, Color.WHITE);
                    freezeLabel.label.setTouchable(Touchable.disabled);
                    priceLabels[3] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[3].setText("100");
                    priceLabels[3].setTouchable(Touchable.disabled);
                } else if (i == 8) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/superheroanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1);
                    skillImages[i / 2].setDelayInLastFrame(true);
                    skillImages[i / 2].setMirrorLoop(true);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("superhero"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    for (j = 0; j < upgradeLeaves[0].length; j++) {
                        upgradeLeaves[0][j] = Positioner.Image(groups[i], Generic.leafEmptyTexture, leafWidth, leafHeight, 50 + width + j * leafWidth, 940, Scaling.stretch);
                        upgradeLeaves[0][j].image.setTouchable(Touchable.disabled);
                    }
                    priceLabels[4] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[4].setText("250");
                    priceLabels[4].setTouchable(Touchable.disabled);
                } else if (i == 12) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/x2anim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1);
                    skillImages[i / 2].setDelayInLastFrame(true);
                    skillImages[i / 2].setMirrorLoop(true);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("x2multiplier"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    for (j = 0; j < upgradeLeaves[0].length; j++) {
                        upgradeLeaves[1][j] = Positioner.Image(groups[i], Generic.leafEmptyTexture, leafWidth, leafHeight, 50 + width + j * leafWidth, 940, Scaling.stretch);
                        upgradeLeaves[1][j].image.setTouchable(Touchable.disabled);
                    }
                    priceLabels[5] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[5].setText("250");
                    priceLabels[5].setTouchable(Touchable.disabled);
                } else if (i == 14) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/immortalanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1);
                    skillImages[i / 2].setDelayInLastFrame(true);
                    skillImages[i / 2].setMirrorLoop(true);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("immortal"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    for (j = 0; j < upgradeLeaves[0].length; j++) {
                        upgradeLeaves[2][j] = Positioner.Image(groups[i], Generic.leafEmptyTexture, leafWidth, leafHeight, 50 + width + j * leafWidth, 940, Scaling.stretch);
                        upgradeLeaves[2][j].image.setTouchable(Touchable.disabled);
                    }
                    priceLabels[6] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[6].setText("250");
                    priceLabels[6].setTouchable(Touchable.disabled);
                } else if (i == 16) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/freezeanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1.5f);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("freeze"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    for (j = 0; j < upgradeLeaves[0].length; j++) {
                        upgradeLeaves[3][j] = Positioner.Image(groups[i], Generic.leafEmptyTexture, leafWidth, leafHeight, 50 + width + j * leafWidth, 940, Scaling.stretch);
                        upgradeLeaves[3][j].image.setTouchable(Touchable.disabled);
                    }
                    priceLabels[7] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[7].setText("250");
                    priceLabels[7].setTouchable(Touchable.disabled);
                } else if (i == 18) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("new/magnetanim"), width, height, 20, 900, 300, 300, 0.15f);
                    skillImages[i / 2].setDelayAfterLoop(1.5f);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("magnet"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    for (j = 0; j < upgradeLeaves[0].length; j++) {
                        upgradeLeaves[4][j] = Positioner.Image(groups[i], Generic.leafEmptyTexture, leafWidth, leafHeight, 50 + width + j * leafWidth, 940, Scaling.stretch);
                        upgradeLeaves[4][j].image.setTouchable(Touchable.disabled);
                    }
                    priceLabels[8] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[8].setText("250");
                    priceLabels[8].setTouchable(Touchable.disabled);
                } else if (i == 10) {
                    skillImages[i / 2] = new AnimatedImage(Main.textureManager.getTexture("anim/jetpack"), width, height, 20, 900, 300, 300, 0.15f);
                    groups[i].addActor(skillImages[i / 2]);
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("jetpack"), 500, 30, 50 + width, 900, 25, Align.left, Color.WHITE);
                    label.label.setTouchable(Touchable.disabled);
                    for (j = 0; j < upgradeLeaves[0].length; j++) {
                        upgradeLeaves[5][j] = Positioner.Image(groups[i], Generic.leafEmptyTexture, leafWidth, leafHeight, 50 + width + j * leafWidth, 940, Scaling.stretch);
                        upgradeLeaves[5][j].image.setTouchable(Touchable.disabled);
                    }
                    priceLabels[9] = new LabelImage(groups[i], 200, 40, 650, 920, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.right, false);
                    priceLabels[9].setText("250");
                    priceLabels[9].setTouchable(Touchable.disabled);
                }

                cells[i] = meTable.add(groups[i]);
                cells[i].height(Positioner.getScaledY(120)).width(Positioner.getScaledX(900));
                cells[i].row();
            } else {
                // add click listener to open accordion
                final int j2 = i;
                // Odd i builds a body: a 150-high bottom strip whose own tap closes it, a wrapped
                // description, and a buy button with a centred price label.
                image = Positioner.Image(groups[i], bottomTexture, 900, 150, 0, 850, Scaling.stretch, new Runnable() {
                    @Override
                    public void run() {
                        toggleItem(j2);
                    }
                });
                if (i == 1) {
                    // super hero, earned by watching a video
                    label = Positioner.Label(groups[i], Generic.font_bold, "super", 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setWrap(true);
                    label.label.setText(LanguageManager.getInstance().getString("superheroinfo"));
                    label.label.setTouchable(Touchable.disabled);
                    image = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            // The super hero is granted only inside the callback passed to
                            // RewardManager.showVideo. The count label is refreshed before the
                            // gift popup appears, and the "superherovideo" counter goes up by one
                            // each time.
                            RewardManager.showVideo(new Runnable() {
                                @Override
                                public void run() {
                                    PrefManager.addSuperHero(1);
                                    updateBoosts();
                                    YouGetMenu.setGift(YouGetMenu.SUPERHERO, 1);
                                    YouGetMenu.showYouGet();
                                    PrefManager.addPrefInt("superherovideo", 1);
                                }
                            });
                        }
                    });
                    image = Positioner.Image(groups[i], videoTexture, 200, 50, 650, 905, Scaling.fit);
                    image.image.setTouchable(Touchable.disabled);
                } else if (i == 3) {
                    // jump purchase
                    // gold icon and price
                    label = Positioner.Label(groups[i], Generic.font_bold, " ", 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    label.label.setText(LanguageManager.getInstance().getString("jumpinfo"));
                    image = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            // A purchase needs enough gold; otherwise the tap does nothing.
                            // Missions.spent is told first, then the item is added and the gold
                            // deducted, and both the balance bar and the counts are refreshed.
                            if (PrefManager.getGold() >= jumpPrice) {
                                Missions.spent(jumpPrice);
                                PrefManager.addJump(1);
                                PrefManager.addGold(-jumpPrice);
                                SoundManager.playBuyEffect();
                                updateGoldKeyTexts();
                                updateBoosts();
                            }
                        }
                    });
                    buttonPriceLabels[1] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[1].setText(String.valueOf(jumpPrice));
                    buttonPriceLabels[1].setTouchable(Touchable.disabled);
                } else if (i == 5) {
                    // immortal purchase
                    label = Positioner.Label(groups[i], Generic.font_bold, "hero", 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setText(LanguageManager.getInstance().getString("immortalinfo"));
                    label.label.setWrap(true);
                    image = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            // Same flow as the jump purchase, charging the current immortalPrice.
                            if (PrefManager.getGold() >= immortalPrice) {
                                Missions.spent(immortalPrice);
                                PrefManager.addImmortal(1);
                                PrefManager.addGold(-immortalPrice);
                                SoundManager.playBuyEffect();
                                updateGoldKeyTexts();
                                updateBoosts();
                            }
                        }
                    });
                    buttonPriceLabels[2] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[2].setText("50");
                    buttonPriceLabels[2].setTouchable(Touchable.disabled);
                } else if (i == 7) {
                    // freeze purchase
                    label = Positioner.Label(groups[i], Generic.font_bold, " ", 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    label.label.setText(LanguageManager.getInstance().getString("freezeinfo"));
                    image = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            // Same flow again, charging the current freezePrice.
                            if (PrefManager.getGold() >= freezePrice) {
                                Missions.spent(freezePrice);
                                PrefManager.addFreeze(1);
                                PrefManager.addGold(-freezePrice);
                                SoundManager.playBuyEffect();
                                updateGoldKeyTexts();
                                updateBoosts();
                            }
                        }
                    });
                    buttonPriceLabels[3] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[3].setText("100");
                    buttonPriceLabels[3].setTouchable(Touchable.disabled);
                } else if (i == 9) {
                    // upgrade
                    // upgrade price
                    label = Positioner.Label(groups[i], Generic.font_bold, "", 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    label.label.setText(LanguageManager.getInstance().getString("boostsuperhero"));
                    // Upgrade buttons pass their boost index to increaseBoost; the index order is
                    // the one given for upgradeLeaves.
                    upgradeButtons[0] = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            increaseBoost(0);
                        }
                    });
                    buttonPriceLabels[4] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[4].setText("250");
                    buttonPriceLabels[4].setTouchable(Touchable.disabled);
                } else if (i == 13) {
                    // upgrade
                    // upgrade price
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("boostx2multiplier"), 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    upgradeButtons[1] = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            increaseBoost(1);
                        }
                    });
                    buttonPriceLabels[5] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[5].setText("250");
                    buttonPriceLabels[5].setTouchable(Touchable.disabled);
                } else if (i == 15) {
                    // upgrade
                    // upgrade price
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("boostimmortal"), 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    upgradeButtons[2] = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            increaseBoost(2);
                        }
                    });
                    buttonPriceLabels[6] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[6].setText("250");
                    buttonPriceLabels[6].setTouchable(Touchable.disabled);
                } else if (i == 17) {
                    // upgrade
                    // upgrade price
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("boostfreeze"), 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    upgradeButtons[3] = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            increaseBoost(3);
                        }
                    });
                    buttonPriceLabels[7] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[7].setText("250");
                    buttonPriceLabels[7].setTouchable(Touchable.disabled);
                } else if (i == 19) {
                    // upgrade
                    // upgrade price
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("boostmagnet"), 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    upgradeButtons[4] = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            increaseBoost(4);
                        }
                    });
                    buttonPriceLabels[8] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[8].setText("250");
                    buttonPriceLabels[8].setTouchable(Touchable.disabled);
                } else if (i == 11) {
                    // upgrade
                    // upgrade price
                    label = Positioner.Label(groups[i], Generic.font_bold, LanguageManager.getInstance().getString("boostjetpack"), 580, 130, 50, 860, 15, Align.left, Color.DARK_GRAY, false);
                    label.label.setTouchable(Touchable.disabled);
                    label.label.setWrap(true);
                    upgradeButtons[5] = Positioner.Image(groups[i], Main.textureManager.getTexture("new/buybutton"), 220, 80, 640, 890, Scaling.stretch, new Runnable() {
                        @Override
                        public void run() {
                            increaseBoost(5);
                        }
                    });
                    buttonPriceLabels[9] = new LabelImage(groups[i], 200, 40, 650, 910, Generic.font_bold, 25, Color.WHITE, Generic.goldTexture, 60, 40, Scaling.fit, Align.center, false);
                    buttonPriceLabels[9].setText("250");
                    buttonPriceLabels[9].setTouchable(Touchable.disabled);
                }

                // Bodies start hidden in zero-height cells, so only the headers take up room until
                // toggleItem opens one.
                cells[i] = meTable.add(groups[i]);
                groups[i].setVisible(false);
                cells[i].width(Positioner.getScaledX(900)).height(Positioner.getScaledY(0));
                cells[i].row();
                // Empty 20-unit spacer row after each body; it stays even while the body is
                // collapsed.
                meTable.add().height(Positioner.getScaledY(20)).row();

                // The upgrades title goes after the freeze body, the last single-use row.
                if (i == 7) {
                    group = new Group();
                    Texture texture2;
                    if (language.equals("tr"))
                        texture2 = new Texture("upgrades_tr.png");
                    else
                        texture2 = new Texture("upgrades_en.png");
                    float height2 = 50;
                    float width2 = height2 * Positioner.getScaledYX() * Misc.getTextureRatio(texture2);
                    image = Positioner.Image(group, texture2, width2, height2, 50, 1000 - height2, Scaling.stretch);
                    meTable.add(group).height(Positioner.getScaledY(50)).width(Positioner.getScaledX(900)).row();
                }
            }

        }

        scrollPane = new ScrollPane(meTable);
        // Horizontal scrolling is turned off, so the list only scrolls vertically.
        scrollPane.setScrollingDisabled(true, false);


        mainTable.add(scrollPane).row();
        boostsGroup.addActor(mainTable);

        // Replaces the "250" placeholders and fills the leaves from the saved levels.
        updateUpgradeLeaves();

    }

    /**
     * For each of the six boosts, fills the leaves up to the saved level and shows the next price
     * on both labels. At level 6 it hides both labels and the buy button instead. For example,
     * level 2 shows two full leaves and a price of 3000.
     */
    private static void updateUpgradeLeaves() {
        int i, level;

        for (i = 0; i < 6; i++) {
            level = PrefManager.getCurrentBoostLevel(i);
            updateUpgradeLeaf(i, level);
            if (level < 6) {
                priceLabels[i + 4].setText(String.valueOf(upgradeBoostPrices[level]));
                buttonPriceLabels[i + 4].setText(String.valueOf(upgradeBoostPrices[level]));
            } else {
                priceLabels[i + 4].setVisible(false);
                buttonPriceLabels[i + 4].setVisible(false);
                upgradeButtons[i].setVisible(false);
            }
        }
    }

    private static void updateUpgradeLeaf(int which, int howmany) {
        int i;

        // Only switches leaves to full; leaves past howmany are left as they are.
        for (i = 0; i < howmany; i++)
            upgradeLeaves[which][i].setImage(Generic.leafTexture);
    }

    /**
     * Buys one level of the given boost if it is below 6 and the gold covers the price for its
     * current level. For example, at level 2 it checks for 3000, records the spend, raises the
     * level to 3 and deducts 3000. The level is raised and the leaves refreshed before the gold
     * changes; the charge uses the price read by the old level held in level.
     */
    private static void increaseBoost(int which) {
        int level = PrefManager.getCurrentBoostLevel(which);
        if (level < 6) {
            if (PrefManager.getGold() >= upgradeBoostPrices[level]) {
                Missions.spent(upgradeBoostPrices[level]);
                PrefManager.increaseCurrentBoostLevel(which);
                updateUpgradeLeaves();
                PrefManager.addGold(-upgradeBoostPrices[level]);
                SoundManager.playBuyEffect();
                updateGoldKeyTexts();

                SoundManager.playBuyEffect();

                // Award completion is checked last, once the new level and the lower balance are
                // both saved.
                Awards.checkCompletedAwards();
            }
        }
    }

    /**
     * Opens or closes the body at odd index i after closing every other body. Opening makes the
     * cell 128 high, hides that row's header price (or the video icon for row 0) and restarts the
     * row's animation. Closing brings the price back; for upgrade rows the price shows only while
     * the boost is below level 6. The three tables are then invalidated so the layout and scroll
     * range follow.
     */
    private static void toggleItem(int i) {

        collapseAllExcept(i);
        if (groups[i].isVisible()) {
            groups[i].setVisible(false);
            cells[i].width(Positioner.getScaledX(900)).height(Positioner.getScaledY(0));
            // Row index from the body index. For body 11, j = 5, rowPriceLabels[5] = 9, and the
            // boost index is 9 − 4 = 5 (jetpack).
            int j = (i - 1) / 2;
            if (j != 0) {
                if (j >= 4) {
                    priceLabels[rowPriceLabels[j]].setVisible(PrefManager.getCurrentBoostLevel(rowPriceLabels[j] - 4) < 6);
                } else
                    priceLabels[rowPriceLabels[j]].setVisible(true);
            } else {
                videoImage.setVisible(true);
            }
        } else {
            groups[i].setVisible(true);
            cells[i].width(Positioner.getScaledX(900)).height(Positioner.getScaledY(128));
            int j = (i - 1) / 2;
            if (j != 0) {
                priceLabels[rowPriceLabels[j]].setVisible(false);
            } else {
                videoImage.setVisible(false);
            }

            // collapseAllExcept has just stopped this animation as well, so it is restarted from
            // frame 0 here.
            if (skillImages[j] != null) {
                skillImages[j].setFrame(0);
                skillImages[j].start(true, null);
            }
        }

        meTable.invalidate();
        scrollPane.invalidate();
        mainTable.invalidate();

        // The last body is at the very bottom of the list. Scrolling to the end is posted to the
        // next frame so that getMaxY reflects the layout after the invalidations.
        if (i == NUMBER_OF_GROUPS - 1) {
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public void run() {
                    scrollPane.setScrollY(scrollPane.getMaxY());
                }
            });
        }
    }

    /**
     * Closes every body except the one at index i and shows its header price again (or the video
     * icon for row 0), using the same level-6 rule as toggleItem. It also stops all ten row
     * animations, including the one toggleItem is about to open.
     */
    private static void collapseAllExcept(int i) {
        int j;

        for (j = 0; j < NUMBER_OF_GROUPS / 2; j++) {
            if (i != j * 2 + 1) {
                groups[j * 2 + 1].setVisible(false);
                cells[j * 2 + 1].width(Positioner.getScaledX(900)).height(Positioner.getScaledY(0));
                if (j != 0) {
                    if (j >= 4)
                        priceLabels[rowPriceLabels[j]].setVisible(PrefManager.getCurrentBoostLevel(rowPriceLabels[j] - 4) < 6);
                    else
                        priceLabels[rowPriceLabels[j]].setVisible(true);
                } else {
                    videoImage.setVisible(true);
                }

            }

            if (skillImages[j] != null) {
                skillImages[j].stop();
                // Row 1 (jump) rests on frame 4, as set in initBoosts; all other rows rest on
                // frame 0.
                skillImages[j].setFrame(j == 1 ? 4 : 0);
            }

        }
    }

    /**
     * Lays out the balance bar from right to left around the gold text, which always ends at 920 −
     * width. Example with width 30 and gold text 60 wide: x = 950 − 60 − 30 − 60 = 800, so the
     * gold icon covers 800–830 and the text 830–890. The plus sign sits at 900–930.
     */
    private static void updateGoldKeyTexts() {
        float width, height = 30;
        width = height * Positioner.getScaledYX();
        goldLabel.setText(String.valueOf(PrefManager.getGold()));
        float x = 950 - 2 * width - 30 - goldLabel.realWidth;
        goldImage.setXScaled(x);

        x -= 30;
        keyLabel.setText(String.valueOf(PrefManager.getKey()));
        // The key label is 300 wide and right-aligned, so placing it at x - 300 makes its text
        // end at x.
        keyLabel.setXScaled(x - 300);

        // Continuing the example, the key text ends at 770. With key text 40 wide, the key icon
        // goes at 770 − 40 − 30 = 700. The bar then starts 20 further left, at 680, and is 950 −
        // 680 = 270 wide.
        x -= keyLabel.realWidth + width;
        keyImage.setXScaled(x);

        x -= 20;
        // The bar runs from x to 950 and is height + 20 high, starting at y = 30 so it frames both
        // icons.
        Positioner.setPositionImage(barImage, 950 - x, 20 + height, x, 30);
    }

    /**
     * Rewrites the four owned-count labels through the "youhave" format with the saved counts,
     * then refreshes the single-use prices.
     */
    private static void updateBoosts() {
        superHeroLabel.setText(String.format(LanguageManager.getInstance().getString("youhave"), PrefManager.getSuperHero()));
        jumpLabel.setText(String.format(LanguageManager.getInstance().getString("youhave"), PrefManager.getJump()));
        immortalLabel.setText(String.format(LanguageManager.getInstance().getString("youhave"), PrefManager.getImmortal()));
        freezeLabel.setText(String.format(LanguageManager.getInstance().getString("youhave"), PrefManager.getFreeze()));

        updateBoostPrices();
    }

    /**
     * Sets fixed single-use prices (jump 100, immortal 100, freeze 150) and copies them to both
     * the header and the button labels. The buy handlers read these fields, so from the first
     * updateBoosts on they charge these values instead of the 50, 50 and 100 start values.
     */
    private static void updateBoostPrices() {

        jumpPrice = 100;
        if (jumpPrice > 1000) jumpPrice = 1000;
        priceLabels[1].setText(String.valueOf(jumpPrice));
        buttonPriceLabels[1].setText(String.valueOf(jumpPrice));

        immortalPrice = 100;
        if (immortalPrice > 1000) immortalPrice = 1000;
        priceLabels[2].setText(String.valueOf(immortalPrice));
        buttonPriceLabels[2].setText(String.valueOf(immortalPrice));

        freezePrice = 150;
        if (freezePrice > 1000) freezePrice = 1000;
        priceLabels[3].setText(String.valueOf(freezePrice));
        buttonPriceLabels[3].setText(String.valueOf(freezePrice));
    }

    /**
     * Opens the panel straight onto the heroes tab with no tab slide; the panel itself still
     * slides in through showMyInfo.
     */
    public static void openHeroSelection() {
        openMyInfo();
        selectAnimatedIcon(2);
        currentGroup = 2;
        herosGroup.setX(0);
        herosGroup.setVisible(true);
        boostsGroup.setVisible(false);
        sticksGroup.setVisible(false);
    }

    /**
     * Opens on the upgrades tab, then scrolls the list to its end. The scroll is scheduled 0.55 s
     * after the next frame, so it lands just after the 0.5 s slide-in ends.
     */
    public static void openUpgradesSelection() {
        openMyInfo();
        selectAnimatedIcon(1);
        currentGroup = 1;
        boostsGroup.setX(0);
        herosGroup.setVisible(false);
        boostsGroup.setVisible(true);
        sticksGroup.setVisible(false);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        scrollPane.setScrollY(scrollPane.getMaxY());

                    }

                }, 0.55f);


            }
        });
    }

    public static void openMyInfo() {
        // When init has not built the groups yet, showing and filling are deferred to the next frame.
        if (herosGroup == null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    showMyInfo();
                    heroSelectionDone(true);
                    updateBoosts();
                }
            });
            return;
        }
        // Refreshes the balances, slides the panel in, makes the hero labels match the current
        // carousel position, then refreshes the boost counts and prices.
        updateGoldKeyTexts();
        showMyInfo();
        heroSelectionDone(true);

        updateBoosts();
    }

    /**
     * Plays the menu sound, resets the hero preview, and slides Main.infoGroup in from the right
     * over 0.5 s. Wait.showEmpty is matched by the Wait.hide that runs when the move ends.
     */
    private static void showMyInfo() {
        SoundManager.playMenuEffect();

        restartHeroAnimation();

        Wait.showEmpty();
        Main.infoGroup.setVisible(true);
        Main.infoGroup.setPosition(Positioner.getScaledX(1000), 0);
        Main.infoGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut), new Action() {
            @Override
            public boolean act(float delta) {
                Wait.hide();
                return true;
            }
        }));
    }

    /**
     * Builds the heroes tab: a semi-transparent info box, the hero name, an animated preview, and
     * a carousel of hero cards driven by a transparent touch overlay. It also adds a select or buy
     * button with four texts stacked in the same spot, and the hero description.
     */
    private static void initHeros() {
        int i;
        float height, width, animWidth, animHeight;

        // The NINJA hero is given on first run and, only at that moment, made the selected hero.
        int index = HeroInfos.getHeroIndex("NINJA");
        if (PrefManager.GetPrefInt("heroavailable" + index, 0) == 0) {
            PrefManager.SetPrefInt("heroavailable" + index, 1);
            PrefManager.setSelectedHero(index);

            MainMenu.updateHeroPortrait();
        }

        heroAnimCounter = 0;
        float buttonWidth = 200;
        float buttonHeight = buttonWidth / Positioner.getScaledYX();
        float topAreaTop = 180f;
        // The info area lies below the hero bar. With a factor of 1, button and hero heights are
        // 200, so topAreaBottom = 920 − 200 − 200 − 70 = 450 and the box spans y 100 to 450.
        float topAreaBottom = 920 - buttonHeight - heroHeight - 50 - 20;
        MyImage image = Positioner.Image(herosGroup, Main.textureManager.getTexture("new/heroinfobox"), 950, topAreaBottom - 100, 25, 100, Scaling.stretch);
        image.image.getColor().a = 0.7f;


        // The preview takes 70% of the space between 180 and topAreaBottom, capped at 450 wide,
        // and is centred vertically in it. With 450 and a factor of 1 it is (450 − 180) × 0.7 =
        // 189 units square.
        animHeight = (topAreaBottom - topAreaTop) * 0.7f;
        animWidth = animHeight * Positioner.getScaledYX();
        if (animWidth > 450) {
            animWidth = 450;
            animHeight = animWidth / Positioner.getScaledYX();
        }
        selectedHero = PrefManager.getSelectedHero();
        if (selectedHero > NUMBER_OF_HEROS) selectedHero = 0;
        heroName = Positioner.Label(herosGroup, Generic.font_bold, HeroInfos.getHeroName(selectedHero), 1000, 50, 0, 120, 30, Align.center, Color.WHITE);
        heroImage = new AnimatedImage(Main.textureManager.getTexture("texture/emptyhero"), animWidth, animHeight, 50, (topAreaBottom - topAreaTop - animHeight) / 2 + topAreaTop, 300, 300, 0.1f);
        herosGroup.addActor(heroImage);

        // Swaps the preview between its two frame ranges. It runs every 0.1 s from now on but does
        // nothing while the heroes tab is hidden.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                checkSuperAnim();
            }
        }, 0.1f, 0.1f);

        for (i = 0; i < NUMBER_OF_HEROS; i++) {
            // Cards share one row at y = 920 − buttonHeight − heroHeight (520 with a factor of 1);
            // updateHeroBar sets their x and scale.
            barHeros[i] = Positioner.Image(herosGroup, Generic.heroSelectTextures[i], heroWidth, heroHeight, 0, 920 - buttonHeight - heroHeight, Scaling.stretch);
            barHeros[i].image.setOrigin(Positioner.getPixelToX(100), 0);

        }
        // Transparent full-width strip over the cards that receives every carousel touch, so the
        // cards themselves need no listeners.
        image = Positioner.Image(herosGroup, Generic.emptyTexture, 1000, heroHeight, 0, 920 - buttonHeight - heroHeight, Scaling.stretch);

        image.image.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A new touch stops any glide in progress so the finger takes over from the
                // current offset. Returning true keeps the drag and up events coming to this
                // listener.
                if (releaseTimer != null) releaseTimer.cancel();
                offsetStartX = x;
                MyInfo.touchOffset = heroBarOffset;
                touchStartTime = System.currentTimeMillis();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Moving the finger left raises the offset and shifts the cards left. The offset
                // is clamped to 0 .. (NUMBER_OF_HEROS − 1) × heroWidth, so at most the first or
                // last card can reach the centre.
                heroBarOffset += Positioner.getPixelToX(offsetStartX - x);
                offsetStartX = x;
                if (heroBarOffset < 0)
                    heroBarOffset = 0;
                if (heroBarOffset > NUMBER_OF_HEROS * heroWidth - heroWidth)
                    heroBarOffset = NUMBER_OF_HEROS * heroWidth - heroWidth;
                updateHeroBar();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release within 200 ms that moved the bar less than half a slot counts as a tap
                // on a card. Anything else is a swipe and snaps to the nearest slot.
                float diffOffset = Positioner.getPixelToX(Math.abs(MyInfo.touchOffset - heroBarOffset));
                if (System.currentTimeMillis() < touchStartTime + 200 && diffOffset < heroWidth / 2) {
                    System.out.println(diffOffset);
                    heroClicked();
                } else
                    updateHeroBarAfterRelease();
            }
        });


        height = 80;
        width = height * Positioner.getScaledYX() * 2.5f;
        heroSelectButton = Positioner.Image(herosGroup, Main.textureManager.getTexture("new/buybutton"), width, height, 900 - width, topAreaBottom - 130, Scaling.stretch);
        heroSelectButton.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button acts on whichever hero is centred, as last stored by
                // heroSelectionDone.
                heroSelectAction(selectedHero);
            }
        });
        heroSelectButton.setVisible(false);
        heroSelectText = Positioner.Label(herosGroup, Generic.font_bold, "SEÇ", width, height, 900 - width, topAreaBottom - 130, 25, Align.center, Color.WHITE);
        heroSelectText.setVisible(false);
        heroSelectText.label.setTouchable(Touchable.disabled);
        // The price, select, item-count and level texts all share the button's spot;
        // heroSelectionDone leaves exactly one of them visible.
        heroPriceText = new LabelImage(herosGroup, width, height, 900 - width, topAreaBottom - 130, Generic.font_bold, 22, Color.WHITE, Generic.goldTexture, 35 * Positioner.getScaledYX(), 35, Scaling.stretch, Align.center, false);
        heroPriceText.setText("0");
        heroPriceText.setVisible(false);
        heroPriceText.setTouchable(Touchable.disabled);
        itemToCollectText = new LabelImage(herosGroup, width, height, 900 - width, topAreaBottom - 130, Generic.font_bold, 25, Color.WHITE, Main.textureManager.getTexture("charicon/icon1"), 60 * Positioner.getScaledYX(), 60, Scaling.stretch, Align.center, true);
        itemToCollectText.setText("");
        itemToCollectText.setVisible(false);
        raceItemText = Positioner.Label(herosGroup, Generic.font_bold, "", width * 1.5f, height, 900 - 1.5f * width, topAreaBottom - 130, 20, Align.center, Color.WHITE);
        raceItemText.setVisible(false);
        // The description sits right of the preview, at x = 500 and 450 wide, filling the info
        // area above y = 180.
        heroInfo = Positioner.Label(herosGroup, Generic.font_bold, "info", 450, topAreaBottom - topAreaTop - 120, 500, topAreaTop, 20, 9, Color.WHITE, false);
        heroInfo.label.setWrap(true);
        heroInfo.setText(HeroInfos.getHeroInfo(selectedHero));

        // Start with the saved hero centred, then force the labels to show it.
        heroBarOffset = heroWidth * selectedHero;
        updateHeroBar();
        heroSelectionDone(true);
    }

    /**
     * Handles the button under the carousel. A locked hero is bought with gold or, for the LEAF
     * type, with keys, costing heroToBuyValue. On success it counts the character award and
     * mission, selects the hero and shows the "selected" text. Item- and level-locked heroes are
     * never bought here; heroSelectionDone unlocks those. For an owned hero the tap only changes
     * the selection.
     */
    private static void heroSelectAction(int which) {
        if (PrefManager.GetPrefInt("heroavailable" + String.valueOf(which), 0) == 0) {
            boolean canBuy = false;
            if (HeroInfos.heroToBuy[which] == HeroInfos.GOLD && PrefManager.getGold() >= HeroInfos.heroToBuyValue[which]) {
                canBuy = true;
                PrefManager.SetPrefInt("heroavailable" + String.valueOf(which), 1);
                PrefManager.addGold(-HeroInfos.heroToBuyValue[which]);
            }
            if (HeroInfos.heroToBuy[which] == HeroInfos.LEAF && PrefManager.getKey() >= HeroInfos.heroToBuyValue[which]) {
                canBuy = true;
                PrefManager.SetPrefInt("heroavailable" + String.valueOf(which), 1);
                PrefManager.addKey(-HeroInfos.heroToBuyValue[which]);
            }

            if (canBuy) {
                Awards.incrementAwardCounter(Awards.CHARACTER, 1);
                Awards.store();
                Awards.checkCompletedAwards();
                Missions.buyCharacter();
                SoundManager.playBuyEffect();
                PrefManager.setSelectedHero(which);
                MainMenu.updateHeroPortrait();
                updateGoldKeyTexts();
                heroPriceText.setVisible(false);
                heroSelectText.setVisible(true);
                heroSelectText.setText(LanguageManager.getInstance().getString("selected"));
            }
        } else {
            if (PrefManager.getSelectedHero() != which) {
                PrefManager.setSelectedHero(which);
                MainMenu.updateHeroPortrait();
                heroSelectText.setText(LanguageManager.getInstance().getString("selected"));
            }
        }
    }


    /**
     * Places each card and scales it by its centre's distance from x = 500. The centre gets 1.2,
     * and each 400 units away takes off 0.5. A centre at 100 gets 0.7 and one at −50 about 0.51;
     * cards past −50 or 1050 shrink to 0.
     */
    private static void updateHeroBar() {
        int i;

        for (i = 0; i < NUMBER_OF_HEROS; i++) {
            // Cards are offset by half a slot so that a card's centre, not its left edge, lines up
            // at i × heroWidth + 500 − offset.
            barHeros[i].setXScaled(500 - heroWidth / 2 + i * heroWidth - heroBarOffset);
            barHeros[i].image.setOrigin(Positioner.getScaledX(100), 0);
            float x = i * heroWidth + 500 - heroBarOffset;
            float scale;
            if (x < -50)
                scale = 0;
            else if (x < 500)
                scale = 1.2f - (500 - x) / 400 * 0.5f;
            else if (x < 1050) {
                scale = 1.2f - (x - 500) / 400 * 0.5f;
            } else
                scale = 0;

            barHeros[i].image.setScale(scale);
        }
    }

    /**
     * Turns the tap position into a card index. With the offset at 400 (hero 2 centred) and a tap
     * at 700, newOffset = 400 + 100 + 700 − 500 = 700, which gives hero 3, whose centre is at 3 ×
     * 200 + 500 − 400 = 700. Tapping the centred card, or outside the range, glides back to the
     * selected hero.
     */
    private static void heroClicked() {
        float newOffset = heroBarOffset + heroWidth / 2 + (Positioner.getPixelToX(offsetStartX)) - 500;
        int newHero = (int) (newOffset / heroWidth);
        if (newHero != selectedHero && newHero >= 0 && newHero < NUMBER_OF_HEROS) {
            toHeroBarOffset = newHero * heroWidth;
            startReleaseTimer();
        } else {
            toHeroBarOffset = selectedHero * heroWidth;
            startReleaseTimer();
        }
    }

    /**
     * Every 16 ms the offset steps 20 units toward the target, so one slot of 200 takes 10 ticks.
     * On arrival it snaps to the target, stops, and calls heroSelectionDone(false). Already at the
     * target, the else branch steps down once and snaps straight back, so the call still happens.
     */
    private static void startReleaseTimer() {
        if (releaseTimer != null) releaseTimer.cancel();
        releaseTimer = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (heroBarOffset < toHeroBarOffset) {
                    heroBarOffset += 20;
                    if (heroBarOffset >= toHeroBarOffset) {
                        heroBarOffset = toHeroBarOffset;
                        cancel();
                        heroSelectionDone(false);
                    }
                } else {
                    heroBarOffset -= 20;
                    if (heroBarOffset <= toHeroBarOffset) {
                        heroBarOffset = toHeroBarOffset;
                        cancel();
                        heroSelectionDone(false);
                    }
                }
                updateHeroBar();
            }

        }, 0.016f, 0.016f);
    }

    /**
     * Rounds to the nearest slot: an offset of 530 gives (530 + 100) / 200 = 3, so 600; an offset
     * of 490 gives 2, so 400.
     */
    private static void updateHeroBarAfterRelease() {
        float newOffset = heroBarOffset + heroWidth / 2;
        toHeroBarOffset = (int) (newOffset / heroWidth) * heroWidth;
        startReleaseTimer();
    }


    /**
     * Every 21st tick, about 2.1 s at 0.1 s per tick, moves the preview between frames 0–7 and
     * 8–15. It shifts the current frame by 8 so the motion carries on in the other range.
     */
    private static void checkSuperAnim() {
        if (herosGroup.isVisible()) {
            heroAnimCounter++;
            if (heroAnimCounter > 20) {
                heroAnimCounter = 0;
                if (heroAnimSuperHero == 1) {
                    heroImage.setFrame(heroImage.getFrame() - 8);
                    heroImage.setLoopFrames(0, 7);
                    heroAnimSuperHero = 0;
                } else {
                    heroImage.setFrame(heroImage.getFrame() + 8);
                    heroImage.setLoopFrames(8, 15);
                    heroAnimSuperHero = 1;
                }
            }
        }
    }

    /**
     * Refreshes the preview, name, description and button state for the card at the current
     * offset, either when it differs from selectedHero or when forced. Locked heroes that meet
     * their item or level requirement are unlocked here.
     */
    private static void heroSelectionDone(boolean forced) {
        // Truncation is exact because glides always end on multiples of heroWidth.
        int newHero = (int) (heroBarOffset / heroWidth);
        if (newHero != selectedHero || forced) {
            heroAnimCounter = 0;
            selectedHero = newHero;
            restartHeroAnimation();
            heroName.setText(HeroInfos.getHeroName(selectedHero));
            heroInfo.setText(HeroInfos.getHeroInfo(selectedHero));
            if (PrefManager.GetPrefInt("heroavailable" + String.valueOf(selectedHero), 0) == 0) {
                // heroToBuy values up to ITEM3 are collectible icon types. The hero unlocks once
                // the saved count reaches heroToBuyValue, and the award and mission are counted
                // only once, because the saved flag keeps this branch from running again for that
                // hero.
                if (HeroInfos.heroToBuy[selectedHero] <= HeroInfos.ITEM3) {
                    int howmany = PrefManager.getCharIconCounter(HeroInfos.heroToBuy[selectedHero]);
                    if (howmany >= HeroInfos.heroToBuyValue[selectedHero]) {
                        PrefManager.SetPrefInt("heroavailable" + String.valueOf(selectedHero), 1);
                        heroSelectButton.setVisible(true);
                        heroPriceText.setVisible(false);
                        heroSelectText.setVisible(true);
                        itemToCollectText.setVisible(false);
                        raceItemText.setVisible(false);
                        heroSelectText.setText(LanguageManager.getInstance().getString(newHero == PrefManager.getSelectedHero() ? "selected" : "select"));

                        Awards.incrementAwardCounter(Awards.CHARACTER, 1);
                        Awards.store();
                        Awards.checkCompletedAwards();
                        Missions.buyCharacter();
                    } else {
                        heroSelectButton.setVisible(false);
                        heroPriceText.setVisible(false);
                        heroSelectText.setVisible(false);
                        raceItemText.setVisible(false);
                        itemToCollectText.setVisible(true);
                        // For example, 3 icons out of 10 shows "3 / 10" beside that type's image,
                        // loaded as "charicon/icon" followed by the type.
                        itemToCollectText.setText(String.valueOf(howmany) + " / " + String.valueOf(HeroInfos.heroToBuyValue[selectedHero]));
                        itemToCollectText.image.setImage(Main.textureManager.getTexture("charicon/icon" + HeroInfos.heroToBuy[selectedHero]));
                    }
                } else if (HeroInfos.heroToBuy[selectedHero] == HeroInfos.RACE_ITEM) {
                    int level = PrefManager.GetPrefInt("explevel", 0);
                    if (level >= HeroInfos.heroToBuyValue[selectedHero]) {
                        PrefManager.SetPrefInt("heroavailable" + String.valueOf(selectedHero), 1);
                        heroSelectButton.setVisible(true);
                        heroPriceText.setVisible(false);
                        heroSelectText.setVisible(true);
                        raceItemText.setVisible(false);
                        itemToCollectText.setVisible(false);
                        heroSelectText.setText(LanguageManager.getInstance().getString(newHero == PrefManager.getSelectedHero() ? "selected" : "select"));

                        Awards.incrementAwardCounter(Awards.CHARACTER, 1);
                        Awards.store();
                        Awards.checkCompletedAwards();
                        Missions.buyCharacter();
                    } else {
                        heroSelectButton.setVisible(false);
                        heroPriceText.setVisible(false);
                        heroSelectText.setVisible(false);
                        raceItemText.setVisible(true);
                        itemToCollectText.setVisible(false);
                        raceItemText.setText(String.format(LanguageManager.getInstance().getString("raceitem"), HeroInfos.heroToBuyValue[selectedHero] + 1));
                    }
                } else {
                    // Gold or key price: the button shows the price with a gold icon for GOLD and
                    // a leaf icon otherwise.
                    heroSelectButton.setVisible(true);
                    heroPriceText.setVisible(true);
                    heroSelectText.setVisible(false);
                    itemToCollectText.setVisible(false);
                    raceItemText.setVisible(false);
                    heroPriceText.setText(String.valueOf(HeroInfos.heroToBuyValue[selectedHero]));
                    if (HeroInfos.heroToBuy[selectedHero] == HeroInfos.GOLD)
                        heroPriceText.image.setImage(Generic.goldTexture);
                    else
                        heroPriceText.image.setImage(Generic.leafTexture);
                }
            } else {
                heroSelectButton.setVisible(true);
                heroPriceText.setVisible(false);
                heroSelectText.setVisible(true);
                itemToCollectText.setVisible(false);
                raceItemText.setVisible(false);
                heroSelectText.setText(LanguageManager.getInstance().getString(newHero == PrefManager.getSelectedHero() ? "selected" : "select"));
            }
        }
    }

    /**
     * Stops the preview and reloads its sheet only when the hero changed or none is loaded,
     * disposing the old sheet first. Then it restarts on frames 0–7 and resets the 0–7/8–15
     * toggle.
     */
    private static void restartHeroAnimation() {
        heroImage.stop();
        if (lastSelectedHero != selectedHero || heroAnimationTexture == null) {
            if (heroAnimationTexture != null) {
                heroAnimationTexture.dispose();
                heroAnimationTexture = null;
            }
            heroAnimationTexture = new Texture("hero/hero" + selectedHero + ".png");
            heroImage.setTexture(heroAnimationTexture);
            lastSelectedHero = selectedHero;
        }
        heroImage.setFrame(0);
        heroImage.setLoopFrames(0, 7);
        heroImage.start(true, null);
        heroAnimCounter = 0;
        heroAnimSuperHero = 0;
    }

    /**
     * Builds the sticks tab the same way as the heroes tab. It adds a stick preview that grows and
     * then tips over, instead of a frame animation.
     */
    private static void initSticks() {
        int i;
        float height, width;

        // GREEN LASER is given and selected on first run. Its texture goes straight onto the
        // sticker of Main.gamer and Main.racer, so both must already exist.
        int index = HeroInfos.getStickIndex("GREEN LASER");
        if (PrefManager.GetPrefInt("stickavailable" + index, 0) == 0) {
            PrefManager.SetPrefInt("stickavailable" + index, 1);
            PrefManager.setSelectedStick(index);

            Main.gamer.sticker.setTexture(Generic.stickTextures[index]);
            Main.racer.sticker.setTexture(Generic.stickTextures[index]);
        }

        float buttonWidth = 200;
        float buttonHeight = buttonWidth / Positioner.getScaledYX();
        topAreaTop = 180f;
        topAreaBottom = 920 - buttonHeight - heroHeight - 50 - 20;
        MyImage image = Positioner.Image(sticksGroup, Main.textureManager.getTexture("new/heroinfobox"), 950, topAreaBottom - 100, 25, 100, Scaling.stretch);
        image.image.getColor().a = 0.7f;

        selectedStick = PrefManager.getSelectedStick();
        stickName = Positioner.Label(sticksGroup, Generic.font_bold, HeroInfos.getStickName(selectedStick), 1000, 50, 0, 120, 30, Align.center, Color.WHITE);

        // Caps the preview length so it fits the info area. With a factor of 1 and topAreaBottom
        // 450, the room is 450 − 245 = 205, so 550 is scaled down to 205.
        maxStickSize = 550;
        height = maxStickSize / Positioner.getScaledYX();

        float maxAllowedHeight = topAreaBottom - 125 - 120;
        if (height > maxAllowedHeight) {
            maxStickSize *= maxAllowedHeight / height;
        }

        for (i = 0; i < NUMBER_OF_STICKS; i++) {
            // Stick cards use the same row layout and touch-overlay scheme as the hero cards.
            barSticks[i] = Positioner.Image(sticksGroup, Generic.stickSelectTextures[i], stickWidth, stickHeight, 0, 920 - buttonHeight - stickHeight, Scaling.fit);
            barSticks[i].image.setOrigin(Positioner.getPixelToX(100), 0);

        }
        image = Positioner.Image(sticksGroup, Generic.emptyTexture, 1000, stickHeight, 0, 920 - buttonHeight - stickHeight, Scaling.stretch);

        image.image.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same tap and swipe handling as the hero bar, on the stick offsets.
                if (stickReleaseTimer != null) stickReleaseTimer.cancel();
                stickOffsetStartX = x;
                MyInfo.touchOffset = stickBarOffset;
                touchStartTime = System.currentTimeMillis();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                stickBarOffset += Positioner.getPixelToX(stickOffsetStartX - x);
                stickOffsetStartX = x;
                if (stickBarOffset < 0)
                    stickBarOffset = 0;
                if (stickBarOffset > NUMBER_OF_STICKS * stickWidth - stickWidth)
                    stickBarOffset = NUMBER_OF_STICKS * stickWidth - stickWidth;
                updateStickBar();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float diffOffset = Positioner.getPixelToX(Math.abs(touchOffset - stickBarOffset));
                if (System.currentTimeMillis() < touchStartTime + 200 && diffOffset < stickWidth / 2) {
                    stickClicked();
                } else
                    updateStickBarAfterRelease();
            }
        });

        // Growing preview of the selected stick; stickSelectionDone swaps its texture.
        stickAnimImage = new ImageRegion(Generic.stickTextures[selectedStick]);
        sticksGroup.addActor(stickAnimImage);

        height = 80;
        width = height * Positioner.getScaledYX() * 2.5f;
        stickSelectButton = Positioner.Image(sticksGroup, Main.textureManager.getTexture("new/buybutton"), width, height, 900 - width, topAreaBottom - 130, Scaling.stretch);
        stickSelectButton.image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                stickSelectAction(selectedStick);
            }
        });


        stickSelectText = Positioner.Label(sticksGroup, Generic.font_bold, "", width, height, 900 - width, topAreaBottom - 130, 25, Align.center, Color.WHITE);
        stickSelectText.setVisible(false);
        stickSelectText.label.setTouchable(Touchable.disabled);

        stickPriceText = new LabelImage(sticksGroup, width, height, 900 - width, topAreaBottom - 130, Generic.font_bold, 22, Color.WHITE, Generic.goldTexture, 35 * Positioner.getScaledYX(), 35, Scaling.stretch, Align.center, false);
        stickPriceText.setText("0");
        stickPriceText.setVisible(false);
        stickPriceText.setTouchable(Touchable.disabled);

        stickInfo = Positioner.Label(sticksGroup, Generic.font_bold, "info", 450, topAreaBottom - topAreaTop - 120, 500, topAreaTop, 20, 9, Color.WHITE, false);
        stickInfo.label.setWrap(true);
        stickInfo.setText(HeroInfos.getStickInfo(selectedStick));

        // Drives the grow-and-tip preview every 16 ms from now on; it does nothing while the
        // sticks tab is hidden.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                checkStickAnim();
            }
        }, 0.016f, 0.016f);

        // Start with the saved stick centred, then force the labels to show it.
        stickBarOffset = stickWidth * selectedStick;
        updateStickBar();
        stickSelectionDone(true);
    }

    /**
     * Grows the preview from the time since stickAnimStartTime. Once it reaches maxStickSize it
     * rotates it by −90° over 0.8 s, waits 0.5 s and starts a new cycle.
     */
    private static void checkStickAnim() {
        if (sticksGroup.isVisible()) {
            long diff = System.currentTimeMillis() - stickAnimStartTime;
            if (diff > 0) {
                // Length grows at 400 units per second: after 0.5 s it is 200, and a cap of 550 is
                // reached after 1.375 s.
                float stickSize = 400f * diff / 1000f;
                if (stickSize < maxStickSize) {
                    float stickHeight = stickSize / Positioner.getScaledYX();
                    // The region is 20 wide at x = 50, and y + height stays at topAreaBottom −
                    // 120, so that end stays fixed as the length changes. The source slice grows
                    // with it from the texture's far end.
                    stickAnimImage.setRegion(20, stickHeight, 50, topAreaBottom - stickHeight - 120, 1000, (int) stickHeight, 0, 1000 - (int) stickHeight);
                    stickAnimImage.setVisible(true);
                } else {
                    if (!stickRotating) {
                        stickRotating = true;
                        stickAnimImage.addAction(Actions.sequence(Actions.rotateBy(-90, 0.8f, Interpolation.exp5In), Actions.delay(0.5f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                restartStickAnimation();
                                return true;
                            }
                        }));
                    }
                }
            }

        }
    }

    /**
     * Same placement and distance-based scaling as updateHeroBar, using the stick offsets and
     * widths.
     */
    private static void updateStickBar() {
        int i;

        for (i = 0; i < NUMBER_OF_STICKS; i++) {
            barSticks[i].setXScaled(500 - stickWidth / 2 + i * stickWidth - stickBarOffset);
            barSticks[i].image.setOrigin(Positioner.getScaledX(100), 0);
            float x = i * stickWidth + 500 - stickBarOffset;
            float scale;
            if (x < -50)
                scale = 0;
            else if (x < 500)
                scale = 1.2f - (500 - x) / 400 * 0.5f;
            else if (x < 1050) {
                scale = 1.2f - (x - 500) / 400 * 0.5f;
            } else
                scale = 0;

            barSticks[i].image.setScale(scale);
        }
    }

    /**
     * Same tap-to-index rule as heroClicked: with the offset at 400 and a tap at 700 it picks
     * stick 3.
     */
    private static void stickClicked() {
        float newOffset = stickBarOffset + stickWidth / 2 + (Positioner.getPixelToX(stickOffsetStartX)) - 500;
        int newStick = (int) (newOffset / stickWidth);

        if (newStick != selectedStick && newStick >= 0 && newStick < NUMBER_OF_STICKS) {
            toStickBarOffset = newStick * stickWidth;
            startStickReleaseTimer();
        } else {
            toStickBarOffset = selectedStick * stickWidth;
            startStickReleaseTimer();
        }
    }

    /**
     * Same 20-unit, 16 ms glide as the hero bar. It is only reached from touchUp, after touchDown
     * has cancelled any earlier glide.
     */
    private static void startStickReleaseTimer() {
        stickReleaseTimer = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (stickBarOffset < toStickBarOffset) {
                    stickBarOffset += 20;
                    if (stickBarOffset >= toStickBarOffset) {
                        stickBarOffset = toStickBarOffset;
                        cancel();
                        stickSelectionDone(false);
                    }
                } else {
                    stickBarOffset -= 20;
                    if (stickBarOffset <= toStickBarOffset) {
                        stickBarOffset = toStickBarOffset;
                        cancel();
                        stickSelectionDone(false);
                    }
                }
                updateStickBar();
            }

        }, 0.016f, 0.016f);
    }

    /**
     * Rounds the offset to the nearest stick slot, the same way as for heroes.
     */
    private static void updateStickBarAfterRelease() {
        float newOffset = stickBarOffset + stickWidth / 2;
        toStickBarOffset = (int) (newOffset / stickWidth) * stickWidth;
        startStickReleaseTimer();
    }


    /**
     * Refreshes name, description, preview texture and button for the centred stick. Unlike
     * heroes, sticks have no item or level unlock: a locked stick just shows its gold or key
     * price.
     */
    private static void stickSelectionDone(boolean forced) {
        int newStick = (int) (stickBarOffset / stickWidth);
        if (newStick != selectedStick || forced) {
            heroAnimCounter = 0;
            selectedStick = newStick;
            restartStickAnimation();
            stickName.setText(HeroInfos.getStickName(selectedStick));
            stickInfo.setText(HeroInfos.getStickInfo(selectedStick));
            stickAnimImage.setTexture(Generic.stickTextures[selectedStick]);

            if (PrefManager.GetPrefInt("stickavailable" + String.valueOf(selectedStick), 0) == 0) {
                stickPriceText.setVisible(true);
                stickSelectText.setVisible(false);
                stickPriceText.setText(String.valueOf(HeroInfos.stickToBuyValue[selectedStick]));
                if (HeroInfos.stickToBuy[selectedStick] == HeroInfos.GOLD)
                    stickPriceText.image.setImage(Generic.goldTexture);
                else
                    stickPriceText.image.setImage(Generic.leafTexture);
            } else {
                stickPriceText.setVisible(false);
                stickSelectText.setVisible(true);
                stickSelectText.setText(LanguageManager.getInstance().getString(selectedStick == PrefManager.getSelectedStick() ? "selected" : "select"));
            }
        }
    }

    /**
     * Restarts the growth cycle: resets the clock, drops any queued rotation, turns it back to 0°
     * around a point 20 units in, and hides the preview until checkStickAnim draws it again.
     */
    private static void restartStickAnimation() {
        stickAnimStartTime = System.currentTimeMillis();
        stickAnimImage.clearActions();
        stickAnimImage.setRotation(0);
        stickAnimImage.setOrigin(Positioner.getScaledX(20), 0);
        stickAnimImage.setVisible(false);
        stickRotating = false;
    }

    /**
     * Buys a locked stick with gold or, for the LEAF type, with keys. On success, or when an owned
     * stick is tapped while not selected, it saves the selection and sets the stick texture on
     * both Main.gamer and Main.racer. A purchase also counts the stick award and mission and
     * refreshes the balance bar.
     */
    private static void stickSelectAction(int which) {
        if (PrefManager.GetPrefInt("stickavailable" + String.valueOf(which), 0) == 0) {
            boolean canBuy = false;
            if (HeroInfos.stickToBuy[which] == HeroInfos.GOLD && PrefManager.getGold() >= HeroInfos.stickToBuyValue[which]) {
                canBuy = true;
                PrefManager.SetPrefInt("stickavailable" + String.valueOf(which), 1);
                PrefManager.addGold(-HeroInfos.stickToBuyValue[which]);
            }
            if (HeroInfos.stickToBuy[which] == HeroInfos.LEAF && PrefManager.getKey() >= HeroInfos.stickToBuyValue[which]) {
                canBuy = true;
                PrefManager.SetPrefInt("stickavailable" + String.valueOf(which), 1);
                PrefManager.addKey(-HeroInfos.stickToBuyValue[which]);
            }

            if (canBuy) {
                Awards.incrementAwardCounter(Awards.STICK, 1);
                Awards.store();
                Awards.checkCompletedAwards();
                Missions.buyStick();
                SoundManager.playBuyEffect();
                PrefManager.setSelectedStick(which);
                Main.gamer.sticker.setTexture(Generic.stickTextures[selectedStick]);
                Main.racer.sticker.setTexture(Generic.stickTextures[selectedStick]);
                updateGoldKeyTexts();
                stickPriceText.setVisible(false);
                stickSelectText.setVisible(true);
                stickSelectText.setText(LanguageManager.getInstance().getString("selected"));
            }
        } else {
            if (PrefManager.getSelectedStick() != which) {
                PrefManager.setSelectedStick(which);
                Main.gamer.sticker.setTexture(Generic.stickTextures[selectedStick]);
                Main.racer.sticker.setTexture(Generic.stickTextures[selectedStick]);
                stickSelectText.setText(LanguageManager.getInstance().getString("selected"));
            }
        }
    }
}
