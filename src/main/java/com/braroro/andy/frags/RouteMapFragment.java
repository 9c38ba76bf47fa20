/*
 * Loads a transit feed from gzip-compressed CSV assets and draws it on a Google map: stops,
 * routes, trips, stop times and shape points. onCreateView builds the map and empty lists, then
 * onActivityCreated starts a loader thread that fills them through the load methods. A map tap or
 * stop choice goes through selectStop, which sets selectedStop. A route choice then runs
 * loadStopTimesForTrip and showShapesForTrip to fill routeStopTimes and routeShapes, and
 * drawRouteOnMap paints those two lists. The selected stop or route feeds the share action, the
 * stop alarm toggle passed to the host activity, and a dialog listing routes through the stop.
 */
package com.braroro.andy.frags;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;
import com.braroro.andy.adapter.RouteListAdapter;
import com.braroro.andy.models.BStopLoc;
import com.braroro.andy.models.Route;
import com.braroro.andy.models.Shape;
import com.braroro.andy.models.StopTime;
import com.braroro.andy.models.Trip;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The host activity must implement RouteMapCallback (checked in onAttach). The feed lists are null
 * until onCreateView runs.
 */
public class RouteMapFragment extends Fragment {
    
    private ArrayList pendingItems = new ArrayList();
    ArrayList routeNames;
    ArrayList<BStopLoc> stops;
    ArrayList<Route> routes;
    ArrayList<StopTime> stopTimes;
    ArrayList<Trip> trips;
    ArrayList<Shape> shapes;
    
    /**
     * Working lists for the chosen trip. They are cleared and refilled on each selection, then
     * read by drawRouteOnMap.
     */
    ArrayList<StopTime> routeStopTimes = new ArrayList<StopTime>();
    ArrayList<Shape> routeShapes = new ArrayList<Shape>();
    /**
     * Stays null when the MapView gives no map. The selector and draw methods then have nothing to
     * draw on.
     */
    GoogleMap map = null;
    String locationProvider = "network";
    RouteMapCallback geoFenceListener;
    
    FragmentActivity activity = null;
    LocationManager locationManager = null;
    LocationListener locationListener = null;
    
    protected int aboutTimeoutMs = 10000;

    BraroroApplication app;
    
    /**
     * Indexed in step with routeTrips: loadStopTimesForTrip reads both lists at the same index.
     */
    ArrayList<Route> filteredRoutes;
    
    TextView aboutView;

    //------------------------------------------------------------------------------load static data
    int findStopIndex(String stopId){
        // Linear scan by stopId. When nothing matches it returns 0, so callers get the first stop
        // rather than an error.
        for(int i = 0; i < stops.size(); i++){
            BStopLoc stop = stops.get(i);
            if(stop.stopId.equals(stopId))
                return i;
        }

        return 0;
    }
    
    /**
     * Unlike findStopIndex, a miss gives -1. The loop only leaves early on a match, so i equals
     * trips.size() exactly when nothing matched.
     */
    int findTripIndex(String tripId){
        int i = 0;
        for( ; i < trips.size(); i++){
            Trip trip = trips.get(i);
            if(trip.tripId.equals(tripId))
                return i;
        }

        return i == trips.size() ? -1 : i;
    }
    
