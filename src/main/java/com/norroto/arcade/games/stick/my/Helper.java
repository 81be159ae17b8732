/*
 * Shows a one-at-a-time tutorial overlay: four black panels frame a highlighted rectangle and
 * pulse, a caption is typed under or over it, and a tick then confirms. init builds the shared
 * static actors once, and showHelp then positions and animates them for each hint. Taps on the
 * highlight run onForce, and the tick or the Back key run onFinish, each 0.6 s after hideHelp
 * starts. The enabled flag blocks both until the caption has finished typing. closeHelper lets a
 * later showHelp cancel the pending hiding from an earlier hideHelp.
 */
package com.norroto.arcade.games.stick.my;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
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

public class Helper {

    /**
     * Panels around the highlight: 0 above, 1 below, 2 left, 3 right.
     */
    private static MyImage[] backs = new MyImage[4];

    private static MyImage backImage;
    private static MyImage foreImage;
    private static MyLabel helpText;
    private static MyImage tickImage;

    private static boolean closeHelper;
    private static boolean enabled;

    /**
     * The callbacks are read by the timer tasks when they fire, not when scheduled, so a showHelp
     * within those 0.6 s swaps in its own callbacks.
     */
    private static Runnable onFinish;
    private static Runnable onForce;

    private static String HELPER_BACK_STRING = "helperback";

    /**
     * When set, the caption gets no tick and no Back registration, so only a tap on the highlight
     * (onForce) moves on.
     */
    private static boolean isForced;

    private static boolean initialized = false;

    /**
     * Runs only on its first call, and later groups are ignored. The actors are added
     * back-to-front: backImage, panels, caption, foreImage, tick. The tick is last, so it draws on
     * top and is hit before foreImage where they overlap.
     */
    public static void init(Group group)
    {
        if (!initialized)
        {
            initialized = true;
            closeHelper = false;
            isForced = false;

            // Full-screen catcher under the panels; its listener consumes taps so actors below the
            // overlay get none.
            backImage = Positioner.Image(group, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
            backImage.image.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // disable touches
                }
            });

            backImage.setVisible(false);
            for (int count = 0; count < backs.length; count++)
            {
                backs[count] = Positioner.Image(group, Generic.blackTexture, 100, 100, 0, 0, Scaling.stretch);
                backs[count].setVisible(false);
                backs[count].image.setTouchable(Touchable.disabled);
            }
            helpText = Positioner.Label(group, Generic.font_bold, "", 800, 150, 0, 0, 30, Align.top | Align.center, Color.WHITE, false);
            helpText.label.setWrap(true);
            helpText.setVisible(false);

            helpText.label.setTouchable(Touchable.disabled);

