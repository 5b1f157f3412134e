package com.obvirix.app.modules.messaging.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A chat message; date is in epoch seconds and channel is the thread id. Messages sort oldest
 * first.
 */
public class ChatMessage implements Serializable, Comparable<ChatMessage>
{
    @Expose
    String id;

    @Expose
    int user;

    @Expose
    String message;

    @Expose
    long date;

    @Expose
    long channel;

    public String getId()
    {
        return id;
    }

    public int getUser()
    {
        return user;
    }

    public String getMessage()
    {
        return message;
    }

    public long getDate()
    {
        return date;
    }

    public long getChannel()
    {
        return channel;
    }

    /**
     * The date in the device's time zone, e.g. "5 Mar 21:07".
     */
    public String getTimeString()
    {
        return new SimpleDateFormat("d MMM HH:mm").format(new Date(date * 1000L));
    }

    @Override
    public int compareTo(ChatMessage other)
    {
        return Long.compare(date, other.date);
    }
}
