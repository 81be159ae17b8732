/*
 * Answers the game's HTTP requests on a loopback port of its own, keeping the last parameters of
 * each command for the test to check. The handler decodes the command from p1 and picks the reply
 * from it. A test builds one before launching and hands url to the launcher.
 */
package com.norroto.arcade.games.stick;

import com.norroto.arcade.games.stick.desktop.GameServer;
import com.norroto.arcade.games.stick.my.Misc;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A test's own game server for what the stand-in's clock can't reach: it answers a returning
 * player (1500) with a fixed reply, the time (1300) from this clock, and nothing else.
 */
public class Responder {

	/** The last request of each command, parameter name to value. */
	public final Map<Integer, Map<String, String>> received = new ConcurrentHashMap<Integer, Map<String, String>>();
	/**
	 * Built from the port the server bound, so it is known only after start.
	 */
	public final String url;

	public Responder(String returningPlayerReply) throws Exception {
		// Port 0 lets the system choose a free port, so tests never clash over one.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The raw query is passed, so parameters come as the game sent them, before any
			// decoding.
			Map<String, String> p = GameServer.parameters(exchange.getRequestURI().getRawQuery());
			int command = Misc.DecodeID(p.get("p1"));
			// put replaces any earlier request with the same command, keeping only the latest.
			received.put(command, p);
			byte[] body = (command == 1500 ? returningPlayerReply
					: command == 1300 ? "OK;" + System.currentTimeMillis() / 1000 : "ERROR").getBytes("UTF-8");
			// The exact length is sent, so the body needs no chunking, and close ends the
			// exchange.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/";
	}
}
