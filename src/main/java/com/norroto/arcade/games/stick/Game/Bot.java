/*
 * Plays the stick-bridge game as a computer opponent with its own Platform, Sticker and Hero,
 * built by init, which must run first. playBot picks a target stick length with random error and
 * polls the growing stick until it reaches it; checkStick then moves the hero and schedules the
 * next playBot after a random delay, so turns loop until stopBot sets stopped. playing keeps turns
 * from overlapping. retryCoeff shrinks the error after each failed crossing. Reaching a chosen
 * platform can switch the hero to superhero mode for a set time.
 */
package com.norroto.arcade.games.stick.Game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Timer;
import com.norroto.arcade.games.stick.my.Misc;

public class Bot {

	/**
	 * Runs when the stick stops. After the hero move it frees the bot for the next turn. A failed
	 * crossing puts the hero back and narrows the error: 1, then 0.8, then 0.64. A success resets
	 * it to 1.
	 */
	public Runnable checkStick=new Runnable() {
		@Override
		public void run() {

			hero.moveHero(new Runnable() {

				@Override
				public void run() {

					playing=false;

                    if(!hero.isHeroPassed){
                        hero.rePlatformHero();
                        retryCoeff*=0.8f;
                    }else {
                        retryCoeff=1;
                    }

					// The delay is random between 100 and 300+botStrength*3 milliseconds,
					// converted to seconds, so strength 50 allows up to 450 ms.
					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
                            if(!stopped)playBot();
						}
					},Misc.getRandomBetween(100,300+botStrength*3)/1000f);

				}
			},null);
		}
	};

	public Platform platform;
	public Hero hero;
	public Sticker stick;
	public boolean playing;

    /**
     * -1 means no platform triggers superhero mode.
     */
    private int platformToBecomeSuperHero;
	/**
	 * Counted in 0.1-second timer ticks.
	 */
	private int superHeroDuration;

	public int botStrength;
    private int previousBotStrength;
    private float crazyBotLevel;


    private float retryCoeff;

    private boolean stopped=false;

	public void init(Group parent,int strength,float heroWidth,int whichHero){

		crazyBotLevel=1;
        superHeroDuration=0;
        platformToBecomeSuperHero=-1;
        retryCoeff=1;

		playing=false;

		botStrength=strength;

        platform=new Platform(){
            @Override
            public void raceFinished(){
                botRaceFinished();
            }

            @Override
            public void platformPassed(){
                botPlatformPassed();

                // Strength 0 removes the random error from stickSize. The 0.1 s timer counts the
                // duration down, pausing while the hero is frozen, then restores strength and the
                // 500 speed and cancels itself.
                if(platform.currentPlatform.get()==platformToBecomeSuperHero){
                    hero.setHeroMoveSpeed(700);
                    hero.setSuperHero(true);
                    previousBotStrength=botStrength;
                    botStrength =0;

                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            if(superHeroDuration>0){
                                if(!hero.isHeroFreezed())superHeroDuration--;
                            }else{
                                botStrength =previousBotStrength;
                                hero.setHeroMoveSpeed(500);
                                hero.setSuperHero(false);
                                cancel();
                            }
                        }
                    },0.1f,0.1f);
                }

            }
        };

        platform.init(null);


        stick=new Sticker();
        stick.init(null,platform);

		hero=new Hero();
		hero.heroWidth =heroWidth;

		hero.setFrameSize(150, 150);
        hero.init(parent,platform,stick,false,false,whichHero,heroWidth);

		hero.setBot(true);
		hero.hero.setOffset(HeroInfos.heroOffsets[whichHero],0);
		hero.hero.setLoopFrames(0, 7);

	}

    public void setHeroToSuperHeroAtPlatform(int plat,float seconds){
        platformToBecomeSuperHero=plat;
        // E.g. 2.5 seconds becomes 25 ticks.
        superHeroDuration=(int)(10*seconds); // 10 timer calls per sec or 0.1f
    }

	public void setBotStrength(int s){
		botStrength =s;
	}

    public void createBotRacePlatforms(Platform aRaceFollower){

        platform.copyRacePlatforms(aRaceFollower);

    }

    public void setCrazyBotLevel(float l){
        crazyBotLevel=l;
    }

    public void botRaceFinished(){
    }

    public void botPlatformPassed(){
    }


    /**
     * stopped makes pending tasks quit: the stick timer stops the stick and the delayed playBot
     * call is skipped.
     */
    public void stopBot(){
        superHeroDuration = 0;
        playing=false;
        stopped=true;
        retryCoeff=1;
        platform.currentPlatform.set(0);
        platform.refreshRacePlatforms();

        hero.hero.stop();
        hero.resetHero();

        hero.resetHeroPosition();

    }

	public void playBot(){

        stopped=false;

		if(!playing) {

			playing=true;

            // crazyBotLevel scales the error range.
            int strength=(int)(botStrength*crazyBotLevel);

			// The base length is the gap from the standing platform's right edge to the target's
			// middle. The error is random(0,strength) minus strength/2, times gap/300, times
			// retryCoeff. E.g. gap 300, strength 40, random 30 gives 300+10 = 310.
			final float stickSize = (platform.platformInfos[platform.targetPlatformIndex].mid - platform.platformInfos[platform.standingPlatformIndex].right) +
                    (Misc.getRandomBetween(0,strength)-strength/2)*((platform.platformInfos[platform.targetPlatformIndex].mid - platform.platformInfos[platform.standingPlatformIndex].right)/300f) * retryCoeff;

			stick.startStick();

			// Polls about 60 times a second until the stick is at least stickSize.
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {

                    if(stopped){
                        if (stick != null) stick.stopStick(null);
                        cancel();
                    }else if (stick.stickSize >= stickSize) {
						cancel();
						stick.stopStick(checkStick);

					}

				}
			}, 0.016f, 0.016f);
		}
	}

}
