/*
 * Keeps a back-reference to the presenter and drops it only when a destroy is not a configuration
 * change.
 */
package com.obvirix.app.modules.venueprofile.venueimages.bigimage;

public class BigImageModel implements BigImageMVP.ProvidedModelOps {
    BigImageMVP.RequiredPresenterOps mPresenter;

    public BigImageModel(BigImageMVP.RequiredPresenterOps presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChanging) {
        if (!isChanging) {
            mPresenter = null;
        }
    }
}
