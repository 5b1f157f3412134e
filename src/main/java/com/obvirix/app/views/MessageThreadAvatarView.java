/*
 * Shows a row of circular user avatars for a message thread, built from an inflated layout whose
 * inner row holds a fixed number of image slots followed by a PlusCircleView. setUsers fills the
 * slots in list order and hides the unused ones. When there are more users than slots, the last
 * slot gives way to the plus circle, which shows how many users are not pictured. Images load
 * through Picasso with a default avatar as placeholder.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obvirix.app.R;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.transformations.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageThreadAvatarView extends FrameLayout {

    private ImageView[] avatarImageViews;
    private PlusCircleView plusCircleView;
    private Context context;
    private List<RoarUser> users;

    public MessageThreadAvatarView(Context context) {
        this(context, null);
    }

    public MessageThreadAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageThreadAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.avatar_view_layout, this);
        getViews();
    }

    public void setPlusCircleViewColor(int colorRes) {
        plusCircleView.setCircleColor(ContextCompat.getColor(context, colorRes));
    }

    private void getViews() {
        // The layout must have a LinearLayout as its first child, holding only ImageViews followed
        // by exactly one PlusCircleView last; with 4 children, count is 3 image slots.
        LinearLayout innerAvatarsContainer = (LinearLayout) this.getChildAt(0);
        int count = innerAvatarsContainer.getChildCount() - 1;
        avatarImageViews = new ImageView[count];

        for (int i = 0; i < count; i++) {
            avatarImageViews[i] = (ImageView) innerAvatarsContainer.getChildAt(i);
        }
        plusCircleView = (PlusCircleView) innerAvatarsContainer.getChildAt(count);
    }

    /**
     * users must not be null, since both helpers call size(). showAvatars runs first because
     * configurePlusCircleView may then hide the last slot it just made visible.
     */
    public void setUsers(List<RoarUser> users) {
        this.users = users;
        showAvatars(users);
        configurePlusCircleView(users);
    }

    public List<RoarUser> getUsers() {
        return users;
    }

    private void showAvatars(List<RoarUser> users) {
        int usersCount = users.size();
        int maxUsers = avatarImageViews.length;

        // Slots past the end of the list are set GONE, so a shorter list does not leave stale
        // avatars from an earlier call.
        for (int i = 0; i < maxUsers; i++) {
            if (i < usersCount) {
                RoarUser user = users.get(i);
                loadAvatarIntoImageView(i, user.getProfile().getImage());
            } else {
                hideAvatarImageView(i);
            }
        }
    }

    private void configurePlusCircleView(List<RoarUser> users) {
        int usersCount = users.size();
        int maxRecipients = avatarImageViews.length;

        // The plus circle takes the last slot's place, so it counts every user not pictured. With
        // 3 slots and 5 users, lastIndex is 2 and the circle shows 3.
        if (usersCount > maxRecipients) {
            int lastIndex = maxRecipients - 1;
            int count = usersCount - lastIndex;
            showPlusCircleViewInPlaceOfLastAvatar(count);
        } else {
            hidePlusCircleView();
        }
    }

    private void loadAvatarIntoImageView(int index, ProfileImage profileImage) {
        // A missing profile image goes through the empty-path branch and shows the default avatar.
        if (profileImage == null) {
            loadAvatarIntoImageView(index, "");
        } else {
            loadAvatarIntoImageView(index, profileImage.getPath());
        }
    }

    private void loadAvatarIntoImageView(int index, String avatarUrl) {
        ImageView imageView = avatarImageViews[index];
        imageView.setVisibility(View.VISIBLE);

        // A blank path loads the default avatar drawable itself, without the circle crop; real
        // URLs get CircleTransform and show the default while loading.
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            Picasso.with(context)
                    .load(R.drawable.avatar_circle)
                    .placeholder(R.drawable.avatar_circle)
                    .fit()
                    .centerInside()
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(avatarUrl)
                    .placeholder(R.drawable.avatar_circle)
                    .transform(new CircleTransform())
                    .fit()
                    .centerInside()
                    .into(imageView);
        }
    }

    private void hideAvatarImageView(int index) {
        ImageView imageView = avatarImageViews[index];
        imageView.setVisibility(View.GONE);
    }

    private void showPlusCircleViewInPlaceOfLastAvatar(int count) {
        int imageViewIndexToHide = avatarImageViews.length - 1;
        hideAvatarImageView(imageViewIndexToHide);

        // Counts above 9 pass -1, which PlusCircleView draws as a bare "+".
        int maxNumber = 9;
        int numberToDisplay;
        if (count > maxNumber) {
            numberToDisplay = -1;
        } else {
            numberToDisplay = count;
        }
        plusCircleView.setNumberOfPeople(numberToDisplay);
        plusCircleView.setVisibility(View.VISIBLE);
    }

    private void hidePlusCircleView() {
        plusCircleView.setVisibility(View.GONE);
    }
}
