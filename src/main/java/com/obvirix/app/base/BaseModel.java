/*
 * Base model that holds its presenter. The presenter is set at construction and can be replaced
 * when a retained model is rebound after recreation. onDestroy drops it only when the destroy is
 * not a configuration change, so a retained model stays linked across rotation.
 */
package com.obvirix.app.base;

import android.util.Log;

import androidx.annotation.CallSuper;

public abstract class BaseModel<P extends BaseMVP.RequiredPresenterOps> implements BaseMVP.ProvidedModelOps {
    private P mPresenter;

    public BaseModel(P presenter) {
        mPresenter = presenter;
        Log.d("MVP", "Model created");
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void setPresenter(P mPresenter) {
        this.mPresenter = mPresenter;
    }

    @CallSuper
    @Override
    public void onDestroy(boolean isChangingConfiguration) {
        if (!isChangingConfiguration) mPresenter = null;
        Log.d("MVP", "Model destroyed");
    }
}
