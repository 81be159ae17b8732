/*
 * Holds the state for a horizontally wrapping strip of a texture. The constructor maps the strip's
 * screen rectangle from thousandths of the screen, and changeOffsetBy scrolls it.
 * detectCoordinates splits the visible span into the part before the texture's right edge and the
 * part that wraps round to its start.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

//section of an image utility class -> sprite

public class InfiniteImage extends Widget
{
	private Texture texture;
	
	private float width;
	private float height;
	private float left;
	private float top;

	private float offset;
	private float scale;

	private int firstPartStartX;
	private int firstPartSize;
	private int secondPartSize;
	private int textureHeight;
	private int textureWidth;

	public InfiniteImage(Texture texture, float width, float height, float left, float top)
	{
		this.texture = texture;
		textureWidth = texture.getWidth();
		textureHeight = texture.getHeight();
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();

		this.width = screenWidth * width / 1000f;
		this.height = screenHeight * height / 1000f;
		this.left = screenWidth * left / 1000f;
		this.top = screenHeight - this.height - screenHeight * top / 1000f;

		setSize(this.width, this.height);
		setPosition(this.left, this.top);

		offset = 0;
		// Texels per screen pixel, taken from the height, so the texture fills the strip's height.
		scale = textureHeight / this.height;

		detectCoordinates();
	}
	
	/**
	 * change is in thousandths of the texture width; the offset keeps growing and is wrapped in
	 * detectCoordinates.
	 */
	public void changeOffsetBy(float change)
	{
		offset += textureWidth * change / 1000f;
		detectCoordinates();
	}

	/**
	 * The cast applies to offset before the modulo. Example: textureWidth 1024, offset 800,
	 * visible span 600 texels gives a first part of 224 texels from x 800 and a second part of 376
	 * from x 0.
	 */
	private void detectCoordinates()
	{
		secondPartSize = 0;
		firstPartStartX = (int) offset % textureWidth;
		firstPartSize = textureWidth - firstPartStartX;

		if (firstPartSize >= width * scale)
			firstPartSize = (int)(width * scale);
		else
			secondPartSize = (int)(width * scale - firstPartSize);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
	}
}
