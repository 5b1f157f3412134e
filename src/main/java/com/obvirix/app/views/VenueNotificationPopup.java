/*
 * Shows a full-screen popup for one venue notification. build inflates the layout, binds views and
 * click handlers through ButterKnife, fills in the photo and message, and returns a PopupWindow
 * that the caller must show. Tapping the background mask fades the popup out and dismisses the
 * window. Tapping the view-location button first opens the venue profile for the notification's
 * action id. hidePopup needs build to have run first, because it uses the bound mask and the
 * window that build created.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.models.Notification;
import com.obvirix.app.modules.notifications.list.NotificationsListFragment;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.squareup.picasso.Picasso;

public class VenueNotificationPopup {

    private LayoutInflater inflater;
    private Notification item;
    private Context context;
    private NotificationsListFragment fragment;
    private PopupWindow mPopupWindow;

    @BindView(R.id.background_mask)
    FrameLayout mask;
    @BindView(R.id.imageView_notification)
    ImageView imageViewNotification;
    @BindView(R.id.textView_notification)
    TextView textViewNotification;

    public VenueNotificationPopup(Context context, LayoutInflater inflater,
            Notification item, NotificationsListFragment fragment) {

        this.inflater = inflater;
        this.item = item;
        this.context = context;
        this.fragment = fragment;
    }

    @OnClick(R.id.background_mask)
    void clickBackground() {
        hidePopup();
    }

    @OnClick(R.id.button_view_location)
    void clickViewLocation() {
        Intent intent = new Intent(context, VenueProfileActivity.class);
        intent.putExtra("venue_id", item.getAction_id());
        context.startActivity(intent);
        hidePopup();
    }

    public PopupWindow build() {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container; the PopupWindow sizes the content to match parent instead.
        View inflatedView = inflater.inflate(R.layout.venue_notification_popup_layout, null);
        ButterKnife.bind(this, inflatedView);

        // The Picasso request is skipped when there is no URL, so the image view keeps whatever
        // its layout gives it.
        if (item.photoUrl != null && !item.photoUrl.isEmpty()) {
            Picasso.with(context)
                    .load(item.getPhotoUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_white_48dp)
                    .into(imageViewNotification);
        }

        textViewNotification.setText(item.getMessage());

        // A second build call reuses the existing window, swapping in the newly inflated content
        // and refreshing it rather than creating another window.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setAnimationStyle(R.anim.fade_in);
        } else {
            mPopupWindow.setContentView(inflatedView);
            mPopupWindow.update();
        }
        return mPopupWindow;
    }

    public void hidePopup() {
        // The mask fades to transparent first, and the window is dismissed only when that
        // animation ends, so it disappears after the fade.
        mask.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }).start();
    }
}
