/*
 * Loads the game's music tracks and sound effects through libGDX and keeps them in static fields,
 * so init must run before any play or stop call. Each effect plays at its own base volume
 * multiplied by currentSoundLevel. Each music track plays at its own default level multiplied by
 * currentMusicLevel and, while ducked, by an extra factor. Starting one track stops the other two
 * and loops the new one. The box-open sound lowers the music to 20% and schedules a Timer task
 * that restores it after four seconds; stopping that sound cancels the task and restores the music
 * at once.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Timer;

public class SoundManager {
    private static Music menuMusic,singleMusic,raceMusic;
    private static Sound menuEffect;
    private static Sound stickRise,stickOnPlatform;
    /**
     * Indexed by the argument of playCountDown, so valid values are 0 to 3; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Sound []countDowns=new Sound[4];
    private static Sound heroWalking,heroFall,heroJump;
    private static Sound goldCollect,boostCollect,letterCollect,boxOpen;
    private static Sound toStickUnder;
    private static Sound buyEffect;

    private static Timer.Task fadeSoundTimer;

    /**
     * Base volume of each track; the volume set is base × currentMusicLevel × factor, e.g. race
     * music at music level 0.5 while ducked to 0.2 gets 0.8×0.5×0.2=0.08.
     */
    private static float DEFAULT_MENU_MUSIC_LEVEL=0.6f,DEFAULT_SINGLE_MUSIC_LEVEL=1f,DEFAULT_RACE_MUSIC_LEVEL=0.8f;

    /**
     * Global user levels; a new sound level only affects effects started after it is set, while a
     * new music level is pushed to the tracks at once.
     */
    private static float currentMusicLevel=1f,currentSoundLevel=1f;

    private static Sound x2,x4,x8,x16;

    /**
     * Every field used by the play methods is null until this runs.
     */
    public static void init(){
        menuMusic=Gdx.audio.newMusic(Gdx.files.internal("sound/menumusic.mp3"));
        singleMusic=Gdx.audio.newMusic(Gdx.files.internal("sound/singlemusic.mp3"));
        raceMusic=Gdx.audio.newMusic(Gdx.files.internal("sound/racemusic.mp3"));
        menuEffect=Gdx.audio.newSound(Gdx.files.internal("sound/menueffect.mp3"));

        stickRise=Gdx.audio.newSound(Gdx.files.internal("sound/stickrise.mp3"));
        stickOnPlatform=Gdx.audio.newSound(Gdx.files.internal("sound/stickonplatform.mp3"));

        heroFall=Gdx.audio.newSound(Gdx.files.internal("sound/fall.mp3"));

        goldCollect=Gdx.audio.newSound(Gdx.files.internal("sound/gold.mp3"));
        boostCollect=Gdx.audio.newSound(Gdx.files.internal("sound/boostcollect.mp3"));
        letterCollect=Gdx.audio.newSound(Gdx.files.internal("sound/lettercollect.mp3"));
        boxOpen=Gdx.audio.newSound(Gdx.files.internal("sound/boxopen.mp3"));
        toStickUnder=Gdx.audio.newSound(Gdx.files.internal("sound/tostickunder.mp3"));

        buyEffect=Gdx.audio.newSound(Gdx.files.internal("sound/buy.mp3"));

        heroJump=Gdx.audio.newSound(Gdx.files.internal("sound/jump.mp3"));

        countDowns[0]=Gdx.audio.newSound(Gdx.files.internal("sound/countdown3.mp3"));
        countDowns[1]=Gdx.audio.newSound(Gdx.files.internal("sound/countdown3.mp3"));
        countDowns[2]=Gdx.audio.newSound(Gdx.files.internal("sound/countdown2.mp3"));
        countDowns[3]=Gdx.audio.newSound(Gdx.files.internal("sound/countdown1.mp3"));
    }
    public static void playMenuEffect(){
        menuEffect.play(1f*currentSoundLevel);
    }
    /**
     * Passing false calls Sound.stop(), which stops every playing instance of the stick-rise
     * sound.
     */
    public static void playStickRise(boolean play){
        if(play)
            stickRise.play(0.1f*currentSoundLevel);
        else
            stickRise.stop();
    }
    public static void playHeroWalking(boolean play){
    }
    public static void playStickOnPlatform(){
        stickOnPlatform.play(0.4f*currentSoundLevel);
    }
    public static void playGoldCollect(){
        goldCollect.play(0.6f*currentSoundLevel);
    }
    public static void playHeroFall(){
        heroFall.play(0.7f*currentSoundLevel);
    }
    public static void playBoostCollect(){
        boostCollect.play(0.7f*currentSoundLevel);
    }
    public static void playLetterCollect(){
        letterCollect.play(0.7f*currentSoundLevel);
    }
    public static void playToStickUnder(){
        toStickUnder.play(0.7f*currentSoundLevel);
    }
    public static void playToStickAbove(){
        toStickUnder.play(0.7f*currentSoundLevel);
    }
    public static void playBuyEffect(){
        // Stopping first keeps quick repeated purchases from layering copies of the same sound.
        buyEffect.stop();
        buyEffect.play(1f*currentSoundLevel);
    }

    public static void playHeroJump() {
        heroJump.play(1f*currentSoundLevel);
    }
    public static void playCountDown(int which){
        countDowns[which].play(1f*currentSoundLevel);
    }

    public static void setCurrentMusicLevel(float level){
        currentMusicLevel=level;
        // Reapplies with factor 1, so setting a new music level also ends any box-open ducking
        // early.
        setMusicsLevel(1);
    }
    public static void setCurrentSoundLevel(float level){
        currentSoundLevel=level;
    }

    public static void setMusicsLevel(float level){
        // Tracks are null before init; a level set then is only stored and takes effect when a
        // track is started.
        if(menuMusic!=null){
            menuMusic.setVolume(DEFAULT_MENU_MUSIC_LEVEL * currentMusicLevel*level);
            singleMusic.setVolume(DEFAULT_SINGLE_MUSIC_LEVEL * currentMusicLevel*level);
            raceMusic.setVolume(DEFAULT_RACE_MUSIC_LEVEL * currentMusicLevel*level);
        }
    }
    public static void playBoxOpen(boolean play){
        if(play){
            // duck the music while the box sound plays, restore after 4 seconds
            setMusicsLevel(0.2f);
            // The handle is stored so that playBoxOpen(false) can cancel the restore before it
            // fires.
            fadeSoundTimer= Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    setMusicsLevel(1);
                }
            },4);
            boxOpen.play(1f*currentSoundLevel);
        }
        else {

            if(fadeSoundTimer!=null){
                fadeSoundTimer.cancel();
            }


            boxOpen.stop();
            // Restores full music level right away instead of waiting for the cancelled timer.
            setMusicsLevel(1);
        }
    }

    public static void playHitRedDot(int hitCount){
    }


    public static void playMenuMusic(){
        singleMusic.stop();
        raceMusic.stop();
        menuMusic.play();

        // Volume uses no ducking factor, so switching tracks also clears a ducked level.
        menuMusic.setVolume(DEFAULT_MENU_MUSIC_LEVEL*currentMusicLevel);
        menuMusic.setLooping(true);
    }
    public static void stopMenuMusic(){
        menuMusic.stop();
    }
    public static void playSingleMusic(){
        menuMusic.stop();
        raceMusic.stop();
        singleMusic.play();
        singleMusic.setVolume(DEFAULT_SINGLE_MUSIC_LEVEL*currentMusicLevel);
        singleMusic.setLooping(true);
    }
    public static void playRaceMusic(){
        singleMusic.stop();
        menuMusic.stop();
        raceMusic.play();
        raceMusic.setVolume(DEFAULT_RACE_MUSIC_LEVEL*currentMusicLevel);
        raceMusic.setLooping(true);
    }
}
