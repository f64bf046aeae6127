/*
 * Shows a map centred on the device's location and fills it with markers for nearby venues fetched
 * over Retrofit from the service at Constants.PLACES_HOST_URL. Once the small map is ready,
 * onMapReady reads GPSTracker, rounds the coordinates and calls showLocations. That leads to
 * getPlacesApi, whose success callback calls addMarkers once per venue. Each marker waits for a
 * Glide icon load, then is drawn through a freshly inflated marker view by
 * getMarkerBitmapFromViews. The latitude/longitude fields, googleMap and mMarkers are shared
 * across these async callbacks. If GPS is off, a settings dialog leads back through
 * onActivityResult into the same path.
 */
package com.obnovan.toursandtravel.tours.and.travel.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.PlacesToGoDetailActivity;
import com.obnovan.toursandtravel.tours.and.travel.models.FourSquarePlaces.FourSquarePlacesResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.FourSquarePlaces.Venue;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;
import com.obnovan.toursandtravel.tours.and.travel.utils.GPSTracker;
import com.obnovan.toursandtravel.tours.and.travel.utils.IWebServiceFacade;
import com.obnovan.toursandtravel.tours.and.travel.utils.PermissionResultCallback;
import com.obnovan.toursandtravel.tours.and.travel.utils.PermissionUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the two pin views and as the receiver of runtime permission
 * results, which onRequestPermissionsResult hands on to permissionUtils.
 */
public class PlacesToGoFragment extends Fragment implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {

