/*
 * Lays out and scrolls a row of three platform slots for a stick-crossing game, in virtual
 * coordinates where the screen's right edge is at 1000. Three index fields assign the slots the
 * roles of standing, target and new. movePlatforms rotates those roles so that each platform is
 * reused as it scrolls off. Platforms come either from random widths and gaps (endless mode) or
 * from fixed per-race tables, which createRacePlatforms or copyRacePlatforms load into
 * racePlatforms. A non-null racePlatforms switches every method into race mode. In endless mode,
 * two repeating Timer tasks can make the target platform slide back and forth or blink.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyInt;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.Shaker;

/**
 * Holds both the layout data (platformInfos) and the scene actors for each slot. When init gets a
 * null group, only the data side exists, and placePlatformLeft and movePlatforms skip their actor
 * updates.
 */
public class Platform {
    /**
     * Width of a platform at 100 percent; a percentage of 0.5 gives 150 units and 0.8 gives 240.
     */
    public static int platformWidth = 300;
    public static int platformHeight = 300;
    public static float moveDuration = .3f;
    public static float redDotWidth = 20;
    /**
     * Wall-clock milliseconds at which the last move began, or 0 after init.
     */
    public long platformPassTime;
    /**
     * Counts the moves made since init; in race mode it is also the racePlatforms index of the
     * platform being stood on, and it stops at the last index.
     */
    public MyInt currentPlatform = new MyInt();
    /**
     * Height of a full-width platform at the ground texture's aspect ratio, without the
     * screen-scale factor that placePlatformLeft applies.
     */
    public float platformScreenHeight;
    /**
     * Slot indices 0 to 2; each of the three roles holds a different slot, and movePlatforms
     * shifts the roles one step per move.
     */
    public int standingPlatformIndex;
    public int targetPlatformIndex;
    public int newPlatformIndex;
    /**
     * Per-slot layout in virtual units, indexed by slot rather than by role, so read it through
     * the three index fields.
     */
    public PlatformInfo[] platformInfos = new PlatformInfo[3];
    public MyImage[] platforms = new MyImage[3];
    public MyImage[] redDots = new MyImage[3];
    public MyLabel[] platformLabels = new MyLabel[3];
    public Percentager percentager;
    public MyImage finishImage;
    /**
     * Null in endless mode; once allocated it holds 50 entries, of which only the first
     * numberOfRacePlatforms are in use.
     */
    public PlatformInfo[] racePlatforms;
    private boolean isThereAGiftOnTop = false;
    private boolean jetPackAvailable = false;
    /**
     * Whether the blinking target is currently shown; it stays true whenever flashing is off.
     */
    private boolean platformState = true;
    /**
     * The new platform's left as it will appear once the current target has scrolled to 50; its
     * real placement adds the target's left minus 50.
     */
    private float nextPlatformLeft;
    private Shaker shaker = new Shaker();
    /**
     * True from the start of a move until the delayed slot swap finishes; it keeps a second
     * movePlatforms call from overlapping the first.
     */
    private boolean moving = false;
    private MyInt numberOfRacePlatforms;
    private Timer.Task moveTimer;
    private Timer.Task flashTimer;
    private boolean redDotsVisible;
    /**
     * Tick counter for the blink cycle, advanced every 0.1 s while platformFlashing is true.
     */
    private int targetPlatformFlashCounter;
    private int targetPlatformTotalTime;
    private int targetPlatformHiddenTime;
    /**
     * Ticks taken in the current slide direction; the direction flips when this reaches
     * targetPlatformRange.
     */
    private int targetPlatformMoveCounter;
    private int targetPlatformRange;
    /**
     * Set by the shaker's completion callback, so blinking only begins after the shake animation
     * ends.
     */
    private boolean platformFlashing;
    private float targetPlatformSpeed;
    private boolean platformMoving;
    /**
     * One row per race, holding the widths of the inner platforms in percent of platformWidth; the
     * first and last platforms of a race are always 50 percent and are not in the row. A row with
     * 8 entries gives a race of 10 platforms.
     */
    private static int[][] racePlatformWidths = {
            {69, 62, 74, 64, 58, 77, 50, 71},
            {61, 47, 64, 46, 79, 70, 80, 54, 71},
            {68, 50, 74, 62, 43, 81, 48, 74, 80, 46},
            {70, 41, 64, 72, 58, 46, 65, 42, 78, 71, 57},
            {56, 64, 71, 57, 63, 51, 67, 46, 77, 40, 51, 74},
            {69, 41, 64, 53, 41, 74, 49, 75, 47, 68, 53, 66, 50},
            {47, 61, 71, 46, 60, 37, 54, 68, 44, 75, 62, 46, 72, 45},
            {74, 52, 36, 64, 39, 58, 70, 59, 65, 47, 60, 69, 45, 37, 50},
            {63, 43, 69, 37, 44, 69, 61, 38, 50, 65, 50, 69, 56, 34, 69, 57},
            {47, 69, 55, 47, 36, 71, 52, 70, 43, 58, 50, 34, 62, 37, 67, 40, 54},
            {44, 67, 41, 67, 51, 40, 46, 58, 65, 51, 64, 32, 38, 49, 60, 37, 60, 40},
            {36, 55, 66, 30, 38, 55, 42, 66, 46, 59, 42, 52, 66, 45, 39, 45, 66, 56, 39},
            {41, 54, 44, 32, 48, 60, 47, 39, 47, 62, 32, 62, 31, 63, 48, 61, 42, 53, 60},
            {66, 47, 34, 63, 33, 56, 47, 38, 62, 49, 61, 27, 62, 42, 48, 62, 32, 44, 36},
            {57, 46, 36, 46, 33, 50, 30, 48, 27, 53, 59, 46, 39, 46, 36, 63, 45, 57, 65},
            {59, 38, 57, 37, 59, 40, 28, 42, 55, 38, 52, 46, 38, 52, 61, 30, 51, 28, 59},
            {51, 43, 32, 50, 60, 43, 54, 63, 33, 50, 58, 35, 49, 33, 47, 27, 34, 42, 48},
            {53, 46, 25, 50, 44, 61, 46, 32, 60, 47, 53, 42, 25, 54, 36, 47, 30, 45, 25},
            {48, 32, 60, 43, 29, 55, 39, 28, 51, 43, 29, 40, 34, 51, 36, 54, 36, 56, 44, 50},
            {50, 39, 25, 34, 42, 56, 45, 34, 47, 53, 28, 36, 28, 59, 41, 27, 58, 38, 56, 41, 33},
            {47, 38, 50, 29, 42, 48, 37, 29, 43, 26, 50, 43, 51, 28, 35, 47, 38, 25, 34, 41, 59, 46},
            {26, 35, 26, 33, 25, 35, 51, 41, 47, 32, 40, 34, 46, 40, 33, 55, 33, 51, 44, 37, 55, 39, 29},
            {29, 45, 38, 30, 55, 26, 33, 41, 50, 37, 26, 32, 25, 31, 41, 33, 44, 34, 48, 26, 52, 44, 37, 29},
            {35, 50, 27, 45, 31, 25, 48, 25, 32, 26, 34, 25, 40, 34, 47, 34, 25, 32, 26, 32, 51, 34, 50, 25},
            {48, 35, 26, 40, 25, 34, 25, 41, 34, 26, 42, 34, 26, 35, 26, 34, 27, 35, 29, 41, 34, 26, 39, 29}
    };
    /**
     * Left edges for race platforms 1 onward, each as seen once the previous platform stands at
     * 50. The final platform reads index howmany-2, which equals the widths row's length, so each
     * row here must be one entry longer than its widths row.
     */
    private static int[][] racePlatformLefts = {
            {539, 625, 696, 557, 555, 681, 578, 547, 616},
            {511, 680, 760, 733, 530, 654, 556, 685, 422, 754},
            {670, 813, 424, 737, 845, 664, 502, 720, 418, 694, 716},
            {738, 745, 481, 635, 612, 791, 454, 845, 560, 687, 790, 523},
            {698, 537, 682, 576, 660, 773, 421, 753, 434, 733, 538, 695, 597},
            {463, 685, 698, 688, 808, 579, 726, 527, 654, 518, 735, 447, 789, 596},
            {457, 695, 757, 769, 668, 638, 565, 640, 650, 534, 768, 709, 495, 833, 535},
            {729, 642, 805, 468, 852, 611, 639, 501, 765, 519, 656, 456, 729, 621, 826, 496},
            {734, 556, 673, 769, 627, 574, 640, 663, 663, 549, 660, 598, 779, 433, 708, 737, 401},
            {679, 729, 708, 562, 764, 412, 800, 404, 747, 608, 552, 621, 613, 711, 528, 718, 479, 726},
            {457, 751, 575, 778, 424, 828, 690, 688, 570, 604, 710, 883, 613, 727, 793, 743, 609, 674, 649},
            {699, 537, 650, 641, 707, 522, 730, 705, 762, 527, 793, 727, 544, 697, 419, 754, 705, 470, 660, 601},
            {632, 674, 605, 735, 748, 450, 751, 844, 711, 678, 676, 611, 492, 769, 446, 756, 522, 814, 799, 452},
            {676, 593, 715, 670, 783, 550, 566, 584, 609, 810, 617, 645, 543, 754, 450, 681, 461, 803, 695, 609},
            {477, 753, 510, 763, 575, 702, 887, 547, 860, 745, 569, 612, 770, 564, 841, 581, 827, 605, 655, 721},
            {674, 488, 614, 700, 436, 850, 574, 741, 480, 734, 658, 463, 723, 767, 429, 857, 465, 808, 706, 461},
            {652, 457, 724, 791, 750, 640, 496, 735, 653, 595, 699, 718, 542, 879, 561, 735, 838, 598, 557, 640},
            {410, 799, 546, 781, 837, 453, 835, 830, 450, 708, 555, 847, 624, 613, 568, 673, 859, 613, 738, 632},
            {453, 791, 514, 775, 603, 533, 570, 728, 728, 515, 596, 836, 599, 682, 459, 771, 739, 550, 745, 648, 530},
            {539, 749, 507, 638, 789, 477, 820, 418, 790, 565, 579, 815, 656, 520, 611, 699, 551, 805, 403, 788, 856, 644},
            {822, 504, 797, 858, 668, 733, 588, 572, 724, 816, 481, 824, 719, 488, 862, 792, 423, 681, 747, 648, 466, 680, 774},
            {471, 872, 886, 870, 640, 529, 594, 726, 741, 636, 841, 818, 586, 584, 855, 404, 701, 728, 715, 536, 806, 830, 869, 589},
            {484, 714, 419, 734, 652, 620, 661, 843, 806, 857, 900, 465, 884, 558, 655, 543, 731, 675, 651, 546, 747, 568, 678, 721, 812},
            {635, 498, 851, 843, 793, 850, 430, 895, 454, 884, 524, 675, 620, 486, 748, 638, 485, 644, 880, 778, 449, 795, 748, 592, 528},
            {639, 729, 805, 427, 742, 649, 684, 614, 695, 611, 745, 684, 441, 687, 658, 858, 487, 797, 646, 707, 498, 797, 803, 836, 468},
    };

