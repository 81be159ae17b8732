/*
 * Runs the first race from countdown to prize: it uses each boost once, lands sticks until the
 * results show, then checks stars, the next race's unlock, the experience and its doubling, and
 * the level up. One jump, freeze and super hero and 45 experience are saved before the launch, so
 * the prize takes the experience past 50. Boost gestures are sent as raw stage events; sticks are
 * dropped with Player.dropStick on the race's own platform and stick.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.Game.RaceMenu;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RaceTest {

	@Test
	public void aRaceCountsDownUsesEachBoostOnceAndItsPlacePaysStarsTheNextRaceAndXp() throws Exception {
		freshSaves();
		PrefManager.setJump(1);
		PrefManager.setFreeze(1);
		PrefManager.setSuperHero(1);
		PrefManager.SetPrefInt("experience", 45);
		launch();
		openRaceMenu();
		tapRace();
		waitFor("the count down", 10, () -> Main.racer.countDownLabel.label.isVisible()
				&& Main.racer.countDownLabel.label.getText().toString().equals("3"));
		String start = LanguageManager.getInstance().getString("start");
		// The label ends on the start text once the countdown is over, and canStick shows the
		// player may act.
		waitFor("the start", 10, () -> Main.racer.countDownLabel.label.getText().toString().equals(start) && Main.racer.canStick);

		// a double tap freezes the bots, a swipe up jumps, the super hero button starts the super hero
		int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
		// The non-short-circuit & sends both down and up in one frame, whatever touchDown returns.
		onRender(() -> Main.stage.touchDown(x, y, 0, 0) & Main.stage.touchUp(x, y, 0, 0));
		Thread.sleep(60);
		onRender(() -> Main.stage.touchDown(x, y, 0, 0) & Main.stage.touchUp(x, y, 0, 0));
		waitFor("the freeze", 5, () -> PrefManager.getFreeze() == 0);
		waitFor("the stick again", 5, () -> Main.racer.canStick);
		// Screen y grows downwards, so lifting a fifth of the height above the touch is a swipe
		// up.
		onRender(() -> Main.stage.touchDown(x, y, 0, 0) & Main.stage.touchUp(x, y - Gdx.graphics.getHeight() / 5, 0, 0));
		waitFor("the jump", 5, () -> PrefManager.getJump() == 0);
		waitFor("the stick again", 10, () -> Main.racer.canStick);
		tap(Player.<MyImage>field(Main.racer, "superHeroImage").image);
		waitFor("the super hero", 5, () -> PrefManager.getSuperHero() == 0);

		Group results = field(Main.racer, "resultGroup");
		while (!onRender(results::isVisible)) {
			// Each round waits up to 20 seconds for a settled stick or the results, so the loop
			// ends only by reaching the results or by a failed wait.
			waitFor("the stick or the finish", 20, () -> (Main.racer.canStick && !Player.<Boolean>field(Main.racer.platform, "moving")) || results.isVisible());
			if (!onRender(results::isVisible))
				dropStick(Main.racer.platform, Main.racer.sticker, true);
		}
		int place = onRender(() -> Main.racer.hero.raceOrder);
		assertTrue("place " + place, place >= 0 && place < 3);
		// Place 0 earns 3 stars and place 2 earns 1.
		assertEquals(3 - place, (int) onRender(() -> PrefManager.GetPrefInt("racestar0", 0)));
		assertEquals(1, (int) onRender(() -> PrefManager.GetPrefInt("raceunlocked1", 0)));

		// Taken from the game's table for race 0 at the place reached.
		int xp = RaceMenu.racePrizes[0][place];
		tap(Player.<MyImage>field(Main.racer, "getPrizeButton").image);
		waitFor("the xp", 5, () -> Main.youGetGroup.isVisible() && PrefManager.GetPrefInt("experience", 0) == 45 + xp);
		Group doubleUp = field(com.norroto.arcade.games.stick.Game.YouGetMenu.class, "doubleUpGroup");
		// The double-up offer is tapped only once it shows and the platform reports a video
		// reward.
		waitFor("the x2 offer", 15, () -> doubleUp.isVisible() && Main.platformController.hasVideoReward());
		tap(onRender(() -> find(doubleUp, Main.textureManager.getTexture("texture/doubleupback"))));
		waitFor("twice the xp", 5, () -> PrefManager.GetPrefInt("experience", 0) == 45 + 2 * xp);
		// The middle of the screen closes the prize screen.
		tapAt(500, 500);
		// back in the menu, 50 xp make level 2 and pay its prize
		waitFor("the level up", 10, () -> Main.raceMenuGroup.isVisible() && !Main.raceGroup.isVisible()
				&& PrefManager.GetPrefInt("explevel", 0) == 1 && Main.youGetGroup.isVisible());
		// The level costs 50: with an xp of 10, 45 + 20 = 65 leaves 15.
		assertEquals(45 + 2 * xp - 50, (int) onRender(() -> PrefManager.GetPrefInt("experience", 0)));
	}
}
