/*
 * Declares the calls the game core makes into platform-specific code for ads, notifications,
 * purchases, sharing, account and app control. Stick.create passes itself to stick() so the
 * implementation can call back into it, for example through purchaseCompleted or
 * rewardedVideoFinished.
 */
package com.norroto.arcade.games.stick;

public interface PlatformController {

	/**
	 * Receives the game instance in Stick.create, before purchases are initialised.
	 */
	public void stick(Stick aStick);

	public void disconnectGoogle();

	public void clearNotifications();

	public void notification(String theText, String theExplain, int theMinutes);

	public void loadBannerAd();

	public void showBannerAd();
	
	public void hideBannerAd();

	public void clearScheduledNotification();

	public void loadInterstital();

	public void showInterstital(Runnable after);

	public void sendEmail();

	public void initPurchase();

	public void startPurchase(String name);

	public void restoreIAP();

	public String getProductPrice(String productPriceString);

	public boolean queryProducts(int firstItem, int lastItem);

	public String getToken();

	public String getUserID();
	
	public void requestVideoAd();

	public boolean hasVideoReward();
	
	public void showVideoAd();

	public void share(String string);

	public void shareApp(String string);

	public void haltApplication();

	public void resetAdTime();

	public void setOnBannerLoadAction(Runnable after);
}
