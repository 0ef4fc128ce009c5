/*
 * Timer task that asks its SoundManager to load the sound when the timer fires, on the timer's
 * thread.
 */
package com.jaldetec.opengraphcalculator_free.a;

import java.util.TimerTask;

final class SoundLoadTask extends TimerTask
{
    private SoundManager owner = null;
    
    SoundLoadTask(SoundManager owner)
    {
        this.owner = owner;
    }
    
    public final void run()
    {
        owner.loadSound();
    }
}
