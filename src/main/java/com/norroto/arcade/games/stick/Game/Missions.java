/*
 * Tracks mission progress in sets of three slots, where the active set is chosen by PrefManager's
 * current multiplier counter (cases 2 to 30). Gameplay event methods bump per-game and lifetime
 * counters, then run checkMissions, which reads the counter mapped to each slot. Once that counter
 * reaches its MissionText threshold, the slot is marked completed in preferences.
 * checkMissionsComplete runs from spent, boxBought, goldCollectedFromBox, leafSpent and at game
 * end; when all three slots are done it raises the multiplier up to 30, advances the counter to
 * the next set, zeroes the counters that set reads and schedules store. gameStarted must run
 * before a game's events so per-game counters start from zero and lifetime totals are reloaded
 * from preferences.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.MyInt;
import com.norroto.arcade.games.stick.my.PrefManager;

public class Missions {
	/**
	 * Counters come in pairs: the plain one counts the current game and is zeroed by gameStarted,
	 * while the total one keeps a lifetime count that gameStarted loads from preferences and store
	 * writes back. midPointHitInARow has no total and holds the current streak of successful hits.
	 */
	private static MyInt goldCollected = new MyInt();
	private static MyInt totalGoldCollected = new MyInt();
	private static MyInt scoreCollected = new MyInt();
	private static MyInt totalScoreCollected = new MyInt();
	private static MyInt platformPassed = new MyInt();
	private static MyInt totalPlatformPassed = new MyInt();
	private static MyInt midPointHit = new MyInt();
	private static MyInt totalMidPointHit = new MyInt();
	private static MyInt midPointHitInARow = new MyInt();
	private static MyInt walkUnder = new MyInt();
	private static MyInt totalWalkUnder = new MyInt();
	private static MyInt jumpCount = new MyInt();
	private static MyInt totalJumpCount = new MyInt();
	private static MyInt immortalCount = new MyInt();
	private static MyInt totalImmortalCount = new MyInt();
	/**
	 * From here on, the MyInt counters exist only as lifetime totals, with no per-game partner.
	 */
	private static MyInt totalSpent = new MyInt();
	private static MyInt totalBoxCollected = new MyInt();
	private static MyInt totalX2Collected = new MyInt();
	private static MyInt totalLeafCollected = new MyInt();
	private static MyInt totalBoxBought = new MyInt();
	private static MyInt totalGiftByJump = new MyInt();
	private static MyInt totalDailyChallenge = new MyInt();
	private static MyInt totalSuperHero = new MyInt();
	private static MyInt totalGoldCollectedFromBox = new MyInt();
	/**
	 * These three are plain 0/1 flags held only in memory and never written to a preference key.
	 * An event sets each to 1, and only a case in checkMissionsComplete sets it back to 0, so each
	 * starts at 0 when the class loads.
	 */
	private static int characterBought = 0;
	private static int stickBought = 0;
	private static int topScoreBeated = 0;
	private static MyInt totalPlatformPassedWhileX2 = new MyInt();
	private static MyInt totalLeafSpent = new MyInt();
	private static MyInt totalMagnetCollected = new MyInt();
	private static MyInt totalGoldWithMagnet = new MyInt();
	private static MyInt totalJetPackCollected = new MyInt();
	private static MyInt totalGoldWithJetPack = new MyInt();

	/**
	 * Restarts the mission chain: the multiplier and counter go back to 2, which selects the first
	 * set in every switch below. The gold, score and platform counters are zeroed and all three
	 * slot flags are cleared.
	 */
	public static void resetAll() {
		PrefManager.setCurrentMultiplier(2);
		PrefManager.setCurrentMultiplierCounter(2);

		// Only these three lifetime keys are zeroed, the ones set 3 reads; the in-memory totals
		// pick up the zeros when gameStarted next reloads them.
		PrefManager.SetPrefInt("totalGold", 0);
		PrefManager.SetPrefInt("totalScore", 0);
		PrefManager.SetPrefInt("totalPlatform", 0);

		goldCollected.set(0);
		scoreCollected.set(0);
		platformPassed.set(0);

		// Clearing goes through setMissionCompleted with false, which writes 0 and touches no
		// award counter.
		for (int i = 0;i < 3;i++) {
			setMissionCompleted(i, false);
		}
	}

	/**
	 * Reads the preference key mission0, mission1 or mission2. Only a stored 1 counts as
	 * completed, and a missing key defaults to 0, so a slot never written reads as not completed.
	 */
	public static boolean isMissionCompleted(int missionID) {
		return (PrefManager.GetPrefInt("mission" + String.valueOf(missionID),
				0) == 1) ? true : false;
	}

	/**
	 * Stores the flag as 1 or 0 under the same key that isMissionCompleted reads. Each true call
	 * adds 1 to the MISSION_MONSTER award, so the callers here that pass true check
	 * isMissionCompleted first to count each slot once.
	 */
	public static void setMissionCompleted(int missionID,boolean completed) {
		PrefManager.SetPrefInt("mission" + String.valueOf(missionID), completed ? 1 : 0);

		if (completed) {
			Awards.incrementAwardCounter(Awards.MISSION_MONSTER, 1);

			Awards.store();
		}
	}

	/**
	 * Returns false at the first unfinished slot, without side effects. When all three slots are
	 * done, it clears the flags, so an immediate second call returns false and a set closes only
	 * once; it then moves the multiplier and counter on and returns true.
	 */
	private static boolean checkAllMissionsCompleted() {
		for (int i = 0;i < 3;i++) {
			if (!isMissionCompleted(i)) return false;
		}

		for (int i = 0;i < 3;i++) {
			setMissionCompleted(i, false);
		}

		// The multiplier is capped at 30: at 29 it becomes 30 and the gamer's multiplier is
		// refreshed, while at 30 it stays put and redBoxCollected is set on the gamer instead.
		if (PrefManager.getCurrentMultiplier() < 30) {
			PrefManager.addCurrentMultiplier(1);

			Main.gamer.updateMultiplier();
		} else {
			Main.gamer.redBoxCollected = true;
		}

		// The counter advances even when the multiplier is capped, so the switches read the next
		// set from now on; for example, counter 5 becomes 6 and set 6 takes over.
		PrefManager.addCurrentMultiplierCounter(1);

		return true;
	}

	/**
	 * Starts a game by zeroing the per-game counters and the streak, then reloading every lifetime
	 * total. The 0/1 flags and the stored slot flags are left as they are.
	 */
	public static void gameStarted() {
		goldCollected.set(0);
		scoreCollected.set(0);
		platformPassed.set(0);
		midPointHit.set(0);
		midPointHitInARow.set(0);
		walkUnder.set(0);
		jumpCount.set(0);
		immortalCount.set(0);

		// Each key read here is the one store writes for the same total, and a missing key starts
		// that total at 0.
		totalGoldCollected.set(PrefManager.GetPrefInt("totalGold", 0));
		totalBoxCollected.set(PrefManager.GetPrefInt("totalBox", 0));
		totalScoreCollected.set(PrefManager.GetPrefInt("totalScore", 0));
		totalPlatformPassed.set(PrefManager.GetPrefInt("totalPlatform", 0));
		totalMidPointHit.set(PrefManager.GetPrefInt("totalMidPoint", 0));
		totalWalkUnder.set(PrefManager.GetPrefInt("totalWalkUnder", 0));
		totalJumpCount.set(PrefManager.GetPrefInt("totalJump", 0));
		totalImmortalCount.set(PrefManager.GetPrefInt("totalImmortal", 0));
		totalSpent.set(PrefManager.GetPrefInt("totalSpent", 0));
		totalX2Collected.set(PrefManager.GetPrefInt("totalX2", 0));
		totalLeafCollected.set(PrefManager.GetPrefInt("totalLeaf", 0));
		totalBoxBought.set(PrefManager.GetPrefInt("totalBoxBought", 0));
		totalGiftByJump.set(PrefManager.GetPrefInt("totalGiftByJump", 0));
		totalDailyChallenge.set(PrefManager.GetPrefInt("totalDaily", 0));
		totalSuperHero.set(PrefManager.GetPrefInt("totalSuperHero", 0));
		totalGoldCollectedFromBox.set(PrefManager.GetPrefInt("totalGoldFromBox", 0));
		totalPlatformPassedWhileX2.set(PrefManager.GetPrefInt("totalPlatformX2", 0));
		totalLeafSpent.set(PrefManager.GetPrefInt("totalLeafSpent", 0));
		totalMagnetCollected.set(PrefManager.GetPrefInt("totalMagnet", 0));
		totalGoldWithMagnet.set(PrefManager.GetPrefInt("totalGoldWithMagnet", 0));
		totalJetPackCollected.set(PrefManager.GetPrefInt("totalJetPack", 0));
		totalGoldWithJetPack.set(PrefManager.GetPrefInt("totalGoldWithJetPack", 0));
	}

	/**
	 * Defers the save with the libGDX Timer: the task runs once after 0.1 seconds and reads the
	 * totals at that moment, not when store is called. So when checkMissionsComplete zeroes totals
	 * and then calls store, the zeros are what get written, and several calls in a row each
	 * schedule one more write of the latest values. Per-game counters and the 0/1 flags are not
	 * written.
	 */
	public static void store() {
		Timer.schedule(new Timer.Task(){
					@Override
					public void run() {
						PrefManager.SetPrefInt("totalGold",totalGoldCollected.get());
						PrefManager.SetPrefInt("totalScore",totalScoreCollected.get());
						PrefManager.SetPrefInt("totalPlatform", totalPlatformPassed.get());
						PrefManager.SetPrefInt("totalMidPoint", totalMidPointHit.get());
						PrefManager.SetPrefInt("totalWalkUnder", totalWalkUnder.get());
						PrefManager.SetPrefInt("totalJump", totalJumpCount.get());
						PrefManager.SetPrefInt("totalImmortal", totalImmortalCount.get());
						PrefManager.SetPrefInt("totalSpent", totalSpent.get());
						PrefManager.SetPrefInt("totalBox", totalBoxCollected.get());
						PrefManager.SetPrefInt("totalX2", totalX2Collected.get());
						PrefManager.SetPrefInt("totalLeaf", totalLeafCollected.get());
						PrefManager.SetPrefInt("totalBoxBought", totalBoxBought.get());
						PrefManager.SetPrefInt("totalGiftByJump", totalGiftByJump.get());
						PrefManager.SetPrefInt("totalDaily", totalDailyChallenge.get());
						PrefManager.SetPrefInt("totalSuperHero", totalSuperHero.get());
						PrefManager.SetPrefInt("totalGoldFromBox", totalGoldCollectedFromBox.get());
						PrefManager.SetPrefInt("totalPlatformX2", totalPlatformPassedWhileX2.get());
						PrefManager.SetPrefInt("totalLeafSpent", totalLeafSpent.get());
						PrefManager.SetPrefInt("totalMagnet", totalMagnetCollected.get());
						PrefManager.SetPrefInt("totalGoldWithMagnet", totalGoldWithMagnet.get());
						PrefManager.SetPrefInt("totalJetPack", totalJetPackCollected.get());
						PrefManager.SetPrefInt("totalGoldWithJetPack", totalGoldWithJetPack.get());
					}
				},0.1f);
	}

	/**
	 * Gold goes into both the per-game and lifetime counters before the check, so whichever one
	 * the active set reads already includes this call.
	 */
	public static void goldCollected(int gold) {
		goldCollected.add(gold);
		totalGoldCollected.add(gold);

		checkMissions();
	}

	public static void platformPassed() {
		platformPassed.add(1);
		totalPlatformPassed.add(1);

		checkMissions();
	}

	public static void scoreCollected(int score) {
		scoreCollected.add(score);
		totalScoreCollected.add(score);

		checkMissions();
	}

	/**
	 * A successful hit adds to the per-game, lifetime and streak counters and checks the slots; a
	 * miss only breaks the streak and checks nothing.
	 */
	public static void midPointHit(boolean success) {
		if (success) {
			midPointHit.add(1);
			totalMidPointHit.add(1);
			midPointHitInARow.add(1);

			checkMissions();
		} else {
			// Example: hit, hit, miss leaves midPointHitInARow at 0 while midPointHit stays at 2.
			midPointHitInARow.set(0);
		}
	}

	public static void walkedUnder() {
		walkUnder.add(1);
		totalWalkUnder.add(1);

		checkMissions();
	}

	public static void jumped() {
		jumpCount.add(1);
		totalJumpCount.add(1);

		checkMissions();
	}

	public static void immortal() {
		immortalCount.add(1);
		totalImmortalCount.add(1);

		checkMissions();
	}

	/**
	 * Adds the amount to the lifetime spend, schedules a save, checks the slots and then
	 * checkMissionsComplete. That order lets a spend that finishes the last open slot close the
	 * set in the same call. The SPEND_MONSTER award grows by the same amount.
	 */
	public static void spent(int spent) {
		totalSpent.add(spent);

		store();
		checkMissions();
		checkMissionsComplete();

		Awards.incrementAwardCounter(Awards.SPEND_MONSTER, spent);

		Awards.store();
	}

	/**
	 * Like most events, collecting a box only marks slots; the set closes later, at the next call
	 * that runs checkMissionsComplete.
	 */
	public static void boxCollected() {
		totalBoxCollected.add(1);

		checkMissions();
	}

	public static void x2Collected() {
		totalX2Collected.add(1);

		checkMissions();
	}

	public static void leafCollected() {
		totalLeafCollected.add(1);

		checkMissions();
	}

	/**
	 * Adds bought as given, so a call with 3 adds 3 to the lifetime count; it then saves, checks
	 * the slots and tries to close the set.
	 */
	public static void boxBought(int bought) {
		totalBoxBought.add(bought);

		store();
		checkMissions();
		checkMissionsComplete();
	}

	public static void giftCollectedByJump() {
		totalGiftByJump.add(1);

		checkMissions();
	}

	/**
	 * Saves right away but, unlike spent, does not try to close the set.
	 */
	public static void dailyChallengeCompleted() {
		totalDailyChallenge.add(1);

		store();
		checkMissions();
	}

	public static void superHeroUsed() {
		totalSuperHero.add(1);

		checkMissions();
	}

	/**
	 * Does not call store itself, so the new lifetime amount is written only by a later store
	 * call, such as the one made when a set closes here.
	 */
	public static void goldCollectedFromBox(int gold) {
		totalGoldCollectedFromBox.add(gold);

		checkMissions();
		checkMissionsComplete();
	}

	/**
	 * Sets the flag to 1 rather than counting, so a repeat purchase changes nothing; set 14 reads
	 * it in slot 2.
	 */
	public static void buyCharacter() {
		characterBought = 1;

		checkMissions();
	}

	/**
	 * Works like buyCharacter; set 20 reads this flag in slot 2.
	 */
	public static void buyStick() {
		stickBought = 1;

		checkMissions();
	}

	/**
	 * A platform passed while doubled also counts as an ordinary platform, both per game and
	 * lifetime, besides its own lifetime count.
	 */
	public static void platformPassedWhileX2() {
		platformPassed.add(1);
		totalPlatformPassed.add(1);
		totalPlatformPassedWhileX2.add(1);

		checkMissions();
	}

	public static void leafSpent(int leaf) {
		totalLeafSpent.add(leaf);

		store();
		checkMissions();
		checkMissionsComplete();

		Awards.incrementAwardCounter(Awards.LEAF_MONSTER, leaf);

		Awards.store();
	}

	/**
	 * Only sets the flag, which set 28 reads in slot 2, so the slot is evaluated at the next call
	 * that runs checkMissions.
	 */
	public static void topScoreBeated() {
		topScoreBeated = 1;
	}

	public static void magnetCollected() {
		totalMagnetCollected.add(1);

		checkMissions();
	}

	/**
	 * Magnet gold also counts as ordinary gold per game and lifetime, so the gold slots and the
	 * magnet slot all move.
	 */
	public static void goldCollectedWithMagnet(int gold) {
		goldCollected.add(gold);
		totalGoldCollected.add(gold);
		totalGoldWithMagnet.add(gold);

		checkMissions();
	}

	public static void jetPackCollected() {
		totalJetPackCollected.add(1);

		checkMissions();
	}

	/**
	 * Same split as magnet gold, using the jet pack lifetime total.
	 */
	public static void goldCollectedWithJetPack(int gold) {
		goldCollected.add(gold);
		totalGoldCollected.add(gold);
		totalGoldWithJetPack.add(gold);

		checkMissions();
	}

	/**
	 * Runs the end-of-game slots, then tries to close the set.
	 */
	public static void gameFinished() {
		checkGameFinishMissions();
	}

	// When all three missions of the current set are done, move on to the next set
	// and clear the counters that the next set tracks.
	public static void checkMissionsComplete() {
		// checkAllMissionsCompleted has already advanced the counter by the time a case resets
		// anything, and the case number is the set that just closed. Example: in case 2 the
		// counter becomes 3, and the gold, platform and score totals that set 3 reads restart at
		// 0. The same holds for cases 2 to 29.
		switch (PrefManager.getCurrentMultiplierCounterByMod()) {
			case 2:
				if (checkAllMissionsCompleted()) {
					totalGoldCollected.set(0);
					totalScoreCollected.set(0);
					totalPlatformPassed.set(0);

					store();
				}
				break;
			case 3:
				if (checkAllMissionsCompleted()) {
					totalMidPointHit.set(0);
					totalWalkUnder.set(0);
					totalScoreCollected.set(0);

					store();
				}
				break;
			case 4:
				if (checkAllMissionsCompleted()) {
					totalJumpCount.set(0);
					totalBoxCollected.set(0);
					platformPassed.set(0);

					store();
				}
				break;
			case 5:
				if (checkAllMissionsCompleted()) {
					totalX2Collected.set(0);
					totalImmortalCount.set(0);
					midPointHit.set(0);

					store();
				}
				break;
			case 6:
				if (checkAllMissionsCompleted()) {
					totalJetPackCollected.set(0);
					totalLeafCollected.set(0);
					scoreCollected.set(0);

					store();
				}
				break;
			case 7:
				if (checkAllMissionsCompleted()) {
					totalBoxCollected.set(0);
					midPointHitInARow.set(0);

					store();
				}
				break;
			case 8:
				if (checkAllMissionsCompleted()) {
					totalDailyChallenge.set(0);
					totalGoldWithJetPack.set(0);

					store();
				}
				break;
			case 9:
				if (checkAllMissionsCompleted()) {
					totalSuperHero.set(0);
					totalGoldCollectedFromBox.set(0);
					totalPlatformPassed.set(0);

					store();
				}
				break;
			case 10:
				if (checkAllMissionsCompleted()) {
					totalJumpCount.set(0);
					totalLeafCollected.set(0);
					totalMagnetCollected.set(0);

					store();
				}
				break;
			case 11:
				if (checkAllMissionsCompleted()) {
					totalMidPointHit.set(0);
					totalSpent.set(0);
					totalGoldCollected.set(0);

					store();
				}
				break;
			case 12:
				if (checkAllMissionsCompleted()) {
					totalX2Collected.set(0);
					totalImmortalCount.set(0);
					midPointHit.set(0);

					store();
				}
				break;
			case 13:
				if (checkAllMissionsCompleted()) {
					totalWalkUnder.set(0);
					scoreCollected.set(0);
					// The purchase flag has no total, so clearing it here means set 14 needs a new
					// purchase.
					characterBought = 0;

					store();
				}
				break;
			case 14:
				if (checkAllMissionsCompleted()) {
					totalDailyChallenge.set(0);
					totalSuperHero.set(0);

					store();
				}
				break;
			case 15:
				if (checkAllMissionsCompleted()) {
					totalGoldWithMagnet.set(0);
					platformPassed.set(0);

					store();
				}
				break;
			case 16:
				if (checkAllMissionsCompleted()) {
					midPointHitInARow.set(0);
					totalBoxBought.set(0);
					totalScoreCollected.set(0);

					store();
				}
				break;
			case 17:
				if (checkAllMissionsCompleted()) {
					totalGoldWithJetPack.set(0);
					totalPlatformPassedWhileX2.set(0);
					walkUnder.set(0);

					store();
				}
				break;
			case 18:
				if (checkAllMissionsCompleted()) {
					totalLeafSpent.set(0);
					totalGoldCollected.set(0);
					totalGiftByJump.set(0);

					store();
				}
				break;
			case 19:
				if (checkAllMissionsCompleted()) {
					totalMagnetCollected.set(0);
					immortalCount.set(0);
					// The stick flag that set 20 reads is cleared the same way.
					stickBought = 0;

					store();
				}
				break;
			case 20:
				if (checkAllMissionsCompleted()) {
					totalMidPointHit.set(0);
					totalPlatformPassed.set(0);
					scoreCollected.set(0);

					store();
				}
				break;
			case 21:
				if (checkAllMissionsCompleted()) {
					totalWalkUnder.set(0);
					totalDailyChallenge.set(0);
					totalSpent.set(0);

					store();
				}
				break;
			case 22:
				if (checkAllMissionsCompleted()) {
					goldCollected.set(0);
					totalBoxCollected.set(0);
					totalSuperHero.set(0);

					store();
				}
				break;
			case 23:
				if (checkAllMissionsCompleted()) {
					totalGoldWithMagnet.set(0);
					platformPassed.set(0);
					totalImmortalCount.set(0);

					store();
				}
				break;
			case 24:
				if (checkAllMissionsCompleted()) {
					jumpCount.set(0);
					totalGoldCollected.set(0);
					platformPassed.set(0);

					store();
				}
				break;
			case 25:
				if (checkAllMissionsCompleted()) {
					midPointHitInARow.set(0);
					totalLeafCollected.set(0);
					totalBoxBought.set(0);

					store();
				}
				break;
			case 26:
				if (checkAllMissionsCompleted()) {
					totalLeafSpent.set(0);
					totalGiftByJump.set(0);
					walkUnder.set(0);

					store();
				}
				break;
			case 27:
				if (checkAllMissionsCompleted()) {
					totalPlatformPassedWhileX2.set(0);
					immortalCount.set(0);
					// The top-score flag that set 28 reads is cleared the same way.
					topScoreBeated = 0;

					store();
				}
				break;
			case 28:
				if (checkAllMissionsCompleted()) {
					goldCollected.set(0);
					totalX2Collected.set(0);
					totalGoldCollectedFromBox.set(0);

					store();
				}
				break;
			case 29:
				if (checkAllMissionsCompleted()) {
					totalJumpCount.set(0);
					midPointHit.set(0);
					totalScoreCollected.set(0);

					store();
				}
				break;
			case 30:
				if (checkAllMissionsCompleted()) {
					totalMidPointHit.set(0);
					totalPlatformPassed.set(0);
					scoreCollected.set(0);

					store();
				}
				break;
			// A counter outside 2 to 30 closes no set, even when all three slots are done.
			default:
				break;
		}
	}

	/**
	 * Maps the active set and slot 0, 1 or 2 to the counter that checkMissions compares with the
	 * threshold; any other slot or set gives 0.
	 */
	private static int getMissionCurrentValue(int id) {
		int result = 0;

		switch (PrefManager.getCurrentMultiplierCounterByMod()) {
			case 2:
				if (id == 0) result = goldCollected.get();
				else if (id == 1) result = platformPassed.get();
				else if (id == 2) result = scoreCollected.get();
				break;
			case 3:
				if (id == 0) result = totalGoldCollected.get();
				else if (id == 1) result = totalPlatformPassed.get();
				else if (id == 2) result = totalScoreCollected.get();
				break;
			case 4:
				if (id == 0) result = totalMidPointHit.get();
				else if (id == 1) result = totalWalkUnder.get();
				else if (id == 2) result = totalScoreCollected.get();
				break;
			case 5:
				if (id == 0) result = totalJumpCount.get();
				else if (id == 1) result = platformPassed.get();
				else if (id == 2) result = totalBoxCollected.get();
				break;
			case 6:
				if (id == 0) result = totalImmortalCount.get();
				else if (id == 1) result = midPointHit.get();
				else if (id == 2) result = totalX2Collected.get();
				break;
			case 7:
				if (id == 0) result = totalLeafCollected.get();
				else if (id == 1) result = totalJetPackCollected.get();
				else if (id == 2) result = scoreCollected.get();
				break;
			case 8:
				// Slots that give 0 here are the end-of-game slots served by
				// getMissionGameFinishValue; with a threshold above 0, the >= test in
				// checkMissions never passes for them.
				if (id == 0) result = 0;
				else if (id == 1) result = midPointHitInARow.get();
				else if (id == 2) result = totalBoxCollected.get();
				break;
			case 9:
				if (id == 0) result = 0;
				else if (id == 1) result = totalGoldWithJetPack.get();
				else if (id == 2) result = totalDailyChallenge.get();
				break;
			case 10:
				if (id == 0) result = totalSuperHero.get();
				else if (id == 1) result = totalGoldCollectedFromBox.get();
				else if (id == 2) result = totalPlatformPassed.get();
				break;
			case 11:
				if (id == 0) result = totalJumpCount.get();
				else if (id == 1) result = totalLeafCollected.get();
				else if (id == 2) result = totalMagnetCollected.get();
				break;
			case 12:
				if (id == 0) result = totalMidPointHit.get();
				else if (id == 1) result = totalSpent.get();
				else if (id == 2) result = totalGoldCollected.get();
				break;
			case 13:
				if (id == 0) result = totalX2Collected.get();
				else if (id == 1) result = totalImmortalCount.get();
				else if (id == 2) result = midPointHit.get();
				break;
			case 14:
				if (id == 0) result = totalWalkUnder.get();
				else if (id == 1) result = scoreCollected.get();
				else if (id == 2) result = characterBought;
				break;
			case 15:
				if (id == 0) result = 0;
				else if (id == 1) result = totalDailyChallenge.get();
				else if (id == 2) result = totalSuperHero.get();
				break;
			case 16:
				if (id == 0) result = 0;
				else if (id == 1) result = totalGoldWithMagnet.get();
				else if (id == 2) result = platformPassed.get();
				break;
			case 17:
				if (id == 0) result = midPointHitInARow.get();
				else if (id == 1) result = totalBoxBought.get();
				else if (id == 2) result = totalScoreCollected.get();
				break;
			case 18:
				if (id == 0) result = totalGoldWithJetPack.get();
				else if (id == 1) result = totalPlatformPassedWhileX2.get();
				else if (id == 2) result = walkUnder.get();
				break;
			case 19:
				if (id == 0) result = totalLeafSpent.get();
				else if (id == 1) result = totalGoldCollected.get();
				else if (id == 2) result = totalGiftByJump.get();
				break;
			case 20:
				if (id == 0) result = immortalCount.get();
				else if (id == 1) result = totalMagnetCollected.get();
				else if (id == 2) result = stickBought;
				break;
			case 21:
				if (id == 0) result = totalMidPointHit.get();
				else if (id == 1) result = totalPlatformPassed.get();
				else if (id == 2) result = scoreCollected.get();
				break;
			case 22:
				if (id == 0) result = totalWalkUnder.get();
				else if (id == 1) result = totalDailyChallenge.get();
				else if (id == 2) result = totalSpent.get();
				break;
			case 23:
				if (id == 0) result = goldCollected.get();
				else if (id == 1) result = totalBoxCollected.get();
				else if (id == 2) result = totalSuperHero.get();
				break;
			case 24:
				if (id == 0) result = totalGoldWithMagnet.get();
				else if (id == 1) result = platformPassed.get();
				else if (id == 2) result = totalImmortalCount.get();
				break;
			case 25:
				if (id == 0) result = jumpCount.get();
				else if (id == 1) result = totalGoldCollected.get();
				else if (id == 2) result = 0;
				break;
			case 26:
				if (id == 0) result = midPointHitInARow.get();
				else if (id == 1) result = totalLeafCollected.get();
				else if (id == 2) result = totalBoxBought.get();
				break;
			case 27:
				if (id == 0) result = totalLeafSpent.get();
				else if (id == 1) result = totalGiftByJump.get();
				else if (id == 2) result = walkUnder.get();
				break;
			case 28:
				if (id == 0) result = totalPlatformPassedWhileX2.get();
				else if (id == 1) result = immortalCount.get();
				else if (id == 2) result = topScoreBeated;
				break;
			case 29:
				if (id == 0) result = 0;
				else if (id == 1) result = totalGoldCollectedFromBox.get();
				else if (id == 2) result = totalX2Collected.get();
				break;
			case 30:
				if (id == 0) result = totalJumpCount.get();
				else if (id == 1) result = midPointHit.get();
				else if (id == 2) result = totalScoreCollected.get();
				break;
			default:
				break;
		}

		return result;
	}

	// Values for missions that are only checked when a game ends.
	private static int getMissionGameFinishValue(int id) {
		int result = 0;

		// Only sets 8, 9, 15, 16, 25 and 29 have an end-of-game slot, and each reads a per-game
		// counter that gameStarted zeroed; every other set and slot gives 0.
		switch (PrefManager.getCurrentMultiplierCounterByMod()) {
			case 8:
				if (id == 0) result = goldCollected.get();
				else if (id == 1) result = 0;
				else if (id == 2) result = 0;
				break;
			case 9:
				if (id == 0) result = platformPassed.get();
				else if (id == 1) result = 0;
				else if (id == 2) result = 0;
				break;
			case 15:
				if (id == 0) result = goldCollected.get();
				else if (id == 1) result = 0;
				else if (id == 2) result = 0;
				break;
			case 16:
				if (id == 0) result = platformPassed.get();
				else if (id == 1) result = 0;
				else if (id == 2) result = 0;
				break;
			case 25:
				if (id == 0) result = 0;
				else if (id == 1) result = 0;
				else if (id == 2) result = platformPassed.get();
				break;
			case 29:
				if (id == 0) result = goldCollected.get();
				else if (id == 1) result = 0;
				else if (id == 2) result = 0;
				break;
			default:
				result = 0;
				break;
		}

		return result;
	}

	/**
	 * Gives one value per slot for the active set by merging the two tables above: the live
	 * counter for ordinary slots and the per-game counter for end-of-game slots. It falls back to
	 * 0 for an unknown slot or set.
	 */
	public static int missionCompleteCount(int id) {
		switch (PrefManager.getCurrentMultiplierCounterByMod()) {
			case 2:
				if (id == 0) return goldCollected.get();
				else if (id == 1) return platformPassed.get();
				else if (id == 2) return scoreCollected.get();
				break;
			case 3:
				if (id == 0) return totalGoldCollected.get();
				else if (id == 1) return totalPlatformPassed.get();
				else if (id == 2) return totalScoreCollected.get();
				break;
			case 4:
				if (id == 0) return totalMidPointHit.get();
				else if (id == 1) return totalWalkUnder.get();
				else if (id == 2) return totalScoreCollected.get();
				break;
			case 5:
				if (id == 0) return totalJumpCount.get();
				else if (id == 1) return platformPassed.get();
				else if (id == 2) return totalBoxCollected.get();
				break;
			case 6:
				if (id == 0) return totalImmortalCount.get();
				else if (id == 1) return midPointHit.get();
				else if (id == 2) return totalX2Collected.get();
				break;
			case 7:
				if (id == 0) return totalLeafCollected.get();
				else if (id == 1) return totalJetPackCollected.get();
				else if (id == 2) return scoreCollected.get();
				break;
			case 8:
				if (id == 0) return goldCollected.get();
				else if (id == 1) return midPointHitInARow.get();
				else if (id == 2) return totalBoxCollected.get();
				break;
			case 9:
				if (id == 0) return platformPassed.get();
				else if (id == 1) return totalGoldWithJetPack.get();
				else if (id == 2) return totalDailyChallenge.get();
				break;
			case 10:
				if (id == 0) return totalSuperHero.get();
				else if (id == 1) return totalGoldCollectedFromBox.get();
				else if (id == 2) return totalPlatformPassed.get();
				break;
			case 11:
				if (id == 0) return totalJumpCount.get();
				else if (id == 1) return totalLeafCollected.get();
				else if (id == 2) return totalMagnetCollected.get();
				break;
			case 12:
				if (id == 0) return totalMidPointHit.get();
				else if (id == 1) return totalSpent.get();
				else if (id == 2) return totalGoldCollected.get();
				break;
			case 13:
				if (id == 0) return totalX2Collected.get();
				else if (id == 1) return totalImmortalCount.get();
				else if (id == 2) return midPointHit.get();
				break;
			case 14:
				if (id == 0) return totalWalkUnder.get();
				else if (id == 1) return scoreCollected.get();
				else if (id == 2) return characterBought;
				break;
			case 15:
				if (id == 0) return goldCollected.get();
				else if (id == 1) return totalDailyChallenge.get();
				else if (id == 2) return totalSuperHero.get();
				break;
			case 16:
				// Here slot 0, an end-of-game slot, and slot 2 read the same per-game platform
				// count.
				if (id == 0) return platformPassed.get();
				else if (id == 1) return totalGoldWithMagnet.get();
				else if (id == 2) return platformPassed.get();
				break;
			case 17:
				if (id == 0) return midPointHitInARow.get();
				else if (id == 1) return totalBoxBought.get();
				else if (id == 2) return totalScoreCollected.get();
				break;
			case 18:
				if (id == 0) return totalGoldWithJetPack.get();
				else if (id == 1) return totalPlatformPassedWhileX2.get();
				else if (id == 2) return walkUnder.get();
				break;
			case 19:
				if (id == 0) return totalLeafSpent.get();
				else if (id == 1) return totalGoldCollected.get();
				else if (id == 2) return totalGiftByJump.get();
				break;
			case 20:
				if (id == 0) return immortalCount.get();
				else if (id == 1) return totalMagnetCollected.get();
				else if (id == 2) return stickBought;
				break;
			case 21:
				if (id == 0) return totalMidPointHit.get();
				else if (id == 1) return totalPlatformPassed.get();
				else if (id == 2) return scoreCollected.get();
				break;
			case 22:
				if (id == 0) return totalWalkUnder.get();
				else if (id == 1) return totalDailyChallenge.get();
				else if (id == 2) return totalSpent.get();
				break;
			case 23:
				if (id == 0) return goldCollected.get();
				else if (id == 1) return totalBoxCollected.get();
				else if (id == 2) return totalSuperHero.get();
				break;
			case 24:
				if (id == 0) return totalGoldWithMagnet.get();
				else if (id == 1) return platformPassed.get();
				else if (id == 2) return totalImmortalCount.get();
				break;
			case 25:
				if (id == 0) return jumpCount.get();
				else if (id == 1) return totalGoldCollected.get();
				else if (id == 2) return platformPassed.get();
				break;
			case 26:
				if (id == 0) return midPointHitInARow.get();
				else if (id == 1) return totalLeafCollected.get();
				else if (id == 2) return totalBoxBought.get();
				break;
			case 27:
				if (id == 0) return totalLeafSpent.get();
				else if (id == 1) return totalGiftByJump.get();
				else if (id == 2) return walkUnder.get();
				break;
			case 28:
				if (id == 0) return totalPlatformPassedWhileX2.get();
				else if (id == 1) return immortalCount.get();
				else if (id == 2) return topScoreBeated;
				break;
			case 29:
				if (id == 0) return goldCollected.get();
				else if (id == 1) return totalGoldCollectedFromBox.get();
				else if (id == 2) return totalX2Collected.get();
				break;
			case 30:
				if (id == 0) return totalJumpCount.get();
				else if (id == 1) return midPointHit.get();
				else if (id == 2) return totalScoreCollected.get();
				break;
			default:
				break;
		}

		return 0;
	}

	/**
	 * Tests each slot on its own, so one event can complete several. Example: with a threshold of
	 * 100 and goldCollected at 95 in set 2, goldCollected(10) makes 105, so the slot is shown,
	 * flagged and counted toward the award; later calls skip it because the flag is set.
	 */
	public static void checkMissions() {
		if (getMissionCurrentValue(0) >= MissionText.getMissionThreshold(0) && !isMissionCompleted(0)) {
			MissionInfo.showInfo(MissionText.getMissionCompletedText(0));

			setMissionCompleted(0, true);

			Awards.store();
		}

		if (getMissionCurrentValue(1) >= MissionText.getMissionThreshold(1) && !isMissionCompleted(1)) {
			MissionInfo.showInfo(MissionText.getMissionCompletedText(1));

			setMissionCompleted(1, true);

			Awards.store();
		}

		if (getMissionCurrentValue(2) >= MissionText.getMissionThreshold(2) && !isMissionCompleted(2)) {
			MissionInfo.showInfo(MissionText.getMissionCompletedText(2));

			setMissionCompleted(2, true);

			Awards.store();
		}
	}

	public static void checkGameFinishMissions() {
		// End-of-game slots need the per-game value to equal the threshold. With a threshold of
		// 50, ending set 8 with exactly 50 gold completes slot 0, while 49 or 51 does not.
		if (getMissionGameFinishValue(0) == MissionText.getMissionThreshold(0) && !isMissionCompleted(0)) {
			MissionInfo.showInfo(MissionText.getMissionCompletedText(0));

			setMissionCompleted(0, true);
		}

		if (getMissionGameFinishValue(1) == MissionText.getMissionThreshold(1) && !isMissionCompleted(1)) {
			MissionInfo.showInfo(MissionText.getMissionCompletedText(1));

			setMissionCompleted(1, true);
		}

		if (getMissionGameFinishValue(2) == MissionText.getMissionThreshold(2) && !isMissionCompleted(2)) {
			MissionInfo.showInfo(MissionText.getMissionCompletedText(2));

			setMissionCompleted(2, true);
		}

		// Closing runs after the end-of-game slots, so a slot finished here can complete the set
		// at once.
		checkMissionsComplete();
	}
}
