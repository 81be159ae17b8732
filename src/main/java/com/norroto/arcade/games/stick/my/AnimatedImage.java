/*
 * A scene2d widget that plays a sprite-sheet animation, moving its frames by wall-clock time
 * inside its own draw call rather than through act. The constructors and the setPosition and setXY
 * methods turn sizes and positions given in thousandths of the screen into pixels. The loop,
 * delay, direction and finish settings are read by actMy, which moves frameCounter; draw then maps
 * frameCounter to a row and column of the texture grid. Configure the loop before calling start,
 * which resets the frame to the loop start and stores the optional onFinish callback.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class AnimatedImage extends Widget{

    private float width = 0;
    private float height = 0;
    private float left = 0;
    private float top = 0;


    private float offsetX;
    private float offsetY;

    /**
     * Time of the previous actMy call in milliseconds. draw calls actMy every frame, even while
     * stopped, so this stays current and a fresh start does not see a large gap. On the very first
     * call the gap is huge, but the 0.2 second clamp zeroes it.
     */
    private long lastTime;

    private Texture texture;
    // source inform in texture for frames
    private int srcX = 0;
    private int srcY = 0;
    /**
     * Frames per row of the texture; draw uses it to split frameCounter into a row and a column.
     */
    private int frameColumnCount = 0;
    private int frameCount = 0;

    // current Frame of animation
    private int frameCounter = 0;
    /**
     * Seconds per frame. intervalCounter collects elapsed seconds and goes negative when a delay
     * is subtracted from it.
     */
    private float frameInterval = 0;
    private float intervalCounter = 0;

    /**
     * Extra wait in seconds at a loop boundary, applied by subtracting it from intervalCounter.
     */
    private float delay = 0;
    private boolean running = false;
    private boolean forever = false;
    private Runnable onFinish = null;
    private boolean alphaBlended = false;

    private boolean mirrorLoop = false;
    private boolean delayInLastFrame = false;

    private int loopEndFrame;
    private int loopStartFrame = 0;
    /**
     * Frame left showing once a run that is not forever ends. It defaults to loopEndFrame.
     */
    private int finishFrame;


    /**
     * +1 steps forward and -1 steps backward. Mirror loops flip it.
     */
    private int frameDirection = 1;

    private boolean flipX;
    private boolean flipY;


    private int nextFrameCounter;



    // sizes and positions are given in thousandths of the screen, top measured from the upper edge
    public AnimatedImage(Texture newTexture, float newWidth, float newHeight, float newLeft, float newTop , int newSrcX, int newSrcY, float newIntervalDuration)
    {
        texture = newTexture;

        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        width = screenWidth * newWidth / 1000;
        height = screenHeight * newHeight / 1000;
        left = screenWidth * newLeft / 1000;
        // Converts a top offset into libGDX's bottom-left y. With a screen height of 800,
        // newHeight 100 and newTop 50, height is 80 and y is 800 - 80 - 40 = 680.
        top = screenHeight - height - (screenHeight * newTop / 1000);

        setSize(width, height);

        srcX = newSrcX;
        srcY = newSrcY;

        // Treats the texture as a single row of frames: 512 texels wide with srcX 64 gives 8
        // frames, 0 to 7. An srcX of 0 throws ArithmeticException.
        frameCount = texture.getWidth() / srcX;
        frameColumnCount = frameCount;
        loopEndFrame = frameCount - 1;
        finishFrame = loopEndFrame;

        frameInterval = newIntervalDuration;
        intervalCounter = 0;

        setPosition(left, top);

        flipX = false;
        flipY = false;
    }

    public AnimatedImage(Texture newTexture, float newWidth, float newHeight, float newLeft, float newTop , int newSrcX, int newSrcY, int newFrameTextureColCount, int newFrameCount,  float newIntervalDuration)
    {
        texture = newTexture;

        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        width = screenWidth * newWidth / 1000;
        height = screenHeight * newHeight / 1000;
        left = screenWidth * newLeft / 1000;
        top = screenHeight - height - (screenHeight * newTop / 1000);

        setSize(width, height);

        srcX = newSrcX;
        srcY = newSrcY;

        // For multi-row sheets, where the frame count need not fill the last row.
        frameColumnCount = newFrameTextureColCount;
        frameCount = newFrameCount;
        loopEndFrame = frameCount - 1;
        finishFrame = loopEndFrame;

        frameInterval = newIntervalDuration;
        intervalCounter = 0;

        setPosition(left, top);

        flipX = false;
        flipY = false;
    }

    public void setMirrorLoop(boolean newMirrorLoop)
    {
        mirrorLoop = newMirrorLoop;
    }

    public void setAlphaBlended(boolean newAlphaBlended)
    {
        alphaBlended = newAlphaBlended;
    }
    public void setDelayInLastFrame(boolean newValue) { delayInLastFrame = newValue; }


    public void setFrameSize(int newSrcX, int newSrcY)
    {
        srcX = newSrcX;
        srcY = newSrcY;
    }

    public int getLoopEndFrame()
    {
        return loopEndFrame;
    }


    public void setFrameColumnCount(int newFrameTextureColCount)
    {
        frameColumnCount = newFrameTextureColCount;
    }

    /**
     * Resets the loop range to all frames but leaves finishFrame as it was.
     */
    public void setFrameCount(int newFrameCount)
    {
        frameCount = newFrameCount;
        loopEndFrame = newFrameCount - 1;
        loopStartFrame = 0;
    }
    /**
     * Also moves finishFrame to the new end, so call setFinishFrame after this one.
     */
    public void setLoopFrames(int newLoopStartFrame, int newLoopEndFrame)
    {
        loopStartFrame = newLoopStartFrame;
        loopEndFrame = newLoopEndFrame;
        finishFrame = loopEndFrame;
    }
    public void setDelayAfterLoop(float newDelayAfterLoop)
    {
        delay = newDelayAfterLoop;
    }

    public void setFinishFrame(int newFinishFrame)
    {
        finishFrame = newFinishFrame;
    }

    public void setFrameInterval(float newFrameInterval)
    {
        frameInterval = newFrameInterval;
    }

    public boolean isRunning(){ return running;}

    /**
     * Recomputes the width and height fields that draw uses, and converts top with the new height.
     */
    public void setPosition(float newWidth, float newHeight, float newLeft, float newTop)
    {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        width = screenWidth * newWidth / 1000;
        height = screenHeight * newHeight / 1000;
        left = screenWidth * newLeft / 1000;
        top = screenHeight - height - (screenHeight * newTop / 1000);

        setPosition(left, top);
    }

    public void setXY(float newX, float newY)
    {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        // The top conversion uses the current height field.
        left = screenWidth * newX / 1000;
        top = screenHeight - height - (screenHeight * newY / 1000);

        setPosition(left, top);
    }
    public void setTexture(Texture newTexture)
    {
        texture = newTexture;
    }


    public void flip(boolean x, boolean y)
    {
        flipX = x;
        flipY = y;
    }

    @Override
    public void layout () {
    }

    public void actMy()
    {
        long nowTime = System.currentTimeMillis();

        float deltaTime = (nowTime - lastTime) / 1000f;
        lastTime = nowTime;

        if(running) {
            // Any gap over 0.2 seconds counts as zero, so the animation pauses instead of jumping.
            if(deltaTime > 0.2) { // ignore long gaps between frames
                deltaTime = 0;
            }
            intervalCounter += deltaTime; // delta actually gives seconds
            if (intervalCounter >= frameInterval) {

                // Keeps only the remainder: with an interval of 0.05 and a counter of 0.12, 0.02
                // is left. Even so, at most one frame step happens per call.
                while (intervalCounter >= frameInterval)
                    intervalCounter -= frameInterval;

                // The end of a pass depends on direction: loopEndFrame going forward,
                // loopStartFrame going backward.
                if(((frameDirection == 1) && (frameCounter == loopEndFrame)) ||
                   ((frameDirection == -1) && (frameCounter == loopStartFrame)))
                                                                              // # animation finished
                {
                    if (!forever) {
                        running = false;
                        if (onFinish != null) {
                            // postRunnable runs the callback on the render thread before the next
                            // render, not inside this draw.
                            Gdx.app.postRunnable(onFinish);
                        }
                        frameCounter = finishFrame;
                    } else {
                        if (mirrorLoop) {
                            // On the turning tick the frame does not move, so the end frame shows
                            // for one extra interval. Mirror mode never posts onFinish.
                            frameDirection *= -1;
                            // The delay applies only when turning forward again, which holds
                            // loopStartFrame.
                            if (frameDirection == 1)
                                intervalCounter -= delay;
                        } else {
                            frameCounter = frameDirection == 1 ? loopStartFrame : loopEndFrame;
                            // With delay 0.5 and interval 0.1, the counter drops about 0.5 below
                            // zero, so the wrapped frame shows for about 0.6 seconds.
                            if (!delayInLastFrame)
                                intervalCounter -= delay;

                            if (onFinish != null) {
                                Gdx.app.postRunnable(onFinish);
                            }
                        }
                    }
                }
                else
                {
                    frameCounter += frameDirection;
                    if(alphaBlended)
                    {
                        nextFrameCounter = frameCounter + frameDirection;
                        if (nextFrameCounter > loopEndFrame)
                            nextFrameCounter = loopEndFrame;
                        if (nextFrameCounter < loopStartFrame)
                            nextFrameCounter = loopStartFrame;
                    }
                    // With delayInLastFrame, the wait is applied on arriving at loopEndFrame, so
                    // the end frame is held instead of the first.
                    if(delayInLastFrame && !mirrorLoop && (frameCounter == loopEndFrame))
                        intervalCounter -= delay;

                }
            }
        }
    }

    public void setOffset(float x, float y)
    {
        // x and y are percentages of the drawn size: a width of 200 with x 10 gives 20 pixels.
        offsetX = width * x / 100;
        offsetY = height * y / 100;
    }

    public void start(boolean aForever, Runnable newOnFinish)
    {
        // frameDirection is not reset here, so a mirror pass that stopped midway can start
        // backward. setFrame or setFrameDirectionForward resets it.
        frameCounter = loopStartFrame;
        intervalCounter = 0;
        running = true;
        forever = aForever;
        onFinish = newOnFinish;
    }

    public void stop()
    {
        running = false;
    }

    public void setFrame(int newFrame) {
        frameCounter = newFrame;
        frameDirection = 1;
    }
    public int getFrame() { return frameCounter; }
    public void setFrameDirectionForward(boolean newForward) {
        frameDirection = newForward ? 1 : -1;
    }


    @Override
    public void draw (Batch batch, float parentAlpha) {
        actMy();

        validate();

        // With 4 columns, frame 6 is row 1, column 2, so the source rectangle starts at srcX * 2,
        // srcY * 1.
        final int rowIndex = frameCounter / frameColumnCount;
        final int columnIndex = frameCounter % frameColumnCount;

        float alpha = getColor().a;
        // Uses the smaller of the actor's own alpha and the parent's.
        if(alpha < parentAlpha)
            parentAlpha = alpha;

        batch.setColor(1, 1, 1, parentAlpha);

        batch.draw(
                texture,
                getX() + offsetX, getY() + offsetY, getOriginX(), getOriginY(),
                width, height,
                getScaleX(), getScaleY(), getRotation(),
                srcX * columnIndex, srcY * rowIndex, srcX, srcY,
                flipX, flipY
        );
    }
}
