/*
 * Drives one run from a fresh save to its end, then works every button of the score screen. The
 * run reaches platform 1 and ends on a miss, with a gift box to open. The box's gold is measured
 * from the saved total and doubled through the video offer. The score screen must then count up
 * and save the top score, top platform 1 and the new gold. It must open my info and the missions
 * and come back from both, start a new run, and finally return to the main menu.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.Game.OpenGift;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class RunEndTest {

	private static String text(String label) throws Exception {
		return Player.<MyLabel>field(Main.gamer.gameScore, label).label.getText().toString();
	}

	@Test
	public void boxesOpenOneByOneThenTheScoreScreenCountsUpSavesTheBestsAndItsButtonsWork() throws Exception {
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		launch();
		int gold = onRender(PrefManager::getGold);
		playSingle();
		walkOver(3, 0, 3);
		dropStick(false);

		// the first box ever holds 250 to 300 gold; the x2 button doubles it for a video
		waitFor("a gift box", 10, () -> Main.openGiftGroup.isVisible());
		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		int score = onRender(() -> Main.gamer.score.get()), collected = onRender(() -> Main.gamer.goldCollected.get());
		tap(Player.<MyImage>field(OpenGift.class, "boxImage").image);
		Group doubleUp = field(OpenGift.class, "doubleUpGroup");
		waitFor("the x2 offer", 15, () -> Player.<Boolean>field(OpenGift.class, "closable") && doubleUp.isVisible());
		// the run's gold is already saved
		int boxGold = onRender(PrefManager::getGold) - gold - collected;
		tap(onRender(() -> find(doubleUp, Main.textureManager.getTexture("texture/doubleupback"))));
		waitFor("the doubled gold", 5, () -> PrefManager.getGold() == gold + collected + 2 * boxGold);
		tapAt(500, 50);
		openBox();

		Group scoreScreen = field(Main.gamer.gameScore, "scoreGroup");
		waitFor("the counted score", 10, () -> scoreScreen.isVisible() && text("goldText").equals(String.valueOf(collected)));
		// Each collected gold adds ten to the shown score, so a run of 12 points and 3 gold shows
		// 42.
		assertEquals(String.valueOf(score + collected * 10), onRender(() -> text("scoreText")));
		assertEquals(score + collected * 10, (int) onRender(PrefManager::getTopScore));
		assertEquals(1, (int) onRender(PrefManager::getTopPlatform));
		assertEquals(gold + 2 * boxGold + collected, (int) onRender(PrefManager::getGold));

		tap(onRender(() -> find(scoreScreen, Main.textureManager.getTexture("new/hero"))));
		waitFor("my info", 5, () -> Main.infoGroup.isVisible() && Main.infoGroup.getX() == 0);
		// The same spot closes my info here and the missions further down.
		tapAt(140, 930);
		waitFor("the score screen again", 5, () -> !Main.infoGroup.isVisible());
		tap(onRender(() -> find(scoreScreen, Generic.missionsTexture)));
		waitFor("the missions", 5, () -> Main.missionsPageGroup.isVisible() && Main.missionsPageGroup.getX() == 0);
		tapAt(140, 930);
		waitFor("the score screen again", 5, () -> !Main.missionsPageGroup.isVisible());

		tap(onRender(() -> find(scoreScreen, Main.textureManager.getTexture("texture/buttonbackx2"))));
		// The new run starts again at platform 0, with the score screen hidden.
		waitFor("a new run", 5, () -> !scoreScreen.isVisible() && Main.gamer.canStick && Main.gamer.platform.currentPlatform.get() == 0);
		dropStick(false);
		waitFor("the score screen", 10, scoreScreen::isVisible);
		tap(onRender(() -> find(scoreScreen, Generic.buttonBackTexture)));
		waitFor("the main menu", 5, () -> Main.mainGroup.isVisible() && !Main.gameGroup.isVisible());
	}
}
