/*
 * Grows a stick while the player holds, then rotates it down and works out where its tip lands
 * relative to the target platform. startStick resets state and records a start time. checkSticking
 * turns the elapsed time into a length; it runs each frame through an Actioner when display actors
 * exist, and on a 16 ms Timer otherwise. stopStick freezes the length, may snap it to a platform
 * edge, and hands off to rotateStick. checkStickAfterRotate then sets stickStatus and
 * isStickOnRedDot from the Platform's platformInfos indices and posts the callback. The rotating
 * flag blocks new starts and stops until that evaluation has run.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.my.Actioner;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.ImageRegion;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;

public class Sticker {
    public static float stickWidth=15;

    private Platform platform;

    /**
     * Limit in scaled units; updateStickSize divides by getScaledYX, so the drawn length never
     * exceeds 1000 layout units.
     */
    private float maxStickSize=1000*Positioner.getScaledYX();
    /**
     * Growth in scaled units per second: a hold of 550 ms gives 800×(550−50)/1000=400.
     */
    private float stickSpeed=800;

    private boolean rotating=false;
    private boolean sticking=false;

    /**
     * Landing results written by checkStickAfterRotate and meant to be read once the onFinish
     * callback runs.
     */
    public static int STICK_NONE=0,STICK_ON_PLATFORM=1,STICK_IS_SHORT=2,STICK_IS_LONG=3;
    public int stickStatus= Sticker.STICK_NONE;
    public static float stickRotateTime=0.40f;
    public ImageRegion stick[];
    public int stickIndex;
    public float stickSize;
    private Timer.Task stickTimer,stickSoundTimer;
    private long startTime;
    private boolean adaptiveStick;
    public boolean isStickOnRedDot;

    /**
     * With a null group no images or Actioner are created and the stick entries stay null; later
     * methods test stick[0] to pick the timer-driven path.
     */
    public void init(Group group,Platform sPlatform){
        adaptiveStick=false;
        isStickOnRedDot=false;
        stickIndex=0;
        stick=new ImageRegion[2];
        stick[0]=null;stick[1]=null;
        platform=sPlatform;
        if(group!=null){
            for(int t=0;t<stick.length;t++){
                stick[t]=new ImageRegion(Generic.stickTextures[PrefManager.getSelectedStick()]);
                group.addActor(stick[t]);stick[t].setVisible(false);
            }
            // Calls checkSticking while sticking is true.
            Actioner tActioner=new Actioner() {
                @Override
                public void action() {
                    if(sticking)
                        checkSticking();
                }
            };
            group.addActor(tActioner);
        }
    }
    public void setTexture(Texture texture){
        for(int q=0;q<stick.length;q++){
            stick[q].setTexture(texture);
        }
    }

    public void setAdaptiveStick(boolean adaptive){
        adaptiveStick=adaptive;
    }
    private void checkSticking() {
        long diff=System.currentTimeMillis()-startTime;
        // The first 50 ms add no length, so a very short tap leaves stickSize at 0; the rise sound
        // is delayed by the same 0.05 s.
        if(diff>50){
            stickSize=stickSpeed*(diff-50)/1000f;
            if(stickSize>maxStickSize)stickSize=maxStickSize;
            updateStickSize();
        }
    }

    private void updateStickSize() {
        float tSize=stickSize/Positioner.getScaledYX();
        // The stick's x is the standing platform's left plus its width, and its y of
        // 1000−platformHeight−tSize puts the end of the tSize-long stick at the platform height.
        float left=platform.platformInfos[platform.standingPlatformIndex].left+platform.platformInfos[platform.standingPlatformIndex].width;
        if(stick[0]!=null){
            stick[stickIndex].setRegion(stickWidth,tSize,left,1000-Platform.platformHeight-tSize,1000,(int)tSize,0,1000-(int)tSize);
            stick[stickIndex].setVisible(true);
        }
    }

    /**
     * Ignored while a rotation is pending. The image is reset to rotation 0 and full alpha because
     * putStickBetweenPlatforms may have left it rotated and faded.
     */
    public void startStick() {
        if(!rotating){
            if(stick[0]!=null){
                stickSoundTimer= Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        SoundManager.playStickRise(true);
                    }
                },0.05f);
            }
            isStickOnRedDot=false;
            stickStatus=STICK_NONE;
            sticking=true;
            if(stick[0]!=null){
                stick[stickIndex].setVisible(false);
                stick[stickIndex].setRotation(0);
                stick[stickIndex].getColor().a=1;
            }
            stickSize=0;
            startTime=System.currentTimeMillis();
            // without actors there is no Actioner, so grow the stick on a timer
            if(stick[0]==null){
                // Repeats every 16 ms until stopStick cancels it.
                stickTimer=Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        checkSticking();
                    }
                },0.016f, 0.016f);
            }
        }
    }
    public void stopStick(final Runnable onfinish) {
        // Cancelled before the guard so timer-driven growth ends even if no stick is active.
        if(stickTimer!=null)stickTimer.cancel();
        if(!rotating&&sticking){
            if(stick[0]!=null){
                if(stickSoundTimer!=null)
                    stickSoundTimer.cancel();
                SoundManager.playStickRise(false);
            }
            sticking=false;

            // on early platforms, snap a nearly-fitting stick to the target platform's edge
            if(adaptiveStick&&platform.currentPlatform.get()<10){
                // Snap tolerance of 25 units. With a gap of 200, a 180 stick becomes 200 because
                // 180+25>200. If the far edge is 260 from the standing right, a 270 stick snaps to
                // 260, while a 290 stick is left as it is.
                float min=2.5f*10;
                float dist=platform.platformInfos[platform.targetPlatformIndex].left-platform.platformInfos[platform.standingPlatformIndex].right;
                if(stickSize<dist){
                    if(stickSize+min>dist){stickSize=dist;updateStickSize();}
                }else{
                    float dist2=platform.platformInfos[platform.targetPlatformIndex].right-platform.platformInfos[platform.standingPlatformIndex].right;
                    if(stickSize>dist2&&stickSize<dist2+min){stickSize=dist2;updateStickSize();}
                }
            }
            // Without a callback the stick is hidden and rotating stays false, so no result is
            // computed.
            if(onfinish!=null){
                rotating=true;
                rotateStick(onfinish);
            }else{
                if(stick[stickIndex]!=null)
                    stick[stickIndex].setVisible(false);

            }
        }

    }

    /**
     * Turns the stick −90° about its bottom-left corner with sineIn easing over stickRotateTime. A
     * one-shot Action then evaluates the landing and plays the landing sound; returning true ends
     * it. Without images, the same evaluation runs after stickRotateTime on a Timer.
     */
    public void rotateStick(final Runnable onFinish) {
        if(stick[0]!=null){
            stick[stickIndex].setOrigin(0,0);
            stick[stickIndex].addAction(Actions.sequence(Actions.rotateBy(-90,stickRotateTime,Interpolation.sineIn),new Action() {
                @Override
                public boolean act(float delta) {
                    checkStickAfterRotate(onFinish);
                    SoundManager.playStickOnPlatform();
                    return true;
                }
            }));
        }else
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    checkStickAfterRotate(onFinish);
                }
            },stickRotateTime);
    }

    private void checkStickAfterRotate(final Runnable onFinish) {
        rotating=false;

        if(platform.isTargetPlatformVisible()){
            // Tip = standing right + stickSize. Example: standing right 100, target 300..380,
            // stick 240 gives a tip of 340, which is ON_PLATFORM; with mid 340 and a red dot width
            // of 10, the tip lies in 335..345, so the red dot is hit.
            if(platform.platformInfos[platform.standingPlatformIndex].right+stickSize<platform.platformInfos[platform.targetPlatformIndex].left)
                stickStatus= STICK_IS_SHORT;
            else if(platform.platformInfos[platform.standingPlatformIndex].right+stickSize>platform.platformInfos[platform.targetPlatformIndex].right)
                stickStatus= STICK_IS_LONG;
            else stickStatus= STICK_ON_PLATFORM;

            isStickOnRedDot=platform.platformInfos[platform.standingPlatformIndex].right+stickSize<=
                    platform.platformInfos[platform.targetPlatformIndex].mid+Platform.redDotWidth/2f&&
                    platform.platformInfos[platform.standingPlatformIndex].right+stickSize>=
                            platform.platformInfos[platform.targetPlatformIndex].mid-Platform.redDotWidth/2f;
        }else{
            // An invisible target always counts as a long stick with no red dot.
            isStickOnRedDot=false;
            stickStatus= STICK_IS_LONG;
        }


        if(onFinish!=null){
            // postRunnable runs the callback on the application thread after the current action or
            // timer task returns.
            Gdx.app.postRunnable(onFinish);
        }
    }

    public void exchangeSticks() {
        // Switches which of the two images later calls resize, rotate and show.
        stickIndex=stickIndex==0?1:0;
    }


    /**
     * Spans the gap from the target's right edge to the new platform's left, capped at
     * maxStickSize. It is drawn at x = 50 + target width, already at −90°, fading in over
     * duration. The status is set to ON_PLATFORM whatever the gap.
     */
    public void putStickBetweenPlatforms(float duration) {
        stickSize=platform.platformInfos[platform.newPlatformIndex].left-platform.platformInfos[platform.targetPlatformIndex].right;
        if(stickSize>maxStickSize){
            stickSize=maxStickSize;
        }
        float tSize=stickSize/Positioner.getScaledYX();
        float left=50+platform.platformInfos[platform.targetPlatformIndex].width;
        if(stick[0]!=null){
            stick[stickIndex].setRegion(stickWidth,tSize,left,1000-Platform.platformHeight-tSize,1000,(int)tSize,0,1000-(int)tSize);
            stick[stickIndex].clearActions();
            stick[stickIndex].setVisible(true);
            stick[stickIndex].setRotation(-90);
            stick[stickIndex].getColor().a=0;
            stick[stickIndex].addAction(Actions.fadeIn(duration));
        }
        stickStatus= STICK_ON_PLATFORM;
    }
}
