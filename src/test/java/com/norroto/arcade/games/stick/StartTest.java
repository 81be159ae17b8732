/*
 * Starts the game with a new player and checks the main menu. The user name shown must be "player"
 * followed by five digits and must match the saved one. The gold and key counts shown must equal
 * the saved gold and keys.
 */
package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

	@Test
	public void aNewPlayerReachesTheMainMenuWithADefaultNameAndTheSavedAmounts() throws Exception {
		start();
		String name = onRender(() -> MainMenu.userNameLabel.label.getText().toString());
		assertTrue(name, name.matches("player\\d{5}"));
		assertEquals(name, onRender(PrefManager::getUsername));
		MyLabel gold = field(MainMenu.class, "goldText"), keys = field(MainMenu.class, "leafText");
		assertEquals(String.valueOf(onRender(PrefManager::getGold)), onRender(() -> gold.label.getText().toString()));
		assertEquals(String.valueOf(onRender(PrefManager::getKey)), onRender(() -> keys.label.getText().toString()));
	}
}
