package com.obvirix.app.modules.main;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

/**
 * Implementation of Presenter class in the MVP pattern.
 */
public class MainPresenter implements MainMVP.ProvidedPresenterOps,
                                      MainMVP.RequiredPresenterOps {
    private final static int LOCATION_PERMISSION_REQUEST = 111;

    /**
     * View reference, we use as a WeakReference
     * because the Activity could be destroyed at any time
     * and we don't want to cause a memory leak.
     */
    private WeakReference<MainMVP.RequiredViewOps> mView;
    /**
     * Model reference.
     */
    private MainMVP.ProvidedModelOps mModel;


    public MainPresenter(MainMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Getter of View reference
     * (provides access to the View)
     */
    private MainMVP.RequiredViewOps getView() throws NullPointerException {

        if (mView != null)
            return mView.get();
        else
            throw new NullPointerException("View is unavailable");
    }

    /**
     * Setter of Model reference
     * (introduces Model into the Presenter)
     */
    public void setModel(MainMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public Context getActivityContext() {
        try {
            return getView().getActivityContext();
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public Context getAppContext() {
        try {
            return getView().getAppContext();
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public void initialiseView() {
        int activeTab = getView().getCurrentTabPosition();
        getView().setTabIcons(activeTab);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        mView = null;
        mModel.onDestroy(isChangingConfigurations);
        if (!isChangingConfigurations) {
            mModel = null;
        }
    }

    // called when a tab is selected.
    @Override
    public void tabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        getView().setCurrentFragment(position);
        getView().setTabIcons(position);

        if(position == 1) { //just selected messages
            getView().clearNewMessageCount();
        }
    }

    @Override
    public void tabUnselected(TabLayout.Tab tab) {
    }

    // called when the user selects the tab that they were already on
    @Override
    public void tabReselected(TabLayout.Tab tab) {
        if(tab.getPosition() == 1) {
            getView().clearNewMessageCount();
        }
    }
}
