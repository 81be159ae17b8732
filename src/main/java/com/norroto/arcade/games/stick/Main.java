/*
 * Shows a splash screen with a loading bar and then builds the whole game screen step by step, one
 * queued loader step per chunk of work. The constructor fades in the splash image. Two chained
 * actions then load fonts and call initAll, which queues texture loading, group creation, menu
 * setup and stage assembly on the Loader. The Loader's onStep callback grows a stick image as a
 * progress bar. When the Loader finishes, startAnimation and nextAnim fade out the splash group
 * and show either the main menu or the demo layout. Every screen lives in a public static Group on
 * the shared Stage, and render drives that stage and handles the back key.
 */
package com.norroto.arcade.games.stick;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.utils.Scaling.fit;
import static com.badlogic.gdx.utils.Scaling.stretch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.norroto.arcade.games.stick.Game.Awards;
import com.norroto.arcade.games.stick.Game.Daily;
import com.norroto.arcade.games.stick.Game.FreeMenu;
import com.norroto.arcade.games.stick.Game.GamePause;
import com.norroto.arcade.games.stick.Game.Gamer;
import com.norroto.arcade.games.stick.Game.InGameBuy;
import com.norroto.arcade.games.stick.Game.Market;
import com.norroto.arcade.games.stick.Game.MissionInfo;
import com.norroto.arcade.games.stick.Game.MissionsPage;
import com.norroto.arcade.games.stick.Game.MyInfo;
import com.norroto.arcade.games.stick.Game.RaceMenu;
import com.norroto.arcade.games.stick.Game.RacePause;
import com.norroto.arcade.games.stick.Game.Racer;
import com.norroto.arcade.games.stick.Game.RewardManager;
import com.norroto.arcade.games.stick.Game.Settings;
import com.norroto.arcade.games.stick.Game.SoundManager;
import com.norroto.arcade.games.stick.Game.TopList;
import com.norroto.arcade.games.stick.Game.YouGetMenu;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Back;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.ImageRegion;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.Loader;
import com.norroto.arcade.games.stick.my.MessageDialog;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TextureManager;
import com.norroto.arcade.games.stick.my.TimeManager;
import com.norroto.arcade.games.stick.my.Wait;

/**
 * The single libGDX Screen. Most of its state is static, so the screen groups, stage, gamer and
 * racer can be reached from outside an instance.
 */
public class Main implements Screen {

	public static TextureManager textureManager;
	/**
	 * There is one Group per screen or overlay. Screens are switched by toggling each group's
	 * visibility, not by swapping Screens.
	 */
	public static Group backGroup, gameGroup, freeGroup, mainGroup, onlineGroup, raceMenuGroup;
	public static Group animGroup, gamePauseGroup, inBuyGroup, joinGroup, missionsPageGroup;
	public static Group firstTimeGroup, helperGroup, marketGroup, demoGroup, racePauseGroup;
	public static Group settingsGroup, youGetGroup, topListGroup, raceGroup, openGiftGroup;
	public static Group missionInfoGroup, infoGroup, waitGroup;
	public static MyImage splashImage;

	public static PlatformController platformController;
	public static Gamer gamer;
	public static Racer racer;

	public static String webSite = "http://game-server.example/action.aspx";

	/**
	 * Static slot for a coin amount, written by setVisibleReward callers and read back by
	 * getVideoReward.
	 */
	private static int videoReward;

	/**
	 * backKeyPressed latches the back key so that each physical press is handled once, not once
	 * per frame.
	 */
	private boolean firstRender = false, backKeyPressed = false;
	private static boolean initFinished = false, demoMode = false;
	private boolean bannerVisible = false;
	private static MyLabel loadingLabel;
	public static Stage stage;
	private static ImageRegion animStick;
	private static AnimatedImage animHero;
	private static Texture stickRoad;
	private static Loader loader;

	/**
	 * platformTop is the shared top edge for the loading image and the growing stick. The other
	 * sizes are computed only after the splash fades in.
	 */
	private static float platformWidth, platformHeight, platformTop = 850, heroHeight, heroWidth, stickHeight;

	public Main() {
		stage = new Stage(new ScreenViewport());
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);

		animGroup = new Group();
		stage.addActor(animGroup);

