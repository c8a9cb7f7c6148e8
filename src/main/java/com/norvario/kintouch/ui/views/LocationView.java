/*
 * Shows a titled location with a static map marker for an Address and the travel distance and
 * duration from the device's last known position to it. The host must forward its lifecycle calls:
 * initMap with the saved state, saveState, and the start, resume, pause, stop, destroy and
 * low-memory calls that the embedded MapView and the location client depend on. showMap stores the
 * address and requests the map. onMapReady then draws the marker and connects a Google location
 * client. Its onConnected reads the last location, getDistanceMatrix asks the distance service,
 * and the success callback fills the distance text.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.distancematrix.api.ApiClient;
import com.norvario.distancematrix.api.models.DistanceMatrixModel;
import com.norvario.distancematrix.api.models.ElementModel;
import com.norvario.distancematrix.api.models.RowModel;
import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.LogHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationView extends LinearLayout implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * onMapClick receives the current address, which is null before showMap or after hideMap.
     * locationPermissionGranted gates reading the last location. Without a listener no distance is
     * ever fetched and map clicks are ignored.
     */
    public interface MapClickListener {
        void onMapClick(Address address);
        boolean locationPermissionGranted();
    }

    @InjectView(R.id.tv_location_title)
    TextView textViewLocationTitle;
    @InjectView(R.id.tv_location)
    TextView textViewLocation;
    @InjectView(R.id.tv_distance)
    TextView textViewDistance;
    @InjectView(R.id.map_layout)
    View mapLayout;
    @InjectView(R.id.map_view)
    MapView mapView;
    private MapClickListener mapClickListener;
    /**
     * Set by showMap and cleared by hideMap. onMapReady, getDistanceMatrix and openMap read
     * whatever value it holds when they run.
     */
    private Address address;
    /**
     * The map's own state is nested under this key in the host's bundle, so initMap and saveState
     * must use the same key.
     */
    private static final String BUNDLE_KEY_MAP_STATE = "mapData";
    /**
     * Stays null until the first onMapReady that has an address, which is why onStart and onStop
     * check it.
     */
    private GoogleApiClient googleApiClient;

    public LocationView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attach set to true makes the layout's views children of this view.
        // ButterKnife.inject below can only find them after this call.
        inflater.inflate(R.layout.layout_location, this, true);
        setOrientation(VERTICAL);
        ButterKnife.inject(this);
    }

    public void initMap(Bundle savedInstanceState) {
        // A null bundle on first creation, or a bundle without the key, gives the MapView null and
        // a fresh start.
        Bundle mapViewSavedInstanceState = savedInstanceState != null
                ? savedInstanceState.getBundle(BUNDLE_KEY_MAP_STATE) : null;
        // The MapView expects onCreate before its other calls, so this must run before showMap or
        // the forwarded lifecycle methods.
        mapView.onCreate(mapViewSavedInstanceState);
    }

    public void saveState (Bundle outState) {
        // The map writes into a fresh bundle, which is stored under the shared key for initMap to
        // read back.
        Bundle mapViewSaveState = new Bundle();
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle(BUNDLE_KEY_MAP_STATE, mapViewSaveState);
    }

    public void setMapClickListener(MapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void setLocationTitle(String title) {
        textViewLocationTitle.setText(title);
    }

    public void setLocation(String location) {
        textViewLocation.setText(location);
    }

    public void hideMap() {
        address = null;
        // Only the map and the distance are hidden; the title and location text stay as they were.
        mapLayout.setVisibility(GONE);
        textViewDistance.setVisibility(GONE);
    }

    public void showMap(Address address) {
        this.address = address;
        // The ready callback arrives later and reads this.address at that moment. If hideMap runs
        // in between, onMapReady sees null and hides the layout again.
        mapView.getMapAsync(this);
        mapLayout.setVisibility(VISIBLE);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void onStart() {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    public void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (address != null) {
            // With zoom controls and gestures off, the map is a fixed preview. Taps reach openMap
            // through the transparent_image view instead.
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            // Clearing first removes the marker of an earlier address when showMap is called
            // again.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(latLng));
            int zoom = 15;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

            // The client is built once and connected here, because onStart may have run before it
            // existed. Afterwards onStart and onStop reconnect it, and each connection refreshes
            // the distance through onConnected; a new address on a connected client refreshes it
            // at once.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                googleApiClient.connect();
            } else if (googleApiClient.isConnected()) {
                getCurrentLocation();
            }
        } else {
            // This is the case where hideMap cleared the address before the map became ready.
            mapLayout.setVisibility(GONE);
        }
    }

    public void getDistanceMatrix(Location location) {
        if (address != null) {
            // Origin and destination are sent as "lat, lng" strings; a location at 52.5 and 13.4
            // gives "52.5, 13.4". The request also passes the device's default language code.
            ApiClient.getApiService().distanceMatrix(null, String.valueOf(location.getLatitude()) + ", " +
                            String.valueOf(location.getLongitude()),
                    String.valueOf(address.getLatitude()) + ", " + String.valueOf(address.getLongitude()), null,
                    Locale.getDefault().getLanguage(), new Callback<DistanceMatrixModel>() {
                        @Override
                        public void success(DistanceMatrixModel distanceMatrixModel, Response response) {
                            LogHelper.d(LogHelper.getTag(LocationView.class), "distanceMatrix success");
                            // Only a valid OK response changes the view. Any other response leaves
                            // the distance text hidden or showing its previous value.
                            if (distanceMatrixModel.isValid() && distanceMatrixModel.getStatus() == DistanceMatrixModel.Status.OK) {
                                if (!distanceMatrixModel.getRows().isEmpty()) {
                                    // Only the first row and its first element are read, matching
                                    // the single origin and single destination sent.
                                    RowModel rowModel = distanceMatrixModel.getRows().get(0);
                                    if (!rowModel.getElements().isEmpty()) {
                                        ElementModel elementModel = rowModel.getElements().get(0);
                                        textViewDistance.setVisibility(VISIBLE);
                                        // Distance text "5 km" and duration text "9 mins" give "5
                                        // km, 9 mins".
                                        String distance = elementModel.getDistance().getText() + ", " + elementModel.getDuration().getText();
                                        textViewDistance.setText(distance);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failure is only logged; the distance view keeps its current state.
                            LogHelper.d(LogHelper.getTag(LocationView.class), "distanceMatrix failure");
                        }
                    });
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        getCurrentLocation();
    }

    public void getCurrentLocation() {
        // Both a listener and its permission check are required. getLastLocation can return null
        // when no position is known, and then nothing is requested.
        if (mapClickListener != null && mapClickListener.locationPermissionGranted()) {
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (currentLocation != null) {
                getDistanceMatrix(currentLocation);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @OnClick(R.id.transparent_image)
    void openMap() {
        // The address passed on may be null if hideMap ran or showMap was never called.
        if (mapClickListener != null)
            mapClickListener.onMapClick(address);
    }
}
