/*
 * Fixes the special offer order, opens the market and checks its rows. The first row gives a
 * packet for a video. The second row pays 400 gold for a video and then sends a purchase to the
 * store, which answers unpaid and changes nothing. A purchase completed through the game's
 * callback then adds 2000 gold and turns ads off.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norroto.arcade.games.stick.Game.Market;
import com.norroto.arcade.games.stick.desktop.DesktopLauncher;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import java.util.List;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MarketTest {

	@Test
	public void theStoreAnswersUnpaidAVideoOfferPaysAndAGrantedPurchaseGivesItsGoodsAndRemovesAds() throws Exception {
		freshSaves();
		// today's offers: two packets, gold and a purchase
		PrefManager.SetPrefInt("specialofferorder", 7);
		launch();
		tapAt(620, 900);
		waitFor("the market", 5, () -> Main.marketGroup.isVisible() && Main.marketGroup.getX() == 0);
		List<Image> rows = onRender(() -> findAll(Main.marketGroup, Main.textureManager.getTexture("new/mebottom")));

		// the first special offer is a packet for a video
		int jumps = onRender(PrefManager::getJump), freezes = onRender(PrefManager::getFreeze);
		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		tap(rows.get(0));
		waitFor("the packet", 5, () -> PrefManager.getJump() == jumps + 1 && PrefManager.getFreeze() == freezes + 1);
		waitFor("you get", 5, () -> Main.youGetGroup.isVisible());
		for (int gift = 0; gift < 3; gift++) {
			tapAt(500, 500);
			Thread.sleep(300);
		}

		// the gold offer pays the 400 that its row shows
		int gold = onRender(PrefManager::getGold);
		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		tap(onRender(() -> findAll(Main.marketGroup, Main.textureManager.getTexture("new/mebottom")).get(1)));
		waitFor("the gold", 5, () -> PrefManager.getGold() == gold + 400);
		waitFor("you get", 5, () -> Main.youGetGroup.isVisible());
		tapAt(500, 500);
		Thread.sleep(300);

		// a purchase goes to the store, which answers unpaid
		tap(onRender(() -> findAll(Main.marketGroup, Main.textureManager.getTexture("new/mebottom")).get(1)));
		// The purchase counts as sent once a recorded platform call starts with startPurchase; the
		// half second after it comes before the checks that gold and ads are unchanged.
		waitFor("the store asked", 5, () -> platform().calls.stream().anyMatch(call -> call.startsWith("startPurchase")));
		Thread.sleep(500);
		assertEquals(gold + 400, (int) onRender(PrefManager::getGold));
		// After the unpaid answer, the first price label shows "---".
		assertEquals("---", onRender(() -> Market.priceLabels[0].label.getText().toString()));
		assertTrue(onRender(PrefManager::isAdsPresent));

		// a purchase the store grants
		onRender(() -> { DesktopLauncher.stick.purchaseCompleted("gold_1", "none"); return null; });
		// Completing gold_1 adds its 2000 gold before the popup shows, and this purchase also
		// makes isAdsPresent false.
		assertEquals(gold + 400 + 2000, (int) onRender(PrefManager::getGold));
		waitFor("you get", 5, () -> Main.youGetGroup.isVisible());
		assertFalse(onRender(PrefManager::isAdsPresent));
	}
}
