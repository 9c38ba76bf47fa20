/*
 * Settings screen built from the R.xml.settings preference resource, where taps on
 * "pref_confirm_phone" go to PhoneConfirmClickListener. doOkBtn stores the nickname field under
 * "pref_key_nickname", using "msafiri" when it is empty, and closes the screen; onConfPhoneBtn
 * only shows a waiting toast.
 */
package com.braroro.andy;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** App settings panel */

public class SettingsActivity extends PreferenceActivity {
    
    BraroroApplication app;
    
    boolean pending = false;
    
    static String prefTitle = "Preference Settings";
    
    public void doOkBtn(View v) {
        String nickname = ((EditText)findViewById(R.id.nicknameEt)).getText().toString();
        if(nickname.length() == 0) {
            nickname = "msafiri";
        }
        AppPrefs.putString(app, "pref_key_nickname", nickname);
        finish();
    }    
    
    public void onConfPhoneBtn(View v) {        
        Toast.makeText(this, "Confirming your phone number. Please wait..", Toast.LENGTH_LONG).show();
        return;
    }
    
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {       
        super.onCreate(savedInstanceState);
        app = BraroroApplication.getInstance();
        addPreferencesFromResource(R.xml.settings);
        // findPreference returns null when the key is absent from the resource, and the next line
        // would then throw.
        Preference button = findPreference("pref_confirm_phone");
        button.setOnPreferenceClickListener( new PhoneConfirmClickListener(this));  
    }
        
    
}