    /**
     * Must run before any other method, since it creates the slot data and places the first three
     * platforms. A null rootGroup builds only the layout data, for instances that are never drawn.
     */
    public void init(Group rootGroup) {
        redDotsVisible = true;
        platformPassTime = 0;
        currentPlatform.set(0);
        percentager = new Percentager();
        // Uses the same width over texture-ratio rule as the rendered height, minus the screen's
        // Y/X scale.
        platformScreenHeight = platformWidth / Misc.getTextureRatio(Generic.groundTexture);
        for (int i = 0; i < 3; i++) {
            if (rootGroup != null) {
                // The 100 by 100 placeholder size is replaced straight away, because
                // refreshPlatforms places all three slots.
                platforms[i] = Positioner.Image(rootGroup, Generic.groundTexture, 100, 100, 0, 0, Scaling.stretch);
                platformLabels[i] = Positioner.Label(rootGroup, Generic.font_bold, String.valueOf(i), 100, 100, 0, 0, 30, Align.center, Color.WHITE);
                redDots[i] = Positioner.Image(rootGroup, Generic.redDotTexture, redDotWidth, redDotWidth / Positioner.getScaledYX(), 0, 0, Scaling.stretch);
                redDots[i].setVisible(false);
            }
            // Created whether or not there is a root group, because every layout calculation reads
            // these.
            platformInfos[i] = new PlatformInfo();
        }
        if (rootGroup != null) {
            finishImage = Positioner.Image(rootGroup, Generic.finishTexture, 100, 100, 0, 0, Scaling.stretch);
            finishImage.setVisible(false);
        }
        // Starts every new game in endless layout.
        refreshPlatforms();
    }

