/*
 * Drives a launched game through runs to check the ad rules: the banner follows play and pause,
 * the first interstitial waits for a player older than a day with enough play time, the menu music
 * is silent while one plays, and a purchase ends banners. It reads the recorded platform calls and
 * the banner flag through platform().
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.audio.Music;
import com.norroto.arcade.games.stick.Game.SoundManager;
import com.norroto.arcade.games.stick.desktop.DesktopLauncher;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.PrefManager;

import org.junit.Test;

import static com.norroto.arcade.games.stick.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdsTest {

	/**
	 * Taps the top-left corner to pause, then the pause screen's back button, and waits until the
	 * main menu shows without the game.
	 */
	private static void pauseAndGoHome() throws Exception {
		tapAt(20, 20);
		waitFor("the pause", 5, () -> Main.gamePauseGroup.isVisible());
		tap(onRender(() -> find(Main.gamePauseGroup, Generic.buttonBackTexture)));
		waitFor("the main menu", 5, () -> Main.mainGroup.isVisible() && !Main.gameGroup.isVisible());
		Thread.sleep(1000);
	}

	private static long interstitials() {
		// Counts the showInterstital entries among the recorded platform calls, so each show
		// counts once.
		return platform().calls.stream().filter("showInterstital"::equals).count();
	}

	@Test
	public void theBannerIsUpInPlayInterstitialsArePacedMusicMutesForThemAndAPurchaseEndsAds() throws Exception {
		freshSaves();
		PrefManager.SetPrefInt("helpindex", 3);
		launch();
		assertFalse(platform().bannerVisible);
		playSingle();
		assertTrue(platform().bannerVisible);
		tapAt(20, 20);
		waitFor("the pause", 5, () -> Main.gamePauseGroup.isVisible());
		assertFalse(platform().bannerVisible);
		tap(onRender(() -> find(Main.gamePauseGroup, Main.textureManager.getTexture("texture/buttonbackx2"))));
		waitFor("the run", 5, () -> platform().bannerVisible);

		// a new player sees no interstitial in the first day, whatever the play time
		onRender(() -> { PrefManager.SetPrefInt("passed", 1000); return null; });
		pauseAndGoHome();
		assertFalse(platform().bannerVisible);
		assertEquals(0, interstitials());

		// a day later, with enough play time, one shows and the pacing starts again
		onRender(() -> { PrefManager.SetPrefInt("starttime", Misc.GetCurrentMinute() - 2000); return null; });
		playSingle();
		pauseAndGoHome();
		assertEquals(1, interstitials());
		assertEquals(0, (int) onRender(() -> PrefManager.GetPrefInt("passed", -1)));

		// the music is down while an interstitial plays
		Music music = field(SoundManager.class, "menuMusic");
		float volume = onRender(music::getVolume);
		onRender(() -> { DesktopLauncher.stick.interstitialStarted(); return null; });
		assertEquals(0, onRender(music::getVolume), 0);
		onRender(() -> { DesktopLauncher.stick.interstitalClosed(); return null; });
		// The test waits for the volume to reach its earlier value instead of asserting right
		// after the close call.
		waitFor("the music back", 5, () -> music.getVolume() == volume);

		// after a purchase no banner shows again
		onRender(() -> { DesktopLauncher.stick.purchaseCompleted("leaf_1", "none"); return null; });
		tapAt(500, 500);
		playSingle();
		Thread.sleep(500);
		assertFalse(platform().bannerVisible);
	}
}
