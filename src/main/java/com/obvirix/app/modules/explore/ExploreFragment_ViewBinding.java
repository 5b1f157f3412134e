/*
 * Connects ExploreFragment's annotated fields to the fragment's views and string resources.
 * Unbinding later drops the view references again.
 */
package com.obvirix.app.modules.explore;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;

public class ExploreFragment_ViewBinding implements Unbinder {
    private ExploreFragment target;

    /**
     * Every view here is required: if any id is missing from the source layout, the lookup throws
     * an exception instead of leaving the field null.
     */
    @UiThread
    public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_explore, "field 'toolbar'", Toolbar.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.noServicePage = Utils.findRequiredViewAsType(source, R.id.no_service_page, "field 'noServicePage'", FrameLayout.class);
        target.buttonNoService = Utils.findRequiredViewAsType(source, R.id.button_no_service, "field 'buttonNoService'", Button.class);
        target.textViewNoService = Utils.findRequiredViewAsType(source, R.id.textView_no_service_message, "field 'textViewNoService'", TextView.class);

        // The four strings are read once from the resources of the source view's context and are
        // not refreshed later.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.buttonNoPermissionText = res.getString(R.string.button_no_permission);
        target.buttonDirectSettingText = res.getString(R.string.button_direct_setting);
        target.messageNoLocationPermission = res.getString(R.string.no_location_permission_message);
        target.messageNoGPSService = res.getString(R.string.no_gps_service_message);
    }

    /**
     * Clears only the view fields and leaves the strings, which hold no view references. A second
     * call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExploreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabs = null;
        target.pager = null;
        target.noServicePage = null;
        target.buttonNoService = null;
        target.textViewNoService = null;
    }
}
