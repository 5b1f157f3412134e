/*
 * Drives a venue profile screen. On init it sets up the toolbar, copies the venue id from the view
 * into the model, fetches the venue over the API and starts the compass. The venue response is
 * stored in the model and then fills the view's name, categories, cover photos, panels and follow
 * button; later clicks for follow, check-in, itinerary, map and photos all read that stored venue.
 * Accelerometer and magnetic readings, combined with the location last delivered to
 * locationUpdateEventReceived, turn a compass toward the venue, and the same location events set
 * the distance label. The view is held weakly, and every API subscription is kept so that
 * onDestroy can release the sensors, the view and pending requests together.
 */
package com.obvirix.app.modules.venueprofile;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

import com.gospelware.compassviewlib.CompassView;
import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.LoggingEvent;
import com.obvirix.app.events.VenueDistanceUpdateEvent;
import com.obvirix.app.models.EmptyResponse;
import com.obvirix.app.models.venue.VenueContact;
import com.obvirix.app.models.venue.VenueCustomField;
import com.obvirix.app.models.venue.VenueMoreInfo;
import com.obvirix.app.models.venue.VenueOpeningHours;
import com.obvirix.app.models.venue.VenuePhoto;
import com.obvirix.app.models.wrappers.FollowedVenueResponseWrapper;
import com.obvirix.app.models.wrappers.VenueResponseWrapper;
import com.obvirix.app.modules.venueprofile.addtoitinerary.AddToItineraryActivity;
import com.obvirix.app.modules.venueprofile.venueimages.VenueImagesActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.requests.ManualCheckinRequest;
import com.obvirix.app.network.responses.SaveVenueResponse;
import com.obvirix.app.views.OpeningHoursView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Implements both sides of the MVP contract and is also the click, menu-item and sensor listener,
 * so one instance receives every UI and sensor callback for the screen.
 */
