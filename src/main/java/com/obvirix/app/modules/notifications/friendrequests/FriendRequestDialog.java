/*
 * Shows a title-less dialog asking the user to accept or decline a friend request, with the
 * sender's avatar drawn as a circle and their name in a sentence. Each button reports the choice
 * to a FriendRequestAction callback and then dismisses the dialog. The name and image URL are
 * captured at construction, either directly or from a FriendRequest's profile, and are applied to
 * the views only in onCreate.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.transformations.CircleTransform;
import com.squareup.picasso.Picasso;

public class FriendRequestDialog extends Dialog {

    @BindView(R.id.dialog_friend_request_text_content) TextView textViewTextContent;
    @BindView(R.id.dialog_friend_request_avatar) ImageView imageViewAvatar;

    /**
     * Must be non-null by the time a button is clicked, because both click handlers call it
     * without a check.
     */
    private FriendRequestAction friendRequestAction;
    private String name;
    private String imageUrl;

    @OnClick(R.id.dialog_friend_request_button_accept)
    void acceptFriendRequest() {
        // The callback runs before dismiss, so it still sees the dialog as showing.
        friendRequestAction.accepted();
        this.dismiss();
    }

    @OnClick(R.id.dialog_friend_request_button_decline)
    void declineFriendRequest() {
        friendRequestAction.declined();
        this.dismiss();
    }

    public FriendRequestDialog(Context context, FriendRequestAction friendRequestAction, String name, String image) {
        super(context);
        this.friendRequestAction = friendRequestAction;
        this.name = name;
        this.imageUrl = image;
    }

    /**
     * If the profile has no image, imageUrl stays null and onCreate falls back to the bundled
     * avatar drawable.
     */
    public FriendRequestDialog(Context context, FriendRequestAction friendRequestAction, FriendRequest friendRequest) {
        super(context);
        this.friendRequestAction = friendRequestAction;
        this.name = friendRequest.getProfile().getName();
        if (friendRequest.getProfile().getImage() != null) {
            this.imageUrl = friendRequest.getProfile().getImage().getPath();
        }
    }

    public FriendRequestAction getFriendRequestAction() {
        return friendRequestAction;
    }

    public void setFriendRequestAction(FriendRequestAction friendRequestAction) {
        this.friendRequestAction = friendRequestAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_friend_request);
        // Binds after setContentView so the ids resolve against the dialog's layout.
        ButterKnife.bind(this);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (imageUrl != null) {
            Picasso.with(this.getContext()).load(imageUrl).fit()
                    .transform(new CircleTransform()).centerCrop()
                    .into(imageViewAvatar);
        } else {
            Picasso.with(this.getContext()).load(R.drawable.avatar).fit()
                    .transform(new CircleTransform()).centerCrop()
                    .into(imageViewAvatar);
        }

        // A null name prints as text, giving "null has sent you a friend request".
        textViewTextContent.setText(this.name + " has sent you a friend request");
    }

    /**
     * The caller implements this to react to the user's choice. Each button click calls exactly
     * one of the two methods.
     */
    public interface FriendRequestAction {
        void accepted();

        void declined();
    }
}
