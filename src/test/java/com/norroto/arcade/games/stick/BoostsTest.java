/*
 * Plays one run with one stored jump, one immortal, no super hero and 150 gold, and checks each
 * boost. A swipe jumps and spends the jump. The empty jump button offers a jump for gold. A double
 * tap starts immortal, which survives a fall. The empty immortal button offers two for a video,
 * and the empty super hero button plays a video and starts the super hero.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.Game.InGameBuy;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BoostsTest {

	/**
	 * Reads a private MyImage field of the running hero by its name.
	 */
	private static MyImage button(String name) throws Exception {
		return field(Main.gamer, name);
	}

	/**
	 * The run has settled on platform n when the hero can stick and jump again, the platform
	 * counter shows n and the platforms have stopped moving.
	 */
	private static void waitForPlatform(int n) throws Exception {
		waitFor("platform " + n, 10, () -> Main.gamer.canStick && Main.gamer.canJump && Main.gamer.platform.currentPlatform.get() == n
				&& !Player.<Boolean>field(Main.gamer.platform, "moving"));
	}

	@Test
	public void jumpImmortalAndSuperHeroUseStoredBoostsOrTheInRunOffer() throws Exception {
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		PrefManager.setJump(1);
		PrefManager.setImmortal(1);
		PrefManager.setSuperHero(0);
		PrefManager.setGold(150);
		launch();
		playSingle();

		// a swipe up jumps
		int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
		// The swipe starts at the screen centre and ends a fifth of the screen height higher;
		// screen y grows downwards, so y minus the step is upward.
		onRender(() -> Main.stage.touchDown(x, y, 0, 0));
		onRender(() -> Main.stage.touchUp(x, y - Gdx.graphics.getHeight() / 5, 0, 0));
		waitForPlatform(1);
		assertEquals(0, (int) onRender(PrefManager::getJump));

		// with none left the jump button opens the offer; one bought for gold jumps when it closes
		tap(button("jumpImage").image);
		waitFor("the offer", 5, () -> Main.inBuyGroup.isVisible());
		Group jumps = field(InGameBuy.class, "jumpGroup");
		tap(onRender(() -> find(jumps, Main.textureManager.getTexture("new/buybutton"))));
		// 150 gold less the 100 for the bought jump leaves 50, and the jump is spent when the
		// offer closes, so the stored count is back to 0.
		assertEquals(50, (int) onRender(PrefManager::getGold));
		tapAt(500, 100);
		waitForPlatform(2);
		assertEquals(0, (int) onRender(PrefManager::getJump));

		// a double tap starts immortal, and a fall then puts the hero back
		hold(40);
		// Two holds 60 ms apart make the double tap.
		Thread.sleep(60);
		hold(40);
		waitFor("immortal", 5, () -> Player.<Group>field(Main.gamer, "immortalGroup").isVisible());
		assertEquals(0, (int) onRender(PrefManager::getImmortal));
		dropStick(false);
		// After the fall the hero must stand on platform 2 again and still be playing.
		Thread.sleep(3000);
		waitForPlatform(2);
		assertTrue(onRender(() -> Player.<Boolean>field(Main.gamer, "playing")));

		// with none left the immortal button's offer gives two for a video
		waitFor("immortal over", 30, () -> !Player.<Group>field(Main.gamer, "immortalGroup").isVisible());
		tap(button("targetImage").image);
		waitFor("the offer", 5, () -> Main.inBuyGroup.isVisible());
		Group immortals = field(InGameBuy.class, "immortalGroup");
		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		tap(onRender(() -> find(immortals, Main.textureManager.getTexture("anim/videoonly"))));
		waitFor("two immortals", 5, () -> PrefManager.getImmortal() == 2);

		// with none stored the super hero button plays a video and starts the super hero
		tapAt(500, 100);
		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		tap(button("superHeroImage").image);
		waitFor("the super hero", 5, () -> Player.<Integer>field(Main.gamer, "superHeroRemainingTime") > 0);
	}
}
