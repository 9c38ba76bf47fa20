/*
 * Lets the user type a vehicle number and/or another vehicle code, normalises them, and opens
 * FeedActivity for that vehicle. onNextVehicle picks which code becomes the vehicle id, counts
 * matching local posts, and sends a server lookup through requestVehicleInfo. The nested receiver,
 * registered in onResume and removed in onPause, handles the VEHICLE_FOUND broadcast. On success
 * it opens the remote feed; on failure it offers to register the vehicle. The isRequesting flag
 * and the progress bar are shared between the request code and the receiver: the request sets them
 * and the receiver clears them.
 */
package com.braroro.andy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.braroro.andy.models.UserPostDao;

public class ChooseVehicleActivity extends Activity {

    String TAG = "ChooseVehicleActivity";
    EditText braroroCodeEt;
    EditText anyOtherCodeEt;
    String vehicleIdentification;
    String vehicleNumber;
    Button nextVehicleButton;
    BraroroApplication app;

    ProgressBar progressBar;

    VehicleFoundBroadcastReceiver vehicleFoundReceiver;

    public boolean isRequesting = false;



    public void showProgress() {

        progressBar.setVisibility(View.VISIBLE);

    }

    public void hideProgress() {

        progressBar.setVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_vehicle);

        // Keeps the screen in portrait, flipping with the sensor but never going to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        app = BraroroApplication.getInstance();

        braroroCodeEt = (EditText) findViewById(R.id.braroro_code_et);
        anyOtherCodeEt = (EditText) findViewById(R.id.anyOtherCodeEt);

        nextVehicleButton = (Button) findViewById(R.id.next_vehicle_btn);

        progressBar = (ProgressBar) findViewById(R.id.getVInfoPb);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    void requestVehicleInfo(Activity activity) {

        // With no connection the user only sees a toast, and isRequesting stays false so the next
        // tap can try again.
        if (!app.isNetworkAvailable()) {

            Toast.makeText(getApplicationContext(), "No Internet Connectivity",
                    Toast.LENGTH_LONG).show();
        } else {

            showProgress();

            // Set before the request starts so that repeated taps on the next button return early
            // until the receiver or onNextVehicle clears it.
            isRequesting = true;

            ApiRequest apiReq;

            String[] paramNames = {"v_id", "other_code"};
            // When only the other code was entered, onNextVehicle has already copied it into
            // vehicleNumber, so both parameters carry it. For example, inputs "" and "ab 12" send
            // v_id=AB12 and other_code=AB12.
            String[] paramVal = {vehicleNumber, vehicleIdentification};

            String url = "/api/vinfo";
            int requestType = R.id.api_type_get_vehicle_info;

            apiReq = new ApiRequest(url, activity, paramNames, paramVal, requestType, true );


            new ApiRequestTask(activity, "Requesting Vehicle Info...", false).execute(apiReq);

        }


    }

    @Override

    public void onResume() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.braroro.andy.VEHICLE_FOUND");

        // A new receiver is made on every resume and unregistered on every pause, so broadcasts
        // only reach the activity while it is in the foreground.
        vehicleFoundReceiver = new VehicleFoundBroadcastReceiver(this);
        registerReceiver(vehicleFoundReceiver, filter);

