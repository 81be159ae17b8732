/*
 * Owns one shared WebSocket: createWebSocket builds it and its listener, connect opens it on a
 * background thread, send writes text only while open, and disconnect closes it. Incoming text is
 * handed to WebSocketHandler.messageReceived. The socketConnection flag records whether the link
 * is wanted. While it is true, a close or a failed connect schedules another attempt after
 * reconnectTimeOut seconds, and this repeats until a connect succeeds or disconnect clears the
 * flag.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Game.WebSocketHandler;
import com.github.czyzby.websocket.WebSocket;
import com.github.czyzby.websocket.WebSocketAdapter;
import com.github.czyzby.websocket.WebSockets;
import com.github.czyzby.websocket.data.WebSocketCloseCode;

public class WebSocketManager {
    private static WebSocket webSocket;
    private static boolean socketConnection;
    private static float reconnectTimeOut;
    /**
     * createWebSocket resets this to 2 seconds, so call this afterwards to use a different delay.
     */
    public static void setReconnectTimeOut(float timeout) {
        reconnectTimeOut = timeout;
    }
    /**
     * Must run before connect, send or disconnect; until then webSocket is null and those calls do
     * nothing. It only builds the socket and does not open it.
     */
    public static void createWebSocket(final String webSocketName) {
        reconnectTimeOut = 2;
        socketConnection = false;
        webSocket = WebSockets.newSocket(webSocketName);
        webSocket.addListener(new WebSocketAdapter() {
            @Override
            public boolean onOpen(final WebSocket webSocket) {
                System.out.println("WS Connected!");
                return true;
            }

            @Override
            public boolean onClose(final WebSocket webSocket, final WebSocketCloseCode code, final String reason) {
                System.out.println("WS Disconnected - status: " + code + ", reason: " + reason);
                System.out.println("status " + socketConnection + " " + reconnectTimeOut);
                if (socketConnection) {
                    reconnect();
                }
                return true;
            }

            @Override
            public boolean onMessage(final WebSocket webSocket, final String packet) {
                System.out.println("WS Got message: " + packet);
                WebSocketHandler.messageReceived(packet);
                return true;
            }
        });
    }
    private static void reconnect() {
        Gdx.app.postRunnable(new Runnable() { //must run in UI thread because of schedule
            @Override
            public void run() {
                Timer.schedule(new Timer.Task() {
                                   @Override
                                   public void run() {
                                       connect();
                                   }
                               },
                        reconnectTimeOut /*Time to run the timer (seconds)*/
                );
            }
        });
    }
    public static void connect() {
        if (webSocket != null) {
            // Calls while the socket is not closed do nothing.
            if (webSocket.isClosed()) {
                Misc.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set before connecting so that a close during the attempt also triggers a
                        // retry.
                        socketConnection=true;
                        try {
                            webSocket.connect();
                        } catch (java.lang.Exception ex) {
                            if (socketConnection) {
                                reconnect();
                            }
                        }
                    }
                });
            }
        }
    }
    public static void disconnect() {
        if (webSocket != null) {
            // Cleared before close so onClose sees false and does not schedule a reconnect.
            socketConnection = false;
            webSocket.close();
        }
    }
    public static void send(final String message) {
        if (webSocket != null) {
            // Messages sent while the socket is closed are dropped, not queued.
            if (!webSocket.isClosed()) {
                webSocket.send(message);
            }
        }
    }
}
