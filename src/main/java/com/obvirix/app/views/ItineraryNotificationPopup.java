/*
 * Builds a full-screen popup for an itinerary notification: build inflates the layout, binds its
 * views, loads the photo cropped to a circle and sets the message text. Tapping the background
 * mask hides the popup, and tapping the view-itinerary button opens the itinerary detail screen
 * with the notification's action id before hiding. build must run before either click or
 * hidePopup, since it sets the bound views and the window.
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
import com.obvirix.app.transformations.CircleTransform;
import com.obvirix.app.models.Notification;
import com.obvirix.app.modules.itineraries.detail.ItineraryDetailActivity;
import com.obvirix.app.modules.notifications.list.NotificationsListFragment;
import com.squareup.picasso.Picasso;

public class ItineraryNotificationPopup {


    private Context context;
    private LayoutInflater inflater;
    private Notification item;
    private NotificationsListFragment fragment;
    private PopupWindow mPopupWindow;

    @BindView(R.id.background_mask)
    FrameLayout mask;
    @BindView(R.id.imageView_notification)
    ImageView imageViewNotification;
    @BindView(R.id.textView_notification)
    TextView textViewNotification;

    public ItineraryNotificationPopup(Context context, LayoutInflater inflater, Notification notification, NotificationsListFragment fragment) {
        this.inflater = inflater;
        this.item = notification;
        this.context = context;
        this.fragment = fragment;
    }


    @OnClick(R.id.background_mask)
    void clickBackground() {
        hidePopup();
    }

    @OnClick(R.id.button_view_itinerary)
    void clickViewItinerary() {
        // open itinerary detail
        Intent intent = new Intent(context, ItineraryDetailActivity.class);
        intent.putExtra("itinerary_id_extra", item.getAction_id());
        context.startActivity(intent);

        hidePopup();
    }

    public PopupWindow build() {
        View view = inflater.inflate(R.layout.itinerary_notification_popup_layout, null);
        // Binding again on each call points the fields at the newly inflated view.
        ButterKnife.bind(ItineraryNotificationPopup.this, view);

        Picasso.with(context).load(item.getPhotoUrl())
                .placeholder(R.drawable.avatar_circle) // place holder until any image loads
                .transform(new CircleTransform())
                .fit()
                .centerInside()
                .into(imageViewNotification);
        textViewNotification.setText(item.getMessage());

        // The first call creates the window; later calls keep the same window and swap in the new
        // content view.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setAnimationStyle(R.style.PopupFade);
        } else {
            mPopupWindow.setContentView(view);
            mPopupWindow.update();
        }

        return mPopupWindow;
    }


    public void hidePopup() {
        // The window is dismissed only after the mask has faded to alpha 0, so the fade is seen
        // before the popup goes.
        mask.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }).start();
    }

}
