/*
 * Plays a single run to the pause screen and checks that it shows the missions, that skipping a
 * mission costs gold and fails without enough gold, that one button resumes the run and another
 * goes back to the main menu. The saves are written before the launch, so the game reads them at
 * its start. Gold is set to exactly one skip's price plus 10, which makes the second skip
 * unaffordable.
 */
package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.Game.GamePause;
import com.norroto.arcade.games.stick.Game.MissionText;
import com.norroto.arcade.games.stick.Game.Missions;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PauseTest {

	@Test
	public void pauseShowsTheMissionsSkipsOneForGoldResumesAndGoesHome() throws Exception {
		freshSaves();
		// Written between freshSaves and launch, so the game starts with it already in its saves.
		PrefManager.SetPrefInt("helpindex", 3);
		launch();
		// With a multiplier of 1 the price is 1 * 20 + 260 = 280, so the gold becomes 290 and is
		// back to 10 after one skip.
		int price = onRender(() -> PrefManager.getCurrentMultiplier() * 20 + 260);
		onRender(() -> { PrefManager.setGold(price + 10); return null; });
		playSingle();

		// At 20 by 20 thousandths, the top left corner of the screen.
		tapAt(20, 20);
		waitFor("the pause", 5, () -> Main.gamePauseGroup.isVisible());
		MyLabel[] texts = field(GamePause.class, "missionsText");
		assertEquals(onRender(() -> MissionText.getMissionText(0)), onRender(() -> texts[0].label.getText().toString()));

		MyImage[] skips = field(GamePause.class, "skipButtonImage");
		tap(skips[0].image);
		waitFor("the first mission skipped", 5, () -> Missions.isMissionCompleted(0));
		assertEquals(10, (int) onRender(PrefManager::getGold));
		tap(skips[1].image);
		// No change is awaited here, so a short sleep gives a skip the time it would need before
		// the checks that none took place.
		Thread.sleep(300);
		assertFalse(onRender(() -> Missions.isMissionCompleted(1)));
		assertEquals(10, (int) onRender(PrefManager::getGold));

		// The texture is looked up inside the pause group only, so another button with the same
		// texture elsewhere can't be tapped.
		tap(onRender(() -> find(Main.gamePauseGroup, Main.textureManager.getTexture("texture/buttonbackx2"))));
		waitFor("the run again", 5, () -> !Main.gamePauseGroup.isVisible());
		// Landing shows that the run goes on after the pause.
		land();

		tapAt(20, 20);
		waitFor("the pause", 5, () -> Main.gamePauseGroup.isVisible());
		tap(onRender(() -> find(Main.gamePauseGroup, Generic.buttonBackTexture)));
		waitFor("the main menu", 5, () -> Main.mainGroup.isVisible() && !Main.gameGroup.isVisible());
		assertTrue(onRender(() -> !Main.gamePauseGroup.isVisible()));
	}
}
