/*
 * Shows a blocking overlay, either a full-area backdrop with a spinning image or the backdrop
 * alone, while the back action is turned off. It later restores the back state saved when the
 * overlay appeared. Visibility changes are posted to the UI thread, while the flags change at once
 * on the calling thread.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

public class Wait {
	private static boolean backEnabledBeforeWait;
	// set at once by show, before the posted runnable makes the overlay visible
	private static boolean shown;
	private static MyImage backImage;
	private static MyImage waitImage;
	public static void init(final Group group) {
		float height = 200;
		float width = height * Positioner.getScaledYX();
		backImage = Positioner.Image(group, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
		waitImage = Positioner.Image(group, "common/wait.png", width, height, 500 - width / 2, 500 - height / 2,
				Scaling.fit);
		// With the origin at the image centre, the endless rotation spins in place.
		waitImage.image.setOrigin
				(Positioner.getScaledX(width / 2), Positioner.getScaledY(height / 2));
		waitImage.setVisible(false);

		// hide restores this captured value, so init leaves the back state as it found it.
		backEnabledBeforeWait = Back.isBackEnabled();
		Wait.hide();
	}
	public static void show() {
		// The guard keeps a second show from saving the already disabled back state as the one to
		// restore.
		if (!shown) {
			shown = true;
			backEnabledBeforeWait = Back.isBackEnabled();
            Back.enableBack(false);
			Gdx.app.postRunnable(new Runnable() { //must run in UI thread
				@Override
				public void run() {
					backImage.image.setVisible(true);
					waitImage.image.setVisible(true);
					waitImage.image.addAction(Actions.forever(Actions.rotateBy(360, 1)));
				}
			});
		}
	}

	public static void showEmpty() {
		if (!shown) {
			shown = true;
			backEnabledBeforeWait = Back.isBackEnabled();
			Back.enableBack(false);
			Gdx.app.postRunnable(new Runnable() { //must run in UI thread
				@Override
				public void run() {
					backImage.image.setVisible(true);
				}
			});
		}
	}

	/**
	 * The scheduled hide runs after the delay even if another show started in between.
	 */
	public static void showEmpty(float seconds) {
		showEmpty();
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				hide();
			}
		}, seconds);
	}

	public static void hide() {
		shown = false;
		Back.enableBack(backEnabledBeforeWait);
		Gdx.app.postRunnable(new Runnable() { //must run in UI thread
			@Override
			public void run() {
				// Removes the forever rotation added by show, so repeated shows do not stack
				// rotations.
				waitImage.image.clearActions();
				backImage.image.setVisible(false);
				waitImage.image.setVisible(false);
			}
		});
	}
}
