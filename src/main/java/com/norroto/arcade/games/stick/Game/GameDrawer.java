/*
 * Draws one hero sprite that slides back and forth horizontally, reversing at the edges; act moves
 * it and draw renders it.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.norroto.arcade.games.stick.my.Positioner;

public class GameDrawer extends Widget {
    private float heroX = Positioner.getScaledX(500f);
    private float heroY = Positioner.getScaledY(500f);
    private float width = Positioner.getScaledX(200f);
    private float height = width / Positioner.getScaledYX();
    private Texture texture = new Texture("hero/hero7.png");
    private float direction = -1;

    /**
     * Moves 500 scaled units per second in the current direction, starting leftwards; past 0 or
     * past scaled 800, it clamps to that edge and reverses.
     */
    @Override
    public void act(float delta) {
        heroX += Positioner.getScaledX(500) * delta * direction;
        if (heroX < 0) {
            direction = -1 * direction;
            heroX = 0;
        }
        else if (heroX > Positioner.getScaledX(800)) {
            direction = -1 * direction;
            heroX = Positioner.getScaledX(800);
        }
    }

    /**
     * Draws the texture's 300 by 300 region from its origin at the hero position, sized width by
     * height and using the widget's own scale and rotation.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();

        batch.draw(texture,
                heroX, heroY, getOriginX(), getOriginY(),
                width, height,
                getScaleX(), getScaleY(), getRotation(),
                0, 0, 300, 300,
                false, false);
    }
}
