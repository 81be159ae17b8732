/*
 * Feeds returningPlayerIsTold the reply "OK;2;-1;-1;0" and expects the player to be told
 * "versionmessage".
 */
package com.norroto.arcade.games.stick;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.returningPlayerIsTold;

public class ReturningPlayerVersionTest {

	@Test
	public void anOlderVersionShowsTheVersionMessage() throws Exception {
		returningPlayerIsTold("OK;2;-1;-1;0", "versionmessage");
	}
}