    //Initialization
    private FrameLayout frameLayout, mainFrameLayout;
    private ImageView fullImgView;
    private View mCustomMarkerView;
    MapView mMapView, mFullMapView;
    /**
     * Null until onMapReady runs. addMarkers skips any venue that arrives while it is still null,
     * and never retries it.
     */
    private GoogleMap googleMap;
    GPSTracker gps;
    Location location; // location
    /**
     * 0.0 means no fix yet. showLocations treats either coordinate being exactly 0.0 as missing
     * and reads GPS again.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    String provider;
    LocationManager locationManager;
    ImageView circularImageView;
    /**
     * Maps the map's own marker id to the venue id. The info window click handler uses it to find
     * which venue to open.
     */
    Map<String, String> mMarkers = new HashMap<String, String>();
    private IWebServiceFacade webServiceInterface;
    /**
     * Replaced wholesale on each successful places response.
     */
    List<Venue> venuesArray;
    //all permission related objects
    ArrayList<String> permissions = new ArrayList<>();
    PermissionUtils permissionUtils;
    //whether the full map layout is currently shown
    private boolean isFullMapShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_places_to_go, container, false);

        // Any setup failure is swallowed and the view is still returned with some fields possibly
        // null. This is why each lifecycle method below wraps its MapView calls in a try.
        try {
            //Initializing frame layout
            frameLayout = view.findViewById(R.id.fragment_places_to_go_framelayout);
            mainFrameLayout = view.findViewById(R.id.main_fragment_place_layout);
            fullImgView = view.findViewById(R.id.fragment_places_to_go_full_image);

            // Retrofit 1 adapter. The interceptor adds nothing, so requests carry only what
            // getPlaces itself builds.
            webServiceInterface = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestInterceptor.RequestFacade request) {
                        }
                    })
                    .setEndpoint(Constants.PLACES_HOST_URL)
                    .build()
                    .create(IWebServiceFacade.class);

            //Getting map view
            mMapView = view.findViewById(R.id.fragment_places_to_go_map);
            // A MapView must receive onCreate with the fragment's saved state before it can draw
            // or deliver a map. Both views get it here.
            mMapView.onCreate(savedInstanceState);
            //Maps for full screen
            mFullMapView = view.findViewById(R.id.fragment_places_to_go_map_full);
            mFullMapView.onCreate(savedInstanceState);
            // Resuming straight away, as well as in onResume, lets both maps start rendering as
            // soon as the view is built.
            mFullMapView.onResume();

            mMapView.onResume();

            try {
                // Initialises the Maps SDK so BitmapDescriptorFactory can be used later in
                // addMarkers. A failure is only printed.
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the small map requests a GoogleMap. Location lookup and all marker work start
            // from this callback.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {
                    googleMap = mMap;
                    // With neither fine nor coarse location granted, the map is kept but no
                    // location is read and no places are loaded. setMyLocationEnabled below
                    // requires one of them.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    googleMap.setMyLocationEnabled(true);
                    try {
                        // If GPS is off, the dialog is shown and the flow resumes in
                        // onActivityResult after the settings screen returns.
                        gps = new GPSTracker(getActivity());

                        // check if GPS enabled
                        if (!gps.isGPSEnabled()) {
                            // Ask user to enable GPS in settings
                            showSettingsAlert();

                        } else {
                            // GPS enabled so we will retrieve location
                            latitude = gps.getLatitude();
                            longitude = gps.getLongitude();

                            // rounds off the coordinates to six decimal places, with the point that
                            // parseDouble reads whatever the device's locale
                            DecimalFormat df = new DecimalFormat("##.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                            // Example: 12.3456789 formats as "12.345679" and parses back to
                            // 12.345679, so only six fraction digits reach the request string.
                            longitude = Double.parseDouble(df.format(longitude));
                            latitude = Double.parseDouble(df.format(latitude));

                            //calling method to get locations
                            showLocations();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception ex) {

        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Forwards the fragment lifecycle to both map views, as MapView requires. Exceptions
            // are ignored for when setup failed and the views are null.
            mMapView.onResume();
            mFullMapView.onResume();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mMapView.onPause();
            mFullMapView.onPause();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mMapView.onDestroy();
            mFullMapView.onDestroy();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            mMapView.onLowMemory();
            mFullMapView.onLowMemory();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        // pin1 and pin2 do the same thing: each click flips mainFrameLayout between GONE and
        // VISIBLE and keeps isFullMapShow in step.
        switch (v.getId()) {
            case R.id.pin1:
                if (isFullMapShow) {
                    isFullMapShow = false;
                    mainFrameLayout.setVisibility(View.GONE);
                } else {
                    isFullMapShow = true;
                    mainFrameLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pin2:
                if (isFullMapShow) {
                    isFullMapShow = false;
                    mainFrameLayout.setVisibility(View.GONE);
                } else {
                    isFullMapShow = true;
                    mainFrameLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void getPlacesApi() {
        try {
            // Double.toString is locale independent, so for example 12.345679 and -45.5 give
            // "12.345679,-45.5".
            String latlng = latitude + "," + longitude;

            // Credentials come from Constants. The category list is one comma-joined string, and
            // all other query values are fixed.
            webServiceInterface.getPlaces(Constants.CLIENT_ID_FOURSQUARE_API, Constants.CLIENT_SECRET_FOURSQUARE_API, "20180314",
                    latlng, "", "4bf58dd8d48988d143941735,4bf58dd8d48988d1c4941735,4bf58dd8d48988d1c7941735," +
                            "4bf58dd8d48988d1c4941735,4bf58dd8d48988d147941735,4bf58dd8d48988d1e0931735,4bf58dd8d48988d1dc931735," +
                            "4bf58dd8d48988d11f941735,4bf58dd8d48988d116941735,4bf58dd8d48988d1f1931735,4bf58dd8d48988d1fa931735", "10000", "50", new Callback<FourSquarePlacesResponse>() {
                        @Override
                        public void success(FourSquarePlacesResponse placesResponse, Response response) {
                            // Every venue needs a location and at least one category, because
                            // get(0) below decides its icon, colour and category name.
                            venuesArray = placesResponse.getResponse().getVenues();
                            for (int i = 0; i < venuesArray.size(); i++) {
                                //fetching latitude and longitude for markers
                                Double lat = venuesArray.get(i).getLocation().getLat();
                                Double lng = venuesArray.get(i).getLocation().getLng();
                                //fetching icon for marker
                                String icon = venuesArray.get(i).getCategories().get(0).getIcon().getPrefix() + "64" + venuesArray.get(i).getCategories().get(0).getIcon().getSuffix();
                                //fetching marker name
                                String markerName = venuesArray.get(i).getCategories().get(0).getName();
                                String placeName = venuesArray.get(i).getName();
                                String id = venuesArray.get(i).getId();
                                //setting markers on map
                                addMarkers(id, lat, lng, icon, markerName, placeName, i);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed request is only logged. No markers appear and nothing
                            // retries.
                            Log.e("Error:", error.toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    //setting customize markers to be shown on MAp
    public void addMarkers(final String id, final Double lat, final Double lng, String icon, final String markerName, final String placeName, int i) {
        try {
            final LatLng finalLatLong;
            finalLatLong = new LatLng(lat, lng);
            if (googleMap != null) {

                // Only onResourceReady adds a marker. A failed load goes to onLoadFailed, which
                // this target leaves at its default, so that venue gets no marker.
                Glide.with(getActivity()).asBitmap().load(icon).fitCenter().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).dontAnimate().into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // A new marker view is inflated per icon so each bitmap is drawn from
                            // its own view. getMarkerBitmapFromViews relies on circularImageView
                            // belonging to this same inflation.
                            mCustomMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker, null);
                            circularImageView = mCustomMarkerView.findViewById(R.id.profile_image);
                            // The marker image's background must be a GradientDrawable. Otherwise
                            // the cast throws, the outer catch swallows it, and this venue gets no
                            // marker.
                            GradientDrawable drawable = (GradientDrawable) circularImageView.getBackground();
                            //Change Background Color of marker view on maps according to its category
                            if (markerName.equals("Hotel")) {
                                drawable.setColor(Color.parseColor("#FF3B39"));
                            } else if (markerName.equals("Café")) {
                                drawable.setColor(Color.parseColor("#2F50B7"));
                            } else {
                                drawable.setColor(Color.parseColor("#00B56D"));
                            }

                            try {
                                //Set custom marker on Map
                                MarkerOptions options = new MarkerOptions();
                                options.position(finalLatLong);
                                final Marker marker = googleMap.addMarker(options);

                                // Recorded straight after creation so an info window click can
                                // always find the venue id.
                                mMarkers.put(marker.getId(), id);

                                //Adding name to marker
                                marker.setTitle(placeName);

                                // If the marker view measures to zero size, createBitmap throws.
                                // The inner catch then leaves a default-looking marker already on
                                // the map.
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromViews(mCustomMarkerView, resource)));

                                // Each loaded icon animates the camera to its own marker at zoom
                                // 13, so the view follows whichever icon finished last.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(finalLatLong, 13);

                                if (googleMap != null) {
                                    googleMap.animateCamera(cameraUpdate);
                                }

                                // The map holds only one info window listener, so each marker
                                // replaces the last. This still works for every marker because the
                                // lookup uses the clicked marker's id, not the captured one.
                                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        try {
                                            Intent intent = new Intent(getContext(), PlacesToGoDetailActivity.class);
                                            // Sends the device's coordinates, not the venue's,
                                            // together with the venue id found through mMarkers.
                                            String latlng = latitude + "," + longitude;
                                            intent.putExtra("latlng", latlng);
                                            intent.putExtra("id", mMarkers.get(marker.getId()));
                                            startActivity(intent);
                                        } catch (Exception Ex) {
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.toString();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        } catch (Exception ex) {

        }
    }

    //rendering the marker view with the given icon into a bitmap
    private Bitmap getMarkerBitmapFromViews(View view, Bitmap bitmap) {
        // circularImageView was set to the image inside the view that is passed in, in
        // onResourceReady just before this call.
        circularImageView.setImageBitmap(bitmap);

        // UNSPECIFIED lets the view take its natural size. It is then laid out at the origin so
        // the draw calls below have bounds.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The bitmap has exactly the view's measured size with alpha, so the transparent area
        // around the circular marker stays see-through on the map.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
        Drawable drawable = view.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        // Draws the laid-out view, with the coloured background and icon, onto the bitmap that
        // becomes the marker image.
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int request_code) {

    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }

    /**
     * Function to show settings alert dialog
     */
    public void showSettingsAlert() {
        // Offers the location settings screen, or a cancel button that only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle(getString(R.string.the_location_is_disable));

        // Setting Dialog Message
        alertDialog.setMessage(getString(R.string.activate_location));

        // On pressing Settings button
        alertDialog.setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1. onActivityResult does not check the code, so any returned result
                // re-runs the GPS check.
                startActivityForResult(intent, 1);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            gps = new GPSTracker(getActivity());

            // check if GPS enabled
            if (!gps.isGPSEnabled()) {
                // Ask user to enable GPS in settings
                showSettingsAlert();

            } else {
                // GPS enabled so we will retrieve location
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                // rounds off the coordinates to six decimal places
                DecimalFormat df = new DecimalFormat("##.######");
                longitude = Double.parseDouble(df.format(longitude));
                latitude = Double.parseDouble(df.format(latitude));

                //calling method to get locations
                showLocations();
            }
        } catch (Exception ex) {

        }
    }

    // loads the places once a location is known
    public void showLocations() {
        // A location with either coordinate exactly 0.0 counts as no fix, even one on the equator
        // or the prime meridian.
        if (latitude != 0.0 && longitude != 0.0) {
            getPlacesApi();

        } else {
            // Fallback for a missing fix. It uses the same GPS check and rounding as onMapReady,
            // but without the try those callers wrap around it.
            gps = new GPSTracker(getActivity());

            // check if GPS enabled
            if (!gps.isGPSEnabled()) {
                // Ask user to enable GPS in settings
                showSettingsAlert();

            } else {
                // GPS enabled so we will retrieve location
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                // rounds off the coordinates to six decimal places
                DecimalFormat df = new DecimalFormat("##.######");
                longitude = Double.parseDouble(df.format(longitude));
                latitude = Double.parseDouble(df.format(latitude));

                // If GPS is on but still reports 0.0, nothing is loaded and no alert is shown. A
                // later call to showLocations or onActivityResult has to try again.
                if (latitude != 0.0 && longitude != 0.0) {
                    getPlacesApi();
                }
            }
        }
    }
}
