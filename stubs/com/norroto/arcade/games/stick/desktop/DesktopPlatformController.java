package com.norroto.arcade.games.stick.desktop;

import com.badlogic.gdx.Gdx;
import com.norroto.arcade.games.stick.PlatformController;
import com.norroto.arcade.games.stick.Stick;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the phone layer on the desktop: ads, store, notifications, sharing, e-mail and
 * sign-in. Ads report back through Stick's callbacks at once; the store answers unpaid and grants
 * nothing. Every call says what it did on the console and is kept in calls.
 */
public class DesktopPlatformController implements PlatformController {

	public final List<String> calls = new CopyOnWriteArrayList<String>();
	public boolean bannerVisible = false;

	private Stick stick;
	private Runnable onBannerLoad;
	private boolean videoLoaded = false;

	private void said(String what) {
		calls.add(what);
		System.out.println("platform: " + what);
	}

	public void stick(Stick aStick) {
		stick = aStick;
	}

	public void disconnectGoogle() {
		said("disconnectGoogle");
	}

	public void clearNotifications() {
		said("clearNotifications");
	}

	public void notification(String theText, String theExplain, int theMinutes) {
		said("notification in " + theMinutes + " minutes: " + theText);
	}

	public void loadBannerAd() {
		said("loadBannerAd");
		if (onBannerLoad != null)
			onBannerLoad.run();
	}

	public void showBannerAd() {
		bannerVisible = true;
		said("showBannerAd");
	}

	public void hideBannerAd() {
		bannerVisible = false;
		said("hideBannerAd");
	}

	public void clearScheduledNotification() {
		said("clearScheduledNotification");
	}

	public void loadInterstital() {
		said("loadInterstital");
	}

	public void showInterstital(Runnable after) {
		said("showInterstital");
		stick.interstitialStarted();
		stick.interstitalClosed();
		if (after != null)
			after.run();
	}

	public void sendEmail() {
		said("sendEmail");
	}

	public void initPurchase() {
		said("initPurchase");
	}

	public void startPurchase(String name) {
		said("startPurchase " + name + ": no store here, not paid");
	}

	public void restoreIAP() {
		said("restoreIAP: no store here, nothing restored");
	}

	public String getProductPrice(String productPriceString) {
		return "---";
	}

	public boolean queryProducts(int firstItem, int lastItem) {
		said("queryProducts: no store here");
		return false;
	}

	public String getToken() {
		return "";
	}

	public String getUserID() {
		return "";
	}

	public void requestVideoAd() {
		videoLoaded = true;
	}

	public boolean hasVideoReward() {
		return videoLoaded;
	}

	public void showVideoAd() {
		said("showVideoAd");
		videoLoaded = false;
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				stick.rewardedVideoFinished();
			}
		});
	}

	public void share(String string) {
		said("share " + string);
	}

	public void shareApp(String string) {
		said("shareApp " + string);
	}

	public void haltApplication() {
		said("haltApplication");
		Gdx.app.exit();
	}

	public void resetAdTime() {
		said("resetAdTime");
	}

	public void setOnBannerLoadAction(Runnable after) {
		onBannerLoad = after;
	}
}
