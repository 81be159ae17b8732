/*
 * Builds and runs a pop-up panel of free rewards. Each row is a tappable background with icons on
 * it, and it grants gold, keys, power-ups or gift boxes, most of them after a rewarded video. init
 * must run before openFreeMenu or closeFreeMenu, because it creates the tables, labels and
 * animation that the other methods reach through static fields. A row tap goes to freeButton,
 * which plays a video through RewardManager or grants at once; freeButtonGift then records the
 * reward in PrefManager, shows YouGetMenu and refreshes the gold and key bar. The video-gift row
 * follows a persisted state that moves from 0 to 1 to 2 and returns to 0 after a day, and
 * updateGiftImageLabel mirrors that state in the row's icon and text.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TimeManager;
import com.norroto.arcade.games.stick.my.Wait;

/**
 * All state is static: init fills the widget fields once, and createFreeTable replaces the row
 * widgets each time it rebuilds.
 */
public class FreeMenu {

    /**
     * Key under which TimeManager stores when the video-gift chain started; updateGiftImageLabel
     * measures elapsed time against it.
     */
    private static String giftVideoString = "giftvideo";

    /**
     * barImage, keyImage and goldImage are created once in init, while giftImage is reassigned by
     * every createFreeTable call, so it always points at the current row's icon.
     */
    private static MyImage barImage, keyImage, goldImage, giftImage;
    private static MyLabel keyLabel, goldLabel, giftLabel, jumpGiftLabel, immortalGiftLabel;
    /**
     * meTable holds the rows and scrolls inside scrollPane; mainTable is the fixed frame that
     * holds the scroll pane and is added to the group.
     */
    private static Table meTable, mainTable;
    private static ScrollPane scrollPane;
    /**
     * Animated video icon of the video-gift row: a rebuild replaces it and starts the new one,
     * openFreeMenu starts it after opening, and closeFreeMenu stops it.
     */
    private static AnimatedImage videoAnimation;


    /**
     * Adds actors to group in draw order, so the bar, labels and icons added last sit above the
     * background and the row tables.
     */
    public static void init(Group group) {

        //Background Image
        Positioner.Image(group,
                Main.textureManager.getTexture("texture/racebackbox"),
                1000f, 1000f,
                0, 0,
                Scaling.stretch);

        //Close Button
        float crossHeight = 50f; float crossWidth = crossHeight * Positioner.getScaledYX();
        // Square icons get their width from their height times getScaledYX; the bar and every row
        // icon use the same rule.
        Positioner.Image(group,
                Main.textureManager.getTexture("new/cross"),
                crossWidth, crossHeight,
                50f, 20f,
                Scaling.stretch);

        //Cross button Click Zone
        Positioner.Image(group,
                Generic.emptyTexture,
                1.5f * crossWidth + 50f, 90f,
                0, 0,
                Scaling.stretch,
                new Runnable() {
                    // Runs for taps on the invisible zone, which spans x 0 to 1.5 × crossWidth +
                    // 50 and y 0 to 90 and so encloses the cross drawn at x 50, y 20; a tap that
                    // just misses the icon still closes the panel.
                    public void run() {
                        closeFreeMenu();
                    }
                });

        //Me Table
        float tableWidth = 850f;
        // Both tables get the same 850-wide box starting at 500 - 850 / 2 = 75, so the scrolled
        // content lines up exactly with its frame.
        meTable = Positioner.createTable(
                tableWidth, 800f,
                500f - tableWidth / 2, 135f);

        //MainTable
        mainTable = Positioner.createTable(
                tableWidth, 800f,
                500f - tableWidth / 2, 135f);

        // Menu content table (me)
        createFreeTable();

        //Scroll Pane
        scrollPane = new ScrollPane(meTable);
        // Only horizontal scrolling is disabled, so rows scroll vertically when they are taller
        // than the frame; with all eight rows the content is 8 × 100 + 7 × 30 = 1010 layout units
        // against an 800-unit frame.
        scrollPane.setScrollingDisabled(true, false);
        mainTable.add(scrollPane).row();

        group.addActor(mainTable);

        //Gold and key bar
        float barHeight = 30f; float barWidth = barHeight * Positioner.getScaledYX();
        // The size and position given here are provisional; updateGoldKeyTexts at the end of init
        // resizes and moves the bar to fit the texts.
        barImage = Positioner.Image(group,
                Main.textureManager.getTexture("texture/mebar"),
                barWidth, barHeight + 20f,
                0, 20f,
                Scaling.stretch);

        //Gold an key labels
        goldLabel = Positioner.Label(group,
                Generic.font_bold,
                "0",
                300f, barHeight,
                620f, 30f,
                20f, Align.right, Color.WHITE);
        // Starts empty; updateGoldKeyTexts fills it with the key count.
        keyLabel = Positioner.Label(group,
                Generic.font_bold,
                "",
                300f, barHeight,
                650f, 30f,
                20f, Align.right, Color.WHITE);

        //Gold and key Images
        goldImage = Positioner.Image(group,
                Generic.goldTexture,
                barWidth, barHeight,
                0, 30f,
                Scaling.stretch);
        // Both icons start at x 0; their real x comes from updateGoldKeyTexts, which needs the
        // labels to exist first so it can measure the text widths.
        keyImage = Positioner.Image(group,
                Generic.keyTexture,
                barWidth, barHeight,
                0, 30f,
                Scaling.stretch);

        //Place the gold and key texts and the bar behind them
        updateGoldKeyTexts();

    }

