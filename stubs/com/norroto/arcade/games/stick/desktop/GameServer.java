package com.norroto.arcade.games.stick.desktop;

import com.norroto.arcade.games.stick.NetManager;
import com.norroto.arcade.games.stick.my.Misc;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the game's own server (Main.webSite): a small HTTP server on localhost that speaks
 * the game's protocol and keeps players, bests and the day and week tables in memory. Every reply
 * is computed from what the players sent; days and weeks come from its own clock.
 * Start: GameServer [port], 8080 by default.
 */
public class GameServer implements HttpHandler {

	private static final int DAY = 24 * 60 * 60;

	public static class Player {
		public int id, bestScore, bestPlatform;
		public String name, confirm;
	}

	public final Map<Integer, Player> players = new HashMap<Integer, Player>();
	/** Day or week number to the best score of each player id. */
	private final Map<Integer, Map<Integer, Integer>> dayScores = new HashMap<Integer, Map<Integer, Integer>>();
	private final Map<Integer, Map<Integer, Integer>> weekScores = new HashMap<Integer, Map<Integer, Integer>>();
	private final Random random = new Random();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("game server stand-in at http://localhost:" + port + "/");
	}

	/** Listens on localhost; port 0 takes a free one. Returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = parameters(exchange.getRequestURI().getRawQuery());
		String reply;
		synchronized (this) {
			reply = answer(p);
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The request's form-encoded parameters, name to value. */
	public static Map<String, String> parameters(String query) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return p;
	}

	private static int number(Map<String, String> p, String name) {
		return p.containsKey(name) ? Misc.DecodeID(p.get(name)) : -1;
	}

	private String answer(Map<String, String> p) {
		long now = System.currentTimeMillis() / 1000;
		int day = (int) (now / DAY);
		// weeks start on Monday; day 0 was a Thursday
		int week = (day + 3) / 7;
		switch (number(p, "p1")) {
			case 1100: {
				Player player = new Player();
				player.id = players.size() + 1;
				player.name = p.get("p4");
				player.confirm = "";
				for (int i = 0; i < 12; i++)
					player.confirm += (char) ('a' + random.nextInt(26));
				players.put(player.id, player);
				return "OK;" + player.id + ";" + player.confirm;
			}
			case 1300:
				return "OK;" + now;
			case 1600:
				return "OK;" + list(number(p, "p2") == NetManager.TOP_SCORE);
			case 1200: {
				Player player = confirmed(number(p, "p2"), p.get("p3"));
				if (player == null)
					return "ERROR";
				player.name = p.get("p4");
				return "OK";
			}
			case 1400: {
				Player player = confirmed(number(p, "p4"), p.get("p6"));
				if (player == null)
					return "ERROR";
				player.name = p.get("p2");
				if (number(p, "p3") == NetManager.TOP_SCORE)
					player.bestScore = Math.max(player.bestScore, number(p, "p5"));
				else
					player.bestPlatform = Math.max(player.bestPlatform, number(p, "p5"));
				return "OK;" + player.confirm;
			}
			case 1500: {
				Player player = confirmed(number(p, "p3"), p.get("p6"));
				if (player == null)
					return "ERROR";
				player.name = p.get("p2");
				player.bestScore = Math.max(player.bestScore, number(p, "p4"));
				player.bestPlatform = Math.max(player.bestPlatform, number(p, "p5"));
				return "OK;1;" + place(dayScores, day - 1, player.id) + ";" + place(weekScores, week - 1, player.id) + ";0";
			}
			case 1000: {
				Player player = confirmed(number(p, "p8"), p.get("p10"));
				if (player == null)
					return "ERROR";
				player.name = p.get("p7");
				int score = number(p, "p4");
				if (score > 0) {
					record(dayScores, day, player.id, score);
					record(weekScores, week, player.id, score);
				}
				long dayEnd = (long) (day + 1) * DAY, weekEnd = (long) (week * 7 + 4) * DAY;
				return "OK;" + day + ";" + week + ";" + score + ";" + best(dayScores, day, player.id) + ";"
						+ best(weekScores, week, player.id) + ";0;" + (dayEnd - now) + ";" + (weekEnd - now) + ";"
						+ join(top(dayScores, day), ";") + ";" + join(top(weekScores, week), ";");
			}
			default:
				return "ERROR";
		}
	}

	private Player confirmed(int id, String confirm) {
		Player player = players.get(id);
		return player != null && player.confirm.equals(confirm) ? player : null;
	}

	private static void record(Map<Integer, Map<Integer, Integer>> tables, int when, int id, int score) {
		if (!tables.containsKey(when))
			tables.put(when, new HashMap<Integer, Integer>());
		Map<Integer, Integer> table = tables.get(when);
		table.put(id, Math.max(score, table.containsKey(id) ? table.get(id) : 0));
	}

	private static int best(Map<Integer, Map<Integer, Integer>> tables, int when, int id) {
		Map<Integer, Integer> table = tables.get(when);
		return table != null && table.containsKey(id) ? table.get(id) : 0;
	}

	/** Player ids of a table, best first. */
	private static List<Integer> ranking(Map<Integer, Map<Integer, Integer>> tables, int when) {
		final Map<Integer, Integer> table = tables.containsKey(when) ? tables.get(when) : new HashMap<Integer, Integer>();
		List<Integer> ids = new ArrayList<Integer>(table.keySet());
		ids.sort((a, b) -> table.get(b) - table.get(a));
		return ids;
	}

	/** 0..9 in the table's top 10, -1 for none. */
	private static int place(Map<Integer, Map<Integer, Integer>> tables, int when, int id) {
		int place = ranking(tables, when).indexOf(id);
		return place < 10 ? place : -1;
	}

	/** Ten rows "name-id-score", filled up with empty rows of id 0. */
	private List<String> top(Map<Integer, Map<Integer, Integer>> tables, int when) {
		List<String> rows = new ArrayList<String>();
		for (int id : ranking(tables, when))
			if (rows.size() < 10)
				rows.add(players.get(id).name + "-" + id + "-" + tables.get(when).get(id));
		while (rows.size() < 10)
			rows.add("-0-0");
		return rows;
	}

	/** Every player's best score or platform, best first, filled up to 70 entries. */
	private String list(boolean scores) {
		List<Player> sorted = new ArrayList<Player>(players.values());
		sorted.sort((a, b) -> scores ? b.bestScore - a.bestScore : b.bestPlatform - a.bestPlatform);
		List<String> rows = new ArrayList<String>();
		for (Player player : sorted)
			rows.add(player.name + "-" + player.id + "-" + (scores ? player.bestScore : player.bestPlatform));
		while (rows.size() < 70)
			rows.add("-0-0");
		return join(rows, "/");
	}

	private static String join(List<String> rows, String separator) {
		StringBuilder joined = new StringBuilder();
		for (String row : rows)
			joined.append(joined.length() > 0 ? separator : "").append(row);
		return joined.toString();
	}
}
