/*
 * Collects details of a vehicle and sends them to the server to register it, with both codes
 * filled in from the launching intent. doRegister checks the fields, shows errors on the fields
 * that fail, and starts one request at a time while the registering flag is set. onRegisterResult
 * clears the flag, shows the server's message and closes the screen only on success.
 */
package com.braroro.andy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braroro.andy.responses.RegisterVehicleResponse;

public class RegisterVehicleActivity extends Activity {

	private Context context;

	BraroroApplication app;

	private EditText kCodeField;

	private EditText matatuNameField;
	private EditText otherCodeField;
	private EditText ownerField;
	private EditText driverField;
	private EditText crewField;
	private EditText insCoField;
	private EditText insExpDateField;
	private EditText roadField;
	private EditText fromField;
	private EditText toField;
	private EditText routeNrField;
	private String logTag = "RegisterVehicle";

	private LinearLayout detailsLayout;
	/**
	 * True from when a request starts until onRegisterResult runs, so repeat presses do not send a
	 * second request.
	 */
	public boolean registering = false;

	/**
	 * handles the server's response to the vehicle registration request
	 * 
	 * @param jsonStr
	 */
	public void onRegisterResult(String jsonStr) {
		registering = false;
		RegisterVehicleResponse response = new RegisterVehicleResponse(jsonStr);
		if (response.success) {

			Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
			finish();
		}
		else {

			Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();

		}
	}

	public void doRegister(View view) {
		if (!registering) {
			String kCode = kCodeField.getText().toString();
			String oCode = otherCodeField.getText().toString();
			String vname = matatuNameField.getText().toString();
			String owner = ownerField.getText().toString();
			String driver = driverField.getText().toString();
			String crew = crewField.getText().toString();
			String insCo = insCoField.getText().toString();
			String insExpDate = insExpDateField.getText().toString();
			String rd = roadField.getText().toString();
			String from = fromField.getText().toString();
			String to = toField.getText().toString();
			String routeNr = routeNrField.getText().toString();

			// valid stays true only when the input passes every check; each failed check sets it
			// false.
			boolean valid = true;
			// A non-empty code shorter than 5 characters is rejected; an empty code is handled by
			// the next check. For example "AB12" fails, while "" passes here.
			if (kCode.length() < 5 && kCode.length() > 0) {
				kCodeField.setError("Braroro Code must have at least 5 characters.");
				valid = false;
			}

			// At least one of the two codes must be given; for example, k_code "" with o_code "X1"
			// is accepted.
			if (kCode.length() == 0 && oCode.length() == 0) {
				kCodeField.setError("You need either plate code or other code or both");
				otherCodeField.setError("You need either plate code or other code or both");
				valid = false;
			}

			if (rd.length() == 0) {
				roadField.setError("You must enter the road name");
				valid = false;
			}

			// Without a route number, origin and destination are required.
			if (routeNr.length() == 0) {// in this case, destination and origin
										// fields are mandatory
				if (rd.length() == 0) {
					roadField.setError("Road is needed");
				}
				if (to.length() == 0) {
					toField.setError("Destitantion is needed if you do not enter route number");
					valid = false;
				}
				if (from.length() == 0) {
					fromField.setError("Origin is needed if you do not enter route number");
					valid = false;
				}
			}

			if (valid) {
				// With valid input but no network, only a message is shown and registering stays
				// false, so the user can try again.
				if (!app.isNetworkAvailable()) {
					Toast.makeText(this.getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_LONG).show();
				}
				else if (valid) {
					registering = true;
					// Both arrays hold twelve entries in the same order, so each value is sent
					// under the name at the same position.
					ApiRequest request = new ApiRequest("/api/" + "doRegisterVehicle", this,
							new String[] { "k_code", "o_code", "v_name", "owner", "driver", "crew", "ins_co", "ins_exp_date", "route_rd", "route_from", "route_to", "route_nr" },
							new String[] { kCode, oCode, vname, owner, driver, crew, insCo, insExpDate, rd, from, to, routeNr }, R.id.api_type_do_register_vehicle, true);
					ApiRequestTask task = new ApiRequestTask(this, "Registering this vehicle ...", true);
					task.execute(new ApiRequest[] { request });
				}

			}

		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_vehicle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		context = this.getApplicationContext();
		app = BraroroApplication.getInstance();

		kCodeField = (EditText) findViewById(R.id.kCodeEt);
		otherCodeField = (EditText) findViewById(R.id.otherCodeEt);
		matatuNameField = (EditText) findViewById(R.id.matatuNameEt);
		ownerField = (EditText) findViewById(R.id.ownerEt);
		driverField = (EditText) findViewById(R.id.driverEt);
		crewField = (EditText) findViewById(R.id.crewEt);
		insCoField = (EditText) findViewById(R.id.insCoEt);
		insExpDateField = (EditText) findViewById(R.id.insExpDateEt);
		roadField = (EditText) findViewById(R.id.roadEt);
		fromField = (EditText) findViewById(R.id.fromEt);
		toField = (EditText) findViewById(R.id.toEt);
		routeNrField = (EditText) findViewById(R.id.routeNrEt);

		detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);

		// The launching intent must carry extras; getExtras returns null without them and the
		// getString calls below would then throw.
		final Bundle bundle = this.getIntent().getExtras();

		String kCode = bundle.getString("k_code");
		String oCode = bundle.getString("o_code");

		kCodeField.setText(kCode);
		otherCodeField.setText(oCode);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
