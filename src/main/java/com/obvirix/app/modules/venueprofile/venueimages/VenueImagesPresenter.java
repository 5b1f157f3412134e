/*
 * Drives the venue images screen. init copies the photo URLs from the view into the model, sets a
 * back arrow with an empty title, and attaches an adapter and a click listener to the grid.
 * Tapping a thumbnail opens BigImageActivity with the full URL list and the index that was tapped.
 * The view is held weakly and cleared in onDestroy. The model is kept only across configuration
 * changes.
 */
package com.obvirix.app.modules.venueprofile.venueimages;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.obvirix.app.R;
import com.obvirix.app.modules.venueprofile.venueimages.bigimage.BigImageActivity;

import java.lang.ref.WeakReference;

public class VenueImagesPresenter implements VenueImagesMVP.ProvidedPresenterOps, VenueImagesMVP.RequiredPresenterOps, AdapterView.OnItemClickListener {

    private WeakReference<VenueImagesMVP.RequiredViewOps> mView;

    private VenueImagesMVP.ProvidedModelOps mModel;

    public VenueImagesPresenter(VenueImagesMVP.RequiredViewOps view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * Returns null once the view is garbage collected, and throws only after onDestroy has nulled
     * the reference.
     */
    private VenueImagesMVP.RequiredViewOps getView() throws NullPointerException {
        if (mView != null) {
            return mView.get();
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }

    public void setModel(VenueImagesMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void init() {
        // Must come before setupAdapterWithGridView, which builds the adapter from the model's
        // list.
        mModel.setPhotoUrls(getView().getPhotoUrls());

        setupToolbar();

        setupAdapterWithGridView();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The view is cleared on every destroy; the model drops its presenter only when the screen
        // is finishing.
        mView = null;
        mModel.onDestroy(isChangingConfigurations);
        if (!isChangingConfigurations) {
            mModel = null;
        }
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
    public void onResume() {

    }

    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().navigateBack();
            }
        });
        toolbar.setTitle("");
    }

    private void setupAdapterWithGridView() {
        // The adapter receives the model's list object, and the grid calls back into this
        // presenter on taps.
        VenueImagesAdapter adapter = new VenueImagesAdapter(getView().getActivity(), mModel.getPhotoUrls());
        GridView gridView = getView().getGridView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is the index into the URL list. For example, tapping the third thumbnail
        // opens the large viewer at index 2.
        loadBigImageActivity(position);
    }

    /**
     * The full list is passed, not just one URL, with "photo_index" selecting which one to show
     * first.
     */
    private void loadBigImageActivity(int photoIndex) {
        //Make an intent
        Intent intent = new Intent(getActivityContext(), BigImageActivity.class);

        //Add the list of photo urls to retrieve the photos from
        intent.putStringArrayListExtra("photo_urls", mModel.getPhotoUrls());

        //Add the index of the photo that we want to show first
        intent.putExtra("photo_index", photoIndex);

        //Launch the BigImageActivity
        getActivityContext().startActivity(intent);
    }
}
