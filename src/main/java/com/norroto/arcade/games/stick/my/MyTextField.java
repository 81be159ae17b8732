/*
 * Creates an empty scene2d text field sized and placed in the 1000-unit layout, with y measured
 * from the top of the screen, and adds it to the parent when one is given. Its font comes from
 * Misc.generateFont at the font height in pixels.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class MyTextField {


    public TextField textField;
    public BitmapFont font;
    public float width;
    public float height;
    public float left;
    public float top;
    public int align;
    public float fontHeight;


    /**
     * Layout values convert to pixels as screen size × value / 1000. fontHeight uses the screen
     * height.
     */
    public MyTextField(Group parent,float width, float height, float x, float y, float fontHeight, Color col) {
        final int Swidth = Gdx.graphics.getWidth();
        final int Sheight = Gdx.graphics.getHeight();

        float fHeight = (Sheight * height / 1000);
        float fontfHeight = (Sheight * fontHeight / 1000);
        float fwidth = (Swidth * width / 1000);
        float fx = (Swidth * x / 1000);
        float fy = (Sheight * y / 1000);
        this.width = width;
        this.height = height;
        this.left = x;
        this.top = y;
        this.fontHeight = fontHeight;


        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.fontColor = col;

        // The cursor is drawn with the homeicon.png texture, at least 5 by 5 pixels.
        Texture texture = new Texture("homeicon.png");
        textFieldStyle.cursor = new Image(texture).getDrawable();
        textFieldStyle.cursor.setMinWidth(5);
        textFieldStyle.cursor.setMinHeight(5);
        textFieldStyle.font = Misc.generateFont((int)fontfHeight);

        textField = new TextField("",textFieldStyle);
        // scene2d's y axis runs upward, so the top-based y is flipped. Screen height minus the top
        // offset minus the field height gives the bottom edge.
        textField.setBounds(fx,Gdx.graphics.getHeight() - fy - fHeight,fwidth,fHeight);
        if (parent != null)
            parent.addActor(textField);
    }



}
