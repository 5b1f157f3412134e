/*
 * Holds the chat thread returned when a new thread is created, with a getter.
 */
package com.obvirix.app.network.responses.chat;

import com.google.gson.annotations.Expose;
import com.obvirix.app.modules.messaging.models.ChatThread;

public class NewChatThreadResponse {

    @Expose
    ChatThread data;

    public ChatThread getData() {
        return data;
    }
}
