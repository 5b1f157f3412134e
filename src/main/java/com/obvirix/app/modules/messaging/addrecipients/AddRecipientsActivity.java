/*
 * Screen where the user picks message recipients from friends and groups and sends the choice back
 * as an activity result. onCreate builds the presenter and model, the toolbar and the list, then
 * asks the presenter to load the Intent's recipients only on a fresh start and to init on every
 * start. The presenter fills the list through showFriends, showGroups and selectUsersInSet and
 * reads the choice back through getSelectedUsers. Confirm returns RESULT_OK with the users under
 * RECIPIENTS_LIST_EXTRA; back or the close icon returns RESULT_CANCELED with no data.
 */
package com.obvirix.app.modules.messaging.addrecipients;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.base.BaseActivity;
import com.obvirix.app.dialogs.AlertDialog;
import com.obvirix.app.helpers.usersandgroups.UsersAndGroupsAdapter;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AddRecipientsActivity extends BaseActivity<AddRecipientsMVP.ProvidedPresenterOps>
        implements AddRecipientsMVP.RequiredViewOps {

    /**
     * One key for both directions: the preselected users read from the incoming Intent and the
     * chosen users put in the result.
     */
    public static final String RECIPIENTS_LIST_EXTRA = "roar_messaging_recipients_list_results_extra";
    public static final int REQUEST_CODE_SELECT_RECIPIENTS = 51135;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private UsersAndGroupsAdapter usersAndGroupsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recipients);
        // Binding must come first because the setup methods below use toolbar and recyclerView.
        ButterKnife.bind(this);

        // The presenter must exist before the getPresenter calls below.
        setupMVP();
        setupToolbar();
        setupLists();

        // On a restored start the Intent's recipients are not loaded into the model again.
        if (savedInstanceState == null) {
            getPresenter().handleIntent();
        }
        // Pushes the model's selection to the list and starts loading friends and groups.
        getPresenter().init();
    }

    private void setupMVP() {
        AddRecipientsPresenter presenter = new AddRecipientsPresenter(this);
        setupMVP(presenter, new AddRecipientsModel(presenter));
    }

    private void setupToolbar() {
        toolbar.setTitle("Add Recipients");
        toolbar.setNavigationIcon(R.drawable.icon_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon acts like back and so cancels.
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_confirm);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the confirm item handled; any other item returns false and
                // falls through.
                if (item.getItemId() == R.id.menu_confirm) {
                    // pass selected users back to message compose activity
                    getPresenter().onConfirm();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupLists() {
        usersAndGroupsAdapter = new UsersAndGroupsAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(usersAndGroupsAdapter);
    }

    // View operations

    @Override
    public void sendRecipientsBackToComposeScreen(ArrayList<RoarUser> recipients) {
        // The list travels as a Serializable extra, the same way getRecipientsFromIntent reads it
        // back.
        Intent data = new Intent();
        data.putExtra(RECIPIENTS_LIST_EXTRA, recipients);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public ArrayList<RoarUser> getRecipientsFromIntent() {
        Intent intent = getIntent();
        // Without the extra the caller gets an empty list, so the model starts with no recipients.
        if (intent != null && intent.hasExtra(RECIPIENTS_LIST_EXTRA)) {
            // Unchecked cast that relies on the extra holding an ArrayList of RoarUser.
            return (ArrayList<RoarUser>) intent.getSerializableExtra(RECIPIENTS_LIST_EXTRA);
        }
        return new ArrayList<>();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onBackPressed() {
        // Cancels with no result data, so the caller keeps its previous recipients.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showAlert(String title, String message) {
        AlertDialog.make(this, title, message).show();
    }

    @Override
    public void showFriends(ArrayList<RoarUser> friends) {
        usersAndGroupsAdapter.setUsers(friends);
    }

    @Override
    public void showGroups(ArrayList<FriendGroup> groups) {
        usersAndGroupsAdapter.setGroups(groups);
    }

    @Override
    public void selectUsersInSet(Set<Integer> userIds) {
        // Selection is by user id, matching the model's map keys.
        usersAndGroupsAdapter.setSelectedUserIds(userIds);
    }

    @Override
    public List<RoarUser> getSelectedUsers() {
        return usersAndGroupsAdapter.getSelectedUsers();
    }
}
