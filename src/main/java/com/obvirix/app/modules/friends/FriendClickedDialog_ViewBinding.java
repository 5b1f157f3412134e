package com.obvirix.app.modules.friends;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;

/**
 * Connects FriendClickedDialog's fields and click handlers to the views of its layout. It looks up
 * the text view and the map button, and routes clicks on the map and unfriend buttons to showOnMap
 * and unfriend. unbind undoes all of it.
 */
public class FriendClickedDialog_ViewBinding implements Unbinder {
    private FriendClickedDialog target;

    private View view2131230921;

    private View view2131230923;

    public FriendClickedDialog_ViewBinding(FriendClickedDialog target) {
        // Uses the window's decor view, so the dialog's content view must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public FriendClickedDialog_ViewBinding(final FriendClickedDialog target, View source) {
        this.target = target;

        View view;
        target.textContent = Utils.findRequiredViewAsType(source, R.id.dialog_friend_text, "field 'textContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_map_button, "field 'mapButton' and method 'showOnMap'");
        target.mapButton = Utils.castView(view, R.id.dialog_map_button, "field 'mapButton'", Button.class);
        view2131230921 = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // showOnMap and dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOnMap();
            }
        });
        // The unfriend button has no field, only a listener, so it is kept in view2131230923 just
        // so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.dialog_unfriend_button, "method 'unfriend'");
        view2131230923 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unfriend();
            }
        });
    }

    @Override
    public void unbind() {
        FriendClickedDialog target = this.target;
        // A second unbind call throws here instead of clearing again; target is set to null before
        // the fields, so any later call trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textContent = null;
        target.mapButton = null;

        view2131230921.setOnClickListener(null);
        view2131230921 = null;
        view2131230923.setOnClickListener(null);
        view2131230923 = null;
    }
}
