/*
 * Feeds a RecyclerView with chat messages kept oldest first, choosing a sent or a received row
 * layout by comparing the sender id with the current user's. Live messages are appended at the
 * bottom, and the list scrolls to them only when the user is already near the bottom. Scrolling up
 * near the top asks the listener for an older page, which is later prepended. isLoadingMessages
 * and the id of the last successfully requested oldest message keep history requests from
 * overlapping or repeating. Rows get sender details from the callback: synchronously when getUser
 * returns a user, otherwise asynchronously, with a check that the row still shows the same sender.
 */
package com.obvirix.app.modules.messaging.thread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.helpers.SimpleResultCallback;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.messaging.models.ChatMessage;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Example: with 20 messages, a new one lands at position 20, and the list scrolls only if the
     * last visible position is 15 or higher.
     */
    private static final int MAX_NUMBER_OF_MESSAGES_FROM_BOTTOM_YOU_MUST_BE_TO_AUTO_SCROLL = 5;
    /**
     * A history request is considered once the first fully visible row is at position 5 or less.
     */
    private static final int NUMBER_OF_MESSAGES_FROM_TOP_TO_LOAD_MORE = 5;

    private Context context;
    /**
     * Index 0 is the oldest message and the last index is the newest; both insert methods keep
     * this order.
     */
    private List<ChatMessage> messages = new LinkedList<>();
    private int currentUserId;
    private RecyclerView recyclerView;
    private MessageStreamAdapterCallback callback;
    /**
     * Set only after a successful request, so the same oldest message never triggers a second
     * successful request.
     */
    private String idOfLastMessageUsedForHistoricMessageRequest = "";
    /**
     * True while a history request is pending; either outcome resets it.
     */
    private boolean isLoadingMessages = false;


    public MessageStreamAdapter(Context context, RecyclerView recyclerView, int currentUserId, MessageStreamAdapterCallback callback)
    {
        this.context = context;
        this.recyclerView = recyclerView;
        this.currentUserId = currentUserId;
        this.callback = callback;
    }

    /**
     * Needs the RecyclerView's LinearLayoutManager to be set beforehand, because it is cast and
     * captured once here. Each call adds another scroll listener.
     */
    public void setOnEndOfCurrentMessagesReachedListener(OnEndOfCurrentMessagesReachedListener listener)
    {
        // set up endless scroller
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // if the user is scrolling up and close enough to top, see if we should request more messages.
                if(dy < 0 && layoutManager.findFirstCompletelyVisibleItemPosition() <= NUMBER_OF_MESSAGES_FROM_TOP_TO_LOAD_MORE)
                {
                    // determine oldest message that must be used for new request
                    ChatMessage oldestMessage = null;

                    if(!messages.isEmpty())
                    {
                        oldestMessage = messages.get(0);
                    }

                    // If there is an oldest message, we haven't made an attempt yet, and there isn't another request running, request more messages.
                    if(oldestMessage != null && !idOfLastMessageUsedForHistoricMessageRequest.equals(oldestMessage.getId()) && !isLoadingMessages)
                    {
                        isLoadingMessages = true;

                        final String lastMessageId = oldestMessage.getId();

                        SimpleResultCallback statusCallback = new SimpleResultCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                // On failure the id is not recorded, so the next upward scroll
                                // retries the same oldest message.
                                isLoadingMessages = false;

                                // If the page added older messages, messages.get(0) changes and a
                                // later scroll can request again. If none came back, the oldest
                                // message stays the same and no further request is made for it.
                                idOfLastMessageUsedForHistoricMessageRequest = lastMessageId;
                            }

                            @Override
                            public void onError()
                            {
                                isLoadingMessages = false;
                            }
                        };

                        // The listener must eventually call onSuccess or onError; otherwise
                        // isLoadingMessages stays true and no more history is ever requested.
                        listener.onEndOfCurrentMessagesReached(oldestMessage, statusCallback);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position)
    {
        ChatMessage message = messages.get(position);

        // View type 0 marks the current user's messages and 1 marks everyone else's;
        // onCreateViewHolder maps these types to layouts.
        if(message.getUser() == currentUserId)
        {
            return 0; // current user
        }
        else
        {
            return 1; // someone else
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;

        if (viewType == 0)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_sent, parent, false);
        }
        else
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_received, parent, false);
        }

        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ChatMessage message = messages.get(position);
        ((MessageViewHolder)holder).setup(message);
    }

    @Override
    public int getItemCount()
    {
        return messages.size();
    }

    public void addNewMessage(ChatMessage message)
    {
        // Appends at the end as the newest message. The activity calls this on the UI thread.
        messages.add(message);

        int messagePosition = getItemCount() - 1;
        notifyItemInserted(messagePosition);

        // Checked after the insert, using the new message's position, so the threshold counts from
        // the new bottom.
        boolean shouldScroll = shouldScrollToMostRecentMessage(messagePosition);

        if(shouldScroll)
        {
            recyclerView.scrollToPosition(messagePosition);
        }
    }

    private boolean shouldScrollToMostRecentMessage(int messagePosition)
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        return layoutManager.findLastVisibleItemPosition() >= (messagePosition - MAX_NUMBER_OF_MESSAGES_FROM_BOTTOM_YOU_MUST_BE_TO_AUTO_SCROLL);
    }

    public void addHistoricMessages(List<ChatMessage> historicMessages)
    {
        // sort the historic messages before inserting them at the top
        Collections.sort(historicMessages);

        // The whole block goes above the existing rows as it is, with no merge against them, so it
        // is expected to be older than every current message.
        messages.addAll(0, historicMessages);

        notifyItemRangeInserted(0, historicMessages.size());
    }

    class MessageViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.avatar)
        ImageView avatar;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.message)
        TextView message;

        @BindView(R.id.name)
        TextView name;

        private Context context;
        /**
         * Remembers the currently bound message so that late async results can tell whether the
         * row was rebound.
         */
        private ChatMessage chatMessage;

        public MessageViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
            context = v.getContext();
        }

        public void setup(ChatMessage chatMessage)
        {
            this.chatMessage = chatMessage;

            this.message.setText(chatMessage.getMessage());
            this.time.setText(chatMessage.getTimeString());

            // A null result from getUser selects the async path below.
            RoarUser user = callback.getUser(chatMessage.getUser());

            if(user != null)
            {
                setUserData(user);
            }
            else
            {
                // Until the sender arrives, the row shows no name of an earlier message's sender.
                name.setText("");
                loadDefaultAvatar();
                callback.getUserAsync(chatMessage.getUser(), new GetUserCallback()
                {
                    @Override
                    public void onUserRetrieved(RoarUser user)
                    {
                        // the holder may have been rebound to another message in the meantime
                        if(MessageViewHolder.this.chatMessage.getUser() == user.getId())
                        {
                            setUserData(user);
                        }
                    }

                    @Override
                    public void onError()
                    {
                        // Here chatMessage is the setup parameter, so the placeholder is applied
                        // only if the row still shows a message from the same sender that was
                        // requested.
                        if(MessageViewHolder.this.chatMessage.getUser() == chatMessage.getUser())
                        {
                            setPlaceholderUserData();
                        }
                    }
                });
            }
        }

        private void setUserData(RoarUser roarUser)
        {
            name.setText(roarUser.getProfile().getName());

            // Profiles without an image fall back to the default avatar.
            if(roarUser.getProfile().getImage() != null)
            {
                loadAvatar(roarUser.getProfile().getImage().getPath());
            }
            else
            {
                loadDefaultAvatar();
            }
        }

        private void setPlaceholderUserData()
        {
            name.setText("Roar User");
            loadDefaultAvatar();
        }

        private void loadAvatar(String url)
        {
            // The circle drawable shows while the image loads, and the loaded image is cropped to
            // a circle.
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.avatar_circle)
                    .transform(new CircleTransform())
                    .into(avatar);
        }

        private void loadDefaultAvatar()
        {
            Picasso.with(context)
                    .load(R.drawable.avatar_circle)
                    .into(avatar);
        }
    }

    /**
     * Receives the current oldest message and must report the outcome through the given callback.
     */
    public interface OnEndOfCurrentMessagesReachedListener
    {
        void onEndOfCurrentMessagesReached(ChatMessage previousEndOfCurrentMessages, SimpleResultCallback callback);
    }

    /**
     * getUser may return null; getUserAsync is then used to fetch the sender and report back
     * through GetUserCallback.
     */
    interface MessageStreamAdapterCallback
    {
        RoarUser getUser(int userId);

        void getUserAsync(int userId, GetUserCallback callback);
    }

    interface GetUserCallback
    {
        void onUserRetrieved(RoarUser user);

        void onError();
    }
}
