/*
 * Plays one run against a local GameServer that already holds a player named rival: it lands once,
 * then misses, and checks the end of the run on both sides. On the score screen, today's table
 * must list this player first in orange, with the score plus ten per collected gold. Rival must be
 * second, and the countdown must read hh:mm:ss. On the server, the player's record must reach best
 * platform 1 and hold the same best score the game saved as its top score.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.graphics.Color;
import com.norroto.arcade.games.stick.Game.GameScore;
import com.norroto.arcade.games.stick.desktop.GameServer;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RunEndOnServerTest {

	@Test
	public void theRunsScoreGoesToTheServerAndTheScoreScreenShowsItsTables() throws Exception {
		GameServer server = new GameServer();
		// Port 0 lets GameServer.start pick a free port and return it, so runs never clash over a
		// fixed one.
		String url = "http://localhost:" + server.start(0) + "/";
		otherPlayer(url, "rival", 5);
		start(url);
		waitFor("an id", 20, () -> PrefManager.getUserID() > 0);
		int id = onRender(PrefManager::getUserID);
		playSingle();
		dropStick(true);
		waitFor("the landing", 10, () -> Main.gamer.canStick && Main.gamer.platform.currentPlatform.get() == 1);
		dropStick(false);
		GameScore score = Main.gamer.gameScore;
		MyLabel[] names = field(score, "todayNames"), scores = field(score, "todayScores");
		waitFor("the player's row", 20, () -> names[0].label.getText().toString().equals(PrefManager.getUsername()));
		int result = onRender(() -> Main.gamer.score.get() + Main.gamer.goldCollected.get() * 10);
		assertEquals(String.valueOf(result), onRender(() -> scores[0].label.getText().toString()));
		assertEquals(Color.ORANGE, onRender(() -> names[0].label.getColor()));
		assertEquals("rival", onRender(() -> names[1].label.getText().toString()));
		String left = onRender(() -> Player.<MyLabel>field(score, "todayRemainingLabel").label.getText().toString());
		assertTrue(left, left.matches("\\d\\d:\\d\\d:\\d\\d"));

		waitFor("the best score and platform on the server", 20, () -> server.players.get(id).bestPlatform == 1);
		assertEquals(onRender(PrefManager::getTopScore).intValue(), server.players.get(id).bestScore);
	}
}
