package com.obvirix.app.events;

//posted when a chat message notification is received
public class ChatMessageReceiveEvent {

    /**
     * Carries no payload; MessagingService posts it on the main thread after showing the
     * notification.
     */
    public ChatMessageReceiveEvent() {
    }
}
