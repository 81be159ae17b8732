/*
 * A libGDX widget that draws a horizontal strip of numbered platforms, with each racer's ball
 * stacked on the platform it stands on. Size and position are given in thousandths of the screen
 * and converted to pixels once. At most ten platforms fit across the width. When there are more,
 * the strip scrolls to keep player 0 in view, and checkOffset advances the scroll a little on
 * every draw. Callers write platform indices into playerPlatforms, and reInit recomputes the
 * layout for a new platform count.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.norroto.arcade.games.stick.my.Generic;

public class RaceMap extends Widget {


    private float width = 0;
    private float height = 0;

    private float left = 0;
    private float top = 0;

    private Texture texture;

    private int platformCount;
    private int playerCount;

    /**
     * Platform index for each player, written by callers. Entry 0 is the player the strip follows
     * and draws highlighted.
     */
    public int [] playerPlatforms;

    private float platformStep;
    private float platformWidth;
    private float platformHeight;
    private float ballSize;
    private float offsetStepSize;
    private float maxOffset;
    private float currentOffset;
    private float moveOffset;

    private float fontScale;

    public RaceMap(Texture texture, float width, float height, float left, float top,
                   int platformCount, int playerCount) {

        this.texture = texture;

        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        this.width = width * screenWidth / 1000f;
        this.height = height * screenHeight / 1000f;

        this.left = left * screenWidth / 1000f;
        // top is a distance from the screen's top edge, while libGDX positions from the bottom. On
        // a 1080 px screen with height 100 (108 px) and top 50 (54 px), y = 1080 − 108 − 54 = 918.
        this.top = screenHeight - this.height - top * screenHeight / 1000f;



        setSize(this.width, this.height);
        setPosition(this.left, this.top);

        this.platformCount = platformCount;
        this.playerCount = playerCount;

        playerPlatforms  = new int[playerCount];

        // Only the parameter is capped. The field keeps the full count, so every platform is
        // drawn, and the difference becomes scroll range.
        if(platformCount > 10)
            platformCount = 10;

        // Dividing by (visible − 0.6) makes the last visible platform end exactly at the right
        // edge. It starts at (n − 1)·step and is 0.4·step wide, so it ends at (n − 0.6)·step,
        // which equals width.
        platformStep = this.width / (platformCount-0.6f);

        platformWidth = platformStep * 0.4f;
        platformHeight = this.height * 0.3f;
        // The balls share 70% of the height, one above another, but never grow wider than two
        // platform widths.
        ballSize = this.height * 0.7f / playerCount;
        if(ballSize > 2 * platformWidth)
            ballSize = 2 * platformWidth;

        offsetStepSize = screenWidth / 120f;

        // Pixels the strip can scroll. For example, 15 platforms with 10 visible gives 5 steps;
        // with 10 or fewer platforms it is 0, and scrolling never starts.
        maxOffset = (this.platformCount - platformCount) * platformStep;

        currentOffset = 0;
        moveOffset = 0;

        BitmapFont font = Generic.font_bold;
        // Scales the shared bold font so its line height is half a platform's height.
        fontScale = 0.5f * platformHeight / font.getLineHeight();
    }

    public void reInit(int platformCount)
    {
        // Keeps the stored width, height and playerCount, and resets the scroll so the new strip
        // starts at platform 0.
        this.platformCount = platformCount;

        if(platformCount > 10)
            platformCount = 10;

        platformStep = width / (platformCount-0.6f);

        platformWidth = platformStep * 0.4f;
        platformHeight = height * 0.3f;
        ballSize = height * 0.7f / playerCount;
        if(ballSize > 2 * platformWidth)
            ballSize = 2 * platformWidth;

        maxOffset = (this.platformCount - platformCount) * platformStep;

        currentOffset = 0;
        moveOffset = 0;
    }

    public void checkOffset()
    {
        // A pending move is used up in steps of offsetStepSize (1/120 of the screen width) per
        // call, clamped to maxOffset, so one jump animates over several frames.
        if(moveOffset > 0)
        {
            moveOffset -= offsetStepSize;
            currentOffset += offsetStepSize;
            if(currentOffset > maxOffset)
                currentOffset = maxOffset;
        }
        else if (maxOffset > 0)
        {
            // A new move starts only when player 0's platform lies beyond 65% of the width. The
            // move is sized to bring that platform back to 33%.
            if(currentOffset < maxOffset && playerPlatforms[0] * platformStep - currentOffset > width * 0.65f)
            {
                moveOffset = playerPlatforms[0] * platformStep - currentOffset - 0.33f * width;
            }
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        checkOffset();

        validate();

        int col, row;
        float xDiff, yDiff, maxSize;

        BitmapFont font = Generic.font_bold;
        // The font is shared, so its scale is restored to 1 once the labels are drawn.
        font.getData().setScale(fontScale);

        // platforms
        for(int c=0; c<platformCount; c++)
        {
            batch.draw(texture, c * platformStep + getX() - currentOffset, getY(), platformWidth, platformHeight);
            font.draw(batch, String.valueOf(c), c * platformStep + getX() - currentOffset, getY() + 0.5f * platformHeight, platformWidth, Align.center, false);
        }

        font.getData().setScale(1);

        // players
        for(int c=playerCount-1; c>=0; c--)
        {
            // Players are drawn from last to first, so player 0, which is larger and lowered by
            // 20% of a ball, ends up on top.
            if(c==0) maxSize = ballSize*1.5f; else maxSize = ballSize*0.9f;
            if(c==0) yDiff = ballSize*0.2f; else yDiff = 0;

            if(c==0) col = 2; else col = 1;
            // col and row pick a 140 px cell in the ball texture: cell (2, 2) for player 0 and (1,
            // 3) for every other player.
            if(c==0) row = 2; else row = 3;

            xDiff = (platformWidth -maxSize)/2;
            batch.draw(Generic.colorBallTexture, getX() + playerPlatforms[c] * platformStep + xDiff - currentOffset,
                    getY() + platformHeight + c * ballSize - yDiff,
                    getOriginX(), getOriginY(),
                    maxSize,maxSize,
                    getScaleX(), getScaleY(), getRotation(),

                    col*140, row*140, 140, 140,
                    false, false);

        }

    }

}
