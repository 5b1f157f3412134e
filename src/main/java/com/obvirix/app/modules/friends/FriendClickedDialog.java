/*
 * Shows a small untitled dialog for one friend, with the friend's name and two actions: show on
 * map and unfriend. The constructor copies the friend's details into fields, and onCreate inflates
 * and binds the layout. Each button handler passes those stored details to the
 * DialogActionCallback and then dismisses the dialog.
 */
package com.obvirix.app.modules.friends;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.models.Track;

public class FriendClickedDialog extends Dialog {

    @BindView(R.id.dialog_friend_text)
    TextView textContent;

    // Friend attributes.
    private int friendId;
    private String friendName;
    private boolean trackable;
    private float lat;
    private float lng;
    private String imageUrl;

    private DialogActionCallback dialogActionCallback;


    public FriendClickedDialog(Context context, DialogActionCallback callback
            , int id, String name, boolean trackable, Track location, String imageUrl) {
        super(context);

        dialogActionCallback = callback;
        friendId = id;
        friendName = name;
        this.trackable = trackable;

        // Both checks are needed. lat and lng keep their default of 0 when either the Track or its
        // inner location is null, and showOnMap then sends 0, 0.
        if (location != null) {
            if ( location.getLocation() != null ) {
                lat = location.getLocation().getLat();
                lng = location.getLocation().getLng();
            }
        }

        this.imageUrl = imageUrl;

    }

    @BindView(R.id.dialog_map_button)
    Button mapButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_friend_clicked);

        // Binding looks up views in the inflated layout, so it has to come after setContentView or
        // the required views are not found.
        ButterKnife.bind(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // If the friend is trackable, enable the Show on map button
        if (trackable) {
            // The button is only ever made visible here, never hidden, so for a non-trackable
            // friend it keeps whatever visibility the layout declares.
            mapButton.setVisibility(View.VISIBLE);
        }

        textContent.setText(friendName);
    }

    @OnClick(R.id.dialog_map_button)
    void showOnMap() {
        dialogActionCallback.showOnMap(friendId, friendName, lat, lng, imageUrl);
        // Each action closes the dialog right after notifying the callback; the dialog does no
        // other work of its own.
        dismiss();
    }

    @OnClick(R.id.dialog_unfriend_button)
    void unfriend() {
        dialogActionCallback.unfriend(friendId);
        dismiss();
    }

    public interface DialogActionCallback {
        void unfriend(int id);

        void showOnMap(int id, String friendName, float lat, float lng, String imageUrl);
    }

}
