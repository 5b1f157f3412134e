/*
 * Screen for one chat thread and the view side of an MVP pair. It forwards user actions (sending,
 * adding recipients, opening the participant list, reaching older messages) to the presenter and
 * renders what the presenter calls back. onCreate builds the presenter and model, the alerts, the
 * input box, the toolbar and the message stream before it hands over any selected thread from the
 * intent and calls init. Callbacks that touch the message list, the alerts or the input text post
 * their work with runOnUiThread. The toolbar and button callbacks do not post, so they must run on
 * the main thread. Results from the recipient picker and the participant list return through
 * onActivityResult, matched by request code.
 */
package com.obvirix.app.modules.messaging.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.base.BaseActivity;
import com.obvirix.app.dialogs.AlertDialog;
import com.obvirix.app.helpers.SimpleResultCallback;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.messaging.addrecipients.AddRecipientsActivity;
import com.obvirix.app.modules.messaging.models.ChatMessage;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.modules.messaging.thread.list.MessagingThreadUserListActivity;
import com.obvirix.app.views.MessageThreadAvatarView;

import java.util.ArrayList;
import java.util.List;

public class MessageThreadActivity extends BaseActivity<MessageThreadMVP.ProvidedPresenterOps> implements MessageThreadMVP.RequiredViewOps
{
    /**
     * Key of the Serializable ChatThread extra; without it, the presenter is never told about a
     * selected thread.
     */
    public static final String SELECTED_THREAD_INTENT_EXTRA = "roar_messaging_selected_thread_intent_extra";

    /**
     * Each alert is built once in setupAlerts and reused on every show.
     */
    private AlertDialog cannotLoadMessagesAlert;
    private AlertDialog failedToCreateThreadAlert;
    private AlertDialog noRecipientsAlert;
    private AlertDialog cannotConnectAlert;

