/*
 * Shows a countdown popup that offers to continue either for keys or for a rewarded video. init
 * builds the widgets once into a hidden group. showSaveMe refreshes the labels, resets the circle
 * and starts a repeating 16 ms timer that drains it over about 3.3 seconds. hideSaveMe hides the
 * group and cancels that timer. The key cost is kept in keyToContinue at one hundred times its
 * value: continuing by keys or video doubles it, while a timeout or a backdrop tap resets it to
 * one key.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PercentageCircle;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;

public class SaveMe
{
	/**
	 * Key cost times 100; getKeyToContinue divides it back, so 100 means one key, 200 two and 400
	 * four.
	 */
	private int					keyToContinue;
	private AnimatedImage		videoAnimation;
	private MyImage				videoSelectImage;
	private MyImage				keyToContinueImage;
	private MyLabel				keyToContinueText;
	private MyImage				keySelectImage;
	private MyLabel				keyAvailableText;

	/**
	 * Wall-clock time when the current countdown began; the timer task measures elapsed
	 * milliseconds from it.
	 */
	private long				saveMeStartTime;
	/**
	 * True while the countdown is live. The timer task and the backdrop both test it, and clearing
	 * it freezes the circle where it stands.
	 */
	private boolean				timerRunning;
	private Timer.Task			saveMeTimer;
	private PercentageCircle	saveMePercentage;

	private Group				saveMeGroup;
	private float				saveMeWidth		= 700;
	private float				saveMeHeight	= 300;

	/**
	 * Updates the visible count and persists it through PrefManager; the label exists only after
	 * init.
	 */
	public void setKeyAvailable(int key)
	{
		keyAvailableText.setText(String.valueOf(key));
		PrefManager.setKey(key);
	}

	public void resetKeyToContinue()
	{
		keyToContinue = 100;
	}

	public int getKeyAvailable()
	{
		return PrefManager.getKey();
	}

	/**
	 * The stored value starts at 100 and is only doubled or reset to 100, so this returns 1, 2, 4,
	 * 8 and so on.
	 */
	public int getKeyToContinue()
	{
		return keyToContinue / 100;
	}

	/**
	 * A paid continue (saved true) doubles the next cost, e.g. 100 to 200 so the next popup asks
	 * for two keys; a refusal or timeout puts it back to one key.
	 */
	public void onClose(boolean saved)
	{
		if (saved)
			keyToContinue *= 2;
		else
			keyToContinue = 100;
	}

	/**
	 * Completion callback handed to RewardManager.showVideo; it closes the popup and doubles the
	 * cost like a key continue, but without calling onClose.
	 */
	private Runnable	onVideo	= new Runnable()
								{
									@Override
									public void run()
									{
										hideSaveMe();
										onVideo();
									}
								};

	public void onVideo()
	{
		keyToContinue *= 2;
	}

	public void init(Group group)
	{

		// Each init starts the cost at one key.
		keyToContinue = 100;
		saveMeGroup = new Group();
		Positioner.setPositionGroup(saveMeGroup, 1000, 1000, 0, 0);

		// Full-screen transparent image under the panel that catches taps outside it.
		MyImage img = Positioner.Image(saveMeGroup, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch);
		img.image.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Ignores taps while the countdown runs and is still at 85 percent or more. That
				// level ends after 15 × 33 = 495 ms, so taps in roughly the first half second
				// cannot dismiss the popup; later taps close it as a refusal.
				if (!(saveMePercentage.getPercentage() >= 85 && timerRunning))
				{
					hideSaveMe();
					onClose(false);
				}
			}
		});

		// Panel of 700 × 300 centred in the 1000 × 1000 layout, spanning x 150 to 850.
		Positioner.Image(saveMeGroup, Main.textureManager.getTexture("texture/savemeback"), saveMeWidth, saveMeHeight,
				500 - saveMeWidth / 2, 500 - saveMeHeight / 2, Scaling.stretch);
		Positioner.Label(saveMeGroup, Generic.font_bold, LanguageManager.getInstance().getString("saveme"), 400,
				50, 300, 500 - saveMeHeight / 2 + 40, 25, Align.center, Color.WHITE);

		// Widths here are derived from heights through Positioner.getScaledYX() rather than fixed,
		// so each round image's width follows that factor.
		float roundHeight = 80;
		float roundWidth = roundHeight * Positioner.getScaledYX();
		float pRoundHeight = 60;
		float pRoundWidth = pRoundHeight * Positioner.getScaledYX();

		Positioner.Image(saveMeGroup, Main.textureManager.getTexture("texture/timerback"), roundWidth, roundHeight,
				500 - saveMeWidth / 2 + 10 - roundWidth / 2, 500 - saveMeHeight / 2 + 20 - roundHeight / 2,
				Scaling.stretch);
		// The 60-unit circle sits inside the 80-unit backdrop, and both are centred on (160, 370),
		// the panel corner offset by (10, 20).
		saveMePercentage = new PercentageCircle(500 - saveMeWidth / 2 + 10 - pRoundWidth / 2, 500 - saveMeHeight / 2 + 20
				- pRoundHeight / 2, 60, Color.BLUE, new Color(225f / 255f, 225f / 255f, 225f / 255f, 1), false);
		saveMePercentage.setPercentage(100);
		saveMeGroup.addActor(saveMePercentage);

		float keyHeight = 30;
		float keyWidth = keyHeight * Positioner.getScaledYX();
		Positioner.Image(saveMeGroup, Generic.keyTexture, keyWidth, keyHeight, 500 + saveMeWidth / 2 - 30 - keyWidth,
				500 - saveMeHeight / 2 + 10, Scaling.stretch);
		// Right-aligned in a 100-wide box, so the count ends just left of the key icon.
		keyAvailableText = Positioner.Label(saveMeGroup, Generic.font_bold, "0", 100, keyHeight, 500 + saveMeWidth / 2 - 30
				- keyWidth - 100, 500 - saveMeHeight / 2 + 10, 20, Align.right, Color.WHITE);

		// With the video button shown, the two buttons split the panel: each is 280 wide, with
		// video starting at x 535 and keys at x 185.
		videoSelectImage = Positioner.Image(saveMeGroup, Main.textureManager.getTexture("texture/buttonbackx2"), saveMeWidth * .4f,
				100, 500 + saveMeWidth * .05f, 500 - saveMeHeight / 2 + 140, Scaling.stretch);
		videoSelectImage.image.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (timerRunning)
				{
					// When a video is shown, clearing the flag freezes the countdown and keeps a
					// second tap from starting another. The popup stays up until the video callback
					// hides it. Without a video the countdown goes on.
					timerRunning = !Main.platformController.hasVideoReward();
					RewardManager.showVideo(onVideo);
				}
			}
		});
		float videoHeight = 100;
		float videoWidth = videoHeight * Positioner.getScaledYX();
		videoAnimation = new AnimatedImage(Main.textureManager.getTexture("anim/video"), videoWidth, videoHeight, 500
				+ saveMeWidth * .25f - videoWidth / 2, 500 - saveMeHeight / 2 + 140, 300, 300, 6, 18, 0.1f);
		saveMeGroup.addActor(videoAnimation);
		videoAnimation.setTouchable(Touchable.disabled);

		keySelectImage = Positioner.Image(saveMeGroup, Main.textureManager.getTexture("texture/buttonbackx2"), saveMeWidth * .4f,
				100, 500 - saveMeWidth / 2 + saveMeWidth * .05f, 500 - saveMeHeight / 2 + 140, Scaling.stretch);
		keySelectImage.image.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Continues only when PrefManager's key count covers the current cost; e.g. a cost
				// of 200 needs at least 2 keys. Otherwise the tap does nothing and the countdown
				// runs on.
				if (PrefManager.getKey() >= keyToContinue / 100)
				{
					hideSaveMe();
					onClose(true);
				}
			}
		});

		keyHeight = 40;
		keyWidth = keyHeight * Positioner.getScaledYX();
		keyToContinueImage = Positioner.Image(saveMeGroup, Generic.keyTexture, keyWidth, keyHeight, 500 - saveMeWidth * .25f,
				500 - saveMeHeight / 2 + 170, Scaling.stretch);
		// Icons and labels drawn over the key button are untouchable, so taps reach the button
		// beneath.
		keyToContinueImage.image.setTouchable(Touchable.disabled);

		keyToContinueText = Positioner.Label(saveMeGroup, Generic.font_bold, "1", 100, keyHeight, 500 - saveMeWidth * .25f
				- 100, 500 - saveMeHeight / 2 + 170, 30, Align.right, Color.WHITE);
		keyToContinueText.label.setTouchable(Touchable.disabled);

		group.addActor(saveMeGroup);
		// Built hidden; showSaveMe reveals it.
		saveMeGroup.setVisible(false);
	}

	/**
	 * Without the video button, the 280-wide key button moves to x 360, centred on 500; with it,
	 * the key button returns to the left half.
	 */
	public void setVideoButtonVisible(boolean visible)
	{
		videoSelectImage.setVisible(visible);
		videoAnimation.setVisible(visible);

		if (visible)
		{
			keySelectImage.setPosition(500 - saveMeWidth / 2 + saveMeWidth * .05f, 500 - saveMeHeight / 2 + 140);
			keyToContinueImage.setPosition(500 - saveMeWidth * .25f, 500 - saveMeHeight / 2 + 170);
			keyToContinueText.setPosition(500 - saveMeWidth * .25f - 100, 500 - saveMeHeight / 2 + 170);
		}
		else
		{
			keySelectImage.setPosition(500 - saveMeWidth * .2f, 500 - saveMeHeight / 2 + 140);
			keyToContinueImage.setPosition(500, 500 - saveMeHeight / 2 + 170);
			keyToContinueText.setPosition(400, 500 - saveMeHeight / 2 + 170);
		}
	}

	public void showSaveMe()
	{
		// Refreshed on every show because both the cost and the stock change between shows.
		keyToContinueText.setText(String.valueOf(keyToContinue / 100));
		keyAvailableText.setText(String.valueOf(PrefManager.getKey()));
		saveMeGroup.setVisible(true);
		saveMeStartTime = System.currentTimeMillis();
		saveMePercentage.setPercentage(100);
		saveMePercentage.setVisible(true);
		timerRunning = true;

		// Runs about every 16 ms. Each show schedules a new task, and only the latest is kept in
		// saveMeTimer for hideSaveMe to cancel.
		saveMeTimer = Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				if (timerRunning)
				{
					// one percent per 33 ms, so the circle empties in about 3.3 seconds
					float v = 100 - (System.currentTimeMillis() - saveMeStartTime) / 33f;
					// Timing out counts as a refusal, dropping the cost to one key. At 1650 ms v
					// is 50, and at 3300 ms it reaches 0.
					if (v <= 0)
					{
						timerRunning = false;
						hideSaveMe();
						onClose(false);
					}
					else
						saveMePercentage.setPercentage(v);
				}
			}
		}, 0.016f, 0.016f);

		if (videoAnimation.isVisible())
			videoAnimation.start(false, null);
	}

	/**
	 * Requires showSaveMe to have run at least once, since saveMeTimer is only assigned there.
	 */
	public void hideSaveMe()
	{
		saveMeGroup.setVisible(false);
		saveMeTimer.cancel();
	}

}
