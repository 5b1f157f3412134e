/*
 * Shows the members of a messaging thread passed in through the starting Intent and lets the user
 * leave that thread. onCreate reads the thread id, title and user list from the Intent extras
 * before building the toolbar and the read-only list from them, so handleIntent has to run first.
 * Leaving goes through a confirmation dialog and an API call; on success the activity returns
 * RESULT_OK with a leave flag, while back navigation returns RESULT_CANCELED. finish unsubscribes
 * every stored subscription before closing.
 */
package com.obvirix.app.modules.messaging.thread.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.dialogs.AlertDialog;
import com.obvirix.app.dialogs.ConfirmationDialog;
import com.obvirix.app.helpers.usersandgroups.UsersAndGroupsAdapter;
import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagingThreadUserListActivity extends AppCompatActivity {

    /**
     * The request code and extra keys are public so the starting screen can launch this activity
     * for a result and read RESULT_EXTRA_LEAVE_BOOLEAN from it.
     */
    public static final int REQUEST_CODE = 1749;
    public static final String THREAD_ID_INTENT_EXTRA = "roar_messaging_thread_id";
    public static final String CHAT_NAME_INTENT_EXTRA = "roar_messaging_chat_name";
    public static final String USER_LIST_INTENT_EXTRA = "roar_messaging_user_list";

    public static final String RESULT_EXTRA_LEAVE_BOOLEAN = "roar_messaging_leave_boolean";

    @BindView (R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView (R.id.leave_button)
    Button leaveButton;

    private ConfirmationDialog confirmationDialog;

    private UsersAndGroupsAdapter adapter;
    /**
     * Holds each leaveThread subscription so finish can unsubscribe them and no late reply reaches
     * a finished activity.
     */
    private List<Subscription> subscriptions = new LinkedList<>();
    private List<RoarUser> users;

    private long threadId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging_thread_user_list);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        ButterKnife.bind(this);

        handleIntent();
        setupToolbar();
        setupList();

        confirmationDialog = new ConfirmationDialog(this, "Are you sure you want to leave this chat?", "Yes", "No", new ConfirmationDialog.ConfirmationDialogCallback() {
            @Override
            public void button1Clicked() { leaveChat(); }

            @Override
            public void button2Clicked() { }
        });
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // A missing thread id gives -1; the user list extra is cast to an ArrayList of RoarUser.
        threadId = intent.getLongExtra(THREAD_ID_INTENT_EXTRA, -1);
        title = intent.getStringExtra(CHAT_NAME_INTENT_EXTRA);
        users = (ArrayList<RoarUser>) intent.getSerializableExtra(USER_LIST_INTENT_EXTRA);
    }

    private void setupToolbar() {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onBackPressed(); }
        });
    }

    private void setupList() {
        adapter = new UsersAndGroupsAdapter(this);
        // Checkboxes, section titles and groups are hidden, leaving a plain list of users.
        adapter.hideCheckboxes();
        adapter.hideTitles();
        adapter.hideGroups();
        adapter.setUsers(users);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void back() {
        // Both the toolbar arrow and the system back key end here, so leaving without the API call
        // always reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void leaveChat() {
        // The call runs on the io scheduler and replies on the main thread; an error shows an
        // alert and keeps the screen open, so the user can confirm and try again.
        Subscription subscription = RoarApplication.getInstance().getApi().leaveThread(threadId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        showAlert(getString(R.string.messaging_alert_failed_to_leave_thread_title), getString(R.string.messaging_alert_failed_to_leave_thread));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_EXTRA_LEAVE_BOOLEAN, true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        subscriptions.add(subscription);
    }

    private void showAlert(String title, String message) {
        AlertDialog dialog = AlertDialog.make(this, title, message);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.leave_button)
    void leaveButtonClicked() {
        confirmationDialog.show();
    }

    @Override
    public void finish() {
        // Overridden so every exit, including the success path of leaveChat, unsubscribes first;
        // overridePendingTransition follows super.finish so the right-slide animation applies to
        // this exit.
        for(Subscription subscription : subscriptions) { subscription.unsubscribe(); }
        super.finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

}
