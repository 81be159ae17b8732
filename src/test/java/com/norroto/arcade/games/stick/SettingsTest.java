/*
 * Opens the settings from the main menu and works their controls by tapping, reading the saved
 * preferences after each tap. The sound and music state images toggle on and off. Tapping a level
 * image sets the level to its index plus one and, for sound, turns the images up to it into
 * leaves. The mail image must reach the platform layer's sendEmail.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norroto.arcade.games.stick.Game.Settings;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest {

	private static boolean leaf(String bar, int i) throws Exception {
		MyImage leaf = Player.<MyImage[]>field(Settings.class, bar)[i];
		// A level image counts as lit when its sprite draws Generic.leafTexture.
		return onRender(() -> ((SpriteDrawable) leaf.image.getDrawable()).getSprite().getTexture() == Generic.leafTexture);
	}

	@Test
	public void soundAndMusicTurnOnAndOffTheirLevelsAreKeptAndContactUsWritesAnEmail() throws Exception {
		start();
		tap(onRender(() -> find(Main.mainGroup, Main.textureManager.getTexture("new/settings"))));
		waitFor("the settings", 5, () -> Main.settingsGroup.isVisible() && Main.settingsGroup.getX() == 0);

		tap(Settings.soundStateImage.image);
		assertFalse(onRender(PrefManager::getSound));
		tap(Settings.soundStateImage.image);
		assertTrue(onRender(PrefManager::getSound));
		tap(Player.<MyImage[]>field(Settings.class, "soundImages")[2].image);
		assertEquals(3, (int) onRender(PrefManager::getSoundLevel));
		assertTrue(leaf("soundImages", 2));
		assertFalse(leaf("soundImages", 3));

		tap(Settings.musicStateImage.image);
		assertFalse(onRender(PrefManager::getMusic));
		tap(Settings.musicStateImage.image);
		// Music is switched on again before its level is chosen, so the check after both taps
		// covers the toggle too.
		tap(Player.<MyImage[]>field(Settings.class, "musicImages")[4].image);
		assertTrue(onRender(PrefManager::getMusic));
		assertEquals(5, (int) onRender(PrefManager::getMusicLevel));

		tap(onRender(() -> find(Main.settingsGroup, Main.textureManager.getTexture("texture/mail"))));
		waitFor("an e-mail", 5, () -> platform().calls.contains("sendEmail"));
	}
}
