/*
 * Desktop entry point: it takes an optional server address from the first argument, then runs the
 * game in a 450x800 window at 60 fps and keeps the game instance in a static field.
 */
package com.norroto.arcade.games.stick.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.Stick;

/**
 * Starts the game in a portrait window; run it with assets/ as working directory. The first
 * argument, if any, is the game server's address.
 */
public class DesktopLauncher {

	/**
	 * The running game instance; the tests call its purchase and interstitial callbacks through
	 * this field.
	 */
	public static Stick stick;

	public static void main(String[] args) {
		if (args.length > 0 && !args[0].isEmpty())
			Main.webSite = args[0];
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Stick");
		config.setWindowedMode(450, 800);
		config.setForegroundFPS(60);
		stick = new Stick(new DesktopPlatformController());
		new Lwjgl3Application(stick, config);
	}
}
