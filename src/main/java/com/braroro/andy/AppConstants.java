/*
 * Holds app-wide values: a version string, an interval, four category names and three drawable
 * ids.
 */
package com.braroro.andy;

public class AppConstants {
	public static String version = "1";
	public static int interval = 600;
	public static final String[] categories = { "Quick", "Internet", "MPesa",
		"Groups" };

	public static final int[] iconIds = { R.drawable.circle_social,
			R.drawable.circle_important, R.drawable.circle_serious, };
	
}
