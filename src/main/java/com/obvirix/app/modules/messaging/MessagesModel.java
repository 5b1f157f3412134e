/*
 * Holds the current thread list for the messages screen and calls the presenter's
 * onThreadListChanged on every set, so storing a list also refreshes the screen.
 */
package com.obvirix.app.modules.messaging;

import com.obvirix.app.base.BaseModel;
import com.obvirix.app.modules.messaging.models.ChatThread;

import java.util.ArrayList;
import java.util.List;

public class MessagesModel
        extends BaseModel<MessagesMVP.RequiredPresenterOps>
        implements MessagesMVP.ProvidedModelOps {

    /**
     * Starts empty; setThreadList replaces it by reference and may store null.
     */
    private List<ChatThread> threadList = new ArrayList<>();

    public MessagesModel(MessagesMVP.RequiredPresenterOps presenter) {
        super(presenter);
    }

    @Override
    public void setThreadList(List<ChatThread> threadList) {
        this.threadList = threadList;
        // Notifies on every call, even when the same list is set again.
        getPresenter().onThreadListChanged();
    }

    @Override
    public List<ChatThread> getThreadList() {
        return threadList;
    }


}
