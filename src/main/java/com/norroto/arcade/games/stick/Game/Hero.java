/*
 * Moves one player figure across the platforms in three phases: a walk (or jump), a horizontal
 * scroll of the scene, and a fall. moveHero and jumpHero start a walk through moveHeroBy, and the
 * walk's callback then starts either a scroll through moveOffsetBy or a fall through fallHeroBy.
 * Each start only records a size and a finish callback; the actual motion happens per frame. When
 * init receives a group, an Actioner calls checkHeroMoves each frame; without one there is no
 * sprite, so tick drives the walk and Timer tasks drive the scroll and fall. All phases share
 * heroSpeed and the single onMoveFinish slot, and init must run before any other call.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Actioner;
import com.norroto.arcade.games.stick.my.AnimatedImage;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;

/**
 * Sizes and positions are in the logical units passed to Positioner, which converts them to screen
 * coordinates.
 */
public class Hero {

    public float heroHeight;
    /**
     * Logical x of the figure; the drawn x is heroPosition - heroOffset, scaled.
     */
    public float heroPosition;
    /**
     * Amount the scene has scrolled left; it is subtracted from every drawn x.
     */
    public float heroOffset;
    public float heroWidth = 100;
    /**
     * Milliseconds elapsed in the current scroll, summed from frame deltas.
     */
    public long heroOffsetTime;
    /**
     * Milliseconds elapsed in the current walk, summed from frame deltas; it is not advanced while
     * frozen, so a walk resumes where it paused.
     */
    public long heroMoveTime;
    /**
     * Position at the start of the current walk; rePlatformHero puts the figure back here.
     */
    public float heroLastPosition;
    public boolean isHeroPassed;
    /**
     * Set by heroCrashed when a flipped figure walks into the target platform.
     */
    public boolean isHeroCrashed;
    /**
     * True while the drawn figure is still more than heroWidth left of the target platform's left
     * edge.
     */
    public boolean isFlipAvailable;
    public boolean isHeroFalling;
    public int raceOrder;
    public AnimatedImage hero;
    public MyLabel heroOrder;

    /**
     * Walk speed in units per second, copied into heroSpeed at the start of each walk.
     */
    private float heroMoveSpeed = 500;
    /**
     * Speed of whichever phase is running; scroll and fall overwrite it with values derived from
     * their durations.
     */
    private float heroSpeed = 500;
    private int frameWidth = 100, frameHeight = 100;
    /**
     * Index into the HeroInfos arrays, or -1 before any figure is chosen.
     */
    private int currentHero = -1;
    /**
     * Zero marks the first tick, which only records the time.
     */
    private long lastTickTime = 0;

    /**
     * Remaining sizes per phase: a positive value means the phase is running and zero means it is
     * idle.
     */
    private float heroMoveSize;
    private float heroOffsetSize;
    private float heroFallSize;
    /**
     * Peak height of the jump arc; zero for a plain walk.
     */
    private float heroJumpSize;
    /**
     * Width of the figure's hit box, used for the long-stick walk and gift checks.
     */
    private float heroRealWidth;
    /**
     * Empty space to the left of the hit box inside the drawn frame.
     */
    private float heroLeftOffset;
    /**
     * heroOffset at the start of the current scroll.
     */
    private float offsetStart;
    /**
     * One slot shared by every phase, so starting a phase replaces the callback of the previous
     * one.
     */
    private Runnable onMoveFinish;
    private Texture heroTexture;
    private Sticker stick;
    private boolean moveOffset;
    private boolean heroWasRunning;
    private boolean isBot;
    private boolean isSuperHero;
    private boolean heroFreezed;
    private Gifter gifter;
    private boolean flipped;
    private Platform platform;

    /**
     * Start time of the current phase; only checkHeroFall reads it.
     */
    private long startTime;

