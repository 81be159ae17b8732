/*
 * Draws an on-screen keyboard from a single texture and turns taps on it into text. init builds
 * the hidden keyboard image and a key-highlight image, and it must run before showKeyboard. Each
 * tap is mapped into 720x507 texture pixels, and handleKey then picks the row and column, appends
 * to the text, flashes the highlight through showWhiteButton and runs the callbacks. The OK key
 * slides the keyboard away and fires the hide callbacks, and onClick runs after every tap.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

public class MyKeyboard {
    /**
     * Upper bound on typed characters. Only the letter, digit and space keys check it, so
     * backspace and OK still work at the limit.
     */
    private int maxLength = 1000;

    private MyImage keyboardImage;
    private MyImage whiteButtonImage;
    private float width;
    private float height;
    private float whiteKeyHeight;
    /**
     * Each row string lists its keys from left to right. handleKey indexes it by the tapped
     * column, so a row's length must match the keys drawn on the texture.
     */
    private String line1 = "1234567890";
    private String line2 = "qwertyuiop";
    private String line3 = "asdfghjkl";
    private String line4 = "zxcvbnm";
    private String line1Upper = "1234567890";
    private String line2Upper = "QWERTYUIOP";
    private String line3Upper = "ASDFGHJKL";
    private String line4Upper = "ZXCVBNM";

    /**
     * Resets the text and the hide callbacks, so calling init again starts from an empty field.
     * Sizes are in the 1000-unit layout.
     */
    public void init(Group parent, Runnable onClick)
    {
        onKeyboardHide = null;
        onKeyboardHideAfter=null;
        text = "";
        this.onClick = onClick;
        width = 1000;//keyboard width in parts
        // 1.4201183 is 720/507, the texture's aspect ratio, so the keyboard keeps the texture's
        // proportions across the full 1000-unit width.
        height =   (width/Positioner.getScaledYX()/1.4201183f);           //keyboard texture yx
        whiteKeyHeight = (width/Positioner.getScaledYX()/8);

        keyboardImage = Positioner.Image(parent,"keyboard.png",width,height,0,1000-height,Scaling.fit);
        keyboardImage.image.setVisible(false);
        keyboardImage.image.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // map the touch to the 720x507 keyboard texture, y from the top
                float keyX = x/Positioner.getScaledX(width)*720;
                float  keyY = 507 - y/Positioner.getScaledY(height)*507;
                handleKey(keyX,keyY);
            }
        });


        // The highlight is 100 layout units wide, which is one key's 72 texture pixels out of 720.
        // Touches pass through it to the keyboard.
        whiteButtonImage =  Positioner.Image(parent,"buttonwhite.png",100,whiteKeyHeight,0,0,Scaling.stretch);
        whiteButtonImage.image.setVisible(false);
        whiteButtonImage.image.setTouchable(Touchable.disabled);
        visible = false;
    }


    /**
     * Takes x and y in texture pixels, with y from the top, for the key's left and top edge.
     * Example: x=144, y=95 gives layout x 144/72*100 = 200 and an offset of 95/507 of the keyboard
     * height.
     */
    private void showWhiteButton(float x, float y)
    {
        // Drops any fade still running from an earlier key, so a fast second tap restarts the
        // flash.
        whiteButtonImage.image.clearActions();

        float keyOffset =        y/507*height;
        Positioner.setPositionImage(whiteButtonImage,100,whiteKeyHeight,x/72*100,1000-height + keyOffset);
        whiteButtonImage.image.getColor().a = 0.6f;
        whiteButtonImage.image.setVisible(true);


       // Shows at 60% opacity for 0.3 s, fades out over 0.3 s, then hides so it stops drawing.
       whiteButtonImage.image.addAction(Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.3f),new Action(){
           @Override
           public boolean act(float v) {
               whiteButtonImage.image.setVisible(false);
               return true;
           }
       } ));


    }






    private String text;
    private boolean visible;
    private Runnable onKeyboardHide;
    private Runnable onKeyboardHideAfter;
    private Runnable onClick;

    public void setMaxLength(int len)
    {
        maxLength = len;
    }

    public String getText()
    {
        return text;
    }

    public void clearText()
    {
        text = "";
    }

    /**
     * Does nothing when the requested state already holds, so repeated calls don't restart the
     * slide.
     */
    public void showKeyboard(boolean show)
    {
        if(visible != show) {
            visible = show;

            if(show)
            {
                // a hide still sliding out stops here
                keyboardImage.image.clearActions();
                keyboardImage.image.setVisible(show);
                // Placed at layout position 0,1000, then slid to actor position 0,0 over 0.3 s.
                Positioner.setPositionImage(keyboardImage,width,height,0,1000);
                keyboardImage.image.addAction(Actions.moveTo(0,0,0.3f));
            }
            else {
                        // Slides down by the keyboard's pixel height over 0.3 s and then hides it.
                        // The OK key's 0.3 s delayed callback lines up with the end of this slide.
                        keyboardImage.image.addAction(Actions.sequence(Actions.moveTo(0,-Positioner.getScaledY(height),0.3f),new Action(){
                            @Override
                            public boolean act(float v) {
                                keyboardImage.image.setVisible(false);
                                return true;
                            }
                        }));

            }
        }

    }


    /**
     * x and y are texture pixels with y from the top. Rows are tested independently. Rows 3 and 4
     * start 34 and 68 pixels in and are bounded on the right, so taps past their ends add nothing.
     */
    private void handleKey(float x, float y)
    {
        if(text.length() < maxLength) {
            // Capitalizes the first character and any character after a space. Because of the
            // length > 1 test, a space that is the only character does not trigger it.
            boolean upper = false;
            if (text.length() == 0)
                upper = true;
            else if (text.length() > 1 && text.charAt(text.length() - 1) == ' ')
                upper = true;

            int key;
            //Linea 1
            if (y >= 0 && y <= 80) {
                // Example: x=150 on row 2 gives key 2, which is 'e' or 'E', and a highlight at
                // x=144.
                key = (int) (x / 72);
                text += upper ? line1Upper.charAt(key) : line1.charAt(key);
                showWhiteButton( ((int)(x/72))*72,0);
            }

            //Linea 2
            if (y >= 95 && y <= 185) {
                key = (int) (x / 72);
                text += upper ? line2Upper.charAt(key) : line2.charAt(key);
                showWhiteButton( ((int)(x/72))*72,95);
            }

            //Linea 3
            if (y >= 195 && y <= 285 && x >= 34 && x < 682) {
                // Example: x=100 gives (100-34)/72 = 0, which is 'a', highlighted at x=34.
                key = (int) ((x - 34) / 72);
                text += upper ? line3Upper.charAt(key) : line3.charAt(key);
                showWhiteButton( ((int)((x-34)/72))*72 + 34,195);
            }
            //Linea 4
            if (y >= 295 && y <= 385 && x >= 68 && x < 572) {
                key = (int) ((x - 68) / 72);
                text += upper ? line4Upper.charAt(key) : line4.charAt(key);
                showWhiteButton( ((int)((x-68)/72))*72 + 68,300);
            }

            //Space bar
            if (y >= 395 && y <= 485 && x >= 40 && x <= 490) {
                // A space is only added after a non-space character, so the text never starts with
                // a space or holds two in a row.
                if (text.length() > 0) {
                    if(text.charAt(text.length() - 1) != ' ')
                        text += " ";
                }
                showWhiteButton( 240,400);
            }
        }
        //Backspace
        if (y >= 295 && y <= 385 && x >= 590 && x < 720 && (text.length() > 0)) {
            text = text.substring(0, text.length() - 1); //Elimino el ultimo caracter
        }

        //Line 5
        //Boton ok
        if (y>= 395 && y<=485 && x>= 520 && x <= 680) {
            showKeyboard(false);
            if (onKeyboardHide != null)
                onKeyboardHide.run();

            // Runs 0.3 s later, once the slide-out has finished.
            if(onKeyboardHideAfter != null){
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {

                        onKeyboardHideAfter.run();
                    }
                },0.3f);
            }
        }

        // Runs on every tap, including taps that miss every key.
        if(onClick != null)
            onClick.run();

    }

    public void setOnKeyboardHide(Runnable onHide)
    {
        onKeyboardHide = onHide;
    }

    public void setOnKeyboardHideAfter(Runnable onHide)
    {
        onKeyboardHideAfter = onHide;
    }
}
