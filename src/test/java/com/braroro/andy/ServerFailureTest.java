/*
 * Runs the app against a local HTTP server on the port of the app's server_url that answers every
 * path with an HTML page, then against nothing once that server is stopped. With the HTML answer,
 * a pull-to-refresh on the global feed must end with the spinner off and the list empty. With no
 * server, searching a plate must show the same Unregistered Vehicle dialog as an unknown plate.
 */
package com.braroro.andy;

import static com.braroro.andy.TestSupport.refreshListener;
import static com.braroro.andy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.braroro.andy.frags.GlobalFeedFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** A server that answers with something other than the app's JSON, then no server at all. */
@RunWith(RobolectricTestRunner.class)
public class ServerFailureTest {

	@Test
	public void malformedAnswersEndTheRefreshAndAnUnreachableServerMeansUnregistered() throws Exception {
		BraroroApplication app = BraroroApplication.getInstance();
		// Written before MainActivity is built, so the activity reads first_use as false when it
		// starts.
		AppPrefs.putBoolean(app, "first_use", false);
		int port = Uri.parse(app.getString(R.string.server_url)).getPort();
		// Bound to the loopback address at the port from server_url, so the app's own requests
		// reach this handler; a backlog of 0 makes HttpServer use the system default.
		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		broken.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] page = "<html>Service busy</html>".getBytes("UTF-8");
				ex.sendResponseHeaders(200, page.length);
				ex.getResponseBody().write(page);
				ex.close();
			}
		});
		broken.start();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			GlobalFeedFragment feed = (GlobalFeedFragment) main.getSupportFragmentManager().findFragmentByTag("FEED_FRAG");
			final SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.getView().findViewById(R.id.swipe_container);
			// The spinner is turned on and the listener called directly, as a pull gesture would
			// do; the wait then shows that an answer that is not JSON still turns the spinner off.
			swipe.setRefreshing(true);
			refreshListener(swipe).onRefresh();
			waitFor(() -> !swipe.isRefreshing());
			assertEquals(0, ((ListView) feed.getView().findViewById(R.id.mainFeedLv)).getAdapter().getCount());
		} finally {
			// Stopped in finally so that the port is freed even when an assertion fails, and so
			// that the search below finds no server.
			broken.stop(0);
		}

		ChooseVehicleActivity choose = Robolectric.buildActivity(ChooseVehicleActivity.class).setup().get();
		VehicleJobsTest.type(choose, R.id.braroro_code_et, "KDA100Q");
		choose.findViewById(R.id.next_vehicle_btn).performClick();
		waitFor(VehicleJobsTest.dialogShown());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With nothing listening, the lookup ends in the same dialog title as for a plate the
		// server does not know.
		assertEquals("Unregistered Vehicle", shadowOf(dialog).getTitle());
	}
}
