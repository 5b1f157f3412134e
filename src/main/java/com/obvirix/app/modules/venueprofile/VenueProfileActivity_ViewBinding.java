/*
 * Finds each view of the venue profile screen by resource id inside a source view and stores it in
 * the matching field of the activity. It then attaches click listeners to the call, email and
 * website buttons, which forward taps to the activity's callClicked, emailClicked and
 * websiteClicked methods. The binding keeps the activity and those three button views so that
 * unbind can later null every field, detach the three listeners and then release the base binding.
 * Binding must happen after the activity's layout is inflated, since every lookup here is
 * required, and unbind may run only once per binding.
 */
package com.obvirix.app.modules.venueprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gospelware.compassviewlib.CompassView;
import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;
import com.obvirix.app.views.OpeningHoursView;
import com.obvirix.app.views.RoarLoadingSpinner;

public class VenueProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled; it is set in the constructor and cleared to null by unbind,
   * which uses null to detect a second call.
   */
  private VenueProfileActivity target;

  /**
   * Call button view, kept only so unbind can remove the click listener set on it.
   */
  private View view7f080068;

  /**
   * Email button view, kept so unbind can remove its click listener.
   */
  private View view7f08006a;

  /**
   * Website button view, kept so unbind can remove its click listener.
   */
  private View view7f080086;

  /**
   * Binds against the activity's window decor view, the root of the whole window, so every view
   * inflated into the activity's content can be found from it.
   */
  public VenueProfileActivity_ViewBinding(VenueProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view; target is final because the anonymous click listeners
   * capture it and call back into it.
   */
  public VenueProfileActivity_ViewBinding(final VenueProfileActivity target, View source) {
    // The base binding runs first, so fields declared in the base activity are bound before this
    // screen's own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call looks the id up under source, casts the view to the given
    // class and throws with the quoted field description if the view is missing or of another
    // type. A layout that drops or retypes one of these ids therefore fails at bind time rather
    // than later through a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.venueLinearLayout = Utils.findRequiredViewAsType(source, R.id.venue_profile_layout, "field 'venueLinearLayout'", LinearLayout.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'loadingSpinner'", RoarLoadingSpinner.class);
    target.allVenueInfo = Utils.findRequiredViewAsType(source, R.id.venue_profile_all_info, "field 'allVenueInfo'", LinearLayout.class);
    target.locationInfo = Utils.findRequiredViewAsType(source, R.id.panel_location_info, "field 'locationInfo'", LinearLayout.class);
    target.textviewPhotoCount = Utils.findRequiredViewAsType(source, R.id.textview_venue_photo_count, "field 'textviewPhotoCount'", TextView.class);
    target.venueName = Utils.findRequiredViewAsType(source, R.id.textview_venue_name, "field 'venueName'", TextView.class);
    target.venueType = Utils.findRequiredViewAsType(source, R.id.textview_venue_type, "field 'venueType'", TextView.class);
    target.distanceAway = Utils.findRequiredViewAsType(source, R.id.textview_location_distance_away, "field 'distanceAway'", TextView.class);
    target.trending = Utils.findRequiredViewAsType(source, R.id.trending, "field 'trending'", LinearLayout.class);
    target.coverPhoto1 = Utils.findRequiredViewAsType(source, R.id.cover_photos_1, "field 'coverPhoto1'", ImageView.class);
    target.coverPhoto2 = Utils.findRequiredViewAsType(source, R.id.cover_photos_2, "field 'coverPhoto2'", ImageView.class);
    target.coverPhoto3 = Utils.findRequiredViewAsType(source, R.id.cover_photos_3, "field 'coverPhoto3'", ImageView.class);
    target.largePlaceholderPanel = Utils.findRequiredViewAsType(source, R.id.placeholder_panel_3_wide, "field 'largePlaceholderPanel'", LinearLayout.class);
    target.smallPlaceholderPanel = Utils.findRequiredViewAsType(source, R.id.placeholder_panel_2_wide, "field 'smallPlaceholderPanel'", LinearLayout.class);
    target.panelPopularTimes = Utils.findRequiredViewAsType(source, R.id.location_venue_panel_popular_times, "field 'panelPopularTimes'", LinearLayout.class);
    target.panelAddress = Utils.findRequiredViewAsType(source, R.id.location_venue_panel_profile_address, "field 'panelAddress'", RelativeLayout.class);
    target.addressTextview = Utils.findRequiredViewAsType(source, R.id.detail_address_text, "field 'addressTextview'", TextView.class);
    target.panelAdmission = Utils.findRequiredViewAsType(source, R.id.location_venue_panel_profile_admission, "field 'panelAdmission'", LinearLayout.class);
    target.panelDressCode = Utils.findRequiredViewAsType(source, R.id.location_venue_panel_profile_dress_code, "field 'panelDressCode'", RelativeLayout.class);
    target.panelDescription = Utils.findRequiredViewAsType(source, R.id.location_venue_panel_description, "field 'panelDescription'", RelativeLayout.class);
    target.panelOpeningTimes = Utils.findRequiredViewAsType(source, R.id.location_venue_panel_opening_time, "field 'panelOpeningTimes'", RelativeLayout.class);
    // The seven day views are bound one per field, Sunday through Saturday, each to its own id.
    target.openingHoursSun = Utils.findRequiredViewAsType(source, R.id.opening_hours_sun, "field 'openingHoursSun'", OpeningHoursView.class);
    target.openingHoursMon = Utils.findRequiredViewAsType(source, R.id.opening_hours_mon, "field 'openingHoursMon'", OpeningHoursView.class);
    target.openingHoursTue = Utils.findRequiredViewAsType(source, R.id.opening_hours_tue, "field 'openingHoursTue'", OpeningHoursView.class);
    target.openingHoursWed = Utils.findRequiredViewAsType(source, R.id.opening_hours_wed, "field 'openingHoursWed'", OpeningHoursView.class);
    target.openingHoursThur = Utils.findRequiredViewAsType(source, R.id.opening_hours_thur, "field 'openingHoursThur'", OpeningHoursView.class);
    target.openingHoursFri = Utils.findRequiredViewAsType(source, R.id.opening_hours_fri, "field 'openingHoursFri'", OpeningHoursView.class);
    target.openingHoursSat = Utils.findRequiredViewAsType(source, R.id.opening_hours_sat, "field 'openingHoursSat'", OpeningHoursView.class);
    target.panelContactInfo = Utils.findRequiredViewAsType(source, R.id.venue_panel_contact, "field 'panelContactInfo'", RelativeLayout.class);
    target.contactPhoneLabel = Utils.findRequiredViewAsType(source, R.id.text_phone_label, "field 'contactPhoneLabel'", TextView.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.text_phone_value, "field 'contactPhone'", TextView.class);
    target.contactWebsiteLabel = Utils.findRequiredViewAsType(source, R.id.text_website_label, "field 'contactWebsiteLabel'", TextView.class);
    target.contactWebsite = Utils.findRequiredViewAsType(source, R.id.text_website_value, "field 'contactWebsite'", TextView.class);
    target.contactEmailLabel = Utils.findRequiredViewAsType(source, R.id.text_email_label, "field 'contactEmailLabel'", TextView.class);
    target.contactEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'contactEmail'", TextView.class);
    // The call button is looked up and cast in two steps because the same view is also stored in
    // view7f080068 and given a listener; the description names both the field and the method for
    // error messages.
    view = Utils.findRequiredView(source, R.id.button_call, "field 'callButton' and method 'callClicked'");
    target.callButton = Utils.castView(view, R.id.button_call, "field 'callButton'", TextView.class);
    view7f080068 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap starts callClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter; once unbind nulls this.target, the
        // listener is removed rather than left pointing at a cleared binding.
        target.callClicked();
      }
    });
    // Same two-step pattern as the call button: the field, the stored view view7f08006a and a
    // listener forwarding to emailClicked.
    view = Utils.findRequiredView(source, R.id.button_email, "field 'emailButton' and method 'emailClicked'");
    target.emailButton = Utils.castView(view, R.id.button_email, "field 'emailButton'", TextView.class);
    view7f08006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emailClicked();
      }
    });
    // The website button follows the same pattern, stored in view7f080086 and forwarding to
    // websiteClicked.
    view = Utils.findRequiredView(source, R.id.button_website, "field 'websiteButton' and method 'websiteClicked'");
    target.websiteButton = Utils.castView(view, R.id.button_website, "field 'websiteButton'", TextView.class);
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.websiteClicked();
      }
    });
    // The remaining views, including the check-in, follow, itinerary and view-on-map buttons, are
    // bound as fields only; no listener is set on them here.
    target.compass = Utils.findRequiredViewAsType(source, R.id.compass, "field 'compass'", CompassView.class);
    target.buttonCheckIn = Utils.findRequiredViewAsType(source, R.id.button_venue_check_in, "field 'buttonCheckIn'", TextView.class);
    target.buttonFollow = Utils.findRequiredViewAsType(source, R.id.button_venue_follow, "field 'buttonFollow'", TextView.class);
    target.buttonAddToItinerary = Utils.findRequiredViewAsType(source, R.id.button_venue_add_to_itinerary, "field 'buttonAddToItinerary'", TextView.class);
    target.openingTimesTitleBar = Utils.findRequiredViewAsType(source, R.id.opening_time_title_bar, "field 'openingTimesTitleBar'", RelativeLayout.class);
    target.contactTitleBar = Utils.findRequiredViewAsType(source, R.id.contact_title_bar, "field 'contactTitleBar'", RelativeLayout.class);
    target.dressCodeTitleBar = Utils.findRequiredViewAsType(source, R.id.dress_code_title_bar, "field 'dressCodeTitleBar'", RelativeLayout.class);
    target.iconOpeningTime = Utils.findRequiredViewAsType(source, R.id.ic_hide_opening_time, "field 'iconOpeningTime'", ImageView.class);
    target.iconContact = Utils.findRequiredViewAsType(source, R.id.ic_hide_contact, "field 'iconContact'", ImageView.class);
    target.iconDressCode = Utils.findRequiredViewAsType(source, R.id.ic_hide_dress_code, "field 'iconDressCode'", ImageView.class);
    target.detailOpeningTime = Utils.findRequiredViewAsType(source, R.id.detail_opening_time, "field 'detailOpeningTime'", LinearLayout.class);
    target.detailContact = Utils.findRequiredViewAsType(source, R.id.detail_contact, "field 'detailContact'", LinearLayout.class);
    target.detailDressCode = Utils.findRequiredViewAsType(source, R.id.detail_dress_code, "field 'detailDressCode'", TextView.class);
    target.detailDescription = Utils.findRequiredViewAsType(source, R.id.detail_description, "field 'detailDescription'", TextView.class);
    target.venueNamePanel = Utils.findRequiredViewAsType(source, R.id.venue_name_panel, "field 'venueNamePanel'", RelativeLayout.class);
    target.buttonViewOnMap = Utils.findRequiredViewAsType(source, R.id.button_view_on_map, "field 'buttonViewOnMap'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the activity's fields can still be cleared after
    // this.target is set to null.
    VenueProfileActivity target = this.target;
    // A second unbind finds target null and throws, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null so the activity no longer references views from its
    // torn-down layout. The list matches the constructor's, so a field added there must also be
    // cleared here.
    target.mToolbar = null;
    target.scrollView = null;
    target.venueLinearLayout = null;
    target.loadingSpinner = null;
    target.allVenueInfo = null;
    target.locationInfo = null;
    target.textviewPhotoCount = null;
    target.venueName = null;
    target.venueType = null;
    target.distanceAway = null;
    target.trending = null;
    target.coverPhoto1 = null;
    target.coverPhoto2 = null;
    target.coverPhoto3 = null;
    target.largePlaceholderPanel = null;
    target.smallPlaceholderPanel = null;
    target.panelPopularTimes = null;
    target.panelAddress = null;
    target.addressTextview = null;
    target.panelAdmission = null;
    target.panelDressCode = null;
    target.panelDescription = null;
    target.panelOpeningTimes = null;
    target.openingHoursSun = null;
    target.openingHoursMon = null;
    target.openingHoursTue = null;
    target.openingHoursWed = null;
    target.openingHoursThur = null;
    target.openingHoursFri = null;
    target.openingHoursSat = null;
    target.panelContactInfo = null;
    target.contactPhoneLabel = null;
    target.contactPhone = null;
    target.contactWebsiteLabel = null;
    target.contactWebsite = null;
    target.contactEmailLabel = null;
    target.contactEmail = null;
    target.callButton = null;
    target.emailButton = null;
    target.websiteButton = null;
    target.compass = null;
    target.buttonCheckIn = null;
    target.buttonFollow = null;
    target.buttonAddToItinerary = null;
    target.openingTimesTitleBar = null;
    target.contactTitleBar = null;
    target.dressCodeTitleBar = null;
    target.iconOpeningTime = null;
    target.iconContact = null;
    target.iconDressCode = null;
    target.detailOpeningTime = null;
    target.detailContact = null;
    target.detailDressCode = null;
    target.detailDescription = null;
    target.venueNamePanel = null;
    target.buttonViewOnMap = null;

    // Each stored button loses its listener and its reference; the listeners hold the activity, so
    // leaving them would keep the activity reachable from any view that outlives the binding.
    view7f080068.setOnClickListener(null);
    view7f080068 = null;
    view7f08006a.setOnClickListener(null);
    view7f08006a = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
