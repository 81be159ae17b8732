package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.Positioner;

public class Gifter {

    private static int MAX_GIFT_NUMBER = 10;
    private static float GIFT_INVISIBLE = -1000;
    public AnimatedImage giftImages[] = new AnimatedImage[MAX_GIFT_NUMBER];
    public float[]  giftXs = new float[MAX_GIFT_NUMBER];
    public float[]  giftYs = new float[MAX_GIFT_NUMBER];
    private int[]  giftWhichs = new int[MAX_GIFT_NUMBER];
    private Texture giftTextures[] = new Texture[8];

    public float giftHeight = 30;
    public float giftWidth = giftHeight * Positioner.getScaledYX();
    private boolean doubleGoldAnim = false;
    private boolean heroHasMagnet;

    public void init(Group group){
        giftTextures[0] = Main.textureManager.getTexture("anim/gold");
        giftTextures[1] = Main.textureManager.getTexture("new/x2anim");
        giftTextures[2] = Main.textureManager.getTexture("new/immortalanim");
        giftTextures[3] = Main.textureManager.getTexture("box/giftblue");
        giftTextures[4] = Generic.keyTexture;
        giftTextures[5] = new Texture("alphabet.png");
        giftTextures[6] = Main.textureManager.getTexture("new/magnetanim");
        giftTextures[7] = Main.textureManager.getTexture("anim/jetpack");

        for (int i = 0; i < giftImages.length; i++) {
            giftImages[i] = new AnimatedImage(giftTextures[0], giftWidth,giftHeight, 0, 0, 512, 512, 1,6,0.1f);
            giftImages[i].setVisible(false);
            group.addActor(giftImages[i]);
            giftXs[i] = GIFT_INVISIBLE;
            giftImages[i].setOrigin(Align.center);
        }
        heroHasMagnet = false;
    }

    private int findEmptyGift(){
        int giftHoleNumber = -1;
        for (int hole = 0; hole < giftImages.length; hole++) {
            if (giftXs[hole] == GIFT_INVISIBLE) {
                giftHoleNumber = hole;
                break;
            }
        }
        return giftHoleNumber;
    }

    /**
     * animation for gold
     *
     * @param pos - gift number in array where animation should be
     */
    private void doubleAnim(int pos) {
        if (doubleGoldAnim) {
            giftImages[pos].setFrame(18);
            giftImages[pos].setLoopFrames(18, 35);
            giftImages[pos].setScale(1.2f);
        } else {
            giftImages[pos].setFrame(0);
            giftImages[pos].setLoopFrames(0,17);
            giftImages[pos].setScale(1f);
        }
    }

    /**
     * setting animation for all gold
     *
     * @param bool - if true, then gold has x2 animation
     */
    public void setGoldGiftAnim(boolean bool) {
        doubleGoldAnim = bool;
        for (int i = 0; i < giftImages.length; i++) {
            if (giftWhichs[i] == 0) {
                doubleAnim(i);
            }
        }
    }

    /**
     * adds a gift to a free slot of giftImages
     *
     * @param which - which gift to add
     * @param x - gift x
     * @param y - gift y
     */
    public void addGift(int which, float x, float y) {
        addGift(which, x, y, true);
    }

