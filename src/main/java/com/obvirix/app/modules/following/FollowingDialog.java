/*
 * Small untitled dialog that offers two actions on a venue. Each button forwards to the matching
 * callback method and then closes the dialog. Views are bound in onCreate, so the buttons respond
 * only after the dialog is shown.
 */
package com.obvirix.app.modules.following;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;

/**
 * Dialog to facilitate different venue related actions
 */
public class FollowingDialog extends Dialog {

    private VenueClickedCallback venueClickedCallback;

    /**
     * Go to a venue
     */
    @OnClick(R.id.dialog_go_to_venue)
    void goToVenue() {
        venueClickedCallback.goTo();
        // The callback runs before dismiss, so the caller's action starts while the dialog is
        // still showing.
        dismiss();
    }

    /**
     * Unfollow a venue
     */
    @OnClick(R.id.dialog_unfollow)
    void unfollow() {
        venueClickedCallback.unfollow();
        dismiss();
    }

    public FollowingDialog(Context context, VenueClickedCallback venueClickedCallback) {
        super(context);
        this.venueClickedCallback = venueClickedCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unfollow);
        ButterKnife.bind(this);
        // A transparent window background leaves only the layout's own drawing visible, with no
        // default dialog background behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Callback to allow action to be carried out on the venue
     */
    public interface VenueClickedCallback {
        void goTo ();
        void unfollow();
    }
}