    public void setJetPackAvailable(boolean jetPackAvailable_in) {
        jetPackAvailable = jetPackAvailable_in;
    }

    public void setGiftOnTop(boolean isThereAGiftOnTop_in) {
        isThereAGiftOnTop = isThereAGiftOnTop_in;
    }

    public boolean isThereAGiftOnTop() {
        return isThereAGiftOnTop;
    }

    /**
     * Resets the roles to slots 0, 1 and 2 and builds an endless-mode start. The standing platform
     * gets its own random width. The target and the new platform share one width, since the
     * percentage is drawn only once.
     */
    public void refreshPlatforms() {
        standingPlatformIndex = 0;
        targetPlatformIndex = 1;
        newPlatformIndex = 2;
        float percentage = (Misc.getRandomBetween(50, 80)) / 100.0f;
        float targetWidth = platformWidth * percentage;
        // Keeps the whole target on screen: with a 240-unit platform the left falls between 350
        // and 740, so its right edge is at most 980.
        float targetLeft = Misc.getRandomBetween(350, 980 - (int) targetWidth);

        placePlatformLeft(standingPlatformIndex, 50, Misc.getRandomBetween(50, 80) / 100.0f);
        placePlatformLeft(targetPlatformIndex, targetLeft, percentage);

        // the next platform must start beyond the right edge of the screen
        do {
            // The draw uses the target's width as its upper bound.
            nextPlatformLeft = Misc.getRandomBetween(350, 980 - (int) targetWidth);
        } while (nextPlatformLeft + targetLeft - 50 < 1000);

        // Adding targetLeft minus 50 shifts the left from after-scroll coordinates to the current
        // screen.
        placePlatformLeft(newPlatformIndex, nextPlatformLeft + targetLeft - 50, percentage);
    }

