/*
 * Hosts the navigation drawer and the main content container and shows a login screen on first
 * start. Drawer position 0 swaps in the global feed fragment, and positions 1 to 5 each start
 * another activity. userSkippedLogin is set when the user presses back outside the drawer and is
 * kept in the saved state, so a recreated activity does not push the login fragment again. Results
 * from started activities go to the login fragment, and like clicks from the feed layout go to the
 * feed fragment.
 */
package com.braroro.andy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.braroro.andy.frags.GlobalFeedFragment;
import com.braroro.andy.frags.LoginFragment;
import com.braroro.andy.frags.NavigationCallback;
import com.braroro.andy.frags.NavigationDrawerFragment;
import com.braroro.andy.matatumap.MatatuMapActivity;

/**
 * Main activity to manage navigation
 * 
 */
public class MainActivity extends ActionBarActivity implements NavigationCallback {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment drawerFragment;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence title;
	private boolean resumed = false;
	private boolean userSkippedLogin = false;

	/**
	 * Set only when drawer position 0 is chosen; onLikeClicked relies on it.
	 */
	GlobalFeedFragment feedFragment;

	@Override
	public void onNavigationItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// 0 shows the feed in place. 1 to 5 open vehicle choice, SafiriSalama, the map, settings
		// and the intro. Any other position only logs.
		switch (position) {
		case 0: {
			feedFragment = GlobalFeedFragment.newInstance();

			transaction.replace(R.id.container, feedFragment, "FEED_FRAG").commit();
			break;
		}
		case 1: {

			Intent intent = new Intent(this, ChooseVehicleActivity.class);
			startActivity(intent);

			break;

		}
		case 2: {

			Intent intent = new Intent(this, SafiriSalamaActivity.class);
			startActivity(intent);

			break;

		}
		case 3: {

			Intent intent = new Intent(this, MatatuMapActivity.class);
			startActivity(intent);

			break;

		}
		case 4: {

			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);

			break;

		}
		case 5: {

			Intent intent = new Intent(this, KijichAppIntroActivity.class);
			startActivity(intent);
			break;

		}
		default: {

			Log.d("MainActivity", "Replacing fragment with PlaceHolderFragment");
			break;
		}
		}

	}

	@Override
	protected void onResumeFragments() {

		super.onResumeFragments();
	}

	@SuppressWarnings("deprecation")
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// The app name is the title and the saved screen title is the subtitle.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("MyRide");
		actionBar.setSubtitle(title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The sign-in resolution is started from this activity, so its result is handed on here.
		Fragment login = getSupportFragmentManager().findFragmentByTag("LOGIN_FRAG");
		// Forwarded only while the login fragment is still attached under its tag.
		if (login != null) login.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only when the drawer is closed does it count as
		// skipping login and go on to the default back handling.
		if (drawerFragment.isDrawerOpen()) {
			DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			drawerLayout.closeDrawers();
		}
		else {
			userSkippedLogin = true;
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the check below, so a recreated activity does not add a second login
		// fragment.
		if (savedInstanceState != null) {
			userSkippedLogin = savedInstanceState.getBoolean("user_skipped_login");
		}
		setContentView(R.layout.activity_main);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		title = "Kenya";
		// Set up the drawer.
		drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		if (!userSkippedLogin) {
			// Added to the back stack, so a back press removes the login screen and shows the
			// content behind it.
			getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment(), "LOGIN_FRAG").addToBackStack(null).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!drawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main_menu, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onLikeClicked(View view) {

		// Passes the view to the feed fragment; this needs drawer position 0 to have been chosen
		// first.
		feedFragment.onLikeClicked(view);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Log.d("MainActivity", "onOptionsItemSelected: action: " + id);
		// Share opens the system chooser and reaches the final return true. About returns early,
		// and other items go to the default handling.
		if (id == R.id.menu_share) {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			shareIntent.setType("text/plain");
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "KijichApp");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on KijichApp if you have a minute. share.example/app");
			startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
		}
		else if (id == R.id.menu_about) {
			Intent intent = new Intent(this, KijichAppIntroActivity.class);
			startActivity(intent);
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save whether the login process was cancelled by user
		outState.putBoolean("user_skipped_login", userSkippedLogin);
	}

	public void onWritePost(View view) {

		Intent intent = new Intent(this, DoReportActivity.class);
		BraroroApplication app = BraroroApplication.getInstance();
		// vehicleId is cleared to an empty string before writing a post from here, so the post is
		// not tied to any vehicle chosen earlier.
		app.vehicleId = "";
		startActivity(intent);
	}
}
