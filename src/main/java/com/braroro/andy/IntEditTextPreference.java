/*
 * Stores an edit-text preference's value as an int in the preferences, while the text dialog still
 * reads and writes it as a string.
 */
package com.braroro.andy;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class IntEditTextPreference extends EditTextPreference {
	   public IntEditTextPreference(Context context) {
	    super(context);
	   }

	   public IntEditTextPreference(Context context, AttributeSet attrs) {
	    super(context, attrs);
	   }

	   public IntEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	   }

	   @Override
	   protected String getPersistedString(String defaultReturnValue) {
	    // defaultReturnValue is ignored: an unset preference is read as -1 and shown as "-1".
	    return String.valueOf(getPersistedInt(-1));
	   }

	   @Override
	   protected boolean persistString(String value) {
	    // Integer.valueOf throws NumberFormatException for empty or non-numeric text, or for a
	    // value outside the int range, so such input is never persisted.
	    return persistInt(Integer.valueOf(value));
	   }
}