    /**
     * Leaves heroTexture null, which makes the next setHero load a texture even for the same
     * index.
     */
    public void disposeTexture() {
        heroTexture.dispose();
        heroTexture = null;
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public boolean getSuperHero() {
        return isSuperHero;
    }

    /**
     * Super mode loops frames 8 to 15 and normal mode loops 0 to 7; the RUNNER figure still starts
     * at frame 0. Both branches index HeroInfos with currentHero, so a figure must be chosen
     * first.
     */
    public void setSuperHero(boolean enable) {
        isSuperHero = enable;

        if (enable) {
            hero.setLoopFrames(8, 15);
            hero.setFrame(8);
            if (currentHero == HeroInfos.getHeroIndex("RUNNER"))
                hero.setFrame(0);
            hero.setOffset(HeroInfos.superHeroOffsets[currentHero], 0);
        } else {
            hero.setLoopFrames(0, 7);
            hero.setFrame(0);
            hero.setOffset(HeroInfos.heroOffsets[currentHero], 0);
        }
    }

    public void setHeroMoveSpeed(float speed) {
        heroMoveSpeed = speed;
    }

    public void setBot(boolean enable) {
        isBot = enable;
    }

    /**
     * Reloads only when the index changes or no texture is held, disposing the old one first; bots
     * read from their own folder. Hit box example: heroWidth 100 with heroWidths[which] 60 gives
     * heroRealWidth 60 and heroLeftOffset 40.
     */
    public void setHero(int which) {
        if (currentHero == which && heroTexture != null)
            return;
        if (heroTexture != null) {
            heroTexture.dispose();
            heroTexture = null;
        }
        if (isBot)
            heroTexture = new Texture("hero/bots/hero" + which + ".png");
        else
            heroTexture = new Texture("hero/hero" + which + ".png");

        currentHero = which;
        hero.setTexture(heroTexture);
        hero.setOffset(isSuperHero ? HeroInfos.superHeroOffsets[which] : HeroInfos.heroOffsets[which], 0);
        heroRealWidth = heroWidth * HeroInfos.heroWidths[which] / 100;
        heroLeftOffset = heroWidth - heroWidth * HeroInfos.heroWidths[which] / 100;
    }

    /**
     * Resets round flags and stands the figure on the right end of the standing platform: left 0,
     * platform width 150 and figure width 100 give heroPosition 50. Height follows from the width
     * through Positioner's Y/X scale. With a null group no sprite or Actioner is made, and tick
     * and the Timer tasks take over the motion.
     */
    public void init(Group group, Platform platform, Sticker stick, boolean moveOffset, boolean showOrder,
            int whichHero, float width) {

        isBot = false;
        isSuperHero = false;
        raceOrder = -1;
        heroFreezed = false;
        gifter = null;
        flipped = false;
        heroPosition = platform.platformInfos[platform.standingPlatformIndex].left +
                platform.platformInfos[platform.standingPlatformIndex].width - width;
        heroLastPosition = heroPosition;
        heroOffset = 0;
        heroWidth = width;
        heroHeight = heroWidth / Positioner.getScaledYX();
        this.platform = platform;
        this.stick = stick;
        this.moveOffset = moveOffset;
        currentHero = whichHero;
        hero = null;

        if (group != null) {

            hero = new AnimatedImage(Main.textureManager.getTexture("texture/emptyhero"),
                    heroWidth, heroHeight, heroPosition, 1000 - Platform.platformHeight - heroHeight,
                    frameWidth, frameHeight, 4, 16, 0.1f);
            group.addActor(hero);

            if (showOrder)
                heroOrder = Positioner.Label(group, Generic.font_bold, "1", heroWidth, heroHeight, heroPosition,
                        1000 - Platform.platformHeight - heroHeight * 2, heroHeight / 2, Align.center, Color.BLACK);

            hero.setOffset(HeroInfos.heroOffsets[whichHero], 0);

            // Drives all three phases from the stage's frame delta while a sprite exists.
            Actioner actioner = new Actioner() {
                public void action(float delta) {
                    checkHeroMoves(delta);
                }
            };
            group.addActor(actioner);
        }

        // Same hit box arithmetic as setHero, but from the width argument.
        heroRealWidth = HeroInfos.heroWidths[whichHero] * width / 100;
        heroLeftOffset = width - HeroInfos.heroWidths[whichHero] * width / 100;
    }

    /**
     * Remembers whether the animation was running so that unfreezing restarts it only in that
     * case. Freezing pauses only the walk; scroll and fall continue in checkHeroMoves.
     */
    public void setHeroFreezed(boolean enable) {
        heroFreezed = enable;
        if (enable) {
            heroWasRunning = hero.isRunning();
            hero.stop();
        } else if (heroWasRunning) {
            hero.start(true, null);
        }
    }

    public boolean isHeroFreezed() {
        return heroFreezed;
    }

    public void setGifter(Gifter gifter) {
        this.gifter = gifter;
    }

    /**
     * Passes flip as the second argument to the sprite's flip; a flipped figure is drawn
     * heroHeight lower during walk and fall.
     */
    public void flipHero(boolean flip) {
        flipped = flip;
        if (hero != null)
            hero.flip(false, flip);
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void toggleFlip() {
        flipHero(!flipped);
    }

    /**
     * Starts a walk whose outcome depends on the stick status. On success, the figure walks from
     * the standing platform's right edge to the target's right edge, for example 150 to 400 gives
     * 250 units, or 0.5 s at 500 units/s. Then it scrolls, unless it crashed while flipped, in
     * which case it falls. A short or long stick makes it walk past the stick and fall.
     */
    public void moveHero(final Runnable onFinish, final Runnable onHeroMoveFinished) {

        isHeroCrashed = false;
        isHeroFalling = false;
        isFlipAvailable = true;
        heroSpeed = heroMoveSpeed;

        // When frozen, the animation is not started but is marked as running, so unfreezing starts
        // it.
        if (hero != null)
            if (!heroFreezed)
                hero.start(true, null);
            else
                heroWasRunning = true;

        if (!isBot)
            SoundManager.playHeroWalking(true);

        if (stick.stickStatus == Sticker.STICK_ON_PLATFORM) {

            isHeroPassed = true;

            float moveSize = platform.platformInfos[platform.targetPlatformIndex].right -
                    platform.platformInfos[platform.standingPlatformIndex].right;
            heroJumpSize = 0;
            moveHeroBy(moveSize, new Runnable() {
                public void run() {
                    // Runs directly here, whereas the other walk callbacks post it to the render
                    // thread.
                    if (onHeroMoveFinished != null)
                        onHeroMoveFinished.run();

                    if (!isBot)
                        SoundManager.playHeroWalking(false);

                    // Scrolls so the target platform's left edge ends at x 50; heroSpeed is chosen
                    // so the scroll lasts moveDuration. Left 300 and duration 0.5 give 250 units
                    // at 500 units/s.
                    float offsetSize = platform.platformInfos[platform.targetPlatformIndex].left - 50;
                    heroSpeed = offsetSize / Platform.moveDuration;

                    if (hero != null) {
                        hero.stop();
                        hero.setFrame(isSuperHero ? 8 : 0);
                        // The RUNNER figure rests on frame 0 in both modes.
                        if (currentHero == HeroInfos.getHeroIndex("RUNNER"))
                            hero.setFrame(0);
                    }

                    if (isHeroCrashed) {
                        isHeroPassed = false;
                        // The fall speed makes the drop of platformHeight + heroHeight take
                        // stickRotateTime.
                        heroSpeed = (Platform.platformHeight + heroHeight) / Sticker.stickRotateTime;
                        fallHeroBy(Platform.platformHeight + heroHeight, onFinish);
                        if (!isBot)
                            SoundManager.playHeroFall();
                    } else {
                        // Waits 0.3 s before moving platforms when a gift sits on top.
                        float delay = 0;
                        if (platform.isThereAGiftOnTop())
                            delay = 0.3f;

                        Timer.schedule(new Task() {
                            public void run() {
                                // When movePlatforms returns false, the stick slides away, the
                                // sticks swap and a scroll or a timed wait follows; when it
                                // returns true, the stick only fades and onFinish is not called
                                // here.
                                if (!platform.movePlatforms(null)) {
                                    if (stick.stick[0] != null) {
                                        stick.stick[stick.stickIndex]
                                                .addAction(Actions.moveBy(
                                                        Positioner.getScaledX(-offsetSize * 2), 0, Platform.moveDuration * 2));
                                        stick.exchangeSticks();
                                        stick.stick[stick.stickIndex].setVisible(false);
                                    }

                                    if (moveOffset)
                                        moveOffsetBy(offsetSize, onFinish);
                                    else
                                        Timer.schedule(new Task() {
                                            public void run() {
                                                Gdx.app.postRunnable(onFinish);
                                            }
                                        }, Platform.moveDuration);
                                } else {
                                    if (stick.stick[0] != null) {
                                        stick.stick[stick.stickIndex].addAction(Actions.fadeOut(0.5f));
                                    }
                                }
                            }
                        }, delay);
                    }
                }
            });
        } else {

            isHeroPassed = false;

            // A short stick takes the figure to the stick's tip; a long one adds heroRealWidth so
            // the whole hit box passes the tip. stickSize 200 and width 60 give 260.
            float moveSize = stick.stickStatus == Sticker.STICK_IS_SHORT ? stick.stickSize :
                    stick.stickSize + heroRealWidth;
            heroJumpSize = 0;
            moveHeroBy(moveSize, new Runnable() {
                public void run() {
                    if (onHeroMoveFinished != null)
                        Gdx.app.postRunnable(onHeroMoveFinished);

                    if (!isBot)
                        SoundManager.playHeroWalking(false);

                    if (hero != null) {
                        hero.stop();
                        hero.setFrame(isSuperHero ? 8 : 0);
                        if (currentHero == HeroInfos.getHeroIndex("RUNNER"))
                            hero.setFrame(0);
                    }

                    // The fall and the stick's 90-degree drop both take stickRotateTime, so they
                    // finish together.
                    heroSpeed = (Platform.platformHeight + heroHeight) / Sticker.stickRotateTime;
                    if (stick.stick[0] != null)
                        stick.stick[stick.stickIndex].addAction(
                                Actions.rotateBy(-90, Sticker.stickRotateTime, Interpolation.sineIn));
                    fallHeroBy(Platform.platformHeight + heroHeight, onFinish);
                    if (!isBot)
                        SoundManager.playHeroFall();
                }
            });
        }
    }

    /**
     * A jump always succeeds: it walks between the two right edges along an arc, then moves
     * platforms and scrolls as on success. It ignores the stick status, the freeze state and
     * crashes.
     */
    public void jumpHero(final Runnable onFinish, final Runnable onHeroMoveFinish) {

        heroSpeed = heroMoveSpeed;
        if (hero != null)
            hero.start(true, null);

        isHeroPassed = true;

        float moveSize = platform.platformInfos[platform.targetPlatformIndex].right -
                platform.platformInfos[platform.standingPlatformIndex].right;

        // The arc peaks at a quarter of the distance, for example 240 units gives a 60-unit peak
        // at the midpoint.
        heroJumpSize = moveSize / 4;
        moveHeroBy(moveSize, new Runnable() {
            public void run() {
                if (onHeroMoveFinish != null)
                    Gdx.app.postRunnable(onHeroMoveFinish);

                float offsetSize = platform.platformInfos[platform.targetPlatformIndex].left - 50;
                heroSpeed = offsetSize / Platform.moveDuration;

                if (hero != null) {
                    hero.stop();
                    hero.setFrame(isSuperHero ? 8 : 0);
                    if (currentHero == HeroInfos.getHeroIndex("RUNNER"))
                        hero.setFrame(0);
                }

                if (!platform.movePlatforms(null)) {
                    if (stick.stick[0] != null) {

                        stick.exchangeSticks();
                        stick.stick[stick.stickIndex].setVisible(false);
                    }
                    if (moveOffset)
                        moveOffsetBy(offsetSize, onFinish);
                    else
                        Timer.schedule(new Task() {
                            public void run() {
                                Gdx.app.postRunnable(onFinish);
                            }
                        }, Platform.moveDuration);
                }
            }
        });
    }

    /**
     * Only records the walk; checkHeroMove advances it from heroLastPosition with heroMoveTime
     * starting at zero.
     */
    private void moveHeroBy(float size, final Runnable onFinish) {
        startTime = System.currentTimeMillis();
        heroLastPosition = heroPosition;

        heroMoveSize = size;
        onMoveFinish = onFinish;
        heroMoveTime = 0;
    }

    /**
     * Used for figures without a sprite, where no Actioner exists; the owner must call it each
     * frame. Deltas come from the wall clock, and the first call yields 0.
     */
    public void tick() {
        float delta = 0;
        if (lastTickTime == 0)
            lastTickTime = System.currentTimeMillis();
        else {
            long time = System.currentTimeMillis();
            delta = (time - lastTickTime) / 1000f;
            lastTickTime = time;
        }

        if (hero == null && heroMoveSize > 0)
            checkHeroMove(delta);
    }

    /**
     * Without a sprite, a Timer task steps the scroll every 16 ms with a fixed delta and cancels
     * itself once checkHeroOffset zeroes heroOffsetSize.
     */
    private void moveOffsetBy(float size, final Runnable onFinish) {
        startTime = System.currentTimeMillis() - 16;
        offsetStart = heroOffset;

        heroOffsetSize = size;
        onMoveFinish = onFinish;
        heroOffsetTime = 0;

        if (hero == null)
            Timer.schedule(new Task() {
                public void run() {
                    checkHeroOffset(0.016f);
                    if (heroOffsetSize == 0)
                        cancel();
                }
            }, 0.016f, 0.016f);
    }

    /**
     * The fall is timed from startTime on the wall clock rather than by summed deltas;
     * isHeroFalling stays set until the next moveHero.
     */
    private void fallHeroBy(float size, final Runnable onFinish) {
        isHeroFalling = true;
        startTime = System.currentTimeMillis();

        heroFallSize = size;
        onMoveFinish = onFinish;

        if (hero == null)
            Timer.schedule(new Task() {
                public void run() {
                    checkHeroFall();
                    if (heroFallSize == 0)
                        cancel();
                }
            }, 0.016f, 0.016f);
    }

    /**
     * Empty hook called with every new offset during a scroll.
     */
    public void offsetUpdated(float offset) {
    }

    /**
     * Needs a sprite; hero is dereferenced without a check.
     */
    public void updateHeroOffset(float offset) {
        heroOffset = offset;
        hero.setX(Positioner.getScaledX(heroPosition - heroOffset));
    }

    /**
     * Uses the same right-edge formula as init, with the stored heroWidth.
     */
    public void resetHeroPosition() {
        heroPosition = platform.platformInfos[platform.standingPlatformIndex].left +
                platform.platformInfos[platform.standingPlatformIndex].width - heroWidth;
        heroLastPosition = heroPosition;
        heroOffset = 0;
        rePlatformHero();
    }

    /**
     * Unflips the figure, sets its resting frame, returns it to the start of the last walk on top
     * of the platform and hides the current stick.
     */
    public void rePlatformHero() {
        flipHero(false);
        if (hero != null) {
            hero.setFrame(isSuperHero ? 8 : 0);
            if (currentHero == HeroInfos.getHeroIndex("RUNNER"))
                hero.setFrame(0);
        }

        heroPosition = heroLastPosition;

        if (hero != null)
            hero.setPosition(Positioner.getScaledX(heroPosition - heroOffset),
                    Positioner.getScaledY(Platform.platformHeight));

        if (heroOrder != null)
            heroOrder.label.setPosition(Positioner.getScaledX(heroPosition - heroOffset),
                    Positioner.getScaledY(Platform.platformHeight + heroHeight));

        if (stick.stick[0] != null)
            stick.stick[stick.stickIndex].setVisible(false);
    }

    /**
     * Each phase advances only while its remaining size is positive; freezing stops the walk
     * alone.
     */
    private void checkHeroMoves(float delta) {
        if (heroMoveSize > 0 && !heroFreezed)
            checkHeroMove(delta);
        if (heroOffsetSize > 0)
            checkHeroOffset(delta);
        if (heroFallSize > 0)
            checkHeroFall();
    }

    /**
     * Covered distance is heroSpeed times elapsed milliseconds / 1000: 500 units/s after 300 ms
     * gives 150. When it passes the size, the figure snaps to the exact end, the size is zeroed to
     * stop the phase, and the callback is posted. Each delta is cut to whole milliseconds.
     */
    private void checkHeroMove(float delta) {
        heroMoveTime += (long) (delta * 1000);
        if (heroMoveTime > 0) {

            float x = (heroSpeed * heroMoveTime) / 1000;

            if (x > heroMoveSize) {
                heroPosition = heroLastPosition + heroMoveSize;
                if (hero != null) {
                    float flipOffset = flipped ? heroHeight : 0;
                    hero.setX(Positioner.getScaledX(heroPosition - heroOffset));
                    hero.setY(Positioner.getScaledY(Platform.platformHeight - flipOffset));
                }
                if (heroOrder != null) {
                    heroOrder.label.setX(Positioner.getScaledX(heroPosition - heroOffset));
                    heroOrder.label.setY(Positioner.getScaledY(Platform.platformHeight + heroHeight));
                }
                heroMoveSize = 0;
                Gdx.app.postRunnable(onMoveFinish);
            } else {
                heroPosition = heroLastPosition + x;

                float y = 0;
                if (heroJumpSize > 0) {
                    // sin(pi * x / size) is 0 at both ends and 1 at the middle: with size 240 and
                    // jump 60, x 120 gives y 60.
                    y = (float) Math.sin(Math.PI * x / heroMoveSize) * heroJumpSize;
                }

                if (hero != null) {
                    isFlipAvailable =
                            heroPosition - heroOffset <
                            platform.platformInfos[platform.targetPlatformIndex].left - heroWidth;
                    hero.setX(Positioner.getScaledX(heroPosition - heroOffset));
                    if (flipped) {
                        hero.setY(Positioner.getScaledY(Platform.platformHeight - heroHeight));
                        // A flipped figure that reaches heroWidth short of a visible target
                        // platform crashes; heroCrashed zeroes the walk, so the callback is posted
                        // once, and moveHero's callback then sees isHeroCrashed.
                        if (heroPosition - heroOffset >=
                                platform.platformInfos[platform.targetPlatformIndex].left - heroWidth &&
                                platform.isTargetPlatformVisible()) {
                            heroCrashed();
                            Gdx.app.postRunnable(onMoveFinish);
                        }
                    } else {
                        hero.setY(Positioner.getScaledY(Platform.platformHeight + y));
                    }

                    // The gift hit box starts heroLeftOffset into the frame and is heroRealWidth
                    // wide, with y measured as 1000 minus the height terms. A flipped box hangs
                    // from the platform top; an upright one rises by y during a jump.
                    if (gifter != null) {
                        if (flipped)
                            gifter.checkGifts(heroPosition - heroOffset + heroLeftOffset,
                                    1000 - Platform.platformHeight, heroRealWidth, heroHeight);
                        else
                            gifter.checkGifts(heroPosition - heroOffset + heroLeftOffset,
                                    1000 - Platform.platformHeight - heroHeight - y, heroRealWidth, heroHeight);
                    }
                }
                if (heroOrder != null) {
                    heroOrder.label.setX(Positioner.getScaledX(heroPosition - heroOffset));
                    heroOrder.label.setY(Positioner.getScaledY(Platform.platformHeight + heroHeight + y));
                }
            }
        }
    }

    private void heroCrashed() {
        heroMoveSize = 0;
        isHeroCrashed = true;
    }

    /**
     * Scrolls by raising heroOffset from offsetStart. The three platforms, their red dots, labels
     * and the finish image are redrawn at their platformInfos positions minus the distance
     * covered, not minus heroOffset.
     */
    private void checkHeroOffset(float delta) {
        heroOffsetTime += (long) (delta * 1000);

        if (heroOffsetTime > 0) {

            float x = (heroSpeed * heroOffsetTime) / 1000;

            if (x > heroOffsetSize) {
                heroOffset = offsetStart + heroOffsetSize;
                float size = heroOffsetSize;
                // Zeroing these ends the phase for checkHeroMoves and lets the Timer task cancel
                // itself.
                heroOffsetSize = 0;
                heroOffsetTime = 0;

                offsetUpdated(heroOffset);
                if (hero != null)
                    hero.setX(Positioner.getScaledX(heroPosition - heroOffset));
                if (heroOrder != null)
                    heroOrder.label.setX(Positioner.getScaledX(heroPosition - heroOffset));

                if (platform.platforms != null)
                    for (int count = 0; count < 3; count++) {
                        platform.redDots[count].image.setX(Positioner.getScaledX(
                                platform.platformInfos[count].mid - Platform.redDotWidth / 2.0f - size));
                        platform.platforms[count].setX(Positioner.getScaledX(platform.platformInfos[count].left - size));
                        platform.platformLabels[count].label.setPosition(
                                Positioner.getScaledX(platform.platformInfos[count].mid - 100 - size),
                                Positioner.getScaledY(Platform.platformHeight - 170));
                    }
                if (platform.finishImage != null)
                    platform.finishImage.image.setX(Positioner.getScaledX(
                            platform.platformInfos[platform.newPlatformIndex].left - size));

                Gdx.app.postRunnable(onMoveFinish);

            } else {
                heroOffset = offsetStart + x;

                offsetUpdated(heroOffset);
                if (hero != null)
                    hero.setX(Positioner.getScaledX(heroPosition - heroOffset));
                if (heroOrder != null)
                    heroOrder.label.setX(Positioner.getScaledX(heroPosition - heroOffset));

                if (platform.platforms != null)
                for (int count = 0; count < 3; count++) {
                    platform.redDots[count].image.setX(Positioner.getScaledX(
                            platform.platformInfos[count].mid - Platform.redDotWidth / 2.0f - x));
                    platform.platforms[count].setX(Positioner.getScaledX(platform.platformInfos[count].left - x));
                    platform.platformLabels[count].label.setPosition(
                            Positioner.getScaledX(platform.platformInfos[count].mid - 100 - x),
                            Positioner.getScaledY(Platform.platformHeight - 170));
                }
                if (platform.finishImage != null)
                    platform.finishImage.image.setX(Positioner.getScaledX(
                            platform.platformInfos[platform.newPlatformIndex].left - x));
            }
        }
    }

    /**
     * At the end the figure sits exactly heroFallSize below the platform top, a flipped one
     * heroHeight lower still, before the callback is posted.
     */
    private void checkHeroFall() {

        long diff = System.currentTimeMillis() - startTime;

        if (diff > 0) {

            float y = (heroSpeed * diff) / 1000;

            if (y > heroFallSize) {
                if (hero != null) {
                    float flipDiff = flipped ? heroHeight : 0;
                    hero.setPosition(Positioner.getScaledX(heroPosition - heroOffset),
                            Positioner.getScaledY(Platform.platformHeight - heroFallSize - flipDiff));
                }
                if (heroOrder != null)
                    heroOrder.label.setPosition(Positioner.getScaledX(heroPosition - heroOffset),
                            Positioner.getScaledY(Platform.platformHeight - heroFallSize + heroHeight));
                heroFallSize = 0;

                Gdx.app.postRunnable(onMoveFinish);
            } else {
                if (hero != null) {
                    float flipOffset = flipped ? heroHeight : 0;
                    hero.setPosition(Positioner.getScaledX(heroPosition - heroOffset),
                            Positioner.getScaledY(Platform.platformHeight - y - flipOffset));
                }
                if (heroOrder != null)
                    heroOrder.label.setPosition(Positioner.getScaledX(heroPosition - heroOffset),
                            Positioner.getScaledY(Platform.platformHeight - y + heroHeight));
            }
        }
    }

    /**
     * Zeroing every phase size stops checkHeroMoves and tick from advancing any pending walk,
     * scroll or fall.
     */
    public void resetHero() {
        heroMoveSize = 0;
        heroOffsetSize = 0;
        heroOffset = 0;
        heroFallSize = 0;
        heroJumpSize = 0;
        raceOrder = -1;
        heroWasRunning = false;
    }

    /**
     * Nonzero only after jumpHero and until the next walk or reset.
     */
    public float getHeroJumpSize() {
        return heroJumpSize;
    }
}
