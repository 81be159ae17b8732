/*
 * Draws a segmented bar widget, sized in thousandths of the screen, whose colour runs from red at
 * zero to green at full. Each setPercentage call disposes the previous texture and paints a new
 * one with gap-separated segments covering the chosen fraction of the width.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class PercentageImage extends Widget {
	
	private float width, height, left, top, step;
	
	private Texture pixmapTexture; 
	
	private int percentage = 0; 
	
	public PercentageImage(float Width, float Height, float Left, float Top) {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		this.width =  (int)(screenWidth*Width/1000f);
		this.height = (int)(screenHeight*Height/1000f);
		this.left =   (screenWidth*Left/1000f);
		this.top = screenHeight-this.height-(screenHeight*Top/1000f);
		// Each segment is a twentieth of the bar wide, and a new one starts every 1.3 steps,
		// leaving gaps.
		step = this.width/20;
		this.setSize(this.width, this.height);
		this.setPosition(this.left, this.top);
		
	    	Pixmap pixmap;
		pixmap = new Pixmap((int)(this.width), (int)(this.height), Pixmap.Format.RGBA8888);
		pixmapTexture = new Texture(pixmap);
		pixmap.dispose();
	}
	
	public int getPercentage() {
		return this.percentage;
	}
	
	public void setPercentage(int percentage) {
		this.percentage = percentage;
		
		pixmapTexture.dispose();

		Pixmap pixmap;
		pixmap = new Pixmap((int)(this.width), (int)(this.height), Pixmap.Format.RGBA8888);
		float w = this.width*percentage/100f;
		
		float x,y, wl;
		x = 0;
		y = 0;
		
		// The colour follows the filled fraction; at 50 percent it is (0.5, 0.5, 0).
		pixmap.setColor(1-w/this.width, w/this.width,0,1);
		
		// draw separated segments up to the filled width
		wl = step;
		// E.g. width 200 at 50 percent: step 10 and w 100, segments start at 0, 13, 26 up to 91,
		// the last is cut to 9 pixels, and the loop ends at x 104.
		while(x<=w){
			if((x+wl)>w){
				wl = w-x;
			}
			pixmap.fillRectangle((int)x, (int)y, (int)wl, (int)(this.height));
			x=x+step*1.3f;
		}
		
		pixmapTexture = new Texture(pixmap);
		pixmap.dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		batch.setColor(1f, 1f, 1f, this.getColor().a);
		batch.draw(pixmapTexture, getX(), getY(), width, height);
		
	}

}
