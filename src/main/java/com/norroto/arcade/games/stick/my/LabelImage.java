/*
 * Lays out an image and a label side by side inside one box in Positioner units. setText measures
 * the label's realWidth and places both according to the alignment and imageBeforeText, with the
 * image centred vertically in the box. setY and setImageSize change the inputs, but only setText
 * moves the actors.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class LabelImage
{
    public MyImage image;
    public MyLabel label;

    private float width;
    private float height;
    private float imageWidth;
    private float imageHeight;
    private float left;
    private float top;
    private int align;
    private boolean imageBeforeText;
	
	/**
	 * The label gets the box width minus the image width, and the box values are kept for later
	 * layouts.
	 */
	public LabelImage(
			Group group,
			float width,            
			float height, 
			float left,             
			float top,              
	        BitmapFont font, 
	        float fontHeight, 
	        Color fontColour, 
	        Texture imageTexture, 
	        float imageWidth, 
	        float imageHeight, 
	        Scaling scale, 
	        int align,
	        boolean imageBeforeText)
	{
		image = Positioner.Image(group, imageTexture, imageWidth, imageHeight, left, top, scale);
		label = Positioner.Label(group, font, "", width - imageWidth, height, left, top, fontHeight, align, fontColour);
		
		this.width = width;
		this.imageWidth = imageWidth;
		this.left = left;
		this.top = top;
		this.height = height;
		this.imageHeight = imageHeight;
		this.align = align;
		this.imageBeforeText = imageBeforeText;
	}

    /**
     * Moves the box and re-lays out with the current text.
     */
    public void setY(float y)
    {
        top = y;
        setText(label.text);
    }

    /**
     * Takes effect at the next setText.
     */
    public void setImageSize(float width, float height)
    {
        this.imageWidth = width;
        this.imageHeight = height;
    }

	/**
	 * Resets the label to its full available width before setting the text. Only Align.center,
	 * left and right are handled exactly, so any other value leaves the label at the reset
	 * position and the image where it was.
	 */
	public void setText(CharSequence text)
	{
		Positioner.setPositionLabel(label, width - imageWidth, height, 0, 0);
		
		label.setText(text);
		if (imageBeforeText)
	    {
	        if (align == Align.center)
	        {
	            // Centres image plus text. Example: box 400, realWidth 200, image 50 gives shift
	            // 75, so the image is at left + 75 and the label at left + 125.
	            float shift = (width - label.realWidth - imageWidth) / 2f;
	            Positioner.setPositionLabel(label, label.realWidth, height, left + shift + imageWidth, top);
	            Positioner.setPositionImage(image, imageWidth, imageHeight, left + shift, top +(height - imageHeight) / 2f);
	        }
	        else if (align == Align.left)
	        { 
	            Positioner.setPositionImage(image, imageWidth, imageHeight, left, top + (height - imageHeight) / 2f);
	            Positioner.setPositionLabel(label, width - imageWidth, height, left + imageWidth, top);
	        }
	        else if (align == Align.right)
	        { 
	            // The image sits just left of right-aligned text that ends at the box's right
	            // edge.
	            Positioner.setPositionImage(image, imageWidth, imageHeight, left + width - imageWidth - label.realWidth, top + (height - imageHeight) / 2f);
	            Positioner.setPositionLabel(label, width - imageWidth, height, left + imageWidth, top);
	        }
	    }
	    else
	    {
	        if (align == Align.center)
	        {
	            // Same centring with the text first and the image right after it.
	            float shift = (width - label.realWidth - imageWidth) / 2f;
	            Positioner.setPositionLabel(label, label.realWidth, height, left + shift, top);
	            Positioner.setPositionImage(image, imageWidth, imageHeight, left + shift + label.realWidth, top + (height - imageHeight) / 2f);
	        }
	        else if (align == Align.left)
	        { 
	            Positioner.setPositionImage(image, imageWidth, imageHeight, left + label.realWidth, top + (height - imageHeight) / 2f);
	            Positioner.setPositionLabel(label, width - imageWidth, height, left, top);
	        }
	        else if (align == Align.right)
	        { 
	            Positioner.setPositionImage(image, imageWidth, imageHeight, left + width - imageWidth, top + (height - imageHeight) / 2f);
	            Positioner.setPositionLabel(label, width - imageWidth, height, left, top);
	        }
	    }
	}
	
	public void setVisible(boolean isVisible)
	{
	    image.setVisible(isVisible);
	    label.setVisible(isVisible);
	}

    public void setTouchable(Touchable touchable)
    {
        image.image.setTouchable(touchable);
        label.label.setTouchable(touchable);
    }
}
