/*
 * Runs repeating back-and-forth animations on one image or label through scene2d actions: either a
 * sliding shake around a resting position or a rotation swing around zero. Each method clears the
 * actor's actions and queues a forever loop of two sine-eased moves plus a counting action. After
 * the requested number of cycles, that action stops the loop, eases the actor back to rest and
 * runs onfinish. shakeCounter is shared by all three methods of one instance, so starting a new
 * shake restarts the count and isShaking reflects only the latest one.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Shaker
{

	private int shakeCounter;
	
	//конечно было бы хорошо, чтобы по окончанию покачивания была анимация автоматически
	//сделанная функция конечно "прыгает", но если входные параметры подобрать скорректировав,
	//то как мне кажется возможно будет достаточно реальным
	public void shakeImage(final MyImage image,float width, float height,float Left,float Top,float shiftLeft, float shiftTop,int times,float delay,final Runnable onfinish)
	{
		// times counts full swings: with times 3 the actor passes both extremes three times, and 0
		// or less still plays one cycle before stopping.
		shakeCounter=times;
		
		Positioner.setPositionImage(image,width,height,Left,Top);
		final float leftPixel=Positioner.getScaledX(Left);
		// The resting y is taken from 1000-height-Top, which turns the top-based offset into a
		// bottom-based one before scaling.
		final float topPixel=Positioner.getScaledY(1000-height-Top);
		float shiftLeftPixel=Positioner.getScaledX(shiftLeft);
		float shiftTopPixel=Positioner.getScaledY(shiftTop);

		final Interpolation interp=Interpolation.sine;
		image.image.clearActions();
		image.image.addAction(Actions.forever(Actions.sequence(Actions.moveTo(leftPixel-shiftLeftPixel,topPixel-shiftTopPixel,delay,interp),Actions.moveTo(leftPixel+shiftLeftPixel,topPixel+shiftTopPixel,delay,interp),new Action(){@Override public boolean act(float delta){
						// Returning true ends this step, so the forever loop restarts the
						// sequence. At zero the loop is cleared instead and replaced by a move
						// back to rest that takes one more delay.
						if(--shakeCounter<=0)
						{
							image.image.clearActions();
							image.image.addAction(Actions.moveTo(leftPixel,topPixel,delay,interp));
							if(onfinish!=null)
								onfinish.run();
						}
						
						return true;
						}
						}
						)));
	}

	public void shakeLabel(final MyLabel label,float width, float height,float Left,float Top,float shiftLeft, float shiftTop,int times,float delay,final Runnable onfinish)
	{
		shakeCounter=times;

		Positioner.setPositionLabel(label,width,height,Left,Top);
		final float leftPixel=Positioner.getScaledX(Left);
		final float topPixel=Positioner.getScaledY(1000-height-Top);
		float shiftLeftPixel=Positioner.getScaledX(shiftLeft);
		float shiftTopPixel=Positioner.getScaledY(shiftTop);

		final Interpolation interp=Interpolation.sine;
		label.label.clearActions();
		label.label.addAction(Actions.forever(Actions.sequence(Actions.moveTo(leftPixel-shiftLeftPixel,topPixel-shiftTopPixel,delay,interp),Actions.moveTo(leftPixel+shiftLeftPixel,topPixel+shiftTopPixel,delay,interp),new Action(){@Override public boolean act(float delta){
					if(--shakeCounter<=0)
					{
						label.label.clearActions();
						label.label.addAction(Actions.moveTo(leftPixel,topPixel,delay,interp));
						if(onfinish!=null)
							onfinish.run();
					}

					return true;
				}
				}
				)));
	}


	public void shakeRotateImage(final MyImage image,float degree,int times,float delay,final Runnable onfinish)
	{
		shakeCounter=times;

		final Interpolation interp=Interpolation.sine;
		image.image.clearActions();
		
		// The first half-length move swings from rest to one side; the loop then alternates
		// between -degree and degree.
		image.image.addAction(Actions.sequence
							  (
							   Actions.rotateTo(degree,delay/2,interp),
							   Actions.forever
							   (
								Actions.sequence
								(
								 Actions.rotateTo(-degree,delay,interp),
								 Actions.rotateTo(degree,delay,interp),
								 new Action(){@Override public boolean act(float delta){
											if(--shakeCounter<=0)
											{
												image.image.clearActions();
												image.image.addAction(Actions.rotateTo(0,delay,interp));
												if(onfinish!=null)
													onfinish.run();
											}

											return true;
										}
										}
								 )
								)
							   ));
	}
	

	public boolean isShaking()
	{
		// Turns false as soon as the final return move starts, not when it ends.
		return shakeCounter>0;
	}

	
}