            // Invisible tap area over the highlight; showHelp sizes it each time.
            foreImage = Positioner.Image(group, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
            foreImage.image.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    if (enabled && onForce != null)
                    {
                        Helper.hideHelp();
                        // A non-forced hint has the Back entry pushed by showHelp, so it is marked
                        // handled here; a forced one never pushed it.
                        if (!isForced)
                            Back.backHandled(HELPER_BACK_STRING);

                        // The 0.6 s delay matches the panels' shrink in hideHelp.
                        Timer.schedule(new Timer.Task()
                        {
                            public void run()
                            {
                                onForce.run();
                            }
                        }, 0.6f);
                    }
                }
            });
            foreImage.setVisible(false);

            tickImage = Positioner.Image(group, Generic.tickTexture, 200, 80, 0, 0, Scaling.fit);
            tickImage.setVisible(false);
            tickImage.image.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    if (enabled)
                    {
                        if (onFinish != null)
                            Timer.schedule(new Timer.Task()
                            {
                                public void run()
                                {
                                    onFinish.run();
                                }
                            }, 0.6f);

                        hideHelp();
                        Back.backHandled(HELPER_BACK_STRING);
                    }
                }
            });

            // The Back key does what the tick does: close the overlay and run onFinish after the
            // shrink.
            Back.register(HELPER_BACK_STRING, new Runnable()
            {
                @Override
                public void run()
                {
                    hideHelp();

                    if (onFinish != null)
                        Timer.schedule(new Timer.Task()
                        {
                            public void run()
                            {
                                onFinish.run();
                            }
                        }, 0.6f);
                }
            });
        }
    }

    /**
     * Positions are in the layout units used by Positioner. The panels reach 200 past the
     * 1000-wide edge and up to 1200 at the bottom, so they cover the screen around the rectangle.
     * magminSize is the pulse amplitude.
     */
    public static void showHelp(
            float width, float height, float leftLandscape, float topLandscape,
            float magminSize, float textShiftY, float tickShiftY,
            String text, Runnable onForceA, Runnable onFinishA, boolean forced)
    {
        // The horizontal amplitude is converted with Positioner's Y-to-X ratio so the pulse looks
        // equal on both axes.
        float magminX = magminSize * Positioner.getScaledYX();
        // Example: topLandscape 300, height 200 gives topLandBacks 500 (from -200 to 300) and
        // botLandBacks 700 (from 500 to 1200).
        float topLandBacks = topLandscape + 200;
        float botLandBacks = 1200 - topLandscape - height;
        float leftLandBacks = leftLandscape + 200;
        float rightLandBacks = 1200 - leftLandscape - width;

        Positioner.setPositionImage(backs[0], 1000, topLandBacks, 0, -200);
        Positioner.setPositionImage(backs[1], 1000, botLandBacks, 0, topLandscape + height);
        Positioner.setPositionImage(backs[2], leftLandBacks, 1000, -200, 0);
        Positioner.setPositionImage(backs[3], rightLandBacks, 1000, leftLandscape + width, 0);

        // Each origin sits on the panel's far edge, so scaling moves only the edge that faces the
        // highlight.
        backs[1].image.setOrigin(Positioner.getScaledX(500), 0);
        backs[0].image.setOrigin(Positioner.getScaledX(500), Positioner.getScaledY(topLandBacks));
        backs[2].image.setOrigin(0, Positioner.getScaledY(500));
        backs[3].image.setOrigin(Positioner.getScaledX(rightLandBacks), Positioner.getScaledY(500));

        // Each panel pops from 0.1 to full size in 0.6 s and then breathes forever. With
        // topLandBacks 500 and magminSize 20, the top panel scales between 0.96 and 1.04, so its
        // inner edge swings 20 units either way.
        backs[0].image.addAction(sequence(scaleTo(1f, 0.1f), scaleTo(1f, 1f, 0.6f, Interpolation.sineOut),
                forever(Actions.sequence(scaleTo(1f, (topLandBacks - magminSize) / topLandBacks, 0.5f, Interpolation.sineOut),
                        scaleTo(1f, (topLandBacks + magminSize) / topLandBacks, 0.5f, Interpolation.sineOut)))));
        backs[1].image.addAction(sequence(scaleTo(1f, 0.1f), scaleTo(1f, 1f, 0.6f, Interpolation.sineOut),
                forever(Actions.sequence(scaleTo(1f, (botLandBacks - magminSize) / botLandBacks, 0.5f, Interpolation.sineOut),
                        scaleTo(1f, (botLandBacks + magminSize) / botLandBacks, 0.5f, Interpolation.sineOut)))));
        backs[2].image.addAction(sequence(scaleTo(0.1f, 1f), scaleTo(1f, 1f, 0.6f, Interpolation.sineOut),
                forever(Actions.sequence(scaleTo((leftLandBacks - magminX) / leftLandBacks, 1f, 0.5f, Interpolation.sineOut),
                        scaleTo((leftLandBacks + magminX) / leftLandBacks, 1f, 0.5f, Interpolation.sineOut)))));
        backs[3].image.addAction(sequence(scaleTo(0.1f, 1f), scaleTo(1f, 1f, 0.6f, Interpolation.sineOut),
                forever(Actions.sequence(scaleTo((rightLandBacks - magminX) / rightLandBacks, 1f, 0.5f, Interpolation.sineOut),
                        scaleTo((rightLandBacks + magminX) / rightLandBacks, 1f, 0.5f, Interpolation.sineOut)))));

        // If there is more room above the highlight than below, the caption sits above it and the
        // tick 80 above the caption. Otherwise both go below, with the tick 150 under the
        // caption's top. Only the caption is clamped at 0.
        if (topLandscape > botLandBacks) //Down
        {
            float textYPos = topLandscape - 150 - textShiftY;
            if (textYPos < 0)
                textYPos = 0;

            Positioner.setPositionLabel(helpText, 800, 100, 100, textYPos);
            Positioner.setPositionImage(tickImage, 200, 80, 400, topLandscape - 150 - textShiftY - 80 - tickShiftY);
        }
        else
        {
            float textYPos = topLandscape + height + textShiftY;
            if (textYPos < 0)
                textYPos = 0;

            Positioner.setPositionLabel(helpText, 800, 100, 100, textYPos);
            Positioner.setPositionImage(tickImage, 200, 80, 400, topLandscape + height + textShiftY + 150 + tickShiftY);
        }

        backs[0].setVisible(true);
        backs[1].setVisible(true);
        backs[2].setVisible(true);
        backs[3].setVisible(true);
        backImage.setVisible(true);
        foreImage.setVisible(true);

        // Taps and Back stay off while the text types. closeHelper is reset so that pending hides
        // from an earlier hideHelp do not hide the panels just shown.
        closeHelper = false;
        enabled = false;
        Back.enableBack(false);
        onFinish = onFinishA;
        onForce = onForceA;
        isForced = forced;
        helpText.setVisible(true);
        helpText.setText("");

        final String currentText = text;

        // Typing starts after the 0.6 s panel pop.
        Timer.schedule(new Timer.Task()
        {
            public void run()
            {
                TextCharByChar.writeText(helpText, currentText, 0.025f, 1f, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A normal hint enables input 0.7 s after the text ends, together with the
                        // tick and the Back entry; a forced one enables taps at once.
                        if (!isForced)
                            Timer.schedule(new Timer.Task()
                            {
                                public void run()
                                {
                                    Back.enableBack(true);
                                    Back.putBack(HELPER_BACK_STRING);
                                    tickImage.setVisible(true);
                                    enabled = true;
                                }
                            }, 0.7f);
                        else
                            enabled = true;
                    }
                });
                // Pulses the tick between 1.1 and 0.9 about its centre (100, 40 of 200×80);
                // hideHelp clears it.
                tickImage.image.setOrigin(Positioner.getScaledX(100), Positioner.getScaledY(40));
                tickImage.image.addAction(forever(sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f, Interpolation.sineOut), Actions.scaleTo(.9f, .9f, 0.5f, Interpolation.sineOut))));
            }
        }, 0.6f);

        // The tap area is twice the highlight each way and centred on it. Example: a 200×100 box
        // at (400, 300) gives a 400×200 area at (300, 250).
        Positioner.setPositionImage(foreImage, 2 * width, 2 * height, leftLandscape - width / 2, topLandscape- height / 2);
    }

    public static void hideHelp()
    {
        // Vertical panels shrink in height and horizontal ones in width, the reverse of the
        // pop-in. Each then hides itself, unless a new showHelp has cleared closeHelper in the
        // meantime.
        for (int count = 0; count < 2; count++)
        {
            backs[count].image.clearActions();
            final int which = count;
            backs[count].image.addAction(sequence(scaleTo(1f, 0.1f, 0.6f, Interpolation.sineOut), new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    if (closeHelper)
                        backs[which].setVisible(false);
                    return true;
                }
            }));
        }
        for (int count = 2; count < 4; count++)
        {
            backs[count].image.clearActions();
            final int which = count;
            backs[count].image.addAction(sequence(scaleTo(0.1f, 1f, 0.6f, Interpolation.sineOut), new Action()
            {
                @Override
                public boolean act(float delta)
                {
                    if (closeHelper)
                        backs[which].setVisible(false);
                    return true;
                }
            }));
        }
        // Input is disabled during the shrink and turned back on 0.65 s later, just after the 0.6
        // s animation, when the catchers are also hidden.
        enabled = false;
        Back.enableBack(false);
        closeHelper = true;
        Timer.schedule(new Timer.Task()
        {
            public void run()
            {
                if (closeHelper)
                {
                    backImage.setVisible(false);
                    foreImage.setVisible(false);

                    Back.enableBack(true);
                    enabled = true;
                }
            }
        }, 0.65f);
        helpText.setVisible(false);
        tickImage.setVisible(false);
        tickImage.image.clearActions();
    }
}
