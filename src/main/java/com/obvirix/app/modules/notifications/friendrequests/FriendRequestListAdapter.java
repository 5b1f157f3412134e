/*
 * Shows friend requests in a RecyclerView, one row per request, with the sender's name, a fixed
 * info text, the date the request was added and a round avatar. The list and the click callback
 * come in through the constructor, and setFriendRequests swaps the list and redraws every row.
 * Each row's holder remembers the request id it last showed, and a tap on the row frame passes
 * that id to the callback.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.transformations.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FriendRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FriendRequest> friendRequests;
    /**
     * Scratch field reused by every bind; it holds whichever request was bound last and carries no
     * state between rows.
     */
    private FriendRequest friendRequest;

    private FriendRequestClickedCallback friendRequestClickedCallback;
    private int colorB;
    private int colorA;
    private Context context;

    /**
     * Reads the added-on text, which must carry the date, a 24-hour time and milliseconds; the
     * day-and-short-month format below turns the result into the row's date label.
     */
    private DateFormat dateformatterForParsing = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private DateFormat dateformatterForDisplay = new SimpleDateFormat("d MMM", Locale.getDefault());

    public FriendRequestListAdapter(Context context,
                                    List<FriendRequest> friendRequests,
                                    FriendRequestClickedCallback friendRequestClickedCallback,
                                    int colorA,
                                    int colorB) {

        this.friendRequests = friendRequests;
        this.context = context;
        this.friendRequestClickedCallback = friendRequestClickedCallback;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    public void setFriendRequests(List<FriendRequest> friendRequests) {
        this.friendRequests = friendRequests;
        // Redraws all rows, since the whole list reference may have changed rather than just some
        // items.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;

        friendRequest = friendRequests.get(position);

        notificationViewHolder.info.setText(context.getText(R.string.friend_request_sent));

        notificationViewHolder.title.setText(friendRequest.getProfile().getName());

        Date displayDate = null;
        try {
            // Text that does not match the parsing pattern leaves displayDate null, so the row
            // shows an empty date instead of failing the bind.
            displayDate = dateformatterForParsing.parse(friendRequest.getAddedOn().getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String displayStringDate = (displayDate == null) ? "" : dateformatterForDisplay.format(displayDate);
        notificationViewHolder.date.setText(displayStringDate);

        // Stored so the holder's click handler can report this request's id without looking up its
        // position.
        notificationViewHolder.friend_id = friendRequest.getId();

        // Alternate row background colors
        int backgroundColor = position % 2 == 0 ? colorA : colorB;
        // For example, position 3 gives 3 % 2 = 1, so that row gets colorB.
        notificationViewHolder.frame.setBackgroundColor(backgroundColor);

        // A missing image or image path falls back to the bundled avatar; both branches fit, crop
        // and round the picture in the same way.
        if (friendRequest.getProfile().getImage() != null && friendRequest.getProfile().getImage().getPath() != null) {
            Picasso.with(context)
                    .load(friendRequest.getProfile().getImage().getPath())
                    .fit().transform(new CircleTransform()).centerCrop()
                    .into(notificationViewHolder.icon);
        }
        else {
            Picasso.with(context)
                    .load(R.drawable.avatar)
                    .fit().transform(new CircleTransform()).centerCrop()
                    .into(notificationViewHolder.icon);
        }

    }

    @Override
    public int getItemCount() {
        // Reads the current list, so the list must be non-null from the constructor onward.
        return friendRequests.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_notification_information)
        TextView info;

        @BindView(R.id.row_notification_icon)
        ImageView icon;

        @BindView(R.id.row_notification_frame)
        RelativeLayout frame;

        @BindView(R.id.row_notification_unread)
        View unread;

        @BindView(R.id.row_notification_date)
        TextView date;

        @BindView(R.id.row_notification_title)
        TextView title;

        /**
         * Id of the request this row currently shows; rewritten on each bind because holders are
         * reused.
         */
        public long friend_id;

        public NotificationViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // Taps are taken on the frame view, with the holder itself as the listener.
            frame.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            friendRequestClickedCallback.friendRequestClicked(friend_id);
        }
    }

    public interface FriendRequestClickedCallback {
        void friendRequestClicked(long id);
    }

}
