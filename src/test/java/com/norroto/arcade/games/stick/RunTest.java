/*
 * Follows a first run with its tutorial hints. The first hint asks to hold, and a landing raises
 * the shown score, labels the platform 1 and turns the hint to the passing one. On the walk to
 * platform 2, a tap flips the hero under the stick and a second tap flips it back. A miss then
 * ends the run on the score screen, with the platform count still at 2.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyLabel;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RunTest {

	/**
	 * Reads the tutorial hint label's current text, which the test compares with the string
	 * LanguageManager gives for each step.
	 */
	private static String hint() throws Exception {
		return Player.<MyLabel>field(Main.gamer, "firstHelpText").label.getText().toString();
	}

	@Test
	public void holdAndLetGoLandsTheHeroTapsFlipItAndAMissEndsTheRun() throws Exception {
		start();
		playSingle();
		assertEquals(LanguageManager.getInstance().getString("holdfinger"), onRender(RunTest::hint));

		land();
		int score = shownScore();
		assertTrue(String.valueOf(score), score > 0);
		assertEquals(String.valueOf(score), String.valueOf(onRender(() -> Main.gamer.score.get())));
		waitFor("the platform count", 5, () -> Main.gamer.platform.platformLabels[Main.gamer.platform.standingPlatformIndex].label.getText().toString().equals("1"));
		waitFor("the passing hint", 5, () -> LanguageManager.getInstance().getString("whilepassing").equals(hint()));

		hold(100);
		// hold(100) followed by a 300 ms pause must leave the hero on platform 1.
		Thread.sleep(300);
		assertEquals(1, (int) onRender(() -> Main.gamer.platform.currentPlatform.get()));

		dropStick(true);
		waitFor("the walk", 5, () -> Main.gamer.canFlip);
		tapAt(500, 500);
		waitFor("the hero under the stick", 5, () -> Main.gamer.hero.isFlipped()
				&& LanguageManager.getInstance().getString("clickagain").equals(hint()));
		// the tutorial's second tap flips it back and lets it walk on
		tapAt(500, 500);
		waitFor("the second landing", 10, () -> Main.gamer.canStick && Main.gamer.platform.currentPlatform.get() == 2);
		assertFalse(onRender(() -> Main.gamer.hero.isFlipped()));

		dropStick(false);
		// before platform 5 a fall ends the run
		waitFor("the score screen", 15, () -> Player.<Group>field(Main.gamer.gameScore, "scoreGroup").isVisible());
		assertEquals(2, (int) onRender(() -> Main.gamer.platform.currentPlatform.get()));
	}
}
