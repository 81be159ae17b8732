package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.my.LanguageManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;

public class BannedPlayerTest {

	@Test
	public void aBanShowsTheBanMessage() throws Exception {
		Responder server = new Responder("OK;1;-1;-1;1");
		freshSaves();
		returningPlayer(41, "secret");
		launch(server.url);
		String message = LanguageManager.getInstance().getString("banmessage");
		waitFor("the ban message", 10, () -> message.equals(dialog()));
	}
}
