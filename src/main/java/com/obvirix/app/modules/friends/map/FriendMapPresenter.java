/*
 * Drives the friend map screen. init copies the friend's data from the intent extras into the
 * model, sets up the toolbar and requests the map. onMapReady then centres the camera on the
 * friend, adds a hidden marker and loads the friend's avatar into it. updateLocation animates that
 * marker to each new position. onResume starts the tracking service, and onDestroy stops it and
 * drops the view and model. init must run before onMapReady, which reads the model.
 */
package com.obvirix.app.modules.friends.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.network.FriendTrackingService;
import com.obvirix.app.transformations.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class FriendMapPresenter implements FriendMapMVP.RequiredPresenterOps,
        FriendMapMVP.ProvidedPresenterOps, OnMapReadyCallback {

    /**
     * Set to null in onDestroy, after which getView throws. Every view access goes through
     * getView.
     */
    private WeakReference<FriendMapMVP.RequiredViewOps> mView;
    private FriendMapMVP.ProvidedModelOps mModel;
    private GoogleMap mMap;

    /**
     * The zoom used when the camera first centres on the friend.
     */
    private static final float ZOOM_LEVEL = 17.0f;

    /**
     * This stays null until onMapReady runs, and updateLocation checks for that.
     */
    private PicassoMarker picassoMarker;

    public FriendMapPresenter(FriendMapMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    /**
     * While mView is set this can still return null once the weakly held activity is gone. It
     * throws only after onDestroy.
     */
    private FriendMapMVP.RequiredViewOps getView() throws NullPointerException {
        if (mView != null)
            return mView.get();
        else
            throw new NullPointerException("View is unavailable");
    }

    public void setModel(FriendMapMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void init(Toolbar toolBar, SupportMapFragment mapFragment) {
        // The model must hold the extras before onMapReady reads the name, position and photo URL.
        handleExtras();
        setupToolbar(toolBar);
        setupMap(mapFragment);
    }

    private void handleExtras() {
        Bundle extras = getView().getIntentExtras();
        // Missing extras become an empty Bundle, so each field takes its default: id 0, name and
        // photo null, coordinates 0.0f.
        if (extras == null) extras = new Bundle();

        int friendId = extras.getInt("friend_id_extra",0);
        String friendName=extras.getString("friend_name_extra",null);
        float friendLat=extras.getFloat("friend_lat_extra",0.0f);
        float friendLng=extras.getFloat("friend_lng_extra",0.0f);
        String photoUrl = extras.getString("friend_photo_url_extra",null);

        mModel.populateData(friendId,friendName,friendLat,friendLng,photoUrl);
    }

    private void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Find Friends");
        toolbar.setNavigationIcon( R.drawable.icon_back_arrow );
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is looked up at click time through the weak reference rather than
                // captured.
                getView().navigateBack();
            }
        });
    }

    private void setupMap(SupportMapFragment mapFragment) {
        // The map arrives later through onMapReady.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        // This runs on every resume, but startService skips launching when the service already
        // runs.
        startService();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // stopService goes through getView, so it must run before mView is nulled.
        stopService();
        mView = null;
        mModel.onDestroy(isChangingConfigurations);
        // The model reference is dropped only when the activity is really finishing, not on
        // rotation.
        if(!isChangingConfigurations) {
            mModel = null;
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Here the info window is set up, the camera is moved to the friend and
     * the friend's marker is added.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The my-location layer is enabled only when fine location is granted. Without the
        // permission setMyLocationEnabled throws SecurityException.
        if (ActivityCompat.checkSelfPermission(getActivityContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            mMap.setMyLocationEnabled(true);
        }

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning a view here replaces the whole info window, so getInfoContents is
                // never consulted. The window shows only the marker title, which is the friend's
                // name.
                View v = getActivity().getLayoutInflater().inflate(R.layout.friend_marker_info_window, null);

                String title = marker.getTitle();

                final TextView nameTextView = v.findViewById(R.id.name);

                nameTextView.setText(title);

                return v;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // When the extras were missing this is (0,0).
        LatLng friendLatLng = new LatLng(mModel.getLat(), mModel.getLng());

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(friendLatLng, ZOOM_LEVEL));

        // The constructor adds the marker to the map but keeps it hidden until the image loads.
        picassoMarker = new PicassoMarker(friendLatLng);

        // A null URL falls back to the bundled avatar drawable. Both paths crop the image to a
        // circle, sized 170x170 pixels.
        if (mModel.getImageUrl() != null) {
            Picasso.with(getActivityContext())
                    .load(mModel.getImageUrl())
                    .transform(new CircleTransform())
                    .resize(170, 170)
                    .centerInside()
                    .into(picassoMarker);
        } else {
            Picasso.with(getActivityContext())
                    .load(R.drawable.avatar)
                    .transform(new CircleTransform())
                    .resize(170, 170)
                    .centerInside()
                    .into(picassoMarker);
        }

    }

    @Override
    public void updateLocation(float lat, float lng) {
        // Updates that arrive before the map is ready are dropped, not queued.
        if(picassoMarker!=null) {
            picassoMarker.move(new LatLng(lat, lng));
        }
    }


    private Context getActivityContext() {
        return getView().getActivityContext();
    }

    private Activity getActivity() {
        return getView().getActivity();
    }

    private RoarApplication getRoarApplication() {
        return getView().getRoarApplication();
    }

    private void startService() {
        if(!getRoarApplication().serviceIsRunning(FriendTrackingService.class)) {
            Intent friendTrackingIntent = new Intent(getActivityContext(), FriendTrackingService.class);
            // The friend id becomes 0 when the extra was absent.
            friendTrackingIntent.putExtra("friend_tracking_service_friend_id",mModel.getId());
            getActivityContext().startService(friendTrackingIntent);
        }
    }

    private void stopService() {
        // This is sent without checking whether the service is running.
        Intent friendTrackingIntent = new Intent(getActivityContext(), FriendTrackingService.class);
        getActivityContext().stopService(friendTrackingIntent);
    }

    /**
     * A Picasso target that wraps this screen's single map marker. Picasso keeps targets only
     * weakly, so the picassoMarker field holds it for the duration of the load.
     */
    public class PicassoMarker implements Target {
        Marker mMarker;

        /**
         * This reads mMap and mModel, so it is only usable after onMapReady has set the map. The
         * 0.5/0.5 anchor centres the icon on the position.
         */
        PicassoMarker(LatLng latLng) {
            MarkerOptions options = new MarkerOptions().position(latLng)
                    .title(mModel.getName())
                    .anchor(0.5f, 0.5f);
            mMarker = mMap.addMarker(options);
            mMarker.setVisible(false);
        }

        /**
         * hashCode and equals both delegate to the wrapped Marker, so two targets are equal
         * exactly when they wrap the same marker.
         */
        @Override
        public int hashCode() {
            return mMarker.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof PicassoMarker) {
                Marker marker = ((PicassoMarker) o).mMarker;
                return mMarker.equals(marker);
            } else {
                return false;
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The marker appears only once its image arrives, with its info window open. On
            // failure it stays hidden and only a log line is written.
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            mMarker.setVisible(true);
            mMarker.showInfoWindow();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            TinyLogger.Error("Failed to load image into marker");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        public void move(LatLng latLng) {
            // Passing false leaves the marker visible when the animation ends, even if its image
            // has not loaded yet.
            animateMarker(mMarker,latLng,false);
        }

        private void animateMarker(final Marker marker, final LatLng toPosition,
                                   final boolean hideMarker) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            Projection proj = mMap.getProjection();
            // The start point makes a round trip through screen pixels, so the animation begins
            // from the marker's position as projected on screen.
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final long duration = 500;
            final Interpolator interpolator = new LinearInterpolator();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // The linear interpolator returns its input unchanged, so t is elapsed/500.
                    // For example, after 250 ms t is 0.5 and the marker sits midway between start
                    // and target.
                    float t = interpolator.getInterpolation((float) elapsed
                            / duration);
                    double lng = t * toPosition.longitude + (1 - t)
                            * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t)
                            * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));
                    // Frames repeat roughly every 16 ms until t reaches 1, about 30 frames over
                    // the 500 ms.
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }
                    // The camera follows the marker on every frame, but only while its info window
                    // is open.
                    if (mMarker.isInfoWindowShown()) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLng(mMarker.getPosition()));
                    }
                }
            });
        }
    }


}
