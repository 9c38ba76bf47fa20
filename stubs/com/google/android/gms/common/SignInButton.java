/*
 * Plain stand-in for Google Play services' sign-in button
 * (com.google.android.gms.common.SignInButton), which cannot be had here. It is an ordinary
 * button labelled "Sign in"; the app sets its click listener as on any view.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public final class SignInButton extends Button {
    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getText() == null || getText().length() == 0) {
            setText("Sign in");
        }
    }
}
