/*
 * Walks a run over each kind of gift and checks its effect. Gold adds one, and the x2 gift doubles
 * the gold after it. A key and a box count up. The immortal and magnet gifts show their groups. A
 * jetpack placed ahead carries the hero over two gaps while it collects their gold.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GiftsTest {

	private static boolean on(String boost) throws Exception {
		return Player.<Group>field(Main.gamer, boost).isVisible();
	}

	@Test
	public void giftsOnTheWayGiveGoldBoostsKeysBoxesAndTheJetpackBridgesTheGaps() throws Exception {
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		PrefManager.SetPrefInt("jetpackhelp", 1);
		launch();
		playSingle();
		land();
		int gold = onRender(() -> Main.gamer.goldCollected.get());
		walkOver(0);
		assertEquals(gold + 1, (int) onRender(() -> Main.gamer.goldCollected.get()));

		// With x2 on, the next gold counts 2, so the earlier one plus two gives gold + 3.
		walkOver(1, 0);
		assertTrue(on("x2Group"));
		assertEquals(gold + 3, (int) onRender(() -> Main.gamer.goldCollected.get()));

		int keys = onRender(PrefManager::getKey);
		walkOver(4, 3);
		assertEquals(keys + 1, (int) onRender(PrefManager::getKey));
		assertEquals(1, (int) onRender(() -> Main.gamer.boxCollected.get()));

		walkOver(2);
		assertTrue(on("immortalGroup"));
		walkOver(6);
		assertTrue(on("magnetGroup"));

		placeAhead(7);
		int platform = onRender(() -> Main.gamer.platform.currentPlatform.get());
		dropStick(true);
		waitFor("the jetpack", 10, () -> on("jetpackGroup"));
		int before = onRender(() -> Main.gamer.goldCollected.get());
		waitFor("two gaps bridged with their gold", 15, () -> Main.gamer.platform.currentPlatform.get() >= platform + 3
				&& Main.gamer.goldCollected.get() >= before + 10);
	}
}