    /**
     * Called by movePlatforms on reaching the last race platform; does nothing here.
     */
    public void raceFinished() {

    }

    /**
     * Valid only after createRacePlatforms or copyRacePlatforms has allocated the counter; before
     * that it is null.
     */
    public int getNumberOfRacePlatforms() {
        return numberOfRacePlatforms.get();
    }

    /**
     * Builds the full layout for race raceN from the two tables, then places its first three
     * platforms. For race 0, eight inner widths plus the two fixed ends give 10 platforms, indexed
     * 0 to 9.
     */
    public void createRacePlatforms(int raceN) {
        int howmany = racePlatformWidths[raceN].length + 2;

        // Allocated once and reused by later races, so a race can have at most 50 platforms.
        if (racePlatforms == null) {
            racePlatforms = new PlatformInfo[50];
            for (int i = 0; i < 50; i++) {
                racePlatforms[i] = new PlatformInfo();
            }
            numberOfRacePlatforms = new MyInt();
        }

        numberOfRacePlatforms.set(howmany);

        for (int i = 0; i < howmany; i++) {
            // The start and finish platforms are fixed at half width; inner platform i reads table
            // entry i-1.
            racePlatforms[i].percentage = i == 0 || i == howmany - 1 ? 0.5f : racePlatformWidths[raceN][i - 1] / 100f;
            racePlatforms[i].width = platformWidth * racePlatforms[i].percentage;
            if (i == 0) {
                // The start platform sits at the standing position, 50.
                racePlatforms[i].left = 50;
            } else {
                racePlatforms[i].left = racePlatformLefts[raceN][i - 1];
            }

            // Right and mid are cached so that movement and collision code need not recompute
            // them.
            racePlatforms[i].right = racePlatforms[i].left + racePlatforms[i].width;
            racePlatforms[i].mid = racePlatforms[i].left + racePlatforms[i].width / 2;
        }

        refreshRacePlatforms();
    }

    /**
     * Resets the roles and shows race platforms 0 to 2, with the new slot pushed off screen by the
     * same offset rule as endless mode. Labels count out of the index of the last platform, so a
     * 10-platform race shows 0/9, 1/9 and 2/9.
     */
    public void refreshRacePlatforms() {
        standingPlatformIndex = 0;
        targetPlatformIndex = 1;
        newPlatformIndex = 2;

        placePlatformLeft(standingPlatformIndex, 50, racePlatforms[0].percentage);
        placePlatformLeft(targetPlatformIndex, racePlatforms[1].left, racePlatforms[1].percentage);
        placePlatformLeft(newPlatformIndex, racePlatforms[1].left + racePlatforms[2].left - 50, racePlatforms[2].percentage);

        if (platformLabels[0] != null) {
            platformLabels[0].setText("0/" + String.valueOf(getNumberOfRacePlatforms() - 1));
            platformLabels[1].setText("1/" + String.valueOf(getNumberOfRacePlatforms() - 1));
            platformLabels[2].setText("2/" + String.valueOf(getNumberOfRacePlatforms() - 1));
        }

        if (finishImage != null) {
            finishImage.setVisible(false);
        }
    }

