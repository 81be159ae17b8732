/*
 * A returning player whose server reply is "OK;1;-1;-1;1" must be shown the banmessage text.
 */
package com.norroto.arcade.games.stick;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.returningPlayerIsTold;

public class BannedPlayerTest {

	@Test
	public void aBanShowsTheBanMessage() throws Exception {
		returningPlayerIsTold("OK;1;-1;-1;1", "banmessage");
	}
}
