/*
 * Opens the missions page with 1000 gold, no keys, two daily completions and a high award counter,
 * then checks its three tabs. A mission skipped for gold shows its check. The daily tab lights the
 * ticks for completed days and shows the time left. Claiming the award pays its first level's keys
 * and resets the counter.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.Game.Awards;
import com.norroto.arcade.games.stick.Game.Missions;
import com.norroto.arcade.games.stick.Game.MissionsPage;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MissionsPageTest {

	@Test
	public void aMissionIsSkippedForGoldTheDailyTabShowsItsTicksAndACompletedAwardPaysKeys() throws Exception {
		freshSaves();
		PrefManager.setGold(1000);
		PrefManager.setKey(0);
		PrefManager.SetPrefInt("dailyCompleteCount", 2);
		Awards.setAwardCounterPref(Awards.PLATFORM_MONSTER, 250);
		launch();
		tapAt(380, 900);
		waitFor("the missions page", 5, () -> Main.missionsPageGroup.isVisible() && Main.missionsPageGroup.getX() == 0);

		// The skip price grows by 20 for each multiplier step on top of 260, so at multiplier 1 it
		// is 280.
		int price = onRender(() -> PrefManager.getCurrentMultiplier() * 20 + 260);
		tap(Player.<MyImage[]>field(MissionsPage.class, "skipImage")[0].image);
		waitFor("the skipped mission", 5, () -> Missions.isMissionCompleted(0));
		assertEquals(1000 - price, (int) onRender(PrefManager::getGold));
		assertTrue(onRender(() -> Player.<MyImage[]>field(MissionsPage.class, "missionChecks")[0].image.isVisible()));

		tapAt(620, 930);
		Group daily = field(MissionsPage.class, "dailyGroup");
		waitFor("the daily tab", 5, () -> daily.isVisible() && daily.getX() == 0);
		MyImage[] ticks = field(MissionsPage.class, "tickImages");
		// With two daily completions, tick index 1 is lit and index 2 is not.
		assertTrue(onRender(() -> ticks[1].image.isVisible()));
		assertFalse(onRender(() -> ticks[2].image.isVisible()));
		// The remaining time must read as two digits of hours and two of minutes, such as "07h
		// 45m".
		assertTrue(onRender(() -> Player.<MyLabel>field(MissionsPage.class, "dailyRemainingText").label.getText().toString()).matches("\\d\\dh \\d\\dm"));

		tapAt(860, 930);
		Group awards = field(MissionsPage.class, "awardsGroup");
		waitFor("the awards tab", 5, () -> awards.isVisible() && awards.getX() == 0);
		tap(onRender(() -> find(awards, Main.textureManager.getTexture("texture/doubleupback"))));
		// Since the key count started at 0, it must equal the first level's award.
		waitFor("the award's keys", 5, () -> PrefManager.getKey() == Awards.levelAwards[0]);
		assertEquals(1, (int) onRender(() -> Awards.getAwardLevel(Awards.PLATFORM_MONSTER)));
		assertEquals(0, (int) onRender(() -> Awards.getAwardCounter(Awards.PLATFORM_MONSTER)));
	}
}
