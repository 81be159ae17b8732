/*
 * Renders a horizontal fill bar as a scene2d widget whose size and position are given in
 * thousandths of the screen, with the top offset measured down from the screen's top edge. The
 * constructor sizes the widget and makes a blank texture. Each setPercentage call disposes that
 * texture and paints a new one, so colours and the threshold must be set before the percentage
 * they should affect. The fill colour blends from the empty colour toward the full colour as the
 * value rises to the threshold and stays at the full colour above it.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class Percentage extends Widget {

	
	private float width, height, left, top;
	
	private float emptyR, emptyG, emptyB, fullR, fullG, fullB;
	/**
	 * Values above this percentage use the full colour unchanged; its setter keeps it within 0 to
	 * 100.
	 */
	private int colorChangeThreshold = 100;
	private int percentage = 0; 
	
	private Color backColor;

	private Texture pixmapTexture; 
	
	public Percentage(float Width, float Height, float Left, float Top) {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		// Width and height are truncated to whole pixels so the pixmap matches the drawn size;
		// e.g. a 1280-pixel-wide screen with Width 250 gives 320.
		this.width =  (int)(screenWidth*Width/1000f);
		this.height = (int)(screenHeight*Height/1000f);
		this.left =   (screenWidth*Left/1000f);
		// libGDX y grows upward, so the bottom edge is the screen height minus the top offset and
		// the bar's own height.
		this.top = screenHeight-this.height-(screenHeight*Top/1000f);
		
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
	
	public void setColorChangeThreshold(int changeAt){
		if(changeAt>100){
			changeAt = 100;
		}
		if(changeAt<0){
			changeAt = 0;
		}
		this.colorChangeThreshold = changeAt;
	}
	
	public void setEmptyColor(float R, float G, float B){
		this.emptyR = R;
		this.emptyG = G;
		this.emptyB = B;
	}
	
	public void setFullColor(float R, float G, float B){
		this.fullR = R;
		this.fullG = G;
		this.fullB = B;
	}
	
	public void setBackColor(float R, float G, float B){
		this.backColor = new Color(R,G,B,1f);
	}
	
	public void setBackColor(Color color){
		this.backColor = color;
	}
	
	public void setPercentage(int percentage) {
		
		if(percentage>100){
			percentage = 100;
		}
		if(percentage<0){
			percentage = 0;
		}
		this.percentage = percentage;
		
		pixmapTexture.dispose();

		Pixmap pixmap;
		pixmap = new Pixmap((int)(this.width), (int)(this.height), Pixmap.Format.RGBA8888);
		// Filled length in pixels; e.g. width 320 at 25 percent fills 80.
		float w = this.width*percentage/100f;
		
		pixmap.setColor(this.backColor);
		pixmap.fillRectangle(0, 0, (int)(this.width), (int)(this.height));
		float R;
		float G;
		float B;
		// With threshold 50 and percentage 25, each channel is (full*25 + empty*25)/50, the
		// midpoint of the two colours; at percentage 50 it already equals the full colour.
		if(percentage>this.colorChangeThreshold){
			R = this.fullR;
			G = this.fullG;
			B = this.fullB;
		} else {
			// blend linearly from the empty colour to the full colour up to the threshold
			R = (this.fullR * percentage + this.emptyR*(this.colorChangeThreshold-percentage))/this.colorChangeThreshold;
			G = (this.fullG * percentage + this.emptyG*(this.colorChangeThreshold-percentage))/this.colorChangeThreshold;
			B = (this.fullB * percentage + this.emptyB*(this.colorChangeThreshold-percentage))/this.colorChangeThreshold;
		}
		pixmap.setColor(R, G, B,1);
		pixmap.fillRectangle(0, 0, (int)(w), (int)(this.height));
		pixmapTexture = new Texture(pixmap);
		pixmap.dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		// Takes the smaller of the widget's own alpha and the parent's; e.g. 0.8 and 0.5 give 0.5.
		float alpha = this.getColor().a;
        if (!(alpha < parentAlpha)){
            alpha = parentAlpha;
        }
        batch.setColor(1f, 1f, 1f, alpha);
		batch.draw(pixmapTexture, getX(), getY(), width, height);
		
	}

}