    /**
     * adds a gift to a free slot of giftImages; does nothing if all slots are taken
     *
     * @param which - which gift to add
     * @param x- gift x
     * @param y- gift y
     * @param fade - should this gift fade in
     */
    public void addGift(int which, float x, float y, boolean fade) {
        int giftHoleNumber = findEmptyGift();
        if (giftHoleNumber == -1)
            return;

        // a slot still hiding its last gift stops that hide
        giftImages[giftHoleNumber].clearActions();
        giftImages[giftHoleNumber].setFrameInterval(0.1f);

        if (which == 5) {
            giftImages[giftHoleNumber].setFrameSize(150, 150);
            giftImages[giftHoleNumber].setFrameColumnCount(5);

            char currentLetter = Daily.getCurrentLetter();
            if (currentLetter == 'Z') {
                giftImages[giftHoleNumber].setFrame(27);
            } else {
                giftImages[giftHoleNumber].setFrame(currentLetter - 65);
            }
        } else if(which == 1 || which == 2 || which == 6 || which == 7){
            giftImages[giftHoleNumber].setMirrorLoop(true);
            giftImages[giftHoleNumber].setFrameSize(300,300);
            giftImages[giftHoleNumber].setFrameColumnCount(6);
            giftImages[giftHoleNumber].setFrameCount(6);
            giftImages[giftHoleNumber].setFrame(0);
        } else if (which == 0) {
            giftImages[giftHoleNumber].setMirrorLoop(false);
            giftImages[giftHoleNumber].setFrameSize(100,100);
            giftImages[giftHoleNumber].setFrameColumnCount(6);
            giftImages[giftHoleNumber].setFrameCount(36);
            giftImages[giftHoleNumber].setFrame(0);
            giftImages[giftHoleNumber].setFrameInterval(0.05f);
        } else {
            giftImages[giftHoleNumber].setMirrorLoop(false);
            giftImages[giftHoleNumber].setFrameSize(512,512);
            giftImages[giftHoleNumber].setFrameColumnCount(1);
            giftImages[giftHoleNumber].setFrame(0);
        }

        giftImages[giftHoleNumber].setTexture(giftTextures[which]);
        giftImages[giftHoleNumber].setVisible(true);

        giftImages[giftHoleNumber].setXY(x, y);

        if(fade) {
            giftImages[giftHoleNumber].getColor().a = 0;
            giftImages[giftHoleNumber].addAction(Actions.fadeIn(0.4f));
        } else {
            giftImages[giftHoleNumber].getColor().a = 1;
        }

        if (which >= 3 && which!=6 && which!=7) {
            giftImages[giftHoleNumber].stop();
        } else {
            giftImages[giftHoleNumber].start(true, null);
        }

        giftXs[giftHoleNumber] = x;
        giftYs[giftHoleNumber] = y;
        giftWhichs[giftHoleNumber] = which;
        if (which == 0) {
            giftImages[giftHoleNumber].setScale(1);
            doubleAnim(giftHoleNumber);
        } else {
            giftImages[giftHoleNumber].setScale(1.2f);
            giftImages[giftHoleNumber].addAction(Actions.sequence(Actions.moveBy(0, Positioner.getScaledY(8), 0.5f, Interpolation.sineOut)
                    , Actions.forever(Actions.sequence(
                                        Actions.moveBy(0,Positioner.getScaledY(-8),0.5f,Interpolation.sineIn),Actions.moveBy(0,Positioner.getScaledY(-8),0.5f,Interpolation.sineOut)
                                        ,Actions.moveBy(0,Positioner.getScaledY(8),0.5f,Interpolation.sineIn),Actions.moveBy(0,Positioner.getScaledY(8),0.5f,Interpolation.sineOut)
                                )
                            )
                        )
            );
        }
    }

    /**
     * deletes all gifts that was added on a scene
     */
    public void removeGifts(){
        for (int i = 0; i < giftImages.length; i++) {
            if(giftXs[i] != GIFT_INVISIBLE){
                giftXs[i] = GIFT_INVISIBLE;
                giftImages[i].setVisible(false);
                giftImages[i].stop();
                giftImages[i].clearActions();
            }
        }
    }

    /**
     * removes gift from the scene
     * @param which - number of gift to be removed
     */
    public void hideGift(final int which){
        giftXs[which] = GIFT_INVISIBLE;
        float time = 0.3f;
        giftImages[which].clearActions();
        giftImages[which].addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, Positioner.getScaledY(100), time)
                ,Actions.scaleTo(1.5f, 1.5f, time)
                ,Actions.fadeOut(time)
                ), new Action() {
            @Override
            public boolean act(float delta) {
                giftImages[which].setScale(1);
                giftImages[which].setVisible(false);
                return true;
            }
        })
        );
    }

    public void checkGifts(float heroX, float heroY, float heroWidth, float heroHeight) {
        for (int i = 0; i < giftImages.length; i++) {

            if(giftXs[i] == GIFT_INVISIBLE)
                continue;

            if(heroHasMagnet){
                if(heroX + heroWidth >= giftXs[i] && heroX <= giftXs[i] + giftWidth && giftYs[i] > 1000 - Platform.platformHeight - heroHeight){
                    hideGift(i);
                    giftCollected(giftWhichs[i]);
                }
            } else {
                if (heroY <= giftYs[i] && heroY + heroHeight >= giftYs[i]
                        && heroX + heroWidth >= giftXs[i] && heroX <= giftXs[i] + giftWidth) {
                    hideGift(i);
                    giftCollected(giftWhichs[i]);
                }
            }
        }
    }

    public void giftCollected(int which){}

    public void setHeroHasMagnet(boolean b){
        this.heroHasMagnet = b;
    }
}
