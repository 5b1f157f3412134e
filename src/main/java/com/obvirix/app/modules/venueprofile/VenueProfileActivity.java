/*
 * Shows one venue's profile as the passive view of an MVP trio, reading the venue id from the
 * launching intent and handing it to the presenter through getVenueId. onCreate registers with the
 * shared event bus, wires presenter and model to each other, binds the views and only then calls
 * the presenter's init. The presenter fills the screen through the setters and panel getters here,
 * and receives every click, panel toggle and distance update back. The call, email and website
 * buttons read the text last put into the contact fields, so those actions depend on setPhone,
 * setEmail and setWebsite having run.
 */
package com.obvirix.app.modules.venueprofile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

import com.gospelware.compassviewlib.CompassView;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.LoggingEvent;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.events.VenueDistanceUpdateEvent;
import com.obvirix.app.models.venue.VenueCustomField;
import com.obvirix.app.models.venue.VenuePhoto;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.OpeningHoursView;
import com.obvirix.app.views.RoarLoadingSpinner;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener itself so a single listener instance can serve the action
 * buttons and cover photos, each routed unchanged to the presenter's onClick, which tells them
 * apart by the view passed in.
 */
public class VenueProfileActivity extends BaseActivity implements VenueProfileMVP.RequiredViewOps,View.OnClickListener{
    /**
     * Simple class name, passed as the screen label of the analytics bundle built in onResume.
     */
    private final String TAG=this.getClass().getSimpleName();

    /**
     * Taken from the "venue_id" intent extra in onCreate; stays null if the launching intent did
     * not supply it.
     */
    String venueId;

