/*
 * Lays out a text label whose position and size are given in thousandths of the screen, and keeps
 * a black backing image sized to the text's scaled width behind it. The constructor converts those
 * values to pixels, builds the label, sets its font scale through scaleLabel and, when a group is
 * given, creates the backing image and adds the label. scaleLabel picks the scale from fontHeight,
 * the box width and the fit flags, and records realWidth, which positionBackImage uses to place
 * the backing image by alignment. setText and reSizeFont repeat these steps after a change.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class LabelWithBackGround {
    
    public Label label;
    public MyImage backImage;
    public CharSequence text;
    /**
     * width, height, left and top stay in thousandths of the screen; pixel values are derived from
     * them again on every rescale.
     */
    public float width;
    public float height;
    public float left;
    public float top;
    public boolean fitWidth;
    public float fontHeight;
    public int align;
    public float scale;
    public BitmapFont font;
    /**
     * Scaled width of the text laid out on one line, in thousandths of the screen width, as
     * computed by the last scaleLabel call.
     */
    public float realWidth;
    /**
     * The constructor sets this to false, so the multi-line fit applies only after setFitHeight
     * followed by setText or reSizeFont.
     */
    public boolean fitHeight;
    
    public LabelWithBackGround(Group group, BitmapFont font, CharSequence text, float width, float height, float left, float top, float fontHeight, int align, Color fontColor, boolean fitWidth  )
    {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        // positions and sizes are given in thousandths of the screen
        float pixelHeight = screenHeight * height / 1000;
        float pixelWidth = screenWidth * width / 1000;
        float pixelLeft = screenWidth * left / 1000;
        float pixelTop = screenHeight * top / 1000;


        this.text = text;
        this.fitWidth = fitWidth;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.align = align;
        this.fontHeight = fontHeight;
        this.fitHeight = false;
        this.font = font;
        
        Label.LabelStyle tempLabelStyle = new Label.LabelStyle(this.font, fontColor);
        label = new Label(text, tempLabelStyle);
        
        scaleLabel();
        
        // scene2d's y axis points up while top is measured down from the screen top, so the bottom
        // edge is screenHeight - pixelTop - pixelHeight; on a 1000 px tall screen with top 575 and
        // height 100 this gives y 325.
        label.setBounds(pixelLeft, screenHeight-pixelTop-pixelHeight, pixelWidth , pixelHeight);
        label.setAlignment(align);
        
        if( group != null )
        {
            backImage = Positioner.Image(group, Generic.blackTexture, 0, 0, 0, 0, Scaling.stretch);
            positionBackImage();
            // Adding the label last makes it the group's newest child, so scene2d draws it above
            // actors added earlier; without a group there is no backing image and the caller must
            // attach label itself.
            group.addActor(label);
        }
    }
    
    /**
     * Uses realWidth as the image width so it covers only the text. With left 100, width 800 and
     * realWidth 300, centre alignment gives 100 + 400 - 150 = 350. Any other align value, combined
     * ones included, leaves tempLeft at 0.
     */
    public void positionBackImage()
    {
        if( backImage != null )
        {
            float tempLeft = 0;
            if (align == Align.right)
            {
                tempLeft = left + width - realWidth;
            }
            else if( align == Align.left )
            {
                tempLeft = left;
            }
            else if( align == Align.center )
            {
                tempLeft = left + ( ((width) / 2)  -  (realWidth/2) );
            }

            Positioner.setPositionImage(backImage, realWidth, height, tempLeft, top);
        }
    }    

    private int getNumberOfLines( float scale )
    {
        int screenWidth = Gdx.graphics.getWidth();
        float realWidth = screenWidth * width / 1000;
        realWidth = realWidth * 0.95f;
        GlyphLayout gl = new GlyphLayout();

        int lines = 1;
        int currentWord = 0;
        int textWord = 0;
        float tempWidth = 0;

        String tempText = "";

        String[] tempTexts = String.valueOf(text).split(" ");

        while( textWord < tempTexts.length )
        {

            currentWord++;

            tempText = tempText + tempTexts[ textWord ];

            gl.setText(font, tempText);

            tempWidth = gl.width * scale;

            if( tempWidth > realWidth )
            {
                // a single word wider than the line takes a line of its own
                if( currentWord == 1 )
                {
                    textWord++;
                    tempText = "";

                    if( textWord < tempTexts.length )
                    {
                        lines++;
                    }
                }
                else
                {
                    tempText = "";
                    lines++;
                }

                currentWord = 0;
            }
            else
            {
                textWord++;
                tempText = tempText + " ";
            }
        }
        return lines;     
    }
    
    private void scaleLabel()
    {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        
        float realHeight = screenHeight * fontHeight / 1000;
        float realWidth = screenWidth * width / 1000;
        
        GlyphLayout gl = new GlyphLayout();
        gl.setText(font, text);
        int tempHeight = (int)gl.height;
        int tempWidth = (int)gl.width;
        
        // Each scale is the wanted pixel size divided by the unscaled measured size; fitWidth
        // keeps the smaller one so the text fits both the box width and the font height.
        float scaleWidth = realWidth / (float)tempWidth;
        float scaleHeight = realHeight / (float)tempHeight;
        
        float scale;
        
        if( fitWidth )
        {
            if( scaleWidth < scaleHeight )
            {
                scale = scaleWidth;
            }
            else
            {
                scale = scaleHeight;
            }
        }
        else
        {
            if( fitHeight )
            {
                scale = scaleHeight;
                // One spare line is added to the wrap count and the box height is shared among
                // that many glyph heights, capped at scaleHeight. With a 100 px box, 20 px glyphs
                // and scaleHeight 1.25, two wrapped lines give 100/60 = 1.67, capped to 1.25; five
                // give 100/120 = 0.83.
                int lines = getNumberOfLines(scale) + 1;
                float realPixelHeight = screenHeight * height / 1000;
                float tempHeight2 =  tempHeight * lines;
                float tempScale =  realPixelHeight / tempHeight2;
                
                if( scaleHeight < tempScale )
                {
                    tempScale = scaleHeight;
                }
                scale = tempScale;
            }
            else
            {
                scale = scaleHeight;    
            }
        }
        
        this.scale = scale;
        // For example 200 px of text at scale 1.5 on an 800 px wide screen gives 375 thousandths.
        this.realWidth = tempWidth * scale * 1000 / screenWidth;
        label.setFontScale(scale);
    }

    public void reSizeFont( float fontHeight )
    {
        this.fontHeight = fontHeight;
        scaleLabel();
    }
    
    public void setFitHeight( boolean fitHeight )
    {
        this.fitHeight = fitHeight;
    }
    
    public void setText( CharSequence text )
    {
       this.text = text;
       label.setText(text);
       
       // Without a fit flag the old scale stays, and positionBackImage works from the realWidth of
       // the last scaling.
       if( fitWidth || fitHeight )
            scaleLabel();
       
       positionBackImage();
    }
    
    public void setVisible( boolean visible )
    {
        label.setVisible( visible );
        if( backImage != null )
            backImage.setVisible( visible );
    }
    
    /**
     * Moves only the label; the backing image keeps the position positionBackImage gave it.
     */
    public void setXScaled( float x )
    {
        label.setX(Positioner.getScaledX(x));
    }
}