public class VenueProfilePresenter implements VenueProfileMVP.ProvidedPresenterOps,
        VenueProfileMVP.RequiredPresenterOps, View.OnClickListener, Toolbar.OnMenuItemClickListener, SensorEventListener {

    /**
     * Passed as the source tag in the analytics bundles built in handleFollowClick.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Held weakly so the presenter does not keep the screen alive. onDestroy also sets the field
     * itself to null, and onSensorChanged checks for that before it touches the view.
     */
    private WeakReference<VenueProfileMVP.RequiredViewOps> mView;
    /**
     * Must be supplied through setModel before init, because init reads and writes the venue id
     * through it. It is kept across a configuration change and set to null after a final destroy.
     */
    private VenueProfileMVP.ProvidedModelOps mModel;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor magneticFieldSensor;

    /**
     * These hold the latest raw vectors. Until the first event of each type arrives they are
     * zeros, and after that they point at the event's own values array.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    /**
     * Reused output buffers: a 3x3 rotation matrix stored as 9 floats, and azimuth, pitch and roll
     * in radians.
     */
    private float[] rotation = new float[9];
    private float[] orientation = new float[3];

    /**
     * Set to true only after a successful manual check-in. It lives in this presenter, so a new
     * presenter starts unchecked again.
     */
    private boolean checkedIn = false;

    /**
     * Every request adds its subscription here and none is removed; onDestroy unsubscribes them
     * all.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    /**
     * CONSTRUCTOR
     *
     * @param view
     */
    public VenueProfilePresenter(VenueProfileMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    /**
     * GETTER FOR VIEW
     *
     * @return
     * @throws NullPointerException
     */
    private VenueProfileMVP.RequiredViewOps getView() throws NullPointerException {
        // requireNonNull throws once onDestroy has cleared the field. A reference that is still
        // set but whose view has been collected returns null instead.
        Objects.requireNonNull(mView, "View is unavailable");
        return mView.get();
    }

    /**
     * SETTER FOR THE MODEL
     *
     * @param model
     */
    public void setModel(VenueProfileMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    /**
     * HANDLE INITIALISATION
     */
    @Override
    public void init() {
        // The order matters. populateModel must run before loadVenueFromApi reads the id back from
        // the model. The compass scan animation starts here and keeps running until
        // onSensorChanged has both locations.
        setupToolbar();
        populateModel();
        loadVenueFromApi(mModel.getVenueId());
        getView().getCompass().startScan();
        setupSensorForCompass();
    }

    /**
     * Does nothing. The sensors are registered in init and unregistered only in onDestroy.
     */
    @Override
    public void onResume() {

    }

    /**
     * HANDLE DATA PERSISTENCE
     *
     * @param changingConfig
     */
    @Override
    public void onDestroy(boolean changingConfig) {
        // Releases the compass sensors and clears the view so that sensor and location callbacks
        // stop using it. The model survives a configuration change, and only a final destroy drops
        // it. Every request this presenter started is then unsubscribed so that no result arrives
        // for the released view.
        if (sensorManager != null) sensorManager.unregisterListener(this);
        this.mView = null;
        // The model is told whether this is a configuration change before the presenter decides
        // whether to drop it.
        mModel.onDestroy(changingConfig);
        if (!changingConfig)
            mModel = null;
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * POPULATE THE MODEL WITH DATA THAT WAS PULLED FROM THE VIEW ON CREATION
     */
    private void populateModel() {
        // The view supplies the id once. After this the model is the only place it is read from,
        // for sharing, checking in and loading.
        String venueId = getView().getVenueId();
        mModel.setVenueId(venueId);
    }

    /**
     * CONFIG TOOLBAR
     */
    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        // The back arrow leaves navigation to the view.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().navigateBack();
            }
        });
        // The toolbar title is left blank; the venue name is shown through setVenueName once the
        // venue loads.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_venue_profile);
        // What to do when menu items are clicked
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.menu_share:
                        shareVenue();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * LAUNCH A SHARE SHEET TO SHARE A VENUE
     */
    private void shareVenue() {
        // Until the venue has loaded there is no name to share.
        if (mModel.getVenueMoreInfo() == null) {
            showSnackbar(getActivityContext().getString(R.string.message_venue_not_loaded));
            return;
        }
        String venueId = mModel.getVenueId();
        String venueTitle = mModel.getVenueMoreInfo().getName();
        // The link uses the id held in the model, and the title comes from the loaded info checked
        // above.
        String shareMessage = "venues.example/venue?id=" + venueId;
        getView().showShareSheet(venueTitle, shareMessage);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only these two sensor types are registered, so any event updates exactly one of the
            // two vectors.
            accelerometerValues = sensorEvent.values;
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = sensorEvent.values;
        }

        // onDestroy unregisters the listener before it clears mView; a reading already queued is
        // still stored above, but nothing touches the view once it is gone.
        if (this.mView == null)return;
        CompassView compass = getView().getCompass();

        // The current location is null until locationUpdateEventReceived stores one, and until
        // then the compass keeps scanning.
        Location currentLocation = mModel.getCurrentLocation();
        Location venueLocation = mModel.getVenueLocation();

        // The inclination matrix is not needed, so null is passed for it. getOrientation writes
        // azimuth, pitch and roll, and only the azimuth is used below.
        SensorManager.getRotationMatrix(rotation, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(rotation, orientation);

        if (currentLocation != null && venueLocation != null) {
            // The first reading that has both locations ends the scan animation, and later
            // readings only rotate the compass.
            if (compass.isScanning())compass.stopScan();

            // Points the compass needle at the venue. orientation[0] is the device azimuth in
            // radians, and bearingTo gives degrees east of true north. For example, a bearing of 90
            // with an azimuth of 30 degrees gives 60. The result can fall anywhere from -360 to 360,
            // and setRotation accepts any angle in degrees.
            float rotate = (currentLocation.bearingTo(venueLocation) - (float) Math.toDegrees(orientation[0]));

            compass.setRotation(rotate);
        }
    }

    private void setupSensorForCompass() {
        // Looked up through the activity context, so the view must still be attached when init
        // runs.
        sensorManager = (SensorManager) getActivityContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // The rotation matrix needs both vectors. If either sensor is missing, no listener is
        // registered and the compass is hidden instead.
        if (accelerometerSensor !=null && magneticFieldSensor!=null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_UI);
        }
        else {
            getView().getCompass().setVisibility(View.GONE);
            TinyLogger.Error("Missing Sensor");
        }
        TinyLogger.Info("Sensor Listener Registered");
    }

    @Override
    public Context getActivityContext() {
        // Delegates to the view, so it throws once onDestroy has released it.
        return getView().getActivityContext();
    }

    @Override
    public Context getAppContext() {
        return getView().getAppContext();
    }

    /**
     * LOAD VENUE FROM ROAR API
     * @param venueId
     */
    private void loadVenueFromApi(String venueId) {

        TinyLogger.Log("Loading venue from API...");

        // The request runs on the io scheduler and its callbacks arrive on the main thread, where
        // the view can be changed. doOnSubscribe sits below subscribeOn, so its action runs on the
        // thread that calls subscribe, here the one running init, and the spinner starts before
        // the network work begins.
        Subscription subscription = getApi()
                .getVenueById(venueId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().getLoadingSpinner().startLoading();
                    }
                })
                .subscribe(new Observer<VenueResponseWrapper>() {

                    @Override
                    public void onCompleted() {
                        // The spinner is stopped on both the completion and the error path.
                        getView().getLoadingSpinner().stopLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().getLoadingSpinner().stopLoading();
                        // On failure the info section is hidden and only the snackbar is shown.
                        getView().hideInfo();
                        showSnackbar(getActivityContext().getString(R.string.message_load_fail_venue));
                    }

                    @Override
                    public void onNext(VenueResponseWrapper venueResponseWrapper) {
                        // The venue is stored first because populateUI and every later click
                        // handler read it from the model.
                        mModel.setVenueMoreInfo(venueResponseWrapper.getData());
                        handleInfoReceived();
                        // The info section is revealed only after the panels have been filled.
                        getView().showInfo();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * setupSensor has an empty body, so in effect this just fills the UI.
     */
    private void handleInfoReceived() {
        setupSensor();
        populateUI();
    }


    private void setupSensor() {
    }

    /**
     * Handle UI state and update text etc on page
     */
    private void populateUI() {

        // The venue's meta must be present, because setupButtons reads its followed flag.
        VenueMoreInfo venue = mModel.getVenueMoreInfo();
        getView().setVenueName(venue.getName());
        getView().setCategories(venue.getCategories());
        loadCoverPhotos(venue.getPhotos());
        populatePanels(venue);
        setupButtons(venue.getMeta().getFollowed());
    }

    /**
     * POPULATE HEADER IMAGES
     *
     * @param venuePhotos
     */
     private void loadCoverPhotos(List<VenuePhoto> venuePhotos) {

         if (venuePhotos != null) {
             // The full count goes to the view for the placeholders and the count label, but only
             // the first three photos fill frames 1 to 3, which are numbered from 1. For example,
             // two photos fill frames 1 and 2 and report a count of 2. A null list leaves the
             // header untouched.
             int smallPhotoCount = venuePhotos.size();
             getView().addPlaceholderToUnusedFrames(smallPhotoCount);
             getView().updatePhotoCount(smallPhotoCount);
             if (smallPhotoCount >= 1)getView().setHeaderImage(1, venuePhotos.get(0));
             if (smallPhotoCount >= 2)getView().setHeaderImage(2, venuePhotos.get(1));
             if (smallPhotoCount >= 3)getView().setHeaderImage(3, venuePhotos.get(2));
         }
     }

    /**
     * CHECK THE VENUE INFO AND SET THE CORRECT BUTTONS
     *
     * @param followed
     */
    private void setupButtons(boolean followed) {

        // The server's followed flag decides which of the two buttons shows at load time.
        if (followed)getView().showUnfollowButton();
        else getView().showFollowButton();
    }

    /**
     * SHOW OR HIDE THE POPULAR TIMES PANEL DEPENDING ON AVAILABLE INFO
     */
    private void populateDescriptionPanel() {

        // popularTimeInfoAvailable returns false as written, so this hides the panel.
        if (!popularTimeInfoAvailable())getView().getPanelPopularTimes().setVisibility(View.GONE);
        else getView().getPanelPopularTimes().setVisibility(View.VISIBLE);
    }

    private void populateAddressPanel(List<String> address) {

        // A null or empty address list hides the panel.
        if (address == null || address.size() < 1) {
            getView().getPanelAddress().setVisibility(View.GONE);
        } else {
            getView().getPanelAddress().setVisibility(View.VISIBLE);

            // The lines are joined with a comma and space, so ["1 Main St", "Town"] becomes "1
            // Main St, Town".
            StringBuilder formattedAddress = new StringBuilder();
            formattedAddress.append(address.get(0));
            for (int i = 1; i < address.size(); i++) {
                formattedAddress.append(", " + address.get(i));
            }

            getView().setAddressText(formattedAddress.toString());
        }
    }

    private void populateAdmission() {

        // admissionInfoAvailable returns false as written, so the panel is hidden.
        if (!admissionInfoAvailable())getView().getPanelAdmission().setVisibility(View.GONE);
        else getView().getPanelAdmission().setVisibility(View.VISIBLE);
    }

    private void populateDressCode(String dressCode) {

        // A null or empty dress code hides the panel.
        if (dressCode == null || dressCode.isEmpty()) getView().getPanelDressCode().setVisibility(View.GONE);
        else  {
            getView().getPanelDressCode().setVisibility(View.VISIBLE);
            getView().setDressCodeText(dressCode);
        }
    }

    private void populateDescription(String description) {

        if(description == null || description.isEmpty())
            getView().getPanelDescription().setVisibility(View.GONE);
        else {
            getView().getPanelDescription().setVisibility(View.VISIBLE);
            getView().setDescriptionText(description);
        }
    }

    private void populateOpeningTimes(List<VenueOpeningHours> openingTimes) {

        // One entry is enough to show the panel, and each entry is sent to its own day view.
        if (openingTimes == null || openingTimes.size() < 1)
            getView().getPanelOpeningTimes().setVisibility(View.GONE);
        else {
            getView().getPanelOpeningTimes().setVisibility(View.VISIBLE);
            for (VenueOpeningHours times : openingTimes) {
                processOpeningTime(times);
            }
        }
    }

    private void processOpeningTime(VenueOpeningHours times) {

        // The day is lowercased only to look up the view, so "Monday" becomes the key "monday",
        // while the label keeps the original casing. getDay must not be null.
        String key = times.getDay().toLowerCase();

        OpeningHoursView hoursView = getView().getOpeningHoursView(key);
        // A day with no matching view is skipped.
        if (hoursView != null) {
            hoursView.populate(times.getDay(), times.getTimes());
        }
    }

    private void populateContactInfo(VenueContact contact) {

        // The panel needs a phone number or a URL. When it is shown, the email is always set to
        // null.
        if(contact == null || (contact.getPhone() == null && contact.getUrl() == null))
            getView().getPanelContactInfo().setVisibility(View.GONE);
        else {
            getView().getPanelContactInfo().setVisibility(View.VISIBLE);

            getView().setPhone(contact.getPhone());
            getView().setWebsite(contact.getUrl());
            getView().setEmail(null);
        }
    }

    private void populatePanels(VenueMoreInfo venue) {

        // Each panel sets its own visibility from its own field. After them, custom fields are
        // added in list order, and a null list adds none.
        populatePopularTimesPanel();
        populateAddressPanel(venue.getAddress());
        populateAdmission();
        populateDressCode(venue.getDress_code());
        populateOpeningTimes(venue.getOpening_times());
        populateContactInfo(venue.getContact());
        populateDescription(venue.getDescription());

        if (venue.getCustom() != null)
            for (VenueCustomField field : venue.getCustom()) {
                getView().addCustomField(field);
            }
    }

    /**
     * POPULATE THE POPULAR TIMES PANEL WITH DATA IF AVAILABLE
     */
    private void populatePopularTimesPanel() {

        // popularTimeInfoAvailable returns false as written, so the panel is hidden.
        if (!popularTimeInfoAvailable())
            getView().getPanelPopularTimes().setVisibility(View.GONE);
        else getView().getPanelPopularTimes().setVisibility(View.VISIBLE);
    }


    /**
     * CHECK IN TO THE VENUE USING THE ROAR API / MANUAL CHECK IN
     */
    private void checkIn() {

        // checkedIn becomes true only in onNext, after the server has responded.
        if (!checkedIn) {
            ManualCheckinRequest request = new ManualCheckinRequest(mModel.getVenueId());
            Subscription subscription = getApi().manualCheckin(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<EmptyResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure checkedIn stays false, so the button can be tapped again.
                            getView().showSnackbar(getActivityContext().getString(R.string.message_cannot_check_in));
                        }

                        @Override
                        public void onNext(EmptyResponse emptyResponse) {
                            // The button changes and the flag is set only on a successful
                            // response.
                            getView().showCheckedInButton();
                            checkedIn = true;
                        }
                    });
            subscriptions.add(subscription);
        }
        else {
            getView().showSnackbar(getActivityContext().getString(R.string.message_already_checked_in));
        }
    }

    /**
     * UNFOLLOW THE VENUE OR FOLLOW
     */
    private void handleFollowClick() {

        // The follow direction is read from the loaded venue's meta. If no venue has loaded yet,
        // the follow-failed message is shown.
        VenueMoreInfo venue = mModel.getVenueMoreInfo();
        if (venue != null) {
            boolean followed = venue.getMeta().getFollowed();
            if (followed) {
                // The request is started, and the analytics event is logged at once, whatever the
                // request's outcome. Both the event name and the bundle label come from string
                // resources, and the bundle is tagged with TAG.
                unFollowVenue();
                Bundle bundle = new LoggingEvent()
                        .setupFirebaseEvent(getAppContext().getString(R.string.venue_unfollowed), TAG);
                Event.CustomEvent analyticsEvent = new Event.CustomEvent(getAppContext().getString(R.string.unfollow_venue), bundle);
                new SurgeAnalyticsFirebase().logEvent(analyticsEvent);
            }
            else {
                followVenue();
                Bundle bundle = new LoggingEvent()
                        .setupFirebaseEvent(getAppContext().getString(R.string.venue_followed), TAG);
                Event.CustomEvent analyticsEvent = new Event.CustomEvent(getAppContext().getString(R.string.follow_venue), bundle);
                new SurgeAnalyticsFirebase().logEvent(analyticsEvent);
            }
        }
        else {
            showSnackbar(getActivityContext().getString(R.string.message_follow_failed));
        }
    }

    /**
     * SEND THE USER TO THE ITINERARIES PAGE WITH THE VENUE ID
     */
    private void sendToItineraries() {

        VenueMoreInfo venue = mModel.getVenueMoreInfo();
        if (venue != null) {
            // AddToItineraryActivity receives the loaded venue's id under the "venue_id" extra.
            Intent addToItinerary = new Intent(getActivityContext(), AddToItineraryActivity.class);
            addToItinerary.putExtra("venue_id", venue.getId());
            getActivityContext().startActivity(addToItinerary);
        }
        else {
            showSnackbar(getActivityContext().getString(R.string.message_add_to_itinerary_failed));
        }
    }

    @Override
    public void onClick(View view) {

        // Views whose ids are not listed fall through to default and are ignored.
        int id = view.getId();
        switch (id) {

            case R.id.button_venue_follow:
                handleFollowClick();
                break;

            case R.id.button_venue_check_in:
                checkIn();
                break;

            case R.id.button_venue_add_to_itinerary:
                sendToItineraries();
                break;

            case R.id.button_view_on_map:
                sendToMaps();
                break;

            // Any of the three header frames opens the full photo grid.
            case R.id.cover_photos_1:
            case R.id.cover_photos_2:
            case R.id.cover_photos_3:
                sendToPhotosGrid();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // There are no cases, so every item returns false.
        switch(item.getItemId()) {

        }

        return false;
    }

    @Override
    public void onTogglePanelClickReceived(View view) {

        int id = view.getId();

        // The view maps a panel header id to its icon and detail; the custom title bar replaces
        // both below.
        View icon = getView().getIconCorrespondingToViewWithId(id);
        View detail = getView().getDetailCorrespondingToViewWithId(id);

        if (id == R.id.custom_title_bar) {
            //Setup icon and detail panel using alt method
            icon = view.findViewById(R.id.ic_hide_custom);
            detail = (View)view.getParent();
            detail = detail.findViewById(R.id.detail_custom);
        }

        // Nothing is toggled unless both the icon and the detail were found.
        if (icon != null && detail != null) {
            getView().togglePanel(view, icon, detail);
        }
    }

    /**
     * UNFOLLOW VENUE USING ROAR API
     */
    private void unFollowVenue() {

        // handleFollowClick has already checked that the venue is loaded.
        String venueId = mModel.getVenueMoreInfo().getId();
        Subscription subscription = getApi().unfollowVenue(venueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaveVenueResponse>() {
                    @Override
                    public void onCompleted() {
                        // The meta flag is cleared on completion, and onNext switches the button,
                        // so a failed request leaves both the flag and the button as they were and
                        // the next click tries to unfollow again.
                        mModel.getVenueMoreInfo().getMeta().setFollowed(false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Unfollow failed!");
                        showSnackbar(getActivityContext().getString(R.string.message_unfollow_failed));
                    }

                    @Override
                    public void onNext(SaveVenueResponse saveVenueResponse) {
                        getView().showFollowButton();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * FOLLOW THE VENUE USING THE ROAR API
     */
    private void followVenue() {

        String venueId = mModel.getVenueMoreInfo().getId();
        Subscription subscription = getApi().followVenue(venueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FollowedVenueResponseWrapper>() {
                    @Override
                    public void onCompleted() {
                        // Sets the flag that the next handleFollowClick reads, so that the
                        // following click unfollows.
                        mModel.getVenueMoreInfo().getMeta().setFollowed(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Follow failed!");
                        showSnackbar(getActivityContext().getString(R.string.message_follow_failed));
                    }

                    @Override
                    public void onNext(FollowedVenueResponseWrapper savedVenueResponse) {
                        getView().showUnfollowButton();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * OPEN THE FOURSQUARE PAGE FOR THE SELECTED VENUE
     */
    private void sendToFoursquarePage() {

        VenueMoreInfo venue = mModel.getVenueMoreInfo();
        // A venue that has not loaded, or that has an empty id, gets the no-internet message
        // instead.
        if (venue != null && venue.getId() != null && !venue.getId().isEmpty()) {
            String uri = "http://foursquare.com/v/"+venue.getId();
            Intent foursquarePage = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            getActivityContext().startActivity(foursquarePage);
        }
        else  {
            showSnackbar(getActivityContext().getString(R.string.message_no_internet));
        }
    }

    /**
     * LAUNCH MAPS APP AT THE VENUE LOCATION
     */
    private void sendToMaps() {

        Uri mapsUri = getMapsUri();
        if (mapsUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, mapsUri);
            // The intent is pinned to the maps app's package, so the geo URI opens there rather
            // than in a chooser.
            intent.setPackage("com.google.android.apps.maps");
            getActivityContext().startActivity(intent);
        }
        else {
            showSnackbar(getActivityContext().getString(R.string.message_no_internet));
        }
    }

    /**
     * SEND USER TO THE PHOTOS FOR THIS VENUE
     */
    private void sendToPhotosGrid() {

        // Until the venue has loaded there are no photos to show.
        if (mModel.getVenueMoreInfo() == null) {
            showSnackbar(getActivityContext().getString(R.string.message_venue_not_loaded));
            return;
        }
        // The URLs keep the photo order and are passed under the "photo_urls" extra.
        ArrayList<String> photos = getUrlStringArrayListFromVenuePhotoList(mModel.getVenueMoreInfo().getPhotos());
        Intent photoGridIntent = new Intent(getActivityContext(), VenueImagesActivity.class);
        photoGridIntent.putStringArrayListExtra("photo_urls", photos);
        getActivityContext().startActivity(photoGridIntent);
    }

    /**
     * GET URL AS STRING FROM ARRAY LIST OF VENUEPHOTOS
     *
     * @param venuePhotos
     * @return
     */
    private ArrayList<String> getUrlStringArrayListFromVenuePhotoList(List<VenuePhoto> venuePhotos) {

        ArrayList<String> photos = new ArrayList<>();
        // The URLs keep the order of the photos. A null list, as loadCoverPhotos treats it, has
        // none.
        if (venuePhotos != null) for (VenuePhoto venuePhoto : venuePhotos) {
            photos.add(venuePhoto.getUrl());
        }
        return photos;
    }

    /**
     * CHECK FOR ADMISSION
     *
     * @return
     */
    private boolean admissionInfoAvailable() {
        // Returns false as written, so populateAdmission always hides its panel.
        return false;
    }

    /**
     * CHECK FOR GENDER INFO
     *
     * @return
     */
    private boolean genderInfoAvailable() {
        return false;
    }

    /**
     * CHECK IF WE HAVE POPULAR TIMES
     *
     * @return
     */
    private boolean popularTimeInfoAvailable() {
        // Returns false as written, which hides the popular times panel.
        return false;
    }

    /**
     * GET MAPS URI FOR VENUE
     *
     * @return
     */
    private Uri getMapsUri() {

        VenueMoreInfo venue = mModel.getVenueMoreInfo();
        if (venue != null) {
            // The URI has the form geo:lat,lon?q=query, where the encoded query is the name
            // followed by the comma-joined address. For example, lat 51.5, lon -0.1, name "Bar"
            // and the address ["1 Main St", "Town"] give the query "Bar,1 Main St, Town". The
            // location and address must not be null.
            String uri = "geo:"+venue.getLocation().getLat()+","+venue.getLocation().getLon()+
                    "?q="+Uri.encode(venue.getName()+","+android.text.TextUtils.join(", ", venue.getAddress()));
            return Uri.parse(uri);
        }
        // A null result makes sendToMaps show the no-internet message.
        return null;
    }

    /**
     * GETTER FOR ROAR API
     *
     * @return
     */
    private RoarApi getApi() {
        // The API client comes from the view, so requests can only start while it is attached.
        return getView().getApi();
    }

    @Override
    public void locationUpdateEventReceived(VenueDistanceUpdateEvent event) {

        // Events are ignored after a final destroy has dropped the model, before the venue has
        // loaded, and when the event has no location.
        if (mModel != null && mModel.getVenueMoreInfo() != null && event != null && event.getLocation() != null) {
            Location venueLocation = mModel.getVenueLocation();
            Location currentLocation = event.getLocation();
            // The location is stored so that onSensorChanged can work out the bearing to the
            // venue.
            mModel.setCurrentLocation(currentLocation);

            // distanceTo returns the distance in metres.
            float distanceToVenue = currentLocation.distanceTo(venueLocation);
            configureAndDisplayDistance(distanceToVenue);
        }
    }

    /**
     * CONFIGURE AND SET THE DISTANCE FOR DISPLAY
     *
     * @param distanceToVenue distance in metres
     */
    private void configureAndDisplayDistance(float distanceToVenue) {

        String distanceLabel = "";
        // Below 1000 the metres are truncated, so 850.7 becomes "850m away". Otherwise 2345 gives
        // "2.3km away" and 12800 gives "12km away". Locale.ENGLISH keeps the dot as the decimal
        // separator. Because %.1f rounds, 9960 becomes "10.0km away".
        if (distanceToVenue < 1000f) {
            distanceLabel += (int)distanceToVenue + "m away";
        }
        else {
            float distanceInKm = distanceToVenue / 1000f;
            // one decimal below 10 km, whole kilometres above
            if (distanceToVenue < 10000f) {
                distanceLabel += String.format(Locale.ENGLISH, "%.1f", distanceInKm);
            }
            else {
                distanceLabel += (int)distanceInKm;
            }
            distanceLabel += "km away";
        }
        getView().setDistanceText(distanceLabel);
    }

    /**
     * SNACKBAR LAUNCHER
     *
     * @param msg
     */
    private void showSnackbar(String msg) {
        // Every message goes through the view, which must still be attached.
        getView().showSnackbar(msg);
    }
}
