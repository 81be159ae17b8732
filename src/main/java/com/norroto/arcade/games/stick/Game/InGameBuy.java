/*
 * Builds and drives an in-game purchase panel for three consumables: jump, immortal and freeze.
 * Each has its own group with a count label, a rewarded-video button and a gold buy button. init
 * must run once before showInBuy, closeInBuy or any purchase, because it creates the groups and
 * labels held in the static fields. showInBuy reveals one group inside Main.inBuyGroup and stores
 * a close callback. Every purchase path updates PrefManager and then calls updateTexts, so the
 * labels show the new stored counts.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.Generic;
import com.norroto.arcade.games.stick.my.LabelImage;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.Positioner;
import com.norroto.arcade.games.stick.my.PrefManager;

public class InGameBuy {

    private static Group jumpGroup;
    private static Group immortalGroup;
    private static Group freezeGroup;

    /**
     * Callback passed to showInBuy. closeInBuy posts it, and it stays set until the next showInBuy
     * replaces it.
     */
    private static Runnable onCloseAction;


    private static MyLabel jumpText;
    private static MyLabel immortalText;
    private static MyLabel freezeText;

    public static void init(Group parentGroup) {
        // full-screen transparent area: tapping outside closes the panel
        Positioner.Image(parentGroup, Generic.emptyTexture, 1000, 1000, 0, 0, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                closeInBuy();
            }
        });
        // back
        Positioner.Image(parentGroup, Main.textureManager.getTexture("texture/savemeback"), 1000, 170, 0, 415, Scaling.stretch);
        // top
        Positioner.Image(parentGroup, Main.textureManager.getTexture("new/metop"), 950, 120, 25, 440, Scaling.stretch);

        jumpGroup = new Group();
        // All rows share one layout. The 80-unit icon is centred on y 500, so its bottom is at
        // 460, and its width comes from the height through Positioner.getScaledYX. Each label
        // starts at 75 + itemWidth, 25 units after the icon, with width 460 - itemWidth. Its right
        // edge therefore stays at 535 whatever the icon width, just left of the buy button at 550.
        float itemHeight = 80;
        float itemWidth = itemHeight * Positioner.getScaledYX();
        Positioner.Image(jumpGroup, Generic.jumpIconTexture, itemWidth, itemHeight, 50, 500-itemHeight/2, Scaling.stretch);
        jumpText = Positioner.Label(jumpGroup, Generic.font_bold, "", 460 - itemWidth, itemHeight, 75 + itemWidth, 500-itemHeight/2, 20, Align.left, Color.WHITE, true);
        // videooonly
        Positioner.Image(jumpGroup, Main.textureManager.getTexture("anim/videoonly"), 300, 100, 712, 450, Scaling.fit, new Runnable() {
            @Override
            public void run() {
                // The reward is applied inside the callback handed to RewardManager.showVideo. It
                // adds two jumps and calls addPrefInt on "jumpingame" with 1 before refreshing the
                // label.
                RewardManager.showVideo(new Runnable() {
                    @Override
                    public void run() {
                        PrefManager.addJump(2);
                        PrefManager.addPrefInt("jumpingame", 1);
                        updateTexts();
                    }
                });
            }
        });
        // gold
        Positioner.Image(jumpGroup, Main.textureManager.getTexture("new/buybutton"), 200, 70, 550, 465, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                // Gold is checked before anything changes, so with less than 100 gold the tap does
                // nothing. Otherwise the spend is reported to Missions, one jump is added and 100
                // gold is removed; for example, 250 gold becomes 150.
                if (PrefManager.getGold() >= 100) {
                    Missions.spent(100);
                    PrefManager.addJump(1);
                    PrefManager.addGold(-100);
                    SoundManager.playBuyEffect();
                    updateTexts();
                }
            }
        });
        // Price tag drawn over the buy button: the button is 200x70 at 550,465 and the tag is
        // 180x60 at 560,470. The tag is made untouchable so taps fall through to the button
        // underneath.
        LabelImage li = new LabelImage(jumpGroup, 180, 60, 560, 470, Generic.font_bold, 20, Color.WHITE, Generic.goldTexture, 30 * Positioner.getScaledYX(), 30, Scaling.stretch, Align.center, false);
        li.setText("100");
        li.setTouchable(Touchable.disabled);
        parentGroup.addActor(jumpGroup);



        immortalGroup = new Group();
        Positioner.Image(immortalGroup, Generic.immortalIconTexture, itemWidth, itemHeight, 50, 500-itemHeight/2, Scaling.stretch);
        immortalText = Positioner.Label(immortalGroup, Generic.font_bold, "", 460 - itemWidth, itemHeight, 75 + itemWidth, 500-itemHeight/2, 20, Align.left, Color.WHITE, true);
        // videooonly
        Positioner.Image(immortalGroup, Main.textureManager.getTexture("anim/videoonly"), 300, 100, 712, 450, Scaling.fit, new Runnable() {
            @Override
            public void run() {
                RewardManager.showVideo(new Runnable() {
                    @Override
                    public void run() {
                        // The immortality video reward also grants two, passing "immortalingame"
                        // to addPrefInt.
                        PrefManager.addImmortal(2);
                        PrefManager.addPrefInt("immortalingame", 1);
                        updateTexts();
                    }
                });
            }
        });
        Positioner.Image(immortalGroup, Main.textureManager.getTexture("new/buybutton"), 200, 70, 550, 465, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                // Same 100-gold check-then-spend order as the jump purchase.
                if (PrefManager.getGold() >= 100) {
                    Missions.spent(100);
                    PrefManager.addImmortal(1);
                    PrefManager.addGold(-100);
                    SoundManager.playBuyEffect();
                    updateTexts();
                }
            }
        });
        li = new LabelImage(immortalGroup, 180, 60, 560, 470, Generic.font_bold, 20, Color.WHITE, Generic.goldTexture, 30 * Positioner.getScaledYX(), 30, Scaling.stretch, Align.center, false);
        li.setText("100");
        li.setTouchable(Touchable.disabled);
        parentGroup.addActor(immortalGroup);



        // freeze
        freezeGroup = new Group();
        Positioner.Image(freezeGroup, Generic.iceIconTexture, itemWidth, itemHeight, 50, 500-itemHeight/2, Scaling.stretch);
        freezeText = Positioner.Label(freezeGroup, Generic.font_bold, "", 460 - itemWidth, itemHeight, 75 + itemWidth, 500-itemHeight/2, 20, Align.left, Color.WHITE, true);
        // videooonly
        Positioner.Image(freezeGroup, Main.textureManager.getTexture("anim/videoonly"), 300, 100, 712, 450, Scaling.fit, new Runnable() {
            @Override
            public void run() {
                RewardManager.showVideo(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike jump and immortal, the freeze video grants only one freeze.
                        PrefManager.addFreeze(1);
                        PrefManager.addPrefInt("freezeingame", 1);
                        updateTexts();
                    }
                });
            }
        });
        Positioner.Image(freezeGroup, Main.textureManager.getTexture("new/buybutton"), 200, 70, 550, 465, Scaling.stretch, new Runnable() {
            @Override
            public void run() {
                // Freeze costs 150 gold, matching the "150" set on its price tag below.
                if (PrefManager.getGold() >= 150) {
                    Missions.spent(150);
                    PrefManager.addFreeze(1);
                    PrefManager.addGold(-150);
                    SoundManager.playBuyEffect();
                    updateTexts();
                }
            }
        });
        li = new LabelImage(freezeGroup, 180, 60, 560, 470, Generic.font_bold, 20, Color.WHITE, Generic.goldTexture, 30 * Positioner.getScaledYX(), 30, Scaling.stretch, Align.center, false);
        li.setText("150");
        li.setTouchable(Touchable.disabled);
        parentGroup.addActor(freezeGroup);

        // Fills the labels once at build time, so they do not keep the empty initial text.
        updateTexts();
    }

    /**
     * Formats the localized "youhave" pattern with each stored count. All three labels are
     * refreshed together, including those in hidden groups.
     */
    private static void updateTexts() {
        jumpText.setText(String.format(LanguageManager.getInstance().getString("youhave"), PrefManager.getJump()));
        immortalText.setText(String.format(LanguageManager.getInstance().getString("youhave"), PrefManager.getImmortal()));
        freezeText.setText(String.format(LanguageManager.getInstance().getString("youhave"), PrefManager.getFreeze()));
    }

    /**
     * All three groups are hidden first so that only the requested one shows: 0 for jump, 1 for
     * immortal, 2 for freeze. Any other value opens the panel with no item group visible. Texts
     * are refreshed on every open because counts may have changed during play.
     */
    public static void showInBuy(int what, Runnable onClose) {
        jumpGroup.setVisible(false);
        immortalGroup.setVisible(false);
        freezeGroup.setVisible(false);
        onCloseAction = onClose;
        Main.inBuyGroup.setVisible(true);
        updateTexts();
        if (what == 0) {
            jumpGroup.setVisible(true);
        } else if (what == 1) {
            immortalGroup.setVisible(true);
        }
        if (what == 2) {
            freezeGroup.setVisible(true);
        }
    }

    public static void closeInBuy() {
        if (onCloseAction != null) {
            // postRunnable defers the callback to a later frame on the application thread instead
            // of running it inside this call. The panel is hidden right after posting.
            Gdx.app.postRunnable(onCloseAction);
        }

        Main.inBuyGroup.setVisible(false);
    }
}
