/*
 * Checks one game rule per test against a single game started once for the whole class, setting
 * state through static calls or reflection rather than playing up to it. A red box must open
 * first, without counting toward totalBoxOpened, before the blue box that does count. The daily
 * countdown must start over once its period has passed. A super hero gift after a one-column gift
 * must be cut six frames a row. Opening a my info row must hide only its own price. Play again
 * must use the selected hero.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.norroto.arcade.games.stick.Game.Daily;
import com.norroto.arcade.games.stick.Game.MissionsPage;
import com.norroto.arcade.games.stick.Game.MyInfo;
import com.norroto.arcade.games.stick.Game.OpenGift;
import com.norroto.arcade.games.stick.Game.YouGetMenu;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TimeManager;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules behind the slips of the "Slips that give wrong results" issue. */
public class SlipsTest {

	@BeforeClass
	public static void startTheGame() throws Exception {
		start();
	}

	/**
	 * The file name of the box image's texture, such as boxred.png, tells which box is shown.
	 */
	private static String shownBox() throws Exception {
		return ((FileTextureData) Player.<com.badlogic.gdx.graphics.Texture>field(OpenGift.class, "boxImageTexture")
				.getTextureData()).getFileHandle().name();
	}

	@Test
	public void aRedBoxIsOpenedFromTheRedTableBeforeTheBlueBoxesAndTheScoreScreen() throws Exception {
		// Marks a red box collected on top of one ordinary box, then asks the game to open the
		// collected boxes.
		onRender(() -> {
			java.lang.reflect.Field red = Main.gamer.getClass().getDeclaredField("redBoxCollected");
			red.setAccessible(true);
			red.setBoolean(Main.gamer, true);
			Main.gamer.boxCollected.set(1);
			Main.gamer.checkCollectedBoxes();
			return null;
		});
		waitFor("a box", 5, () -> Main.openGiftGroup.isVisible());
		assertEquals("boxred.png", onRender(SlipsTest::shownBox));
		openBox();
		assertEquals(0, (int) onRender(() -> PrefManager.GetPrefInt("totalBoxOpened", 0)));
		waitFor("the blue box", 5, () -> Main.openGiftGroup.isVisible() && shownBox().equals("boxblue.png"));
		openBox();
		assertEquals(1, (int) onRender(() -> PrefManager.GetPrefInt("totalBoxOpened", 0)));
	}

	@Test
	public void theDailyCountdownStartsAgainWhenThePeriodHasRunOut() throws Exception {
		String left = onRender(() -> {
			// Sets dailystart to minus (DAILY_PERIOD * 60 + 100), past the period's end, so the
			// label must show a fresh countdown rather than zero.
			TimeManager.setTime("dailystart", -(Daily.DAILY_PERIOD * 60 + 100));
			MissionsPage.updateDailyRemainingTime();
			return Player.<MyLabel>field(MissionsPage.class, "dailyRemainingText").label.getText().toString();
		});
		assertEquals("23h 58m", left);
	}

	@Test
	public void theSuperHeroGiftIsCutSixFramesARowAfterAOneColumnGift() throws Exception {
		int columns = onRender(() -> {
			// The 100 EXP gift comes first, so the image already holds a one-column gift when the
			// super hero gift replaces it.
			YouGetMenu.setGift(YouGetMenu.EXP, 100);
			YouGetMenu.setGift(YouGetMenu.SUPERHERO, 1);
			return Player.<Integer>field(Player.<AnimatedImage>field(YouGetMenu.class, "giftImage"), "frameColumnCount");
		});
		assertEquals(6, columns);
	}

	@Test
	public void openingAMyInfoRowHidesItsOwnPriceAndTheLastRowScrollsIntoView() throws Exception {
		tapAt(140, 900);
		waitFor("my info", 10, () -> Main.infoGroup.isVisible());
		Method toggle = MyInfo.class.getDeclaredMethod("toggleItem", int.class);
		toggle.setAccessible(true);
		LabelImage[] prices = field(MyInfo.class, "priceLabels");
		onRender(() -> toggle.invoke(null, 11)); // the jetpack row
		assertFalse(onRender(() -> prices[9].label.label.isVisible()));
		assertTrue(onRender(() -> prices[5].label.label.isVisible()));
		onRender(() -> toggle.invoke(null, 19)); // the magnet row, the last
		assertTrue(onRender(() -> prices[9].label.label.isVisible()));
		ScrollPane scroll = field(MyInfo.class, "scrollPane");
		waitFor("the last row in view", 5, () -> scroll.getScrollY() > 0 && scroll.getScrollY() == scroll.getMaxY());
	}

	@Test
	public void playAgainFromTheScoreScreenTakesTheChosenHero() throws Exception {
		onRender(() -> {
			// The running hero and the selected one differ, so a currentHero of 3 shows that
			// onContinue took the selection.
			Main.gamer.hero.setHero(0);
			PrefManager.setSelectedHero(3);
			Main.gamer.gameScore.onContinue();
			return null;
		});
		assertEquals(3, (int) onRender(() -> Player.<Integer>field(Main.gamer.hero, "currentHero")));
	}
}
