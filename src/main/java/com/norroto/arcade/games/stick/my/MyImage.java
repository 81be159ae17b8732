/*
 * Wraps a scene2d Image whose size and position are given in thousandths of the screen, optionally
 * adding it to a group. Constructors accept a file path, a Texture or a TextureRegion, and only
 * the path forms, the first constructor and setImage(String), create a Texture here and record it
 * in fileTexture. The scaled setters convert through Positioner and count y from the top of the
 * screen.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Scaling;

public class MyImage {

    public Image image;
    // the texture this image loaded from a file itself; released when another file replaces it
    private Texture fileTexture;

    public void setVisible(boolean visible){
        image.setVisible(visible);
    }
    // Sizes and positions are given in thousandths of the screen size
    public MyImage(Group group,String file,int width,int height,int left,int top,Scaling scale){

        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        // Multiplying before dividing keeps precision: a 1080-pixel height with height 250 gives
        // 1080 * 250 / 1000 = 270. Left and top are also divided as ints before widening to float,
        // so fractions of a pixel are dropped.
        int pixelHeight = screenHeight * height / 1000;
        int pixelWidth = screenWidth * width / 1000;
        float pixelLeft = screenWidth * left / 1000;
        float pixelTop = screenHeight * top / 1000;

        Texture texture = fileTexture = new Texture(file);

        image = new Image(texture);
        image.setScaling(scale);
        image.setBounds(pixelLeft, pixelTop, pixelWidth, pixelHeight);

        if (group != null)
            group.addActor(image);
    }

    public MyImage(Group group, Texture texture, int width, int height, int left, int top, Scaling scale) {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        int pixelHeight = screenHeight * height / 1000;
        int pixelWidth = screenWidth * width / 1000;
        float pixelLeft = screenWidth * left / 1000;
        float pixelTop = screenHeight * top / 1000;

        // The texture stays owned by the caller and is not recorded in fileTexture.
        image = new Image(texture);
        image.setScaling(scale);
        image.setBounds(pixelLeft, pixelTop, pixelWidth, pixelHeight);

        if (group != null)
            group.addActor(image);
    }

    public MyImage(Group group, TextureRegion texture, int width, int height, int left, int top, Scaling scale) {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        int pixelHeight = screenHeight * height / 1000;
        int pixelWidth = screenWidth * width / 1000;
        float pixelLeft = screenWidth * left / 1000;
        float pixelTop = screenHeight * top / 1000;

        image = new Image(texture);
        image.setScaling(scale);
        image.setBounds(pixelLeft, pixelTop, pixelWidth, pixelHeight);

        if (group != null)
            group.addActor(image);
    }

    public void setImage(String file) {
        // Each call creates a new Texture and releases the one loaded before.
        if (fileTexture != null)
            fileTexture.dispose();
        Texture texture = fileTexture = new Texture(file);
        image.setDrawable(new SpriteDrawable(new Sprite(texture)));
    }

    /**
     * fileTexture is left as it was, so a later setImage(String) still disposes the file texture
     * loaded before.
     */
    public void setImage(Texture texture) {
        image.setDrawable(new SpriteDrawable(new Sprite(texture)));
    }

    public void setImage(TextureRegion texture) {
        image.setDrawable(new SpriteDrawable(new Sprite(texture)));
    }

    public void clearActions() {
        image.clearActions();
    }

    public void setX(float x) {
        image.setX(x);
    }

    public void setXScaled(float x) {
        image.setX(Positioner.getScaledX(x));
    }
    public void setY(float y) {
        image.setY(y);
    }

    // y is measured from the top of the screen
    public void setYScaled(float y) {
        // Example: y = 100 takes Positioner's value for 900 as the top edge and subtracts the
        // height, since scene2d places an actor by its bottom-left corner.
        image.setY(Positioner.getScaledY(1000 - y) - image.getHeight());
    }

    public void setPosition(float x, float y) {
        // Uses the current height, so size the image before positioning it.
        image.setPosition(Positioner.getScaledX(x), Positioner.getScaledY(1000 - y) - image.getHeight());
    }
}
