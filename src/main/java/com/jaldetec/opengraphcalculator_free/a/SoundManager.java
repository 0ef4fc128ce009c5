/*
 * Lazily created single instance that loads sound.mp3 from the app assets into a SoundPool on a
 * background timer 100 ms after creation; SoundLoadListener then plays it as soon as loading
 * completes, so each load also sounds once.
 */
package com.jaldetec.opengraphcalculator_free.a;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Timer;

public final class SoundManager 
{
    private static SoundManager  instance = null;
    private AssetManager assets = null;
    
    private SoundLoadTask loadTask = null;
    /**
     * A daemon timer, so its thread does not keep the process alive.
     */
    private Timer timer = new Timer(true);
    
    /**
     * Up to 10 simultaneous streams; package-private so SoundLoadListener can play through it.
     */
    SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
    
    private SoundManager(Activity activity) 
    {
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        assets = activity.getAssets();
        
        if(timer != null)
        {
            if(loadTask != null)
            {
                loadTask.cancel();
            }
            loadTask = new SoundLoadTask(this);
            timer.schedule(loadTask, 100);
        }
    }
    
    public static SoundManager getInstance(Activity activity)
    {
        if(instance == null)
        {
            // Only the first call's activity is used; later calls return the same instance
            // whatever activity they pass.
            instance = new SoundManager(activity);
        }
        return(instance);
    }
    
    public final void loadSound()
    {
        try 
        {
            AssetFileDescriptor desc = assets.openFd("sound.mp3");
            soundPool.load(desc, 1);
            // The pool keeps its own copy of the descriptor.
            desc.close();
        } 
        catch (IOException e) 
        {
            // A failure to open the asset is only printed, leaving nothing loaded or played.
            e.printStackTrace();
        }
    }
}
