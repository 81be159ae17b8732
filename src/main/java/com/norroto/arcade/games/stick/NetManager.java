/*
 * Talks to the game's web service at Main.webSite. Each call puts numbered p-parameters into a
 * map, with most numbers passed through Misc.EncodeID, and hands the map to NetCaller inside a
 * NetInfo whose callbacks parse the reply. A reply is split on ';' and acted on only when its
 * first field is "OK" and it has enough fields. The user ID, confirm string and username live in
 * PrefManager; methods that need an ID call createUser instead while the ID is still 0. Pending
 * uploads outlast restarts as pref flags and a stored unsent score.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.Net;
import com.norroto.arcade.games.stick.Game.TopList;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.NetCaller;
import com.norroto.arcade.games.stick.my.NetInfo;
import com.norroto.arcade.games.stick.my.PrefManager;

import java.util.HashMap;

public class NetManager {
	/**
	 * Table identifiers, also used as the suffix of the needtosend pref keys and sent to the
	 * server by sendTopToServer and getTopList.
	 */
	public static final int TOP_SCORE = 1000;
	public static final int TOP_PLATFORM = 2000;
	
	/**
	 * Blocks overlapping createUser requests; each callback of the request clears it.
	 */
	private static boolean creatingUser=false;
	
	/**
	 * Requests a new account only when the stored ID is 0. A reply such as "OK;42;abc" stores 42
	 * as the user ID and "abc" as the confirm string. An ID of 0 or less, or fewer than three
	 * fields, leaves the prefs unchanged.
	 */
	public static void createUser() {
		if (!creatingUser) {
			creatingUser = true;
			if (PrefManager.getUserID() == 0) {
				HashMap<String, String> p = new HashMap<String, String>();
				p.put("p1", Misc.EncodeID(1100));
				p.put("p2", Misc.EncodeID(TOP_PLATFORM));
				p.put("p3", Misc.EncodeID(3000));
				p.put("p4", PrefManager.getUsername());
				NetCaller.call(new NetInfo(Main.webSite, p, 30) {
					@Override
					public void onSuccess(Net.HttpResponse httpResponse) {
						creatingUser=false;
						String result = httpResponse.getResultAsString();
						String[] split = result.split(";");
						if (split.length >= 3) {
							if (split[0].equals("OK")) {
								int id=Misc.parseString(split[1]);
								if (id>0) {
									PrefManager.setUserID(id);
									PrefManager.setConfirmString(split[2]);					
								}
							}
						}
					}

					@Override
					public void onFail() {
						creatingUser=false;
					}

					@Override
					public void onTimeout() {
						// Timeout takes the failure path, so the guard flag is released and a
						// later call can try again.
						onFail();
					}
				});
			}			
		}
	}
	
	/**
	 * Pushes the stored username under the current ID and confirm string. Names shorter than three
	 * characters are not sent, and the reply is ignored.
	 */
	public static void setUserName() {
		if (PrefManager.getUsername().length()<3) {
			return;
		}
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("p1", Misc.EncodeID(1200));
		p.put("p2", Misc.EncodeID(PrefManager.getUserID()));
		p.put("p3", PrefManager.getConfirmString());
		p.put("p4", PrefManager.getUsername());
		NetCaller.call(new NetInfo(Main.webSite, p, 30) {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
			}

			@Override
			public void onFail() {
			}

			@Override
			public void onTimeout() {
				onFail();
			}
		});		
	}
	
	public static void sendTopListScore(int score) {
		// Without an ID this score is neither sent nor kept in notsentscore; only account creation
		// starts.
		if (PrefManager.getUserID()==0) {
			//create user
			createUser();
			return;
		}
		// Captured as finals so the reply handler compares against the values in effect when the
		// request was made.
		final int currentDay=PrefManager.getCurrentDay();
		final int currentWeek=PrefManager.getCurrentWeek();
		final int dayTopScore=PrefManager.getCurrentDayTopScore();
		final int weekTopScore=PrefManager.getCurrentWeekTopScore();
		int notSentScore=PrefManager.GetPrefInt("notsentscore", 0);
		// Sends the larger of this score and the last unconfirmed one, and keeps the larger in
		// notsentscore. With 500 pending, a 300 sends 500; a 700 replaces it and sends 700.
		if (score<notSentScore) {
			score=notSentScore;
		} else {
			PrefManager.SetPrefInt("notsentscore", score);
		}
		final int sc=score;
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("p1", Misc.EncodeID(1000));
		p.put("p2", Misc.EncodeID(currentDay));
		p.put("p3", Misc.EncodeID(currentWeek));
		p.put("p4", Misc.EncodeID(sc));
		p.put("p5", Misc.EncodeID(dayTopScore));
		p.put("p6", Misc.EncodeID(weekTopScore));
		p.put("p7", PrefManager.getUsername());
		p.put("p8", Misc.EncodeID(PrefManager.getUserID()));
		p.put("p9", "top");
		p.put("p10", PrefManager.getConfirmString());
		NetCaller.call(new NetInfo(Main.webSite, p, 15) {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				String[] split = result.split(";");
				if (split.length >= 7) {
					if (split[0].equals("OK")) {
						// The server confirmed the score, so the pending value is cleared.
						PrefManager.SetPrefInt("notsentscore", 0);
						int dayOfResult=Misc.parseString(split[1]);
						int weekOfResult=Misc.parseString(split[2]);
						// A server day that differs from the stored one starts a new day: with
						// stored day 10 and reply 11, the day becomes 11 and sc becomes its top.
						// On the same day the top only rises. The week is handled the same way.
						if (dayOfResult != currentDay) {
							PrefManager.setCurrentDay(dayOfResult);
							PrefManager.setCurrentDayTopScore(sc);
						} else {
							if (sc>dayTopScore) {
								PrefManager.setCurrentDayTopScore(sc);
							}
						}
						if (weekOfResult != currentWeek) {
							PrefManager.setCurrentWeek(weekOfResult);
							PrefManager.setCurrentWeekTopScore(sc);
						} else {
							if (sc>weekTopScore) {
								PrefManager.setCurrentWeekTopScore(sc);
							}
						}
						// Both score displays receive the whole split reply; fields 3 and up are
						// not read here.
						Main.gamer.gameScore.updateScores(split);
						TopList.updateScores(split);
					}
				}
			}

			@Override
			public void onFail() {
			}

			@Override
			public void onTimeout() {
				onFail();
			}
		});
	}

	/**
	 * Stores the flag as 1 or 0 under "needtosend" plus the number, e.g. "needtosend1000" for
	 * TOP_SCORE.
	 */
	public static void setNeedToSendToServer(int what, boolean value) {
		PrefManager.SetPrefInt("needtosend"+String.valueOf(what), value?1:0);
	}

	
	public static boolean getNeedToSendToServer(int what) {
		// Unset keys default to 0, so a table that was never flagged reads as false.
		return PrefManager.GetPrefInt("needtosend"+String.valueOf(what), 0)==1;
	}

	/**
	 * Retries any pending upload of either table; sendTopToServer checks the flag again itself.
	 */
	public static void checkForTopToServers() {
		if (getNeedToSendToServer(TOP_SCORE)) {
			sendTopToServer(TOP_SCORE);
		}
		if (getNeedToSendToServer(TOP_PLATFORM)) {
			sendTopToServer(TOP_PLATFORM);
		}
	}
	
	/**
	 * Uploads the local best, score or platform as chosen by what. The pending flag is cleared
	 * only when the reply is "OK" and echoes the same confirm string. Any other reply, a failure
	 * or a timeout leaves the flag set for the next checkForTopToServers. With no ID it starts
	 * account creation and keeps the flag.
	 */
	public static void sendTopToServer(final int what) {
		if (getNeedToSendToServer(what)) {
			int id = PrefManager.getUserID();
			if (id != 0) {
				String username = PrefManager.getUsername();
				// Any value other than TOP_SCORE reads the platform best.
				int top = (what==TOP_SCORE)?PrefManager.getTopScore():PrefManager.getTopPlatform();
				final String confirmString = PrefManager.getConfirmString();
				HashMap<String, String> p = new HashMap<String, String>();
				p.put("p1", Misc.EncodeID(1400));
				p.put("p2", username);
				p.put("p3", Misc.EncodeID(what));
				p.put("p4", Misc.EncodeID(id));
				p.put("p5", Misc.EncodeID(top));
				p.put("p6", confirmString);
				NetCaller.call(new NetInfo(Main.webSite, p, 15) {
					@Override
					public void onSuccess(Net.HttpResponse httpResponse) {
						String result = httpResponse.getResultAsString();
						String[] split = result.split(";");
						if (split.length >= 2) {
							if (split[0].equals("OK")) {
								if (split[1].equals(confirmString)) {
									setNeedToSendToServer(what, false);
								}
							}
						}
					}

					@Override
					public void onFail() {
					}

					@Override
					public void onTimeout() {
						onFail();
					}
				});
			} else {
				//create user
				createUser();
			}
		}
	}
	
	/**
	 * When an ID exists, reports the stored profile, both bests, the day and week, and the Generic
	 * statistics. From an OK reply of five or more fields it takes field 1 as MainMenu.version,
	 * and fields 2 and 3 as the day and week order. A positive field 4 sets the banned pref to 1;
	 * nothing here sets it back to 0.
	 */
	public static void initUser() {
		int id = PrefManager.getUserID();
		if (id != 0) {
			String username = PrefManager.getUsername();
			int topScore = PrefManager.getTopScore();
			int topPlatform = PrefManager.getTopPlatform();
			String confirmString = PrefManager.getConfirmString();
			int dayWithPrize=PrefManager.getCurrentDay();
			int weekWithPrize=PrefManager.getCurrentWeek();
			String statistics=Generic.getStatistics();
			System.out.println(statistics);
			HashMap<String, String> p = new HashMap<>();
			p.put("p1", Misc.EncodeID(1500));
			p.put("p2", username);
			p.put("p3", Misc.EncodeID(id));
			p.put("p4", Misc.EncodeID(topScore));
			p.put("p5", Misc.EncodeID(topPlatform));
			p.put("p6", confirmString);
			p.put("p7", Misc.EncodeID(dayWithPrize));
			p.put("p8", Misc.EncodeID(weekWithPrize));
			p.put("p9", statistics);
			NetCaller.call(new NetInfo(Main.webSite, p, 15) {
				@Override
				public void onSuccess(Net.HttpResponse httpResponse) {
					String result = httpResponse.getResultAsString();
					String[] split = result.split(";");
					if (split.length >= 5) {
						if (split[0].equals("OK")) {
							MainMenu.dayOrder=Misc.parseString(split[2]);
							MainMenu.weekOrder=Misc.parseString(split[3]);
							MainMenu.version=Misc.parseString(split[1]);
							if (Misc.parseString(split[4])>0) {
								PrefManager.SetPrefInt("banned", 1);
							}
						}
					}
				}

				@Override
				public void onFail() {
				}

				@Override
				public void onTimeout() {
					onFail();
				}
			});
		} else {
			//create user
			createUser();
		}
	}
	
	/**
	 * Fetches one table. Field 1 of an OK reply goes to the matching TopList updater, and a
	 * whichTable other than the two constants gets no update. Any text after a second ';' is not
	 * passed on.
	 */
	public static void getTopList(final int whichTable) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("p1", Misc.EncodeID(1600));
		p.put("p2", Misc.EncodeID(whichTable));
		NetCaller.call(new NetInfo(Main.webSite, p, 30) {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				String[] split = result.split(";");
				if (split.length >= 2) {
					if (split[0].equals("OK")) {
						if (whichTable==TOP_SCORE) {
							TopList.updateScoreTopList(split[1]);
						} else {
							if (whichTable==TOP_PLATFORM) {
								TopList.updatePlatformTopList(split[1]);
							}
						}
					}
				}
			}

			@Override
			public void onFail() {
			}

			@Override
			public void onTimeout() {
				onFail();
			}
		});
	}

	
}
