/*
 * Holds one chat thread read from the response's data field, with a getter.
 */
package com.obvirix.app.network.responses.chat;

import com.google.gson.annotations.Expose;
import com.obvirix.app.modules.messaging.models.ChatThread;

public class GetThreadResponse {

    @Expose
    ChatThread data;

    public ChatThread getData() {
        return data;
    }

}
