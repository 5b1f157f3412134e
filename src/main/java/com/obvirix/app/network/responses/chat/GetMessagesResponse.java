/*
 * Wraps the list of chat messages read from the response's data field, returned as stored.
 */
package com.obvirix.app.network.responses.chat;

import com.google.gson.annotations.Expose;
import com.obvirix.app.modules.messaging.models.ChatMessage;

import java.util.ArrayList;

public class GetMessagesResponse {

    @Expose
    ArrayList<ChatMessage> data;

    public ArrayList<ChatMessage> getData() {
        return data;
    }
}
