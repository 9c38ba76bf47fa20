/*
 * Portrait screen for editing the stored nickname. onCreate loads preferences before filling the
 * text box from AppPrefs.nickname; doOkBtn writes the box's text under "pref_key_nickname" and
 * closes the screen.
 */
package com.braroro.andy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class SettingActivity extends Activity
{
    BraroroApplication app;
    
    boolean pending = false;
    
    static private String prefTitle = "Preference Settings";
    
    public void doOkBtn(View v) {
        String nickname = ((EditText)findViewById(R.id.nicknameEt)).getText().toString();
        // Only a truly empty entry falls back to "msafiri"; a name made of spaces is stored as
        // typed.
        if(nickname.length() == 0) {
            nickname = "msafiri";
        }
        AppPrefs.putString(app, "pref_key_nickname", nickname);
        finish();
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);   
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        app = BraroroApplication.getInstance();
        AppPrefs.loadPreferences(app);
        ((EditText)findViewById(R.id.nicknameEt)).setText(AppPrefs.nickname);
    }

    
}