    /**
     * Makes this instance mirror another instance's race layout, and uses its own current role
     * indices when placing the first three platforms. It does nothing when heroPlatform is null;
     * heroPlatform must already have a race layout, or getNumberOfRacePlatforms fails on a null
     * counter.
     */
    public void copyRacePlatforms(Platform heroPlatform) {
        if (heroPlatform != null) {
            if (racePlatforms == null) {
                numberOfRacePlatforms = new MyInt();
                racePlatforms = new PlatformInfo[50];
                for (int i = 0; i < racePlatforms.length; i++) {
                    racePlatforms[i] = new PlatformInfo();
                }
            }

            // Only the counted entries are copied; any entries beyond that count keep stale values
            // and are never read.
            numberOfRacePlatforms.set(heroPlatform.getNumberOfRacePlatforms());

            for (int i = 0; i < heroPlatform.getNumberOfRacePlatforms(); i++) {
                racePlatforms[i].left = heroPlatform.racePlatforms[i].left;
                racePlatforms[i].percentage = heroPlatform.racePlatforms[i].percentage;
                racePlatforms[i].width = heroPlatform.racePlatforms[i].width;

                racePlatforms[i].right = racePlatforms[i].left + racePlatforms[i].width;
                racePlatforms[i].mid = racePlatforms[i].left + racePlatforms[i].width / 2;
            }

            placePlatformLeft(standingPlatformIndex, 50, racePlatforms[0].percentage);
            placePlatformLeft(targetPlatformIndex, racePlatforms[1].left, racePlatforms[1].percentage);
            placePlatformLeft(newPlatformIndex, racePlatforms[1].left + racePlatforms[2].left - 50, racePlatforms[2].percentage);
        }
    }

    /**
     * Starts a repeating 0.05 s task that slides the target back and forth, reversing every
     * rangeOfMovement_in ticks. Calling it again cancels the previous task first, so two slides
     * never run together.
     */
    public void startTargetPlatformMove(int rangeOfMovement_in, float speed_in) {
        if (moveTimer != null) {
            moveTimer.cancel();
        }

        platformMoving = true;
        targetPlatformMoveCounter = 0;
        targetPlatformRange = rangeOfMovement_in;
        targetPlatformSpeed = speed_in;
        // Gives a 50 percent chance that the first leg goes left.
        if (Misc.getRandomBetween(0, 99) < 50) {
            targetPlatformSpeed *= -1;
        }

        // When a full leftward leg could close the gap to the standing platform, the speed becomes
        // +1. For example, a gap of 100 with range 30 and speed 4 needs 120 units, so the platform
        // instead swings between its start and 30 units to the right.
        if (platformInfos[targetPlatformIndex].left - platformInfos[standingPlatformIndex].right < rangeOfMovement_in * speed_in) {
            targetPlatformSpeed = 1;
        }

        moveTimer = Timer.schedule(
                new Timer.Task() {
                    @Override
                    public void run() {
                        if (platformMoving) {
                            // The new slot moves by the same amount, keeping its offset from the
                            // target, though only the target's actors are redrawn.
                            platformInfos[targetPlatformIndex].left += targetPlatformSpeed;
                            platformInfos[targetPlatformIndex].mid += targetPlatformSpeed;
                            platformInfos[targetPlatformIndex].right += targetPlatformSpeed;

                            platformInfos[newPlatformIndex].left += targetPlatformSpeed;
                            platformInfos[newPlatformIndex].mid += targetPlatformSpeed;
                            platformInfos[newPlatformIndex].right += targetPlatformSpeed;

                            // The counter restarts on each reversal, so each leg lasts the same
                            // number of ticks and the platform returns to where the leg began.
                            if (++targetPlatformMoveCounter >= targetPlatformRange) {
                                targetPlatformSpeed *= -1;
                                targetPlatformMoveCounter = 0;
                            }

                            float left = platformInfos[targetPlatformIndex].left;
                            float w = platformInfos[targetPlatformIndex].width;
                            float mid = platformInfos[targetPlatformIndex].mid;
                            // Recomputes the height the same way placePlatformLeft does, so the
                            // drawn image keeps its aspect ratio while it slides.
                            float h = w / (Positioner.getScaledYX() * Misc.getTextureRatio(Generic.groundTexture));

                            Positioner.setPositionImage(platforms[targetPlatformIndex], w, h, left, 1000 - platformHeight);
                            Positioner.setPositionLabel(platformLabels[targetPlatformIndex], 200, 100, mid - 100, 1070 - platformHeight);
                            Positioner.setPositionImage(redDots[targetPlatformIndex], redDotWidth, redDotWidth / Positioner.getScaledYX(), mid - redDotWidth / 2, 1000 - platformHeight);
                        }
                    }
                }
                , .05f
                , .05f);
    }

