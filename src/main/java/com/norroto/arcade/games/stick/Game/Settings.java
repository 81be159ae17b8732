/*
 * Builds and runs a settings screen with rows for changing the name, sound volume, music volume
 * and contact by email. All state is static: init must run once with the target group, after which
 * openSettings and closeSettings slide Main.settingsGroup in from the right or back out. Each
 * volume row has an on/off icon and six leaf images over a touch strip. A touch becomes a level
 * from 0 to 6, which is persisted through PrefManager, drawn as filled leaves and pushed to
 * SoundManager as level / 6.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

public class Settings
{
	/**
	 * Outer table holding the scroll pane; meTable holds the rows and is filled by
	 * createSettingsTable.
	 */
	private static Table		mainTable;
	private static Table		meTable;
	private static ScrollPane	scrollPane;

	public static MyImage		heroPortrait;

	public static MyImage		soundStateImage;
	private static MyImage[]	soundImages			= new MyImage[6];
	/**
	 * 1 when sound is on and 0 when off, set by updateSoundIcon; this is not the leaf level.
	 */
	public static float			soundLevel;
	/**
	 * Last level applied from the strip. It starts at -1 so the first touch always applies, and a
	 * later touch on the same leaf does nothing.
	 */
	private static int			previousSoundLevel	= -1;
	public static MyImage		musicStateImage;
	private static MyImage[]	musicImages			= new MyImage[6];
	public static float			musicLevel;
	private static int			previousMusicLevel	= -1;

	public static void init(Group group)
	{
		// Full-screen tap catcher beneath everything; a tap outside the rows closes the settings.
		Positioner.Image(group, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch, new Runnable()
		{
			@Override
			public void run()
			{
				closeSettings();
			}
		});

		float topHigh = 100;

		Positioner.Image(group, Main.textureManager.getTexture("texture/marketback"), 1000, 1000 - 2 * topHigh, 0, topHigh,
				Scaling.stretch);

		float backHeight = 50;
		float backWidth = backHeight * Positioner.getScaledYX();
		Positioner.Image(group, Main.textureManager.getTexture("new/cross"), backWidth, backHeight, backHeight, topHigh
				+ 20, Scaling.stretch);
		// Invisible hit area larger than the cross icon, 1.5 icon widths plus 50 wide, so a tap
		// near the cross also closes.
		Positioner.Image(group, Generic.emptyTexture, 1.5f * backWidth + backHeight, topHigh - 10, 0, topHigh,
				Scaling.stretch, new Runnable()
				{
					@Override
					public void run()
					{
						closeSettings();
					}
				});

		float settingsWidth = 850;
		// Both tables share one 850-wide box, centred horizontally and starting 35 below the top
		// band.
		meTable = Positioner.createTable(settingsWidth, 1000 - 2 * topHigh, 500 - settingsWidth / 2, topHigh + 35);
		mainTable = Positioner.createTable(settingsWidth, 1000 - 2 * topHigh, 500 - settingsWidth / 2, topHigh + 35);

		createSettingsTable();

		scrollPane = new ScrollPane(meTable);
		// Scrolling is disabled in both directions, so the rows never scroll.
		scrollPane.setScrollingDisabled(true, true);
		mainTable.add(scrollPane).row();

		group.addActor(mainTable);
	}

	private static void createSettingsTable()
	{
		float settingsWidth = 850;

		float buttonHeight = 100;
		float topHigh = 1000 - buttonHeight;

		float spaceBetween = 50;

		float imageHeight = 80;
		float imageWidth = imageHeight * Positioner.getScaledYX();

		float imageLeftSpace = 50;
		float textLeftSpace = 50;

		// Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
		meTable.clear();

		Group group = new Group();

		Positioner.Image(group, Main.textureManager.getTexture("new/metop"), settingsWidth, buttonHeight, 0, topHigh,
				Scaling.stretch, new Runnable()
				{
					@Override
					public void run()
					{
						// Builds the first-time screen now but opens it through postRunnable, on a
						// later pass of the application loop after this tap has been handled.
						Wait.showEmpty();
						FirstTime.init(Main.firstTimeGroup);
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								FirstTime.openFirstTime();
							}
						});
					}
				});
		// Kept as a public field so its image can be changed; it is untouchable so taps fall
		// through to the row button.
		heroPortrait = Positioner.Image(group, Generic.emptyTexture, imageWidth, imageHeight, imageLeftSpace, topHigh
				+ (buttonHeight - imageHeight) / 2, Scaling.stretch);
		heroPortrait.image.setTouchable(Touchable.disabled);

		Positioner.Label(group, Generic.font_bold, LanguageManager.getInstance().getString("changename"), 500, buttonHeight,
				imageLeftSpace + imageWidth + textLeftSpace, topHigh, 30, Align.left, Color.WHITE).label
						.setTouchable(Touchable.disabled);

		meTable.add(group).width(Positioner.getScaledX(settingsWidth)).height(Positioner.getScaledY(buttonHeight))
				.row();
		meTable.add().height(Positioner.getScaledY(spaceBetween)).row();

		group = new Group();

		Positioner.Image(group, Main.textureManager.getTexture("new/metop"), settingsWidth, buttonHeight, 0, topHigh,
				Scaling.stretch);
		soundStateImage = Positioner.Image(group, Generic.emptyTexture, imageWidth, imageHeight, imageLeftSpace, topHigh
				+ (buttonHeight - imageHeight) / 2, Scaling.stretch, new Runnable()
				{
					@Override
					public void run()
					{
						toggleSound();
					}
				});

		// width of one leaf; touch position / leaf width gives the level
		int soundLeafWidth = 80;
		// Six leaves side by side, with leaf i starting 80 × i past the start of the strip, which
		// follows the icon and its margins.
		for (int i = 0; i < soundImages.length; i++)
		{
			soundImages[i] = Positioner.Image(group, Generic.leafEmptyTexture, soundLeafWidth, buttonHeight, imageLeftSpace
					+ imageWidth + textLeftSpace + i * soundLeafWidth, topHigh, Scaling.fit);
		}
		// One transparent strip 480 wide lies over all six leaves and takes the touches, so x is
		// measured from the first leaf's left edge.
		Positioner.Image(group, Generic.emptyTexture, soundLeafWidth * 6, buttonHeight, imageLeftSpace + imageWidth
				+ textLeftSpace, topHigh, Scaling.stretch).image
						.addListener(new ClickListener()
						{
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
							{
								float px = Positioner.getPixelToX(x);
								// Adding one leaf width makes the first leaf level 1: px 0 to 79
								// gives 1 and px 400 to 479 gives 6. Dragging left of the strip to
								// px -40 gives (int) 0.5 = 0, which mutes.
								int level = (int) ((px + soundLeafWidth) / soundLeafWidth);
								if (level != previousSoundLevel)
								{
									setSoundLevel(level);
									previousSoundLevel = level;
									SoundManager.playMenuEffect();
								}
								// Returning true claims the touch, so touchDragged keeps arriving
								// for this pointer.
								return true;
							}

							@Override
							public void touchUp(InputEvent event, float x, float y, int pointer, int button)
							{
							}

							@Override
							public void touchDragged(InputEvent event, float x, float y, int pointer)
							{
								float px = Positioner.getPixelToX(x);
								int level = (int) ((px + soundLeafWidth) / soundLeafWidth);
								// Past the right edge the level reaches 7 or more; the <= 6 test
								// keeps it from being recorded or making a sound.
								if (level != previousSoundLevel && level <= 6)
								{
									setSoundLevel(level);
									previousSoundLevel = level;
									SoundManager.playMenuEffect();
								}
							}
						});

		meTable.add(group).width(Positioner.getScaledX(settingsWidth)).height(Positioner.getScaledY(buttonHeight))
				.row();
		meTable.add().height(Positioner.getScaledY(spaceBetween)).row();

		updateSoundImages();
		updateSoundIcon();

		group = new Group();

		Positioner.Image(group, Main.textureManager.getTexture("new/metop"), settingsWidth, buttonHeight, 0, topHigh,
				Scaling.stretch);
		musicStateImage = Positioner.Image(group, Generic.emptyTexture, imageWidth, imageHeight, imageLeftSpace,
				topHigh
						+ (buttonHeight - imageHeight) / 2, Scaling.stretch, new Runnable()
				{
					@Override
					public void run()
					{
						toggleMusic();
					}
				});

		// Music uses the same geometry; the loop bound soundImages.length equals
		// musicImages.length, since both are 6.
		int musicLeafWidth = soundLeafWidth;
		for (int i = 0; i < soundImages.length; i++)
		{
			musicImages[i] = Positioner.Image(group, Generic.leafEmptyTexture, musicLeafWidth, buttonHeight, imageLeftSpace
					+ imageWidth + textLeftSpace + i * musicLeafWidth, topHigh, Scaling.fit);
		}
		Positioner.Image(group, Generic.emptyTexture, musicLeafWidth * 6, buttonHeight, imageLeftSpace + imageWidth
				+ textLeftSpace, topHigh, Scaling.stretch).image
						.addListener(new ClickListener()
						{
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
							{
								float px = Positioner.getPixelToX(x);
								int level = (int) ((px + musicLeafWidth) / musicLeafWidth);
								if (level != previousMusicLevel)
								{
									setMusicLevel(level);
									previousMusicLevel = level;
								}
								return true;
							}

							@Override
							public void touchUp(InputEvent event, float x, float y, int pointer, int button)
							{
							}

							@Override
							public void touchDragged(InputEvent event, float x, float y, int pointer)
							{
								float px = Positioner.getPixelToX(x);
								int level = (int) ((px + musicLeafWidth) / musicLeafWidth);
								// Unlike the sound strip, this has no upper bound and plays no
								// menu effect; setMusicLevel ignores levels above 6, but
								// previousMusicLevel still records them.
								if (level != previousMusicLevel)
								{
									setMusicLevel(level);
									previousMusicLevel = level;
								}
							}
						});

		meTable.add(group).width(Positioner.getScaledX(settingsWidth)).height(Positioner.getScaledY(buttonHeight))
				.row();
		meTable.add().height(Positioner.getScaledY(spaceBetween)).row();

		updateMusicImages();
		updateMusicIcon();

		group = new Group();

		Positioner.Image(group, Main.textureManager.getTexture("new/metop"), settingsWidth, buttonHeight, 0, topHigh,
				Scaling.stretch, new Runnable()
				{
					@Override
					public void run()
					{
						Main.platformController.sendEmail();
					}
				});
		Positioner.Image(group, Main.textureManager.getTexture("texture/mail"), imageWidth, imageHeight,
				imageLeftSpace, topHigh
						+ (buttonHeight - imageHeight) / 2, Scaling.stretch).image
								.setTouchable(Touchable.disabled);

		Positioner.Label(group, Generic.font_bold, LanguageManager.getInstance().getString("contactus"), 500, buttonHeight,
				imageLeftSpace + imageWidth + textLeftSpace, topHigh, 30, Align.left, Color.WHITE).label
						.setTouchable(Touchable.disabled);

		meTable.add(group).width(Positioner.getScaledX(settingsWidth)).height(Positioner.getScaledY(buttonHeight))
				.row();
		meTable.add().height(Positioner.getScaledY(spaceBetween)).row();
	}

	/**
	 * A level from 1 to 6 stores it and switches sound on, below 1 stores 0 and switches sound
	 * off, and above 6 changes nothing. The leaves are redrawn before the icon, so the zero that
	 * updateSoundIcon sets when muted overrides the level / 6 that updateSoundImages pushed.
	 */
	private static void setSoundLevel(int level)
	{
		if (level >= 1 && level <= 6)
		{
			PrefManager.setSoundLevel(level);
			updateSoundImages();

			PrefManager.setSound(true);
			updateSoundIcon();
		}
		else if (level < 1)
		{
			PrefManager.setSoundLevel(0);
			updateSoundImages();

			PrefManager.setSound(false);
			updateSoundIcon();
		}
	}

	private static void updateSoundImages()
	{
		int level = PrefManager.getSoundLevel();
		for (int i = 0; i < soundImages.length; i++)
			soundImages[i].setImage(i < level ? Generic.leafTexture : Generic.leafEmptyTexture);
		// Level 3 gives volume 0.5 and level 6 gives 1.
		SoundManager.setCurrentSoundLevel(level / 6f);
	}

	private static void setMusicLevel(int level)
	{
		if (level >= 1 && level <= 6)
		{
			PrefManager.setMusicLevel(level);
			updateMusicImages();

			PrefManager.setMusic(true);
			updateMusicIcon();
		}
		else if (level < 1)
		{
			PrefManager.setMusicLevel(0);
			updateMusicImages();

			PrefManager.setMusic(false);
			updateMusicIcon();
		}
	}

	private static void updateMusicImages()
	{
		int level = PrefManager.getMusicLevel();
		for (int i = 0; i < musicImages.length; i++)
			musicImages[i].setImage(i < level ? Generic.leafTexture : Generic.leafEmptyTexture);
		SoundManager.setCurrentMusicLevel(level / 6f);
	}

	private static void updateSoundIcon()
	{
		boolean b = PrefManager.getSound();
		soundLevel = (b ? 1 : 0);
		soundStateImage.setImage(Main.textureManager.getTexture(b ? "texture/soundon" : "texture/soundoff"));

		// Zeroing here silences sound when it is switched off, since updateSoundImages may just
		// have pushed level / 6.
		if (soundLevel == 0)
			SoundManager.setCurrentSoundLevel(0);
	}

	private static void toggleSound()
	{
		boolean isOn = PrefManager.toggleSound();
		updateSoundIcon();

		// A stored level of 0 is raised to 1, so switching back on does not leave every leaf empty
		// and the volume at zero.
		if (PrefManager.getSoundLevel() == 0)
		{
			PrefManager.setSoundLevel(1);
			updateSoundImages();
		}

		// Turning on pushes level / 6 to SoundManager again, replacing the 0 that the earlier mute
		// set.
		if (isOn)
			updateSoundImages();

		SoundManager.playMenuEffect();
	}

	private static void updateMusicIcon()
	{
		boolean b = PrefManager.getMusic();
		musicLevel = (b ? 1 : 0);
		musicStateImage.setImage(Main.textureManager.getTexture(b ? "texture/musicon" : "texture/musicoff"));

		if (musicLevel == 0)
			SoundManager.setCurrentMusicLevel(0);
	}

	/**
	 * Mirrors toggleSound but plays no menu effect.
	 */
	private static void toggleMusic()
	{
		boolean isOn = PrefManager.toggleMusic();
		updateMusicIcon();

		if (PrefManager.getMusicLevel() == 0)
		{
			PrefManager.setMusicLevel(1);
			updateMusicImages();
		}

		if (isOn)
			updateMusicImages();
	}

	public static void openSettings()
	{
		SoundManager.playMenuEffect();
		Wait.showEmpty();
		Main.settingsGroup.setVisible(true);
		// Starts the group one scaled screen width to the right, then slides it to x 0 over half a
		// second.
		Main.settingsGroup.setPosition(Positioner.getScaledX(1000), 0);
		// The trailing Action returns true, so it runs once after the move ends and then finishes,
		// hiding the Wait overlay shown above.
		Main.settingsGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				Wait.hide();
				return true;
			}
		}));
	}

	public static void closeSettings()
	{
		SoundManager.playMenuEffect();
		Wait.showEmpty();
		// Slides the group back off to the right and hides it only once the move ends, so it stays
		// visible during the animation.
		Main.settingsGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f,
				Interpolation.sineOut), new Action()
		{
			@Override
			public boolean act(float delta)
			{
				Wait.hide();
				Main.settingsGroup.setVisible(false);
				return true;
			}
		}));
	}
}
