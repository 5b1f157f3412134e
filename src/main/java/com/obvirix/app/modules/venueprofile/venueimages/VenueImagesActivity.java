/*
 * Shows a venue's photos as a grid of thumbnails. onCreate inflates the layout, plays a slide-in
 * transition, binds the views and reads the "photo_urls" extra. It then wires a presenter and
 * model and calls init. The remaining methods hand views, contexts and the API to the presenter.
 * Going back plays the reverse transition.
 */
package com.obvirix.app.modules.venueprofile.venueimages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.network.RoarApi;

import java.util.ArrayList;

public class VenueImagesActivity extends BaseActivity implements VenueImagesMVP.RequiredViewOps {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.grid_view)
    GridView gridView;

    VenueImagesMVP.ProvidedPresenterOps mPresenter;

    private ArrayList<String> photoUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_images);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Must run before init, because the presenter reads the toolbar and grid view straight
        // from these fields.
        ButterKnife.bind(this);
        // Read before setupMVP and init, because init copies this list into the model. It is null
        // if the extra was not supplied.
        photoUrls = getIntent().getStringArrayListExtra("photo_urls");
        setupMVP();
        mPresenter.init();
    }

    /**
     * The presenter holds this activity weakly, the model holds the presenter, and the model is
     * then given to the presenter.
     */
    private void setupMVP() {
        VenueImagesPresenter presenter = new VenueImagesPresenter(this);
        VenueImagesModel model = new VenueImagesModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) getApplication();
    }

    @Override
    public RoarApi getApi() {
        return getRoarApplication().getApi();
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    @Override
    public GridView getGridView() {
        return gridView;
    }

    /**
     * The toolbar back arrow also ends here through navigateBack, so both routes play the
     * right-side exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