    /**
     * Each data row becomes one BStopLoc appended to stops; the file's first line is taken as a
     * header and skipped. The logged count includes that header, so a header plus 3 rows logs 4.
     */
    void  loadStops(){
        InputStream is = null;
        BufferedReader reader = null;

        int count = 0;

        try {

            is = assets.open("stops.dat");
            // The asset is gzip-compressed, so it is inflated before being read line by line with
            // the platform default charset.
            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new GZIPInputStream(is))));

            String line = null;
            while((line = reader.readLine()) != null) {
                // count is still 0 only on the first line, which is how the header is skipped
                // without a separate read.
                if(count == 0){
                    count++;
                    continue;
                }

                // A plain comma split: column 0 is the stop id, 2 the name, 4 latitude and 5
                // longitude. Columns 1 and 3 are not read.
                String[] entry = line.split(",");
                final String id = entry[0];
                final String name = entry[2];
                final double lat = Double.valueOf(entry[4]);
                final double lon = Double.valueOf(entry[5]);


                BStopLoc sl = new BStopLoc(id, name, lat, lon);
                stops.add(sl);
                
                count++;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // Closing the reader also ends the GZIPInputStream and its Inflater; the asset stream
            // is closed as well, for when the reader was never made.
            if(is != null){
                try {
                    if(reader != null)
                        reader.close();
                    is.close();
                } catch (IOException ignore) {}
            }
        }

        // An IOException part way through is only printed, so stops keeps whatever rows were read
        // before it.
        Log.d(TAG, "Retrieved stops: " + count);
    }

    /**
     * Same gzip CSV pattern as loadStops, filling trips. Columns 0, 2, 3, 5 and 6 map to trip id,
     * route id, service id, shape id and head sign.
     */
    void  loadTrips(){
        InputStream is = null;
        BufferedReader reader = null;

        int count = 0;

        try {

            is = assets.open("trips.dat");
            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new GZIPInputStream(is))));

            String line = null;
            while((line = reader.readLine()) != null) {
                if(count == 0){
                    count++;
                    continue;
                }

                String[] entry = line.split(",");
                
                final String tripId = entry[0];
                final String routeId = entry[2];
                final String serviceId = entry[3];
                final String shapeId = entry[5];
                final String headSign = entry[6];

                Trip trip = new Trip(tripId, routeId, serviceId,  shapeId, headSign);
                trips.add(trip);
                
                count++;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // The streams are closed only if the asset was opened; the reader is closed first
            // because it wraps the asset stream.
            if(is != null){
                try {
                    if(reader != null)
                        reader.close();
                    is.close();
                } catch (IOException ignore) {}
            }
        }

        Log.d(TAG, "Retrieved Route Trips: " + count);
    }

    /**
     * Fills stopTimes in file order. loadStopTimesForTrip later depends on that order, since it
     * uses drops in sequence number to split one trip's rows into runs.
     */
    void  loadStopTimes(){
        InputStream is = null;
        BufferedReader reader = null;

        int count = 0;

        try {

            is = assets.open("stop_times.dat");
            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new GZIPInputStream(is))));

            String line = null;
            while((line = reader.readLine()) != null) {
                if(count == 0){
                    count++;
                    continue;
                }

                String[] entry = line.split(",");

                final String tripId = entry[0];
                final String arr_time = entry[1];
                final String dep_time = entry[2];
                final String stopId = entry[3];
                // Integer.parseInt throws NumberFormatException on a non-numeric sequence, and
                // that is not an IOException, so it is not caught here.
                final int seq = Integer.parseInt(entry[4]);


                StopTime stopTime = new StopTime(tripId, arr_time, dep_time,  stopId, seq);
                stopTimes.add(stopTime);
                
                count++;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if(is != null){
                try {
                    if(reader != null)
                        reader.close();
                    is.close();
                } catch (IOException ignore) {}
            }
        }

        Log.d(TAG, "Retrieved routes: " + count);
    }

    /**
     * Fills shapes. Unlike the other loaders it skips the header with a separate readLine, so
     * count holds only data rows.
     */
    void  loadShapes(){
        InputStream is = null;
        BufferedReader reader = null;

        int count = 0;

        try {

            is = assets.open("shapes.dat");
            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new GZIPInputStream(is))));

            String line = null;
            reader.readLine();
            while((line = reader.readLine()) != null) {

                String[] entry = line.split(",");
                // Rows with fewer than four fields, such as a blank trailing line, are passed over
                // instead of failing on an index.
                if(entry.length < 4)
                    continue;

                final String shapeId = entry[0];
                final double lat = Double.parseDouble(entry[1]);
                final double lon = Double.parseDouble(entry[2]);
                final int seq = Integer.parseInt(entry[3]);


                Shape shape = new Shape(shapeId, lat, lon, seq);
                shapes.add(shape);

                count++;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if(is != null){
                try {
                    if(reader != null)
                        reader.close();
                    is.close();
                } catch (IOException ignore) {}
            }
        }

        Log.d(TAG, "Retrieved Route Trips: " + count);
    }

    /**
     * Fills routes from columns 0, 2, 3 and 4 as id, short name, long name and description; the
     * header is skipped by the count check.
     */
    void loadRoutes(){
        InputStream is = null;
        BufferedReader reader = null;

        int count = 0;

        try {

            is = assets.open("routes.dat");
            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new GZIPInputStream(is))));

            String line = null;
            while((line = reader.readLine()) != null) {
                if(count == 0){
                    count++;
                    continue;
                }

                String[] entry = line.split(",");
                final String id = entry[0];
                final String shortName = entry[2];
                final String longName = entry[3];
                final String description = entry[4];


                Route r = new Route(id, shortName, longName, description);
                routes.add(r);
                
                count++;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if(is != null){
                try {
                    if(reader != null)
                        reader.close();
                    is.close();
                } catch (IOException ignore) {}
            }
        }

        Log.d(TAG, "Retrieved routes: " + count);
    }
