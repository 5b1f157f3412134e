/*
 * Screen that shows whether the user's location is being shared, with a clock, a countdown and a
 * safety-alerts section tied to a saved itinerary name. onCreate binds the views, links a
 * ShareLocationPresenter and ShareLocationModel to this activity, then feeds the starting state
 * from the launching intent into the presenter. The presenter calls back through the
 * RequiredViewOps methods to redraw texts, clock and safety section, and button clicks are
 * forwarded to it.
 */
package com.obvirix.app.modules.sharing;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.ShareLocationClock;
import com.squareup.otto.Bus;

import java.util.Date;
import java.util.Locale;

public class ShareLocationActivity extends BaseActivity implements LocationShareMVP.RequiredViewOps {

    @BindView(R.id.share_location_clock) ShareLocationClock clock;
    @BindView(R.id.textview_countdown_time) TextView textViewCountdownTime;
    @BindView(R.id.textview_remaining) TextView textViewRemainingTime;
    @BindView(R.id.textview_share_status) TextView textViewShareStatus;
    @BindView(R.id.button_share_location) Button buttonShareLocation;

    @BindView(R.id.safety_alerts) LinearLayout safetyAlertsLayout;
    @BindView(R.id.button_plan_select) Button buttonPlanSelect;
    @BindView(R.id.textview_safety_info) TextView textViewSafetyInfo;

    /*
    We follow Model-View-Presenter (MVP) pattern for this screen.
    The Presenter layer keeps a WeakReference to the View.
     */
    private ShareLocationPresenter presenter;
    /**
     * Created in onCreate before loadIntent, because starting with tracking on leads through the
     * presenter to configureSafetyAlertsLayout, which reads it.
     */
    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_location);
        // Views must be bound before setupMVP and loadIntent, since the presenter calls back into
        // the display methods straight away.
        ButterKnife.bind(this);

        setupMVP();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);

        loadIntent();

    }

    private void loadIntent() {
        boolean enabled = getIntent().getBooleanExtra("tracking_enabled", false);
        long from = getIntent().getLongExtra("tracking_enabled_from", 0);
        long to = getIntent().getLongExtra("tracking_enabled_to", 0);

        presenter.updateTrackingState(enabled);
        // Missing extras default to 0, so a window is only passed on when both ends were supplied;
        // the tracking state is always set first.
        if(from!=0&&to!=0) {
            presenter.tellModelTrackingTimeUpdated(new Date(from), new Date(to));
        }
    }


    private void setupMVP()
    {
        // The presenter's constructor already asks this activity for its context, and the model
        // gets the presenter as its callback before being handed back, so both directions are
        // linked before loadIntent runs.
        presenter = new ShareLocationPresenter(this, getRoarApi(), getBus());
        ShareLocationModel model = new ShareLocationModel(presenter);
        presenter.setModel(model);
    }

    //region Override Getters
    @Override
    public Context getAppContext() { return getRoarApplication(); }

    @Override
    public RoarApplication getRoarApplication() { return (RoarApplication) getApplication(); }

    @Override
    public Bus getBus() { return getRoarApplication().getBus(); }

    @Override
    public RoarApi getRoarApi() {
        return getRoarApplication().getApi();
    }
    //endregion

    //region Implement Required Methods
    @Override
    public void displayToggleTrackingStateUpdate(Boolean trackingEnabled) {
        if(trackingEnabled) handleTrackingTurnedOn();
        else handleTrackingTurnedOff();
    }

    private void handleTrackingTurnedOn() {
        textViewShareStatus.setText(R.string.location_shared_text);
        buttonShareLocation.setText(R.string.stop_sharing_my_location);
        textViewCountdownTime.setVisibility(View.VISIBLE);
        textViewRemainingTime.setVisibility(View.VISIBLE);
        textViewShareStatus.setVisibility(View.VISIBLE);
    }

    private void handleTrackingTurnedOff() {

        textViewShareStatus.setText(R.string.share_location_text);

        buttonShareLocation.setText(R.string.share_my_location);
        textViewCountdownTime.setVisibility(View.INVISIBLE);
        textViewRemainingTime.setVisibility(View.INVISIBLE);

        // The clock's progress is closed only here; turning sharing on leaves the clock to be
        // redrawn by the next time update.
        clock.closeProgress();
    }

    @Override
    public void displayTrackingTimeUpdate(Date from, Date to) {
        if (from == null || to == null) return;
        clock.setDates(from, to);
        updateCountdownTextView(from, to);
    }

    private void updateCountdownTextView(Date from, Date to)
    {
        long current = System.currentTimeMillis();

        // Whole hours and leftover minutes until the end, truncated: with 2h 30m 40s left, delta
        // is 9,040,000 ms, hours is 2 and minutes is (9,040,000 - 7,200,000) / 60,000 = 30, shown
        // as "2hr 30m".
        long delta = to.getTime() - current;
        int hours = (int) (delta/3600000L);
        int minutes = (int) ((delta - hours*3600000L)/60000L);

        // More than 12 hours left means the share was started indefinitely
        if (hours > 12) {
            // An unlimited share is requested as 8,760 hours, so right after it starts delta is
            // far above 12 hours; the remaining label is hidden instead of showing a count.
            textViewCountdownTime.setText("Sharing Indefinitely");
            textViewRemainingTime.setVisibility(View.INVISIBLE);
        } else {
            String time = hours + "hr " + minutes + "m";
            textViewCountdownTime.setText(time);
        }


    }

    @Override
    public void showSafetyAlertsLayout() {
        safetyAlertsLayout.setVisibility(View.VISIBLE);
        configureSafetyAlertsLayout();
    }

    @Override
    public void configureSafetyAlertsLayout() {
        // A null name means no plan is being watched, so the button offers to pick one; otherwise
        // it offers to stop alerts for that plan.
        String itineraryName = sharedPreferenceHelper.getSafetyAlertItineraryName();
        if(itineraryName == null) {
            buttonPlanSelect.setText("Select a Plan");
            textViewSafetyInfo.setText("Want to keep an eye on friends while out on a certain plan? We can send you a safety notification if someone strays away, if they're sharing their location.");
        } else {
            buttonPlanSelect.setText("Stop Safety Alerts");
            // The name is placed inside <b> tags and the string is parsed as HTML below, so the
            // plan name shows in bold.
            String text = String.format(Locale.UK, "You\'ll receive a notification if on of your friends from <b>%s</b> strays away from you, if they\'re sharing their location.", itineraryName);
            // The flag-taking fromHtml overload exists only from API 24; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textViewSafetyInfo.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textViewSafetyInfo.setText(Html.fromHtml(text));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume so the section matches the stored itinerary name after returning
        // from another screen, such as the plan picker the presenter starts.
        configureSafetyAlertsLayout();

    }

    @Override
    public void hideSafetyAlertsLayout() {
        safetyAlertsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter and model decide whether to keep the model across a rotation; the
        // presenter drops its view either way.
        presenter.onDestroy(isChangingConfigurations());
    }

    @OnClick(R.id.button_share_location)
    void shareLocation() {
        presenter.shareButtonClicked();
    }

    @OnClick(R.id.back_button)
    void backButtonPressed() {
        onBackPressed();
    }

    @OnClick(R.id.button_plan_select)
    void planSelectClicked() {
        presenter.selectPlanButtonClicked();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
