/*
 * Fills and clears the activity's bound view fields for ButterKnife. The constructor looks up each
 * view by id under a root view and casts it, and unbind sets the fields back to null so the
 * activity no longer holds its views.
 */
package com.obvirix.app.modules.friends.createnewgroup;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class CreateNewGroupActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CreateNewGroupActivity target;

    public CreateNewGroupActivity_ViewBinding(CreateNewGroupActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public CreateNewGroupActivity_ViewBinding(CreateNewGroupActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the id is absent or the view has another type, and the quoted field name
        // appears in the error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", EditText.class);
        target.friendsRecyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'friendsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        final CreateNewGroupActivity target = this.target;
        // Unbinding works only once: target is cleared just below, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.groupName = null;
        target.friendsRecyclerView = null;

        super.unbind();
    }
}
