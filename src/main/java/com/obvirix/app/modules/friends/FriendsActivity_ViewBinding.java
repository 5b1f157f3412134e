package com.obvirix.app.modules.friends;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

/**
 * Attaches FriendsActivity's six view fields and its new-group click handler to the activity's
 * layout, after BaseActivity_ViewBinding has bound the base class's views. unbind clears them in
 * reverse order: first this class's fields and listener, then the base bindings.
 */
public class FriendsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FriendsActivity target;

    private View view2131230839;

    public FriendsActivity_ViewBinding(FriendsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FriendsActivity_ViewBinding(final FriendsActivity target, View source) {
        // The base class fields are bound first, so a missing base view fails before any lookup
        // made by this class.
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is absent from the inflated layout or the view has the
        // wrong type, so all six ids must be present.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.friendsRecyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'friendsRecyclerView'", RecyclerView.class);
        target.groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.groups_recycler_view, "field 'groupsRecyclerView'", RecyclerView.class);
        target.noFriends = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'noFriends'", TextView.class);
        target.friendsHeading = Utils.findRequiredViewAsType(source, R.id.textview_friends_label, "field 'friendsHeading'", TextView.class);
        target.groupsHeading = Utils.findRequiredViewAsType(source, R.id.textview_groups_label, "field 'groupsHeading'", TextView.class);
        // The new-group button has no field. Only its listener is kept, in view2131230839, so that
        // unbind can detach it.
        view = Utils.findRequiredView(source, R.id.button_new_group, "method 'newGroupPressed'");
        view2131230839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newGroupPressed();
            }
        });
    }

    @Override
    public void unbind() {
        FriendsActivity target = this.target;
        // A second unbind throws rather than clearing twice; target is set to null before the
        // fields, so any later call trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.friendsRecyclerView = null;
        target.groupsRecyclerView = null;
        target.noFriends = null;
        target.friendsHeading = null;
        target.groupsHeading = null;

        view2131230839.setOnClickListener(null);
        view2131230839 = null;

        // Called last so the base bindings are released after this class's own.
        super.unbind();
    }
}
