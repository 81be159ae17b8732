/*
 * Tracks two remote clocks in epoch seconds and uses them to measure the time passed since a
 * moment saved under an ID, so the result does not rest on the device clock alone. init starts
 * both fetches and a once-per-second task that keeps the fetched values current. setTime stores a
 * snapshot of both readings plus local time in preferences. getDiffTime compares current readings
 * with that snapshot, trying the first source, then the second, then local time.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;

import java.util.HashMap;

public class TimeManager {
	/**
	 * Current time of the first source in epoch seconds; 0 until its reply arrives, and 0 counts
	 * as unknown everywhere below.
	 */
	private static int secondInServer1;
	private static int secondInServer2;
	private static long tickNanos;

	public static void init() {
		secondInServer1 = 0;
		secondInServer2 = 0;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("p1", Misc.EncodeID(1300));
		// Both requests are asynchronous, so right after init both readings are still 0 and
		// callers fall back to the next source.
		NetCaller.call(new NetInfo("https://nist.time.gov/actualtime.cgi", parameters, 10) {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				// indexOf gives -1 when the marker is absent; the pos > 0 test skips that case and
				// leaves the reading at 0.
				int pos = result.indexOf("timestamp time=");
				if (pos > 0) {
					// skip the attribute name and the opening quote, then read 10 digits of epoch seconds
					pos += 16;
					String s = result.substring(pos, pos + 10);
					int n = Misc.parseString(s);
					if (n > 0) {
						secondInServer2 = n;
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
		NetCaller.call(new NetInfo(Main.webSite, parameters, 20) {
			@Override
			public void onSuccess(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				// The expected reply starts with "OK;" followed by the seconds; any other reply,
				// or a number that is not positive, leaves the reading unchanged.
				String [] params = result.split(";");
				if (params.length >= 2) {
					if (params[0].equals("OK")) {
						int n = Misc.parseString(params[1]);
						if (n > 0) {
							secondInServer1 = n;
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
		// Advances each known server time by the seconds passed since the last tick, those while
		// the app was paused included, so a fetched timestamp keeps pace with real time. Unknown
		// ones stay 0.
		tickNanos = TimeUtils.nanoTime();
		Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					int seconds = (int) (TimeUtils.timeSinceNanos(tickNanos) / 1000000000L);
					// Only whole seconds are consumed, so the fraction carries over: after 2.7 s
					// the readings gain 2 and the remaining 0.7 s counts toward the next tick.
					tickNanos += seconds * 1000000000L;
					if (secondInServer1 > 0) {
						secondInServer1 += seconds;
					}
					if (secondInServer2 > 0) {
						secondInServer2 += seconds;
					}
				}
		}, 1, 1);
	}

	public static void setTime(final String ID) {
		PrefManager.SetPrefInt("tv1s1" + ID, secondInServer1);
		PrefManager.SetPrefInt("tv1s2" + ID, secondInServer2);
		int secondInLocal = (int) (System.currentTimeMillis() / 1000);
		PrefManager.SetPrefInt("tv1s3" + ID, secondInLocal);
	}

	/**
	 * Stores the snapshot shifted seconds into the future, so getDiffTime counts from that moment
	 * and is negative before it; an unknown server reading is stored as 0 so that source is
	 * skipped later.
	 */
	public static void setTime(final String ID, final int seconds) {
		if (secondInServer1 > 0) {
			PrefManager.SetPrefInt("tv1s1" + ID, secondInServer1 + seconds);
		} else {
			PrefManager.SetPrefInt("tv1s1" + ID, 0);
		}
		if (secondInServer2 > 0) {
			PrefManager.SetPrefInt("tv1s2" + ID, secondInServer2 + seconds);
		} else {
			PrefManager.SetPrefInt("tv1s2" + ID, 0);
		}
		int secondInLocal = (int) (System.currentTimeMillis() / 1000);
		PrefManager.SetPrefInt("tv1s3" + ID, secondInLocal + seconds);
	}

	public static void clearTime(final String ID) {
		PrefManager.SetPrefInt("tv1s1" + ID, 0);
		PrefManager.SetPrefInt("tv1s2" + ID, 0);
		PrefManager.SetPrefInt("tv1s3" + ID, 0);
	}

	public static class TimeInfo {
		public int secondFromServer1;
		public int secondFromServer2;
		public int secondFromLocal;
		public TimeInfo() {
			secondFromServer1 = 0;
			secondFromServer2 = 0;
			secondFromLocal = 0;
		}
	}
	public static TimeInfo getTime(final String ID) {
		TimeInfo result = new TimeInfo();
		result.secondFromServer1 = PrefManager.GetPrefInt("tv1s1" + ID, 0);
		result.secondFromServer2 = PrefManager.GetPrefInt("tv1s2" + ID, 0);
		result.secondFromLocal =  PrefManager.GetPrefInt("tv1s3" + ID, 0);
		return result;
	}

	public static int getDiffTime(final String ID) {
		// -1 is returned when no source has both a current and a stored value.
		int result = -1;
		int secondFromServer1 = PrefManager.GetPrefInt("tv1s1" + ID, 0);
		if ((secondInServer1 > 0) && (secondFromServer1 > 0)) {
			// Example: stored 1000 and current reading 1060 give 60.
			result = secondInServer1 - secondFromServer1;
		} else {
			int secondFromServer2 = PrefManager.GetPrefInt("tv1s2" + ID, 0);
			if ((secondInServer2 > 0) && (secondFromServer2 > 0)) {
				result = secondInServer2 - secondFromServer2;
			} else {
				int secondInLocal = (int) (System.currentTimeMillis() / 1000);
				int secondFromLocal = PrefManager.GetPrefInt("tv1s3" + ID, 0);
				if (secondFromLocal > 0) {
					result = secondInLocal - secondFromLocal;
					// Rewrites the stored server values as the current reading minus the elapsed
					// time, so later calls can use a server source once it is known instead of the
					// local clock.
					if (secondInServer1 > 0) {
						PrefManager.SetPrefInt("tv1s1" + ID, secondInServer1 - result);
					}
					if (secondInServer2 > 0) {
						PrefManager.SetPrefInt("tv1s2" + ID, secondInServer2 - result);
					}
				}
			}
		}
		return result;
	}
}
