/*
 * Loads the game's texts once, on the first getInstance call, and builds from them the glyph set
 * for the fonts. The constructor reads the file first and builds characters second, so characters
 * is already filled when any caller receives the instance.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The game's texts, read once from strings_en.properties. characters holds every glyph the fonts
 * must draw: the printable ASCII set (the keyboard's letters, digits, punctuation) plus every
 * character of the texts. It is kept small, so that a 128 px font fits on one texture page.
 */
public class LanguageManager {

	private static LanguageManager instance;

	public String characters;

	private final Properties strings = new Properties();

	public static LanguageManager getInstance() {
		if (instance == null)
			instance = new LanguageManager();
		return instance;
	}

	private LanguageManager() {
		Reader reader = Gdx.files.internal("strings_en.properties").reader("UTF-8");
		try {
			strings.load(reader);
		} catch (IOException e) {
			throw new GdxRuntimeException(e);
		} finally {
			// The reader is closed whether loading succeeds or fails, and a read failure reaches
			// the caller as an unchecked GdxRuntimeException.
			StreamUtils.closeQuietly(reader);
		}

		StringBuilder glyphs = new StringBuilder();
		// From ' ' to '~' is the 95 printable ASCII characters.
		for (char c = ' '; c <= '~'; c++)
			glyphs.append(c);
		// Each text character not already in the set is appended once, so for the texts "Já" and
		// "já" only 'á' is added after the 95 ASCII characters; each lookup scans the whole
		// builder.
		for (String key : strings.stringPropertyNames())
			for (char c : strings.getProperty(key).toCharArray())
				if (glyphs.indexOf(String.valueOf(c)) < 0)
					glyphs.append(c);
		characters = glyphs.toString();
	}

	/**
	 * An unknown key gives the key itself.
	 */
	public String getString(String key) {
		return strings.getProperty(key, key);
	}
}
