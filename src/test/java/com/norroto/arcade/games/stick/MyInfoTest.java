/*
 * Opens my info with plenty of gold and keys and checks each kind of purchase: a jump for gold,
 * which is refused without the gold; a super hero for a video; the magnet's first upgrade; heroes
 * bought with gold or keys or unlocked by items and race level; and the stick after the owned one.
 * Rows and bars are reached through button textures and private fields, and each result is checked
 * against the saved values.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norroto.arcade.games.stick.Game.HeroInfos;
import com.norroto.arcade.games.stick.Game.MyInfo;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class MyInfoTest {

	private static Image buyIn(int row) throws Exception {
		// Each row is a group in MyInfo.groups, and its buy button is found by its texture.
		return onRender(() -> find(MyInfo.groups[row], Main.textureManager.getTexture("new/buybutton")));
	}

	private static void openRow(int header) throws Exception {
		// Tapping a header's first child opens the row after it, and the wait checks that this row
		// is visible.
		tap(MyInfo.groups[header].getChildren().first());
		waitFor("row " + header + " open", 5, () -> MyInfo.groups[header + 1].isVisible());
	}

	private static void tab(int which) throws Exception {
		tap(Player.<AnimatedImage[]>field(MyInfo.class, "animatedIcons")[which]);
		Thread.sleep(700);
	}

	/** Taps the hero or stick bar picture next to the centred one, and waits for the bar to settle on it. */
	private static void next(String bar, String selected, int step) throws Exception {
		// The target is the selected index plus step, so from 10 a step of -1 taps picture 9 and
		// waits until selectedHero is 9.
		int to = Player.<Integer>field(MyInfo.class, selected) + step;
		tap(Player.<MyImage[]>field(MyInfo.class, bar)[to].image);
		waitFor("the bar on " + to, 5, () -> Player.<Integer>field(MyInfo.class, selected) == to);
	}

	@Test
	public void boostsUpgradesHeroesAndSticksAreBoughtAndSelected() throws Exception {
		freshSaves();
		PrefManager.setGold(100000);
		PrefManager.setKey(100);
		PrefManager.SetPrefInt("explevel", 3);
		PrefManager.setJump(0);
		PrefManager.setSuperHero(0);
		PrefManager.increaseCharIconCounter(0, 3);
		launch();
		tapAt(140, 900);
		waitFor("my info", 5, () -> Main.infoGroup.isVisible() && Main.infoGroup.getX() == 0);

		// a jump for 100 gold; without the gold, nothing
		openRow(2);
		tap(buyIn(3));
		assertEquals(1, (int) onRender(PrefManager::getJump));
		assertEquals(100000 - 100, (int) onRender(PrefManager::getGold));
		onRender(() -> { PrefManager.setGold(10); return null; });
		// With only 10 gold, the 100-gold jump is refused and the count stays 1.
		tap(buyIn(3));
		assertEquals(1, (int) onRender(PrefManager::getJump));
		onRender(() -> { PrefManager.setGold(100000); return null; });

		// a super hero for a video
		openRow(0);
		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		tap(buyIn(1));
		waitFor("the super hero", 5, () -> PrefManager.getSuperHero() == 1 && Main.youGetGroup.isVisible());
		tapAt(500, 500);

		// the magnet's first upgrade fills its first leaf
		drag(500, 800, 0, -600);
		// Two drags of -600 scroll the list far enough to reach row 18.
		drag(500, 800, 0, -600);
		Thread.sleep(1500);
		openRow(18);
		int gold = onRender(PrefManager::getGold);
		tap(buyIn(19));
		// Boost index 4 is the magnet row here, and its first level costs 500 gold.
		assertEquals(1, (int) onRender(() -> PrefManager.getCurrentBoostLevel(4)));
		assertEquals(gold - 500, (int) onRender(PrefManager::getGold));
		MyImage[][] leaves = field(MyInfo.class, "upgradeLeaves");
		assertEquals(Generic.leafTexture, onRender(() -> ((SpriteDrawable) leaves[4][0].image.getDrawable()).getSprite().getTexture()));

		// heroes, from the ninja: one bought with gold, one with keys, and ones unlocked by items and by the
		// race level as they are shown; the main menu portrait follows
		tab(2);
		MyImage buy = field(MyInfo.class, "heroSelectButton");
		next("barHeros", "selectedHero", -1);
		tap(buy.image);
		assertEquals(9, (int) onRender(PrefManager::getSelectedHero));
		// The gold spent is 500 for the upgrade plus heroToBuyValue[9].
		assertEquals(gold - 500 - HeroInfos.heroToBuyValue[9], (int) onRender(PrefManager::getGold));
		assertEquals("heroportrait9.png", onRender(() -> ((FileTextureData) Player.<Texture>field(MainMenu.class, "heroPortraitTexture").getTextureData()).getFileHandle().name()));
		// Three steps from 9 reach hero 12, which is bought with keys and takes all 100.
		for (int hero = 10; hero <= 12; hero++)
			next("barHeros", "selectedHero", 1);
		tap(buy.image);
		assertEquals(12, (int) onRender(PrefManager::getSelectedHero));
		assertEquals(0, (int) onRender(PrefManager::getKey));
		// Walking back from 12 to 2 shows each hero in turn; being shown unlocks heroes 3 and 2,
		// so their heroavailable flags read 1.
		for (int hero = 11; hero >= 2; hero--)
			next("barHeros", "selectedHero", -1);
		assertEquals(1, (int) onRender(() -> PrefManager.GetPrefInt("heroavailable3", 0)));
		assertEquals(1, (int) onRender(() -> PrefManager.GetPrefInt("heroavailable2", 0)));
		// Hero 2, now unlocked, is selected with the same button.
		tap(buy.image);
		assertEquals(2, (int) onRender(PrefManager::getSelectedHero));

		// sticks: the one after the owned laser is bought with gold and selected
		tab(3);
		int stick = onRender(PrefManager::getSelectedStick);
		// One step past the selected stick, after which the select button buys the stick and
		// selects it.
		next("barSticks", "selectedStick", 1);
		tap(Player.<MyImage>field(MyInfo.class, "stickSelectButton").image);
		assertEquals(stick + 1, (int) onRender(PrefManager::getSelectedStick));
	}
}
