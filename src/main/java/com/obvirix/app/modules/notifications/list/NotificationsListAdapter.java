/*
 * Feeds a list of Notification objects into a RecyclerView, one row_notification row per item.
 * onCreateViewHolder inflates a row, and its holder binds the row's views. onBindViewHolder fills
 * the title, message, date, background and image for one position and records that position in the
 * holder. A tap on the row frame sends that position to the NotificationClickedCallback given at
 * construction. The adapter keeps the list reference it is handed, so the caller must change that
 * same list in place and then notify the adapter for the rows to update.
 */
package com.obvirix.app.modules.notifications.list;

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
import com.obvirix.app.enums.NotificationFragmentType;
import com.obvirix.app.models.Notification;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Notification> notifications;

    private int colorA;
    private int colorB;

    /**
     * Holds only the notification from the most recent bind; every call to onBindViewHolder
     * overwrites it.
     */
    private Notification currentNotification;
    private NotificationClickedCallback notificationClickedCallback;
    /**
     * Set once in the constructor and read on every bind to decide whether rows hide their icon,
     * so all rows of one adapter behave alike.
     */
    NotificationFragmentType type;

    public interface NotificationClickedCallback {
        void notificationClicked(int notification_position);
    }

    public NotificationsListAdapter(Context context,
                                    List<Notification> notifications,
                                    NotificationClickedCallback notificationClickedCallback,
                                    int colorA,
                                    int colorB,
                                    NotificationFragmentType type){
        this.notifications = notifications;
        this.context = context;
        this.notificationClickedCallback = notificationClickedCallback;
        this.colorA = colorA;
        this.colorB = colorB;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_notification,
                parent,
                false);

        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int notification_position) {

        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        currentNotification = notifications.get(notification_position);

        notificationViewHolder.info.setText(currentNotification.getMessage());
        // Saved so that onClick reports the position this holder was last bound to.
        notificationViewHolder.notification_position = notification_position;
        notificationViewHolder.title.setText(currentNotification.getSubject());

        int color;
        // Even positions take colorA and odd ones take colorB, which stripes the list: positions
        // 0, 1 and 2 get A, B and A.
        if (notification_position % 2 == 0){
            color = colorA;
        } else {
            color = colorB;
        }

        notificationViewHolder.frame.setBackgroundColor(color);

        // The timestamp is treated as seconds and multiplied by 1000 for the millisecond Date
        // constructor. The pattern "d MMM" then gives, for example, "5 Mar" in the device's
        // default locale and time zone.
        Date date = new Date(currentNotification.getTimestamp()*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM");
        String formattedTime = sdf.format(date);

        notificationViewHolder.date.setText(formattedTime);

        if (type == NotificationFragmentType.ITINERARY_NOTIFICATIONS){
            notificationViewHolder.icon.setVisibility(View.GONE);
        }

        // A null or empty URL loads no image into the icon and clears the one a recycled row showed.
        if ((currentNotification.getPhotoUrl() != null && !currentNotification.getPhotoUrl().isEmpty())) {
            // Picasso sizes the image to the icon view's bounds and crops it around its centre.
            Picasso.with(context)
                    .load(currentNotification.getPhotoUrl())
                    .fit()
                    .centerCrop()
                    .into(notificationViewHolder.icon);
        } else {
            Picasso.with(context).cancelRequest(notificationViewHolder.icon);
            notificationViewHolder.icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * The class is inner rather than static, so onClick can reach the adapter's
     * notificationClickedCallback.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.row_notification_information)TextView info;
        @BindView(R.id.row_notification_icon) ImageView icon;
        @BindView(R.id.row_notification_frame) RelativeLayout frame;
        @BindView(R.id.row_notification_unread) View unread;
        @BindView(R.id.row_notification_date) TextView date;
        @BindView(R.id.row_notification_title) TextView title;

        public int notification_position;

        public NotificationViewHolder(View v) {
            super(v);
            // Binding must come before the listener line, because frame stays null until
            // ButterKnife.bind fills it.
            ButterKnife.bind(this, v);

            frame.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            notificationClickedCallback.notificationClicked(notification_position);
        }
    }

}