    @BindView(R.id.message_box)
    EditText messageBox;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.message_stream_recycler_view)
    RecyclerView messageStreamRecyclerView;

    @BindView(R.id.send_button)
    Button sendButton;

    @BindView(R.id.add_recipients_button)
    RelativeLayout addRecipientsButton;

    @BindView(R.id.avatar_view)
    MessageThreadAvatarView avatarView;

    private MessageStreamAdapter messageStreamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_thread);

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Binding must come before the setup steps, which all use the bound view fields.
        ButterKnife.bind(this);

        // The presenter must exist before handleIntent and init, and the adapter is ready before
        // init, so messages the presenter delivers have somewhere to go.
        setupMVP();
        setupAlerts();
        setupSendMessageBox();
        setupToolbar();
        setupMessageStream();

        handleIntent();

        getPresenter().init();
    }

    private void setupMVP()
    {
        MessageThreadPresenter presenter = new MessageThreadPresenter(this);
        // The model is given the presenter so that it can report results back to it.
        setupMVP(presenter, new MessageThreadModel(presenter));
    }

    private void setupAlerts()
    {
        cannotLoadMessagesAlert = AlertDialog.make(this,
                getString(R.string.messaging_alert_cannot_load_messages_title),
                getString(R.string.messaging_alert_cannot_load_messages));

        failedToCreateThreadAlert = AlertDialog.make(this,
                getString(R.string.messaging_alert_failed_to_create_thread_title),
                getString(R.string.messaging_alert_failed_to_create_thread));

        noRecipientsAlert = AlertDialog.make(this,
                getString(R.string.messaging_alert_no_recipients_title),
                getString(R.string.messaging_alert_no_recipients));

        cannotConnectAlert = AlertDialog.make(this,
                getString(R.string.messaging_alert_cannot_connect_to_socket_title),
                getString(R.string.messaging_alert_cannot_connect_to_socket));
    }

    private void setupSendMessageBox()
    {
        messageBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only an empty box disables the button, so whitespace-only text can still be
                // sent. Before the first edit, the button keeps whatever state the layout gives
                // it.
                if(s.length() < 1)
                {
                    sendButton.setEnabled(false);
                    sendButton.setClickable(false);
                }
                else
                {
                    sendButton.setEnabled(true);
                    sendButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void setupToolbar()
    {
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // showUserListButton and hideUserListButton address this menu's item at index 0.
        toolbar.inflateMenu(R.menu.menu_thread_user_list);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if(item.getItemId() == R.id.menu_list)
                {
                    getPresenter().onListButtonClicked();
                }

                // Reports the click as unhandled even after forwarding it.
                return false;
            }
        });
    }

    private void setupMessageStream()
    {
        // The stored user's id goes to the adapter, which uses it to choose sent or received rows.
        SharedPreferenceHelper helper = new SharedPreferenceHelper(this);

        // set up recyclerview with adaptor to display messages.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        // Stacking from the end keeps a short conversation at the bottom, next to the input box.
        linearLayoutManager.setStackFromEnd(true);
        messageStreamRecyclerView.setLayoutManager(linearLayoutManager);

        messageStreamAdapter = new MessageStreamAdapter(this, messageStreamRecyclerView, helper.getUser().getId(), new MessageStreamAdapter.MessageStreamAdapterCallback()
        {
            @Override
            public RoarUser getUser(int userId)
            {
                return getPresenter().getUser(userId);
            }

            @Override
            public void getUserAsync(int userId, MessageStreamAdapter.GetUserCallback callback)
            {
                getPresenter().getUserAsync(userId, callback);
            }
        });

        messageStreamRecyclerView.setAdapter(messageStreamAdapter);

        // make sure adapter keeps track of old messages when messages are requested
        messageStreamAdapter.setOnEndOfCurrentMessagesReachedListener(new MessageStreamAdapter.OnEndOfCurrentMessagesReachedListener()
        {
            @Override
            public void onEndOfCurrentMessagesReached(ChatMessage previousEndOfCurrentMessages, SimpleResultCallback callback)
            {
                // The oldest shown message's date is passed as the point from which older messages
                // are requested.
                getPresenter().onEndOfCurrentMessagesReached(previousEndOfCurrentMessages.getDate(), callback);
            }
        });
    }

    @Override
    public void showNewMessage(final ChatMessage message)
    {
        // Posting to the UI thread lets the presenter deliver messages from any thread, because
        // adapter changes must happen on the main thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                messageStreamAdapter.addNewMessage(message);
            }
        });
    }

    @Override
    public void showExistingMessages(final List<ChatMessage> messages)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                messageStreamAdapter.addHistoricMessages(messages);
            }
        });
    }

    @Override
    public void goToUserList(long threadId)
    {
        Intent intent = new Intent(this, MessagingThreadUserListActivity.class);
        intent.putExtra("roar_messaging_thread_id", threadId);
        // The toolbar title set through setTitle is passed on as the chat name.
        intent.putExtra("roar_messaging_chat_name", toolbar.getTitle().toString());
        // The participants are wrapped in an ArrayList so they can go in as a Serializable extra.
        intent.putExtra("roar_messaging_user_list", new ArrayList<>(avatarView.getUsers()));

        // The request code is matched in onActivityResult to handle a request to leave the chat.
        startActivityForResult(intent, MessagingThreadUserListActivity.REQUEST_CODE);
    }

    private void showAlert(final AlertDialog alert)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Skips an alert that is already showing, so repeated errors do not stack the same
                // dialog.
                if(!alert.isShowing())
                {
                    alert.show();
                }
            }
        });
    }

    @Override
    public void showCannotLoadMessagesAlert()
    {
        showAlert(cannotLoadMessagesAlert);
    }

    @Override
    public void showFailedToCreateThreadAlert()
    {
        showAlert(failedToCreateThreadAlert);
    }

    @Override
    public void showNoRecipientsAlert()
    {
        showAlert(noRecipientsAlert);
    }

    @Override
    public void showCannotConnectAlert()
    {
        showAlert(cannotConnectAlert);
    }

    private void handleIntent()
    {
        // handle intent
        Intent intent = getIntent();

        if(intent.hasExtra(SELECTED_THREAD_INTENT_EXTRA))
        {
            ChatThread thread = (ChatThread)intent.getSerializableExtra(SELECTED_THREAD_INTENT_EXTRA);
            getPresenter().onThreadSelectionReceived(thread);
        }
    }

    @Override
    public Context getAppContext()
    {
        return getApplicationContext();
    }

    @OnClick(R.id.add_recipients_button)
    void onAddRecipientsClicked()
    {
        getPresenter().onAddRecipientsClicked();
    }

    @OnClick(R.id.send_button)
    void sendButtonClicked()
    {
        // Sends the text as typed; the box is cleared only when the presenter calls
        // clearMessageText.
        getPresenter().onSendClicked(messageBox.getText().toString());
    }

    @Override
    public void clearMessageText()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                messageBox.setText("");
            }
        });
    }

    @Override
    public void showAddRecipientsButton()
    {
        addRecipientsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserListButton()
    {
        toolbar.getMenu().getItem(0).setVisible(true);
    }

    @Override
    public void hideUserListButton()
    {
        toolbar.getMenu().getItem(0).setVisible(false);
    }

    @Override
    public void setTitle(String title)
    {
        toolbar.setTitle(title);
    }

    @Override
    public void hideAddRecipientsButton()
    {
        addRecipientsButton.setVisibility(View.GONE);
    }

    @Override
    public void goToSelectRecipientsScreen(ArrayList<RoarUser> alreadySelectedUsers)
    {
        Intent intent = new Intent(this, AddRecipientsActivity.class);

        // The current selection goes out under the same key the picker's result comes back in.
        intent.putExtra("roar_messaging_recipients_list_results_extra", alreadySelectedUsers);

        // The request code is matched in onActivityResult to receive the chosen recipients.
        startActivityForResult(intent, AddRecipientsActivity.REQUEST_CODE_SELECT_RECIPIENTS);
    }

    @Override
    public void showRecipientsAtTop(ArrayList<RoarUser> recipients)
    {
        avatarView.setUsers(recipients);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case AddRecipientsActivity.REQUEST_CODE_SELECT_RECIPIENTS:

                // A cancel, or a result without data, leaves the recipients unchanged.
                if (resultCode == RESULT_OK && data != null)
                {
                    ArrayList<RoarUser> users = (ArrayList<RoarUser>) data.getSerializableExtra("roar_messaging_recipients_list_results_extra");

                    getPresenter().onRecipientsSelected(users);
                }

                break;
            case MessagingThreadUserListActivity.REQUEST_CODE:

                if(resultCode == RESULT_OK && data != null)
                {
                    // A missing extra reads as false, which means no leave request.
                    boolean requestToLeave = data.getBooleanExtra("roar_messaging_leave_boolean", false);

                    if(requestToLeave)
                    {
                        getPresenter().onLeaveChatRequestReceivedInUserListResult();
                    }
                }

                break;
            default:
                // Request codes not matched above go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        // Called right after finish, so the exit slides to the right, the reverse of the enter
        // animation set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public Context getViewContext()
    {
        // Returns the activity itself for UI work, while getAppContext returns the application
        // context.
        return this;
    }
}