    /**
     * Cancelling the task stops future ticks, and clearing the flag makes any tick already queued
     * do nothing.
     */
    public void stopTargetPlatformMove() {
        if (moveTimer != null) {
            moveTimer.cancel();
        }
        platformMoving = false;
    }

    public boolean isTargetPlatformVisible() {
        return platformState;
    }

    /**
     * Shakes the target, then blinks it on a 0.1 s tick in a cycle of totalTime_in ticks, hiding
     * it for the last hiddenTime_in ticks. With 20 and 4, it shows on ticks 0 to 15, hides on 16
     * to 19, and shows again at 20 as the count resets to 0. If hiddenTime_in is 0 or less, the
     * reset branch is always reached first, so the platform never hides.
     */
    public void startTargetPlatformFlash(int totalTime_in, int hiddenTime_in) {
        if (flashTimer != null) {
            flashTimer.cancel();
        }

        platformState = true;
        platformFlashing = false;
        // A random start phase, always within the visible part of the cycle, so the first hiding
        // comes at an unpredictable time.
        targetPlatformFlashCounter = Misc.getRandomBetween(0, totalTime_in - hiddenTime_in);
        targetPlatformTotalTime = totalTime_in;
        targetPlatformHiddenTime = hiddenTime_in;

        // Rotating about the centre makes the shake pivot in place instead of around a corner.
        platforms[targetPlatformIndex].image.setOrigin(Align.center);
        shaker.shakeRotateImage(platforms[targetPlatformIndex], 10, 3, 0.05f, new Runnable() {
            @Override
            public void run() {
                platformFlashing = true;
            }
        });

        flashTimer = Timer.schedule(
                new Timer.Task() {
                    @Override
                    public void run() {
                        if (platformFlashing) {
                            targetPlatformFlashCounter++;
                            if (targetPlatformFlashCounter >= targetPlatformTotalTime) {
                                targetPlatformFlashCounter = 0;
                                platformState = true;
                            } else if (targetPlatformFlashCounter >= targetPlatformTotalTime - targetPlatformHiddenTime) {
                                platformState = false;
                            }
                            platforms[targetPlatformIndex].setVisible(platformState);
                            platformLabels[targetPlatformIndex].setVisible(platformState);
                            redDots[targetPlatformIndex].setVisible(platformState);
                        }
                    }
                }
                , .1f
                , .1f);
    }

    /**
     * Leaves the target fully shown as well as stopping the timer. Actors are touched only when
     * they exist, so the method is also usable on a data-only instance.
     */
    public void stopTargetPlatformFlashing() {
        if (flashTimer != null) {
            flashTimer.cancel();
        }
        platformFlashing = false;
        platformState = true;
        if (platforms[targetPlatformIndex] != null) {
            platforms[targetPlatformIndex].setVisible(true);
            platformLabels[targetPlatformIndex].setVisible(platformState);
            redDots[targetPlatformIndex].setVisible(platformState);
        }
    }

    /**
     * Pauses or resumes the blink cycle. The platform image is forced visible, while the label and
     * red dot follow the last platformState.
     */
    public void setPlatformFlashState(boolean state_in) {
        platformFlashing = state_in;
        platforms[targetPlatformIndex].setVisible(true);
        platformLabels[targetPlatformIndex].setVisible(platformState);
        redDots[targetPlatformIndex].setVisible(platformState);
    }


    public void setPlatformMoveState(boolean state_in) {
        platformMoving = state_in;
    }

