/*
 * Shows the user's chat threads in a vertical list, with a toolbar whose navigation icon toggles
 * message notifications and whose menu opens a new thread. onCreateView binds the views, wires
 * presenter and model, sets up the alert, toolbar, list and pull-to-refresh, then calls the
 * presenter's init. Taps and pulls go to the presenter, which calls back through the
 * RequiredViewOps methods to update the list, loading overlay, empty text and icon. onResume and
 * onPause register with the application bus and set fragmentIsInForeground, which the presenter's
 * timed refresh reads through viewIsVisible. The hosting context must implement
 * FragmentInteractionCallback, or onAttach throws.
 */
package com.obvirix.app.modules.messaging;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.base.BaseFragment;
import com.obvirix.app.dialogs.AlertDialog;
import com.obvirix.app.events.ChatMessageReceiveEvent;
import com.obvirix.app.events.LoggingEvent;
import com.obvirix.app.helpers.SimpleResultCallback;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.views.RoarLoadingSpinner;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MessagesFragment
        extends BaseFragment<MessagesMVP.ProvidedPresenterOps>
        implements MessagesMVP.RequiredViewOps {


    /**
     * Implemented by the hosting context, which receives each thread list the presenter publishes
     * through informActivityOfListRefresh.
     */
    public interface FragmentInteractionCallback {
        void onThreadListUpdated(List<ChatThread> threadList);
    }


    /**
     * Passed as the screen name when the screen-view analytics event is built.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * True only between onResume and onPause; viewIsVisible returns it so the presenter's timer
     * skips fetching while the screen is not in front.
     */
    private boolean fragmentIsInForeground;

    /**
     * Set in onAttach and cleared in onDetach, so it is null-checked before each use.
     */
    private FragmentInteractionCallback fragmentInteractionCallback;

    @BindView(R.id.toolbar_messages)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    PullToRefreshView pullToRefreshView;

    @BindView(R.id.loading_lion)
    RoarLoadingSpinner loadingOverlay;

    @BindView(R.id.recycler_view_empty_text)
    TextView noMessagesText;

    private ThreadListAdapter adapter;
    /**
     * Built once in setupAlerts and reused for every failed notification toggle.
     */
    private AlertDialog somethingWentWrongAlert;
    /**
     * Created lazily by getSharedPreferenceHelper.
     */
    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_messages, container, false);
        // Binding must come first, because every setup step below uses the bound toolbar, list and
        // refresh views.
        ButterKnife.bind(this, view);

        // setupMVP has to run before the init call below, which goes through getPresenter().
        setupMVP();
        setupAlerts();
        setupToolbar();
        setupThreadsList();
        setupPullToRefresh();

        // Starts the presenter's repeating refresh timer.
        getPresenter().init();

        return view;
    }

    private void setupMVP() {
        // The presenter gets this fragment as its view, and the model gets the presenter so
        // setThreadList can call back onThreadListChanged.
        MessagesPresenter presenter = new MessagesPresenter(MessagesFragment.this);
        setupMVP(presenter, new MessagesModel(presenter));
    }

    private void setupAlerts() {
        // The title and message describe a failed notifications toggle;
        // showSomethingWentWrongAlert displays this dialog.
        somethingWentWrongAlert = AlertDialog.make(
                getContext(),
                getString(R.string.messaging_alert_failed_to_toggle_message_notifications_title),
                getString(R.string.messaging_alert_failed_to_toggle_message_notifications)
        );
    }

    private void setupToolbar() {
        toolbar.setTitle("Messages");
        toolbar.inflateMenu(R.menu.menu_messages);

        // The first icon comes from the stored user preference; later changes come from the
        // presenter after a successful toggle.
        boolean notificationsEnabled = getSharedPreferenceHelper().getUser().receivesNotifications();
        if(notificationsEnabled) {
            showNotificationsEnabledButton();
        } else {
            showNotificationsDisabledButton();
        }


        // Only the new-message item is handled; returning false leaves any other item unconsumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.menu_new_message:
                        getPresenter().onNewMessageThreadButtonClicked();
                        return true;

                    default:
                        return false;
                }
            }
        });

        // The navigation icon acts as the notifications toggle, so a tap sends the toggle request
        // through the presenter.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getPresenter().onNotificationToggleClicked(new SimpleResultCallback() {
                    @Override
                    public void onSuccess() {
                        // On both success and error the clicked navigation view is made clickable
                        // again.
                        view.setClickable(true);
                    }

                    @Override
                    public void onError() {
                        view.setClickable(true);
                    }
                });
            }
        });


    }

    @Override
    public void showNotificationsEnabledButton() {
        toolbar.setNavigationIcon(R.drawable.icon_notification);
    }

    @Override
    public void showNotificationsDisabledButton() {
        toolbar.setNavigationIcon(R.drawable.icon_notification_snooze);
    }

    private void setupThreadsList() {
        // Row taps go to the presenter, which opens the tapped thread in MessageThreadActivity.
        adapter = new ThreadListAdapter(getContext(), new ThreadListAdapter.ThreadClickedCallback() {
            @Override
            public void threadClicked(ChatThread thread) {
                getPresenter().onThreadClicked(thread);
            }
        });

        // Vertical and not reversed, so threads appear in the order the adapter holds them.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showThreads(List<ChatThread> threads) {
        // The list may be null when the API data is null; the presenter handles the empty-text
        // state separately after this call.
        adapter.showThreads(threads);
    }

    private void setupPullToRefresh() {
        pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull fetches without the overlay; the presenter calls stopPullRefresh when the
                // request completes or fails.
                getPresenter().onPullToRefresh();
            }
        });
    }

    @Override
    public void stopPullRefresh() {
        pullToRefreshView.setRefreshing(false);
    }

    @Override
    public void showLoadingOverlay() {
        // startLoading runs only when the spinner is not already shown, so a second overlapping
        // request does not restart it.
        if (!loadingOverlay.isShown()) {
            loadingOverlay.startLoading();
        }
    }

    @Override
    public void hideLoadingOverlay() {
        // Mirrors showLoadingOverlay: stopLoading runs only while the spinner is shown.
        if (loadingOverlay.isShown()) {
            loadingOverlay.stopLoading();
        }
    }

    @Override
    public void showSomethingWentWrongAlert() {
        somethingWentWrongAlert.show();
    }

    @Override
    public void showNoMessagesText() {
        noMessagesText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoMessagesText() {
        noMessagesText.setVisibility(View.GONE);
    }

    @Override
    public boolean viewIsVisible() {
        // Reports the resume/pause flag, not the view's actual visibility.
        return fragmentIsInForeground;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so bus events are delivered only while the
        // fragment is resumed.
        RoarApplication.getInstance().getBus().register(this);
        fragmentIsInForeground = true;
        logScreenViewEvent();
    }

    private void logScreenViewEvent() {
        // Logged on every resume, with the messages page string and TAG as its name values.
        Bundle event = new LoggingEvent().setupFirebaseEvent(getAppContext().getString(R.string.messages_page), TAG);
        SurgeAnalyticsFirebase surgeAnalyticsFirebase = new SurgeAnalyticsFirebase();
        surgeAnalyticsFirebase.logEvent(new Event.ScreenView(event));
    }

    @Override
    public void onPause() {
        // The flag is cleared before unregistering, so a timer tick from this point on skips the
        // fetch.
        fragmentIsInForeground = false;
        RoarApplication.getInstance().getBus().unregister(this);
        super.onPause();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public Context getAppContext() {
        // getContext() is null while the fragment is not attached, so this call throws
        // NullPointerException then.
        return getContext().getApplicationContext();
    }


    /**
     * Otto calls this for each posted ChatMessageReceiveEvent while registered; the presenter's
     * handler does nothing with it.
     */
    @Subscribe
    public void onChatMessageNotificationReceived(ChatMessageReceiveEvent receiveEvent) {
        getPresenter().onChatMessageNotificationReceived();
    }

    private SharedPreferenceHelper getSharedPreferenceHelper() {
        // Created on first use and reused afterwards.
        if(sharedPreferenceHelper == null) {
            sharedPreferenceHelper = new SharedPreferenceHelper(getContext());
        }

        return sharedPreferenceHelper;
    }


    @Override
    public void informActivityOfListRefresh(List<ChatThread> threadList) {
        // Null after onDetach, in which case the update is dropped.
        if (fragmentInteractionCallback != null) {
            fragmentInteractionCallback.onThreadListUpdated(threadList);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host cannot receive thread list updates.
        if(context instanceof FragmentInteractionCallback) {
            fragmentInteractionCallback = (FragmentInteractionCallback) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement FragmentInteractionCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentInteractionCallback = null;
    }

}
