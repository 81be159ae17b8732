/*
 * Routes a text message from the game server to the screen it names: exact commands open the sub
 * menu, my info or missions, a message containing "start" or "toplayers" is shown in a dialog, and
 * any other message is ignored.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.my.MessageDialog;

public class WebSocketHandler {

    /**
     * "Open", "myinfo" and "missions" must match exactly. "start" and "toplayers" match as
     * substrings, tested in that order, so a message holding both is shown once. A null message
     * throws.
     */
    public static void messageReceived(String message){
        if(message.equals("Open")){
            MainMenu.openSubMenu();
        }else if(message.equals("myinfo")){
            // My info and missions are opened through Gdx.app.postRunnable, so they run on the
            // render thread at a later frame and not on the thread that delivered the message; the
            // sub menu is opened directly on that thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    MyInfo.openMyInfo();
                }
            });
        }else if(message.equals("missions")){
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    MissionsPage.openMissions(null);
                }
            });
        }else if(message.contains("start")){
            MessageDialog.showMessage(message);
        }else if(message.contains("toplayers")) {
            MessageDialog.showMessage(message);
        }
    }

}
