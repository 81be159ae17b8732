package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class SaveMeTest {

	private static Object saveMe() throws Exception {
		return field(Main.gamer, "saveMe");
	}

	private static void fall() throws Exception {
		dropStick(false);
		Group offer = field(saveMe(), "saveMeGroup");
		waitFor("save me", 10, offer::isVisible);
	}

	private static void goesOn(int platform) throws Exception {
		waitFor("the run going on", 5, () -> Main.gamer.canStick && Player.<Boolean>field(Main.gamer, "playing")
				&& Main.gamer.platform.currentPlatform.get() == platform);
	}

	@Test
	public void fromPlatformFiveAFallOffersKeysOrAVideoAndTheRingRunningOutEndsTheRun() throws Exception {
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		PrefManager.setKey(3);
		launch();
		playSingle();
		for (int i = 0; i < 5; i++)
			land();

		fall();
		tap(Player.<MyImage>field(saveMe(), "keySelectImage").image);
		goesOn(5);
		assertEquals(2, (int) onRender(PrefManager::getKey));

		waitFor("a video", 15, () -> Main.platformController.hasVideoReward());
		fall();
		tap(Player.<MyImage>field(saveMe(), "videoSelectImage").image);
		goesOn(5);
		assertEquals(2, (int) onRender(PrefManager::getKey));

		fall();
		assertEquals(4, (int) onRender(() -> Player.<Integer>field(saveMe(), "keyToContinue") / 100));
		waitFor("the score screen", 10, () -> Player.<Group>field(Main.gamer.gameScore, "scoreGroup").isVisible());
		assertEquals(2, (int) onRender(PrefManager::getKey));
	}
}