//------------------------------------------------------
    //selectors
    
    public void selectStop(String stopId){
        
        // A non-empty stopId clears the map, marks that stop and makes it the selection. An empty
        // stopId recentres on the device location instead. Either way the camera ends at zoom 13
        // if a position is known.
        LatLng currLocation = null;
        
        if(stopId.length() > 0){
            map.clear();
            BStopLoc stop = stops.get(findStopIndex(stopId));
            map.addMarker(new MarkerOptions()
                    .position(new LatLng( stop.latitude, stop.longitude))
                    .title(stop.stopName)
                    .icon(BitmapDescriptorFactory.defaultMarker(210.0f)))
                    .showInfoWindow();
            
            // Choosing a stop drops any chosen route, so sharing then describes the stop.
            selectedStop = stop;
            selectedRoute = null;
            currLocation = new LatLng(stop.latitude, stop.longitude);
        }
        else{
            // getMyLocation is null until the map has a fix, which is why the rider is told to
            // enable location.
            Location loc = map.getMyLocation();
            if(loc != null)
                currLocation = new LatLng(loc.getLatitude(), loc.getLongitude()); 
            else
                Toast.makeText(activity, "Location is disabled on this device. Please enable then try again.", Toast.LENGTH_LONG).show();
        }
        if(currLocation != null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(currLocation, 13.0f));

    }
    
    //-----------------------------------------------------------
    
    void loadStopTimesForTrip(int routeTripIndex){

        // routeTripIndex indexes routeTrips and filteredRoutes alike. selectedStop must already be
        // set, since it is read below.
        Trip trip = routeTrips.get(routeTripIndex);
        
        String tripId = trip.tripId;
        selectedRoute = filteredRoutes.get(routeTripIndex);

        routeStopTimes.clear();
        int curr = 0;
        boolean tripContainsStop = false;

        // Example: the trip's rows have sequences 1,2,3,1,2 and the selected stop is at sequence 2
        // of the first run. At the second 1 the drop is seen with tripContainsStop true, so the
        // loop stops with 1,2,3 kept. Had the stop been absent from the first run, the list would
        // be cleared and the second run collected.
        for(int j = 0; j < stopTimes.size(); j++){
            StopTime time = stopTimes.get(j);
            if(time.tripId.equals(tripId)){
                // a drop in sequence starts a new run of the trip; keep the run that passes the selected stop
                if(curr > 0 && time.sequence <  routeStopTimes.get(curr - 1).sequence){
                    if(tripContainsStop)
                        break;
                    else{
                        routeStopTimes.clear();
                        curr = 0;
                    }
                }
                // The check happens after the drop test, so a stop matching the first row of a new
                // run counts for that new run.
                if(time.stopId.equals(selectedStop.stopId))
                    tripContainsStop = true;
                routeStopTimes.add(time);
                curr++;
            }
        }

    }

    /**
     * Gathers the trip's shape points in file order, without sorting by their sequence numbers.
     */
    void showShapesForTrip(int routeTripIndex){
        Trip trip = routeTrips.get(routeTripIndex);
        String tripShape = trip.shapeId;
        routeShapes.clear();
        boolean foundShape = false;
        
        for(int i = 0; i < shapes.size(); i++){
            Shape shape = shapes.get(i);
            // Points for one shape id are taken to sit together: once a match has been seen, the
            // first non-matching row ends the scan. Later rows with the same id are not collected.
            if( shape.shapeId.equals(tripShape)) {
                foundShape = true;
                routeShapes.add(shape);
            }
            else if(foundShape)
                break;
        }

    }
    //-----------------------------------------------------
 
    Route selectedRoute = null;
    /**
     * Set by selectStop. It is read by the share action, the alarm toggle, the routes dialog and
     * loadStopTimesForTrip.
     */
    BStopLoc selectedStop = null;
    
    ArrayList<Trip> routeTrips;
    
    public static String TAG = "RouteMapFragment";

    /**
     * Mirrors only the toggles made here; it is not read back from the host's alarm.
     */
    boolean alarmSet = false;


    ActionBar actionBar;
    /**
     * Kept from onCreate because MapView.onCreate needs the bundle later, in onCreateView.
     */
    Bundle savedState;
    MapView mapView;
    AssetManager assets = null;

    /**
     * The host must be an ActionBarActivity or the cast throws. The map is set up before the feed
     * lists are created. The lists exist before onActivityCreated starts the loader, so the loader
     * never sees null lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        app = BraroroApplication.getInstance();
        actionBar = ((ActionBarActivity) activity).getSupportActionBar();
        assets = getActivity().getAssets(); 
        View rootView = inflater.inflate(R.layout.fragment_route_map, container, false);


        MapsInitializer.initialize(getActivity());
        mapView = (MapView) rootView.findViewById(R.id.routeMv);
        // MapView needs its own lifecycle calls forwarded, starting with onCreate, before getMap
        // gives a usable map.
        mapView.onCreate(savedState);
        initMapView(rootView);
        aboutView = (TextView) rootView.findViewById(R.id.aboutTv);
        aboutView.setOnClickListener(new OpenAboutListener(this));
        
        stops = new ArrayList();
        routes = new ArrayList();
        stopTimes = new ArrayList();
        trips = new ArrayList();
        shapes = new ArrayList();
        
        routeNames = new ArrayList();
        // The adapter shares routeNames, so rows added to that list appear in the routes dialog
        // once the adapter is notified.
        routesAdapter = new RouteListAdapter(activity, routeNames, new String[] {"header", "text", "sql_id"});

        return rootView;
    }


    /**
     * Runs only while map is null, so the camera, marker and click listeners are set up once per
     * map.
     */
    private void initMapView(View rootView) {
        if (map == null) {
            map = ((MapView) rootView.findViewById(R.id.routeMv)).getMap();
            if (map != null) {
                setupMap();
                map.setMyLocationEnabled(true);
            } else {
                Log.e(TAG, "mMap is null");
            }
        }
    }

    private void setupMap(){
        Log.d(TAG, "moving camera home!");
        // Starts at zoom 12 on the same point as the Nairobi marker below.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(-1.28589, 36.82429), 12f)));
        map.addMarker(new MarkerOptions()
                                .position(new LatLng(-1.28589, 36.82429))
                                .title("Nairobi")
                                .icon(BitmapDescriptorFactory.defaultMarker(210.0f)));
        // Short taps and long presses go to separate listeners that get this fragment, so they can
        // call its selectors.
        map.setOnMapClickListener(new NearestStopMapClickListener(this));
        map.setOnMapLongClickListener(new RouteLookupMapLongClickListener(this));
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message, so a host without the callback fails at
            // attach time rather than on the first alarm.
            geoFenceListener = (RouteMapCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRequestGeoFenceListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        savedState = savedInstanceState;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.route_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share: {

                if(selectedRoute == null && selectedStop == null)
                    Toast.makeText(activity, "Nothing to share for now", Toast.LENGTH_SHORT).show();
                else{
                    String subject = "";
                    String text = "";
                    // When both are set the route wins. For example, a route with short name 23
                    // gives "Matatu Number: 23 [ longName ] description - via Matatu Map for
                    // Android".
                    if(selectedRoute != null){
                        subject = selectedRoute.longName + " - Matatu Map";
                        text = "Matatu Number: " + selectedRoute.shortName + " [ " + selectedRoute.longName + " ] " + selectedRoute.description;
                    }
                    else if(selectedStop != null){
                        subject = selectedStop.stopName + " - Matatu Map";
                        text = "Bus stop: " + selectedStop.stopName + " <geo:" + selectedStop.latitude + "," + selectedStop.longitude + ">";
                    }

                    text = text + " - via Matatu Map for Android";

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // This flag clears the chosen share target from the task if the task is later
                    // reset from the launcher.
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(sharingIntent,"How do you want to share?"));
                }
                return true;
            }
            case R.id.action_set_alarm:{
                // The alarm toggles; setting it needs a selected stop, else the rider is asked to
                // tap one.
                if(alarmSet){
                    // Turning off needs no selection; only turning on reads selectedStop.
                    alarmSet = false;
                    geoFenceListener.onRemoveStopAlarm();
                    Toast.makeText(activity, "Removing Alarm", Toast.LENGTH_SHORT).show();
                }
                else if(selectedStop == null)
                    Toast.makeText(activity, "Tap the map to select a bus or matatu station", Toast.LENGTH_SHORT).show();
                else{
                    alarmSet = true;
                    geoFenceListener.onSetStopAlarm(new LatLng(selectedStop.latitude, selectedStop.longitude), selectedStop.stopName);
                    Toast.makeText(activity, "Setting alarm for " + selectedStop.stopName, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            default:
                return false;
        }
    }


    RouteListAdapter routesAdapter;
    @Override
    public void onResume() {
        super.onResume();
        // onResume, onPause and onDestroy forward to the MapView, which does not follow the
        // fragment lifecycle on its own.
        mapView.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Data loading runs off the main thread; a second thread hides the about label after its time.
        loadThread = new RouteLoadThread(this);
        loadThread.start();

        hideAboutThread = new HideAboutThread(this);
        hideAboutThread.start();

        // The threads are started before super.onActivityCreated, and they get this fragment to
        // write results back into its lists.
        super.onActivityCreated(savedInstanceState);

    }
    
    

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
    
    Thread loadThread;
    Thread hideAboutThread;

    /**
     * The line and two end markers from the last draw, kept so the next draw can remove them
     * first.
     */
    Polyline routePolyline = null;
    Marker startMarker =  null;
    Marker endMarker =  null;
    
    /**
     * Needs at least one entry in routeStopTimes, since it reads the first and last. The start and
     * end markers come from those stop times, while the line itself comes from routeShapes.
     */
    void drawRouteOnMap() {

        List<LatLng> points = new ArrayList<LatLng> ();
        PolylineOptions opts = new PolylineOptions();
        
        int last = routeStopTimes.size();
                
        // findStopIndex gives 0 for an unknown stop id, so such an end falls back to the first
        // loaded stop.
        BStopLoc start = stops.get(findStopIndex(routeStopTimes.get(0).stopId));
        BStopLoc end = stops.get(findStopIndex(routeStopTimes.get(last -1).stopId));
        
        LatLng endPoint = new LatLng(end.latitude, end.longitude);
        LatLng startPoint = new LatLng(start.latitude, start.longitude); 

        for(int i = 0; i < routeShapes.size(); i++){
            Shape shape = routeShapes.get(i);
            points.add(new LatLng(shape.lat, shape.lon));
        }

         opts.addAll(points);
         opts.width(8.0f);
         opts.color(Color.MAGENTA);

         // The markers are removed on the polyline check alone, because all three are always
         // created together below.
         if(routePolyline != null){
             routePolyline.remove();
             startMarker.remove();
             endMarker.remove();
         }

         // With no shape points the earlier line and markers are removed and nothing new is drawn,
         // not even the end markers.
         if(points.size() > 0) {
             routePolyline = map.addPolyline(opts);


             startMarker = map.addMarker(new MarkerOptions()
                             .position(startPoint)
                             .title(start.stopName)
             );
             startMarker.showInfoWindow();

             endMarker = map.addMarker(new MarkerOptions()
                             .position(endPoint)
                             .title(end.stopName)
             );
         }
    }

    /**
     * Lists the routes through the selected stop, reading the owner's adapter, routeNames and
     * selectedStop.
     */
    public static class RoutesDialogFragment extends DialogFragment {
        /**
         * Null only for the framework-made instance; such a dialog is dismissed in onCreate before
         * onCreateDialog reads it.
         */
        final RouteMapFragment owner;

        /** Used by the framework to restore the dialog, whose stop and routes went with the old map page. */
        public RoutesDialogFragment(){
            this(null);
        }

        RoutesDialogFragment(RouteMapFragment aOwner){
            owner = aOwner;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A restored dialog has nothing to list, so it closes instead of showing.
            if(owner == null){
                // setShowsDialog(false) stops the framework from creating a dialog, so
                // onCreateDialog never dereferences the null owner.
                setShowsDialog(false);
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The translucent theme without a title bar lets the dimmed custom background below
            // show through.
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            View v = getActivity().getLayoutInflater().inflate(R.layout.route_map_dlg, null);

            ListView routesAdapterView = (ListView) v.findViewById(R.id.routesLv);
            // The list and its clicks use the owner's adapter, so the dialog shows whatever routes
            // the owner last put in routeNames.
            routesAdapterView.setAdapter(owner.routesAdapter);
            routesAdapterView.setOnItemClickListener(new RoutesDialogItemClickListener(this));

            TextView tv =  ((TextView)v.findViewById(R.id.dlgTitleTv))   ;
            // Requires a selected stop. For 3 routes through a stop it reads "3 route(s) thru "
            // and then the stop name.
            tv.setText(owner.routeNames.size() + " route(s) thru " + owner.selectedStop.stopName);

            Button okBtn = ((Button)v.findViewById(R.id.dlgOkBtn));
            okBtn.setOnClickListener(new RoutesDialogDismissListener(this));

            Drawable drawable = new ColorDrawable(Color.BLACK);
            // Alpha 190 of 255 gives a mostly opaque black backing behind the list.
            drawable.setAlpha(190);
            dialog.getWindow().setBackgroundDrawable(drawable);
            dialog.getWindow().setContentView(v);

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.width = LayoutParams.WRAP_CONTENT;
            wmlp.height = LayoutParams.WRAP_CONTENT;
            // The window wraps its content and sits at the bottom centre, keeping the map visible
            // above it.
            wmlp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

            // A tap outside the window closes the dialog, as the OK button does.
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }

    }
}
