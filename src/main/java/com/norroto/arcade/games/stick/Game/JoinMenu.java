/*
 * Builds a join screen with a background, a status label and a join button; show makes the screen
 * visible and starts a WebSocketManager connection. init must run before show, because show sets
 * the static label and button that init creates.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.WebSocketManager;

public class JoinMenu {

    private static MyLabel statusText;
    private static MyLabel buttonText;
    private static MyImage joinButton;

    private static int connectionState;

    private static int STATE_CONNECTING = 1;
    private static int STATE_CONNECTED = 2;
    private static int STATE_JOINING = 3;
    private static int STATE_JOINED = 4;
    private static int STATE_LEAVING = 5;



    public static void init(Group parentGroup) {
        Positioner.ImageMidPointAndHeight(parentGroup, Generic.mainBackTexture, 1000, 500, 500, Scaling.fit);
        statusText = Positioner.Label(parentGroup, Generic.font_bold, "Connecting", 800, 80, 100, 400, 30, Align.center, Color.WHITE);

        joinButton = Positioner.Image(parentGroup, Main.textureManager.getTexture("texture/buttonbackx2"), 400, 100, 300, 500, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
            }
        });
        buttonText = Positioner.Label(parentGroup, Generic.font_bold, "Join Race", 360, 80, 320, 510, 25, Align.center, Color.WHITE);
        // The caption sits over the button: the caption is 360x80 at 320,510, inside the 400x100
        // button at 300,500. It is made untouchable so taps reach the button.
        buttonText.label.setTouchable(Touchable.disabled);
    }


    public static void show() {
        Main.joinGroup.setVisible(true);
        // Each show calls WebSocketManager.connect anew. The button and caption are hidden here,
        // so the screen opens showing only the "Connecting" status.
        WebSocketManager.connect();
        statusText.setText("Connecting");
        joinButton.setVisible(false);
        buttonText.setVisible(false);
    }
}
