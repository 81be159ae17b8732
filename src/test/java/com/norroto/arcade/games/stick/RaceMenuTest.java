/*
 * Browses the race menu by dragging the race strip and checks the first race's title, buying the
 * second race with gold, failing to buy the third with none, and the freeze warning before race 6.
 * The strip's position is read from RaceMenu's private offset and box width, which shownRace turns
 * into a race index. Races 3 to 5 are marked unlocked in the saves before the launch, so three
 * more drags reach race 6 without buying.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.Game.RaceMenu;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Positioner;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class RaceMenuTest {

	/**
	 * An index only when the strip is at rest on a race: offset 2 * width gives 2, and any offset
	 * between races gives -1, so waits also cover the strip settling.
	 */
	private static int shownRace() throws Exception {
		float offset = field(RaceMenu.class, "offset"), width = field(RaceMenu.class, "raceBoxWidthWithGap");
		return offset % width == 0 ? (int) (offset / width) : -1;
	}

	@Test
	public void racesAreBrowsedByDraggingTheNextOneIsBoughtWithGoldAndRaceSixWarnsOfFreezingBots() throws Exception {
		freshSaves();
		PrefManager.setGold(500);
		// The keys count races from 0, so these unlock the fourth to sixth races and race 6 is
		// playable.
		for (int race = 3; race <= 5; race++)
			PrefManager.SetPrefInt("raceunlocked" + race, 1);
		launch();
		openRaceMenu();
		Group stars = field(RaceMenu.class, "starGroup"), unlock = field(RaceMenu.class, "unlockGroup");
		waitFor("race 1 with its stars", 5, () -> shownRace() == 0 && stars.isVisible());
		assertEquals(LanguageManager.getInstance().getString("level") + " 1",
				onRender(() -> Player.<MyLabel>field(RaceMenu.class, "currentLevelText").label.getText().toString()));
		// 50 by 30 thousandths is near the top left corner of the screen; the wait below shows it
		// leads back to the main menu.
		tapAt(50, 30);
		waitFor("the main menu", 5, () -> Main.mainGroup.isVisible() && !Main.raceMenuGroup.isVisible());
		openRaceMenu();

		dragRaces(1);
		waitFor("race 2 locked, with its price", 5, () -> shownRace() == 1 && unlock.isVisible() && !stars.isVisible());
		// Read from the game's own table, so the check follows the table if the price changes
		// there.
		int price = RaceMenu.feeAndAward[1][7];
		assertEquals(String.valueOf(price), onRender(() -> Player.<LabelImage>field(RaceMenu.class, "unlockPrice").label.label.getText().toString()));
		tap(onRender(() -> find(unlock, Main.textureManager.getTexture("new/buybutton"))));
		// raceunlocked1 is race 2, by the keys' count from 0.
		waitFor("race 2 bought", 5, () -> PrefManager.GetPrefInt("raceunlocked1", 0) == 1);
		assertEquals(500 - price, (int) onRender(PrefManager::getGold));

		// With no gold, the next buy must not change the saves.
		onRender(() -> { PrefManager.setGold(0); return null; });
		dragRaces(1);
		waitFor("race 3 locked", 5, () -> shownRace() == 2 && unlock.isVisible());
		tap(onRender(() -> find(unlock, Main.textureManager.getTexture("new/buybutton"))));
		// A failed buy changes nothing to wait for, so a short pause comes before checking the
		// save.
		Thread.sleep(300);
		assertEquals(0, (int) onRender(() -> PrefManager.GetPrefInt("raceunlocked2", 0)));

		// race 6 warns, the first time, that the bots can freeze, then starts
		dragRaces(3);
		// Stars show instead of the buy group because raceunlocked5 was saved before the launch.
		waitFor("race 6", 5, () -> shownRace() == 5 && stars.isVisible());
		tapRace();
		String warning = LanguageManager.getInstance().getString("botswillfreeze");
		waitFor("the warning", 5, () -> warning.equals(dialog()));
		Thread.sleep(2500);
		tapDialogOk();
		// The race has begun once its countdown label shows.
		waitFor("the race", 10, () -> Main.raceGroup.isVisible() && Main.racer.countDownLabel.label.isVisible());
	}

	/** A finger dragged leftwards over the races, by that many of them, in small steps, then lifted. */
	private static void dragRaces(int races) throws Exception {
		// The finger starts at the middle of the strip's image, in screen coordinates.
		MyImage strip = field(RaceMenu.class, "bigImage");
		float width = field(RaceMenu.class, "raceBoxWidthWithGap");
		com.badlogic.gdx.math.Vector2 at = onRender(() -> Main.stage.stageToScreenCoordinates(
				strip.image.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(strip.image.getWidth() / 2, strip.image.getHeight() / 2))));
		// Steps of 4 units cover races * width: a width of 200 and one race make 50 steps and a
		// drag of 200 units.
		int steps = (int) (width * races / 4);
		onRender(() -> {
			Main.stage.touchDown((int) at.x, (int) at.y, 0, 0);
			for (int i = 1; i <= steps; i++)
				Main.stage.touchDragged((int) (at.x - Positioner.getScaledX(4 * i)), (int) at.y, 0);
			return null;
		});
		Thread.sleep(300);
		// The lift is a separate task 300 ms later, at the last step's position, so no move is
		// added at the end.
		onRender(() -> Main.stage.touchUp((int) (at.x - Positioner.getScaledX(4 * steps)), (int) at.y, 0, 0));
	}
}
