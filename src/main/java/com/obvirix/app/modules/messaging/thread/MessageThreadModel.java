/*
 * Holds the state of one thread screen: the current thread, the recipients keyed by user id, and a
 * cache of other users fetched later. Setting the thread replaces the recipients with the thread's
 * users. Each recipient change calls the presenter's onRecipientSetChanged, which lets the view
 * refresh.
 */
package com.obvirix.app.modules.messaging.thread;

import com.obvirix.app.base.BaseModel;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.messaging.models.ChatThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageThreadModel extends BaseModel<MessageThreadMVP.RequiredPresenterOps> implements MessageThreadMVP.ProvidedModelOps {

    private Map<Integer, RoarUser> recipients = new HashMap<>();

    private Map<Integer, RoarUser> secondaryUserCache = new HashMap<>();

    private ChatThread currentThread;

    public MessageThreadModel(MessageThreadMVP.RequiredPresenterOps presenter) {
        super(presenter);
    }

    @Override
    public Map<Integer, RoarUser> getRecipients() {
        // Returns the live map, so changes made by callers skip the presenter notification.
        return recipients;
    }

    @Override
    public boolean threadExists() {
        return currentThread != null;
    }

    @Override
    public void setCurrentThread(ChatThread currentThread) {
        this.currentThread = currentThread;
        // A null thread throws here, because its users are read at once.
        setRecipients(currentThread.getUsers());
    }

    @Override
    public ChatThread getCurrentThread() {
        return currentThread;
    }

    @Override
    public Map<Integer, RoarUser> getSecondaryUserCache() {
        return secondaryUserCache;
    }

    @Override
    public void setRecipients(Map<Integer, RoarUser> recipients) {
        // Keeps the caller's map itself, so later changes the caller makes to it show up here.
        this.recipients = recipients;
        getPresenter().onRecipientSetChanged();
    }

    @Override
    public void setRecipients(List<RoarUser> usersList) {
        this.recipients = new HashMap<>();
        for (RoarUser u : usersList) {
            // Users sharing an id overwrite each other; the last one in the list wins.
            this.recipients.put(u.getId(), u);
        }
        getPresenter().onRecipientSetChanged();
    }
}