    /**
     * Writes the slot's layout from a left edge and a width fraction. The image height follows the
     * texture's aspect ratio after the screen's Y/X scale. The label and red dot are centred on
     * the platform's midpoint, at y 700 and 770 when platformHeight is 300.
     */
    public void placePlatformLeft(int platformIndex, float leftInWords, float percent) {
        float platformWidthN = platformWidth * percent;
        float platformMideN = leftInWords + platformWidthN / 2;

        if (platforms[platformIndex] != null) {
            float h = platformWidthN / (Positioner.getScaledYX() * Misc.getTextureRatio(Generic.groundTexture));

            Positioner.setPositionImage(platforms[platformIndex], platformWidthN, h, leftInWords, 1000 - platformHeight);
            Positioner.setPositionLabel(platformLabels[platformIndex], 200, 100, platformMideN - 100, 1070 - platformHeight);
            Positioner.setPositionImage(redDots[platformIndex], redDotWidth, redDotWidth / Positioner.getScaledYX(), platformMideN - redDotWidth / 2, 1000 - platformHeight);

            // The standing platform never shows a dot, and setRedDotsVisible can hide all of them.
            redDots[platformIndex].setVisible(platformIndex != standingPlatformIndex && redDotsVisible);
            // Resets the dot to full opacity each time its slot is reused.
            redDots[platformIndex].image.getColor().a = 1;
        }

        platformInfos[platformIndex].left = leftInWords;
        platformInfos[platformIndex].width = platformWidthN;
        platformInfos[platformIndex].mid = platformMideN;
        platformInfos[platformIndex].percentage = percent;
        platformInfos[platformIndex].right = leftInWords + platformWidthN;
    }

    public void platformPassed() {

    }

