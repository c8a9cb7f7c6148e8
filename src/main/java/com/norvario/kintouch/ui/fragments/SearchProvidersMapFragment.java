/*
 * Lets the user find providers of a chosen program group, optionally narrowed to one category,
 * inside the area the map currently shows, and presents the results both as clustered map markers
 * and as pages of a swipeable pager. The group comes from the fragment arguments or from a chooser
 * activity, is saved as JSON in Prefs, and becomes one toggle button per visible category. Once
 * the map is ready, each camera stop and each outcome of the location flow (settings check,
 * permission, last known position) triggers a search bounded by the visible region. A successful
 * response feeds the pager first and then the markers. Swiping the pager changes which provider's
 * marker gets the selected icon, and tapping a marker moves the pager.
 */
package com.norvario.kintouch.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProgramGroupModel;
import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.norvario.kintouch.api.response.ProviderProfilesResponse;
import com.norvario.kintouch.ui.activities.ProgramGroupsActivity;
import com.norvario.kintouch.ui.activities.ProviderInfoActivity;
import com.norvario.kintouch.ui.activities.interactions.SearchProviderListener;
import com.norvario.kintouch.ui.adapters.InfinitePagerAdapter;
import com.norvario.kintouch.ui.adapters.ProviderViewPagerAdapter;
import com.norvario.kintouch.ui.views.InfiniteViewPager;
import com.norvario.kintouch.ui.views.ItemProviderPagerView;
import com.norvario.kintouch.ui.views.ZoomPageTransformer;
import com.norvario.kintouch.utils.DefaultClusterRenderer;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the map-ready callback, the location client's connection listeners, the cluster item
 * click listener and the pager's item click listener, so all of these report back into the shared
 * search state held here.
 */
