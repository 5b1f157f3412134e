/*
 * Wraps the list of chat threads read from the response's data field, returned as stored.
 */
package com.obvirix.app.network.responses.chat;

import com.google.gson.annotations.Expose;
import com.obvirix.app.modules.messaging.models.ChatThread;

import java.util.ArrayList;

public class GetThreadsResponse {

    @Expose
    ArrayList<ChatThread> data;

    public ArrayList<ChatThread> getData() {
        return data;
    }
}