    @BindView(R.id.venue_profile_layout)LinearLayout venueLinearLayout;
    @BindView(R.id.button_venue_check_in) TextView buttonCheckIn;
    @BindView(R.id.button_venue_add_to_itinerary) TextView buttonAddToItinerary;
    @BindView(R.id.button_venue_follow) TextView buttonFollow;
    @BindView(R.id.button_view_on_map) TextView buttonViewOnMap;
    @BindView(R.id.button_call) TextView callButton;
    @BindView(R.id.button_email) TextView emailButton;
    @BindView(R.id.button_website) TextView websiteButton;
    @BindView(R.id.cover_photos_1) ImageView coverPhoto1;
    @BindView(R.id.cover_photos_2) ImageView coverPhoto2;
    @BindView(R.id.cover_photos_3) ImageView coverPhoto3;
    @BindView(R.id.textview_venue_name) TextView venueName;
    @BindView(R.id.textview_venue_type) TextView venueType;
    @BindView(R.id.venue_name_panel) RelativeLayout venueNamePanel;
    @BindView(R.id.trending) LinearLayout trending;
    @BindView(R.id.location_venue_panel_popular_times) LinearLayout panelPopularTimes;
    @BindView(R.id.panel_location_info) LinearLayout locationInfo;
    @BindView(R.id.location_venue_panel_profile_address) RelativeLayout panelAddress;
    @BindView(R.id.detail_address_text) TextView addressTextview;
    @BindView(R.id.location_venue_panel_profile_admission) LinearLayout panelAdmission;
    @BindView(R.id.location_venue_panel_profile_dress_code) RelativeLayout panelDressCode;
    @BindView(R.id.location_venue_panel_description) RelativeLayout panelDescription;
    @BindView(R.id.detail_dress_code) TextView detailDressCode;
    @BindView(R.id.detail_description) TextView detailDescription;
    @BindView(R.id.detail_contact) LinearLayout detailContact;
    @BindView(R.id.location_venue_panel_opening_time) RelativeLayout panelOpeningTimes;
    @BindView(R.id.opening_hours_mon) OpeningHoursView openingHoursMon;
    @BindView(R.id.opening_hours_tue) OpeningHoursView openingHoursTue;
    @BindView(R.id.opening_hours_wed) OpeningHoursView openingHoursWed;
    @BindView(R.id.opening_hours_thur) OpeningHoursView openingHoursThur;
    @BindView(R.id.opening_hours_fri) OpeningHoursView openingHoursFri;
    @BindView(R.id.opening_hours_sat) OpeningHoursView openingHoursSat;
    @BindView(R.id.opening_hours_sun) OpeningHoursView openingHoursSun;
    @BindView(R.id.venue_panel_contact) RelativeLayout panelContactInfo;
    @BindView(R.id.text_phone_label) TextView contactPhoneLabel;
    @BindView(R.id.text_email_label) TextView contactEmailLabel;
    @BindView(R.id.text_website_label) TextView contactWebsiteLabel;
    @BindView(R.id.text_phone_value) TextView contactPhone;
    @BindView(R.id.text_email) TextView contactEmail;
    @BindView(R.id.text_website_value) TextView contactWebsite;
    @BindView(R.id.textview_venue_photo_count) TextView textviewPhotoCount;
    @BindView(R.id.textview_location_distance_away) TextView distanceAway;
    @BindView(R.id.compass) CompassView compass;
    @BindView(R.id.opening_time_title_bar) RelativeLayout openingTimesTitleBar;
    @BindView(R.id.dress_code_title_bar) RelativeLayout dressCodeTitleBar;
    @BindView(R.id.contact_title_bar) RelativeLayout contactTitleBar;
    @BindView(R.id.ic_hide_opening_time) ImageView iconOpeningTime;
    @BindView(R.id.ic_hide_dress_code) ImageView iconDressCode;
    @BindView(R.id.ic_hide_contact) ImageView iconContact;
    @BindView(R.id.placeholder_panel_2_wide) LinearLayout smallPlaceholderPanel;
    @BindView(R.id.placeholder_panel_3_wide) LinearLayout largePlaceholderPanel;
    @BindView(R.id.detail_opening_time) LinearLayout detailOpeningTime;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.venue_profile_all_info) LinearLayout allVenueInfo;
    @BindView(R.id.loading_spinner) RoarLoadingSpinner loadingSpinner;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Held through the interface only; assigned in setupMVP, which must run before setupViews
     * because setupViews calls init on it.
     */
    VenueProfileMVP.ProvidedPresenterOps mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_profile);
        overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);

        // Read before the presenter is built so that getVenueId already has a value when the
        // presenter asks during init.
        venueId=getIntent().getStringExtra("venue_id");
        getBus().register(this);
        // Presenter creation must precede setupViews, since setupViews dereferences mPresenter.
        setupMVP();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen from another one logs another screen
        // view.
        Bundle bundle = new LoggingEvent().setupFirebaseEvent(getString(R.string.venue_profile_page),TAG);
        Event.ScreenView event = new Event.ScreenView(bundle);
        new SurgeAnalyticsFirebase().logEvent(event);
    }

    private void setupMVP(){
        // Two-way wiring: the presenter is given this view, the model is given the presenter, and
        // the presenter is then given the model.
        VenueProfilePresenter venueProfilePresenter= new VenueProfilePresenter(this);
        venueProfilePresenter.setModel(new VenueProfileModel(venueProfilePresenter));
        mPresenter=venueProfilePresenter;
    }

    private void setupViews() {
        // Binding has to happen before init, because the presenter's calls back into this view use
        // the bound fields and would meet nulls otherwise.
        ButterKnife.bind(this);
        mPresenter.init();
        setOnClickListeners();
    }

    private void setOnClickListeners(){
        buttonCheckIn.setOnClickListener(this);
        buttonFollow.setOnClickListener(this);
        buttonAddToItinerary.setOnClickListener(this);
        coverPhoto1.setOnClickListener(this);
        coverPhoto2.setOnClickListener(this);
        coverPhoto3.setOnClickListener(this);
        buttonViewOnMap.setOnClickListener(this);

        //Collapsible panel click listeners
        View.OnClickListener panelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onTogglePanelClickReceived(v);
            }
        };
        contactTitleBar.setOnClickListener(panelOnClickListener);
        openingTimesTitleBar.setOnClickListener(panelOnClickListener);
        dressCodeTitleBar.setOnClickListener(panelOnClickListener);
    }

    @Override
    public void navigateBack(){
        onBackPressed();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Must follow super.onBackPressed so these animations replace the default exit transition,
        // mirroring the left-sliding entry in onCreate.
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
    }

    @Override
    public void showInfo(){
        allVenueInfo.setVisibility(View.VISIBLE);
        textviewPhotoCount.setVisibility(View.VISIBLE);
        locationInfo.setVisibility(View.VISIBLE);
        largePlaceholderPanel.setClickable(true);
        coverPhoto1.setClickable(true);
        coverPhoto2.setClickable(true);
        coverPhoto3.setClickable(true);
    }

    @Override
    public void hideInfo(){
        allVenueInfo.setVisibility(View.GONE);
        textviewPhotoCount.setVisibility(View.GONE);
        locationInfo.setVisibility(View.INVISIBLE);
        largePlaceholderPanel.setClickable(false);
        coverPhoto1.setClickable(false);
        coverPhoto2.setClickable(false);
        coverPhoto3.setClickable(false);
    }

    @Override
    public void setHeaderImage(int frame, VenuePhoto photo) {
        switch(frame){
            case 1:
                loadPhoto(photo,coverPhoto1);
                break;
            case 2:
                loadPhoto(photo,coverPhoto2);
                break;
            case 3:
                loadPhoto(photo,coverPhoto3);
                break;
        }
    }

    @Override
    public void updatePhotoCount(int count) {
        if (count<=0){
            textviewPhotoCount.setVisibility(View.GONE);
        }else{
            textviewPhotoCount.setVisibility(View.VISIBLE);
            textviewPhotoCount.setText(" "+count);
        }
    }

    @Override
    public void addPlaceholderToUnusedFrames(int count){
        if (count==0){
            coverPhoto1.setVisibility(View.INVISIBLE);
            coverPhoto2.setVisibility(View.INVISIBLE);
            coverPhoto3.setVisibility(View.INVISIBLE);
            largePlaceholderPanel.setBackgroundResource(R.drawable.placeholder_3);
        }
        else if (count==1) {
            coverPhoto1.setVisibility(View.VISIBLE);
            coverPhoto2.setVisibility(View.INVISIBLE);
            coverPhoto3.setVisibility(View.INVISIBLE);
            smallPlaceholderPanel.setBackgroundResource(R.drawable.placeholder_2);
        }else if (count==2){
            coverPhoto1.setVisibility(View.VISIBLE);
            coverPhoto2.setVisibility(View.VISIBLE);
            coverPhoto3.setVisibility(View.VISIBLE);
            coverPhoto3.setBackgroundResource(R.drawable.placeholder_1);
        }else {
            coverPhoto1.setVisibility(View.VISIBLE);
            coverPhoto2.setVisibility(View.VISIBLE);
            coverPhoto3.setVisibility(View.VISIBLE);
        }
    }

    private void loadPhoto(VenuePhoto photo, ImageView imageView) {
        // Picasso loads asynchronously, showing the placeholder until the image arrives; fit
        // defers the request until the ImageView has been measured, then centerCrop scales to fill
        // its bounds.
        Picasso.with(this).load(photo.getUrl())
                .placeholder(R.drawable.placeholder_1)
                .fit().centerCrop()
                .into(imageView);
    }

    @Override
    public RoarLoadingSpinner getLoadingSpinner() {
        return loadingSpinner;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public RoarApplication getRoarApplication() {
        // Cast assumes the manifest declares RoarApplication as the application class; getApi and
        // getBus both go through it.
        return (RoarApplication) this.getApplication();
    }

    @Override
    public RoarApi getApi() {
        return getRoarApplication().getApi();
    }

    @Override
    protected void onDestroy(){
        getBus().unregister(this);
        super.onDestroy();
        mPresenter.onDestroy(isChangingConfigurations());
    }

    @Override
    public void addCustomField(VenueCustomField customField){
        // Inflated with no parent, so the root's XML layout params are dropped and addView gives
        // it default LinearLayout params; each call appends a new row at the end, so calling twice
        // with the same field adds two rows.
        View customView = getLayoutInflater().inflate(R.layout.venue_profile_custom,null);
        TextView key = customView.findViewById(R.id.text_custom);
        TextView value = customView.findViewById(R.id.detail_custom);
        key.setText(customField.getKey());
        value.setText(customField.getValue());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom rows reuse the presenter's toggle path; the presenter receives the custom
                // row's title bar, not the row itself.
                mPresenter.onTogglePanelClickReceived(v);
            }
        };
        customView.findViewById(R.id.custom_title_bar).setOnClickListener(onClickListener);
        venueLinearLayout.addView(customView);
    }

    @Override
    public void setVenueName(String venueName) {
        this.venueName.setText(venueName);
    }

    @Override
    public String getVenueId() {
        return venueId;
    }

    @Override
    public LinearLayout getPanelPopularTimes() {
        return panelPopularTimes;
    }

    @Override
    public RelativeLayout getPanelAddress() {
        return panelAddress;
    }

    @Override
    public void setAddressText(String addressText) {
        addressTextview.setText(addressText);
    }

    @Override
    public LinearLayout getPanelAdmission() {
        return panelAdmission;
    }

    @Override
    public RelativeLayout getPanelDressCode() {
        return panelDressCode;
    }

    @Override
    public RelativeLayout getPanelDescription() {
        return panelDescription;
    }

    @Override
    public void setDressCodeText(String dressCodeText) {
        detailDressCode.setText(dressCodeText);
    }

    @Override
    public void setDescriptionText(String descriptionText) {
        detailDescription.setText(descriptionText);
    }

    @Override
    public RelativeLayout getPanelOpeningTimes() {
        return panelOpeningTimes;
    }

    @Override
    public OpeningHoursView getOpeningHoursView(String day) {
        switch (day){
            case "mon":
                return openingHoursMon;
            case "tue":
                return openingHoursTue;
            case "wed":
                return openingHoursWed;
            case "thu":
                return openingHoursThur;
            case "fri":
                return openingHoursFri;
            case "sat":
                return openingHoursSat;
            case "sun":
                return openingHoursSun;
        }
        return null;
    }

    @Override
    public RelativeLayout getPanelContactInfo() {
        return panelContactInfo;
    }

    @Override
    public void setPhone(String phoneText) {
        if (phoneText ==null || phoneText.isEmpty()){
            contactPhone.setVisibility(View.GONE);
            contactPhoneLabel.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        } else{
            contactPhone.setVisibility(View.VISIBLE);
            contactPhoneLabel.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.VISIBLE);
            contactPhone.setText(phoneText);
        }
    }

    @Override
    public void setWebsite(String websiteText) {
        if (websiteText==null || websiteText.isEmpty()){
            contactWebsite.setVisibility(View.GONE);
            contactWebsiteLabel.setVisibility(View.GONE);
            websiteButton.setVisibility(View.GONE);
        } else{
            contactWebsite.setVisibility(View.VISIBLE);
            contactWebsiteLabel.setVisibility(View.VISIBLE);
            websiteButton.setVisibility(View.VISIBLE);
            contactWebsite.setText(websiteText);
        }
    }

    @Override
    public void setEmail(String emailText) {
        if (emailText==null || emailText.isEmpty()){
            contactEmail.setVisibility(View.GONE);
            contactEmailLabel.setVisibility(View.GONE);
            emailButton.setVisibility(View.GONE);
        } else{
            contactEmail.setVisibility(View.VISIBLE);
            contactEmailLabel.setVisibility(View.VISIBLE);
            emailButton.setVisibility(View.VISIBLE);
            contactEmail.setText(emailText);
        }
    }

    @Override
    public void setTrending(boolean isTrending) {
        if (isTrending){
            trending.setVisibility(View.VISIBLE);
        }else{
            trending.setVisibility(View.GONE);
        }
    }

    @Override
    public Bus getBus(){
        return getRoarApplication().getBus();
    }

    @Subscribe
    public void locationUpdateEventReceived(VenueDistanceUpdateEvent event){
        mPresenter.locationUpdateEventReceived(event);
    }

    @Override
    public void setDistanceText(String distance) {
        distanceAway.setText(distance);
    }

    @Override
    public void setCategories(List<String> categories) {
        if (categories!=null && categories.size()>0) {
            venueType.setText(categories.get(0));
            for (int i = 1; i < categories.size(); i++) {
                venueType.append("/" + categories.get(i));
            }
        }
    }

    @Override
    public CompassView getCompass() {
        return compass;
    }

    @Override
    public void showFollowButton() {
        // Label and top drawable are swapped together; the labels are hard-coded rather than taken
        // from resources.
        buttonFollow.setText("Follow");
        buttonFollow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,R.drawable.icon_follow_off), null, null);
    }

    @Override
    public void showUnfollowButton() {
        buttonFollow.setText("Unfollow");
        buttonFollow.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,R.drawable.icon_follow_on), null, null);
    }

    @Override
    public void showCheckInButton() {
        buttonCheckIn.setText("Check In");
        // Same pattern as the follow button, toggling the check-in icon between its off and on
        // drawables.
        buttonCheckIn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,R.drawable.icon_check_in_off), null, null);
    }

    @Override
    public void showCheckedInButton() {
        buttonCheckIn.setText("Checked In");
        buttonCheckIn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,R.drawable.icon_check_in_on), null, null);
    }

    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    @Override
    public void togglePanel(final View bar, final View icon, final View panelDetail) {
        // isShown also checks every ancestor, so a panel inside a hidden parent counts as closed.
        final boolean isShown = panelDetail.isShown();
        final int scrollDistance = panelDetail.getWidth();
        final int rotationDirection = isShown? 180:-180;
        final float endAlphaValue = isShown? 0.0f:1.0f;
        final int translateDirection = isShown? -scrollDistance: scrollDistance;
        icon.animate().rotationBy(rotationDirection).setDuration(300)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // The bar ignores taps until the end action runs, so a second tap can't
                        // start an overlapping animation that would stack translation offsets.
                        bar.setClickable(false);
                        if (!isShown)
                            panelDetail.setVisibility(View.VISIBLE);

                        panelDetail.animate()
                                .setDuration(300)
                                .alpha(endAlphaValue)
                                .translationXBy(translateDirection)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        bar.setClickable(true);
                                        if (isShown)
                                            panelDetail.setVisibility(View.GONE);
                                        else
                                            scrollView.smoothScrollBy(0,panelDetail.getHeight());
                                    }
                                })
                                .start();
                    }
                }).start();
    }

    @Override
    public View getIconCorrespondingToViewWithId(int id) {
        switch(id){
            case R.id.opening_time_title_bar:
                return iconOpeningTime;
            case R.id.dress_code_title_bar:
                return iconDressCode;
            case R.id.contact_title_bar:
                return iconContact;
        }
        return null;
    }

    @Override
    public View getDetailCorrespondingToViewWithId(int id) {
        switch(id){
            case R.id.opening_time_title_bar:
                return detailOpeningTime;
            case R.id.dress_code_title_bar:
                return detailDressCode;
            case R.id.contact_title_bar:
                return detailContact;
        }
        return null;
    }

    @Override
    public void showShareSheet(String venueName, String venueWebsite) {
        String rawMessage = getString(R.string.venue_share_message);
        String shareMessage = String.format(Locale.UK,rawMessage,venueName,venueWebsite);
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(i, getString(R.string.venue_share_sheet_title)));
    }

    @Subscribe
    public void handleUnauthorized(UnauthorizedEvent event){
        logout(false);
    }

    @OnClick(R.id.button_call)
    void callClicked(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String number = contactPhone.getText().toString().replaceAll("\\s","");
        intent.setData(Uri.parse("tel:"+number));
        startActivity(intent);
    }

    @OnClick(R.id.button_email)
    void emailClicked(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        String emailAddress = contactEmail.getText().toString().replaceAll("\\s","");
        intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{emailAddress});
        try {
            startActivity(Intent.createChooser(intent, "Send email..."));
        } catch (ActivityNotFoundException ex) {
            showSnackbar("No email applications available");
        }
    }

    @OnClick(R.id.button_website)
    void websiteClicked(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The displayed text is parsed once whitespace is removed, so whatever scheme it has
        // decides which app opens it; one without a scheme is taken as a web address.
        String url = contactWebsite.getText().toString().replaceAll("\\s","");
        if (Uri.parse(url).getScheme() == null) url = "http://" + url;
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showSnackbar("No app can open this website");
        }
    }
}
