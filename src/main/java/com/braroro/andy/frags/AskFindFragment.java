/*
 * Lets the user pick a stop from autocomplete suggestions and passes the choice to the host
 * activity. onAttach binds the activity as the SearchCallback. onCreateView wires the find-me
 * button to onGotoFindLocation and the go button to onGotoLocation. The first time the page
 * becomes visible with app.stops loaded, setUserVisibleHint turns each stop into a "name - id"
 * label and gives the labels to the field's adapter. Picking a suggestion stores the label and its
 * index, which the go button then forwards.
 */
package com.braroro.andy.frags;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;
import com.braroro.andy.models.BStopLoc;

import java.util.ArrayList;
import java.util.Arrays;

public class AskFindFragment extends Fragment {
	
	AutoCompleteTextView stopsView;
	
	public static String TAG = "AskFindFragment";
			
	private BraroroApplication app;
	
	AssetManager assets = null;
	ActionBar actionBar;
	FragmentActivity activity = null;
	
	ArrayAdapter stopsAdapter;
	SearchCallback listener;
	/**
	 * Null until a suggestion is picked, and the go button sends nothing while it is null. After a
	 * pick it keeps that label even if the text is later edited.
	 */
	String selectedStop = null;
	/**
	 * Index of the picked label in stopNames, and so in stops, since labels are built in list
	 * order.
	 */
	int selectedIndex = -1;
	
	/**
	 * Null means labels are not built yet, so setUserVisibleHint retries on the next visible call
	 * until app.stops is available.
	 */
	String[] stopNames = null;
	ArrayList stops;
	Bundle savedState;
	
	TextView findMeButton;
	TextView goButton;
	
	@Override
	public void onResume(){
		super.onResume();
		Log.d(TAG,"Resuming...");
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle state){
		
		activity = getActivity();
		app = BraroroApplication.getInstance();
		actionBar = ((ActionBarActivity)activity).getSupportActionBar();
		
		actionBar.setTitle("Station search");
		assets = getActivity().getAssets();
		

		View rootView = inflater.inflate(R.layout.fragment_ask,container,false);

		findMeButton = (TextView)rootView.findViewById(R.id.findMeBtn);
		findMeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				listener.onGotoFindLocation();
				
			}
		});
		
		goButton = (TextView)rootView.findViewById(R.id.goBtn);
		goButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Log.d(TAG,"GoBtn Clicked. valid? "+selectedStop);
				
				if(selectedStop != null){
					listener.onGotoLocation(selectedStop,selectedIndex);
				}
				
			}
		});
		
		stopsView = (AutoCompleteTextView)rootView.findViewById(R.id.stopsActv);
		stopsView.setOnItemClickListener(new OnItemClickListener(){
			// Example: with stopNames ["A - 1", "B - 2", "C - 3"] and typing that leaves only "C -
			// 3" at position 0, indexOf returns 2.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts within the filtered suggestions, so the index is looked up
				// in stopNames.
				selectedIndex = Arrays.asList(stopNames).indexOf(parent.getItemAtPosition(position));
				selectedStop = (String)parent.getItemAtPosition(position);
				Log.d(TAG,"Choice clicked: "+position+" : "+selectedStop);
				
			}
			
		});
		
		// May still be null here when map data is not processed yet, and setUserVisibleHint reads
		// app.stops again.
		stops = app.stops;
		return rootView;
	}
	
	@Override
	public void onAttach(Activity act){
		super.onAttach(act);
		try{
			// Casting at attach makes a host without SearchCallback fail at once with the rethrown
			// message, rather than on a button click.
			listener = (SearchCallback)act;	
		}catch(ClassCastException c){
			throw new ClassCastException(act.toString()+ " must implement OnGotoLocationListener");
		}
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			
			// Once built, the labels are not rebuilt, so later changes to app.stops do not reach
			// the suggestions.
			if(stopNames == null){//do this only once..
				stops = app.stops;
				if(stops !=null){
					stopNames = new String[stops.size()];
					for(int i = 0; i < stops.size();i++){
						BStopLoc sl = (BStopLoc)stops.get(i);
						// Example: stopName "Central" with stopId 12 gives "Central - 12". This
						// whole label, not the bare name, is what goes to onGotoLocation.
						stopNames[i] = sl.stopName+" - "+sl.stopId;
					}
					
					Log.d(TAG,"last stop: "+stopNames[stopNames.length-1]);
					
					stopsAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_list_item_1,stopNames); 
					stopsView.setAdapter(stopsAdapter);
					
				}else{
					// The toast shows on each visible call until stops arrive, since stopNames
					// stays null.
					Toast.makeText(activity,"Still processing map data. Wait a few seconds before searching...",Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
