/*
 * Opens the top list against a local GameServer that already holds a rival with 700, once this
 * player has an id. Today's table must show rival first and a non-empty countdown. The score tab
 * must list rival at 700 first and this player second, in orange. The platform tab must list this
 * player somewhere.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.graphics.Color;
import com.norroto.arcade.games.stick.Game.TopList;
import com.norroto.arcade.games.stick.desktop.GameServer;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class TopListTest {

	@Test
	public void theTopListShowsTodaysTableAndTheScoreAndPlatformLists() throws Exception {
		GameServer server = new GameServer();
		String url = "http://localhost:" + server.start(0) + "/";
		otherPlayer(url, "rival", 700);
		start(url);
		waitFor("an id", 20, () -> PrefManager.getUserID() > 0);
		String me = onRender(PrefManager::getUsername);
		// The top list counts as open only once it is visible and at x 0.
		tapAt(860, 900);
		waitFor("the top list", 10, () -> Main.topListGroup.isVisible() && Main.topListGroup.getX() == 0);

		MyLabel[] today = field(TopList.class, "todayNames");
		waitFor("today's table", 10, () -> today[0].label.getText().toString().equals("rival"));
		MyLabel left = field(TopList.class, "todayRemainingLabel");
		assertEquals(true, onRender(() -> left.label.getText().length() > 0));

		AnimatedImage[] tabs = field(TopList.class, "animatedIcons");
		// Tabs 2 and 3 switch to the lists of best scores and best platforms, which this
		// GameServer sorts best first and pads to 70 rows.
		tap(tabs[2]);
		MyLabel[] scoreNames = field(TopList.class, "scoreNames"), scoreScores = field(TopList.class, "scoreScores");
		waitFor("the score list", 10, () -> scoreNames[1].label.getText().toString().equals(me));
		assertEquals("rival", onRender(() -> scoreNames[0].label.getText().toString()));
		assertEquals("700", onRender(() -> scoreScores[0].label.getText().toString()));
		assertEquals(Color.ORANGE, onRender(() -> scoreNames[1].label.getColor()));

		tap(tabs[3]);
		MyLabel[] platformNames = field(TopList.class, "platformNames");
		waitFor("the platform list", 10, () -> java.util.Arrays.stream(platformNames)
				.anyMatch(name -> name.label.getText().toString().equals(me)));
	}
}
