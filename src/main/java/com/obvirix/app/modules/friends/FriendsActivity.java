/*
 * Shows the user's friends and groups in two vertical lists and routes taps from them. A friend
 * tap opens FriendClickedDialog, and a caret tap or the dialog's map action opens
 * FriendMapActivity. A group tap opens GroupActivity, while unfriend and new-group requests go to
 * the presenter. The activity is the view in an MVP trio: setupMVP builds FriendsPresenter and
 * FriendsModel, and the presenter later fills the lists through showFriendsList and showGroupsList
 * and toggles the headings. Adding a friend first requires a connected Facebook account, obtained
 * through SettingsFacebookActivity started for a result.
 */
package com.obvirix.app.modules.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.Track;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.models.user.User;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.friends.add.AddFriendsActivity;
import com.obvirix.app.modules.friends.group.GroupActivity;
import com.obvirix.app.modules.friends.lists.FriendListAdapter;
import com.obvirix.app.modules.friends.lists.GroupListAdapter;
import com.obvirix.app.modules.friends.map.FriendMapActivity;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.settings.facebook.SettingsFacebookActivity;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class FriendsActivity extends BaseActivity implements FriendsMVP.RequiredViewOps, Toolbar.OnMenuItemClickListener {

    private FriendsMVP.ProvidedPresenterOps presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Ties the Facebook settings launch in showConnectFacebookScreen to its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 9989;


    @BindView(R.id.recycler_view_empty_text)
    TextView noFriends;

    @BindView(R.id.friends_recycler_view)
    RecyclerView friendsRecyclerView;

    @BindView(R.id.textview_friends_label)
    TextView friendsHeading;

    @BindView(R.id.groups_recycler_view)
    RecyclerView groupsRecyclerView;

    @BindView(R.id.textview_groups_label)
    TextView groupsHeading;

    private FriendListAdapter mFriendListAdapter;
    private GroupListAdapter mGroupListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_friends_list);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Binds after setContentView, because setupLists and setupToolbar below use the bound
        // views.
        ButterKnife.bind(this);

        // The adapters are created before setupMVP. If presenter.init() already delivers data,
        // showFriendsList and showGroupsList then find non-null adapters.
        setupLists();

        setupMVP();

        setupToolbar();
    }

    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.menu_friends);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitle("Friends");
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.menu_confirm){

            addFriendButtonPressed();

            return false;
        }

        return false;
    }

    /**
     * Pressed the Add friend button
     */
    private void addFriendButtonPressed() {
        // Reads the cached User from shared preferences. A user without Facebook is sent to
        // connect it first, and the add screen follows only on success, through onActivityResult.
        User user = new SharedPreferenceHelper(this).getUser();

        TinyLogger.Log("Checking user has facebook");
        if(!user.hasFacebookConnected()) {
            TinyLogger.Log("...facebook is NOT connected");
            showConnectFacebookScreen();
        } else {
            TinyLogger.Log("...facebook is connected");
            showAddFriendsScreen();
        }



    }


    /**
     * Called after showing connect facebook screen
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE){

            // Any other result, such as the user backing out, leaves the user on this screen with
            // nothing started.
            if(resultCode == Activity.RESULT_OK){
                showAddFriendsScreen();
            }
        }
    }

    private void showAddFriendsScreen() {
        startActivity(new Intent(this, AddFriendsActivity.class));
    }

    private void showConnectFacebookScreen() {
        Intent i = new Intent(this, SettingsFacebookActivity.class);
        // Started for a result so that onActivityResult can continue to AddFriendsActivity once
        // the account is connected.
        startActivityForResult(i, REQUEST_CODE);
    }

    private void showSearchFriendsScreen() {
    }

    private ArrayList<RoarUser> getFakeList() {
        RoarUser u = new RoarUser();
        ProfileResponse r = new ProfileResponse();
        ProfileImage pi = new ProfileImage("filename.jph", "https://s3.amazonaws.com/uifaces/faces/twitter/sampleuser/128.jpg");

        r.setName("Alex Sample");
        r.setImage(pi);

        u.setProfile(r);

        return new ArrayList<>();

    }

    private void setupLists() {
        setupFriendsList();
        setupGroupsList();
    }

    private void setupFriendsList() {

        friendsRecyclerView.setNestedScrollingEnabled(false);
        friendsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, which the presenter replaces later through showFriendsList.
        mFriendListAdapter = new FriendListAdapter(this, new ArrayList<RoarUser>(), new FriendListAdapter.FriendClickedCallback() {
            @Override
            public void friendClicked(int id, String friendName, boolean trackable, Track location, String imageUrl) {
                showFriendClickedDialog(id, friendName, trackable, location, imageUrl);
            }

            @Override
            public void caretClicked(int id, String name, boolean trackable, Track location
                    , String imageUrl) {
                // Unlike the dialog path, a caret tap with no Track or no inner location opens
                // nothing instead of opening the map at 0, 0.
                if (location != null && location.getLocation() != null) {
                    showOnMap(id, name, location.getLocation().getLat(),
                            location.getLocation().getLng(), imageUrl);
                }
            }
        });
        friendsRecyclerView.setAdapter(mFriendListAdapter);

    }

    private void setupGroupsList() {
        groupsRecyclerView.setNestedScrollingEnabled(false);

        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGroupListAdapter = new GroupListAdapter(this, new ArrayList<FriendGroup>(), new GroupListAdapter.GroupClickedCallback() {
            @Override
            public void groupClicked(int id) {
                Intent intent = new Intent(FriendsActivity.this, GroupActivity.class);
                // The group id travels under the key group_id_extra, so the receiving screen must
                // read that same key.
                intent.putExtra("group_id_extra", id);
                FriendsActivity.this.startActivity(intent);
            }
        });
        groupsRecyclerView.setAdapter(mGroupListAdapter);
    }

    private void showFriendClickedDialog(int id, String friendName, boolean trackable,
                                         Track location, String imageUrl) {

        // The callback forwards both actions back to this activity: unfriend reaches the
        // presenter, and the map action reuses showOnMap.
        FriendClickedDialog dialog = new FriendClickedDialog(this,
                new FriendClickedDialog.DialogActionCallback() {
                    @Override
                    public void unfriend(int id) {
                        FriendsActivity.this.unfriend(id);
                    }

                    @Override
                    public void showOnMap(int id, String name, float lat, float lng, String imageUrl) {
                        FriendsActivity.this.showOnMap(id, name, lat, lng, imageUrl);
                    }
                },
                id, friendName, trackable, location, imageUrl
        );

        dialog.show();
    }

    @Override
    public void showOnMap(int id, String friendName, float lat, float lng
            , String imageUrl) {

        // Also reachable from the presenter through RequiredViewOps. Coordinates go as float
        // extras, so the map screen must read them as floats under these exact keys.
        Intent intent = new Intent(this, FriendMapActivity.class);

        intent.putExtra("friend_id_extra", id);
        intent.putExtra("friend_name_extra", friendName);
        intent.putExtra("friend_lat_extra", lat);
        intent.putExtra("friend_lng_extra", lng);
        intent.putExtra("friend_photo_url_extra", imageUrl);

        startActivity(intent);
    }

    private void unfriend(int id) {
        presenter.unfriend(id);
    }

    /**
     * Instantiates model and presenter objects, passes presenter to model and
     * passes model back to presenter.
     */
    private void setupMVP() {
        // The presenter receives this activity as its view, plus the shared API and bus from
        // RoarApplication. The model gets the presenter, and setModel closes the loop. init runs
        // last, after the presenter holds its model.
        FriendsPresenter p = new FriendsPresenter(this, this.getRoarApi(), getBus());
        FriendsModel m = new FriendsModel(p);

        p.setModel(m);

        this.presenter = p;

        p.init();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // presenter is assigned in onCreate, which always runs before onResume, so it is non-null
        // here.
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes whether this destroy is a configuration change, which FriendsModel uses to keep
        // its presenter reference across it and drop it otherwise.
        presenter.onDestroy(isChangingConfigurations());
    }

    @Override
    public Context getAppContext() {
        // Returns the application context, which outlives the activity, unlike getActivityContext.
        return getRoarApplication().getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }


    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) getApplication();
    }

    @Override
    public RoarApi getRoarApi() {
        return getRoarApplication().getApi();
    }

    @Override
    public Bus getBus() {
        return getRoarApplication().getBus();
    }

    @Override
    public void showFriendsList(ArrayList<RoarUser> friends) {
        mFriendListAdapter.setData(friends);
    }

    @Override
    public void showGroupsList(ArrayList<FriendGroup> groups) {
        mGroupListAdapter.setData(groups);
    }

    @Override
    public void showNoFriendsText() {
        // The empty text and the friends heading are always toggled together, so exactly one of
        // them is visible after either call.
        friendsHeading.setVisibility(View.GONE);
        noFriends.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoFriendsText() {
         friendsHeading.setVisibility(View.VISIBLE);
         noFriends.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the closing animation replaces the default, mirroring the left-in
        // animation set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void hideGroupsHeading() {
        groupsHeading.setVisibility(View.GONE);
    }

    @Override
    public void showGroupsHeading() {
        groupsHeading.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_new_group)
    void newGroupPressed() {
        TinyLogger.Log("New group pressed");
        // The presenter decides what a new group involves; this view only forwards the tap.
        presenter.newGroupPressed();
    }

}
