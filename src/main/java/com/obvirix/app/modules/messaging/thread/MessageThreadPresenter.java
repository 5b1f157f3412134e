/*
 * Drives the thread screen. init creates a socket helper for the current user, shows the
 * recipients, and sets up the screen either for an existing thread (title, user-list button,
 * message history, socket connection) or for a new message (add-recipients button). Sending to a
 * new thread first creates it over the API with the recipient ids, stores it in the model, then
 * sends. pendingMessage and messageIsSending hold text back until the connection is up and queue a
 * text given while another is in flight. API results arrive on the main thread; their
 * subscriptions and the socket are released in onDestroy.
 */
package com.obvirix.app.modules.messaging.thread;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.base.BasePresenter;
import com.obvirix.app.helpers.SimpleResultCallback;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.messaging.models.ChatMessage;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.obvirix.app.network.requests.chat.AddUsersToThreadRequest;
import com.obvirix.app.network.responses.FriendProfileResponse;
import com.obvirix.app.network.responses.chat.GetMessagesResponse;
import com.obvirix.app.network.responses.chat.NewChatThreadResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageThreadPresenter extends BasePresenter<MessageThreadMVP.RequiredViewOps, MessageThreadMVP.ProvidedModelOps> implements MessageThreadMVP.ProvidedPresenterOps, MessageThreadMVP.RequiredPresenterOps {

    /**
     * Created lazily on first use, because it needs the view's context.
     */
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Created in init; connecting and sending rely on init having run first.
     */
    private SocketHelper socketHelper;
    /**
     * Each API call adds its subscription here so onDestroy can cancel it; entries are never
     * removed.
     */
    private List<Subscription> subscriptions = new LinkedList<>();
    /**
     * Text last passed to sendMessage. It is kept until the server confirms, so the socket's
     * connect callback can send it, and a text given while another is sending goes out next.
     */
    private String pendingMessage = null;
    /**
     * True from a socket send until its callback runs. While it is set, sendMessage only records
     * the text, which the send's success then sends.
     */
    private boolean messageIsSending = false;

    public MessageThreadPresenter(MessageThreadMVP.RequiredViewOps view) {
        super(view);
    }

    @Override
    public void onThreadSelectionReceived(ChatThread chatThread) {
        // The model replaces the recipients and calls onRecipientSetChanged, which redraws them in
        // the view.
        getModel().setCurrentThread(chatThread);
    }

    @Override
    public void init() {
        socketHelper = new SocketHelper(getCurrentUserId());
        socketHelper.setOnMessageReceivedListener(new SocketHelper.OnMessageReceivedListener() {
            @Override
            public void onMessageReceived(ChatMessage message) {
                getView().showNewMessage(message);
            }
        });
        showRecipientsInView();
        configureViewBasedOnThreadState();
        // A new message does not connect yet; the connection opens on the first send after the
        // thread is created.
        if (getModel().threadExists()) {
            connectToSocket();
        }
    }

    private void connectToSocket() {
        // The channel is the current thread's id, so a thread must be set before this is called.
        socketHelper.connectToChannel(getModel().getCurrentThread().getId(),
            new SocketHelper.ResultCallback() {
                @Override
                public void onSuccess() {
                    // send a message that was waiting for the connection, if any
                    if (pendingMessage != null && !pendingMessage.isEmpty()) {
                        sendMessage(pendingMessage);
                    }
                }

                @Override
                public void onError(int statusCode) {
                    // The view may already be detached, and getView then returns null.
                    if (getView() != null) {
                        getView().showCannotConnectAlert();
                    }
                }
            }
        );
    }

    private void configureViewBasedOnThreadState() {
        // This runs again after a thread is created, so the new thread's title and history load at
        // that point.
        if (getModel().threadExists()) {
            getView().hideAddRecipientsButton();
            getView().showUserListButton();
            getView().setTitle(getModel().getCurrentThread().getTitle());
            loadExistingMessages();
        } else {
            getView().showAddRecipientsButton();
            getView().hideUserListButton();
            getView().setTitle("New Message");
        }
    }

    private void loadExistingMessages() {
        // The first page has no date bound and no callback, so a failure only shows the alert.
        loadExistingMessages(RoarApplication.getInstance().getApi().getMessages(getModel().getCurrentThread().getId()), null);
    }

    @Override
    public void onEndOfCurrentMessagesReached(long earliestMessageDate, SimpleResultCallback callback) {
        loadExistingMessages(RoarApplication.getInstance().getApi().getMessages(getModel().getCurrentThread().getId(), earliestMessageDate), callback);
    }

    private void loadExistingMessages(Observable<GetMessagesResponse> observable, final SimpleResultCallback callback) {
        // Fetches on the io scheduler and delivers on the main thread, so the view is touched only
        // on the UI thread.
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetMessagesResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showCannotLoadMessagesAlert();
                        }
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onNext(GetMessagesResponse getMessagesResponse) {
                        // The caller is told of success before the page reaches the view.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        getView().showExistingMessages(getMessagesResponse.getData());
                    }
                })
        );
    }

    @Override
    public RoarUser getUser(int id) {
        Map<Integer, RoarUser> primaryUserList = getModel().getRecipients();
        Map<Integer, RoarUser> secondaryUserCache = getModel().getSecondaryUserCache();
        // Recipients are checked before the cache; an id present in both returns the recipient's
        // object.
        if (primaryUserList.keySet().contains(id)) {
            return primaryUserList.get(id);
        }
        if (secondaryUserCache.keySet().contains(id)) {
            return secondaryUserCache.get(id);
        }
        return null;
    }

    @Override
    public void getUserAsync(final int id, final MessageStreamAdapter.GetUserCallback callback) {
        subscriptions.add(RoarApplication
                .getInstance()
                .getApi()
                .getFriendProfile(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FriendProfileResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing is cached on failure, so a later call requests the profile
                        // again.
                        callback.onError();
                    }

                    @Override
                    public void onNext(FriendProfileResponse friendProfileResponse) {
                        RoarUser user = friendProfileResponse.getData();
                        // Caching the profile lets later getUser calls for this id answer without
                        // another request.
                        getModel().getSecondaryUserCache().put(user.getId(), user);
                        callback.onUserRetrieved(user);
                    }
                })
        );
    }

    @Override
    public void onAddRecipientsClicked() {
        // A copy of the recipients is passed, so the selection screen starts from the current set.
        getView().goToSelectRecipientsScreen(new ArrayList<RoarUser>(getModel().getRecipients().values()));
    }

    @Override
    public void onRecipientsSelected(ArrayList<RoarUser> recipients) {
        // The model rebuilds the map by id and notifies this presenter, which redraws the
        // recipients.
        getModel().setRecipients(recipients);
    }

    @Override
    public void onSendClicked(final String messageText) {
        if (getModel().threadExists()) {
            sendMessage(messageText);
        } else {
            // A new thread needs at least one recipient; with none, only the alert is shown and no
            // request is made.
            if (getModel().getRecipients().size() < 1) {
                getView().showNoRecipientsAlert();
            } else {
                createThreadAndAddUsers(
                        new CreateThreadCallback() {
                            @Override
                            public void onSuccess(ChatThread chatThread) {
                                // The thread must be in the model first, because
                                // configureViewBasedOnThreadState reads its title and id and
                                // sendMessage connects to its channel.
                                getModel().setCurrentThread(chatThread);
                                configureViewBasedOnThreadState();
                                // The socket is not connected yet, so this stores the text and
                                // connects; the connect callback then sends it.
                                sendMessage(messageText);
                            }

                            @Override
                            public void onError(Throwable e) {
                                TinyLogger.Error("ERROR - " + e.getMessage());
                                e.printStackTrace();
                                // The model still has no thread, so the next send tries to create
                                // one again.
                                getView().showFailedToCreateThreadAlert();
                            }
                        }
                );
            }
        }
    }

    private void sendMessage(final String messageText) {
        // The text is recorded before the checks, so both the connect callback and a finishing
        // send can pick it up.
        this.pendingMessage = messageText;
        if (socketHelper == null || !socketHelper.isConnected()) {
            // Returns without sending; the connect callback's onSuccess calls back here with
            // pendingMessage once the connection is up.
            connectToSocket();
            return;
        }
        // Example: sending "a" sets the flag; sending "b" then only sets pendingMessage to "b";
        // when "a" is confirmed, "b" differs, so "b" is sent; when "b" is confirmed, the box is
        // cleared and pendingMessage becomes null.
        if (!messageIsSending) {
            messageIsSending = true;
            socketHelper.sendMessage(messageText, new SocketHelper.ResultCallback() {
                @Override
                public void onSuccess() {
                    messageIsSending = false;
                    // Another text was sent while this one was on its way: it goes out now, and
                    // the box, which holds it, is cleared when it is confirmed.
                    if (pendingMessage != null && !pendingMessage.equals(messageText)) {
                        sendMessage(pendingMessage);
                        return;
                    }
                    if (getView() != null) {
                        getView().clearMessageText();
                    }
                    pendingMessage = null;
                }

                @Override
                public void onError(int statusCode) {
                    // pendingMessage is kept, so a later successful connectToSocket sends the text
                    // again.
                    messageIsSending = false;
                    if (getView() != null) {
                        getView().showCannotConnectAlert();
                    }
                }
            });
        }
    }

    @Override
    public void onListButtonClicked() {
        // Reached only from the user-list button, which is shown only when a thread exists.
        getView().goToUserList(getModel().getCurrentThread().getId());
    }

    @Override
    public void onLeaveChatRequestReceivedInUserListResult() {
        // Disconnects before leaving, so no further messages reach a screen that is closing.
        socketHelper.disconnect();
        getView().navigateBack();
    }

    @Override
    public void onRecipientSetChanged() {
        showRecipientsInView();
    }

    private void showRecipientsInView() {
        getView().showRecipientsAtTop(getArrayListOfUsersWithCurrentUserRemoved());
    }

    private ArrayList<RoarUser> getArrayListOfUsersWithCurrentUserRemoved() {
        // Copied so that removing the current user leaves the model's map unchanged.
        Map<Integer, RoarUser> mapOfUsers = new HashMap<>(getModel().getRecipients());
        final int currentUserId = getCurrentUserId();

        // Example: {1: me, 2: bob} gives [bob], while {1: me} gives [me], so a one-user set never
        // shows as empty.
        if (mapOfUsers.size() > 1 && mapOfUsers.containsKey(currentUserId)) {
            mapOfUsers.remove(currentUserId);
        }

        return new ArrayList<>(mapOfUsers.values());
    }

    private int getCurrentUserId() {
        if (sharedPreferenceHelper == null) {
            sharedPreferenceHelper = new SharedPreferenceHelper(getViewContext());
        }
        // Reads the signed-in user that is stored in shared preferences.
        return sharedPreferenceHelper.getUser().getId();
    }

    private void createThreadAndAddUsers(final CreateThreadCallback callback) {
        subscriptions.add(RoarApplication
            .getInstance()
            .getApi()
            .createNewChatThread(new AddUsersToThreadRequest(makeArrayListOfRecipientIds()))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<NewChatThreadResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }

                @Override
                public void onNext(NewChatThreadResponse newChatThreadResponse) {
                    callback.onSuccess(newChatThreadResponse.getData());
                }
            })
    );
    }

    private List<Integer> makeArrayListOfRecipientIds() {
        // The ids follow the HashMap's iteration order, not the order in which recipients were
        // picked.
        List<Integer> ids = new LinkedList<>();
        for (RoarUser u : getModel().getRecipients().values()) {
            ids.add(u.getId());
        }
        return ids;
    }

    @Override
    public void onDestroy(boolean isChangingConfiguration) {
        // Cancelling stops pending API callbacks from reaching a destroyed view; this also runs on
        // configuration changes.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        if (socketHelper != null) {
            socketHelper.disconnect();
        }
        super.onDestroy(isChangingConfiguration);
    }

    @Override
    protected MessageThreadMVP.RequiredViewOps getView() {
        // Turns a NullPointerException from the base lookup into null, which lets the callbacks
        // skip the view once it is gone.
        try {
            return super.getView();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Reports the result of creating a thread; both methods run on the main thread, because the
     * request observes there.
     */
    interface CreateThreadCallback {
        void onSuccess(ChatThread chatThread);

        void onError(Throwable e);
    }
}