public class SearchProvidersMapFragment extends BaseFragment
        implements OnMapReadyCallback, ItemProviderPagerView.ItemProviderPagerClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ClusterManager.OnClusterItemClickListener<SearchProvidersMapFragment.ProviderItem> {

    public static final String TAG = SearchProvidersMapFragment.class.getSimpleName();

    /**
     * The two request codes are told apart in onActivityResult; ACCESS_LOCATION_PERMISSION reuses
     * the value 0 but is matched only in onRequestPermissionsResult, which is a separate callback.
     */
    private static final int REQUEST_PROGRAM_GROUP = 0;
    private static final int REQUEST_LOCATION = 1;
    private static final int ACCESS_LOCATION_PERMISSION = 0;
    private static final String ARG_SEARCH_PROVIDER_GROUP_MODEL = "search_provider_group_model";
    /**
     * The MapView's own saved state is nested under this key so onCreateView can hand it back to
     * mapView.onCreate.
     */
    private static final String BUNDLE_KEY_MAP_STATE = "mapData";
    @InjectView(R.id.map_view)
    MapView mapView;
    @InjectView(R.id.vp_providers)
    InfiniteViewPager viewPagerProviders;
    @InjectView(R.id.layout_program_categories)
    ViewGroup layoutProgramCategories;
    /**
     * Selected program group; null until the arguments or the chooser supply one, and its filtered
     * category list is what the type buttons index into.
     */
    private ProgramGroupModel searchGroup;
    /**
     * Optional category within the group; null means the whole group is searched, and it is reset
     * to null whenever a new group is chosen.
     */
    private ProgramGroupModel.ProviderCategoryModel searchCategory;
    private TextView textViewSearch;
    /**
     * One button per non-hidden category, in list order; each button's tag is its index into the
     * group's category list.
     */
    private List<Button> typeButtons = new ArrayList<>();
    private GoogleMap googleMap;
    /**
     * Last successful search result; null until the first success, and both the pager adapter and
     * the markers are built from its data list.
     */
    private ProviderProfilesResponse providerProfilesResponse;
    private SearchProviderListener searchProviderListener;
    private ProgressBar toolbarProgressBar;
    /**
     * Provider whose marker is drawn with the selected icon; matched by reference, not by id, in
     * getMarkerBitmapFromView.
     */
    private ProviderProfileModel selectedProviderProfileModel;
    /**
     * Map bounds captured at map-ready and on every camera stop; search sends them as the query
     * box, or zeros while this is null.
     */
    private VisibleRegion visibleRegion;
    // Google map
    private ClusterManager<ProviderItem> clusterManager;
    private HashMap<Marker, ProviderProfileModel> markerHashMap;
    /**
     * Marker backgrounds built once in onCreate with a drop shadow; the selected one is used only
     * for selectedProviderProfileModel.
     */
    private BitmapDrawable mapMarker, mapMarkerSelected;
    /**
     * Category buttons act as a single-choice toggle: tapping an unselected button selects only
     * it, and tapping the selected one clears the category. Example: tapping button 2 sets
     * searchCategory to category 2, and tapping it again sets it back to null. Either way a search
     * follows.
     */
    private View.OnClickListener onTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Read before deselectTypeButton runs, because that call clears every button,
            // including this one.
            boolean selected = v.isSelected();
            deselectTypeButton();
            if (selected) {
                v.setSelected(false);
                searchCategory = null;
            } else {
                v.setSelected(true);
                searchCategory = searchGroup.getCategories().getData().get(position);
            }
            // Calls search directly with the new category and the current visibleRegion.
            search();
        }

        private void deselectTypeButton() {
            for (Iterator<Button> iterator = typeButtons.iterator(); iterator.hasNext(); ) {
                Button button = iterator.next();
                button.setSelected(false);
            }
        }
    };
    /**
     * Location client, built once in onMapReady and disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;

    /**
     * A null group leaves the bundle empty, so initSearch finds no argument and, unless a group
     * was saved in Prefs earlier, opens the chooser.
     */
    public static SearchProvidersMapFragment newInstance(@Nullable ProgramGroupModel searchProgramGroupModel) {
        Bundle bundle = new Bundle();
        if (searchProgramGroupModel != null) {
            bundle.putParcelable(ARG_SEARCH_PROVIDER_GROUP_MODEL, searchProgramGroupModel);
        }
        SearchProvidersMapFragment searchProvidersMapFragment = new SearchProvidersMapFragment();
        searchProvidersMapFragment.setArguments(bundle);
        return searchProvidersMapFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SearchProviderListener, because initSearch hands it the
        // toolbar view; a failed cast is rethrown with a message naming the missing interface.
        try {
            searchProviderListener = (SearchProviderListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + SearchProviderListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marker drawables are built here, before onCreateView, so they exist by the time the
        // renderer draws the first result.
        initMarker();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle mapViewSaveState = new Bundle();
        // MapView saves into a bundle of its own, which is nested in the fragment's state under
        // BUNDLE_KEY_MAP_STATE.
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle(BUNDLE_KEY_MAP_STATE, mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Decodes both marker icons and gives each a 1 px blurred black shadow at the icon's own size.
     * The normal icon's shadow is offset 1 px right and 1 px down, and the selected icon's only 1
     * px down. The marker map is also created here, before any redraw clears it.
     */
    public void initMarker() {
        Bitmap mapMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_marker);
        mapMarker = new BitmapDrawable(getResources(), addShadow(mapMarkerBitmap, mapMarkerBitmap.getHeight(), mapMarkerBitmap.getWidth(), Color.BLACK, 1, 1f, 1f));
        Bitmap mapMarkerSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_marker_selected);
        mapMarkerSelected = new BitmapDrawable(getResources(), addShadow(mapMarkerSelectedBitmap, mapMarkerSelectedBitmap.getHeight(), mapMarkerSelectedBitmap.getWidth(), Color.BLACK, 1, 0f, 1f));
        markerHashMap = new HashMap<>();
    }

    /**
     * Pads the bitmap by 20 px on the right and bottom and draws it with a 10 px black shadow
     * layer offset 10 px down and right.
     */
    private Bitmap addShadowToBitmap(final Bitmap bitmap) {
        int shadowWidth = 20;
        Bitmap shadowImage = Bitmap.createBitmap(bitmap.getWidth() + shadowWidth,
                bitmap.getHeight() + shadowWidth, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shadowImage);
        Paint paint = new Paint();
        paint.setShadowLayer(10, 10, 10, Color.BLACK);
        c.drawBitmap(bitmap, 0, 0, paint);
        return shadowImage;
    }

    // Shadow
    public Bitmap addShadow(Bitmap bm, int dstHeight, int dstWidth, int color, int size, float dx, float dy) {
        // The mask ends up holding only the part of the shifted silhouette that sticks out from
        // under the icon. The icon is drawn scaled into a rect shrunk by dx and dy, then a copy
        // moved by dx and dy is drawn with SRC_OUT, which keeps source alpha only where the first
        // drawing left the mask empty. Example: a 48x48 icon with dx = dy = 1 is scaled to 47x47,
        // so the shifted copy spans 1 to 48 and still fits the 48x48 output.
        Bitmap mask = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ALPHA_8);
        Matrix scaleToFit = new Matrix();
        RectF src = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        RectF dst = new RectF(0, 0, dstWidth - dx, dstHeight - dy);
        scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        Matrix dropShadow = new Matrix(scaleToFit);
        dropShadow.postTranslate(dx, dy);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawBitmap(bm, scaleToFit, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskCanvas.drawBitmap(bm, dropShadow, paint);
        // The mask is blurred by size pixels and painted in color, then the scaled icon is drawn
        // on top so the shadow only shows at its edge.
        BlurMaskFilter filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setMaskFilter(filter);
        paint.setFilterBitmap(true);
        Bitmap ret = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas retCanvas = new Canvas(ret);
        retCanvas.drawBitmap(mask, 0, 0, paint);
        retCanvas.drawBitmap(bm, scaleToFit, null);
        // Only ret is returned; the temporary mask is recycled once its blurred copy has been
        // drawn.
        mask.recycle();
        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_providers_map, container, false);
        ButterKnife.inject(this, view);
        // Runs after inject because it fills layoutProgramCategories. It expects the bundle that
        // newInstance always sets, since containsKey is called on it directly.
        initSearch(getArguments());
        // The map arrives later in onMapReady; until then googleMap is null, and setSearch and
        // showProvidersOnMap skip all map work.
        mapView.getMapAsync(this);
        // Passes back only the MapView's nested bundle, or null on a fresh start.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle(BUNDLE_KEY_MAP_STATE) : null;
        mapView.onCreate(mapViewSavedInstanceState);
        viewPagerProviders.setPageTransformer(true, new ZoomPageTransformer());
        viewPagerProviders.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns the pager position into an index into the response data, so the same index
                // works with both the plain and the infinite adapter.
                position = viewPagerProviders.getPositionWithoutOffset(position);
                // With no response yet, or an index past the end of the list, nothing is selected
                // and every marker gets the normal icon.
                if (providerProfilesResponse != null && providerProfilesResponse.getData().size() > position) {
                    selectedProviderProfileModel = providerProfilesResponse.getData().get(position);
                } else {
                    selectedProviderProfileModel = null;
                }
                // Redraws all markers because the selected icon is baked into each marker bitmap
                // when it is rendered.
                showProvidersOnMap();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * Resets the selection, takes the group from the arguments, builds the category buttons, saves
     * the group, sets up the toolbar and, if no group was ever saved, opens the chooser.
     */
    private void initSearch(Bundle bundle) {
        searchGroup = null;
        searchCategory = null;
        // Get search data from argument
        if (bundle.containsKey(ARG_SEARCH_PROVIDER_GROUP_MODEL)) {
            searchGroup = bundle.getParcelable(ARG_SEARCH_PROVIDER_GROUP_MODEL);
        }
        initCategories();
        // Runs after initCategories, so the saved JSON already lacks the hidden categories; a null
        // group writes nothing and leaves any earlier saved group in Prefs.
        saveSearchSelection();

        // Init toolbar
        View searchProvidersToolbarView = View.inflate(getActivity(), R.layout.layout_search_prooviders, null);
        textViewSearch = (TextView) searchProvidersToolbarView.findViewById(R.id.tv_search);
        textViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search text reopens the chooser with the current group; its answer
                // comes back through onActivityResult as REQUEST_PROGRAM_GROUP.
                ProgramGroupsActivity.runForResult(SearchProvidersMapFragment.this, null, searchGroup, REQUEST_PROGRAM_GROUP);
            }
        });
        toolbarProgressBar = (ProgressBar) searchProvidersToolbarView.findViewById(R.id.pb);
        // The host shows this view in its toolbar, and the progress bar inside it is visible while
        // a search is in flight.
        searchProviderListener.setToolbarView(searchProvidersToolbarView);

        // Search not selected
        if (!Prefs.contains(R.string.pref_key_market_search_program_group)) {
            ProgramGroupsActivity.runForResult(this, null, searchGroup, REQUEST_PROGRAM_GROUP);
        }
        // On first creation googleMap is still null here, so this only sets the toolbar text and
        // does not search.
        setSearch();
    }

    private void saveSearchSelection() {
        Gson gson = new Gson();
        if (searchGroup != null) {
            Prefs.putString(R.string.pref_key_market_search_program_group, gson.toJson(searchGroup));
        }
    }

    private void showToolbarProgressBar() {
        if (toolbarProgressBar != null) {
            toolbarProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideToolbarProgressBar() {
        if (toolbarProgressBar != null) {
            toolbarProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the group name, plus an en dash and the category when one is chosen; for example,
     * group Swimming with category Lessons gives "Swimming – Lessons". Nothing happens while no
     * group is set, and the search itself waits until the map is ready.
     */
    private void setSearch() {
        if (searchGroup != null) {
            StringBuilder search = new StringBuilder();
            search.append(searchGroup.getName());
            if (searchCategory != null) {
                search.append(" \u2013 ");
                search.append(searchCategory.getName());
            }
            textViewSearch.setText(search);
            if (googleMap != null) {
                search();
            }
        }
    }

    private void initCategories() {
        // Hidden categories are removed from the group's own list in place, so the button tags and
        // onTypeClickListener both index the same filtered list. A group with no categories,
        // invalid categories or only hidden ones hides the button bar.
        if (searchGroup != null && (searchGroup.getCategories() != null) && (searchGroup.getCategories().isValid())) {
            for (Iterator<ProgramGroupModel.ProviderCategoryModel> iterator = searchGroup.getCategories().getData().iterator(); iterator.hasNext(); ) {
                ProgramGroupModel.ProviderCategoryModel providerCategoryModel = iterator.next();
                if (providerCategoryModel.isHidden()) {
                    iterator.remove();
                }
            }
            if (!searchGroup.getCategories().getData().isEmpty()) {
                layoutProgramCategories.setVisibility(View.VISIBLE);
                // Old buttons and their list are cleared first so that choosing another group does
                // not stack buttons.
                layoutProgramCategories.removeAllViews();
                typeButtons.clear();
                for (int i = 0; i < searchGroup.getCategories().getData().size(); i++) {
                    ProgramGroupModel.ProviderCategoryModel providerCategoryModel = searchGroup.getCategories().getData().get(i);
                    Button button = (Button) View.inflate(getActivity(), R.layout.button_program_type, null);
                    button.setText(providerCategoryModel.getName());
                    button.setTag(i);
                    button.setOnClickListener(onTypeClickListener);
                    layoutProgramCategories.addView(button);
                    typeButtons.add(button);
                }
            } else {
                layoutProgramCategories.setVisibility(View.GONE);
            }
        } else {
            layoutProgramCategories.setVisibility(View.GONE);
        }
    }

    /**
     * MapView needs its host's lifecycle forwarded; onResume, onPause, onDestroy and onLowMemory
     * each pass the call on.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        // The client exists only after onMapReady has run, hence the null check.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Rotation stays off, which keeps north up, matching how search takes its latitude and
        // longitude bounds from fixed corners of the visible region.
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        // The padding keeps the map's controls and camera target out of a bottom band as tall as
        // the provider pager.
        this.googleMap.setPadding(getResources().getDimensionPixelSize(R.dimen.map_region_marker_padding_horizontal),
                getResources().getDimensionPixelSize(R.dimen.map_region_marker_padding_vertical),
                getResources().getDimensionPixelSize(R.dimen.map_region_marker_padding_horizontal),
                getResources().getDimensionPixelSize(R.dimen.item_provider_pager_height));
        // Marker taps go through the cluster manager, which renders items with ProviderRenderer
        // and reports a tapped item to onClusterItemClick.
        clusterManager = new ClusterManager<>(getContext(), googleMap);
        clusterManager.setRenderer(new ProviderRenderer(getActivity(), googleMap, clusterManager));
        googleMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterItemClickListener(this);
        // Every pan or zoom that comes to rest recaptures the bounds and, through setSearch,
        // starts a new search when a group is set.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                visibleRegion = SearchProvidersMapFragment.this.googleMap.getProjection().getVisibleRegion();
                setSearch();
            }
        });
        // Built only once; connect reports to onConnected or onConnectionFailed, and each of these
        // leads to a search.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
        // Shows the category bar again when the current group still has visible categories.
        if (searchGroup != null && searchGroup.getCategories() != null && searchGroup.getCategories().isValid()
                && !searchGroup.getCategories().getData().isEmpty()) {
            layoutProgramCategories.setVisibility(View.VISIBLE);
        }
        // Captures the initial bounds so that a search started before the first camera stop is not
        // sent with zeros.
        visibleRegion = this.googleMap.getProjection().getVisibleRegion();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Location flow: settings check, then permission, then camera move, then search.
        getCurrentLocation();
    }

    private void getCurrentLocation() {
        checkLocationEnabling();
    }

    /**
     * The request is used only to ask whether the device's location settings allow high-accuracy
     * fixes every 30 s, and at most every 5 s; no location updates are requested with it here.
     */
    private void checkLocationEnabling() {
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // SUCCESS moves on to the permission step. RESOLUTION_REQUIRED shows the system
                // dialog, whose answer comes back as REQUEST_LOCATION. SETTINGS_CHANGE_UNAVAILABLE
                // stops here without searching, leaving the camera-stop search to run.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        checkLocationPermission();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix
                        // the settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /**
     * With permission granted, zooms to the last known position if there is one; with no last
     * position nothing further happens here. Without permission it asks for it and meanwhile
     * searches the current region.
     */
    public void checkLocationPermission() {
        if (locationPermissionGrantedRequest()) {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                initMapZoom(latLng);
            }
        } else {
            canNotGetCurrentLocation();
        }
    }


    /**
     * The search below reads visibleRegion before the animation to zoom 15 ends, so it uses the
     * old bounds; the camera stop after the animation then searches the new area.
     */
    private void initMapZoom(@Nullable LatLng latLng) {
        final int CURRENT_ZOOM = 15;
        if (latLng != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, CURRENT_ZOOM));
        }
        search();
    }

    /**
     * Drops a plain marker at the last known position when permission is granted and a position
     * exists.
     */
    private void initCurrentLocation() {
        if (locationPermissionGrantedRequest()) {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                googleMap.addMarker(new MarkerOptions().position(latLng));
            }
        }
    }

    /**
     * Returns the current grant state and, when permission is missing, also starts the permission
     * request, whose answer arrives in onRequestPermissionsResult. With no activity it returns
     * false and asks for nothing.
     */
    private boolean locationPermissionGrantedRequest() {
        boolean permissionGranted = false;
        if (getActivity() != null) {
            permissionGranted = locationPermissionGranted();
            if (!permissionGranted) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_LOCATION_PERMISSION);
            }
        }
        return permissionGranted;
    }

    private boolean locationPermissionGranted() {
        // Both fine and coarse location must be granted.
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCESS_LOCATION_PERMISSION:
                // Only the first result, for fine location, decides; on a grant the whole flow
                // restarts from the settings check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation();
                } else {
                    Toast.makeText(getActivity(), R.string.access_location_denied, Toast.LENGTH_SHORT).show();
                    canNotGetCurrentLocation();
                }
                break;
        }
    }

    /**
     * Falls back to searching the current bounds without moving the camera.
     */
    private void canNotGetCurrentLocation() {
        initMapZoom(null);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection still yields a search, just without the user's position.
        canNotGetCurrentLocation();
    }

    /**
     * Rebuilds every marker from providerProfilesResponse, which a successful search set: clears
     * the map and the cluster items, re-adds each provider that has an address, and reclusters.
     * Example: 5 providers with one lacking an address give 5 pager pages but 4 map items.
     */
    private void showProvidersOnMap() {
        if (googleMap != null) {
            googleMap.clear();
            markerHashMap.clear();
            clusterManager.clearItems();
            if (!providerProfilesResponse.getData().isEmpty()) {
                for (ProviderProfileModel providerProfileModel : providerProfilesResponse.getData()) {
                    ProviderProfileModel.AddressModel addressModel = providerProfileModel.getAddress();
                    if (addressModel != null) {
                        clusterManager.addItem(new ProviderItem(providerProfileModel));
                    }
                }
                // cluster() makes the renderer redraw with the new item set.
                clusterManager.cluster();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PROGRAM_GROUP:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A chosen group replaces the old one and clears the category. The
                        // buttons, the saved JSON and the toolbar text are then rebuilt, and a
                        // search follows once the map is ready.
                        searchGroup = data.getParcelableExtra("result_provider_group_model");
                        searchCategory = null;

                        initCategories();
                        saveSearchSelection();
                        setSearch();
                        break;
                    default:
                        // Cancelling the chooser with no group at all closes the host activity; if
                        // a group is already set, the screen keeps it.
                        if (searchGroup == null && getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                }
                break;
            case REQUEST_LOCATION:
                switch (resultCode) {
                    // After the settings dialog is accepted the flow continues at the permission
                    // step; cancelling it shows a toast and searches without location.
                    case Activity.RESULT_OK:
                        checkLocationPermission();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getActivity(), R.string.location_not_enabled, Toast.LENGTH_SHORT).show();
                        canNotGetCurrentLocation();
                        break;
                }
                break;
        }
    }

    /**
     * Starts one provider search for the current group, optional category and visible bounds.
     * Earlier requests are not cancelled, so the last response to arrive replaces
     * providerProfilesResponse.
     */
    private void search() {
        showToolbarProgressBar();
        String programGroupUuid = null;
        String providerCategoryId = null;
        if (searchGroup != null) {
            programGroupUuid = searchGroup.getId();
        }
        if (searchCategory != null) {
            providerCategoryId = searchCategory.getId();
        }
        double minLat = 0, maxLat = 0, minLon = 0, maxLon = 0;
        // The bounds come from fixed corners of the north-up view: latitudes from nearLeft and
        // farRight, longitudes from farLeft and nearRight. Example: nearLeft at latitude 40.70 and
        // farRight at 40.80 give minLat 40.70 and maxLat 40.80.
        if (visibleRegion != null) {
            minLat = visibleRegion.nearLeft.latitude;
            maxLat = visibleRegion.farRight.latitude;
            minLon = visibleRegion.farLeft.longitude;
            maxLon = visibleRegion.nearRight.longitude;
        }
        // Coordinates go out as Double.toString strings, so 40.7 is sent as "40.7" and a missing
        // region as "0.0".
        App.getInstance().getApiService().searchProviders(
                "address,programs,features,media,categories.group",
                Double.toString(minLat),
                Double.toString(maxLat),
                Double.toString(minLon),
                Double.toString(maxLon),
                null,
                providerCategoryId,
                programGroupUuid,
                new Callback<ProviderProfilesResponse>() {
                    @Override
                    public void success(ProviderProfilesResponse providerProfilesResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(SearchProvidersMapFragment.class), "success");
                        hideToolbarProgressBar();
                        // An invalid response shows the invalid-data dialog and an error response
                        // shows its message; only a clean response replaces the stored one.
                        // initPager runs before showProvidersOnMap so that the first provider is
                        // already selected when the markers are rendered.
                        if (providerProfilesResponse.isValid()) {
                            if (providerProfilesResponse.hasError()) {
                                // Dialogs are shown only while the fragment still has an activity,
                                // since the callback may arrive after it has detached.
                                if (getActivity() != null) {
                                    DialogHelper.showErrorDialog(getActivity(), providerProfilesResponse.getErrorMessage());
                                }
                            } else {
                                SearchProvidersMapFragment.this.providerProfilesResponse = providerProfilesResponse;
                                initPager();
                                showProvidersOnMap();
                            }
                        } else {
                            if (getActivity() != null) {
                                DialogHelper.invalidDataDialog(getActivity());
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(SearchProvidersMapFragment.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                        hideToolbarProgressBar();
                        int errorId = R.string.internal_server_error;
                        // Network failures ask the user to check the connection; every other kind
                        // is reported as an internal server error.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorId = R.string.check_your_network_connection;
                        }
                        if (getActivity() != null) {
                            DialogHelper.showErrorDialog(getActivity(), errorId);
                        }
                    }
                });
    }

    /**
     * Selects the first provider, or none for an empty list, and rebuilds the pager.
     */
    private void initPager() {
        if (!providerProfilesResponse.getData().isEmpty()) {
            selectedProviderProfileModel = providerProfilesResponse.getData().get(0);
        } else {
            selectedProviderProfileModel = null;
        }
        ProviderViewPagerAdapter providerViewPagerAdapter = new ProviderViewPagerAdapter(providerProfilesResponse.getData(), this);
        // The infinite wrapper is used only for two or more providers, so a single page does not
        // loop; for example, 1 provider uses the plain adapter and 3 use the wrapped one.
        if (providerProfilesResponse.getData().size() > 1) {
            InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(providerViewPagerAdapter);
            viewPagerProviders.setAdapter(infiniteAdapter);
        } else {
            viewPagerProviders.setAdapter(providerViewPagerAdapter);
        }
        // Shows the first page, matching the selection set above.
        viewPagerProviders.setCurrentItem(0);
    }

    @Override
    public void onItemProviderPagerClick(ProviderProfileModel providerProfileModel, int position) {
        ProviderInfoActivity.run(getActivity(), providerProfileModel);
    }

    /**
     * Renders a provider marker from a layout. The background shows the selected or normal icon,
     * the review score text is shown only for a positive score, and the view is measured at its
     * natural size and drawn into a new bitmap. Returns null when the fragment has no activity.
     */
    private Bitmap getMarkerBitmapFromView(ProviderProfileModel providerProfileModel) {
        Bitmap returnedBitmap = null;
        if (getActivity() != null) {
            View customMarkerView = View.inflate(getActivity(), R.layout.layout_provider_map_marker, null);
            if (providerProfileModel == selectedProviderProfileModel) {
                customMarkerView.setBackgroundDrawable(mapMarkerSelected);
            } else {
                customMarkerView.setBackgroundDrawable(mapMarker);
            }
            TextView textViewReviewScore = (TextView) customMarkerView.findViewById(R.id.tv_review_score);
            TextView textViewReviewPercent = (TextView) customMarkerView.findViewById(R.id.tv_review_percent);
            // A null or unparsable score counts as 0 and hides both texts; for example, "4.5" is
            // shown as written, while "0" or "n/a" hide it.
            float reviewScore = 0f;
            try {
                if (providerProfileModel.getReviewScore() != null) {
                    reviewScore = Float.parseFloat(providerProfileModel.getReviewScore());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (reviewScore <= 0f) {
                textViewReviewScore.setVisibility(View.INVISIBLE);
                textViewReviewPercent.setVisibility(View.INVISIBLE);
            } else {
                textViewReviewScore.setText(providerProfileModel.getReviewScore());
            }
            // measure(0, 0) passes UNSPECIFIED specs, so the view takes its natural size before
            // being laid out at that size.
            customMarkerView.measure(0, 0);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();
            if (drawable != null)
                drawable.draw(canvas);
            customMarkerView.draw(canvas);
        }
        return returnedBitmap;
    }

    @Override
    public boolean onClusterItemClick(ProviderItem providerItem) {
        // Finds the provider's index by id and moves the pager there with animation;
        // onPageSelected then updates the selection and redraws the markers. Returning true marks
        // the click as handled.
        for (int i = 0; i < providerProfilesResponse.getData().size(); i++) {
            if (providerProfilesResponse.getData().get(i).getId().equals(providerItem.getProviderProfileModel().getId())) {
                viewPagerProviders.setCurrentItem(i, true);
                break;
            }
        }
        return true;
    }

    /**
     * Extend the default renderer to update markers with appropriate bitmaps
     */
    private class ProviderRenderer extends DefaultClusterRenderer<ProviderItem> {

        ProviderRenderer(Context context, GoogleMap map, ClusterManager<ProviderItem> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * Each marker's icon is drawn from getMarkerBitmapFromView when it is rendered, so the
         * selected look changes only when showProvidersOnMap rebuilds the markers.
         */
        @Override
        protected void onBeforeClusterItemRendered(ProviderItem item, MarkerOptions markerOptions) {
            Bitmap markerBitmapFromView = getMarkerBitmapFromView(item.getProviderProfileModel());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmapFromView));
        }
    }

    /**
     * Cluster item wrapping one provider. Its position comes from the provider's address and stays
     * null without one, which is why showProvidersOnMap adds only providers that have an address.
     */
    class ProviderItem implements ClusterItem {
        private final ProviderProfileModel providerProfileModel;
        private LatLng position;

        ProviderItem(ProviderProfileModel providerProfileModel) {
            this.providerProfileModel = providerProfileModel;
            if (providerProfileModel.getAddress() != null) {
                this.position = new LatLng(providerProfileModel.getAddress().getLatitude(), providerProfileModel.getAddress().getLongitude());
            }
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        public ProviderProfileModel getProviderProfileModel() {
            return providerProfileModel;
        }
    }


}
