/*
 * Binds AddFriendsActivity's view fields by id from a root view and clears them on unbind; the
 * one-argument constructor uses the window's decor view as that root. toolbar, recyclerView and
 * inviteAFriendButton are required and fail binding when absent, while friendsListContainer is
 * optional. unbind clears the target before the fields, so a second call throws.
 */
package com.obvirix.app.modules.friends.add;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class AddFriendsActivity_ViewBinding extends BaseActivity_ViewBinding {
	private AddFriendsActivity target;

	public AddFriendsActivity_ViewBinding(AddFriendsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AddFriendsActivity_ViewBinding(AddFriendsActivity target, View source) {
		super(target, source);

		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'recyclerView'", RecyclerView.class);
		// Optional: if the layout has no such container, the field is left null instead of
		// failing.
		target.friendsListContainer = Utils.findOptionalViewAsType(source, R.id.friends_list_container, "field 'friendsListContainer'", LinearLayout.class);
		target.inviteAFriendButton = Utils.findRequiredViewAsType(source, R.id.invite_a_friend_button, "field 'inviteAFriendButton'", Button.class);
	}

	@Override
	public void unbind() {
		AddFriendsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.recyclerView = null;
		target.friendsListContainer = null;
		target.inviteAFriendButton = null;

		// The base class releases its own bindings after this class's fields are cleared.
		super.unbind();
	}
}
