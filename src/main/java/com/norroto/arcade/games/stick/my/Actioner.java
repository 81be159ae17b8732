/*
 * Base widget that draws nothing itself: act passes the frame delta to action(float) and draw
 * calls action(), both empty, for subclasses to override.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class Actioner extends Widget
{




    public void action(float delta)
    {

    }


    public void action()
    {

    }

    @Override
    public void act(float delta)
    {
        action(delta);
    }


    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        action();
    }
}
