/*
 * Holds the photo URL list for the venue images screen, along with a reference to the presenter.
 */
package com.obvirix.app.modules.venueprofile.venueimages;

import java.util.ArrayList;

public class VenueImagesModel implements VenueImagesMVP.ProvidedModelOps {

    VenueImagesMVP.RequiredPresenterOps mPresenter;

    ArrayList<String> photoUrls;

    public VenueImagesModel(VenueImagesMVP.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The presenter reference is kept across a configuration change and released only on final
        // destruction.
        if (!isChangingConfigurations) {
            mPresenter = null;
        }
    }

    @Override
    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    @Override
    public void setPhotoUrls(ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
    }
}