		// animGroup holds only splash-phase actors, so hiding it in nextAnim removes the whole
		// loading scene at once.
		splashImage = Positioner.Image(animGroup, Generic.splashScreenTexture, 1000, 1000, 0, 0, stretch);

		stickRoad = new Texture("stickroad.png");
		float rw = 700, rh;
		// The road height is derived from its width, divided by Positioner's Y/X scale times the
		// texture ratio, so the road keeps its proportions on any screen shape.
		rh = rw / (Positioner.getScaledYX() * Misc.getTextureRatio(stickRoad));
		Positioner.Image(animGroup, "stickroad.png", rw, rh, 500 - rw / 2, 300, stretch);

		// Inside a sequence, each custom Action returns true after one act call. That makes the
		// steps run on successive frames after the 0.3 s fade-in, so the splash is visible before
		// heavy font loading starts.
		splashImage.image.addAction(sequence(fadeIn(0.3f),
				new Action() {
					@Override
					public boolean act(float delta) {

						Generic.font_bold = Misc.generateFont(128, "titanone.otf");
						
						platformWidth = 150;
						platformHeight = platformWidth / Positioner.getScaledYX();
						// The heights are divided by the Y/X scale so they match the X-based
						// widths. For example, a scale of 1.5 gives a stickHeight of 400.
						stickHeight = 600 / Positioner.getScaledYX();

						// Picks the Turkish loading image when the language string is "tr"; every
						// other language gets the English image.
						if (LanguageManager.getInstance().getString("language").equals("tr"))
							Positioner.Image(animGroup, new Texture("loading_tr.png"), 600, 130, 200, platformTop + 20, fit);
						else
							Positioner.Image(animGroup, new Texture("loading_en.png"), 600, 130, 200, platformTop + 20, fit);
						return true;
					}
				},

				new Action() {
					@Override
					public boolean act(float delta) {

						Generic.font_1_20 = Misc.generateFont(128, "helvetica.otf");
						Generic.font_prize = Misc.generateFont(128, "abaku.ttf");

						// The stick starts hidden and rotated. The Loader reveals it and sizes it
						// on its first onStep call.
						animStick = new ImageRegion(new Texture("sticks/stick0.png"));
						animGroup.addActor(animStick);
						animStick.setVisible(false);
						animStick.setRotation(-90);

						// initAll needs animStick and the fonts above, because Loader callbacks
						// and later steps use them.
						initAll();
						return true;
					}
				}
				));

