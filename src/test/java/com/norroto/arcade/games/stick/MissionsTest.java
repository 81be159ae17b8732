/*
 * Plays one run through the first mission set. Ten gold completes the gold mission and shows its
 * info. Reaching platform 5 with 500 points completes the set, which raises the multiplier by one
 * and starts a new set. The award counter, started at 247, stops at 250.
 */
package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.Game.Awards;
import com.norroto.arcade.games.stick.Game.MissionText;
import com.norroto.arcade.games.stick.Game.Missions;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MissionsTest {

	@Test
	public void missionsCountInARunACompletedSetRaisesTheMultiplierAndAwardsStopAtTheirTier() throws Exception {
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		Awards.setAwardCounterPref(Awards.PLATFORM_MONSTER, 247);
		launch();
		int multiplier = onRender(PrefManager::getCurrentMultiplier);
		// the first set: 10 gold, 5 platforms and 500 points in one run
		assertEquals(10, (int) onRender(() -> MissionText.getMissionThreshold(0)));
		String goldDone = onRender(() -> MissionText.getMissionCompletedText(0));
		playSingle();

		land();
		// Two walks over five gold each give the ten.
		walkOver(0, 0, 0, 0, 0);
		walkOver(0, 0, 0, 0, 0);
		waitFor("the gold mission done", 5, () -> Missions.isMissionCompleted(0) && Main.missionInfoGroup.isVisible());
		assertEquals(goldDone, onRender(() -> MissionText.getMissionCompletedText(0)));

		// Landings go on until both the platform goal and the score goal hold.
		while (onRender(() -> Main.gamer.platform.currentPlatform.get()) < 5 || onRender(() -> Main.gamer.score.get()) < 500)
			land();
		waitFor("a new set", 5, () -> PrefManager.getCurrentMultiplier() == multiplier + 1 && !Missions.isMissionCompleted(0));
		assertEquals("x" + (multiplier + 1), onRender(() -> Main.gamer.multiplierLabel.label.getText().toString()));

		// The run passed at least 5 platforms, and 247 + 5 is more than 250, so the counter holds
		// at 250 and the award is complete.
		assertEquals(250, (int) onRender(() -> Awards.getAwardCounter(Awards.PLATFORM_MONSTER)));
		assertTrue(onRender(() -> Awards.isAwardCompleted(Awards.PLATFORM_MONSTER)));
	}
}
