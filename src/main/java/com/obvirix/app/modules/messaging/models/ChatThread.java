/*
 * Holds one chat thread (id, participants, latest message and an optional title) and is
 * Serializable, so it can travel as an intent extra. When no title is set, getTitle builds one
 * from the participants' names after dropping the current user. compareTo orders threads so that
 * the one with the newest latest message comes first.
 */
package com.obvirix.app.modules.messaging.models;

import com.google.gson.annotations.Expose;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.modules.friends.models.RoarUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatThread implements Serializable, Comparable<ChatThread>
{
    /**
     * Caps the generated title: with seven other users, only the first names of the first four
     * appear, and nothing marks the rest.
     */
    private static final int MAX_NUMBER_OF_TITLE_NAMES = 4;

    @Expose
    long id;

    @Expose
    ArrayList<RoarUser> users;

    @Expose
    ChatMessage latest;

    @Expose
    String title;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public ArrayList<RoarUser> getUsers()
    {
        return users;
    }

    public void setUsers(ArrayList<RoarUser> users)
    {
        this.users = users;
    }

    public ChatMessage getLatest()
    {
        return latest;
    }

    public void setLatest(ChatMessage latest)
    {
        this.latest = latest;
    }

    public String getTitle()
    {
        // A null or empty title both fall back to a title built from the user list, so an explicit
        // title must be non-empty to show.
        if(title == null || title.isEmpty())
        {
            return getTitleFromThreadUserList();
        }
        else
        {
            return this.title;
        }
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    private String getTitleFromThreadUserList()
    {
        // The users field must be set here, since the copy inside
        // getListOfUsersWithCurrentUserRemoved cannot be made from null.
        List<RoarUser> userList = getListOfUsersWithCurrentUserRemoved();

        int size = userList.size();

        // if size is 1, the full name is shown, without a comma at the end.
        if(size == 1)
        {
            return userList.get(0).getProfile().getName();
        }
        else
        {
            // Example: for the others "Ann Lee", "Bo Chen" and "Cy Park", maxTitles is 3. The loop
            // adds "Ann, Bo, " and the last step adds "Cy", giving "Ann, Bo, Cy".
            int maxTitles = Math.min(size, MAX_NUMBER_OF_TITLE_NAMES);
            String titlesAsString = "";

            // show "first1, first2, first3, first4".
            for(int i = 0; i < maxTitles - 1; i++)
            {
                titlesAsString += getFirstWordOnly(userList.get(i).getProfile().getName());
                titlesAsString += ", ";
            }

            titlesAsString += getFirstWordOnly(userList.get(maxTitles - 1).getProfile().getName());

            return titlesAsString;
        }
    }

    /**
     * Returns the text before the first space, so "Mary Ann Smith" gives "Mary". A name without a
     * space is returned whole, and null is returned as null.
     */
    private String getFirstWordOnly(String name)
    {
        if(name == null)
        {
            return null;
        }
        else
        {
            if(name.contains(" "))
            {
                return name.substring(0, name.indexOf(" "));
            }
            else
            {
                return name;
            }
        }
    }

    /**
     * Works on a copy so the users field is left intact. The current user is removed only when
     * there is more than one user, so a thread holding just the current user still has a name to
     * show. The loop walks the original list while removing from the copy, which avoids a
     * ConcurrentModificationException. The current user's id is read from shared preferences on
     * each call.
     */
    public List<RoarUser> getListOfUsersWithCurrentUserRemoved()
    {
        List<RoarUser> userList = new ArrayList<>(users);

        if(userList.size() > 1)
        {
            int currentUserId = new SharedPreferenceHelper(RoarApplication.getInstance().getApplicationContext()).getUser().getId();

            for(RoarUser user : users)
            {
                if(user.getId() == currentUserId)
                {
                    userList.remove(user);
                }
            }
        }

        return userList;
    }

    public String getTimeString()
    {
        // if there is no latest message, show an empty string
        if(latest == null)
        {
            return "";
        }
        else
        {
            return latest.getTimeString();
        }
    }

    @Override
    public int compareTo(ChatThread thread2)
    {
        // The thread with the later date of its latest message comes first. If only the other
        // thread has no latest message, this one ranks before it; two without one rank equal.
        if (getLatest() != null && (thread2.getLatest() == null || getLatest().getDate() > thread2.getLatest().getDate()))
        {
            return -1;
        }
        else if (thread2.getLatest() != null && (getLatest() == null || getLatest().getDate() < thread2.getLatest().getDate()))
        {
            return 1;
        }
        else
        {
            // Equal dates also give 0, so a stable sort keeps such threads in their prior order.
            return 0;
        }
    }
}
