/*
 * Shows short mission messages one at a time in a banner that slides in, waits and slides out.
 * Messages that arrive while one is showing are queued. showInfo builds the banner lazily inside
 * Main.missionInfoGroup on first use, then either displays the message or appends it to the list.
 * The last action of each animation hides the group and calls infoConsumed, which takes the oldest
 * queued message and shows it. Messages containing "CCC" are drawn as five letter images instead
 * of text.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;

import java.util.ArrayList;

public class MissionInfo {
    private static Group infoGroup;
    private static MyImage infoImage;
    private static MyLabel infoLabel;

    private static MyImage[] dailyInfoImages = new MyImage[5];

    /**
     * True from the start of a banner's animation until its final action runs. While it is true,
     * new messages go to infos in arrival order.
     */
    private static boolean showing;
    private static ArrayList<String> infos = new ArrayList<String>();

    public static void init(Group parentGroup) {
        showing = false;
        infoGroup = new Group();
        infoImage = Positioner.Image(infoGroup, Generic.missionsTopTexture, 500, 100,  250, 20, Scaling.stretch);
        infoLabel = Positioner.Label(infoGroup, Generic.font_bold, "", 480, 70, 260, 35, 20, Align.center, Color.WHITE,false);
        infoLabel.label.setWrap(true);
        infoLabel.setFitHeight(true);
        // The group starts at the scaled 120 offset, the same position the slide-out returns to,
        // so the first slide-in starts from the resting place.
        infoGroup.setY(Positioner.getScaledY(120));

        for (int i=0;i<dailyInfoImages.length;i++) {
            // Five 100-unit slots from x 250 to 750 span the same width as the 500-unit banner at
            // 250.
            dailyInfoImages[i] = Positioner.Image(infoGroup, Generic.emptyTexture, 100, 100, 250+i*100, 20, Scaling.fit);
        }
        parentGroup.addActor(infoGroup);
    }

    public static void showInfo(String info) {
        if (infoGroup == null) init(Main.missionInfoGroup);

        if (showing) {
            infos.add(info);
        } else {
            showSingleInfo(info);
        }
    }

    private static void infoConsumed() {
        showing = false;
        // showing is cleared first, and showSingleInfo sets it again if a queued message exists.
        // An empty queue therefore leaves the banner idle until the next showInfo.
        if (infos.size()>0) {
            String info = infos.get(0);
            infos.remove(0);
            showSingleInfo(info);
        }
    }

    private static void showSingleInfo(String info) {
        showing = true;
        if (info.contains("CCC")) {
            infoLabel.setText("");
            writeDailyInfo(info);
            for (int i = 0; i < dailyInfoImages.length; i++) {
                dailyInfoImages[i].setVisible(true);
            }
        } else {
            infoLabel.setText(info);
            for (int i = 0; i < dailyInfoImages.length; i++) {
                dailyInfoImages[i].setVisible(false);
            }
        }
        Main.missionInfoGroup.setVisible(true);
        // Each message takes 3.5 s: 0.5 s in, 2.5 s hold, 0.5 s out. The custom action returns
        // true, so it runs once and ends the sequence.
        infoGroup.addAction(Actions.sequence(
                Actions.moveTo(0,0,0.5f, Interpolation.sineOut),
                Actions.delay(2.5f),
                Actions.moveTo(0,Positioner.getScaledY(120),0.5f, Interpolation.sineOut),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        Main.missionInfoGroup.setVisible(false);
                        infoConsumed();
                        return true;
                    }
                }
        ));
    }

    // format: <tag>;<checked count>;<letters>
    private static void writeDailyInfo(String info) {
        // With "CCC;2;ABCDE", the first two slots get A and B with false, and slots 2 to 4 get C,
        // D and E with true. parts[2] needs at least five characters and the count must be 0 to 5,
        // or charAt or the array index throws.
        String[] parts = info.split(";");
        int howmanyChecked = Misc.parseString(parts[1]);
        int i;
        for (i=0;i<howmanyChecked;i++) {
            dailyInfoImages[i].setImage(Daily.getLetterTexture(parts[2].charAt(i),false));
        }
        for (i=howmanyChecked;i<dailyInfoImages.length;i++) {
            dailyInfoImages[i].setImage(Daily.getLetterTexture(parts[2].charAt(i),true));
        }
    }
}
