/*
 * Wraps the platform's rewarded video. showVideo silences the music, remembers a reward callback
 * and starts the ad, or shows a no-video message when none is available. onReward and onCancelled
 * are the two outcomes, and both bring the music back.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.norroto.arcade.games.stick.Main;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MessageDialog;

public class RewardManager {

    private static Runnable onRewarded = null;

    public static void showVideo(Runnable onRewarded)
    {

        if(Main.platformController.hasVideoReward())
        {
            SoundManager.setMusicsLevel(0);
            RewardManager.onRewarded = onRewarded;
            Main.platformController.showVideoAd();
        }
        else
            MessageDialog.showMessage(LanguageManager.getInstance().getString("novideo"));
    }

    public static void onReward()
    {
        Awards.incrementAwardCounter(Awards.VIDEO_SAVER, 1);
        Awards.store();

        // postRunnable queues work for the libGDX render thread in posting order, so the reward
        // callback runs before the music is restored.
        if(onRewarded!=null)
            Gdx.app.postRunnable(onRewarded);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                SoundManager.setMusicsLevel(1);
            }
        });
    }

    public static void onCancelled()
    {
        SoundManager.setMusicsLevel(1);
    }

}
