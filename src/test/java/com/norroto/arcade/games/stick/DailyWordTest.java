/*
 * Plays a run until a letter gift lies ahead, then collects the five letters of the daily word.
 * The first letter shows the word with one letter lit. The fifth completes the word, so no more
 * letters are offered, and the end of the run opens the word's box.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norroto.arcade.games.stick.Game.Daily;
import com.norroto.arcade.games.stick.Game.MissionInfo;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TimeManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DailyWordTest {

	/** The picture file behind one letter of the word that the info popup shows. */
	private static String letterPicture(int i) throws Exception {
		MyImage[] letters = field(MissionInfo.class, "dailyInfoImages");
		// A letter that is not drawn with a SpriteDrawable gives "none"; otherwise the result is
		// the file name behind its texture, such as alphabet.png for a lit letter and
		// alphabetgray.png for a pending one.
		if (!(letters[i].image.getDrawable() instanceof SpriteDrawable))
			return "none";
		Texture texture = ((SpriteDrawable) letters[i].image.getDrawable()).getSprite().getTexture();
		return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
	}

	/**
	 * True when a gift slot holds kind 5, the kind walkOver(5) collects as a letter, with an x
	 * other than -1000.
	 */
	private static boolean letterAhead() throws Exception {
		int[] which = field(Main.gamer.gifter, "giftWhichs");
		for (int i = 0; i < which.length; i++)
			if (which[i] == 5 && Main.gamer.gifter.giftXs[i] != -1000)
				return true;
		return false;
	}

	@Test
	public void lettersComeInRunsAndTheFifthCompletesTheWordWhoseBoxOpensAtTheEnd() throws Exception {
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		launch();
		playSingle();
		// At most 20 landings are tried before the assertion below fails.
		for (int i = 0; i < 20 && !onRender(DailyWordTest::letterAhead); i++)
			land();
		assertTrue(onRender(DailyWordTest::letterAhead));

		walkOver(5);
		assertEquals(1, (int) onRender(() -> PrefManager.GetPrefInt("currentDailyLetter", 0)));
		waitFor("the word", 5, () -> Main.missionInfoGroup.isVisible() && letterPicture(0).equals("alphabet.png")
				&& letterPicture(1).equals("alphabetgray.png"));

		for (int letter = 2; letter <= 5; letter++)
			walkOver(5);
		assertEquals(5, (int) onRender(() -> PrefManager.GetPrefInt("currentDailyLetter", 0)));
		assertTrue(Daily.dailyLetterCompleted);
		// with the clock set back, the finished word offers no more letters
		onRender(() -> { TimeManager.setTime("dailystart", 3600); return null; });
		assertFalse(onRender(Daily::isLetterAvailable));

		dropStick(false);
		waitFor("the word's box", 10, () -> Main.openGiftGroup.isVisible());
	}
}