    /**
     * Rebuilds every row of meTable from scratch; init calls it once, and a social reward calls it
     * again so the rewarded row disappears. Each row is a Group whose full-width background image
     * carries the click handler. Rows are separated by 30-unit spacer rows, with none after the
     * last.
     */
    private static void createFreeTable() {

        // Menu content table (me)
        float tableWidth = 850f;
        float spaceHeight = 30f;
        float itemsHeight = 100f;
        // Each row's content sits in the band y 900 to 1000 inside its own group, the same band as
        // the row background.
        float itemsTop = 1000f - itemsHeight;
        // An 80-high icon in a 100-high row is centred by (100 - 80) / 2 = 10, so icons start at
        // itemsTop + 10 = 910.
        float giftIconHeight = 80f; float giftIconWidth = giftIconHeight * Positioner.getScaledYX();
        float buttonIconHeight = 100f; float buttonIconWidth = buttonIconHeight * Positioner.getScaledYX();
        float itemsLeft = 50f;
        // Clearing first lets this method run again without doubling the rows; it discards the
        // previous giftImage, giftLabel and videoAnimation, which are reassigned below.
        meTable.clear();

        // Free 1000 Gold by following us on Instagram
        if (PrefManager.GetPrefInt("followinstagram", 0) == 0) {
            // The row appears only while the followinstagram preference is 0; once it is set to 1,
            // the next rebuild leaves the row out.
            Group group = new Group();

            Positioner.Image(group,
                    Main.textureManager.getTexture("new/metop"),
                    tableWidth, itemsHeight,
                    0, 1000f - itemsHeight,
                    Scaling.stretch,
                    new Runnable() {
                        public void run() {
                            // Opens the external page with the platform's handler; the reward
                            // follows on a timer and does not wait for anything on that page.
                            Gdx.net.openURI("https://www.instagram.com/example_account");

                            // Deferring by 0.25 s means meTable is not cleared and rebuilt from
                            // inside the click listener of one of its own rows.
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    // Set before the rebuild so createFreeTable leaves this row
                                    // out.
                                    PrefManager.SetPrefInt("followinstagram", 1);
                                    createFreeTable();
                                    lastGiftState = -1; // Force the gift image and label to be refreshed
                                    // Code 6 grants 1000 gold directly, with no video.
                                    freeButton(6);
                                }
                            }, 0.25f);
                        }
                    });

            MyImage myImage;

            //Gold part
            myImage = Positioner.Image(group,
                    Main.textureManager.getTexture("texture/goldicon"),
                    giftIconWidth, giftIconHeight,
                    itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                    Scaling.stretch);
            // Disabled so the hit test skips the icon and the tap reaches the background image's
            // handler; every icon and label in the rows is disabled for the same reason.
            myImage.image.setTouchable(Touchable.disabled);

            MyLabel myLabel = Positioner.Label(group,
                    Generic.font_bold,
                    "  X 1000",
                    200f, itemsHeight,
                    itemsLeft + giftIconWidth, itemsTop,
                    30f, Align.left, Color.WHITE);
            myLabel.label.setTouchable(Touchable.disabled);

            //Button icon
            LabelImage labelImage = new LabelImage(group,
                    300f, itemsHeight,
                    tableWidth - itemsLeft - 300f - 0.15f * buttonIconWidth, itemsTop,
                    Generic.font_bold, 20f, Color.WHITE,
                    Main.textureManager.getTexture("texture/instagram"),
                    buttonIconWidth / 2f, buttonIconHeight / 2f,
                    Scaling.stretch, Align.right, false);
            // The wording comes from LanguageManager, so it follows the selected language; the two
            // trailing spaces pad it on the right.
            labelImage.setText(LanguageManager.getInstance().getString("follow") + "  ");
            labelImage.setTouchable(Touchable.disabled);

            // Cell sizes go through getScaledX and getScaledY, unlike the layout-unit sizes given
            // to Positioner above.
            meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();
            // Empty cell that leaves a 30-unit gap before the next row.
            meTable.add().height(Positioner.getScaledY(spaceHeight)).row();
        }

        // Free 1000 Gold by subscribing by Youtube channel
        if (PrefManager.GetPrefInt("subscribeyoutube", 0) == 0) {
            // Same layout as the follow row, but keyed on subscribeyoutube, with an icon drawn 1.5
            // times as wide; its reward goes through code 8.
            Group group = new Group();

            Positioner.Image(group,
                    Main.textureManager.getTexture("new/metop"),
                    tableWidth, itemsHeight,
                    0, 1000f - itemsHeight,
                    Scaling.stretch,
                    new Runnable() {
                        public void run() {
                            Gdx.net.openURI("https://www.youtube.com/channel/example_channel");

                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    PrefManager.SetPrefInt("subscribeyoutube", 1);
                                    createFreeTable();
                                    lastGiftState = -1; // Force the gift image and label to be refreshed
                                    // Code 8 grants the same 1000 gold as code 6 but is counted
                                    // under its own freevideo8 key.
                                    freeButton(8);
                                }
                            }, 0.25f);
                        }
                    });

            MyImage myImage;

            //Gold part
            myImage = Positioner.Image(group,
                    Main.textureManager.getTexture("texture/goldicon"),
                    giftIconWidth, giftIconHeight,
                    itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                    Scaling.stretch);
            myImage.image.setTouchable(Touchable.disabled);

            MyLabel myLabel = Positioner.Label(group,
                    Generic.font_bold,
                    "  X 1000",
                    200f, itemsHeight,
                    itemsLeft + giftIconWidth, itemsTop,
                    30f, Align.left, Color.WHITE);
            myLabel.label.setTouchable(Touchable.disabled);

            //Button icon
            LabelImage labelImage = new LabelImage(group,
                    300f, itemsHeight,
                    tableWidth - itemsLeft - 300f - 0.15f * buttonIconWidth, itemsTop,
                    Generic.font_bold, 20f, Color.WHITE,
                    Main.textureManager.getTexture("texture/youtube"),
                    buttonIconWidth / 2f * 1.5f, buttonIconHeight / 2f,
                    Scaling.stretch, Align.right, false);
            labelImage.setText(LanguageManager.getInstance().getString("subscribe") + "  ");
            labelImage.setTouchable(Touchable.disabled);

            meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();
            meTable.add().height(Positioner.getScaledY(spaceHeight)).row();
        }

        // Free video gift
        Group group = new Group();

        // This row is always shown; a tap plays a video and then advances the video-gift state
        // through freeButtonGift(0).
        Positioner.Image(group,
                Main.textureManager.getTexture("new/metop"),
                tableWidth, itemsHeight,
                0, 1000f - itemsHeight,
                Scaling.stretch,
                new Runnable() {
                    public void run() {
                        freeButton(0);
                    }
                });

        MyImage myImage;

        // Created with the state-0 look (leaf icon, X 2). updateGiftImageLabel swaps it only when
        // the state differs from lastGiftState, which is why the rebuild callers reset
        // lastGiftState to -1.
        myImage = giftImage = Positioner.Image(group,
                Main.textureManager.getTexture("texture/leaficon"),
                giftIconWidth, giftIconHeight,
                itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        giftLabel = Positioner.Label(group,
                Generic.font_bold,
                "  X 2",
                200f, itemsHeight,
                itemsLeft + giftIconWidth, itemsTop,
                30f, Align.left, Color.WHITE);
        giftLabel.label.setTouchable(Touchable.disabled);

        // Right-aligned at x = tableWidth - itemsLeft - buttonIconWidth; because the icon is as
        // tall as the row, its vertical offset is (100 - 100) / 2 = 0.
        videoAnimation = new AnimatedImage(Main.textureManager.getTexture("anim/video"),
                buttonIconWidth, buttonIconHeight,
                tableWidth - itemsLeft - buttonIconWidth, itemsTop + (itemsHeight - buttonIconHeight) / 2f,
                300, 300,
                6, 18, 0.1f);
        group.addActor(videoAnimation);
        videoAnimation.setDelayAfterLoop(2.0f); //Wait 2 seconds before it starts running again
        videoAnimation.setTouchable(Touchable.disabled);

        meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();
        meTable.add().height(Positioner.getScaledY(spaceHeight)).row();

        // Free SuperHero
        group = new Group();

        // The remaining rows pass their own code to freeButton: 1 superhero, 2 random gold, 3
        // jump, 4 immortal and 5 freeze. All are below 6, so each goes through a video.
        Positioner.Image(group,
                Main.textureManager.getTexture("new/metop"),
                tableWidth, itemsHeight,
                0, 1000f - itemsHeight,
                Scaling.stretch,
                new Runnable() {
                    public void run() {
                        freeButton(1);
                    }
                });

        myImage = Positioner.Image(group,
                Generic.superHeroTexture,
                giftIconWidth, giftIconHeight,
                itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        MyLabel myLabel = Positioner.Label(group,
                Generic.font_bold,
                "  X 1",
                200f, itemsHeight,
                itemsLeft + giftIconWidth, itemsTop,
                30f, Align.left, Color.WHITE);
        myLabel.label.setTouchable(Touchable.disabled);

        // A still video icon; only the video-gift row uses the animation.
        myImage = Positioner.Image(group,
                Main.textureManager.getTexture("anim/videoonly"),
                buttonIconWidth, buttonIconHeight,
                tableWidth - itemsLeft - buttonIconWidth, itemsTop + (itemsHeight - buttonIconHeight) / 2f,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();
        meTable.add().height(Positioner.getScaledY(spaceHeight)).row();

        // Free Gold up to 1000
        group = new Group();

        Positioner.Image(group,
                Main.textureManager.getTexture("new/metop"),
                tableWidth, itemsHeight,
                0, 1000f - itemsHeight,
                Scaling.stretch,
                new Runnable() {
                    public void run() {
                        freeButton(2);
                    }
                });

        myImage = Positioner.Image(group,
                Main.textureManager.getTexture("texture/goldicon"),
                giftIconWidth, giftIconHeight,
                itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        // Wider (850 - 2 × giftIconWidth) and in smaller type than the count labels, because it
        // holds a translated sentence rather than a count.
        myLabel = Positioner.Label(group,
                Generic.font_bold,
                "  " + LanguageManager.getInstance().getString("upto1000"),
                tableWidth - giftIconWidth * 2, itemsHeight,
                itemsLeft + giftIconWidth, itemsTop,
                20f, Align.left, Color.WHITE);
        myLabel.label.setTouchable(Touchable.disabled);

        myImage = Positioner.Image(group,
                Main.textureManager.getTexture("anim/videoonly"),
                buttonIconWidth, buttonIconHeight,
                tableWidth - itemsLeft - buttonIconWidth, itemsTop + (itemsHeight - buttonIconHeight) / 2f,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();
        meTable.add().height(Positioner.getScaledY(spaceHeight)).row();

        // Free Jump
        group = new Group();

        Positioner.Image(group,
                Main.textureManager.getTexture("new/metop"),
                tableWidth, itemsHeight,
                0, 1000f - itemsHeight,
                Scaling.stretch,
                new Runnable() {
                    public void run() {
                        freeButton(3);
                    }
                });

        myImage = Positioner.Image(group,
                Generic.jumpIconTexture,
                giftIconWidth, giftIconHeight,
                itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        jumpGiftLabel = Positioner.Label(group,
                Generic.font_bold,
                "  X 2",
                200f, itemsHeight,
                itemsLeft + giftIconWidth, itemsTop,
                30f, Align.left, Color.WHITE);
        jumpGiftLabel.label.setTouchable(Touchable.disabled);

        myImage = Positioner.Image(group,
                Main.textureManager.getTexture("anim/videoonly"),
                buttonIconWidth, buttonIconHeight,
                tableWidth - itemsLeft - buttonIconWidth, itemsTop + (itemsHeight - buttonIconHeight) / 2f,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();
        meTable.add().height(Positioner.getScaledY(spaceHeight)).row();

        // Free Immortal
        group = new Group();

        Positioner.Image(group,
                Main.textureManager.getTexture("new/metop"),
                tableWidth, itemsHeight,
                0, 1000f - itemsHeight,
                Scaling.stretch,
                new Runnable() {
                    public void run() {
                        freeButton(4);
                    }
                });

        myImage = Positioner.Image(group,
                Generic.immortalIconTexture,
                giftIconWidth, giftIconHeight,
                itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        immortalGiftLabel = Positioner.Label(group,
                Generic.font_bold,
                "  X 2",
                200f, itemsHeight,
                itemsLeft + giftIconWidth, itemsTop,
                30f, Align.left, Color.WHITE);
        immortalGiftLabel.label.setTouchable(Touchable.disabled);

        myImage = Positioner.Image(group,
                Main.textureManager.getTexture("anim/videoonly"),
                buttonIconWidth, buttonIconHeight,
                tableWidth - itemsLeft - buttonIconWidth, itemsTop + (itemsHeight - buttonIconHeight) / 2f,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();
        meTable.add().height(Positioner.getScaledY(spaceHeight)).row();

        // Free Freeze
        group = new Group();

        Positioner.Image(group,
                Main.textureManager.getTexture("new/metop"),
                tableWidth, itemsHeight,
                0, 1000f - itemsHeight,
                Scaling.stretch,
                new Runnable() {
                    public void run() {
                        freeButton(5);
                    }
                });

        myImage = Positioner.Image(group,
                Generic.iceIconTexture,
                giftIconWidth, giftIconHeight,
                itemsLeft, itemsTop + (itemsHeight - giftIconHeight) / 2,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        myLabel = Positioner.Label(group,
                Generic.font_bold,
                "  X 1",
                200f, itemsHeight,
                itemsLeft + giftIconWidth, itemsTop,
                30f, Align.left, Color.WHITE);
        myLabel.label.setTouchable(Touchable.disabled);

        myImage = Positioner.Image(group,
                Main.textureManager.getTexture("anim/videoonly"),
                buttonIconWidth, buttonIconHeight,
                tableWidth - itemsLeft - buttonIconWidth, itemsTop + (itemsHeight - buttonIconHeight) / 2f,
                Scaling.stretch);
        myImage.image.setTouchable(Touchable.disabled);

        // The last row gets no trailing spacer.
        meTable.add(group).width(Positioner.getScaledX(tableWidth)).height(Positioner.getScaledY(itemsHeight)).row();

        //Scroll pane invalidate
        if (scrollPane != null) {
            // scrollPane is still null during init's call, so this block runs only on rebuilds.
            // Invalidating both tables makes them lay out again for the changed row count. The new
            // videoAnimation is started because clear() discarded the one that openFreeMenu
            // started.
            scrollPane.invalidate();
            mainTable.invalidate();

            videoAnimation.start(true, null);
        }

    }

    /**
     * Lays out the bar right to left from x 950: gold icon, then key text, key icon, and finally
     * the bar stretched behind them. With barWidth 30, gold text width 60 and key text width 40:
     * gold icon at 950 - 30 - 30 - 60 = 830, x becomes 800, key label box 500 to 800, key icon at
     * 800 - 40 - 30 = 730, and the bar starts at 710 with width 240.
     */
    private static void updateGoldKeyTexts() {
        float barHeight = 30f; float barWidth = barHeight * Positioner.getScaledYX();

        // The text has to be set before realWidth is read, because every position below depends on
        // it.
        goldLabel.setText(String.valueOf(PrefManager.getGold()));
        float x = 950f - barWidth - 30f - goldLabel.realWidth;
        goldImage.setXScaled(x);

        x -= 30f;
        keyLabel.setText(String.valueOf(PrefManager.getKey()));
        // The key label is 300 wide and right-aligned, so putting its left edge at x - 300 ends
        // its text at x.
        keyLabel.setXScaled(x - 300f);

        x -= keyLabel.realWidth + barWidth;
        keyImage.setXScaled(x);

        x -= 20f;
        // A width of 950 - x keeps the bar's right edge at 950 whatever the text widths are; it is
        // barHeight + 20 high from y 20.
        Positioner.setPositionImage(barImage, 950f - x, 20f + barHeight, x, 20f);

    }

    /**
     * Last state shown by giftImage and giftLabel; -1 matches no state, so the next update always
     * redraws.
     */
    private static int lastGiftState = -1;

    /**
     * Expires the video-gift chain once TimeManager reports more than 60 × 60 × 24 since
     * giftVideoString was stored, then shows the state: 0 is leaf X 2, 1 is leaf X 1, 2 and 3 are
     * the blue box X 1. A state outside 0 to 3 leaves the widgets unchanged but is still stored in
     * lastGiftState.
     */
    private static void updateGiftImageLabel() {

        //Change the state after 24 hours
        if (TimeManager.getDiffTime(giftVideoString) > 60 * 60 * 24) // 1 Day
            PrefManager.setVideoGiftState(0);

        int state = PrefManager.getVideoGiftState();

        if (lastGiftState != state) {
            switch (state) {
                case 0:
                    giftImage.setImage(Main.textureManager.getTexture("texture/leaficon"));
                    giftLabel.setText("  X 2");
                    break;
                case 1:
                    giftImage.setImage(Main.textureManager.getTexture("texture/leaficon"));
                    giftLabel.setText("  X 1");
                    break;
                case 2:
                    giftImage.setImage(Main.textureManager.getTexture("box/giftblue"));
                    giftLabel.setText("  X 1");
                    break;
                case 3:
                    giftImage.setImage(Main.textureManager.getTexture("box/giftblue"));
                    giftLabel.setText("  X 1");
                    break;
            }
            lastGiftState = state;
        }

    }

    /**
     * Dispatches a row code. Below 6, the reward waits for RewardManager.showVideo to call back,
     * so nothing is granted unless that runnable runs; codes 6, 7 and 8 are granted at once. Each
     * path increments the freevideo preference for its code after granting, and codes above 8 do
     * nothing.
     */
    private static void freeButton(int which) {

        if (which < 6) {
            RewardManager.showVideo(new Runnable() {
                @Override
                public void run() {
                    // The callback captures which, so the reward matches the row that was tapped
                    // even though it runs after the video.
                    freeButtonGift(which);

                    //Count how often this gift was taken
                    PrefManager.addPrefInt("freevideo" + which, 1);

                }
            });
        }
        else if (which == 6){
            freeButtonGift(6);

            PrefManager.addPrefInt("freevideo" + which, 1);
        }
        else if (which == 7) {
            freeButtonGift(7);

            PrefManager.addPrefInt("freevideo" + which, 1);
        }
        else if (which == 8) { // YouTube subscription, rewarded like Instagram
            freeButtonGift(6);

            // Counted as freevideo8 even though the gift granted is code 6.
            PrefManager.addPrefInt("freevideo" + which, 1);
        }

    }

    /**
     * Grants the reward for a code, records it through PrefManager and, for most codes, shows
     * YouGetMenu. Codes 1 and 2 skip updateGiftImageLabel, and every code, known or not, ends by
     * refreshing the gold and key bar.
     */
    private static void freeButtonGift(int which) {

        if (which == 0) {
            // Transitions: state 0 gives 2 keys, starts the timer and moves to 1; state 1 gives 1
            // key and moves to 2; states 2 and 3 open a video gift box without changing the state
            // here. Only state 0 stores the time, so the one-day reset counts from the first claim
            // of the chain.
            int state = PrefManager.getVideoGiftState();
            switch (state) {
                case 0: // Start the video gift with 2 keys
                    YouGetMenu.setGift(YouGetMenu.LEAF, 2);
                    PrefManager.addKey(2);
                    PrefManager.setVideoGiftState(1);
                    TimeManager.setTime(giftVideoString);

                    YouGetMenu.showYouGet();
                    break;

                case 1: // Add one key and set state to 2
                    YouGetMenu.setGift(YouGetMenu.LEAF, 1);
                    PrefManager.addKey(1);
                    PrefManager.setVideoGiftState(2);

                    YouGetMenu.showYouGet();
                    break;

                case 2: // Open blue present for free
                    OpenGift.showOpenGift(null, 1, OpenGift.VIDEO_BOX);
                    break;

                case 3: // Open blue present for free
                    OpenGift.showOpenGift(null, 1, OpenGift.VIDEO_BOX);
                    break;

            }

            // Redraws the row for the state just set.
            updateGiftImageLabel();
        }
        else if (which == 3) { // Free Jump

            int howmany = 2;
            YouGetMenu.setGift(YouGetMenu.JUMP, howmany);
            PrefManager.addJump(howmany);
            YouGetMenu.showYouGet();

            updateGiftImageLabel();
        }
        else if (which == 4) { // Free Immortal

            int howmany = 2;
            YouGetMenu.setGift(YouGetMenu.IMMORTAL, howmany);
            PrefManager.addImmortal(howmany);
            YouGetMenu.showYouGet();

            updateGiftImageLabel();
        }
        else if (which == 5) { // Free Freeze

            YouGetMenu.setGift(YouGetMenu.ICE, 1);
            PrefManager.addFreeze(1);
            YouGetMenu.showYouGet();

            updateGiftImageLabel();
        }
        else if (which == 6) { // Free 1000 gold

            YouGetMenu.setGift(YouGetMenu.GOLD, 1000);
            PrefManager.addGold(1000);
            YouGetMenu.showYouGet();

            updateGiftImageLabel();
        }
        else if (which == 7) { // Free 3 keys

            YouGetMenu.setGift(YouGetMenu.LEAF, 3);
            PrefManager.addKey(3);
            YouGetMenu.showYouGet();

            updateGiftImageLabel();
        }
        else if (which == 1) { // Free SuperHero

            YouGetMenu.setGift(YouGetMenu.SUPERHERO, 1);
            PrefManager.addSuperHero(1);
            YouGetMenu.showYouGet();
        }
        else if (which == 2) { // Free Gold

            // Base amount is getRandomBetween(30, 48) × 5; a roll of 40 gives 200.
            int howmany = Misc.getRandomBetween(30, 48) * 5;

            // freegoldcount persists how many claims have passed since the last bonus.
            int counter = PrefManager.GetPrefInt("freegoldcount", 0);
            // Pre-increment, so a stored 5 becomes 6 and qualifies. The percentage roll picks one
            // bonus band: under 10 gives getRandomBetween(10, 20) × 50 (a roll of 15 gives 750),
            // 10 to 19 gives (40..70) × 10, and 20 to 29 gives (20..50) × 10. A bonus resets the
            // counter to 0; otherwise the base amount stands and the counter keeps rising.
            if (++counter > 5) {
                int percentage = Misc.getRandomBetween(0, 99);
                if (percentage < 10)
                {
                    howmany = Misc.getRandomBetween(10, 20) * 50;
                    counter = 0;
                }
                else if (percentage < 20)
                {
                    howmany = Misc.getRandomBetween(40, 70) * 10;
                    counter = 0;
                }
                else if (percentage < 30)
                {
                    howmany = Misc.getRandomBetween(20, 50) * 10;
                    counter = 0;
                }
            }
            // Saved on every claim, so a miss carries the raised count into the next claim.
            PrefManager.SetPrefInt("freegoldcount", counter);

            YouGetMenu.setGift(YouGetMenu.GOLD, howmany);
            PrefManager.addGold(howmany);
            YouGetMenu.showYouGet();

        }

        updateGoldKeyTexts();

    }

    /**
     * Refreshes the gift row, which may apply the one-day reset, and the bar before showing. It
     * then scales Main.freeGroup from 0.1 to full size over 0.2 s around the layout centre 500,
     * 500.
     */
    public static void openFreeMenu() {
        // Paired with Wait.hide in the timer below, so it covers the opening animation.
        Wait.showEmpty();

        updateGiftImageLabel();
        updateGoldKeyTexts();

        //Animate menu
        Main.freeGroup.setScale(0.1f);
        Main.freeGroup.setOrigin(Positioner.getScaledX(500f), Positioner.getScaledY(500f));
        Main.freeGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.bounceOut));
        Main.freeGroup.setVisible(true);

        // 0.3 s falls after the 0.2 s scale action ends, so the video icon starts only once the
        // panel is fully open.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                videoAnimation.start(true, null);

                Wait.hide();
            }
        }, 0.3f);
    }

    /**
     * Refreshes MainMenu's gold and leaf display for any rewards taken here, shrinks the group
     * over 0.2 s, and hides it when a timer of the same length fires.
     */
    public static void closeFreeMenu() {
        Wait.showEmpty();

        MainMenu.updateGoldLeaf();

        //Animate menu
        Main.freeGroup.addAction(Actions.scaleTo(0.1f, 0.1f, 0.2f));
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                Main.freeGroup.setVisible(false);
                Wait.hide();
            }
        }, 0.2f);
        // The video icon stops at once, before the shrink finishes.
        videoAnimation.stop();
    }
}
