/*
 * Switches between two page groups behind a pair of images that close and reopen. init creates the
 * two divider images and a full-screen backdrop, all hidden, and must run before transition.
 * transition shows them, moves the dividers together, and swaps page visibility and runs whileOpen
 * while the pages are covered. It then moves the dividers apart and hides everything again. The
 * state is static, so the whole game shares one set of transition images.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;

public class PageTransition {
    /**
     * One-shot flag that the end of every transition resets to false.
     */
    public static boolean dontShowBannerAfterTransition = false;
    public static Group currentGroup;
    public static Group currentPage = null;
    private static MyImage backImage;
    private static MyImage div1, div2;
    private static float leftX;


    public static void init(Group parent, String div1Img, String div2Img) {
        float height = 500;
        // Divider width in layout units is 500 × getScaledYX() × 2. leftX centres it and is kept
        // in pixels, because the moveTo actions use actor coordinates.
        float width = height * Positioner.getScaledYX() * 2;
        leftX = (1000 - width) / 2;
        leftX = Positioner.getScaledX(leftX);

        div1 = Positioner.Image(parent, div1Img, width, height, (1000 - width) / 2, -500, Scaling.fit);
        div2 = Positioner.Image(parent, div2Img, width, height, (1000 - width) / 2, 1000, Scaling.fit);
        div1.image.setVisible(false);
        div2.image.setVisible(false);
        backImage = Positioner.Image(parent, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
        backImage.image.setVisible(false);

    }

    /**
     * smoothness is the duration in seconds of each move, and delay is how long the dividers stay
     * closed. Both dividers use the same timings, so they move in step.
     */
    public static void transition(final Group from, final Group to, float smoothness, float delay, final Runnable whileOpen) {
        float midY = Positioner.getScaledY(500);
        float bottomY = Positioner.getScaledY(1000);


        // Set right away, before the pages actually swap.
        currentPage = to;
        currentGroup = to;

        backImage.image.setVisible(true);
        div1.image.setVisible(true);
        div2.image.setVisible(true);

        div1.image.addAction(Actions.sequence(Actions.moveTo(leftX, midY, smoothness, Interpolation.bounceOut), new Action() {
            @Override
            public boolean act(float v) {
                // Runs once div1 reaches the middle, so the swap happens while the pages are
                // covered.
                from.setVisible(false);
                to.setVisible(true);
                if (whileOpen != null)
                    whileOpen.run();


                return true;
            }
        }, Actions.delay(delay), Actions.moveTo(leftX, bottomY, smoothness, Interpolation.sineIn), new Action() {
            @Override
            public boolean act(float v) {
                div1.image.setVisible(false);
                div2.image.setVisible(false);
                backImage.image.setVisible(false);
                if (!dontShowBannerAfterTransition) {
                }
                dontShowBannerAfterTransition = false;

                return true;
            }
        }));

        // div2 goes to y 0 and then to -midY, mirroring div1, which goes to midY and then to the
        // full screen height.
        div2.image.addAction(Actions.sequence(Actions.moveTo(leftX, 0, smoothness, Interpolation.bounceOut), Actions.delay(delay), Actions.moveTo(leftX, -midY, smoothness, Interpolation.sineIn)));


    }


}
