/*
 * Entry point of the libGDX application. It wires the platform controller into Main, then hands
 * rendering to the Main screen through Game. Once stick(this) registers the instance, the platform
 * layer calls back into its other public methods. These forward purchases, ad events and rewards
 * to Market, SoundManager and RewardManager, and expose PrefManager ints.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Game.Market;
import com.norroto.arcade.games.stick.Game.RewardManager;
import com.norroto.arcade.games.stick.Game.SoundManager;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.PrefManager;

public class Stick extends Game implements ApplicationListener {
	public PlatformController platformController;

	Stage stage;
	boolean displayEnabled=true;
	
	public Stick(PlatformController pc) {
		platformController = pc;
	}
	
	public void purchaseCompleted(String item, String token) {
		Market.purchaseItem(item, token);
	}

	public void interstitialStarted() {
		// Mutes music at once; interstitalClosed restores it.
		SoundManager.setMusicsLevel(0);
	}
	
	public void interstitalClosed() {
		// Posted so the volume change runs on the libGDX render thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				SoundManager.setMusicsLevel(1);
			}
		});
	}
	
	public void shared() {
	}

	public void rewardedVideoFinished() {
		RewardManager.onReward();
	}

	public void rewardedVideoCancelled() {
		RewardManager.onCancelled();
	}

	public void setPref(String name, int value) {
		PrefManager.SetPrefInt(name, value);
	}

	public int getPref(String name, int defaultValue) {
		return PrefManager.GetPrefInt(name, defaultValue);
	}
	
	@Override
	public void create() {
		// Main.platformController is set before new Main() is built, so the screen can use it from
		// the start.
		Main.platformController=platformController;
		platformController.stick(this);
		platformController.initPurchase();
		Generic.splashScreenTexture=new Texture("splashscreen.png");
		setScreen(new Main());
	}

	@Override
	public void resume() {
	}

	@Override
	public void render() {
		// Game.render draws the current screen; without the super call nothing is drawn.
		super.render();
	}
	
	@Override
	public void dispose() {
	}
	
	public void videoWatched() {
		// Only on iOS is the reward granted here, 4.5 seconds later through the libGDX Timer; on
		// other platforms this method does nothing.
		if (Gdx.app.getType()==Application.ApplicationType.iOS) {
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					rewardedVideoFinished();
				}
			}, 4.5f);
		}
	}
	
}