    /**
     * Starts one scroll step and returns true only when a race has just reached its last platform.
     * A call made while a step is still pending does nothing and returns false. The role swap and
     * re-placement run on a timer moveDuration plus 0.1 s later, and onFinish is then posted to
     * the render thread.
     */
    public boolean movePlatforms(Runnable onFinish) {
        if (!moving) {
            Main.gamer.targetForStickImage.setVisible(false);
            if (racePlatforms != null) {
                // In race mode the count stops at the last platform's index, so a stray extra call
                // cannot push it past the table.
                if (currentPlatform.get() < getNumberOfRacePlatforms() - 1) {
                    currentPlatform.add(1);
                }
            } else {
                currentPlatform.add(1);
            }

            platformPassTime = System.currentTimeMillis();

            platformPassed();

            // Returning here skips the swap, so the final platform stays where it is.
            if (racePlatforms != null && currentPlatform.get() >= getNumberOfRacePlatforms() - 1) {
                raceFinished();
                return true;
            }

            moving = true;
            // The new target's left is captured now, before the timer changes nextPlatformLeft for
            // the platform after it.
            float targetLeft = racePlatforms != null ? racePlatforms[currentPlatform.get() + 1].left : nextPlatformLeft;
            // From now on the target is the race's last platform.
            if (platforms[standingPlatformIndex] != null && racePlatforms != null && currentPlatform.get() == getNumberOfRacePlatforms() - 2) {
                finishImage.setVisible(true);
            }

            Timer.schedule(
                    new Timer.Task() {
                        @Override
                        public void run() {
                            // Read before the swap: the old target and the old new slot become the
                            // standing and target platforms, so these are their widths.
                            float standingPercentage = platformInfos[targetPlatformIndex].percentage;
                            float targetPercentage = platformInfos[newPlatformIndex].percentage;

                            // the old target, about to be stood on, stops flashing and shows
                            if (racePlatforms == null)
                                stopTargetPlatformFlashing();

                            // rotate the three platform slots: target becomes standing, new becomes target
                            int tempIndex = standingPlatformIndex;
                            standingPlatformIndex = targetPlatformIndex;
                            targetPlatformIndex = newPlatformIndex;
                            newPlatformIndex = tempIndex;

                            if (racePlatforms != null) {
                                if (currentPlatform.get() < getNumberOfRacePlatforms() - 2) {
                                    // Applies the offset rule to the platform two ahead. There is
                                    // none once the target is the last platform, so the new slot
                                    // is left unchanged.
                                    float newPlatformLeft = racePlatforms[currentPlatform.get() + 1].left + racePlatforms[currentPlatform.get() + 2].left - 50;
                                    float percentage = racePlatforms[currentPlatform.get() + 2].percentage;

                                    placePlatformLeft(newPlatformIndex, newPlatformLeft, percentage);

                                    if (finishImage != null) {
                                        // The finish marker is 150 high and sits directly above
                                        // the platform just placed. It shows only when the target
                                        // is the last one.
                                        Positioner.setPositionImage(finishImage, platformWidth * percentage, 150, newPlatformLeft, 1000 - platformHeight - 150);
                                    }
                                }
                            } else {
                                // The next endless width comes from percentager as a whole-number
                                // percent.
                                float percentage = (float) percentager.getPercentage() / 100;
                                float platformWidthN = platformWidth * percentage;

                                if (jetPackAvailable) {
                                    // A fixed gap is used while the jet pack is available.
                                    nextPlatformLeft = 800;
                                } else {
                                    do {
                                        nextPlatformLeft = Misc.getRandomBetween(350, 980 - (int) platformWidthN);
                                    } while (targetLeft + nextPlatformLeft - 50 < 1000);
                                }

                                placePlatformLeft(newPlatformIndex, targetLeft + nextPlatformLeft - 50, percentage);
                            }

                            if (platformLabels[0] != null) {
                                if (racePlatforms != null) {
                                    // The new slot holds platform current+2; it is labelled
                                    // against the last index, as in refreshRacePlatforms.
                                    platformLabels[newPlatformIndex].setText(String.valueOf(currentPlatform.get() + 2) + "/" + String.valueOf(getNumberOfRacePlatforms() - 1));
                                } else {
                                    platformLabels[newPlatformIndex].setText(String.valueOf(currentPlatform.get() + 2));
                                }
                            }

                            if (platforms[standingPlatformIndex] != null) {
                                platforms[standingPlatformIndex].clearActions();
                                platforms[targetPlatformIndex].clearActions();
                                platforms[newPlatformIndex].clearActions();
                            }

                            // Snaps the two visible platforms to their resting places, with the
                            // standing one at 50 and the target at the left captured before
                            // scheduling.
                            placePlatformLeft(standingPlatformIndex, 50, standingPercentage);
                            placePlatformLeft(targetPlatformIndex, targetLeft, targetPercentage);

                            moving = false;

                            // Posted rather than run directly, because Timer tasks are not
                            // guaranteed to run on the render thread.
                            if (onFinish != null) {
                                Gdx.app.postRunnable(onFinish);
                            }

                            // Stops any slide or blink left from the previous target. Neither
                            // restarts while a gift is on top or the jet pack is available.
                            if (racePlatforms == null) {
                                stopTargetPlatformFlashing();
                                stopTargetPlatformMove();

                                // Beyond the end of the styles table, the last entry is reused.
                                int style = percentager.styles[Math.min(currentPlatform.get(), percentager.styles.length - 1)];
                                if (style != 0 && !isThereAGiftOnTop && !jetPackAvailable) {
                                    if (style == 1) {
                                        int range = 30;
                                        // The speed grows by 0.1 per platform passed and stops at
                                        // 8; at platform 25 it moves 2.5 units per tick, for 75
                                        // units each leg.
                                        float speed = (float) currentPlatform.get() / 10;
                                        if (speed > 8) {
                                            speed = 8;
                                        }
                                        startTargetPlatformMove(range, speed);
                                    } else {
                                        // The hidden time grows every third platform after the
                                        // tenth, up to 10 of the 20 ticks. At platform 22 it is 4.
                                        // Below platform 13 it is 0 or less, so there is no real
                                        // blinking.
                                        int howlong = (currentPlatform.get() - 10) / 3;
                                        if (howlong > 10) {
                                            howlong = 10;
                                        }
                                        startTargetPlatformFlash(20, howlong);
                                    }
                                }

                            }
                        }
                    }
                    , moveDuration + .1f
            );

        }
        return false;
    }


    public void setRedDotsVisible(boolean b) {
        redDotsVisible = b;
    }

    /**
     * Re-skins only the slots whose actors exist.
     */
    public void setPlatformTexture(Texture texture) {
        for (int i = 0; i < platforms.length; i++) {
            if (platforms[i] != null) {
                platforms[i].setImage(texture);
            }
        }
    }

    /**
     * Left, right, mid and width are in the same virtual units as positioning, and right and mid
     * are always derived from left and width. Percentage is width divided by platformWidth.
     */
    public class PlatformInfo {
        float left;
        float right;
        float width;
        float mid;
        float percentage;
    }
}
