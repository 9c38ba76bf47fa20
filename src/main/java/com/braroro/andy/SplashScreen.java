/*
 * Shows the splash layout in portrait with no transition animation after loading preferences, and
 * starts a SplashThread for this activity. A touch-down wakes any thread waiting on that thread
 * object's monitor, so the splash can be cut short.
 */
package com.braroro.andy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

public class SplashScreen extends Activity {
    protected int _splashTime = 3000;
    private BraroroApplication app;

    private Thread splashThread;

    Context appContext;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        overridePendingTransition(0,0);
        app = BraroroApplication.getInstance();
        AppPrefs.loadPreferences(app);
        setContentView(R.layout.splash);  
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        
                
        appContext = getApplicationContext();
        splashThread = new SplashThread(this);
        splashThread.start();

    }
    
    /** A tap wakes the splash thread so the splash screen can be skipped */
    /* This is what does the skipping part */
    @Override 
    public boolean onTouchEvent(MotionEvent evt) 
    { 
        if(evt.getAction() == MotionEvent.ACTION_DOWN) 
        { 
            // notifyAll requires holding splashThread's monitor; calling it outside this block
            // would throw IllegalMonitorStateException.
            synchronized(splashThread)
            { 
                splashThread.notifyAll(); 
            } 
        } 
        // Every touch event is reported as consumed.
        return true; 
    }

}