		loader = new Loader() {
			@Override
			public void onStep(int step, int loadingSize) {

				// sy grows in proportion to progress. With a stickHeight of 400 and a loadingSize
				// of 8, step 2 gives sy = 100 and step 8 gives the full 400.
				final float sy = step * stickHeight / loadingSize;

				// The region's top stays at platformTop and its bottom moves down by sy, so the
				// stick appears to grow as steps complete.
				animStick.setRegion(20, sy, 50 + platformWidth, platformTop - sy, 1000, (int) sy, 0, 1000 - (int) sy);
				animStick.setVisible(true);
			}

			@Override
			public void onFinish() {
				// The splash animation only advances once every queued step has reported
				// completion through the Loader.
				startAnimation();
			}
		};
	}

	/**
	 * A stored user ID of 0 means the server has not assigned one yet.
	 */
	private void checkNewUser() {
		//if i have not been assigned a userid
		if (PrefManager.getUserID() == 0) {
			NetManager.createUser();
		}
		//but i have an assigned userid
		else {
			//re-init
			NetManager.initUser();
		}
	}

	/**
	 * Each Runnable must end with loader.currentInitFinished(). That call is what lets the Loader
	 * advance, and the order matters, because later steps use textures, groups, gamer and racer
	 * created by earlier ones.
	 */
	private void initAll() {

		loader.addAction(new Runnable() {
			public void run() {

				textureManager = new TextureManager();
				textureManager.load("box");
				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {
				textureManager.load("new");
				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {

				textureManager.load("charicon");
				textureManager.load("race");

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {
				textureManager.load("newhero");
				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {
				textureManager.load("anim");
				loader.currentInitFinished();
			}
		});

		// This step creates all screen groups, so every init call that receives a group must come
		// after it.
		loader.addAction(new Runnable() {
			public void run() {

				textureManager.load("texture");

				backGroup = new Group();
				mainGroup = new Group();
				gameGroup = new Group();
				freeGroup = new Group();
				onlineGroup = new Group();
				topListGroup = new Group();
				gamePauseGroup = new Group();
				raceGroup = new Group();
				youGetGroup = new Group();
				waitGroup = new Group();
				infoGroup = new Group();
				marketGroup = new Group();
				racePauseGroup = new Group();
				missionsPageGroup = new Group();
				helperGroup = new Group();
				openGiftGroup = new Group();
				settingsGroup = new Group();
				inBuyGroup = new Group();
				joinGroup = new Group();
				raceMenuGroup = new Group();
				missionInfoGroup = new Group();
				firstTimeGroup = new Group();

				// Interstitial and banner loading is wired only when ads are enabled.
				// BannerManager.init still runs either way.
				if (PrefManager.isAdsPresent()) {
					
					platformController.loadInterstital();

					platformController.setOnBannerLoadAction(new Runnable() {
						public void run() {
							BannerManager.bannerLoaded();
						}
					});
				}

				BannerManager.init();

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {
				Generic.load();
				Back.init();

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {

				Generic.loadHeros();

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {

				gamer = new Gamer();
				gamer.init(gameGroup);

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {

				racer = new Racer();
				racer.init(raceGroup);

				MissionsPage.init(missionsPageGroup);

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {

				MessageDialog.initDialog();

				Settings.init(settingsGroup);
				MainMenu.init(mainGroup);
				MyInfo.init(infoGroup);

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {

				SoundManager.init();

				InGameBuy.init(inBuyGroup);

				loader.currentInitFinished();
			}
		});

		loader.addAction(new Runnable() {
			public void run() {

				MissionInfo.init(missionInfoGroup);
				RaceMenu.init(raceMenuGroup);

				loader.currentInitFinished();
			}
		});

		// Actors added later draw on top of earlier ones and receive touches first. That is why
		// waitGroup comes last and the message dialog sits above most menus.
		loader.addAction(new Runnable() {
			public void run() {

				stage.addActor(backGroup);
				stage.addActor(mainGroup);
				stage.addActor(raceGroup);
				stage.addActor(freeGroup);
				stage.addActor(topListGroup);
				stage.addActor(gameGroup);
				stage.addActor(gamePauseGroup);
				stage.addActor(raceMenuGroup);
				stage.addActor(onlineGroup);
				stage.addActor(infoGroup);
				stage.addActor(marketGroup);
				stage.addActor(helperGroup);
				stage.addActor(racePauseGroup);
				stage.addActor(missionsPageGroup);
				stage.addActor(openGiftGroup);
				stage.addActor(settingsGroup);
				stage.addActor(inBuyGroup);
				stage.addActor(joinGroup);
				stage.addActor(youGetGroup);
				stage.addActor(MessageDialog.dialogGroup);
				stage.addActor(missionInfoGroup);
				stage.addActor(firstTimeGroup);
				stage.addActor(waitGroup);

				// These groups start hidden. backGroup, helperGroup, infoGroup, waitGroup and the
				// dialog group keep whatever visibility their own setup gave them.
				mainGroup.setVisible(false);
				gameGroup.setVisible(false);
				gamePauseGroup.setVisible(false);
				freeGroup.setVisible(false);
				onlineGroup.setVisible(false);
				raceGroup.setVisible(false);
				missionInfoGroup.setVisible(false);
				topListGroup.setVisible(false);
				youGetGroup.setVisible(false);
				marketGroup.setVisible(false);
				racePauseGroup.setVisible(false);
				openGiftGroup.setVisible(false);
				settingsGroup.setVisible(false);
				inBuyGroup.setVisible(false);
				joinGroup.setVisible(false);
				missionsPageGroup.setVisible(false);
				raceMenuGroup.setVisible(false);
				firstTimeGroup.setVisible(false);

				Awards.init();

				Wait.init(waitGroup);

				Misc.initTimer();
				Daily.init();

				FreeMenu.init(freeGroup);
				YouGetMenu.init(youGetGroup);
				TopList.init(topListGroup);
				Market.init(marketGroup);

				GamePause.init(gamePauseGroup);
				RacePause.init(racePauseGroup);

				// A username shorter than 3 characters is replaced with the localized default name
				// plus a random number between 11000 and 99000. MainMenu's label is refreshed
				// because MainMenu was built in an earlier step with the old name.
				if (PrefManager.getUsername().length() < 3) {		

					PrefManager.setUsername(
							LanguageManager.getInstance().getString("defaultname") +
							Misc.getRandomBetween(11000, 99000) + ""
							);

					MainMenu.userNameLabel.setText(PrefManager.getUsername());
				}

				// check user id
				checkNewUser();

				loader.currentInitFinished();

				for (int p = 0; p < 10; ++p)
					PrefManager.SetPrefInt("randoms" + Misc.getRandomBetween(0, 50), Misc.getRandomBetween(10, 100));
			}
		});

		//load new video ad
		Timer.schedule(new Task(){
			// After a 10 s delay, this requests a new video ad every 10 s for the rest of the
			// session, posting the call to run on the render thread.
			public void run() 
			{
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						platformController.requestVideoAd();
					}
				});
			} }, 10, 10);

		TimeManager.init();

		loader.startLoading();

		// The flag is set once loading has been started, not when the queued steps have finished.
		initFinished = true;
	}

	/**
	 * Waits 0.2 s after loading before starting the menu music and the transition.
	 */
	private void startAnimation() {

		Timer.schedule(new Task(){
			public void run() 
			{
				SoundManager.playMenuMusic();
				nextAnim();
			}
		}, 0.2f);
	}

	/**
	 * Fades the splash out over 0.3 s. It then hides the splash and shows the main menu, fading
	 * from alpha 0, or the demo layout when demoMode is set.
	 */
	private static void nextAnim() {

		animGroup.addAction(sequence(fadeOut(0.3f),
				new Action() {
					@Override
					public boolean act(float delta) {
						animGroup.setVisible(false);

						if (demoMode) {
							demo();
						}
						else {
							mainGroup.setVisible(true);
							mainGroup.getColor().a = 0;
							mainGroup.addAction(fadeIn(0.3f));
							
							MainMenu.showMain();
							
							if (PrefManager.isAdsPresent())
								platformController.loadBannerAd();
						}

						//dispose textures
						Generic.splashScreenTexture.dispose();
						// The textures are disposed only after animGroup is hidden, so no visible
						// actor draws them afterwards.
						stickRoad.dispose();

						return true;
					}
				}
				));
	}

	public static void setVideoReward(int coin) {
		videoReward = coin;
	}

	public static int getVideoReward() {
		return videoReward;
	}

	/**
	 * Adds its own group last, so it draws above every screen. Each image gets a Runnable: one
	 * shows the banner, the other requests a rewarded video with no callback.
	 */
	private static void demo() {

		demoGroup = new Group();
		stage.addActor(demoGroup);

		Positioner.Image(demoGroup, textureManager.getTexture("texture/menu"), 1000, 200, 0, 400, fit,
				new Runnable() {

					public void run() {
						BannerManager.showBanner();
					}
				}
				);

		Positioner.Image(demoGroup, textureManager.getTexture("new/settings"), 100, 100, 50, 50, fit,
				new Runnable() {

					public void run() {
						RewardManager.showVideo(null);
					}
				}
				);
	}

	@Override
	public void show() {

	}

	/**
	 * Clears to black, advances all actions, draws the stage, then checks the Android back key.
	 */
	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (stage != null) {
			stage.act(delta);
			stage.draw();
		}

		// pressed 'back' on android
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			// Only the frame on which the key goes down acts. Holding the key does nothing more
			// until it is released.
			if (!backKeyPressed) {
				backKeyPressed = true;
				// An open message dialog takes priority over screen navigation and is closed
				// first.
				if (MessageDialog.isOpen) {
					MessageDialog.hideMessage();
				}
				else {
					Back.handleBack();
				}
			}
		}
		else {
			backKeyPressed = false;
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// On resume, the banner is refreshed through BannerManager.flashBanner.
		BannerManager.flashBanner();
	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {

	}

}
