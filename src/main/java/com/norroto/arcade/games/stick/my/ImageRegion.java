/*
 * Draws a rectangle cut from a texture into a screen rectangle as a scene2d widget. setRegion
 * takes both rectangles in thousandths of the screen and of the texture, converts them to pixels
 * and texels, and sets the widget's bounds. draw then blits that source area into those bounds.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

//section of an image utility class -> sprite

public class ImageRegion extends Widget
{
	private Texture texture;
	
	private float width = 0;
	private float height = 0;
	private float left = 0;
	private float top = 0;

	private int srcX = 0;
	private int srcY = 0;
	private int srcLeft = 0;
	private int srcTop = 0;

	public ImageRegion(Texture texture)
	{
		this.texture = texture;
	}
	
	public void setTexture(Texture texture)
	{
		this.texture = texture;
	}
	
	/**
	 * Target values are thousandths of the screen, with top measured down from the top edge, and
	 * source values are thousandths of the texture. Example: on a 1080×1920 screen, width 500,
	 * height 100, top 50 give 540×192 at y = 1920 − 192 − 96 = 1632.
	 */
	public void setRegion(
			float width, float height, 
			float left, float top, 
			float sourceWidth, float sourceHeight,
			float sourceLeft, float sourceTop)
	{
		int textureWidth = texture.getWidth();
		int textureHeight = texture.getHeight();
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();

		this.width = screenWidth * width / 1000f;
		this.height = screenHeight * height / 1000f;
		this.left = screenWidth * left / 1000f;
		this.top = screenHeight - this.height - screenHeight * top / 1000f;
		
		// Source values are truncated to whole texels.
		srcX = (int)(textureWidth * sourceWidth / 1000f);
		srcY = (int)(textureHeight * sourceHeight / 1000f);
		srcLeft = (int)(textureWidth * sourceLeft / 1000f);
		srcTop = (int)(textureHeight * sourceTop / 1000f);

		setSize(this.width, this.height);
		setPosition(this.left, this.top);
	}
	
	@Override
	public void layout() {}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		validate();
		
		// Uses the smaller of the widget's own alpha and the parent's alpha.
		float alpha = getColor().a;
		if (!(alpha < parentAlpha))
			alpha = parentAlpha;
		batch.setColor(1f, 1f, 1f, alpha);
		
		// srcLeft and srcTop are the texel origin in the texture, and srcX and srcY are the texel
		// size to copy.
		batch.draw(texture,
				getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation(),
				srcLeft, srcTop, srcX, srcY,
				false, false);
	}
}
