/*
 * Runs a queue of Runnables one after another, posting each with Gdx.app.postRunnable from a Timer
 * task that polls every 0.05 s. Each action must end by calling currentInitFinished, which reports
 * progress through onStep and frees the next action; one that never calls it stalls the queue.
 * After the last action the list is cleared, the timer cancelled and onFinish called once.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

public class Loader {
    
    
    private boolean finished;
    private int actionCounter;
    private boolean actionInProgress;
    private ArrayList<Runnable> actions;
    private Timer.Task actionTimer;
    
    public Loader()
    {
        actions = new ArrayList<Runnable>();
    }
    
    public void addAction( Runnable action )
    {
        actions.add(action);
    }
    
    public void startLoading()
    {
        finished = false;
        actionCounter = 0;
        actionInProgress = false;
        
        // runs the queued actions one at a time on the render thread
        actionTimer = Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                if( !actionInProgress )
                {
                    if( actionCounter < actions.size() )
                    {                        
                        actionInProgress = true;
                        Gdx.app.postRunnable(actions.get(actionCounter++));
                    }
                    else
                    {                        
                        if( !finished )
                        {
                            finished = true;
                            actions.clear();
                            actionTimer.cancel();
                            onFinish();
                        }
                    }
                }
            }
            
        }, 0.05f, 0.05f);
    }
    
    public void currentInitFinished()
    {
        // actionCounter was already advanced when the action was posted, so finishing the first of
        // four actions reports onStep(1, 4).
        onStep(actionCounter, actions.size());
        actionInProgress = false;
    }
    
    public void onStep( int step, int max )
    {
        
    }
    
    public void onFinish()
    {
        
    }
}
