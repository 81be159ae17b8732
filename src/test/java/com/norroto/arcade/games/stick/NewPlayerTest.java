/*
 * Checks, against a GameServer started in this JVM, that a first launch registers the player and
 * keeps the server's id, confirm string and name in the saves, and that timed values count in the
 * server's seconds. The class starts the game once through Player.start, so all three tests share
 * one running game and one server. Each test first polls until the game holds what it needs from
 * the server, then reads and sets values only on the render thread through onRender.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.desktop.GameServer;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TimeManager;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewPlayerTest {

	static GameServer server = new GameServer();

	@BeforeClass
	public static void startWithTheServer() throws Exception {
		// The server is started on port 0, and the port it reports builds the URL that the
		// launcher is given.
		start("http://localhost:" + server.start(0) + "/");
	}

	@Test
	public void aNewPlayerGetsAnIdAndAConfirmStringKeptInTheSaves() throws Exception {
		waitFor("an id", 20, () -> PrefManager.getUserID() > 0);
		// The server's player map is keyed by the id the game saved, so a missing or wrong id
		// gives null and the next line fails.
		GameServer.Player registered = server.players.get(onRender(PrefManager::getUserID));
		assertEquals(registered.confirm, onRender(PrefManager::getConfirmString));
		assertEquals(onRender(PrefManager::getUsername), registered.name);
	}

	@Test
	public void timedThingsUseTheServersSeconds() throws Exception {
		waitFor("the server's time", 20, () -> Player.<Integer>field(TimeManager.class, "secondInServer1") > 0);
		// Taken after the server time has arrived, so both sides count from nearly the same
		// second.
		long serverSeconds = System.currentTimeMillis() / 1000;
		onRender(() -> { TimeManager.setTime("test", 60); return null; });
		int stored = onRender(() -> TimeManager.getTime("test").secondFromServer1);
		// A time set 60 seconds ahead must be stored as the server's seconds plus 60, within 2
		// seconds for the calls in between.
		assertTrue(stored + " vs " + serverSeconds, Math.abs(stored - (serverSeconds + 60)) <= 2);
		int diff = onRender(() -> TimeManager.getDiffTime("test"));
		// Sixty seconds still ahead give a difference near -60, and -61 to -58 leaves room for a
		// second boundary either side.
		assertTrue(String.valueOf(diff), diff <= -58 && diff >= -61);
	}

	@Test
	public void theServersSecondsGoOnWhileTheAppIsAway() throws Exception {
		waitFor("the server's time", 20, () -> Player.<Integer>field(TimeManager.class, "secondInServer1") > 0);
		onRender(() -> { TimeManager.setTime("away"); return null; });
		// a phone pauses the timers with the app, as it goes to the background, and resumes them
		LifecycleListener timers = field(Timer.class, "thread");
		// Four seconds paused and 1.5 running make about 5.5 seconds, so a difference of 5 to 7
		// shows the clock did not stop with the timers.
		onRender(() -> { timers.pause(); return null; });
		Thread.sleep(4000);
		onRender(() -> { timers.resume(); return null; });
		Thread.sleep(1500);
		int diff = onRender(() -> TimeManager.getDiffTime("away"));
		assertTrue(String.valueOf(diff), diff >= 5 && diff <= 7);
	}
}
