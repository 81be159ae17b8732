/*
 * Starts the game against a local GameServer, opens the name screen and types on the on-screen
 * keyboard. A two-letter name is refused and the old name stays. The three-letter name that
 * follows is kept, shown on the menu and sent to the server. Keys are tapped at their place on the
 * keyboard picture, converted to stage coordinates.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norroto.arcade.games.stick.Game.FirstTime;
import com.norroto.arcade.games.stick.desktop.GameServer;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyKeyboard;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;

public class ChangeNameTest {

	/** Taps a key of the on-screen keyboard, at its place on the 720x507 keyboard picture. */
	private static void key(float x, float y) throws Exception {
		MyKeyboard keyboard = field(FirstTime.class, "keyboard");
		Image picture = Player.<MyImage>field(keyboard, "keyboardImage").image;
		// The picture's y runs down from its top while the actor's local y runs up from the
		// bottom, so y becomes 507 - y; on a picture drawn 360 wide, x = 432 maps to 216.
		Vector2 at = onRender(() -> picture.localToStageCoordinates(
				new Vector2(picture.getWidth() * x / 720, picture.getHeight() * (507 - y) / 507)));
		tapOnStage(at.x, at.y);
	}

	private static Image keyboard() throws Exception {
		return Player.<MyImage>field(Player.<MyKeyboard>field(FirstTime.class, "keyboard"), "keyboardImage").image;
	}

	private static void closeKeyboard() throws Exception {
		key(600, 440); // its OK key
		Image keyboard = keyboard();
		waitFor("the keyboard gone", 10, () -> !keyboard.isVisible());
	}

	private static void openKeyboard() throws Exception {
		Image keyboard = keyboard();
		tap(onRender(() -> find(Main.firstTimeGroup, Main.textureManager.getTexture("texture/dashline"))));
		// Waiting until no actions run means the keyboard has finished sliding in before any key
		// is tapped.
		waitFor("the keyboard", 10, () -> keyboard.isVisible() && !keyboard.hasActions());
	}

	@Test
	public void aNameOfThreeLettersOrMoreIsKeptShownAndSentShorterItIsNot() throws Exception {
		GameServer server = new GameServer();
		start("http://localhost:" + server.start(0) + "/");
		waitFor("an id", 20, () -> PrefManager.getUserID() > 0);
		String before = onRender(PrefManager::getUsername);
		tapAt(300, 50);
		waitFor("the name screen", 10, () -> Main.firstTimeGroup.isVisible() && Main.firstTimeGroup.getX() == 0);
		openKeyboard();
		// Letter keys sit 72 apart with centres 36 in, so 36 + 72 * 6 = 468 is the seventh key of
		// this row.
		key(36 + 72 * 6, 140); // u
		key(36 + 72 * 4, 140); // t
		closeKeyboard();
		MyImage okay = field(FirstTime.class, "okayButton");
		tap(okay.image);
		Thread.sleep(500);
		assertEquals(before, onRender(PrefManager::getUsername));

		openKeyboard();
		// reopened while it still slides out, the keyboard stays
		key(600, 440);
		openKeyboard();
		// Keys in this row are shifted a further 34 to the right.
		key(34 + 36 + 72 * 1, 240); // s
		closeKeyboard();
		tap(okay.image);
		// Only a name of at least three letters reaches the server: "Ut" was refused, and the
		// added s makes "Uts".
		waitFor("the new name on the server", 10, () -> "Uts".equals(server.players.get(PrefManager.getUserID()).name));
		assertEquals("Uts", onRender(() -> MainMenu.userNameLabel.label.getText().toString()));
		assertEquals("Uts", onRender(PrefManager::getUsername));
	}
}
