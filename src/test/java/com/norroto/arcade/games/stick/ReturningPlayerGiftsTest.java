/*
 * Checks that a returning player whose server reply gives places in the weekly and daily top lists
 * sees a message for each, with the gold and a you-get screen between. The saves hold a player id
 * and confirm string before the launch, and the Responder records what the game sent. Gold is read
 * before the launch, so each check counts from that amount.
 */
package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.Game.TopList;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import java.util.Map;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class ReturningPlayerGiftsTest {

	@Test
	public void placesInLastWeeksAndYesterdaysTopTenPayGoldAndShowWhatYouGet() throws Exception {
		Responder server = new Responder("OK;1;3;0;0");
		freshSaves();
		returningPlayer(41, "secret");
		// Read after the saves are written and before the launch, as the base for the gold checks.
		int gold = PrefManager.getGold();
		launch(server.url);

		// Read straight after the launch, since the game has sent its returning-player request by
		// the time the main menu shows.
		Map<String, String> sent = server.received.get(1500);
		// The id is sent encoded, so it is decoded before comparing with the saved 41.
		assertEquals(41, Misc.DecodeID(sent.get("p3")));
		assertEquals("secret", sent.get("p6"));

		String week = String.format(LanguageManager.getInstance().getString("weekordermessage"), 1);
		waitFor("the week message", 10, () -> week.equals(dialog()));
		tapDialogOk();
		waitFor("you get", 5, () -> Main.youGetGroup.isVisible());
		// The week message pays TopList.todayRewardCount[0] three times.
		assertEquals(gold + TopList.todayRewardCount[0] * 3, (int) onRender(PrefManager::getGold));
		// Closes the you-get screen, after which the day message follows.
		tapAt(500, 500);
		String day = String.format(LanguageManager.getInstance().getString("dayordermessage"), 4);
		waitFor("the day message", 10, () -> day.equals(dialog()));
		// The day message adds TopList.todayRewardCount[3] to the week's gold.
		assertEquals(gold + TopList.todayRewardCount[0] * 3 + TopList.todayRewardCount[3], (int) onRender(PrefManager::getGold));
	}
}
