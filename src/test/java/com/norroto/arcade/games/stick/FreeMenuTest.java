/*
 * Opens the free menu and checks its eight rows. The follow and subscribe link rows each pay 1000
 * gold once and then disappear. The video row then pays 2 keys, then 1 key, then opens a box,
 * which leaves the video gift state at 2. Each reward popup is closed before the next tap.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class FreeMenuTest {

	/** The free menu's rows, top first: the two link rows while unused, then the video rows. */
	private static Image row(int which) throws Exception {
		// Rows are found by their shared background texture and indexed from the top, so once a
		// link row is gone, index 0 is the row that followed it.
		return onRender(() -> findAll(Main.freeGroup, Main.textureManager.getTexture("new/metop")).get(which));
	}

	private static void closeYouGet() throws Exception {
		waitFor("you get", 5, () -> Main.youGetGroup.isVisible());
		tapAt(500, 500);
		waitFor("you get closed", 5, () -> !Main.youGetGroup.isVisible());
	}

	@Test
	public void linkRowsPayOnceAndTheVideoGiftStepsThroughItsStates() throws Exception {
		start();
		int rows = 8, gold = onRender(PrefManager::getGold), keys = onRender(PrefManager::getKey);
		tap(onRender(() -> find(Main.mainGroup, Main.textureManager.getTexture("new/buttonx2back"))));
		waitFor("the free menu", 5, () -> Main.freeGroup.isVisible() && Main.freeGroup.getScaleX() == 1);
		assertEquals(rows, (int) onRender(() -> findAll(Main.freeGroup, Main.textureManager.getTexture("new/metop")).size()));

		// following pays 1000 gold, and its row is gone; so does subscribing
		tap(row(0));
		waitFor("the follow's gold", 5, () -> PrefManager.getGold() == gold + 1000);
		closeYouGet();
		assertEquals(rows - 1, (int) onRender(() -> findAll(Main.freeGroup, Main.textureManager.getTexture("new/metop")).size()));
		tap(row(0));
		// Gold is compared with the starting amount, so the second payment brings the total to
		// 2000 above it.
		waitFor("the subscription's gold", 5, () -> PrefManager.getGold() == gold + 2000);
		closeYouGet();

		// the video gift: 2 keys, then 1 key, then a box
		int[] paid = {2, 1};
		for (int step = 0; step < 2; step++) {
			int before = onRender(PrefManager::getKey), pays = paid[step];
			waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
			tap(row(0));
			waitFor("the keys", 5, () -> PrefManager.getKey() == before + pays);
			closeYouGet();
		}
		// The two video steps add 2 + 1 = 3 keys in all.
		assertEquals(keys + 3, (int) onRender(PrefManager::getKey));
		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		tap(row(0));
		waitFor("the box", 5, () -> Main.openGiftGroup.isVisible());
		assertEquals(2, (int) onRender(PrefManager::getVideoGiftState));
	}
}
