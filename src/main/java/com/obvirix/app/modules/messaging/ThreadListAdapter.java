/*
 * Shows chat threads as rows in a RecyclerView, sorted, with alternating background colors and an
 * avatar laid out either for a single other user or for a group. showThreads sorts the given list
 * in place, keeps it and redraws every row; onBindViewHolder then reads each thread by position.
 * The first other user's image becomes the avatar, and the number of further users drives the "+ N
 * more" badge. A tap on a row hands that row's thread to the callback given at construction.
 */
package com.obvirix.app.modules.messaging;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.modules.messaging.models.ChatThread;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThreadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 until showThreads is called.
     */
    private List<ChatThread> threads = new ArrayList<>();
    /**
     * Resolved once in the constructor so binding a row needs no color lookup.
     */
    private int darkColor, lightColor;
    private ThreadClickedCallback callback;

    interface ThreadClickedCallback {
        void threadClicked(ChatThread thread);
    }

    public ThreadListAdapter(Context context, ThreadClickedCallback callback) {
        this.context = context;
        this.callback = callback;
        this.darkColor = ContextCompat.getColor(context, R.color.profileBackgroundDark);
        this.lightColor = ContextCompat.getColor(context, R.color.profileBackgroundLight);
    }

    public void showThreads(List<ChatThread> newThreads) {
        // Sorts the caller's own list, not a copy, by ChatThread's natural order; the adapter then
        // keeps that same list object.
        Collections.sort(newThreads);
        this.threads = newThreads;
        // Every row is rebound, since no finer change is reported.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_messaging_thread, parent, false);

        return new ThreadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThreadViewHolder threadHolder = (ThreadViewHolder) holder;

        final ChatThread thread = threads.get(position);

        // Even positions get the light color and odd ones the dark, so rows 0, 1, 2 are light,
        // dark, light.
        threadHolder.layout.setBackgroundColor((position % 2 == 0) ? lightColor : darkColor);
        List<RoarUser> users = thread.getListOfUsersWithCurrentUserRemoved();

        // With no other users, or a first user without an image, the plain placeholder drawable is
        // loaded instead of a remote image.
        if ((users.size() > 0) && users.get(0).getProfile().getImage() != null) {
            Picasso.with(context).load(users.get(0).getProfile().getImage().getPath())
                    .placeholder(R.drawable.avatar_circle)
                    .transform(new CircleTransform())
                    .into(threadHolder.avatar);
        } else {
            Picasso.with(context).load(R.drawable.avatar_circle).into(threadHolder.avatar);
        }

        threadHolder.threadName.setText(thread.getTitle());

        // Counts the users beyond the first shown avatar, e.g. three other users give "+ 2 more";
        // the text is hidden for rows with one user or none.
        threadHolder.threadSizeText.setText("+ " + (users.size() - 1) + " more");

        // A thread with no latest message shows an empty description.
        String msg = (thread.getLatest() == null) ? "" : thread.getLatest().getMessage();
        threadHolder.threadDescription.setText(msg);

        threadHolder.threadDateText.setText(thread.getTimeString());

        // Both branches set visibility and gravity because holders are recycled; a row last bound
        // as a group would otherwise keep the group look.
        if (users.size() <= 1) {
            threadHolder.backgroundCircle.setVisibility(View.GONE);
            threadHolder.threadSizeText.setVisibility(View.GONE);
            // The cast requires the avatar's parent to be a FrameLayout, or binding throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) threadHolder.avatar.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            threadHolder.avatar.setLayoutParams(layoutParams);
        }
        else {
            threadHolder.backgroundCircle.setVisibility(View.VISIBLE);
            threadHolder.threadSizeText.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) threadHolder.avatar.getLayoutParams();
            // In group rows the avatar moves to the top-start corner and the background circle and
            // count show behind it.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            threadHolder.avatar.setLayoutParams(layoutParams);
        }

        // A new listener on every bind captures this row's thread, so a recycled row reports the
        // thread it shows now.
        threadHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.threadClicked(thread);
            }
        });

    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    /**
     * Row holder whose fields are filled by ButterKnife.bind when it is created, so they are set
     * before any bind.
     */
    class ThreadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_thread_frame)
        RelativeLayout layout;
        @BindView(R.id.group_chat_icon_background_circle)
        ImageView backgroundCircle;
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.thread_size_text)
        TextView threadSizeText;
        @BindView(R.id.thread_name)
        TextView threadName;
        @BindView(R.id.thread_date_text)
        TextView threadDateText;
        @BindView(R.id.thread_description)
        TextView threadDescription;

        public ThreadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
