/*
 * The screen builds its toolbar, the empty-plans text and an adapter that starts with no items,
 * then loads the plans with fetchPlans. The adapter reports a tapped plan through
 * onItemContentClicked, which sends the subscribe request and, once the server accepts it, writes
 * the name to preferences and finishes. Both network calls do their work on the io scheduler and
 * deliver results on the main thread, because their callbacks touch views. Every subscription goes
 * into one shared list that onDestroy cancels. Failures are logged and shown in a snackbar, and
 * the screen stays open.
 */
package com.obvirix.app.modules.sharing.planpicker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.itineraries.ItineraryListAdapter;
import com.obvirix.app.network.itinerary.GetItinerariesResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the user's plans. Picking one subscribes to that plan's safety alerts, stores its name
 * for ShareLocationActivity (which reads it again on resume) and closes.
 */
public class PickPlanActivity extends BaseActivity implements ItineraryListAdapter.ItineraryClickCallback {

    /**
     * The adapter is created with an empty list and filled later by updateItineraries. It receives
     * this activity as its click callback.
     */
    private ItineraryListAdapter adapter;
    /**
     * This text is shown only when a loaded reply has no plans. Until the first reply arrives it
     * keeps the layout's own visibility.
     */
    private TextView noPlansText;
    /**
     * Cancelled in onDestroy, so no callback reaches a destroyed activity.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before ButterKnife.bind and every findViewById below, because they all
        // look up views in this layout.
        setContentView(R.layout.activity_pick_plan);
        // Binds the base class's container, used by showSnackbar.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pick_plan_title);
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        // The back arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noPlansText = findViewById(R.id.textview_no_plans);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_plans);
        int darkColor = ContextCompat.getColor(this, R.color.profileBackgroundDark);
        int lightColor = ContextCompat.getColor(this, R.color.profileBackgroundLight);
        adapter = new ItineraryListAdapter(new ArrayList<Itinerary>(), this, darkColor, lightColor, getRoarApi());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // This call comes last because onNext writes to adapter and noPlansText, so both must
        // already be assigned.
        fetchPlans();
    }

    private void fetchPlans() {
        Subscription subscription = getRoarApi().getItineraries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetItinerariesResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure the list keeps its previous contents, which are empty on
                        // the first load, and the empty text is left as it was.
                        TinyLogger.Error(e.getMessage());
                        showSnackbar(getString(R.string.pick_plan_load_fail));
                    }

                    @Override
                    public void onNext(GetItinerariesResponse response) {
                        // A reply without data counts as an empty list. The empty text then shows,
                        // and updateItineraries never receives null.
                        ArrayList<Itinerary> plans = response.getData() != null ? response.getData() : new ArrayList<Itinerary>();
                        adapter.updateItineraries(plans);
                        noPlansText.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
        // The subscription is kept so that onDestroy can cancel it if the reply has not arrived
        // yet.
        subscriptions.add(subscription);
    }

    @Override
    public void onItemContentClicked(final Itinerary itinerary) {
        // The itinerary is final so that the observer can read its name once the reply comes.
        Subscription subscription = getRoarApi().subscribeToItinerary(itinerary.getUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error(e.getMessage());
                        // On failure nothing is stored and the screen stays open, so the user can
                        // pick a plan again.
                        showSnackbar(getString(R.string.pick_plan_subscribe_fail));
                    }

                    @Override
                    public void onNext(Void nothing) {
                        // The name is stored only once the server has accepted the subscription.
                        new SharedPreferenceHelper(PickPlanActivity.this).setSafetyAlertItineraryName(itinerary.getName());
                        // Finishing returns to the previous screen, which reads the stored name.
                        finish();
                    }
                });
        // Each tap adds another subscription to the shared list, and onDestroy cancels all of them
        // together.
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }
}
