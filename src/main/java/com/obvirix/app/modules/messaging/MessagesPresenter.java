/*
 * Runs the messages screen: fetches threads from the API on the io scheduler, handles results on
 * the main thread, and stores them in the model, whose callback onThreadListChanged updates the
 * view and the host. init starts a Handler loop that refetches every 30 seconds while the view
 * reports it is visible, and onResume fetches with the loading overlay. Every request's
 * Subscription is kept so onDestroy can unsubscribe them all and stop the timer. The notification
 * toggle calls the API, saves the returned state and switches the toolbar icon.
 */
package com.obvirix.app.modules.messaging;

import android.content.Intent;
import android.os.Handler;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.base.BasePresenter;
import com.obvirix.app.helpers.SimpleResultCallback;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.modules.messaging.thread.MessageThreadActivity;
import com.obvirix.app.network.responses.chat.GetThreadsResponse;
import com.obvirix.app.network.responses.chat.ToggleNotificationsResponse;

import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagesPresenter
        extends BasePresenter<MessagesMVP.RequiredViewOps, MessagesMVP.ProvidedModelOps>
        implements MessagesMVP.ProvidedPresenterOps, MessagesMVP.RequiredPresenterOps {

    /**
     * In milliseconds: 30000 ms is a 30-second delay between timed fetches.
     */
    private static final int REFRESH_INTERVAL = 30000;

    /**
     * Each request appends its subscription here; all of them are unsubscribed in onDestroy.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    /**
     * The no-argument Handler uses the looper of the thread that builds the presenter, so the
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                // A null view makes this throw NullPointerException, which the catch below
                // absorbs.
                if(getView().viewIsVisible()) {
                    TinyLogger.Info("Refreshing thread list");
                    // Timed fetches skip the overlay so the screen is not covered every 30
                    // seconds.
                    getThreads(false);
                }

            } catch (NullPointerException e) {
                // the view may already be gone; keep the timer running
            }

            // Reposts itself on every run, whether or not it fetched, so the loop lasts until
            // removeCallbacks in onDestroy.
            handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
        }
    };


    public MessagesPresenter(MessagesMVP.RequiredViewOps view) {
        super(view);
    }

    @Override
    public void init() {
        startRefreshTimer();
    }

    private void startRefreshTimer() {
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches with the overlay shown.
        getThreads(true);
    }

    @Override
    public void onDestroy(boolean isChangingConfiguration) {
        // Unsubscribing stops pending results from reaching the view after the screen is gone.
        for (Subscription sub : subscriptions) {
            sub.unsubscribe();
        }
        // The timer ends with the screen; init starts it again when the screen's view is made anew.
        handler.removeCallbacks(refreshRunnable);

        super.onDestroy(isChangingConfiguration);
    }

    private void getThreads(final boolean withOverlay) {

        // Only a fetch that showed the overlay hides it again in onCompleted or onError.
        if (withOverlay) {
            getView().showLoadingOverlay();
        }

        Subscription subscription = RoarApplication.getInstance().getApi()
                .getThreads()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetThreadsResponse>() {
                    @Override
                    public void onCompleted() {
                        if (withOverlay) {
                            getView().hideLoadingOverlay();
                        }

                        // Runs whether or not a pull started the fetch, in both the completed and
                        // error paths.
                        getView().stopPullRefresh();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (withOverlay) {
                            getView().hideLoadingOverlay();
                        }

                        getView().stopPullRefresh();

                        // A failed fetch is only logged: the model keeps its previous list and no
                        // alert is shown.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(GetThreadsResponse getThreadsResponse) {
                        // Storing the data makes the model call onThreadListChanged, which updates
                        // the list, the empty text and the host.
                        getModel().setThreadList(getThreadsResponse.getData());
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void onNotificationToggleClicked(final SimpleResultCallback callback) {

        Subscription subscription = RoarApplication.getInstance().getApi()
                .toggleReceiveNotificationsState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ToggleNotificationsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The callback runs before the alert, so the toggle view is clickable
                        // again whichever way the request ends.
                        callback.onError();

                        getView().showSomethingWentWrongAlert();
                    }

                    @Override
                    public void onNext(ToggleNotificationsResponse toggleResponse) {
                        callback.onSuccess();

                        // The state saved and shown is the one the server returns, not the pre-tap
                        // state flipped locally; setupToolbar reads the saved value the next time
                        // it runs.
                        new SharedPreferenceHelper(getViewContext()).updateMessageNotificationsEnabledState(toggleResponse.getData().receives_notifications());
                        if(toggleResponse.getData().receives_notifications()) {
                            getView().showNotificationsEnabledButton();
                        } else {
                            getView().showNotificationsDisabledButton();
                        }
                    }


                });

        subscriptions.add(subscription);

    }

    @Override
    public void onPullToRefresh() {
        getThreads(false);
    }



    @Override
    public void onThreadListChanged() {

        // The same list goes to the adapter and to the hosting context.
        List<ChatThread> threadList = getModel().getThreadList();
        getView().showThreads(threadList);
        getView().informActivityOfListRefresh(threadList);

        // A null list is treated like an empty one, so both show the no-messages text.
        if(threadList == null || threadList.isEmpty()) {
            getView().showNoMessagesText();
        } else {
            getView().hideNoMessagesText();
        }
    }

    @Override
    public void onChatMessageNotificationReceived() {
    }


    @Override
    public void onNewMessageThreadButtonClicked() {
        createNewMessageThread();
    }

    @Override
    public void onThreadClicked(ChatThread thread) {
        openThread(thread);
    }


    private void createNewMessageThread() {
        // No thread extra is set, unlike openThread.
        Intent intent = new Intent(getViewContext(), MessageThreadActivity.class);
        getViewContext().startActivity(intent);
    }

    private void openThread(ChatThread thread) {
        Intent intent = new Intent(getViewContext(), MessageThreadActivity.class);
        // MessageThreadActivity receives the tapped thread under this extra key.
        intent.putExtra("roar_messaging_selected_thread_intent_extra", thread);
        getViewContext().startActivity(intent);
    }
}
