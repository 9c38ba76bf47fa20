/*
 * Builds its whole layout in code, with no layout resource: the about text, padded 24 pixels on
 * each side, placed inside a ScrollView so long text can be scrolled.
 */
package com.braroro.andy.matatumap;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braroro.andy.R;

/**
 * About screen of the route map.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView aboutView = new TextView(this);
		aboutView.setText(R.string.matatu_map_about);
		aboutView.setPadding(24, 24, 24, 24);
		// A ScrollView takes one direct child, so the text view is its only child.
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(aboutView);
		setContentView(scrollView);
	}
}
