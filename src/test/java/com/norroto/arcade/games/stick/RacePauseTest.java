/*
 * Checks in a race that the pause stops the bots, that resuming sets them going, that a pause
 * during the player's freeze leaves the bots frozen, and that the pause's home button leaves the
 * race. One freeze is saved before the launch so the double tap has one to use. The bot's state is
 * captured on entering the pause and compared after 1.5 seconds.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RacePauseTest {

	@Test
	public void pauseStopsTheRaceResumeGoesOnAndHomeLeaves() throws Exception {
		freshSaves();
		PrefManager.setFreeze(1);
		launch();
		openRaceMenu();
		tapRace();
		// Waits until the countdown label is gone and the stick can grow.
		waitFor("the start", 15, () -> Main.racer.canStick && !Main.racer.countDownLabel.label.isVisible());
		Thread.sleep(1500);
		// The pause button sits near the top right corner, at 970 by 30 thousandths.
		tapAt(970, 30);
		waitFor("the pause", 5, () -> Main.racePauseGroup.isVisible());
		// Cloned, so later changes to the map's array can't change the values kept here.
		int[] platforms = onRender(() -> Main.racer.map.playerPlatforms.clone());
		float botX = onRender(() -> Main.racer.bots[0].hero.hero.getX());
		Thread.sleep(1500);
		// A delta of 0 asks for exactly the same x while paused.
		assertEquals(botX, onRender(() -> Main.racer.bots[0].hero.hero.getX()), 0);
		// The first bot's platform must equal the value the map held at index 1 when the pause
		// began.
		assertEquals(platforms[1], (int) onRender(() -> Main.racer.bots[0].platform.currentPlatform.get()));

		tap(onRender(() -> find(Main.racePauseGroup, Main.textureManager.getTexture("texture/buttonbackx2"))));
		waitFor("the race again", 5, () -> !Main.racePauseGroup.isVisible());
		// Either a new x or a new platform shows that the bot moves again.
		waitFor("the bots moving", 10, () -> Main.racer.bots[0].hero.hero.getX() != botX
				|| Main.racer.bots[0].platform.currentPlatform.get() != platforms[1]);

		// a pause during the player's freeze leaves the bots frozen until its bar runs out
		waitFor("the stick", 10, () -> Main.racer.canStick);
		// Two short holds 60 ms apart make the double tap that uses the freeze.
		hold(40);
		Thread.sleep(60);
		hold(40);
		// The saved freeze count falling to 0 shows the freeze was used.
		waitFor("the freeze", 5, () -> PrefManager.getFreeze() == 0);
		tapAt(970, 30);
		waitFor("the pause", 5, () -> Main.racePauseGroup.isVisible());
		tap(onRender(() -> find(Main.racePauseGroup, Main.textureManager.getTexture("texture/buttonbackx2"))));
		waitFor("the race again", 5, () -> !Main.racePauseGroup.isVisible());
		Group freeze = field(Main.racer, "freezeGroup");
		// After resuming, the freeze bar still shows and the bot is still frozen.
		assertTrue(onRender(() -> freeze.isVisible() && Main.racer.bots[0].hero.isHeroFreezed()));

		tapAt(970, 30);
		waitFor("the pause", 5, () -> Main.racePauseGroup.isVisible());
		// Generic.buttonBackTexture is the home button, unlike the resume button's buttonbackx2.
		tap(onRender(() -> find(Main.racePauseGroup, Generic.buttonBackTexture)));
		waitFor("out of the race", 10, () -> !Main.raceGroup.isVisible() && !Main.racePauseGroup.isVisible());
	}
}
