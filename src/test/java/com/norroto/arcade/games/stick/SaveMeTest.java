/*
 * Checks the save-me offer from platform 5 on, against a local GameServer that counts score
 * submissions. The player starts with 3 keys. After a fall, paying with a key takes one (3 to 2),
 * and watching the video takes none. The third offer's keyToContinue divided by 100 is 4. Letting
 * that offer's ring run out, with a slow frame near its end, must end the run just once: keys
 * unchanged, only the run's gold added and one score sent.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norroto.arcade.games.stick.desktop.GameServer;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.PercentageCircle;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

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

	/**
	 * The run has resumed when sticks can be dropped again, the private playing flag is set and
	 * the hero is on the given platform.
	 */
	private static void goesOn(int platform) throws Exception {
		waitFor("the run going on", 5, () -> Main.gamer.canStick && Player.<Boolean>field(Main.gamer, "playing")
				&& Main.gamer.platform.currentPlatform.get() == platform);
	}

	@Test
	public void fromPlatformFiveAFallOffersKeysOrAVideoAndTheRingRunningOutEndsTheRunOnce() throws Exception {
		AtomicInteger scoresSent = new AtomicInteger();
		GameServer server = new GameServer() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> p = parameters(exchange.getRequestURI().getRawQuery());
				// In this GameServer, a p1 of 1000 is the request that records a run's score from
				// p4, so only scores above zero are counted.
				if (Misc.DecodeID(p.get("p1")) == 1000 && Misc.DecodeID(p.get("p4")) > 0)
					scoresSent.incrementAndGet();
				super.handle(exchange);
			}
		};
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		PrefManager.setKey(3);
		launch("http://localhost:" + server.start(0) + "/");
		waitFor("an id", 20, () -> PrefManager.getUserID() > 0);
		int goldBefore = onRender(PrefManager::getGold);
		playSingle();
		for (int i = 0; i < 5; i++)
			walkOver(0);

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
		// a slow frame as the ring empties: the timer's ticks queue up behind it
		PercentageCircle ring = field(saveMe(), "saveMePercentage");
		// Re-posts itself every frame until getPercentage is 3 or less, then blocks that frame for
		// 100 ms.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (ring.getPercentage() > 3)
					Gdx.app.postRunnable(this);
				else
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
			}
		});
		waitFor("the score screen", 10, () -> Player.<Group>field(Main.gamer.gameScore, "scoreGroup").isVisible());
		assertEquals(2, (int) onRender(PrefManager::getKey));
		assertEquals(goldBefore + onRender(Main.gamer.goldCollected::get), (int) onRender(PrefManager::getGold));
		assertEquals(1, scoresSent.get());
	}
}
