/*
 * Draws a circular gauge as a scene2d widget on a square pixmap, sized from the screen height so
 * it stays round, optionally with a fill-coloured ring around it. The pixmap is kept across calls
 * and painted on incrementally. Each setPercentage call disposes the old texture, paints
 * empty-colour radial lines over the arc between the previous and new values, or fills the inner
 * disk when the value is exactly 100, and uploads a fresh texture. Calling init again resets the
 * value to zero and starts a new pixmap.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class PercentageCircle extends Widget {

	
	private float width, height, left, top, bigRadius, radius;
	
	private Texture pixmapTexture;
	private Pixmap pixmap;
	private Color fillColor, emptyColor;
	
	private float percentage;
	/**
	 * Angle in radians added between successive radial lines; a smaller step draws more lines per
	 * sweep.
	 */
	private double angleStep;
	
	public PercentageCircle(float Left, float Top, float Width, Color fillColor, Color emptyColor){
		this(Left,Top,Width, fillColor, emptyColor,true);
	}
		
	
	public PercentageCircle(float Left, float Top, float Width, Color fillColor, Color emptyColor, boolean drawBorder) {
		init(Left, Top, Width, fillColor, emptyColor, drawBorder);
	}
	
	// (re)initializes size, position, colours and the base pixmap
	public void init(float Left, float Top, float Width, Color fillColor, Color emptyColor, boolean drawBorder) {
		this.percentage = 0f;
		this.angleStep = 0.00017453292519943296;
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		this.width =  (int)(screenHeight*Width/1000f);
		this.height = (int)(screenHeight*Width/1000f);
		this.left = (screenWidth*Left/1000f);
		this.top = screenHeight-this.height-(screenHeight*Top/1000f);
		// Radius of the whole gauge: half the side length before it was truncated to whole pixels.
		this.bigRadius = (screenHeight*Width/2/1000f);
		this.radius = this.bigRadius*0.9f;
		this.fillColor = fillColor;
		this.emptyColor = emptyColor;
		
		this.setSize(this.width, this.height);
		this.setPosition(this.left, this.top);
		
	    pixmap = new Pixmap((int)(this.width), (int)(this.height), Pixmap.Format.RGBA8888);
	    if(drawBorder){
			pixmap.setColor(fillColor);
			pixmap.fillCircle((int)this.width/2, (int)this.height/2, (int)this.bigRadius);
			pixmap.setColor(emptyColor);
			pixmap.fillCircle((int)this.width/2, (int)this.height/2, (int)this.radius);
			// The sweep radius shrinks below the 0.9 disk just painted, so radial lines stay well
			// inside it and the fill-coloured ring is never painted over.
			this.radius = this.bigRadius*0.7f;
	    } else {
	    	this.radius = this.bigRadius;
	    }
		pixmapTexture = new Texture(pixmap);	
	}
	
	
	public float getPercentage() {
		return this.percentage;
	}
	
	public void setPercentage(float percentage) {
		pixmapTexture.dispose();
		
		// Only negative values are raised; nothing caps values above 100.
		if(percentage<0){
			percentage = 0;
		}
		
		if(percentage==100f){
			pixmap.setColor(this.fillColor);
			pixmap.fillCircle((int)this.width/2, (int)this.height/2, (int)radius);
		}else {
			double startAngle,endAngle,angle;
			
			// sweep from the previous percentage to the new one, drawing radial lines
			pixmap.setColor(this.emptyColor);
			// Degrees are 90 plus 3.6 per missing percent; since pixmap y points down, going from
			// 100 to 75 sweeps from 90 to 180 degrees, from the top of the circle clockwise to its
			// right side.
			startAngle = (90+(100-this.percentage)*3.6f)*Math.PI/180.0;
			endAngle = (90+(100-percentage)*3.6f)*Math.PI/180.0;
			angle = startAngle;
			double x,y;
			
			// The do-while always draws once; when the new value is not below the old one the end
			// angle is not past the start, so only that line and the closing line are drawn.
			do {
				x = this.width/2-Math.cos(angle)*radius;
				y = this.height/2-Math.sin(angle)*radius;
				pixmap.drawLine((int)this.width/2, (int)this.height/2, (int)x, (int)y);
				angle = angle + angleStep;
			}while(angle<=endAngle);
			// One more line at the first angle past the end, so the arc reaches the end angle
			// despite the step size.
			x = this.width/2-Math.cos(angle)*radius;
			y = this.height/2-Math.sin(angle)*radius;
			pixmap.drawLine((int)this.width/2, (int)this.height/2,  (int)x, (int)y);
		}
		pixmapTexture = new Texture(pixmap);
		
		// Stored only after drawing, because the sweep starts from the previous value.
		this.percentage = percentage;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		// Only the widget's own alpha is applied; parentAlpha is not used.
		batch.setColor(1f, 1f, 1f, this.getColor().a);
		batch.draw(pixmapTexture, getX(), getY(), width, height);
		
	}

}
