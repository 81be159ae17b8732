/*
 * Builds and runs a nickname entry screen. init lays out a background, a name panel, a back
 * button, an okay button and an on-screen keyboard, and does this only once. Typed text is copied
 * into a label, and the okay button fades depending on whether the name has more than two
 * non-space characters. openFirstTime clears the text and slides Main.firstTimeGroup in from the
 * right; closeFirstTime slides it out and hides it. All state is static, so init must run before
 * open, close or any keyboard use.
 */
package com.norroto.arcade.games.stick.Game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.MainMenu;
import com.norroto.arcade.games.stick.NetManager;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyKeyboard;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

public class FirstTime {
    private static MyImage okayButton;
    private static MyImage okayTick;
    public static MyKeyboard keyboard;
    private static Group nameGroup;
    private static MyLabel nicknameLabel;

    public static void init(Group uiGroup){
        // Later calls skip the whole block, so widgets and listeners are never added twice.
        if(nameGroup ==null) {

            float backHeight = 1000;
            // Width follows Positioner.getScaledYX(), and the x offset centres it on a 1000-wide
            // layout; a ratio of 1.5 gives width 1500 at x -250.
            float backWidth = backHeight  * Positioner.getScaledYX();
            MyImage img = Positioner.Image(uiGroup, Generic.mainBackTexture, backWidth, backHeight,
                    (1000 - backWidth) / 2, 0, Scaling.fit);
            // A tap on the background hides the keyboard and moves the name panel back down to
            // scaled y 150 over 0.3 s.
            img.image.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    keyboard.showKeyboard(false);
                    nameGroup.addAction(moveTo(0, Positioner.getScaledY(150), 0.3f));
                }
            });

            nameGroup = new Group();
            uiGroup.addActor(nameGroup);
            Positioner.setPositionGroup(nameGroup, 1000, 500, 0, 350);

            // This invisible full-size image catches taps inside the panel and does the same as
            // the background.
            img = Positioner.Image(nameGroup, Generic.emptyTexture, 1000, 1000,0,0,Scaling.stretch);
            img.image.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    keyboard.showKeyboard(false);
                    nameGroup.addAction(moveTo(0, Positioner.getScaledY(150), 0.3f));
                }
            });
            Positioner.Label(nameGroup, Generic.font_bold, LanguageManager.getInstance().getString("nickname"),
                    800, 50, 100, 500, 40, Align.center, Color.WHITE);

            // The dashed line is the tap target for entry: it shows the keyboard and raises the
            // panel to scaled y 400.
            img = Positioner.Image(nameGroup, Main.textureManager.getTexture("texture/dashline"), 800, 100, 100 ,570 ,Scaling.stretch);
            img.image.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    keyboard.showKeyboard(true);
                    nameGroup.addAction(moveTo(0, Positioner.getScaledY(400), 0.3f));
                }
            });
            nicknameLabel = Positioner.Label(nameGroup, "",
                    750, 50, 125, 590, 50, Align.center, Color.WHITE);
            // Taps pass through the label to the dashed-line image beneath it.
            nicknameLabel.label.setTouchable(Touchable.disabled);

            float height = 1000;
            float width = 1000;
            float left = 500 - width / 2;
            float top = 500 - height / 2 ;
            float bottom = top + height -30;

            float buttonHeight = 120;
            float buttonWidth = buttonHeight * Positioner.getScaledYX();
            float gapBetweenButtons = 50;
            // The row holds three button widths (back is one, okay is two) plus one gap, and the
            // side margin is capped at 200. With buttonWidth 120: (1000 - 360 - 50) / 2 = 295,
            // clamped to 200.
            float leftButtonGap = (width - buttonWidth * 3 - gapBetweenButtons)/2;
            if(leftButtonGap > 200)
                leftButtonGap = 200;


            // Back closes the screen without saving anything.
            Positioner.Image(uiGroup, Generic.buttonBackTexture, buttonWidth, buttonHeight, left + leftButtonGap, bottom - buttonHeight - 20,
                    Scaling.stretch, new Runnable() {
                        public void run() {
                            closeFirstTime();
                        }
                    });
            img = Positioner.Image(uiGroup, Main.textureManager.getTexture("texture/back"), buttonWidth, buttonHeight * 0.7f,
                    left + leftButtonGap, bottom - buttonHeight * 0.85f - 20, Scaling.fit);
            img.image.setTouchable(Touchable.disabled);

            // The okay button is right-aligned with the same margin as the back button on the
            // left.
            okayButton = Positioner.Image(uiGroup, Main.textureManager.getTexture("texture/buttonbackx2"), buttonWidth*2, buttonHeight,
                    left + width - leftButtonGap - 2 * buttonWidth, bottom - buttonHeight - 20,
                    Scaling.stretch, new Runnable() {
                        public void run() {
                            nameOkay();
                        }
                    });
            okayTick = Positioner.Image(uiGroup, Generic.missionTickTexture, buttonWidth*2, buttonHeight * 0.8f,
                    left + width - leftButtonGap - 2 * buttonWidth, bottom - buttonHeight *.9f  - 20, Scaling.fit);
            okayTick.image.setTouchable(Touchable.disabled);


            keyboard = new MyKeyboard();
            // The callback copies the keyboard text into the label and rechecks its length on each
            // input.
            keyboard.init(uiGroup, new Runnable() {
                @Override
                public void run() {
                    nicknameLabel.setText(keyboard.getText());
                    checkNameLength();
                }
            });
            keyboard.setMaxLength(20);

            // When the keyboard hides, the panel returns to its lower position.
            keyboard.setOnKeyboardHide(new Runnable() {
                @Override
                public void run() {
                    nameGroup.addAction(moveTo(0, Positioner.getScaledY(150), 0.3f));
                }
            });
        }
    }

    /**
     * This only changes alpha; it does not disable the button, so nameOkay repeats the length
     * check itself.
     */
    private static void setButtonFade(float alpha){
        okayButton.image.getColor().a=alpha;
        okayTick.image.getColor().a=alpha;
    }
    private static void checkNameLength(){
        // Spaces are removed before counting, so " ab " counts 2 and stays faded, while "a b c"
        // counts 3 and shows at full alpha.
        if(keyboard.getText().replace(" ","").length()>2)
            setButtonFade(1);
        else
            setButtonFade(0.2f);
    }
    private static void nameOkay(){
        // The same rule as checkNameLength. The saved name is trimmed at the ends but keeps its
        // inner spaces.
        if(keyboard.getText().replace(" ","").length()>2) {
            PrefManager.setUsername(keyboard.getText().trim());
            // The menu label reads the value back from PrefManager, so the save has to come first.
            MainMenu.userNameLabel.setText(PrefManager.getUsername());
            NetManager.setUserName();
            closeFirstTime();
        }
    }
    public static void openFirstTime(){
        // Input is cleared on each open, and checkNameLength then starts the okay button faded.
        keyboard.clearText();
        nicknameLabel.setText("");
        checkNameLength();

        SoundManager.playMenuEffect();
        Main.firstTimeGroup.setVisible(true);
        // The group starts off-screen at scaled x 1000 and slides to 0 in 0.5 s; the trailing
        // action hides the Wait overlay once it arrives.
        Main.firstTimeGroup.setPosition(Positioner.getScaledX(1000), 0);
        Main.firstTimeGroup.addAction(sequence(moveTo(0, 0, 0.5f, Interpolation.sineOut), new Action() {
            @Override
            public boolean act(float delta) {
                Wait.hide();
                return true;
            }
        }));
    }
    public static void closeFirstTime(){
        SoundManager.playMenuEffect();
        // The Wait overlay stays up during the slide. The group is made invisible only after the
        // move has finished.
        Wait.showEmpty();
        Main.firstTimeGroup.addAction(sequence(moveTo(Positioner.getScaledX(1000), 0, 0.5f, Interpolation.sineOut),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        Wait.hide();
                        Main.firstTimeGroup.setVisible(false);
                        return true;
                    }
                }));
    }
}
