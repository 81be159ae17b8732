package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.my.LanguageManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;

public class ReturningPlayerVersionTest {

	@Test
	public void anOlderVersionShowsTheVersionMessage() throws Exception {
		Responder server = new Responder("OK;2;-1;-1;0");
		freshSaves();
		returningPlayer(41, "secret");
		launch(server.url);
		String message = LanguageManager.getInstance().getString("versionmessage");
		waitFor("the version message", 10, () -> message.equals(dialog()));
	}
}