        super.onResume();

    }

    @Override

    public void onPause() {

        if (vehicleFoundReceiver != null) {

            unregisterReceiver(vehicleFoundReceiver);
            // Cleared so that onDestroy does not unregister the same receiver a second time.
            vehicleFoundReceiver = null;

        }

        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (vehicleFoundReceiver != null) {

            unregisterReceiver(vehicleFoundReceiver);

        }

        super.onDestroy();

    }



    public void onPrevVehicle(View view) {

        // display previous screen
        finish();

    }


    public void onNextVehicle(View view) {

        // display feeds for particular vehicle

        if (isRequesting) {
            // Ignores taps while a lookup is still running, so no duplicate requests are sent.
            return;
        }



        vehicleNumber = braroroCodeEt.getText().toString();
        vehicleIdentification = anyOtherCodeEt.getText().toString();

        // Both fields are checked before whitespace is removed. Input made only of spaces passes
        // this check but becomes empty below, and then the length test that follows does nothing.
        if (vehicleNumber.length() == 0 && vehicleIdentification.length() == 0) {
            braroroCodeEt.setError("Vehicle number is required to proceed");
            anyOtherCodeEt.setError("Vehicle identification is required to proceed");
        } else {

            // Removes every whitespace character and upper-cases the result, so "ab 12 c" becomes
            // "AB12C".
            vehicleNumber = vehicleNumber.replaceAll("\\s","");
            vehicleNumber = vehicleNumber.toUpperCase();

            vehicleIdentification = vehicleIdentification.replaceAll("\\s","");
            vehicleIdentification = vehicleIdentification.toUpperCase();


            if (vehicleNumber.length() > 0 || vehicleIdentification.length()> 0) {


                long eventCount = 0;

                if (vehicleNumber.length() > 0) {

                    // vehicle number should have precedence
                    app.setVehicleId(vehicleNumber);
                    // Counts stored posts whose VehicleId equals the id just set. Only this branch
                    // sets eventCount, so a lookup made with the other code alone always takes the
                    // server path.
                    eventCount = app.userPostDao.queryBuilder()
                            .where(UserPostDao.Properties.VehicleId.eq(app.vehicleId))
                            .count();
                }
                else {

                    // using vehicle identification instead
                    vehicleNumber = vehicleIdentification;
                    app.setVehicleId(vehicleNumber);

                }

                // Hides the soft keyboard before leaving this screen or showing a dialog.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                if (eventCount == 0) {

                    // check vehicle existence on server
                    requestVehicleInfo(this);

                }
                else {

                    // Local posts exist, so the feed opens at once with is_local true while the
                    // server check still runs. The progress bar and the flag are cleared here
                    // instead of waiting for the receiver.
                    requestVehicleInfo(this);

                    hideProgress();
                    isRequesting = false;

                    Intent intent = new Intent(this, FeedActivity.class);
                    intent.putExtra("k_code", vehicleNumber);
                    intent.putExtra("is_local", true);
                    startActivity(intent);


                }

            }


        }



    }


    public void onGlobalFeed(View view) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_local", true);
        startActivity(intent);

    }

    public static class VehicleFoundBroadcastReceiver extends BroadcastReceiver {

        /**
         * The activity whose progress bar, flag and vehicleNumber the receiver reads and updates.
         */
        final ChooseVehicleActivity activity;


        public VehicleFoundBroadcastReceiver(ChooseVehicleActivity activity) {
            super();
            this.activity = activity;

        }

        @Override

        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            boolean success = bundle.getBoolean("success");
            int broadcastType = bundle.getInt("braroro_broadcast");

            // Runs for every broadcast, success or not, so the next button works again.
            activity.hideProgress();
            activity.isRequesting = false;

            if (success) {

                switch (broadcastType) {
                    // Only broadcast type 1 is acted on; any other type only resets the progress
                    // bar and the flag.
                    case 1:
                        if (intent.getAction() != null && intent.getAction().equals("com.braroro.andy.VEHICLE_FOUND")) {
                            Intent newIntent = new Intent(activity, FeedActivity.class);
                            newIntent.putExtra("k_code", activity.vehicleNumber);
                            // Marks the feed as coming from the server, unlike the local feed
                            // started in onNextVehicle.
                            newIntent.putExtra("is_local", false);
                            activity.startActivity(newIntent);

                        }

                        break;
                    default:
                        break;
                }

            }

            else {

                switch (broadcastType) {
                    case 1:
                        String errorMessage = bundle.getString("error_msg");

                        // Uses the context handed to onReceive. Cancelling is disabled, so the
                        // user must choose Yes or No.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Unregistered Vehicle");
                        builder.setMessage("Do you want to register it?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new ChooseVehicleRegisterClickListener(this))
                                .setNegativeButton("No", new CancelVehicleClickListener(this));
                        builder.create().show();

                        break;
                    default:
                        break;
                }

                // Logs the error message for every failed broadcast, whatever its type.
                String errMsg = bundle.getString("error_msg");
                Log.e(activity.TAG, errMsg);

            }

        }
    }

}
