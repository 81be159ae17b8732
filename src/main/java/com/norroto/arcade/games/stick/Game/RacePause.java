/*
 * Builds the race pause panel and shows or hides it. init lays out a full-area backdrop and a
 * centred 800 × 200 panel, all in the same 0–1000 units its calls share. On the panel's left is a
 * home button that closes the pause and leaves the race; on its right is a double-width button
 * that only closes the pause. openGamePause stores a callback and shows Main.racePauseGroup, and
 * closeGamePause runs that callback before hiding the group.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.Positioner;

public class RacePause {

    static private Runnable onClose = null;

    public static void init(Group group)
    {
        float width = 800;
        float height = 200;

        float x = 500 - width/2;
        float y = 500 - height/2;

        float buttonHeight = 120;
        float buttonWidth = buttonHeight * Positioner.getScaledYX();
        float buttonsGapSize = 50;
        // The left button is one width wide and the right one two, so three widths plus one gap
        // are subtracted from the panel width, and the remainder is split between both sides.
        float startGap = (width - 3 * buttonWidth - buttonsGapSize)/2;
        float buttonTopGap = (height - buttonHeight) / 2;

        // A margin over 200 is capped, which leaves more room between the buttons. Below 50, the
        // buttons shrink to 100 high with a 30 gap, and the margins are recomputed.
        if(startGap>200)
            startGap = 200;
        else if(startGap<50)
        {
            buttonHeight = 100;
            buttonWidth = buttonHeight * Positioner.getScaledYX();
            buttonsGapSize = 30;
            startGap = (width - 3 * buttonWidth - buttonsGapSize)/2;
            buttonTopGap = (height - buttonHeight) / 2;
        }

        Positioner.Image(group, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
        Positioner.Image(group, Main.textureManager.getTexture("texture/savemeback"), width, height, x, y, Scaling.stretch);

        x += startGap;
        y += buttonTopGap;

        Positioner.Image(group, Generic.buttonBackTexture, buttonWidth, buttonHeight, x, y, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                closeGamePause();
                Main.racer.leaveRace();
            }
        });

        // The icon ignores touches, so taps on it reach the button image beneath.
        Positioner.Image(group, Main.textureManager.getTexture("texture/home"), buttonWidth, buttonHeight*0.7f,
                x, y + buttonHeight*0.15f, Scaling.fit).image.setTouchable( Touchable.disabled );

        x = 500 - width/2;
        y = 500 - height/2;

        // The right button is placed from the panel's right edge, so its margin mirrors the left
        // one.
        x += width - startGap - buttonWidth * 2;
        y += buttonTopGap;

        Positioner.Image(group, Main.textureManager.getTexture("texture/buttonbackx2"), buttonWidth*2, buttonHeight, x, y, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                closeGamePause();
            }
        });


        Positioner.Image(group, Main.textureManager.getTexture("new/play"), buttonWidth * 2, buttonHeight*0.8f,
                x, y + buttonHeight*0.1f, Scaling.fit).image.setTouchable( Touchable.disabled );
    }

    public static void openGamePause(Runnable onClose)
    {
        RacePause.onClose = onClose;
        Main.racePauseGroup.setVisible(true);
    }

    public static void closeGamePause()
    {
        if(onClose!=null)
            onClose.run();

        Main.racePauseGroup.setVisible(false);
    }

}
