package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.BannerManager;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;

public class GamePause {
    private static MyLabel[] missionsText = new MyLabel[3];
    private static MyLabel[] skipText = new MyLabel[3];
    private static MyLabel[] completedCountText = new MyLabel[3];
    private static MyImage[] completedImage = new MyImage[3];
    private static MyImage[] skipButtonImage = new MyImage[3];
    private static MyImage[] percentImage = new MyImage[3];
    private static LabelImage[] skipPrice = new LabelImage[3];
    private static MyLabel currentLevel;
    private static Runnable onClose;

    public static void init(Group group) {

        float w = 1000;
        float h = 1000;

        float x = 500 - w / 2;
        float y = 500 - h / 2;

        float descriptionHeight = y + h - 30;

        float itemHeight = 100;
        float itemWidth = w * 0.9f;
        float itemGap = 20;
        float itemGapX = x + (w - itemWidth) / 2;
        float itemGapX2 = x + w - (w - itemWidth) / 2;

        float buttonHeight = 120;
        float buttonWidth = buttonHeight * Positioner.getScaledYX();
        float buttonDistance = 50;
        float buttonGap = (w - buttonWidth * 3 - buttonDistance) / 2;
        if (buttonGap > 200)
            buttonGap = 200;


        //background
        Positioner.Image(group, Main.textureManager.getTexture("texture/gamepauseback"), w, h, x, y, Scaling.stretch);


        y += 50;
        //missions header
        Positioner.Label(group
                , Generic.font_bold, LanguageManager.getInstance().getString("missions"), 400, 30
                , itemGapX + 20, y, 25, Align.left, Color.WHITE);
        currentLevel = Positioner.Label(group
                , Generic.font_bold, "", 200, 30
                , itemGapX2 - 200 - 20, y, 25, Align.right, Color.WHITE);

        y += 40;
        //missions items
        for (int i = 0; i < 3; i++) {
            Positioner.Image(group, Generic.missionsItemTexture, itemWidth, itemHeight * 2, itemGapX, y, Scaling.stretch);

            missionsText[i] = Positioner.Label(group, Generic.font_bold
                    , "", itemWidth * 0.65f, itemHeight
                    , itemGapX + 20, y, 15, Align.left, Color.WHITE, false);
            missionsText[i].label.setWrap(true);

            percentImage[i] = Positioner.Image(group, Generic.missionsPercentageTexture
                    , itemWidth * 0.2f, itemHeight * 0.4f, itemGapX2 - itemWidth * 0.22f - 20, y + itemHeight * 0.3f, Scaling.stretch);

            completedCountText[i] = Positioner.Label(group, Generic.font_bold, "", itemWidth * 0.18f, itemHeight * 0.4f
                    , itemGapX2 - itemWidth * 0.21f - 20, y + itemHeight * 0.3f
                    , 15, Align.center, Color.WHITE);

            completedImage[i] = Positioner.Image(group, Generic.missionTickTexture, itemWidth * 0.15f, itemHeight * 0.5f
                    , itemGapX2 - itemWidth * 0.15f - 20, y + itemHeight * 0.25f, Scaling.fit);

            y += itemHeight;

            skipText[i] = Positioner.Label(group
                    , Generic.font_bold, LanguageManager.getInstance().getString("skipthismission"), itemWidth * 0.65f, itemHeight
                    , itemGapX + 20, y, 15, Align.left, Color.WHITE);

            final int which = i;
            skipButtonImage[i] = Positioner.Image(group, Main.textureManager.getTexture("new/buybutton"), itemWidth * 0.24f, itemHeight * 0.6f
                    , itemGapX2 - itemWidth * 0.24f - 20, y + itemHeight * 0.2f, Scaling.stretch, new Runnable() {
                @Override
                public void run() {
                    if (PrefManager.getGold() >= PrefManager.getCurrentMultiplier() * 20 + 260) {
                        MissionInfo.showInfo(MissionText.getMissionCompletedText(which));
                        Missions.setMissionCompleted(which, true);
                        Missions.spent(PrefManager.getCurrentMultiplier() * 20 + 260);
                        PrefManager.addGold((PrefManager.getCurrentMultiplier() * 20 + 260) * -1);
                        Missions.checkMissionsComplete();
                        updateMissions();
                        SoundManager.playBuyEffect();
                    }
                }
            });

            skipPrice[i] = new LabelImage(group, itemWidth * 0.22f, itemHeight * 0.5f
                    , itemGapX2 - itemWidth * 0.23f - 20, y + itemHeight * 0.25f
                    , Generic.font_bold, 20, Color.WHITE, Generic.goldTexture
                    , itemHeight * 0.3f * Positioner.getScaledYX(), itemHeight * 0.3f, Scaling.stretch, Align.center, false);
            skipPrice[i].setText("300");
            skipPrice[i].setTouchable(Touchable.disabled);


            y += itemHeight + itemGap;
        }

        //left button. go home
        MyImage back = Positioner.Image(group, Generic.buttonBackTexture, buttonWidth, buttonHeight
                , x + buttonGap, descriptionHeight - buttonHeight - 20, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                closeGamePause();
                Main.gamer.goHome();
            }
        });
        MyImage backIcon = Positioner.Image(group, Main.textureManager.getTexture("texture/home"), buttonWidth, buttonHeight * 0.7f
                , x + buttonGap, descriptionHeight - buttonHeight * 0.85f - 20, Scaling.fit);
        backIcon.image.setTouchable(Touchable.disabled);

        //right button. go to play
        MyImage store = Positioner.Image(group, Main.textureManager.getTexture("texture/buttonbackx2"), buttonWidth * 2, buttonHeight
                , x + w - buttonGap - buttonWidth * 2, descriptionHeight - buttonHeight - 20, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                closeGamePause();
                BannerManager.showBanner();
            }
        });
        MyImage playIcon = Positioner.Image(group, Main.textureManager.getTexture("new/play"), buttonWidth * 2, buttonHeight * 0.8f
                , x + w - buttonGap - buttonWidth * 2, descriptionHeight - buttonHeight * 0.9f - 20, Scaling.fit);
        playIcon.image.setTouchable(Touchable.disabled);


    }

    private static void updateMissions() {
        currentLevel.setText("x" + String.valueOf(PrefManager.getCurrentMultiplier()));
        for (int i = 0; i < 3; i++) {
            missionsText[i].setText(MissionText.getMissionText(i));
            completedCountText[i].setText(String.valueOf(Missions.missionCompleteCount(i)));

            if (Missions.isMissionCompleted(i)) {
                completedImage[i].setVisible(true);
                percentImage[i].setVisible(false);
                completedCountText[i].setVisible(false);
                skipButtonImage[i].setVisible(false);
                skipText[i].setVisible(false);
                skipPrice[i].setVisible(false);
            } else {
                completedImage[i].setVisible(false);
                percentImage[i].setVisible(true);
                completedCountText[i].setVisible(true);
                skipButtonImage[i].setVisible(true);
                skipText[i].setVisible(true);
                skipPrice[i].setVisible(true);
                skipPrice[i].setText(String.valueOf(PrefManager.getCurrentMultiplier() * 20 + 260));
            }
        }
    }

    public static void openGamePause(Runnable onClose) {
        BannerManager.loadInterstital();
        GamePause.onClose = onClose;
        BannerManager.hideBanner();
        updateMissions();
        Main.gamePauseGroup.setVisible(true);
        Awards.store();
    }

    public static void closeGamePause() {
        if(onClose != null)
            onClose.run();
        Main.gamePauseGroup.setVisible(false);
    }

}
