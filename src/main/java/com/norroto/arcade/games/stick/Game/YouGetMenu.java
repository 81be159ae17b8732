/*
 * Shows a reward popup: a framed, growing animation of the gift with an "X n" count, closed by
 * tapping anywhere, plus an optional bar that plays a reward video and then counts the label up to
 * double the amount. init must run once before anything else, because every other method uses the
 * static actors it builds. A show call first runs setGift to load the gift's sprite sheet and
 * count, then reveals the group on the render thread. hideYouGet frees the loaded sheet and stops
 * the animations. giveGift separately adds the amount to the player's stored totals.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyInt;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;

public class YouGetMenu
{

    /**
     * Gift type ids taken by setGift, giveGift and the show methods; only some of them have a case
     * in each switch.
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
    public static final int EXP = 9;
    public static final int HERO_1 = 10;
    public static final int HERO_2 = 11;


    /**
     * All state is static, so there is a single popup, and calling any method before init fails on
     * the null actors.
     */
    private static MyLabel giftLabel;
    private static Runnable onClose;
    private static Texture giftTexture;
    /**
     * Base gift count set by setGift; the double-up ticker adds to it for display only and never
     * changes it.
     */
    private static MyInt howmanyGift = new MyInt();
    private static AnimatedImage giftImage;
    private static Runnable onDoubleUp;
    private static Group doubleUpGroup;
    private static AnimatedImage videoAnimation;
    private static AnimatedImage x2Animation;
    /**
     * Ticks done by the double-up count animation, from 0 to 20.
     */
    private static int doubleUpCounter;
    /**
     * Amount added by the double-up, captured from the base count when the bar is tapped.
     */
    private static int toHowmanyGifts;

    public static void init(Group menuGroup)
    {

        // giftImage
        float giftWidth = 400f;
        // The height follows the screen ratio; if it would pass 300 it is clamped and the width
        // rescaled, e.g. with a ratio of 1 the 400 becomes 300 by 300.
        float giftHeight = giftWidth / Positioner.getScaledYX();
        if (giftHeight > 300f)
        {
            giftHeight = 300f;
            giftWidth = giftHeight * Positioner.getScaledYX();
        }

        float offsetY = 50f;
        float labelHeight = 10f;
        float offsetX = 100f;
        // labelWidth, half the gift height, is passed as the label's height and counted into the
        // panel's height.
        float labelWidth = 0.5f * giftHeight;


        // With a 300 by 300 gift the panel is 500 wide and 300 + 150 + 50 + 10 = 510 tall, placed
        // at 250, 245 so that it is centred on 500, 500.
        float panelWidth = giftWidth + 2 * offsetX;
        float panelHeight = giftHeight + labelWidth + offsetY + labelHeight;
       Positioner.Image(menuGroup, Main.textureManager.getTexture("texture/yougetback"),
                    panelWidth, panelHeight, 500f - panelWidth / 2, 500f - panelHeight / 2, Scaling.stretch);


        // The starting frame settings are the same as the ones setGift uses for LEAF; setGift
        // replaces the texture before each show.
        giftImage = new AnimatedImage(Main.textureManager.getTexture("anim/emptyanim"),
                giftWidth, giftHeight, 500f - panelWidth /2f + offsetX, 500f - panelHeight / 2f + offsetY, 300, 300, 6, 18, 0.1f);
        menuGroup.addActor(giftImage);
        giftImage.setOrigin(Align.center);

        // The label sits just past the gift image inside the panel; its starting text is replaced
        // by setGift.
        giftLabel = Positioner.Label(menuGroup, Generic.font_bold, "X 2", giftWidth, labelWidth,
                500f - giftWidth / 2, 500f - panelHeight / 2 + giftHeight + offsetY, 35f, Align.bottom, Color.WHITE);


        // GO_BACK
        Positioner.Image(menuGroup, Generic.emptyTexture, 1000f, 1000f, 0f, 0f, Scaling.stretch,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This handler belongs to the full-size empty image added after the gift
                        // and label, so a tap on any of them closes the popup; hideYouGet runs
                        // before the caller's onClose.
                        hideYouGet();
                        if (onClose != null)
                        {
                            onClose.run();
                        }
                    }
                });

        // Doubleup
        float y = 500f + panelHeight / 2f + 20f;
        // The double-up bar starts 20 units past the panel edge, and it is added after the
        // full-size close image so its taps reach it first.
        doubleUpGroup = new Group();
        menuGroup.addActor(doubleUpGroup);
        float animationHeight = 80f;
        // Icons are 80 high with the width scaled by the screen ratio so they keep their shape.
        float animationWidth = animationHeight * Positioner.getScaledYX();

        Positioner.Image(doubleUpGroup, Main.textureManager.getTexture("texture/doubleupback"),
                950f, 100f, 25f, y, Scaling.stretch, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Captures the current count as the amount to add, so the label ends at
                        // double the value.
                        toHowmanyGifts =  howmanyGift.get();
                        doubleUpCounter = 0;
                        // Hiding the bar stops a second tap from starting another video.
                        doubleUpGroup.setVisible(false);
                        RewardManager.showVideo(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                PrefManager.addPrefInt("yougetdouble", 1);
                                // After the video reward, a task ticks every 0.05 s and cancels
                                // itself on the 20th tick, so the count-up takes about one second;
                                // the 20th tick still updates the label.
                                Timer.schedule(new Timer.Task()
                                {
                                    @Override
                                    public void run()
                                    {
                                        doubleUpCounter++;
                                        if (doubleUpCounter >= 20)
                                        {
                                            cancel();
                                        }
                                        // Integer division spreads the increase over the ticks,
                                        // e.g. with 5 gifts tick 4 adds 1, tick 12 adds 3 and tick
                                        // 20 adds 5, showing "X 10".
                                        int increase = (toHowmanyGifts * doubleUpCounter) / 20;
                                        giftLabel.setText("X " + String.valueOf(howmanyGift.get() + increase));
                                    }
                                }, 0.05f, 0.05f);
                                // onDoubleUp runs right after the ticker is scheduled, not after
                                // the count-up ends; any change to the stored totals has to happen
                                // there.
                                if (onDoubleUp != null)
                                {
                                    onDoubleUp.run();
                                }

                            }
                        });


                    }
                });
        // The video icon sits at the right end of the bar, its right edge at 960, inside the
        // backing that spans 25 to 975.
        videoAnimation = new AnimatedImage(Main.textureManager.getTexture("anim/video"), animationWidth, animationHeight,
                960f - animationWidth, y + 10f, 300, 300, 6, 18, 0.1f);
        doubleUpGroup.addActor(videoAnimation);
        // Decorative actors ignore touches so that taps land on the bar's backing image and its
        // handler.
        videoAnimation.setTouchable(Touchable.disabled);
        videoAnimation.setDelayAfterLoop(2f);

        Positioner.Image(doubleUpGroup, Main.textureManager.getTexture("texture/x2"), animationWidth, animationHeight,
                40f, y + 10f, Scaling.stretch);

        x2Animation = new AnimatedImage(Main.textureManager.getTexture("anim/shine"), animationWidth, animationHeight,
                40f, y + 10f, 300, 300, 3, 9, 0.1f);
        doubleUpGroup.addActor(x2Animation);
        x2Animation.setTouchable(Touchable.disabled);
        x2Animation.setDelayAfterLoop(2.9f);

        // The text starts right after the x2 icon and is 920 - 2w wide, so it ends at 960 - w,
        // exactly where the video icon begins.
        Positioner.Label(doubleUpGroup, Generic.font_bold, LanguageManager.getInstance().getString("doubleupnow"),
                920f - animationWidth * 2, 100f, 40f + animationWidth, y, 25f, Align.center, Color.YELLOW).label.setTouchable(Touchable.disabled);

        // The bar stays hidden unless showYouGetWithDoubleUp finds a reward video available.
        doubleUpGroup.setVisible(false);
    }

    public static void showYouGetWithDoubleUp(int giftType, int howmanyGift, Runnable onClose, Runnable onDoubleUp)
    {
        YouGetMenu.onDoubleUp = onDoubleUp;
        setGift(giftType, howmanyGift);
        showYouGet(onClose);
        // This check must run after showYouGet, which always hides the bar; the two animations are
        // started only when the bar is shown.
        if (Main.platformController.hasVideoReward())
        {
            videoAnimation.start(true, null);
            x2Animation.start(true, null);
            doubleUpGroup.setVisible(true);
        }

    }

    /**
     * Leaves any earlier onDoubleUp in place, but showYouGet hides the bar, so that callback
     * cannot be reached.
     */
    public static void showYouGet(int giftType, int howmanyGift, Runnable onSuccess)
    {
        setGift(giftType, howmanyGift);
        showYouGet(onSuccess);
    }

    public static void showYouGet(Runnable onClose)
    {

        SoundManager.playBoxOpen(false);
        SoundManager.playBoxOpen(true);
        YouGetMenu.onClose = onClose;
        // Hides the bar on every show so that plain shows never offer a double-up.
        doubleUpGroup.setVisible(false);
        // The reveal and animation start are posted to run on the render thread on a later frame.
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                Main.youGetGroup.setVisible(true);


                giftImage.start(true, null);
                // The gift grows from 30% to full size over 2 seconds around the centre origin set
                // in init.
                giftImage.setScale(0.3f);
                giftImage.addAction(Actions.scaleTo(1f, 1f, 2f));

            }
        });


    }

    public static void showYouGet()
    {
        showYouGet(null);
    }

    public static void hideYouGet()
    {
        // The "dispose" argument frees the currently loaded sheet without loading a new one.
        loadGiftTexture("dispose");
        Main.youGetGroup.setVisible(false);
        giftImage.stop();
        // Removes the grow action in case the popup closes before the 2 seconds are over.
        giftImage.clearActions();
        videoAnimation.stop();
        x2Animation.stop();
    }

    /**
     * Keeps at most one gift sheet owned here: the previous texture is disposed first, then
     * "animyouget/<gift>.png" is loaded unless the argument is "dispose".
     */
    private static void loadGiftTexture(String gift)
    {

        if (giftTexture != null)
        {
            giftTexture.dispose();
            giftTexture = null;
        }
        if (!gift.equals("dispose"))
        {
            giftTexture = new Texture("animyouget/" + gift + ".png");
        }

    }

    @SuppressWarnings("incomplete-switch")
    public static void setGift(int type, int howmanyGift)
    {

        // The count is stored before the switch so that the double-up ticker reads the new value.
        YouGetMenu.howmanyGift.set(howmanyGift);
        switch (type)
        {

            // LEAF
            case LEAF:
                loadGiftTexture("leaf");
                giftImage.setTexture(giftTexture);
                // Gift sheets are 300-pixel frames, 6 per row, 18 in all, which makes 3 rows.
                giftImage.setFrameColumnCount(6);
                giftImage.setFrameCount(18);
                giftImage.setFrameSize(300, 300);
                giftImage.setFrame(0);
                // LEAF plays at 0.1 s per frame, about 1.8 s per loop; the other sheets use 0.07
                // s, about 1.26 s.
                giftImage.setFrameInterval(0.1f);


                break;

            case SUPERHERO:

                loadGiftTexture("superhero");

                giftImage.setTexture(giftTexture);
                giftImage.setFrameColumnCount(6);
                giftImage.setFrameCount(18);
                giftImage.setFrameSize(300, 300);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(0.07f);

                break;
            // GOLD
            case GOLD:

                loadGiftTexture("gold");
                giftImage.setTexture(giftTexture);
                giftImage.setFrameColumnCount(6);
                giftImage.setFrameCount(18);
                giftImage.setFrameSize(300, 300);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(0.07f);
                break;


            // JUMP
            case JUMP:

                loadGiftTexture("jump");
                giftImage.setTexture(giftTexture);
                giftImage.setFrameColumnCount(6);
                giftImage.setFrameCount(18);
                giftImage.setFrameSize(300, 300);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(0.07f);
                break;

            // IMMORTAL
            case IMMORTAL:

                loadGiftTexture("immortal");
                giftImage.setTexture(giftTexture);
                giftImage.setFrameColumnCount(6);
                giftImage.setFrameCount(18);
                giftImage.setFrameSize(300, 300);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(0.07f);
                break;


            case ICE:

                loadGiftTexture("ice");
                giftImage.setTexture(giftTexture);
                giftImage.setFrameColumnCount(6);
                giftImage.setFrameCount(18);
                giftImage.setFrameSize(300, 300);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(0.07f);
                break;


            case EXP:
                // EXP and the hero cases use a single-frame texture that the manager or Generic
                // provides, so loadGiftTexture is not called and hideYouGet does not dispose it.
                giftImage.setTexture(Main.textureManager.getTexture("texture/exp"));
                giftImage.setFrameColumnCount(1);
                giftImage.setFrameCount(1);
                giftImage.setFrameSize(540, 540);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(1f);
                break;

            case HERO_1:
                // The hero picture is looked up by hero name to get its index in the selection
                // textures.
                giftImage.setTexture(Generic.heroSelectTextures[HeroInfos.getHeroIndex("SUPER BOY")]);
                giftImage.setFrameColumnCount(1);
                giftImage.setFrameCount(1);
                giftImage.setFrameSize(256, 256);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(1f);
                break;
            case HERO_2:
                giftImage.setTexture(Generic.heroSelectTextures[HeroInfos.getHeroIndex("RUNNER")]);
                giftImage.setFrameColumnCount(1);
                giftImage.setFrameCount(1);
                giftImage.setFrameSize(256, 256);
                giftImage.setFrame(0);
                giftImage.setFrameInterval(1f);
                break;
        }
        // The label always shows the base count given here, which resets any doubled text from an
        // earlier show.
        giftLabel.setText("X " + String.valueOf(howmanyGift));

    }

    /**
     * Adds the amount to the stored totals for the gift types handled in the switch; LEAF is
     * stored through addKey, and the other ids change nothing here.
     */
    public static void giveGift(int type, int howmanyGift)
    {

        switch (type)
        {


            case LEAF:

                PrefManager.addKey(howmanyGift);
                break;

            case SUPERHERO:
                PrefManager.addSuperHero(howmanyGift);
                break;


            case GOLD:

                PrefManager.addGold(howmanyGift);
                break;


            case JUMP:

                PrefManager.addJump(howmanyGift);
                break;

            case IMMORTAL:
                PrefManager.addImmortal(howmanyGift);
                break;


            case ICE:

                PrefManager.addFreeze(howmanyGift);
                break;

        }
    }

}
