/*
 * Drives the group screen. init sets up the toolbar, reads the group id from the extras and
 * fetches the group, then builds an empty checkbox friend list. Tapping edit fetches the full
 * friend list, pre-checks the current members and only then switches the view into edit mode.
 * Checkbox callbacks add or remove ids in the model, and save validates the name and members
 * before sending an update. Leaving edit mode always refetches the group, which restores the
 * member-only list and throws away unsaved selections. Delete asks for confirmation, then deletes
 * and navigates back. Every request runs on the io scheduler, delivers results on the main thread
 * and stores its Subscription so that onDestroy can cancel it.
 */
package com.obvirix.app.modules.friends.group;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.dialogs.ConfirmationDialog;
import com.obvirix.app.models.EmptyResponse;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.itineraries.createnew.FriendListWithCheckboxesAdapter;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.requests.groups.CreateOrModifyGroupRequest;
import com.obvirix.app.network.responses.groups.GetGroupResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupPresenter implements GroupMVP.ProvidedPresenterOps, GroupMVP.RequiredPresenterOps, Toolbar.OnMenuItemClickListener, FriendListWithCheckboxesAdapter.FriendCheckboxClickCallback{

    /**
     * A weak reference, so the presenter does not keep the activity alive; get() returns null once
     * the activity is collected.
     */
    private WeakReference<GroupMVP.RequiredViewOps> mView;
    private GroupMVP.ProvidedModelOps mModel;
    private FriendListWithCheckboxesAdapter mAdapter;
    /**
     * Read once from the extras and used for fetching and updating; delete uses the loaded group's
     * own id instead.
     */
    private int idFromExtras;
    /**
     * Each request appends its Subscription here, and onDestroy unsubscribes every entry.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    public GroupPresenter(GroupMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Throws only when mView itself is null, as it is after onDestroy; a cleared weak reference
     * yields null instead.
     */
    private GroupMVP.RequiredViewOps getView() throws NullPointerException {
        if (mView != null) {
            return mView.get();
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }

    public void setModel(GroupMVP.ProvidedModelOps model) {
        mModel = model;
    }

    @Override
    public void init() {
        setupToolbar();
        // The fetch starts before mAdapter exists, but its results are posted to the main thread,
        // which is still running init, so the adapter is assigned before onNext can run.
        loadGroupInfo();
        setupFriendRecyclerViewAndAdapter();
    }

    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().navigateBack();
            }
        });
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_edit);
        // The inflated menu holds both edit and save; save stays hidden until edit mode.
        toolbar.getMenu().findItem(R.id.menu_save).setVisible(false);
        toolbar.setOnMenuItemClickListener(this);
    }

    private void setupFriendRecyclerViewAndAdapter() {
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        int backgroundColor = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundDark);
        int checkedColor = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundLight);
        // Checked rows use the light color and unchecked rows the dark one; the list starts empty
        // and is filled by the group fetch.
        mAdapter = new FriendListWithCheckboxesAdapter(new ArrayList<RoarUser>(), this, checkedColor, backgroundColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mAdapter);
        // This puts the view into read-only mode and issues another getGroup request alongside the
        // one from loadGroupInfo.
        disableEditMode();
    }

    private void loadGroupInfo() {
        // Bundle.getInt gives 0 when the key is absent.
        idFromExtras = getView().getExtras().getInt("group_id_extra");
        getGroup();
    }

    private void retrieveAllFriends() {
        Subscription subscription = getApi().getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FriendListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                    }

                    @Override
                    public void onNext(FriendListResponse friendListResponse) {
                        // The list is replaced by all friends, the existing members are
                        // pre-checked from the model's ids, and checkboxes are enabled. The view
                        // enters edit mode only here, so a failed fetch only logs and leaves the
                        // screen read-only.
                        mAdapter.setData(friendListResponse.getData());
                        mAdapter.checkUsersThatAreAlreadyMembers(mModel.getFriendIds());
                        mAdapter.enableCheckMode();
                        getView().enableEditMode();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadInfoIntoView(FriendGroup group) {
        getView().setTitle(group.getName());
    }

    private void getGroup() {
        Subscription subscription = getApi()
                .getGroup(idFromExtras)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetGroupResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                        // Every failure shows the no-internet message, whatever the error was.
                        getView().showSnackbar(getActivityContext().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(GetGroupResponse getGroupResponse) {
                        // Resets the model's member ids to the server's members, so the checkbox
                        // state matches the loaded group.
                        mModel.setCurrentGroup(getGroupResponse.getData());
                        mAdapter.setData(getGroupResponse.getData().getUsers());
                        mModel.setGroupName(getGroupResponse.getData().getName());
                        getView().setTitle(getGroupResponse.getData().getName());
                        // The list shows only the group's members, without checkboxes.
                        mAdapter.disableCheckMode();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_button) {
            showDeleteGroupDialog();
        }
    }

    private void showDeleteGroupDialog() {
        // Needs the group to have loaded; until then getCurrentGroup returns null and there is
        // nothing to delete.
        if (mModel.getCurrentGroup() == null) return;
        ConfirmationDialog dialog = new ConfirmationDialog(getActivityContext(),
                "Are you sure you want to delete '" + mModel.getCurrentGroup().getName() + "'?",
                "Delete", "Cancel", new ConfirmationDialog.ConfirmationDialogCallback() {
            @Override
            public void button1Clicked() {
                deleteGroup();
            }

            @Override
            public void button2Clicked() {
                //just dismiss
            }
        });
        dialog.show();
    }

    private void deleteGroup() {
        // The id comes from the loaded group, which showShowDeleteGroupDialog has already checked
        // is not null.
        Subscription subscription = getApi()
                .deleteGroup(mModel.getCurrentGroup().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Error("Failed to delete group.");
                        getView().showSnackbar(getActivityContext().getString(R.string.message_group_cannot_delete));
                    }

                    @Override
                    public void onNext(EmptyResponse emptyResponse) {
                        TinyLogger.Log("Successfully deleted group");
                        // After a successful delete the screen closes.
                        getView().navigateBack();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy(boolean changingConfig) {
        // mView is nulled first, so any later getView call throws. The model is told before mModel
        // is cleared, and on a configuration change the model is kept.
        mView = null;
        mModel.onDestroy(changingConfig);
        if (!changingConfig) mModel = null;
        // Unsubscribing stops pending callbacks from running against the released view.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    private RoarApi getApi() {
        return getView().getApi();
    }

    private Context getActivityContext() {
        return getView().getActivityContext();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Returning true marks edit and save as handled; other items return false.
            case R.id.menu_edit:
                enableEditMode();
                return true;
            case R.id.menu_save:
                saveGroup();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void enableEditMode() {
        // Only starts the friend-list fetch; the switch into edit mode happens when the results
        // arrive.
        retrieveAllFriends();
    }

    @Override
    public void disableEditMode() {
        getView().disableEditMode();
        // The refetch rebuilds the member ids and title from the server, discarding unsaved edits.
        getGroup();
    }

    private void saveGroup() {
        String groupName = getView().getNewTitle();
        // The model's set is copied into a list for the request. For example, {4, 9} becomes a
        // list holding 4 and 9 in the set's iteration order.
        ArrayList<Integer> friendIds = new ArrayList<>(mModel.getFriendIds());
        // The name is checked first. An empty name shows the name message even when the group has
        // no members, and a name of "Team" with no members shows the empty-group message. isEmpty
        // does not catch a name made only of spaces.
        if (groupName.isEmpty()) {
            getView().showSnackbar(getActivityContext().getString(R.string.message_group_name_empty));
        } else if (friendIds.isEmpty()) {
            getView().showSnackbar(getActivityContext().getString(R.string.message_group_empty));
        } else {
            CreateOrModifyGroupRequest request = new CreateOrModifyGroupRequest(groupName, friendIds);
            Subscription subscription = getApi().updateGroup(idFromExtras, request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<EmptyResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showSnackbar(getActivityContext().getString(R.string.message_update_group_failed));
                        }

                        @Override
                        public void onNext(EmptyResponse emptyResponse) {
                            // A successful save leaves edit mode, and the refetch then shows the
                            // saved state.
                            disableEditMode();
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onStop() {
        // Stopping always leaves edit mode, so unsaved selections are discarded and the group is
        // reloaded.
        disableEditMode();
    }

    @Override
    public void friendSelected(Integer id, RoarUser user) {
        // The id is added to the model's set; an id that is already present is ignored.
        mModel.addFriend(id);
    }

    @Override
    public void friendUnselected(Integer id, RoarUser user) {
        mModel.removeFriend(id);
    }

    @Override
    public void friendClicked(RoarUser user) {
        // should do nothing
    }

    @Override
    public void onResume() {

    }
}
