/*
 * Plays each sample the moment the owner's SoundPool reports it loaded.
 */
package com.jaldetec.opengraphcalculator_free.a;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
    private SoundManager owner = null;
    
    SoundLoadListener(SoundManager owner)
    {
        this.owner = owner;
    }
    
    public final void onLoadComplete(SoundPool snd, int idx, int status)
    {
        // Half volume on each side, priority 1, no repeat, normal rate.
        owner.soundPool.play(idx, 0.5f, 0.5f, 1, 0, 1.0f);
    }
}
