/*
 * Builds and runs the in-game shop screen: a scrolling list of store rows and reward-video rows, a
 * gold and key counter bar, and a close hit area, all placed in the group passed to init. init
 * must run once before anything else. It rotates the stored special-offer set, builds the list
 * through createMarketTable, and creates the labels that openMarket, closeMarket and
 * updateGoldKeyTexts use later. Tapping a row either calls Main.platformController.startPurchase,
 * whose result comes back through purchaseItem, or plays a reward video whose callback grants
 * goods directly through PrefManager and announces them with YouGetMenu. Prices load on a
 * background thread and are written into placeholder labels, matched by product name through the
 * parallel priceLabels and priceItems arrays.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.BannerManager;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MessageDialog;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.TimeManager;
import com.norroto.arcade.games.stick.my.Wait;

public class Market {
	/**
	 * meTable holds the scrolling rows and mainTable is the fixed frame added to the screen group
	 * that holds the ScrollPane around meTable. createMarketTable clears and refills both on every
	 * call, so references to their old children are stale after a rebuild.
	 */
	public static Table meTable, mainTable;

	/**
	 * Set once in init. updateGoldKeyTexts moves and resizes them on every call, so their x values
	 * given in init are only starting values.
	 */
	private static MyImage barImage, goldImage, keyImage;
	private static MyLabel goldLabel, keyLabel;

	/**
	 * Six title/box pairs: even indices are title bars and odd indices are the item boxes under
	 * them. On platforms other than iOS only the first ten are built, so the restore title and
	 * restore row at indices 10 and 11 are never created and those slots of cells and groups stay
	 * null.
	 */
	private static int NUMBER_OF_GROUPS = 12;

	/**
	 * cells keeps each group's Table cell so that a box's height can be set after its rows are
	 * drawn and their total height is known.
	 */
	public static Cell[] cells = new Cell[NUMBER_OF_GROUPS];
	public static Group[] groups = new Group[NUMBER_OF_GROUPS];
	public static ScrollPane scrollPane;
	private static MyLabel oneBuyRemoveAdsText;
	/**
	 * priceLabels and priceItems are parallel arrays: slot i holds a yellow price label on a buy
	 * button and the product name whose price it shows. The most a rebuild can add is 3 special +
	 * 4 leaf + 4 superhero + 5 gold + 6 packet = 22 entries, which fits in the 30 slots.
	 */
	public static MyLabel[] priceLabels = new MyLabel[30];
	/**
	 * Next free slot in priceLabels and priceItems. It is reset to 0 at the start of each rebuild
	 * and advanced once per paid row.
	 */
	private static int priceLabelCounter;
	public static String[] priceItems = new String[30];
	/**
	 * Each inner array lists which of the flags special1 to special8 one rotation step switches
	 * on. refreshSpecialOffers goes through these nine sets in order and wraps from the last back
	 * to the first. Values must stay between 1 and 8, because only those eight flags are cleared
	 * before a set is applied.
	 */
	private static int[][] availableSpecialOffers = { { 1, 2, 7 }, { 3, 4, 5 }, { 2, 6, 8 }, { 1, 3, 5, 7 }, { 2, 4, 7 }, { 1, 2, 6, 8 }, { 3, 5, 7 }, { 2, 6, 7, 8 }, { 1, 5, 6 } };

	/**
	 * Product names in the order refreshPrices asks for their prices. Each name that is also in
	 * priceItems gets its label filled. The same strings are passed to startPurchase and compared
	 * in purchaseItem, so renaming one means changing it in all three places. There are 22 names,
	 * at indices 0 to 21.
	 */
	public static String inAppItems[] = { "leaf_1", "leaf_2", "leaf_3", "leaf_4", "superhero_1", "superhero_2", "superhero_3", "superhero_4", "gold_1", "gold_2", "gold_3", "gold_4", "gold_5", "packet_1", "packet_2", "packet_3", "packet_4", "packet_5", "packet_6", "special_1", "special_2", "special_3" };

	/**
	 * Builds the whole market screen into group and runs only once. The order matters: the
	 * backdrop comes first so it draws behind everything, the offers are rotated before the list
	 * reads their flags, the list goes in before the counter bar so the bar draws on top, and the
	 * labels must exist before updateGoldKeyTexts touches them.
	 */
	public static void init(Group group) {
		meTable = Positioner.createTable(900, 850, 50, 100);
		mainTable = Positioner.createTable(900, 850, 50, 100);

		// The backdrop is stretched over the full 1000 x 1000 area in Positioner units, the
		// coordinate space every later position in this method uses.
		Positioner.Image(group, Main.textureManager.getTexture("texture/marketback"), 1000, 1000, 0, 0, Scaling.stretch);

		float buttonSize = 50;
		// The width comes from the height through Positioner.getScaledYX, the same way every icon
		// width in this file is derived from a height.
		float buttonWidth = buttonSize * Positioner.getScaledYX();
		Positioner.Image(group, Main.textureManager.getTexture("new/cross"), buttonWidth, buttonSize, 50, 20, Scaling.stretch);
		// The cross image has no handler of its own. This invisible image taps instead: it starts
		// at the corner, is 50 + 1.5 × buttonWidth wide and 90 tall, covers the cross and the
		// margin around it, and calls closeMarket.
		Positioner.Image(group, Generic.emptyTexture, 50 + buttonWidth * 1.5f, 90, 0, 0, Scaling.stretch, new Runnable() {
			@Override
			public void run() {
				closeMarket();
			}
		});

		// Must run before createMarketTable, because the special-offers box decides which rows to
		// draw from the flags this call may rewrite.
		refreshSpecialOffers();

		// createMarketTable also starts refreshPrices, so a price lookup begins during init.
		createMarketTable();

		group.addActor(mainTable);

		float height2 = 30;
		float width2 = height2 * Positioner.getScaledYX();

		// The bar, the icons and the key label get temporary x values here. updateGoldKeyTexts
		// lays them out from right to left once the text widths are known.
		barImage = Positioner.Image(group, Main.textureManager.getTexture("texture/mebar"), width2, height2 + 20, 0, 20, Scaling.stretch);
		// Both labels are 300 wide and right-aligned. The gold label keeps its x of 620, so its
		// text always ends at 920, while the key label's x is recomputed from the gold text width.
		goldLabel = Positioner.Label(group, Generic.font_bold, "0", 300, height2, 620, 30, 20, Align.right, Color.WHITE);
		keyLabel = Positioner.Label(group, Generic.font_bold, "", 300, height2, 650, 30, 20, Align.right, Color.WHITE);
		goldImage = Positioner.Image(group, Generic.goldTexture, width2, height2, 0, 30, Scaling.stretch);
		keyImage = Positioner.Image(group, Generic.keyTexture, width2, height2, 0, 30, Scaling.stretch);
		updateGoldKeyTexts();

		// Created last so it draws above the list. openMarket restarts its blink cycle each time
		// the market opens and closeMarket stops it.
		oneBuyRemoveAdsText = Positioner.Label(group, Generic.font_bold, LanguageManager.getInstance().getString("onebuy"), 700, 50, 150, 950, 20, Align.center, Color.CYAN, true);
	}

	/**
	 * Rotates the offer set when the stored "specialoffertime" is missing (diff -1) or older than
	 * 3600 × 15 = 54000 in TimeManager's units. All eight flags are cleared, the set at index
	 * specialofferorder is switched on, the index moves forward with wrap-around, and the time is
	 * stamped again so the same set stays until it expires. Example: order 2 turns on special2,
	 * special6 and special8 and saves order 3. Between rotations, using an offer clears only its
	 * own flag.
	 */
	private static void refreshSpecialOffers() {
		int diff = TimeManager.getDiffTime("specialoffertime");
		if (diff == -1 || diff > 3600 * 15) {
			// The default 0 means the first rotation on a new install applies the first set, { 1,
			// 2, 7 }.
			int order = PrefManager.GetPrefInt("specialofferorder", 0);

			// Every flag is cleared first, so offers left over from the previous set disappear
			// even if nobody bought or watched them.
			for (int count = 0; count < 8; count++)
				PrefManager.SetPrefInt("special" + String.valueOf(count + 1), 0);

			for (int count = 0; count < (availableSpecialOffers[order]).length; count++)
				PrefManager.SetPrefInt("special" + String.valueOf(availableSpecialOffers[order][count]), 1);

			// The index is saved one step ahead of the set just applied, so the next rotation
			// shows a different set. After index 8 it wraps to 0.
			order++;
			if (order >= availableSpecialOffers.length)
				order = 0;

			PrefManager.SetPrefInt("specialofferorder", order);
			TimeManager.setTime("specialoffertime");
		}
	}

	/**
	 * Rebuilds the whole list from scratch. It runs from init and again whenever a special offer
	 * is used or bought, which is how a used offer row disappears. Both tables are cleared and the
	 * price slot counter is reset so labels refill from slot 0. Then each group is drawn into its
	 * own Group, added as a cell of meTable and sized, meTable is wrapped in a new ScrollPane
	 * inside mainTable, and a price refresh starts.
	 */
	private static void createMarketTable() {
		priceLabelCounter = 0;
		meTable.clear();
		mainTable.clear();

		Texture topTexture = Main.textureManager.getTexture("new/metop");
		Texture bottomTexture = Main.textureManager.getTexture("new/mebottom");

		// All sizes are in Positioner units. Each row's bar is drawn at full height, but the next
		// row starts only 90% of that height lower (the 0.9f factors), so bars overlap by 10% and
		// each row's content is raised by 0.1 × height to sit on the part left uncovered. Example:
		// a 100-tall row at top 900 spans 900 to 1000, the next is drawn at 810, and its content
		// starts at 820.
		float itemGap = 40;
		float itemBoxHeight = 60;
		float itemSelectBarHeight = 100;
		float itemPacketSelectBarHeight = 150;
		float itemPictureHeight = 60;
		float itemPictureWidth = itemPictureHeight * Positioner.getScaledYX();
		float itemLeft = 60;
		// The buy button is twice as wide as an item picture; with getScaledYX at 1 that is 120
		// against 60.
		float buyButtonWidth = itemPictureHeight * Positioner.getScaledYX() * 2;
		float priceFontHeight = 18;
		float buttonSize = 60;

		int numberOfGroups;
		// iOS gets all twelve groups, including the restore-purchases title and row. Every other
		// platform gets ten and has no restore row.
		if (Gdx.app.getType() == Application.ApplicationType.iOS)
			numberOfGroups = NUMBER_OF_GROUPS;
		else
			numberOfGroups = NUMBER_OF_GROUPS - 2;

		for (int count = 0; count < numberOfGroups; count++) {
			groups[count] = new Group();
			// region ITEM TITLE BARS
			if (count % 2 == 0) {
				Positioner.Image(groups[count], topTexture, 900, itemBoxHeight, 0, 1000 - itemBoxHeight, Scaling.stretch);
				switch (count) {
					case 0:
						Positioner.Label(groups[count], Generic.font_bold, LanguageManager.getInstance().getString("marketspecialoffers"), 900, itemBoxHeight, 0, 1000 - itemBoxHeight, 25, Align.center, Color.WHITE);

						float clockSize = itemBoxHeight / 2;
						float clockWidth = clockSize * Positioner.getScaledYX();

						// The clock is centered vertically in the title bar: y = 1000 − (30 + 60)
						// / 2 = 955, so the 30-unit clock spans 955 to 985, the middle of the 940
						// to 1000 bar. It is added only to the special-offers title.
						AnimatedImage clockAnimation = new AnimatedImage(Generic.clockAnimationTexture, clockWidth, clockSize, 70, 1000 - (clockSize + itemBoxHeight) / 2, 300, 300, 0.5f);
						clockAnimation.setFinishFrame(0);
						clockAnimation.start(true, null);
						groups[count].addActor(clockAnimation);
						break;
					case 2:
						Positioner.Label(groups[count], Generic.font_bold, LanguageManager.getInstance().getString("marketleaf"), 900, itemBoxHeight, 0, 1000 - itemBoxHeight, 25, Align.center, Color.WHITE);
						break;
					case 4:
						Positioner.Label(groups[count], Generic.font_bold, LanguageManager.getInstance().getString("marketsuperhero"), 900, itemBoxHeight, 0, 1000 - itemBoxHeight, 25, Align.center, Color.WHITE);
						break;
					case 6:
						Positioner.Label(groups[count], Generic.font_bold, LanguageManager.getInstance().getString("marketgold"), 900, itemBoxHeight, 0, 1000 - itemBoxHeight, 25, Align.center, Color.WHITE);
						break;
					case 8:
						Positioner.Label(groups[count], Generic.font_bold, LanguageManager.getInstance().getString("marketpackets"), 900, itemBoxHeight, 0, 1000 - itemBoxHeight, 25, Align.center, Color.WHITE);
						break;
					case 10:
						Positioner.Label(groups[count], Generic.font_bold, LanguageManager.getInstance().getString("restore"), 900, itemBoxHeight, 0, 1000 - itemBoxHeight, 25, Align.center, Color.WHITE);
						break;
				}

				cells[count] = meTable.add(groups[count]);
				cells[count].height(Positioner.getScaledY(itemBoxHeight)).width(Positioner.getScaledX(900));
				cells[count].row();
			} // endregion
			else {
				// region ITEM BOXES
				cells[count] = meTable.add(groups[count]);
				// An odd index is an item box. Most boxes draw their first row at top = 1000 − 100
				// = 900 and step down before each later row.
				float top = 1000 - itemSelectBarHeight;

				switch (count) {
					case 1:
						// Special Offers
						float eachItemWidthOffer = (900 - itemLeft - buyButtonWidth - itemLeft - 50 - itemPictureWidth - 20 - 50) / 2;
						float totalHeight = 0;

						// Unlike the other boxes, this one steps down before drawing each row, so
						// top first goes up to 990. A standard 90-unit step then puts the first
						// row at 900 as elsewhere. totalHeight adds up the same steps so the cell
						// fits exactly the rows that are shown, and it stays 0 when no flag is
						// set.
						top += 0.9f * itemSelectBarHeight;

						// Each of the three icons in a packet row gets a third of the free width,
						// capped at two picture widths. Example with getScaledYX at 1: (900 − 60 −
						// 120 − 60 − 50) / 3 ≈ 203.3, which is capped to 120.
						float eachItemWidth = (900 - itemLeft - buyButtonWidth - itemLeft - 50) / 3;
						if (eachItemWidth > 2 * itemPictureWidth)
							eachItemWidth = itemPictureWidth * 2;

						float offset = 20;

						boolean isThereAnyPacket = false;

						// Reward-video packet row. Tapping the bar plays a video, and on
						// completion the player gets one jump, one immortal and one freeze, the
						// flag is cleared, and the rebuild removes this row. A counter of special7
						// videos is also increased. The rebuild runs inside the callback and
						// discards all actors of the old list, including this row.
						if (PrefManager.GetPrefInt("special7", 0) == 1) {
							isThereAnyPacket = true;

							top -= 0.9f * itemPacketSelectBarHeight;
							totalHeight += 0.9f * itemPacketSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									RewardManager.showVideo(new Runnable() {
										@Override
										public void run() {
											buyJumpImmortalFreeze(1, 1, 1);

											PrefManager.SetPrefInt("special7", 0);
											createMarketTable();

											PrefManager.addPrefInt("special7video", 1);
										}
									});
								}
							});

							// Icons and their count labels are stacked in the visible 135 units of
							// a 150-tall bar. Each icon is at top + 15 + (67.5 − 60 + 20) = top +
							// 42.5, and its label starts at top + 15 + 67.5 + 20 = top + 102.5
							// with Align.top. Touch is disabled on icons and labels so that taps
							// fall through to the bar underneath, which holds the handler.
							Positioner.Image(groups[count], Generic.jumpIconTexture, eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "1", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
							Positioner.Image(groups[count], Generic.immortalIconTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "1", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
							Positioner.Image(groups[count], Generic.iceIconTexture, eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "1", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							// A video marker in place of a price button. It is 1.5 buy-buttons
							// wide, starts at 900 − 60 − 1.25 × buyButtonWidth, and is centered in
							// the visible part of the row at top + 15 + (135 − 90) / 2 = top +
							// 37.5.
							Positioner.Image(groups[count], Main.textureManager.getTexture("anim/videoonly"), buyButtonWidth * 1.5f, 90, 900 - itemLeft - buyButtonWidth * 1.25f, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - 90) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);
						}

						// Second packet row, drawn under special7 when both are on. Its video
						// grants one key, one superhero and 200 gold through buyLeafSuperHeroGold,
						// which also refreshes the counter bar.
						if (PrefManager.GetPrefInt("special8", 0) == 1) {
							isThereAnyPacket = true;

							top -= 0.9f * itemPacketSelectBarHeight;
							totalHeight += 0.9f * itemPacketSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									RewardManager.showVideo(new Runnable() {
										@Override
										public void run() {
											buyLeafSuperHeroGold(1, 1, 200);

											PrefManager.SetPrefInt("special8", 0);
											createMarketTable();

											PrefManager.addPrefInt("special8video", 1);
										}
									});
								}
							});

							Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "1", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
							Positioner.Image(groups[count], Generic.superHeroTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "1", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
							Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "200", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("anim/videoonly"), buyButtonWidth * 1.5f, 90, 900 - itemLeft - buyButtonWidth * 1.25f, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - 90) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);

						}

						// After any 150-tall packet row, top and totalHeight are both moved back
						// by 7.5 before the standard rows. Example with set { 1, 2, 6, 8 }:
						// special8 gives top 855 and total 135, this adjustment gives 862.5 and
						// 127.5, special6 gives 772.5 and 217.5, special2 gives 682.5 and 307.5,
						// and special1 gives 592.5 and 397.5.
						if (isThereAnyPacket) {
							top += 0.05f * itemPacketSelectBarHeight;
							totalHeight -= 0.05f * itemPacketSelectBarHeight;
						}

						// Video row for 400 gold. The counter bar is updated before the rebuild
						// because it shows gold.
						if (PrefManager.GetPrefInt("special6", 0) == 1) {
							top -= 0.9f * itemSelectBarHeight;
							totalHeight += 0.9f * itemSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									RewardManager.showVideo(new Runnable() {
										@Override
										public void run() {
											PrefManager.addGold(400);
											updateGoldKeyTexts();

											YouGetMenu.showYouGet(YouGetMenu.GOLD, 400, null);

											PrefManager.SetPrefInt("special6", 0);
											createMarketTable();

											PrefManager.addPrefInt("special6video", 1);
										}
									});
								}
							});

							Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "X 400", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("anim/videoonly"), buyButtonWidth * 1.5f, 90, 900 - itemLeft - buyButtonWidth * 1.25f, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - 90) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);

						}

						// Video row for two superheroes. There is no counter bar update here,
						// because the bar shows only gold and keys.
						if (PrefManager.GetPrefInt("special5", 0) == 1) {
							top -= 0.9f * itemSelectBarHeight;
							totalHeight += 0.9f * itemSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									RewardManager.showVideo(new Runnable() {
										@Override
										public void run() {
											PrefManager.addSuperHero(2);

											YouGetMenu.showYouGet(YouGetMenu.SUPERHERO, 2, null);

											PrefManager.SetPrefInt("special5", 0);
											createMarketTable();

											PrefManager.addPrefInt("special5video", 1);
										}
									});
								}
							});

							Positioner.Image(groups[count], Generic.superHeroTexture, itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "X 2", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("anim/videoonly"), buyButtonWidth * 1.5f, 90, 900 - itemLeft - buyButtonWidth * 1.25f, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - 90) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);

						}

						// Video row for three keys. The YouGet dialog shows them as LEAF, the same
						// pairing as the leaf products, and the counter bar is updated after the
						// rebuild.
						if (PrefManager.GetPrefInt("special4", 0) == 1) {
							top -= 0.9f * itemSelectBarHeight;
							totalHeight += 0.9f * itemSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									RewardManager.showVideo(new Runnable() {
										@Override
										public void run() {
											PrefManager.addKey(3);

											YouGetMenu.showYouGet(YouGetMenu.LEAF, 3, null);

											PrefManager.SetPrefInt("special4", 0);
											createMarketTable();
											updateGoldKeyTexts();

											PrefManager.addPrefInt("special4video", 1);
										}
									});
								}
							});

							Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
							Positioner.Label(groups[count], Generic.font_bold, "X 3", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("anim/videoonly"), buyButtonWidth * 1.5f, 90, 900 - itemLeft - buyButtonWidth * 1.25f, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - 90) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);
						}

						// First paid special row. The mapping is not in order: flag special3 sells
						// "special_1", special2 sells "special_3" and special1 sells "special_2".
						// purchaseItem clears the matching flag for each product, so changing one
						// side of this mapping means changing the other.
						if (PrefManager.GetPrefInt("special3", 0) == 1) {
							top -= 0.9f * itemSelectBarHeight;
							totalHeight += 0.9f * itemSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									Main.platformController.startPurchase("special_1");
								}
							});

							Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);

							// Old and new amounts: a 3-tall storebar line as long as this label's
							// realWidth is drawn across its middle, and the second amount starts
							// 50 units past its end. This relies on realWidth being set as soon as
							// the label is created. purchaseItem grants the second amount, 16000.
							MyLabel label = Positioner.Label(groups[count], Generic.font_bold, "x10000", eachItemWidthOffer, itemSelectBarHeight * 0.9f, itemLeft + itemPictureWidth + 20, top + (0.1f * itemSelectBarHeight), 20, Align.left, Color.DARK_GRAY);
							label.label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("new/storebar"), label.realWidth, 3, itemLeft + itemPictureWidth + 20, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - 3) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

							Positioner.Label(groups[count], Generic.font_bold, "x16000", eachItemWidthOffer, itemSelectBarHeight * 0.9f, itemLeft + itemPictureWidth + 20 + label.realWidth + 50, top + (0.1f * itemSelectBarHeight), 20, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

							// Until refreshPrices returns, the button shows "---". The label and
							// its product name go into the same slot so that getItemLabel can find
							// the label by name later.
							priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
							priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
							priceItems[priceLabelCounter] = "special_1";
							priceLabelCounter++;
						}

						if (PrefManager.GetPrefInt("special2", 0) == 1) {
							top -= 0.9f * itemSelectBarHeight;
							totalHeight += 0.9f * itemSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									Main.platformController.startPurchase("special_3");
								}
							});

							Positioner.Image(groups[count], Generic.superHeroTexture, itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);

							MyLabel label = Positioner.Label(groups[count], Generic.font_bold, "x25", eachItemWidthOffer, itemSelectBarHeight * 0.9f, itemLeft + itemPictureWidth + 20, top + (0.1f * itemSelectBarHeight), 20, Align.left, Color.DARK_GRAY);
							label.label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("new/storebar"), label.realWidth, 3, itemLeft + itemPictureWidth + 20, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - 3) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

							Positioner.Label(groups[count], Generic.font_bold, "x35", eachItemWidthOffer, itemSelectBarHeight * 0.9f, itemLeft + itemPictureWidth + 20 + label.realWidth + 50, top + (0.1f * itemSelectBarHeight), 20, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

							priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
							priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
							priceItems[priceLabelCounter] = "special_3";
							priceLabelCounter++;
						}

						if (PrefManager.GetPrefInt("special1", 0) == 1) {
							top -= 0.9f * itemSelectBarHeight;
							totalHeight += 0.9f * itemSelectBarHeight;

							Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
								@Override
								public void run() {
									Main.platformController.startPurchase("special_2");
								}
							});

							Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.fit).image.setTouchable(Touchable.disabled);

							MyLabel label = Positioner.Label(groups[count], Generic.font_bold, "x50", eachItemWidthOffer, itemSelectBarHeight * 0.9f, itemLeft + itemPictureWidth + 20, top + (0.1f * itemSelectBarHeight), 20, Align.left, Color.DARK_GRAY);
							label.label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("new/storebar"), label.realWidth, 3, itemLeft + itemPictureWidth + 20, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - 3) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

							Positioner.Label(groups[count], Generic.font_bold, "x75", eachItemWidthOffer, itemSelectBarHeight * 0.9f, itemLeft + itemPictureWidth + 20 + label.realWidth + 50, top + (0.1f * itemSelectBarHeight), 20, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

							Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

							priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
							priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
							priceItems[priceLabelCounter] = "special_2";
							priceLabelCounter++;
						}

						// The box height is the sum of the rows actually drawn. With no flag set
						// the cell has height 0, but the 40-unit gap after it is still added.
						cells[count].height(Positioner.getScaledY(totalHeight)).width(Positioner.getScaledX(900));
						break;
					case 3:
						// Leaf
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("leaf_4");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 500", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "leaf_4";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("leaf_3");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 200", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "leaf_3";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("leaf_2");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 50", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "leaf_2";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("leaf_1");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 10", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "leaf_1";
						priceLabelCounter++;

						// Four rows of 90 visible units each give 4 × 100 × 0.9 = 360.
						cells[count].height(Positioner.getScaledY(4 * itemSelectBarHeight * 0.9f)).width(Positioner.getScaledX(900));
						break;
					case 5:
						// SuperHeros
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("superhero_4");
							}
						});

						Positioner.Image(groups[count], Generic.superHeroTexture, itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 100", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "superhero_4";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("superhero_3");
							}
						});

						Positioner.Image(groups[count], Generic.superHeroTexture, itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 50", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "superhero_3";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("superhero_2");
							}
						});

						Positioner.Image(groups[count], Generic.superHeroTexture, itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 25", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "superhero_2";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("superhero_1");
							}
						});

						Positioner.Image(groups[count], Generic.superHeroTexture, itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 5", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "superhero_1";
						priceLabelCounter++;

						cells[count].height(Positioner.getScaledY(4 * itemSelectBarHeight * 0.9f)).width(Positioner.getScaledX(900));
						break;
					case 7:
						// Gold
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("gold_5");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 200000", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "gold_5";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("gold_4");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 75000", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "gold_4";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("gold_3");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 30000", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "gold_3";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("gold_2");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 10000", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "gold_2";
						priceLabelCounter++;

						top -= 0.9f * itemSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("gold_1");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), itemPictureWidth, itemPictureHeight, itemLeft, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - itemPictureHeight) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "X 2000", 400, itemSelectBarHeight * 0.9f, itemLeft + 1.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);

						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemSelectBarHeight) + (0.9f * itemSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "gold_1";
						priceLabelCounter++;

						cells[count].height(Positioner.getScaledY(5 * itemSelectBarHeight * 0.9f)).width(Positioner.getScaledX(900));
						break;
					case 9:
						// Packs
						eachItemWidth = (900 - itemLeft - buyButtonWidth - itemLeft - 50) / 3;
						if (eachItemWidth > 2 * itemPictureWidth)
							eachItemWidth = itemPictureWidth * 2;

						offset = 20;
						// The packet rows are 150 tall, so top becomes 900 + 100 − 150 = 850 and
						// the first bar spans 850 to 1000. The six rows then step down by 135
						// each, and the cell is 6 × 135 = 810 tall.
						top += itemSelectBarHeight - itemPacketSelectBarHeight;

						Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("packet_6");
							}
						});

						// The three most expensive packets hold jump, immortal and freeze counts,
						// and the three cheaper ones hold key, superhero and gold. purchaseItem
						// maps packet_4 to packet_6 to buyJumpImmortalFreeze and packet_1 to
						// packet_3 to buyLeafSuperHeroGold, with the same amounts.
						Positioner.Image(groups[count], Generic.jumpIconTexture, eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "100", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.immortalIconTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "100", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.iceIconTexture, eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "100", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "packet_6";
						priceLabelCounter++;

						top -= 0.9f * itemPacketSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("packet_5");
							}
						});

						Positioner.Image(groups[count], Generic.jumpIconTexture, eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "25", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.immortalIconTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "25", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.iceIconTexture, eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "25", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "packet_5";
						priceLabelCounter++;

						top -= 0.9f * itemPacketSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("packet_4");
							}
						});

						Positioner.Image(groups[count], Generic.jumpIconTexture, eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "5", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.immortalIconTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "5", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.iceIconTexture, eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "5", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "packet_4";
						priceLabelCounter++;

						top -= 0.9f * itemPacketSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("packet_3");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "50", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.superHeroTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "25", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "5000", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "packet_3";
						priceLabelCounter++;

						top -= 0.9f * itemPacketSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("packet_2");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "20", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.superHeroTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "10", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "2500", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "packet_2";
						priceLabelCounter++;

						top -= 0.9f * itemPacketSelectBarHeight;
						Positioner.Image(groups[count], bottomTexture, 900, itemPacketSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.startPurchase("packet_1");
							}
						});

						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/leaficon"), eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "3", eachItemWidth, itemPictureHeight, itemLeft, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Generic.superHeroTexture, eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "2", eachItemWidth, itemPictureHeight, itemLeft + eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("texture/goldicon"), eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight - itemPictureHeight + offset), Scaling.fit).image.setTouchable(Touchable.disabled);
						Positioner.Label(groups[count], Generic.font_bold, "1000", eachItemWidth, itemPictureHeight, itemLeft + 2 * eachItemWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.45f * itemPacketSelectBarHeight) + offset, 20, Align.top, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);
						Positioner.Image(groups[count], Main.textureManager.getTexture("new/buybutton"), buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, Scaling.stretch).image.setTouchable(Touchable.disabled);
						priceLabels[priceLabelCounter] = Positioner.Label(groups[count], Generic.font_bold, "---", buyButtonWidth, buttonSize, 900 - itemLeft - buyButtonWidth, top + (0.1f * itemPacketSelectBarHeight) + (0.9f * itemPacketSelectBarHeight - buttonSize) / 2, priceFontHeight, Align.center, Color.YELLOW);
						priceLabels[priceLabelCounter].label.setTouchable(Touchable.disabled);
						priceItems[priceLabelCounter] = "packet_1";
						priceLabelCounter++;

						cells[count].height(Positioner.getScaledY(6 * itemPacketSelectBarHeight * 0.9f)).width(Positioner.getScaledX(900));
						break;
					case 11:
						// Restore row, built only on iOS. It calls restoreIAP, has no buy button,
						// and takes no price slot.
						Positioner.Image(groups[count], bottomTexture, 900, itemSelectBarHeight, 0, top, Scaling.stretch, new Runnable() {
							@Override
							public void run() {
								Main.platformController.restoreIAP();
							}
						});

						Positioner.Label(groups[count], Generic.font_bold, LanguageManager.getInstance().getString("restorepurchase"), 400, itemSelectBarHeight * 0.9f, itemLeft + 0.3f * itemPictureWidth, top + (0.1f * itemSelectBarHeight), 25, Align.left, Color.DARK_GRAY).label.setTouchable(Touchable.disabled);

						cells[count].height(Positioner.getScaledY(1 * itemSelectBarHeight * 0.9f)).width(Positioner.getScaledX(900));
						break;

				}
				// Ends the table row so the spacer below goes on its own line.
				cells[count].row();

				// A 40-unit spacer row under every item box separates it from the next title bar.
				meTable.add().height(Positioner.getScaledY(itemGap)).row(); // endregion
			}
		}

		// A new ScrollPane is made on every rebuild, so the scroll position starts over each time
		// a special offer is used. Horizontal scrolling is disabled, so the list only moves
		// vertically.
		scrollPane = new ScrollPane(meTable);
		scrollPane.setScrollingDisabled(true, false);

		mainTable.add(scrollPane).row();

		// The new placeholders hold "---" until this lookup fills them. It runs on every rebuild.
		refreshPrices();
	}

	/**
	 * Lays out the counter bar from right to left starting at x = 950. Example with getScaledYX at
	 * 1, gold text 40 wide and key text 20 wide: the gold icon goes at 950 − 30 − 30 − 40 = 850,
	 * left becomes 820, and the 300-wide right-aligned key label goes at 520 so its text ends at
	 * 820. The key icon goes at 820 − 20 − 30 = 770, and the bar starts at 750 with width 200.
	 */
	private static void updateGoldKeyTexts() {
		float height2 = 30;
		float width2 = height2 * Positioner.getScaledYX();

		// The text is set first because the layout below reads realWidth, so the label must
		// already hold the new value.
		goldLabel.setText(String.valueOf(PrefManager.getGold()));
		float left = 950 - width2 - 30 - goldLabel.realWidth;
		goldImage.setXScaled(left);

		left -= 30;
		keyLabel.setText(String.valueOf(PrefManager.getKey()));
		keyLabel.setXScaled(left - 300);
		left -= keyLabel.realWidth + width2;
		keyImage.setXScaled(left);

		left -= 20;

		// The backing bar reaches from the leftmost element minus a 20 margin up to 950, so it
		// grows with the numbers.
		Positioner.setPositionImage(barImage, 950 - left, height2 + 20, left, 20);

	}

	/**
	 * Opens the market unless purchaseItem recorded a rejected order recently. The market opens
	 * only if Misc.GetCurrentMinute is more than 15 past the stored "lastbadpurchase", which
	 * defaults to 0. Otherwise it shows only the "trylater" message. Prices and counters are
	 * refreshed on each open, so changes made while the market was closed are shown.
	 */
	public static void openMarket() {
		if (Misc.GetCurrentMinute() > PrefManager.GetPrefInt("lastbadpurchase", 0) + 15) {
			refreshPrices();

			updateGoldKeyTexts();

			SoundManager.playMenuEffect();

			// The group starts at x = getScaledX(1000), just off the right edge, and slides to 0
			// in 0.5 s. Wait.showEmpty stays up for the length of the slide. The extra Action runs
			// once after the move, hides it, and returns true so the sequence ends.
			Wait.showEmpty();
			Main.marketGroup.setVisible(true);
			Main.marketGroup.setPosition(Positioner.getScaledX(1000), 0);
			Main.marketGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut), new Action() {
				@Override
				public boolean act(float delta) {
					Wait.hide();
					return true;
				}
			}));
			// Alpha is set back to 1 because the last close may have cleared the blink partway
			// through a fade. The new cycle lasts 3 s: 2 s visible, 0.5 s fade out and 0.5 s fade
			// in, repeated forever.
			oneBuyRemoveAdsText.label.getColor().a = 1;
			oneBuyRemoveAdsText.label.clearActions();
			oneBuyRemoveAdsText.label.addAction(Actions.forever(Actions.sequence(Actions.delay(2), Actions.fadeOut(0.5f, Interpolation.exp10In), Actions.fadeIn(0.5f, Interpolation.exp10Out))));
		} else
			MessageDialog.showMessage(LanguageManager.getInstance().getString("trylater"));
	}

	/**
	 * Stops the blink, updates the main menu's gold and leaf display with anything bought or
	 * earned here, and slides the group back off to the right in 0.5 s. The group is hidden only
	 * after the move finishes, so it stays visible during the slide.
	 */
	public static void closeMarket() {
		oneBuyRemoveAdsText.label.clearActions();

		SoundManager.playMenuEffect();
		Wait.showEmpty();
		MainMenu.updateGoldLeaf();
		Main.marketGroup.addAction(Actions.sequence(Actions.moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut), new Action() {
			@Override
			public boolean act(float delta) {
				Wait.hide();
				Main.marketGroup.setVisible(false);
				return true;
			}
		}));
	}

	/**
	 * Grants all three goods at once and refreshes the counter bar, then shows three YouGet
	 * dialogs one after another. Each dialog's completion Runnable sets the next gift and opens
	 * the next dialog, so the order is key (shown as LEAF), then superhero, then gold.
	 */
	private static void buyLeafSuperHeroGold(final int leaf, final int hero, final int gold) {
		PrefManager.addKey(leaf);
		PrefManager.addSuperHero(hero);
		PrefManager.addGold(gold);
		updateGoldKeyTexts();

		YouGetMenu.setGift(YouGetMenu.LEAF, leaf);
		YouGetMenu.showYouGet(new Runnable() {
			@Override
			public void run() {
				YouGetMenu.setGift(YouGetMenu.SUPERHERO, hero);
				YouGetMenu.showYouGet(new Runnable() {
					@Override
					public void run() {
						YouGetMenu.setGift(YouGetMenu.GOLD, gold);
						YouGetMenu.showYouGet();
					}
				});
			}
		});
	}

	/**
	 * Same chained-dialog pattern as buyLeafSuperHeroGold, for jump, immortal and freeze, the last
	 * shown as ICE. The counter bar is not updated because it shows none of these.
	 */
	private static void buyJumpImmortalFreeze(final int jump, final int immortal, final int freeze) {
		PrefManager.addJump(jump);
		PrefManager.addImmortal(immortal);
		PrefManager.addFreeze(freeze);

		YouGetMenu.setGift(YouGetMenu.JUMP, jump);
		YouGetMenu.showYouGet(new Runnable() {
			@Override
			public void run() {
				YouGetMenu.setGift(YouGetMenu.IMMORTAL, immortal);
				YouGetMenu.showYouGet(new Runnable() {
					@Override
					public void run() {
						YouGetMenu.setGift(YouGetMenu.ICE, freeze);
						YouGetMenu.showYouGet();
					}
				});
			}
		});
	}

	/**
	 * Handles a completed store purchase for product item. On Android, unless orderID is "none",
	 * the order ID must split on "-" into exactly four parts, and the first part must start with
	 * "GPA". Otherwise nothing is granted: an error message appears, the current minute is saved
	 * as "lastbadpurchase" so openMarket refuses for the next 15 minutes, and the market closes. A
	 * product name not matched below grants nothing.
	 */
	public static void purchaseItem(String item, String orderID) {
		if (Gdx.app.getType() == Application.ApplicationType.Android && !orderID.equals("none")) {
			String[] orderParts = orderID.split("-");
			if (orderParts.length != 4) {
				MessageDialog.showMessage(LanguageManager.getInstance().getString("marketproblem"), "", LanguageManager.getInstance().getString("pleasecontactus"));
				PrefManager.SetPrefInt("lastbadpurchase", Misc.GetCurrentMinute());
				closeMarket();
				return;
			}

			if (orderParts[0].indexOf("GPA") != 0) {
				MessageDialog.showMessage(LanguageManager.getInstance().getString("marketproblem"), "", LanguageManager.getInstance().getString("pleasecontactus"));
				PrefManager.SetPrefInt("lastbadpurchase", Misc.GetCurrentMinute());
				closeMarket();
				return;
			}
		}

		// The names are checked with separate ifs, not else-if, so each name matches at most one
		// branch. Every branch that grants anything also calls removeAds.
		if (item.equals("special_1")) {
			PrefManager.addGold(16000);
			updateGoldKeyTexts();
			YouGetMenu.showYouGet(YouGetMenu.GOLD, 16000, null);

			// Clears the flag whose row sold "special_1", then rebuilds so the bought offer
			// disappears until the next rotation.
			PrefManager.SetPrefInt("special3", 0);
			createMarketTable();

			removeAds();
		}

		if (item.equals("special_2")) {
			PrefManager.addKey(75);
			updateGoldKeyTexts();
			YouGetMenu.showYouGet(YouGetMenu.LEAF, 75, null);

			PrefManager.SetPrefInt("special1", 0);
			createMarketTable();

			removeAds();
		}

		if (item.equals("special_3")) {
			PrefManager.addSuperHero(35);
			YouGetMenu.showYouGet(YouGetMenu.SUPERHERO, 35, null);

			PrefManager.SetPrefInt("special2", 0);
			createMarketTable();

			removeAds();
		}

		// Plain gold, leaf and superhero products leave every flag unchanged, so they can be
		// bought again. The superhero branches do not update the counter bar, which shows only
		// gold and keys.
		if (item.equals("gold_1")) {
			PrefManager.addGold(2000);
			YouGetMenu.showYouGet(YouGetMenu.GOLD, 2000, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("gold_2")) {
			PrefManager.addGold(10000);
			YouGetMenu.showYouGet(YouGetMenu.GOLD, 10000, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("gold_3")) {
			PrefManager.addGold(30000);
			YouGetMenu.showYouGet(YouGetMenu.GOLD, 30000, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("gold_4")) {
			PrefManager.addGold(75000);
			YouGetMenu.showYouGet(YouGetMenu.GOLD, 75000, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("gold_5")) {
			PrefManager.addGold(200000);
			YouGetMenu.showYouGet(YouGetMenu.GOLD, 200000, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("leaf_1")) {
			PrefManager.addKey(10);
			YouGetMenu.showYouGet(YouGetMenu.LEAF, 10, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("leaf_2")) {
			PrefManager.addKey(50);
			YouGetMenu.showYouGet(YouGetMenu.LEAF, 50, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("leaf_3")) {
			PrefManager.addKey(200);
			YouGetMenu.showYouGet(YouGetMenu.LEAF, 200, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("leaf_4")) {
			PrefManager.addKey(500);
			YouGetMenu.showYouGet(YouGetMenu.LEAF, 500, null);
			updateGoldKeyTexts();
			removeAds();
		}

		if (item.equals("superhero_1")) {
			PrefManager.addSuperHero(5);
			YouGetMenu.showYouGet(YouGetMenu.SUPERHERO, 5, null);
			removeAds();
		}

		if (item.equals("superhero_2")) {
			PrefManager.addSuperHero(25);
			YouGetMenu.showYouGet(YouGetMenu.SUPERHERO, 25, null);
			removeAds();
		}

		if (item.equals("superhero_3")) {
			PrefManager.addSuperHero(50);
			YouGetMenu.showYouGet(YouGetMenu.SUPERHERO, 50, null);
			removeAds();
		}

		if (item.equals("superhero_4")) {
			PrefManager.addSuperHero(100);
			YouGetMenu.showYouGet(YouGetMenu.SUPERHERO, 100, null);
			removeAds();
		}

		// packet_1 to packet_3 grant key, superhero and gold counts, and packet_4 to packet_6
		// grant equal jump, immortal and freeze counts. These amounts must match the numbers drawn
		// in the packets box.
		if (item.equals("packet_1")) {
			buyLeafSuperHeroGold(3, 2, 1000);
			removeAds();
		}

		if (item.equals("packet_2")) {
			buyLeafSuperHeroGold(20, 10, 2500);
			removeAds();
		}

		if (item.equals("packet_3")) {
			buyLeafSuperHeroGold(50, 25, 5000);
			removeAds();
		}

		if (item.equals("packet_4")) {
			buyJumpImmortalFreeze(5, 5, 5);
			removeAds();
		}

		if (item.equals("packet_5")) {
			buyJumpImmortalFreeze(25, 25, 25);
			removeAds();
		}

		if (item.equals("packet_6")) {
			buyJumpImmortalFreeze(100, 100, 100);
			removeAds();
		}
	}

	/**
	 * Run after every paid grant. It adds one to the "marketpurchase" counter, hides the banner,
	 * and sets the ad-free preference. Repeated purchases just repeat these calls.
	 */
	private static void removeAds() {
		PrefManager.addPrefInt("marketpurchase", 1);
		BannerManager.hideBanner();
		BannerManager.bannerRemoved();
		PrefManager.removeAds(true);
	}

	/**
	 * Linear scan returning the first slot whose product name equals item, or -1. Null slots are
	 * skipped because priceItems starts out all null and a rebuild may fill fewer slots.
	 */
	private static int getItemLabel(String item) {
		for (int count = 0; count < priceItems.length; count++) {
			if (priceItems[count] != null && priceItems[count].equals(item))
				return count;
		}

		return -1;
	}

	/**
	 * Looks up prices on a new thread so the store queries do not block rendering. The ranges 0 to
	 * 10 and then 11 to 21 are queried in order, and the third query with -1, -1 runs only if both
	 * return true. If either fails, every label keeps showing "---". Each call starts a new
	 * thread, so opening the market again before a lookup ends can leave two running.
	 */
	public static void refreshPrices() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (Main.platformController.queryProducts(0, 10)) {
					if (Main.platformController.queryProducts(11, 21)) {
						Main.platformController.queryProducts(-1, -1);
						// Label text is set through Gdx.app.postRunnable, which runs the update on
						// the render thread where libGDX UI actors are meant to be changed.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// For each product name the matching price label is looked up, and
								// names with no shown row (for example a hidden special offer)
								// return -1 and are skipped.
								int which;
								for (int count = 0; count < Market.inAppItems.length; count++) {
									which = getItemLabel(inAppItems[count]);
									if (which >= 0)
										priceLabels[which].setText(Main.platformController.getProductPrice(inAppItems[count]));
								}

							}
						});
					}
				}
			}
		});
		thread.start();
	}
}
