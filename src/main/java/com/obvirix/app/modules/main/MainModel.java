package com.obvirix.app.modules.main;

/**
 * Model of the main screen. The tabs keep no data of their own, so it only holds the presenter.
 */
public class MainModel implements MainMVP.ProvidedModelOps {

    private MainMVP.RequiredPresenterOps mPresenter;

    public MainModel(MainMVP.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The presenter link survives a configuration change and is dropped only on a final
        // destroy.
        if (!isChangingConfigurations) {
            mPresenter = null;
        }
    }
}
