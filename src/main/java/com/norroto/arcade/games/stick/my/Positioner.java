/*
 * Converts layout values given in thousandths of the screen into pixel bounds for scene2d actors,
 * and builds positioned images, labels, text fields and tables from them. Top values count down
 * from the screen's top edge and become libGDX's bottom-up y by subtracting the top offset and the
 * height from the screen height. The move and shake helpers queue action sequences on the wrapped
 * actor and run their callbacks from inside that chain. Screen size is read from Gdx.graphics on
 * each call, except for the height-to-width ratio, which is cached.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class Positioner {

	/**
	 * Cached screen height divided by width; zero means it has not been computed yet.
	 */
	static float scaledYX = 0;
	
	/**
	 * E.g. on a 1280-pixel-wide screen, 500 maps to 640 pixels.
	 */
	public static float getScaledX(float X){
		int screenWidth = Gdx.graphics.getWidth();
		return screenWidth*X/1000f;
	}
	
	public static float getScaledY(float Y){
		int screenHeight = Gdx.graphics.getHeight();
		return screenHeight*Y/1000f;
	}
	
	/**
	 * Inverse of getScaledX: 640 pixels on a 1280-wide screen gives 500.
	 */
	public static float getPixelToX(float X){
		int screenWidth = Gdx.graphics.getWidth();
		return 1000f*X/screenWidth;
	}
	
	public static float getPixelToY(float Y){
		int screenHeight = Gdx.graphics.getHeight();
		return 1000f*Y/screenHeight;
	}
	
	
	/**
	 * Computed on the first call and reused afterwards, so later changes to the screen size do not
	 * alter it.
	 */
	public static float getScaledYX(){
		if(scaledYX==0){
			float screenWidth = Gdx.graphics.getWidth();
			float screenHeight = Gdx.graphics.getHeight();
			scaledYX = screenHeight/screenWidth;
		}
		return scaledYX;
	}
	
	public static void setPositionImage(MyImage image, float Width, float Height, float Left, float Top) {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		float height = screenHeight*Height/1000f;
		float width = screenWidth*Width/1000f;
		float left = screenWidth*Left/1000f;
		float top = screenHeight*Top/1000f;
		float bottom = screenHeight-top-height;
		
		image.image.setBounds(left, bottom, width, height);
		// Origin at the top centre of the image, in its local coordinates.
		image.image.setOrigin(width/2, height);
	}
	
	
	public static MyImage Image(Group group, String file, float Width, float Height, float Left, float Top, Scaling scale) {
		// The image's bounds are then set from the requested per-mille values by setPositionImage.
		MyImage image = new MyImage(group, file, 100, 100, 0, 0, scale);
		Positioner.setPositionImage(image, Width, Height, Left, Top);
		return image;
	}
	
	public static MyImage Image(Group group, Texture texture, float Width, float Height, float Left, float Top, Scaling scale) {
		MyImage image = new MyImage(group, texture, 100, 100, 0, 0, scale);
		Positioner.setPositionImage(image, Width, Height, Left, Top);
		return image;
	}
	
	public static MyImage Image(Group group, TextureRegion texture, float Width, float Height, float Left, float Top, Scaling scale) {
		MyImage image = new MyImage(group, texture, 100, 100, 0, 0, scale);
		Positioner.setPositionImage(image, Width, Height, Left, Top);
		return image;
	}
	
	
	public static MyImage Image(Group group, Texture texture, float Width, float Height, float Left, float Top, Scaling scale, final Runnable onClick) {
		MyImage image = new MyImage(group, texture, 100, 100, 0, 0, scale);
		Positioner.setPositionImage(image, Width, Height, Left, Top);
		if(onClick!=null){
			image.image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {

					// postRunnable defers the callback to the application's rendering thread
					// before a following frame instead of running it inside the input handler.
					Gdx.app.postRunnable(onClick);

				}
			});
			
		}
		return image;
	}
	
	public static MyImage ImageMidPointAndHeight(Group group, Texture texture, float height, float LeftPoint, float TopPoint, Scaling scale) {
		MyImage image = new MyImage(group, texture, 100, 100, 0, 0, scale);
		// Heights scale by screen height and widths by screen width, so multiplying by
		// height/width keeps equal pixel lengths; e.g. on 1920 by 1080, height 100 is 108 pixels
		// and width 56.25 is also 108 pixels before the texture ratio is applied.
		float Width = height*Positioner.getScaledYX()*Misc.getTextureRatio(texture);
		// Shifting by half the size makes the given point the image's centre.
		Positioner.setPositionImage(image, Width, height, LeftPoint-Width/2, TopPoint-height/2);
		return image;
	}
	
	/**
	 * The per-mille values also go to the MyLabel constructor, then setPositionLabel sets the
	 * pixel bounds; this overload passes true for fitWidth.
	 */
	public static MyLabel Label(Group group, String text, float Width, float Height, float Left, float Top, float FontHeight, int align, Color color) {
		MyLabel label = new MyLabel(group, text, Width, Height, Left, Top, FontHeight, align, color, true);
		setPositionLabel(label, Width, Height, Left, Top);
		return label;
	}

	public static MyLabel Label(Group group, BitmapFont font, String text, float Width, float Height, float Left, float Top, float FontHeight, int align, Color color) {
		MyLabel label = new MyLabel(group, font, text, Width, Height, Left, Top, FontHeight, align, color, true);
		setPositionLabel(label, Width, Height, Left, Top);
		return label;
	}
	
	public static MyLabel Label(Group group, BitmapFont font, String text, float Width, float Height, float Left, float Top, float FontHeight, int align, Color color, boolean fitWidth) {
		MyLabel label = new MyLabel(group, font, text, Width, Height, Left, Top, FontHeight, align, color, fitWidth);
		setPositionLabel(label, Width, Height, Left, Top);
		return label;
	}
	
	
	public static void setPositionLabel(MyLabel lbl, float Width, float Height, float Left, float Top) {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		float height = screenHeight*Height/1000f;
		float width = screenWidth*Width/1000f;
		float left = screenWidth*Left/1000f;
		float top = screenHeight*Top/1000f;
		float bottom = screenHeight-top-height;
		
		lbl.label.setBounds(left, bottom, width, height);
		// The label keeps its size in per-mille units truncated to integers, not pixels, and its
		// current text is set again after these fields change.
		lbl.width = (int)Width;
		lbl.height = (int)Height;
		lbl.setText(lbl.text);
	}
	
	public static void setPositionLabelWithBackGround(LabelWithBackGround lbl, float Width, float Height, float Left, float Top) {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		float height = screenHeight*Height/1000f;
		float width = screenWidth*Width/1000f;
		float left = screenWidth*Left/1000f;
		float top = screenHeight*Top/1000f;
		float bottom = screenHeight-top-height;
		
		lbl.label.setBounds(left, bottom, width, height);
		lbl.width = (int)Width;
		lbl.height = (int)Height;
		lbl.left =  (int)Left;
		lbl.top =  (int)Top;
		lbl.setText(lbl.text);
		// Called last so it sees the updated size and position fields.
		lbl.positionBackImage();
	}
	
	/**
	 * Same per-mille conversion as setPositionImage, applied to the group's bounds.
	 */
	public static void setPositionGroup(Group group, float Width, float Height, float Left, float Top) {
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		float height = screenHeight*Height/1000f;
		float width = screenWidth*Width/1000f;
		float left = screenWidth*Left/1000f;
		float top = screenHeight*Top/1000f;
		float bottom = screenHeight-top-height;
		
		group.setBounds(left, bottom, width, height);
	}
	
	public static Table createTable(float Width, float Height, float Left, float Top) {
		Table table = new Table();
		
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		float height = screenHeight*Height/1000f;
		float width = screenWidth*Width/1000f;
		float left = screenWidth*Left/1000f;
		float top = screenHeight*Top/1000f;
		float bottom = screenHeight-top-height;
		
		table.setBounds(left, bottom, width, height);
		
		return table;
	}

	public static Table createTable(float Width,float Height) {
		Table table = new Table();
		
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		
		float height = screenHeight*Height/1000f;
		float width = screenWidth*Width/1000f;

		// Placed at the parent's origin, its bottom-left corner.
		table.setBounds(0, 0, width, height);
		return table;
	}
	
	public static Image getImage(String file) {
		// Each call loads a new Texture from the file.
		return new Image(new Texture(file));
	}
	
	
	public static void moveImage(final MyImage image, float Width, float Height, float LeftFrom, float TopFrom, float LeftTo, float TopTo, float duration, final Runnable onFinish){
		setPositionImage(image, Width, Height, LeftFrom, TopFrom);
		
		// Target y in pixels from the bottom, the same bottom edge setPositionImage computes from
		// Height and TopTo.
		final float left = getScaledX(LeftTo); 
		final float top = getScaledY( 1000-Height-TopTo);
		
		final float currentLeft = getScaledX(LeftFrom);
		final float currentTop = getScaledY( 1000-TopFrom-Height);
		
		// Centre origin replaces the top-centre origin set by setPositionImage above.
		image.image.setOrigin(Align.center);
		// The first half of the duration eases in to the midpoint and the second eases out to the
		// target; e.g. LeftFrom 0 to LeftTo 500 passes 250 at half time. The final action returns
		// true, so it ends in the same frame it runs onFinish.
		image.image.addAction(Actions.sequence(
				Actions.moveTo((currentLeft+left)/2, (top+currentTop)/2, duration/2, Interpolation.sineIn),
				Actions.moveTo(left, top, duration/2, Interpolation.sineOut),
				new Action() {
					@Override
					public boolean act(float delta) {
						if(onFinish!=null){
							onFinish.run();
						}
						return true;
					}
				}

				
		));
	}
	
	/**
	 * Starts from wherever the image is now, with one eased move over the full duration.
	 */
	public static void moveImage(final MyImage image, float Width, float Height, float LeftTo, float TopTo, float duration, final Runnable onFinish){
		final float left = getScaledX(LeftTo); 
		final float top = getScaledY(1000-Height-TopTo);		
		
		image.image.setOrigin(Align.center);
		image.image.addAction(Actions.sequence(
				Actions.moveTo(left, top, duration, Interpolation.sineOut),
				new Action() {
					@Override
					public boolean act(float delta) {
						if(onFinish!=null){
							onFinish.run();
						}
						return true;
					}
				}

				
		));
	}
	
	/**
	 * The per-mille values are passed straight to the MyTextField constructor.
	 */
	public static MyTextField TextField(Group group, float Width, float Height, float Left, float Top, float FontHeight, Color color) {
		return new MyTextField(group, Width, Height, Left, Top, FontHeight, color);
	}
	
	public static void shakeImage(final MyImage image, float Width, float Height, float Left, float Top, 
			float shakeX, float shakeY, int times, 
			final float duration,	 final Runnable onfinish){
		// each call counts its own cycles
		final int[] shakeImageCounter = {times};
		setPositionImage(image, Width, Height, Left, Top);
		final float leftPixel     = getScaledX(Left);
		final float topPixel      = getScaledY( 1000-Height-Top);
		final float shakePixelX =	getScaledX(shakeX);
		final float shakePixelY = getScaledY(shakeY);
		final Interpolation interpolation = Interpolation.sine;
		
		// Each cycle moves to the rest position minus the offset, then plus it, so the full swing
		// is twice shakeX and shakeY in pixels.
		image.image.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(leftPixel-shakePixelX, topPixel-shakePixelY, duration, interpolation),
				Actions.moveTo(leftPixel+shakePixelX, topPixel+shakePixelY, duration, interpolation),
				new Action() {
					@Override
					public boolean act(float delta) {
						// A one-element array lets the anonymous action change the count; with
						// times 3 the image swings three times, and times of zero or less still
						// runs one cycle.
						shakeImageCounter[0]--;
						if(shakeImageCounter[0]<=0){
							// Clearing removes the forever loop, this action included, then a
							// single move eases back to rest; onfinish runs at once, not after
							// that return move.
							image.image.clearActions();
							image.image.addAction(Actions.moveTo(leftPixel, topPixel, duration, interpolation));
							if(onfinish!=null)
								onfinish.run();
						}
						return true;
					}
				}

				
		)));
	}
	
	
	public static void shakeLabel(final MyLabel label, float Width, float Height, float Left, float Top, 
			float shakeX, float shakeY, int times,
			final float duration
			){
		// Same cycle as shakeImage with its own counter but no completion callback; after the last
		// cycle the label eases back to its rest position.
		final int[] shakeLabelCounter = {times};
		setPositionLabel(label, Width, Height, Left, Top);
		final float leftPixel     = getScaledX(Left);
		final float topPixel      = getScaledY( 1000-Height-Top);
		final float shakePixelX =	getScaledX(shakeX);
		final float shakePixelY = getScaledY(shakeY);
		final Interpolation interpolation = Interpolation.sine;
		label.label.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(leftPixel-shakePixelX, topPixel-shakePixelY, duration, interpolation),
				Actions.moveTo(leftPixel+shakePixelX, topPixel+shakePixelY, duration, interpolation),
				new Action() {
					@Override
					public boolean act(float delta) {
						shakeLabelCounter[0]--;
						if(shakeLabelCounter[0]<=0){
							label.label.clearActions();
							label.label.addAction(Actions.moveTo(leftPixel, topPixel, duration, interpolation));
						}
						return true;
					}
				}

				
		)));
	}
	
}
