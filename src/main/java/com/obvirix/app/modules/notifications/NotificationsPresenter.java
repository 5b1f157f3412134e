/*
 * Sits between the notifications activity and its model. init sets the toolbar's title, menu and
 * click handling, tab selection is passed back to the view, and pager fragments are fetched from
 * the model. The view is held only through a WeakReference, so getView may return null once the
 * activity is collected, and it throws after onDestroy clears the reference. setModel must be
 * called before getFragment or onDestroy.
 */
package com.obvirix.app.modules.notifications;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;

import java.lang.ref.WeakReference;

public class NotificationsPresenter
        implements NotificationsMVP.RequiredPresenterOps,
        NotificationsMVP.ProvidedPresenterOps,
        Toolbar.OnMenuItemClickListener {

    /**
     * Set to null in onDestroy. From then on getView throws instead of returning the view.
     */
    private WeakReference<NotificationsMVP.RequiredViewOps> mView;
    private NotificationsMVP.ProvidedModelOps mModel;

    public NotificationsPresenter(NotificationsMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    /**
     * A null field throws NullPointerException. A live reference can still yield null if the view
     * has been garbage collected.
     */
    private NotificationsMVP.RequiredViewOps getView() throws NullPointerException {
        if (mView != null) {
            return mView.get();
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }

    public void setModel(NotificationsMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void init() {
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setTitle("Notifications");
        toolbar.inflateMenu(R.menu.menu_notifications);
        // Registering this presenter routes toolbar item clicks to onMenuItemClick.
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The view is released on every destroy. The model is told about the destroy first, and is
        // dropped only when no configuration change is under way.
        mView = null;
        mModel.onDestroy(isChangingConfigurations);

        if (!isChangingConfigurations) {
            mModel = null;
        }
    }

    @Override
    public void tabSelected(TabLayout.Tab tab) {
        // Passes the tab's index (0 to 2 for the three pages) on to the view.
        getView().setCurrentFragment(tab.getPosition());
    }

    @Override
    public void tabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void tabReselected(TabLayout.Tab tab) {

    }

    @Override
    public Fragment getFragment(int position) {
        return mModel.getFragment(position);
    }

    @Override
    public Context getActivityContext() {
        return getView().getActivityContext();
    }

    @Override
    public Context getAppContext() {
        return getView().getAppContext();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only menu_back is consumed, returning true. Any other item returns false and is left
        // unhandled.
        switch (menuItem.getItemId()) {
            case R.id.menu_back:
                getView().navigateBack();
                return true;
        }
        return false;
    }
}
