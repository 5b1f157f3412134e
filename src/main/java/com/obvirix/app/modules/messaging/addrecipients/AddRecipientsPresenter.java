/*
 * Coordinates the recipient picker: the model holds the chosen recipients and the view shows
 * friends and groups and tracks the user's checks. handleIntent seeds the model from the Intent,
 * and init marks the model's ids in the view and starts the friend and group requests on an io
 * thread with delivery on the main thread. Because the model calls onRecipientSetChanged after
 * every set, each save into the model pushes the selection straight back to the view. Confirm and
 * destroy both copy the view's checks into the model, and destroy also unsubscribes every request.
 */
package com.obvirix.app.modules.messaging.addrecipients;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.base.BasePresenter;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.responses.groups.GetGroupsResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddRecipientsPresenter extends BasePresenter<AddRecipientsMVP.RequiredViewOps, AddRecipientsMVP.ProvidedModelOps>
        implements AddRecipientsMVP.ProvidedPresenterOps, AddRecipientsMVP.RequiredPresenterOps {

    /**
     * Collects every request's subscription so onDestroy can cancel them all.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    public AddRecipientsPresenter(AddRecipientsMVP.RequiredViewOps view) {
        super(view);
    }

    @Override
    public void handleIntent() {
        // Setting the model here also reselects the view through onRecipientSetChanged.
        saveRecipientsReceivedInIntentToModel();
    }

    @Override
    public void init() {
        // Marks the known ids before the lists load; onNext for friends applies them again once
        // the friends are shown.
        passSelectedUsersFromModelToView();
        retrieveFriendsFromApi();
        retrieveGroupsFromApi();
    }

    private void saveRecipientsReceivedInIntentToModel() {
        ArrayList<RoarUser> recipients = getView().getRecipientsFromIntent();
        getModel().setRecipients(recipients);
    }

    private void retrieveFriendsFromApi() {
        Subscription subscription = getApi().getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FriendListResponse>() {
                    @Override
                    public void onCompleted() {
                        // ignore
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed friend request shows an alert with the texts from string
                        // resources.
                        getView().showAlert(getViewContext().getString(R.string.messaging_alert_cannot_load_friends_title),
                                getViewContext().getString(R.string.messaging_alert_cannot_load_friends));
                    }

                    @Override
                    public void onNext(FriendListResponse friendListResponse) {
                        getView().showFriends(friendListResponse.getData());
                        // Reapplies the model's selection after the friend list is set, so
                        // preselected recipients appear checked.
                        getView().selectUsersInSet(getModel().getRecipients().keySet());
                    }
                });
        subscriptions.add(subscription);
    }

    private void retrieveGroupsFromApi() {
        Subscription subscription = getApi().getGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetGroupsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetGroupsResponse getGroupsResponse) {
                        getView().showGroups(getGroupsResponse.getData());
                    }
                });
        subscriptions.add(subscription);
    }

    private RoarApi getApi() {
        // The API client comes from the application-wide instance.
        return RoarApplication.getInstance().getApi();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The view's checks are saved before the requests are cancelled and before the base
        // teardown, on configuration changes as well.
        saveSelectedUsersInViewToModel();
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy(isChangingConfigurations);
    }

    @Override
    public void onRecipientSetChanged() {
        // Keeps the view's checks in step with the model after any replacement.
        passSelectedUsersFromModelToView();
    }

    @Override
    public void onConfirm() {
        // The view's checks replace the model's set, e.g. checked users 4 and 9 give a map of
        // those two, whose values are returned in the map's iteration order.
        saveSelectedUsersInViewToModel();
        getView().sendRecipientsBackToComposeScreen(new ArrayList<>(getModel().getRecipients().values()));
    }

    /**
     * Reading the view and writing the model also reselects the view through
     * onRecipientSetChanged.
     */
    private void saveSelectedUsersInViewToModel() {
        // returns the selected users according to the view's state
        getModel().setRecipients(getView().getSelectedUsers());
    }

    private void passSelectedUsersFromModelToView() {
        // selects the recipients in model in the view
        getView().selectUsersInSet(getModel().getRecipients().keySet());
    }
}
