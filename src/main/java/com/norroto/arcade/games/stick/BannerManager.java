/*
 * Shows the platform banner only when two flags hold and ads are present: playing, set by
 * showBanner and hideBanner around play, and bannerReady, set by the platform's callbacks.
 * Whichever flag comes true last triggers flashBanner, so the order of load and play does not
 * matter. Interstitials are loaded and shown through the platform only while ads are present, and
 * MyAds decides when a show is allowed.
 */
package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.my.MyAds;
import com.norroto.arcade.games.stick.my.PrefManager;

/**
 * The banner is up while a run or race is played and down elsewhere, only while ads are present.
 * Interstitials are preloaded and shown through the platform, paced by MyAds.
 */
public class BannerManager {

	private static boolean bannerReady = false;
	private static boolean playing = false;

	public static void init() {
		MyAds.init();
		// MyAds gets a way to ask for the next interstitial, which goes through loadInterstital so
		// the ads-present check still applies.
		MyAds.setLoadInst(new Runnable() {
			public void run() {
				loadInterstital();
			}
		});
	}

	/**
	 * The platform's "banner ready" callback.
	 */
	public static void bannerLoaded() {
		bannerReady = true;
		flashBanner();
	}

	/**
	 * After a purchase the banner is gone for good.
	 */
	public static void bannerRemoved() {
		bannerReady = false;
	}

	public static void showBanner() {
		playing = true;
		MyAds.setCounting(true);
		flashBanner();
	}

	public static void hideBanner() {
		playing = false;
		MyAds.setCounting(false);
		if (PrefManager.isAdsPresent())
			Main.platformController.hideBannerAd();
	}

	public static void flashBanner() {
		if (playing && bannerReady && PrefManager.isAdsPresent())
			Main.platformController.showBannerAd();
	}

	public static void loadInterstital() {
		if (PrefManager.isAdsPresent())
			Main.platformController.loadInterstital();
	}

	public static void showInterstital() {
		if (PrefManager.isAdsPresent() && MyAds.isShowableNow()) {
			MyAds.adsShowed();
			Main.platformController.showInterstital(null);
		}
	}
}
